package com.selvevik.game.api.m4399.utils;

import com.selvevik.game.api.config.SDKParams;

/**
 * Holds the key names looked up in SDKParams; each getter reads its value from the params set by
 * setParams, so setParams must run before any getter.
 */
public class M4399Config {
	
	private SDKParams params;
	
	public String key = "key";
	public String fwFace = "fwFace";
	public String fwPosition = "fwPosition";
	public String orientation = "orientation";
	/**
	 * Channel label passed with the key when channel info is registered.
	 */
	public String LABEL = "4399";

	/**
	 * Gets the key.
	 * 
	 * @return the key
	 */
	public String getKey() {
		return params.getString(key);
	}

	/**
	 * Gets the fw face.
	 *
	 * @return the fw face
	 */
	public String getFwFace() {
		return params.getString(fwFace);
	}

	/**
	 * Gets the fw position.
	 *
	 * @return the fw position
	 */
	public String getFwPosition() {
		return params.getString(fwPosition);
	}

	/**
	 * Gets the orientation.
	 *
	 * @return the orientation
	 */
	public String getOrientation() {
		return params.getString(orientation);
	}

	/**
	 * 设置参数集合
	 * 
	 * @param params
	 *            the params to set
	 */
	public void setParams(SDKParams params) {
		this.params = params;
	}

}
