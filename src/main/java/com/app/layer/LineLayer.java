/*
 * Draws a closed four-vertex outline in a single color, as a line loop with a point at each
 * vertex. updatePose rebuilds the vertex buffer from flat x,y pairs. drawLines then binds that
 * buffer and a fixed per-vertex color buffer to attribute handles supplied by the caller, whose
 * program must already be in use.
 */
package com.app.layer;

import static android.opengl.GLES20.*;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class LineLayer extends BitmapSprite {
    private FloatBuffer colorBuffer;

    LineLayer(Context context) {
        super(context);

        // 64 bytes hold 16 floats: the same RGBA value repeated for each of the four vertices
        // drawn by drawLines.
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(64);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.colorBuffer = byteBuffer.asFloatBuffer();
        final float[] colors = {1.0F, 0.725F, 0.34F, 1.0F, 1.0F, 0.725F, 0.34F, 1.0F, 1.0F, 0.725F, 0.34F, 1.0F, 1.0F, 0.725F, 0.34F, 1.0F};
        this.colorBuffer.put(colors);
        this.colorBuffer.position(0);
    }

    @Override
    public final void updatePose(float[] coords) {
        // coords must hold at most four x,y pairs (eight floats), because each pair fills three
        // slots of this 12-float array. Every vertex gets z 0.1.
        vertices = new float[12];
        int index = 0;
        for (int i = 0; i < coords.length; i += 2) {
            vertices[index++] = coords[i];
            vertices[index++] = coords[i + 1];
            vertices[index++] = 0.1F;
        }

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        this.vertexBuffer.put(vertices);
        this.vertexBuffer.position(0);
    }

    public final void drawLines(int positionHandle, int colorHandle, int pointSizeHandle, float zoom) {
        glEnable(GL_BLEND);
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
        glEnableVertexAttribArray(positionHandle);
        glEnableVertexAttribArray(colorHandle);
        // A stride of 12 bytes is three floats per vertex. The color stride of 0 means tightly
        // packed four-float entries.
        glVertexAttribPointer(positionHandle, 3, GL_FLOAT, false, 12, this.vertexBuffer);
        glVertexAttribPointer(colorHandle, 4, GL_FLOAT, false, 0, this.colorBuffer);
        // Line width and point size grow with zoom: zoom 2 gives 5.
        glLineWidth(2.5F * zoom);
        glUniform1f(pointSizeHandle, 2.5F * zoom);
        // Both draws use four vertices, so updatePose must have supplied four pairs first.
        glDrawArrays(GL_LINE_LOOP, 0, 4);
        glDrawArrays(GL_POINTS, 0, 4);
        glDisableVertexAttribArray(positionHandle);
        glDisableVertexAttribArray(colorHandle);
        glDisable(GL_BLEND);
    }
}
