/*
 * Animates the map pan from (startX, startY) back to no translation, moving linearly with the
 * interpolated time and redrawing at each step. Example: at interpolated time 0.25 the translation
 * is 0.75 of the start.
 */
package com.melvavik.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class PanAnimation extends Animation {
	final float startX;
	final float startY;
	final MapView mapView;

	public PanAnimation(final MapView mapView, final float startX, final float startY) {
		this.mapView = mapView;
		this.startX = startX;
		this.startY = startY;
	}

	@Override
	protected final void applyTransformation(final float interpolatedTime, final Transformation transformation) {
		float remaining;
		remaining = 1.0f - interpolatedTime;
		mapView.renderer.translateX = this.startX * remaining;
		mapView.renderer.translateY = this.startY * remaining;
		mapView.renderer.updateMatrix();
		mapView.requestRender();
	}
}
