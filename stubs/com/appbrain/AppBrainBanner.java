/*
 * Stand-in for the ad library's banner view: a plain empty view that takes the banner's place.
 * It fetches and shows no ads.
 */
package com.appbrain;

import android.content.Context;
import android.widget.FrameLayout;

public class AppBrainBanner extends FrameLayout {

	/**
	 * Only a context constructor, so unlike the library's banner this cannot be inflated from
	 * layout XML.
	 */
	public AppBrainBanner(Context context) {
		super(context);
	}
}
