/*
 * Corner marker sprite built from its own drawable and drawn as a square of half-side 10 *
 * screenResolution at the given pose.
 */
package com.app.layer;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.app.DrawableIds;

public final class BottomRightCorner extends BitmapSprite
{
    private static final int resourceId = DrawableIds.bottom_r;

    public BottomRightCorner(Context context)
    {
        super(context);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, null);
    }

    @Override
    public final void updatePose(float[] pose)
    {
        updateVertices(pose, 10);
    }
}
