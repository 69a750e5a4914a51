/*
 * Plain data holder with two string fields; ResultData.area_list carries a list of them.
 */
package com.seltarel.ecard.model;

public class Area {
    public String id;
    public String areaName;
}
