/*
 * A single public string field, typeName, with only the default constructor.
 */
package com.seltarel.ecard.model;

public class NetCenterType {


    public  String typeName;

}
