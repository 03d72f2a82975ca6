/*
 * Base for textured quads drawn with OpenGL ES 2.0. Subclasses put a decoded bitmap in the bitmap
 * field, loadTexture uploads and frees it, and draw renders four vertices as a triangle strip with
 * the stored texture. updateVertices turns a map pose (x, y, heading) into a rotated square in
 * screen units, and it needs setResolution to have been called with a nonzero value first.
 * Coordinates live in arrays and in direct buffers, and each update copies the array into its
 * buffer and rewinds it, because draw passes the buffers straight to GL.
 */
package com.app.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.melvavik.view.MapView;
import com.robot.gl.RobotLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BitmapSprite
{
    private final String tag = getClass().getSimpleName();

    protected Bitmap bitmap;
    protected int textureId;
    /**
     * Four x,y corners in triangle-strip order, so 8 floats.
     */
    protected float[] vertices = new float[8];
    protected float[] texCoords;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    protected Context context;
    protected float resolution;

    protected BitmapSprite(Context context)
    {
        this.texCoords = new float[] { 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F };

        this.context = context;
        // A direct buffer in native byte order, at 4 bytes per float, is the form
        // glVertexAttribPointer reads client-side data from.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(this.vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        this.vertexBuffer.put(this.vertices);
        ((Buffer) this.vertexBuffer).position(0);

        ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(this.texCoords.length * 4);
        byteBuffer2.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = byteBuffer2.asFloatBuffer();
        this.texCoordBuffer.put(this.texCoords);
        ((Buffer) this.texCoordBuffer).position(0);
    }

    public final void setResolution(float resolution)
    {
        this.resolution = resolution;
    }

    public void updatePose(float[] pose)
    {
        updateVertices(pose, 8);
    }

    public final void updateVertices(float[] pointArray, int scaleParam)
    {
        // A zero resolution would divide by zero below, so the old vertices are kept and only a
        // log line is written.
        if (this.resolution == 0.0F) {
            RobotLog.logInfo(this.tag, "processPose mResolution is 0 !");
        } else {

            // Square centred on the origin with half-side scaleParam * screenResolution: scale 10
            // and screenResolution 2 put the corners at ±20.
            float[] source = { -scaleParam * MapView.screenResolution, scaleParam * MapView.screenResolution, -scaleParam * MapView.screenResolution, -scaleParam * MapView.screenResolution, scaleParam * MapView.screenResolution, scaleParam * MapView.screenResolution, scaleParam * MapView.screenResolution, -scaleParam * MapView.screenResolution };
            // Rotation matrix for the heading minus a quarter turn, so a heading of π/2 leaves the
            // square unrotated.
            float[] rotationParam = { (float)Math.cos(pointArray[2] - 1.5707963267948966D), -(float)Math.sin(pointArray[2] - 1.5707963267948966D), (float)Math.sin(pointArray[2] - 1.5707963267948966D), (float)Math.cos(pointArray[2] - 1.5707963267948966D) };
            for (int i = 0; i < 4; i++)
            {
                // Map position times screenResolution / resolution gives screen units: x 1.0 with
                // screenResolution 2 and resolution 0.05 gives 40, and the rotated corner offset
                // is added to that.
                this.vertices[(2 * i)] = (pointArray[0] * MapView.screenResolution / this.resolution + (source[(2 * i)] * rotationParam[0] + source[(2 * i + 1)] * rotationParam[1]));
                this.vertices[(2 * i + 1)] = (pointArray[1] * MapView.screenResolution / this.resolution + (source[(2 * i)] * rotationParam[2] + source[(2 * i + 1)] * rotationParam[3]));
            }
            if (this.vertexBuffer == null)
            {
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(this.vertices.length * 4);
                byteBuffer.order(ByteOrder.nativeOrder());
                this.vertexBuffer = byteBuffer.asFloatBuffer();
            }
            // The rewind to 0 matters because draw passes the buffer from its current position.
            this.vertexBuffer.put(this.vertices);
            ((Buffer) this.vertexBuffer).position(0);
        }
    }

    public int loadTexture()
    {
        int[] textures = new int[1];
        int mTextureId = 0;
        if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
        {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.bitmap, 0);

            mTextureId = textures[0];
            this.textureId = mTextureId;
            // Upload happens once. The bitmap is recycled here, so a later call finds no bitmap,
            // returns 0 and leaves textureId unchanged.
            recycleBitmap();
        }
        return mTextureId;
    }

    public void draw(int coordParam, int texCoordParam)
    {
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE with ONE_MINUS_SRC_ALPHA treats texture colours as already multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(coordParam);
        GLES20.glEnableVertexAttribArray(texCoordParam);
        GLES20.glVertexAttribPointer(coordParam, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordParam, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        // Four strip vertices form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(coordParam);
        GLES20.glDisableVertexAttribArray(texCoordParam);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public final void recycleBitmap()
    {
        if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
        {
            this.bitmap.recycle();
            // Nulling the field makes loadTexture and later recycle calls see the bitmap as gone.
            this.bitmap = null;
        }
    }

    public final void release()
    {
        recycleBitmap();
        // Deletes whatever textureId holds; glDeleteTextures ignores an id of 0.
        int[] textures = { this.textureId };
        GLES20.glDeleteTextures(1, textures, 0);
    }
}
