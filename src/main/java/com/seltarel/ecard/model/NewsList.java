package com.seltarel.ecard.model;

/**
 * One news item for the list.
 */
public class NewsList {
    //新闻图片地址
    public String image;
    //新闻标题
    public String name;
    //创建日期
    public String createDate;
    //跳转地址
    public String url;

}
