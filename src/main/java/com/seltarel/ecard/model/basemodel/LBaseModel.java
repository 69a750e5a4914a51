/*
 * Response envelope: an int status, an error message, two card strings and a ResultData payload.
 */
package com.seltarel.ecard.model.basemodel;

public class LBaseModel{

    public int status;

    public String errorMesg;

    public String cardType;

    public String cardStatus;

    public ResultData resultData;

    public String getNickHead;

}
