/*
 * Renders an occupancy grid as one textured quad and paints coverage onto it. updateGlobalMap sets
 * the quad's screen corners, turns each grid cell into an RGBA pixel by the sign of its value, and
 * records the grid's size and origin. The coverage methods read those stored values to locate
 * cells and paint squares of the cover colour into the same pixel array. Each change passes
 * through updateBitmap into a Bitmap and sets isDataChanged, and draw uploads a new texture and
 * clears the flag when it is set.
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
import java.util.Arrays;

public class GridMap
        extends BitmapSprite
{
    public static final String TAG = GridMap.class.getSimpleName();
    /**
     * Kept across uploads, unlike the base bitmap, so updates of the same size can rewrite its
     * pixels in place.
     */
    private Bitmap gridBitmap;
    public int gridWidth;
    public int gridHeight;
    /**
     * Row-major RGBA at 4 bytes per cell; row 0 holds the cells nearest minY.
     */
    public byte[] gridData;
    private float maxX;
    private float maxY;
    public float minX;
    public float minY;
    /**
     * V is flipped against the base class to match the vertex order from updateGlobalMap, so
     * bitmap row 0 lands on the minY edge.
     */
    private float[] texCoordData = {
            0.0F, 1.0F,
            0.0F, 0.0F,
            1.0F, 1.0F,
            1.0F, 0.0F
    };
    /**
     * Set whenever pixels change. updateBitmap does nothing while it is false, and draw builds a
     * new texture and clears it.
     */
    public boolean isDataChanged = false;

    public GridMap(Context context)
    {
        super(context);
        ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(this.texCoordData.length * 4);
        byteBuffer2.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = byteBuffer2.asFloatBuffer();
        this.texCoordBuffer.put(this.texCoordData);
        ((Buffer) this.texCoordBuffer).position(0);

        RobotLog.logInfo(TAG, "mScreenResolution : " + MapView.screenResolution);
    }

    public final void updateGlobalMap(int width, int height, float minX, float minY, float maxX, float maxY, float resolution, byte[] bitmapData)
    {
        RobotLog.logInfo(TAG, "updateGlobalMap -> sx : " + width + ", sy : " + height + ", minX : " + minX + ", minY : " + minY + ", maxX : " + maxX + ", maxY : " + maxY + ", res : " + resolution + ", gridData : " + bitmapData.length);

        this.resolution = resolution;
        // With a zero resolution the old vertices stay in place, but the pixels are still rebuilt.
        if (this.resolution != 0.0F)
        {
            // Map-to-screen factor: screenResolution 2 and resolution 0.05 give 40, so minX -5
            // puts the left edge at -200.
            float sp = MapView.screenResolution / this.resolution;

            // Corners go top-left, bottom-left, top-right, bottom-right, which is the order a
            // triangle strip needs for one quad.
            this.vertices[0] = (minX * sp);
            this.vertices[1] = (maxY * sp);
            this.vertices[2] = (minX * sp);
            this.vertices[3] = (minY * sp);
            this.vertices[4] = (maxX * sp);
            this.vertices[5] = (maxY * sp);
            this.vertices[6] = (maxX * sp);
            this.vertices[7] = (sp * minY);

            this.vertexBuffer.put(this.vertices);((Buffer) this.vertexBuffer).position(0);
        }

        // expand each grid cell to an RGBA pixel
        this.gridData = new byte[bitmapData.length * 4];
        for (int i = 0; i < bitmapData.length; i++)
        {
            // Positive, zero and negative cells get three different colours. The cover methods
            // test for the zero and negative colours so they do not paint over them.
            if (bitmapData[i] > 0)
            {
                this.gridData[(i * 4)] = -11;
                this.gridData[(i * 4 + 1)] = -13;
                this.gridData[(i * 4 + 2)] = -1;
            }
            else if (bitmapData[i] == 0)
            {
                this.gridData[(i * 4)] = -38;
                this.gridData[(i * 4 + 1)] = -37;
                this.gridData[(i * 4 + 2)] = -29;
            }
            else
            {
                this.gridData[(i * 4)] = 123;
                this.gridData[(i * 4 + 1)] = -121;
                this.gridData[(i * 4 + 2)] = -85;
            }
            // Byte -1 is 0xFF, so each cell is fully opaque.
            this.gridData[(i * 4 + 3)] = -1;
        }
        this.isDataChanged = true;

        // This call must come before the new size is stored. updateBitmap compares against the old
        // gridWidth and gridHeight to decide whether a new Bitmap is needed, so the first call, or
        // the first one after resetMap, allocates one.
        updateBitmap(width, height, this.gridData);

        this.gridWidth = width;this.gridHeight = height;
        this.minX = minX;this.minY = minY;
        this.maxX = maxX;this.maxY = maxY;
    }

    public final void updateCoverHistoryMap(int width, int height, float minX, float minY, float maxX, float maxY, float resolution, byte[] bitmapData)
    {
        RobotLog.logInfo(TAG, "UpdateCoverHistoryMap -> sx : " + width + ", sy : " + height + ", minX : " + minX + ", minY : " + minY + ", maxX : " + maxX + ", maxY : " + maxY + ", res : " + resolution + ", gridData : " + bitmapData.length);

        // Offset of the incoming grid inside the stored one, in cells at the incoming resolution:
        // minX -4.5 against a stored -5 at 0.05 gives 10.
        int originX = (int)((minX - this.minX) / resolution);
        int originY = (int)((minY - this.minY) / resolution);
        for (int heightIndex = 0; heightIndex < height; heightIndex++)
        {
            for (int widthIndex = 0; widthIndex < width; widthIndex++)
            {
                // Only cells with value 0 in the incoming data are painted as covered.
                if (bitmapData[(heightIndex * width + widthIndex)] == 0)
                {
                    int offset = (heightIndex + originY) * (this.gridWidth * 4) + (widthIndex + originX) * 4;
                    // The column check stops a cell past the right edge from wrapping into the
                    // next row, which the byte-range check alone would allow.
                    if ((offset + 2 < this.gridData.length) &&
                            (offset >= 0) && (widthIndex + originX >= 0) && (widthIndex + originX < this.gridWidth)) {
                        // A cell is written only when none of its R, G or B bytes matches the same
                        // channel of the colours used for zero and negative cells.
                        if ((this.gridData[offset] != 123) && (this.gridData[(offset + 1)] != -121) && (this.gridData[(offset + 2)] != -85) && (this.gridData[offset] != -38) && (this.gridData[(offset + 1)] != -37) && (this.gridData[(offset + 2)] != -29))
                        {
                            this.gridData[offset] = -27;
                            this.gridData[(offset + 1)] = -23;
                            this.gridData[(offset + 2)] = -1;
                            this.isDataChanged = true;
                        }
                    }
                }
            }
        }
        // The stored size is passed, so updateBitmap rewrites the existing Bitmap in place.
        updateBitmap(this.gridWidth, this.gridHeight, this.gridData);
    }

    public final void updateCoverMapExt(float[] pose3D, float[] nextPose3D)
    {
        RobotLog.logInfo(TAG, "updateCoverMapExt -> poseFirst : " + Arrays.toString(pose3D) + ", poseSecond : " + Arrays.toString(nextPose3D));
        // Pose to cell index from the stored origin: x 0 with minX -5 at 0.05 gives 100.
        int x1 = Math.round((pose3D[0] - this.minX) / this.resolution);
        int y1 = Math.round((pose3D[1] - this.minY) / this.resolution);
        int x2 = Math.round((nextPose3D[0] - this.minX) / this.resolution);
        int y2 = Math.round((nextPose3D[1] - this.minY) / this.resolution);

        float distance = (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        // Endpoints more than 0.3 map units apart also get their midpoint marked. For example, 10
        // cells at 0.05 is 0.5, so three squares are painted. Closer endpoints get only their own
        // two squares.
        if (distance * this.resolution > 0.3D)
        {
            markCell(x1, y1);
            markCell(x2, y2);
            markCell((x1 + x2) / 2, (y1 + y2) / 2);
        }
        else
        {
            markCell(x1, y1);
            markCell(x2, y2);
        }
        updateBitmap(this.gridWidth, this.gridHeight, this.gridData);
    }

    public final void updateCoverPath(float[] poseParam)
    {
        // Each segment takes four floats (x1, y1, x2, y2), so 12 floats give 3 segments, and any
        // leftover floats are ignored.
        int poseNum = poseParam.length / 2 / 2;

        RobotLog.logInfo(TAG, "updateCoverPath -> poseNum : " + poseNum);

        for (int i = 0; i < poseNum; i++)
        {
            // Unlike updateCoverMapExt, coordinates are relative to the grid centre: x 1.0 at 0.05
            // with gridWidth 200 gives 20 + 100 = 120. gridWidth / 2 uses integer division.
            int x1 = Math.round(poseParam[(i * 4)] / this.resolution + this.gridWidth / 2);
            int y1 = Math.round(poseParam[(i * 4 + 1)] / this.resolution + this.gridHeight / 2);
            int x2 = Math.round(poseParam[(i * 4 + 2)] / this.resolution + this.gridWidth / 2);
            int y2 = Math.round(poseParam[(i * 4 + 3)] / this.resolution + this.gridHeight / 2);

            float distance = (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
            if (distance * this.resolution > 0.3D)
            {
                markCell(x1, y1);
                markCell(x2, y2);
                markCell((x1 + x2) / 2, (y1 + y2) / 2);
            }
            else
            {
                markCell(x1, y1);
                markCell(x2, y2);
            }
        }
        updateBitmap(this.gridWidth, this.gridHeight, this.gridData);
    }

    public final void resetMap()
    {
        RobotLog.logInfo(TAG, "resetMap");
        // Returns to the state before the first updateGlobalMap; gridWidth 0 makes the next one
        // allocate a new Bitmap.
        this.gridWidth = 0;this.gridHeight = 0;
        this.minX = 0.0F;this.minY = 0.0F;
        this.resolution = 0.0F;
        this.isDataChanged = false;
        this.gridData = null;
    }

    /**
     * Half-side of each covered square in cells, so one mark spans up to 17 by 17 cells.
     */
    private final int COVER_THICKNESS = 8;

    private void markCell(int x, int y)
    {
        // Clamping to the grid edges keeps the loops inside it, so a mark near a corner covers
        // fewer cells.
        int startX = x - COVER_THICKNESS;
        if (startX < 0) {
          startX = 0;
        }
        int startY = y - COVER_THICKNESS;
        if (startY < 0) {
          startY = 0;
        }
        int endX = x + COVER_THICKNESS;
        if (endX > this.gridWidth - 1) {
          endX = this.gridWidth - 1;
        }
        int endY = y + COVER_THICKNESS;
        if (endY > this.gridHeight - 1) {
          endY = this.gridHeight - 1;
        }
        for (int i = startX; i <= endX; i++)
        {
            for (int j = startY; j <= endY; j++)
            {
                // Byte offset of column i in row j, that is (j * gridWidth + i) * 4.
                int p = i * 4 + this.gridWidth * j * 4;
                if ((p + 2 < this.gridData.length) && (p >= 0)) {
                    if ((this.gridData[p] != 123) && (this.gridData[(p + 1)] != -121) &&
                            (this.gridData[(p + 2)] != -85) && (this.gridData[p] != -38) &&
                            (this.gridData[(p + 1)] != -37) && (this.gridData[(p + 2)] != -29))
                    {
                        this.gridData[p] = -27;
                        this.gridData[(p + 1)] = -23;
                        this.gridData[(p + 2)] = -1;
                        this.isDataChanged = true;
                    }
                }
            }
        }
    }

    public final void updateBitmap(int width, int height, byte[] bitmapData)
    {
        // A zero dimension would make createBitmap throw, so the method returns without changes.
        if ((width == 0) || (height == 0))
        {
            RobotLog.logInfo(TAG, "sx == 0 or sy == 0");
            return;
        }
        if (!this.isDataChanged)
        {
            RobotLog.logInfo(TAG, "mIsDataChange is false");
            return;
        }
        // A size change needs a new Bitmap: the old one is recycled and the RGBA bytes are copied
        // in unchanged.
        if ((this.gridWidth != width) || (this.gridHeight != height))
        {
            if ((this.gridBitmap != null) && (!this.gridBitmap.isRecycled())) {
                this.gridBitmap.recycle();
            }
            RobotLog.logInfo(TAG, "createBitmap");
            this.gridBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.gridBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bitmapData));
        }
        else
        {
            // For the same size, the bytes are packed into ARGB ints for setPixels: bytes 1, 2, 3,
            // -1 give 0xFF010203. Masking with 0xFF keeps negative bytes from sign-extending.
            int[] colors = new int[width * height];
            for (int i = 0; i < colors.length; i++)
            {
                int r = bitmapData[(i * 4)] & 0xFF;
                int g = bitmapData[(i * 4 + 1)] & 0xFF;
                int b = bitmapData[(i * 4 + 2)] & 0xFF;
                colors[i] = ((bitmapData[(i * 4 + 3)] & 0xFF) << 24 | r << 16 | g << 8 | b);
            }
            this.gridBitmap.setPixels(colors, 0, width, 0, 0, width, height);
        }
    }

    @Override
    public final void draw(int coordParam, int texCoordParam)
    {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glEnableVertexAttribArray(coordParam);
        GLES20.glEnableVertexAttribArray(texCoordParam);
        if (this.isDataChanged)
        {
            // The previous texture is deleted before a new one is made from gridBitmap, so only
            // the latest upload is kept.
            GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
            this.textureId = loadTexture();
            this.isDataChanged = false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glVertexAttribPointer(coordParam, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordParam, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(coordParam);
        GLES20.glDisableVertexAttribArray(texCoordParam);
        GLES20.glDisable(GLES20.GL_BLEND);
        RobotLog.logInfo(TAG, "mTextureId : " + this.textureId);
    }

    @Override
    public final int loadTexture()
    {
        int[] textures = new int[1];
        int mTextureId = 0;
        if ((this.gridBitmap != null) && (!this.gridBitmap.isRecycled()))
        {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.gridBitmap, 0);
            // Unlike the base class, textureId is not set and the bitmap is not recycled here.
            // draw stores the returned id, and keeping gridBitmap lets updateBitmap reuse it.
            mTextureId = textures[0];
        }
        return mTextureId;
    }
}
