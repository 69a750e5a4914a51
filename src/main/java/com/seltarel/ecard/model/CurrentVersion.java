/*
 * Version details held in two int fields and two strings; ResultData.currentVersion carries one.
 */
package com.seltarel.ecard.model;

public class CurrentVersion {

    public String versionMesg;

    public int versonNo;

    public String versonName;

    public int compatibleNo;
}
