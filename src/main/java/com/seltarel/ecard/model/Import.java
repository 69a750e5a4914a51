/*
 * Holds a url, a name and a creation date, all as strings, with no behaviour.
 */
package com.seltarel.ecard.model;

public class Import {
    public String url;
    public String name;
    public String createDate;
}
