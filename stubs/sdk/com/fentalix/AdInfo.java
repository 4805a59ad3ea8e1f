package com.fentalix;

import android.graphics.Bitmap;

/**
 * Stand-in for the points-wall SDK's custom-ad record (the SDK can't be had here). The stand-in
 * serves no custom ads, so nothing creates one.
 */
public class AdInfo {

	private String adId;
	private Bitmap adIcon;

	public String getAdId() {
		return adId;
	}

	public Bitmap getAdIcon() {
		return adIcon;
	}
}
