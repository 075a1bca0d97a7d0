/*
 * Carries one purchase's user, server, role, product and payment fields between the game, the
 * server order request and the pay channel. The game fills the base fields. For non-ald channels,
 * GameSdkImpl.showPayView then writes aldOrderId, channelProductId and amount from the server
 * reply, and writes ext only for channels that check a sign before charging. Because it implements
 * Serializable it can travel in an Intent or Bundle, which requires every field type to stay
 * serializable.
 */
package com.cybenia.sdk.model;

import java.io.Serializable;

/**
 * 基础订单类
 */
public class OrderInfo implements Serializable {
    /**
     * showPayView and orderCreate do not set this field; orderCreate passes AldUserData's user id
     * alongside the order instead.
     */
    protected String uid;                       // 用户ID
    protected String serverId;                  // 服务器ID
    protected String serverName;                  // 服务器名
    protected String roleId;                   // 角色ID
    protected String roleName;                // 角色名
    protected String roleLevel;               // 角色等级
    /**
     * Separate from channelProductId, which comes from the server reply for the channel.
     */
    protected String producId;                 // 物品id
    protected String timesTamp;                // 时间戳
    protected String sin;
    protected String callbackURL;              // 回调URL
    protected String callbackInfo;                // 回调信息
    protected String cpOrderId;               // CP订单号
    private String clientSecret;
    /**
     * For non-ald channels this is overwritten by the server's amount_pay, so a game value of 5.0
     * becomes 4.99 if the reply says "4.99".
     */
    protected double amount;             // 支付金额
    /**
     * Stays 0 when setRate is never called.
     */
    protected int rate;           // 货币比率
    /**
     * Starts as an empty string rather than null, unlike the other String fields.
     */
    protected String userName = "";                // 用户名
    protected String productName;            // 商品名称
    protected String productDesc;          // 商品描述
    /**
     * Boxed, so it is null until setLanscape is called, and unboxing that null into a boolean
     * throws NullPointerException.
     */
    protected Boolean isLanscape;               // 匹配横竖屏
    protected String chanleId;                  // 渠道号
    /**
     * Filled from order_id in the server reply during showPayView.
     */
    protected String aldOrderId;//ald订单号
    /**
     * Written only for channels whose isNeedChargeSign returns true; otherwise it keeps whatever
     * the game set.
     */
    private String ext;//充值前验签使用
    /**
     * Filled from channel_product_id in the same reply.
     */
    protected String channelProductId;//渠道商品ID

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getAldOrderId() {
        return aldOrderId;
    }

    public void setAldOrderId(String aldOrderId) {
        this.aldOrderId = aldOrderId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getChanleId() {
        return chanleId;
    }

    public void setChanleId(String chanleId) {
        this.chanleId = chanleId;
    }

    /**
     * May return null; see isLanscape.
     */
    public Boolean getLanscape() {
        return isLanscape;
    }

    public void setLanscape(Boolean lanscape) {
        isLanscape = lanscape;
    }


    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }


    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }


    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getRate() {
        return rate;
    }


    public void setRate(int rate) {
        this.rate = rate;
    }


    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }


    public String getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(String timesTamp) {
        this.timesTamp = timesTamp;
    }

    /**
     * 返回 getRealSign() 的结果, 不返回已设置的sin.
     */
    public String getSin() {
        return getRealSign();
    }

    /**
     * The stored value never comes back through getSin; only toString shows it.
     */
    public void setSin(String sign) {
        this.sin = sign;
    }


    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProducId() {
        return producId;
    }

    public void setProducId(String producId) {
        this.producId = producId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Lists every field except aldOrderId and channelProductId, so text built from it cannot
        // show those two.
        return "OrderInfo{" +
                "uid='" + uid + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", producId='" + producId + '\'' +
                ", timesTamp='" + timesTamp + '\'' +
                ", sin='" + sin + '\'' +
                ", callbackURL='" + callbackURL + '\'' +
                ", callbackInfo='" + callbackInfo + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", clientSecret='" + clientSecret + '\'' +
                ", amount=" + amount +
                ", rate=" + rate +
                ", userName='" + userName + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", isLanscape=" + isLanscape +
                ", chanleId='" + chanleId + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    /**
     * 目前固定返回空串.
     */
    private String getRealSign() {
        String signStr = "";

        return signStr;
    }
}
