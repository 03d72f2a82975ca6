/*
 * Loads one bitmap resource for the position marker in its constructor; texture upload, pose and
 * drawing all come from the inherited sprite code.
 */
package com.app.layer;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.app.DrawableIds;

public class PositionLayer extends BitmapSprite {
    private static final String logTag = PositionLayer.class.getSimpleName();
    private static final int positionImageId = DrawableIds.map_position;

    public PositionLayer(Context context) {
        super(context);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), positionImageId, null);
    }
}
