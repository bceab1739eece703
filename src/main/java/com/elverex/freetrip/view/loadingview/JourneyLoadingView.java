package com.elverex.freetrip.view.loadingview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The journey making overlay under the animation names the edit and day choice screens call.
 */
public class JourneyLoadingView extends MakeJourneyLoadingView {

	public JourneyLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAnimation() {
		startLoading();
	}

	public void stopAnimation() {
		stopLoading();
		goneLoading();
	}
}
