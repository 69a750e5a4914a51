/*
 * A name and an id as strings; ResultData.type_list carries a list of them.
 */
package com.seltarel.ecard.model;

public class Type {

    public String typeName;

    public String id;

}
