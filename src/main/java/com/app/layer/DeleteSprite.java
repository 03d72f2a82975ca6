/*
 * Sprite for its drawable, drawn larger than the corner markers as a square of half-side 12 *
 * screenResolution around the given pose.
 */
package com.app.layer;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.app.DrawableIds;

public final class DeleteSprite extends BitmapSprite
{
    private static final int resourceId = DrawableIds.map_delete;

    public DeleteSprite(Context context)
    {
        super(context);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, null);
    }

    @Override
    public final void updatePose(float[] pose)
    {
        updateVertices(pose, 12);
    }
}
