/*
 * Ten string fields for one comment entry; ResultData carries two lists of them, recommendList and
 * recommendReplyList.
 */
package com.seltarel.ecard.model;

public class Recommend {

    public String userId;

    public String isTransfer;

    public String commentType;

    public String commentText;

    public String createTime;

    public String delflag;

    public String isFirstCommet;

    public String userName;

    public String userPhone;

    public String replyId;
}
