/*
 * Sprite for its drawable that keeps the base pose handling, so it draws as a square of half-side
 * 8 * screenResolution.
 */
package com.app.layer;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.app.DrawableIds;

public class ChargeSprite extends BitmapSprite
{
    private static final String TAG = ChargeSprite.class.getSimpleName();
    private static final int resourceId = DrawableIds.map_charge;

    public ChargeSprite(Context context)
    {
        super(context);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, null);
    }
}
