/*
 * Fills a rectangle with a tiled texture. The constructor decodes the drawable, and loadTexture
 * uploads it once with repeat wrapping and then frees the bitmap. updatePose takes four corners
 * already in screen units and scales the texture coordinates by the rectangle's size, so the image
 * repeats instead of stretching. Drawing uses the inherited draw.
 */
package com.app.layer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.app.DrawableIds;

import java.nio.Buffer;

public final class AreaSprite extends BitmapSprite
{
    private static final int resourceId = DrawableIds.area_texture;

    public AreaSprite(Context context)
    {
        super(context);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, null);
    }

    @Override
    public final int loadTexture()
    {
        int[] textures = new int[1];
        int mTextureId = 0;
        if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
        {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Repeat wrapping makes the coordinates above 1 set by updatePose tile the texture;
            // clamping would stretch its edge pixels instead.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmap, 0);
            mTextureId = textures[0];

            this.textureId = mTextureId;
            recycleBitmap();
        }
        return mTextureId;
    }

    @Override
    public final void updatePose(float[] pose)
    {
        // Spans between corners 0 and 2, divided by 0.4: a span of 4 gives 10, so the texture
        // repeats 80 times along that side.
        float width = (float)(Math.abs(pose[0] - pose[4]) / 0.4D);
        float height = (float)(Math.abs(pose[1] - pose[5]) / 0.4D);

        // Corners 0, 3, 1, 2 go in as triangle-strip order and are used as given, with no
        // map-to-screen conversion and no resolution check.
        this.vertices[0] = pose[0];this.vertices[1] = pose[1];
        this.vertices[2] = pose[6];this.vertices[3] = pose[7];
        this.vertices[4] = pose[2];this.vertices[5] = pose[3];
        this.vertices[6] = pose[4];this.vertices[7] = pose[5];

        // Only the entries that hold 1 in the default coordinates are overwritten, so each call
        // replaces the previous scale instead of compounding it.
        this.texCoords[3] = (8.0F * width);this.texCoords[4] = (8.0F * height);
        this.texCoords[6] = (height * 8.0F);this.texCoords[7] = (8.0F * width);

        this.vertexBuffer.put(this.vertices);((Buffer) this.vertexBuffer).position(0);
        this.texCoordBuffer.put(this.texCoords);((Buffer) this.texCoordBuffer).position(0);
    }
}
