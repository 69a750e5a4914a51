/*
 * Plain data holder for a server reply: a numeric status, an error message, a ResultData payload
 * and a few optional list and card fields.
 */
package com.seltarel.ecard.model;

import java.util.ArrayList;

public class LBaseModel {
    /**
     * {
     * "status": 0,
     * "errorMesg": "",
     * "resultData": null
     * }
     **/
    public ResultData resultData;

    public int status;
    public String errorMesg;
    public String getNickHead;
    public ArrayList<NewsList> list;
    public String cardType;
    public String cardStatus;

}
