// Stand-in for the ad SDK's banner view: it shows a plain box and fetches no ads.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * Passes the attributes only to View; the SDK's view also reads its ad size and unit id from
	 * them.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the request as this view's tag; nothing is fetched. */
	public void loadAd(AdRequest request) {
		setTag(request);
	}
}
