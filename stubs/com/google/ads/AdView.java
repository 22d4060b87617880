// Stand-in for the ad SDK's banner: no network and no real ad, one plain solid box of the
// AdSize's size. loadAd and destroy are logged under the tag "Ads".
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final AdSize size;
	private final String adUnitId;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		this.adUnitId = adUnitId;
		setBackgroundColor(Color.LTGRAY);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}

	public void loadAd(AdRequest request) {
		Log.d("Ads", "loadAd " + adUnitId);
	}

	public void destroy() {
		Log.d("Ads", "destroy");
	}
}
