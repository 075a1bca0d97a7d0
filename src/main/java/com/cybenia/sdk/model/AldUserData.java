/*
 * Holds the current user's account fields in one shared instance, created on the first getInstance
 * call. GameSdkImpl reads getUserId from it as the uid for order creation and role reports.
 */
package com.cybenia.sdk.model;

public class AldUserData {
    private String cp_user_id;
    private String userId;
    private String timestamp;
    private String sign;
    /**
     * Stays 0 until setOpenType is called.
     */
    private int openType;
    private String userName;
    /**
     * Null until the first getInstance call, then reused for the rest of the process.
     */
    private static AldUserData aldUserData;
    private String open_id;

    private AldUserData() {
    }

    public static AldUserData getInstance() {
        if (aldUserData == null) {
            aldUserData = new AldUserData();
        }
        return aldUserData;
    }

    @Override
    public String toString() {
        // Prints every field except open_id.
        return "AldUserData{" +
                "cp_user_id='" + cp_user_id + '\'' +
                ", userId='" + userId + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", openType=" + openType +
                ", userName='" + userName + '\'' +
                '}';
    }

    public String getCp_user_id() {
        return cp_user_id;
    }

    public void setCp_user_id(String cp_user_id) {
        this.cp_user_id = cp_user_id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Null until setUserId is called. After that it is the uid that GameSdkImpl sends with order
     * creation and each role report.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }
}
