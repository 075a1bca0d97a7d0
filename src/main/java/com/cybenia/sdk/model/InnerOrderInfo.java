/*
 * Singleton holding a copy of the current order, with one field-by-field copy used in both
 * directions.
 */
package com.cybenia.sdk.model;

/**
 * The order being paid, kept for the pay result.
 */
public class InnerOrderInfo extends OrderInfo {
    /**
     * One shared instance, so a later setOrderInfo replaces the order kept by an earlier one.
     */
    private static final InnerOrderInfo instance = new InnerOrderInfo();

    public static InnerOrderInfo getInstance() {
        return instance;
    }

    /**
     * Field values are copied in, so later assignments to the caller's fields do not reach the
     * kept order.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        copy(orderInfo, this);
    }

    /**
     * Returns a fresh OrderInfo, so receivers cannot reassign the kept order's fields through it.
     */
    public OrderInfo toOrderInfo() {
        return copy(this, new OrderInfo());
    }

    /**
     * Every field is listed by hand, so a field added to OrderInfo must also be added here, or it
     * is dropped in both directions. ext goes through its accessors.
     */
    private static OrderInfo copy(OrderInfo from, OrderInfo to) {
        to.uid = from.uid;
        to.serverId = from.serverId;
        to.serverName = from.serverName;
        to.roleId = from.roleId;
        to.roleName = from.roleName;
        to.roleLevel = from.roleLevel;
        to.producId = from.producId;
        to.timesTamp = from.timesTamp;
        to.sin = from.sin;
        to.callbackURL = from.callbackURL;
        to.callbackInfo = from.callbackInfo;
        to.cpOrderId = from.cpOrderId;
        to.amount = from.amount;
        to.rate = from.rate;
        to.userName = from.userName;
        to.productName = from.productName;
        to.productDesc = from.productDesc;
        to.isLanscape = from.isLanscape;
        to.chanleId = from.chanleId;
        to.aldOrderId = from.aldOrderId;
        to.channelProductId = from.channelProductId;
        to.setExt(from.getExt());
        return to;
    }
}
