/*
 * Draws a repeating wall texture across a quadrilateral. loadTexture uploads the bitmap with
 * repeat wrapping. updatePose writes the four corners and sets some texture coordinates above 1,
 * in proportion to the quad's size, so the image tiles.
 */
package com.app.layer;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.app.DrawableIds;

public final class WallLayer extends BitmapSprite {
    private static final int wallImageId = DrawableIds.wall_line;

    public WallLayer(Context context) {
        super(context);

        bitmap = BitmapFactory.decodeResource(context.getResources(), wallImageId, null);
    }

    @Override
    public final int loadTexture() {
        int[] textureBuffer = new int[1];

        // Returns 0 with no GL calls when there is no usable bitmap. Because the bitmap is
        // recycled after upload, a second call also returns 0.
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        } else {
            glGenTextures(1, textureBuffer, 0);
            glBindTexture(GL_TEXTURE_2D, textureBuffer[0]);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            // GL_REPEAT lets the coordinates above 1 set in updatePose tile the image.
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
            textureId =  textureBuffer[0];
            recycleBitmap();
            return textureBuffer[0];
        }
    }

    @Override
    public final void updatePose(float[] coords) {
        // The texture repeats every 0.4 units along each axis.
        float repeatX = (float)(Math.abs(coords[0] - coords[4]) / 0.4D);
        float repeatY = (float)(Math.abs(coords[1] - coords[5]) / 0.4D);
        // coords holds four x,y corners; they are stored in the order 0, 3, 1, 2.
        vertices[0] = coords[0];
        vertices[1] = coords[1];
        vertices[2] = coords[6];
        vertices[3] = coords[7];
        vertices[4] = coords[2];
        vertices[5] = coords[3];
        vertices[6] = coords[4];
        vertices[7] = coords[5];
        // Example: corners 1.2 apart in x give repeatX 3, so slots 3 and 7 get 24. Other texCoords
        // slots keep their inherited values.
        texCoords[3] = 8.0F * repeatX;
        texCoords[4] = 8.0F * repeatY;
        texCoords[6] = 8.0F * repeatY;
        texCoords[7] = 8.0F * repeatX;
        // Resetting position to 0 after each put makes the next update overwrite from the start
        // and lets drawing read from the first vertex.
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        texCoordBuffer.put(texCoords);
        texCoordBuffer.position(0);
    }
}
