/*
 * User record with id, password, name, phone and login fields, all strings; ResultData.user holds
 * one.
 */
package com.seltarel.ecard.model;

public class UserBean {

    public String id;

    public String pwd;

    public void setName(String name) {
        this.name = name;
    }

    public String name;

    public String phone;

    public String login_ip;

    public String login_name;

    /**
     * Leaves every field null.
     */
    public UserBean() {
    }

    /**
     * Fills all fields except id, which stays null.
     */
    public UserBean(String name, String pwd, String login_name, String phone, String login_ip) {
        this.name = name;
        this.pwd = pwd;
        this.login_name = login_name;
        this.phone = phone;
        this.login_ip = login_ip;
    }

}
