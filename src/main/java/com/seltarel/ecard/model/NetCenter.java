package com.seltarel.ecard.model;

/**
 * One service branch shown in the list.
 */
public class NetCenter {

    //网点名称
    public String branchName;
    //服务电话
    public String servicePhone;
    //网点地址
    public String address;
    //营业时间
    public String serviceTime;
    //地图地址
    public String mapUrl;

    //网点截图
    public String mapScreenshots;
}
