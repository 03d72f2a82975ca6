/*
 * Moves renderer zoom from startZoom back to 1 as the animation runs, rebuilding the matrix and
 * redrawing at each step. Example: startZoom 2 at interpolated time 0.5 gives zoom 1.5.
 */
package com.melvavik.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ZoomAnimation extends Animation {
    final float startZoom;
    final MapView mapView;

    ZoomAnimation(final MapView mapView, final float startZoom) {
        this.mapView = mapView;
        this.startZoom = startZoom;
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation transformation) {
    	float remaining = 1.0f - interpolatedTime;
        this.mapView.renderer.zoom = (this.startZoom - 1.0f) * remaining + 1.0f;
        this.mapView.renderer.updateMatrix();
        this.mapView.requestRender();
    }
}
