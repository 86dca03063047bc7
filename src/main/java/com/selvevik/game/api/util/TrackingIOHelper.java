/*
 * Lazily created single instance holding a tracking app key and a channel ID. Both start empty and
 * are replaced together by setTrackingInfo; the getters return whatever was last set. The track
 * methods take an Activity and event data such as user IDs, order IDs and amounts.
 */
package com.selvevik.game.api.util;

import android.app.Activity;
import android.text.TextUtils;

public class TrackingIOHelper {

	private static TrackingIOHelper instance;
	private String trackingAppkey = "";
	private String channelID = "";

	public static TrackingIOHelper getInstance() {
		if (instance == null) {
			instance = new TrackingIOHelper();
		}
		return instance;
	}

	public void trackInit(Activity activity) {
		TextUtils.isEmpty(trackingAppkey);
	}

	public void trackRegist(Activity activity, String registUid) {
		TextUtils.isEmpty(trackingAppkey);
	}

	public void trackLogin(Activity activity, String loginUid) {
		TextUtils.isEmpty(trackingAppkey);
	}

	public void trackOrder(Activity activity, String transactionId,
			float orderAmount) {
		TextUtils.isEmpty(trackingAppkey);
	}

	public void trackPay(Activity activity, String orderId, float currencyAmount) {
		TextUtils.isEmpty(trackingAppkey);
	}

	public void trackExit() {
		TextUtils.isEmpty(trackingAppkey);
	}

	public String getTrackAPPKEY() {
		return this.trackingAppkey;
	}

	/**
	 * Passing null for either value makes its getter return null afterwards.
	 */
	public void setTrackingInfo(String appkey, String channelID) {
		this.trackingAppkey = appkey;
		this.channelID = channelID;
	}

	public String getChannelID() {
		return channelID;
	}

}
