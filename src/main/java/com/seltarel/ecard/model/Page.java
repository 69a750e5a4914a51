/*
 * One string field, last; ProductCenter.page holds an instance.
 */
package com.seltarel.ecard.model;

public class Page {
    public String last;

}
