/*
 * Plain mutable holder of one purchase's fields, all strings except the fixed flag and the result
 * callback. Nothing here parses, checks or converts the values, so amounts and counts pass on
 * exactly as set. NoticeHelper keeps the most recent one for later reports.
 */
package com.selvevik.game.api.common;

import com.selvevik.game.api.connector.IHandleCallback;

/**
 * One purchase: the product, the order and the callback that gets the result.
 */
public class LHPayInfo {

    private String appName;
    private String cusinfo;
    private String orderSerial;
    private String payNotifyUrl;
    private String pitemid;
    private String poid;
    /**
     * Count and price stay strings; any number conversion or range check is the caller's.
     */
    private String productCount;
    private String productDes;
    private String productName;
    private String productPrice;
    private String productId;
    private String serverId;
    private boolean fixed;
    /**
     * Kept apart from cusinfo; each has its own setter, and only this one has a getter.
     */
    private String payCustomInfo;
    /**
     * Receives the purchase result; stored as given and null until set, so readers check it before
     * calling.
     */
    private IHandleCallback payCallback;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCusinfo(String cusinfo) {
        this.cusinfo = cusinfo;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPitemid(String pitemid) {
        this.pitemid = pitemid;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public String getPayCustomInfo() {
        return payCustomInfo;
    }

    public void setPayCustomInfo(String payCustomInfo) {
        this.payCustomInfo = payCustomInfo;
    }

    public IHandleCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(IHandleCallback payCallback) {
        this.payCallback = payCallback;
    }
}
