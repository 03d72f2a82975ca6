/*
 * Animation listener that, when its animation ends, calls MapView.animateZoomReset so the zoom
 * eases back to 1 unless it is already 1.
 */
package com.melvavik.view;

import android.view.animation.Animation;

public final class ZoomResetListener implements Animation.AnimationListener {
	final MapView mapView;

	public ZoomResetListener(final MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		mapView.animateZoomReset();
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
}
