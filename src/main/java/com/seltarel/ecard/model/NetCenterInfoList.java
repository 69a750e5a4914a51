/*
 * One page of NetCenter entries plus the total page count; ResultData.info_list holds it.
 */
package com.seltarel.ecard.model;

import java.util.ArrayList;

public class NetCenterInfoList{

    public int totalPage;
    public ArrayList<NetCenter> list;

}
