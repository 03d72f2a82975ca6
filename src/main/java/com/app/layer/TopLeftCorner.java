/*
 * Corner marker sprite that decodes its drawable and draws it as a square of half-side 10 *
 * screenResolution at the given pose.
 */
package com.app.layer;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.app.DrawableIds;

public final class TopLeftCorner extends BitmapSprite
{
    private static final int resourceId = DrawableIds.top_l;

    public TopLeftCorner(Context context)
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
