/*
 * Shows a navigation marker bitmap at a pose. Nothing is drawn until updatePose has stored
 * coordinates.
 */
package com.app.layer;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.app.DrawableIds;

public final class NavigationSprite extends BitmapSprite {
    private static final int navigationImageId = DrawableIds.map_navigation;

    public float[] pose;

    public NavigationSprite(Context context) {
        super(context);

        bitmap = BitmapFactory.decodeResource(context.getResources(), navigationImageId, null);
    }

    @Override
    public final void updatePose(float[] coords) {
        // Keeps a reference to the caller's array rather than a copy, so later changes to that
        // array show through.
        pose = coords;
        updateVertices(coords, 16);
    }

    @Override
    public final void draw(int positionHandle, int coordinateHandle) {
        if (pose != null) {
            super.draw(positionHandle, coordinateHandle);
        }
    }
}
