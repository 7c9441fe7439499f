// Stand-in for the ad service's banner view: a plain bar of the banner's size. It keeps the
// last request given to loadAd and makes no network call.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View
{
	private final AdSize __size;
	private AdRequest __request = null;

	/**
	 * Unlike the real view, publisherId is ignored.
	 */
	public AdView(Activity activity, AdSize size, String publisherId)
	{
		super(activity);
		__size = size;
		setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
	}

	public void loadAd(AdRequest request)
	{
		__request = request;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float fDensity = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (__size.getWidth() * fDensity), widthMeasureSpec),
				(int) (__size.getHeight() * fDensity));
	}
}
