/*
 * Plain holder of channel and app identifiers with no checks. TSIDataSDK.request reads the channel
 * id and TSI app id as request fields and the TSI app key only for signing. Only these three
 * fields have getters here; the other five can only be set.
 */
package com.selvevik.game.api.common;

/**
 * Channel and app identifiers read from the manifest meta-data.
 */
public class LHChannelInfo {

    private String channelId;
    private String channelVersion;
    private String channelName;
    private String appIdentifier;
    private String wxAppId;
    private String wxAppSecret;
    private String tsiAppId;
    /**
     * Appended to the signed text in TSIDataSDK.request and never sent itself, so it must match
     * the server's copy or every request is refused.
     */
    private String tsiAppKey;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }

    public String getTsiAppId() {
        return tsiAppId;
    }

    public void setTsiAppId(String tsiAppId) {
        this.tsiAppId = tsiAppId;
    }

    public String getTsiAppKey() {
        return tsiAppKey;
    }

    public void setTsiAppKey(String tsiAppKey) {
        this.tsiAppKey = tsiAppKey;
    }
}
