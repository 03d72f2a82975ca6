/*
 * Records a moving pose as a trail and draws it with its own shader program: a fixed-width
 * triangle strip along the path plus a point at every recorded position. updatePose converts each
 * pose to drawing units, skips repeats, and appends to two growing float lists. On every change,
 * each list is copied into a fresh direct buffer. initGl must run on the GL thread before draw,
 * and draw reads MapRenderer's shared static view matrix.
 */
package com.app.layer;

import static android.opengl.GLES20.*;

import android.content.Context;

import com.app.ShaderIds;
import com.robot.gl.RobotLog;
import com.robot.gl.ShaderHelper;
import com.app.renderer.MapRenderer;
import com.melvavik.view.MapView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class TrailLayer extends BitmapSprite {
    private static final String logTag = TrailLayer.class.getSimpleName();
    private static final int vertexShaderId = ShaderIds.map_vertex;
    private static final int fragmentShaderId = ShaderIds.point_fragment;
    private int programId;
    private int positionHandle;
    private int pointSizeHandle;
    private int matrixHandle;
    /**
     * Last appended position in drawing units. Both start at 0, so a first pose that converts to
     * exactly (0,0) is not recorded.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Flat x, y, z triples, one per recorded position, with z always 0.2.
     */
    public ArrayList points;
    /**
     * Flat x, y, z triples for the strip, with z 0.3: two vertices for the first point and four
     * for each later one.
     */
    public ArrayList stripVertices;
    private float[] mvpMatrix = new float[16];
    private FloatBuffer pointVertexBuffer;
    private FloatBuffer lineVertexBuffer;

    public TrailLayer(Context context) {
        super(context);
        this.points = new ArrayList<Float>();
        this.stripVertices = new ArrayList<Float>();
    }

    /**
     * Needs a current GL context. MapRenderer calls it from onSurfaceCreated, so each new context
     * gets a new program.
     */
    public final void initGl() {
        programId = ShaderHelper.createProgram(context.getResources(), vertexShaderId, fragmentShaderId);
        positionHandle = glGetAttribLocation(programId, "aPosition");
        pointSizeHandle = glGetUniformLocation(programId, "aPointSize");
        matrixHandle = glGetUniformLocation(programId, "aMatrix");
    }

    @Override
    public final void updatePose(float[] coords) {
        RobotLog.logInfo(logTag, "pose x : " + coords[0] + ", y : " + coords[1]);
        // Scales by screenResolution / resolution; resolution is set through setResolution, which
        // MapRenderer.setMapData calls.
        float x = coords[0] * MapView.screenResolution / resolution;
        float y = coords[1] * MapView.screenResolution / resolution;
        if (x != mLastX || y != mLastY) {
            // appendStrip runs before mLastX/mLastY are updated because it takes its direction
            // from the previous point.
            appendPoint(x, y);
            appendStrip(x, y);
            mLastX = x;
            mLastY = y;
        }
    }

    private void appendPoint(float x, float y) {
        this.points.add(x);
        this.points.add(y);
        this.points.add(0.2f);

        // The whole list is copied into a new direct buffer on every append, so each update costs
        // time proportional to the trail length.
        float[] pointCoords = new float[this.points.size()];

        for (int index = 0; index < this.points.size(); ++index) {
            pointCoords[index] = (Float) this.points.get(index);
        }

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(pointCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.pointVertexBuffer = byteBuffer.asFloatBuffer();
        this.pointVertexBuffer.put(pointCoords);
        this.pointVertexBuffer.position(0);
    }

    // Extends the triangle strip with two vertices on either side of the new point,
    // perpendicular to the direction of movement.
    private void appendStrip(float x, float y) {
        // distance is non-zero because updatePose only calls this when the point moved. Example:
        // from (0,0) to (3,4) gives distance 5 and direction (0.6, 0.8). For half width h, the
        // left vertex is then (3 - 0.8h, 4 + 0.6h) and the right one (3 + 0.8h, 4 - 0.6h).
        float distance = (float)Math.sqrt(Math.pow(x - this.mLastX, 2.0D) + Math.pow(y - this.mLastY, 2.0D));
        float dirX = (x - this.mLastX) / distance;
        float dirY = (y - this.mLastY) / distance;
        float halfWidth = 1.15F * MapView.screenResolution;
        // Later segments repeat the previous point's pair, offset along the new direction, so each
        // segment's quad is square to its own direction. On the first call the direction is
        // measured from the initial (mLastX, mLastY).
        if (this.stripVertices.size() > 0) {
            float prevLeftX = this.mLastX - halfWidth * dirY;
            float prevLeftY = this.mLastY + halfWidth * dirX;
            float prevRightX = this.mLastX + halfWidth * dirY;
            float prevRightY = this.mLastY - halfWidth * dirX;
            this.stripVertices.add(prevLeftX);
            this.stripVertices.add(prevLeftY);
            this.stripVertices.add(0.3F);
            this.stripVertices.add(prevRightX);
            this.stripVertices.add(prevRightY);
            this.stripVertices.add(0.3F);
        }

        float leftX = x - halfWidth * dirY;
        float leftY = y + halfWidth * dirX;
        float rightX = x + halfWidth * dirY;
        float rightY = y - halfWidth * dirX;
        this.stripVertices.add(leftX);
        this.stripVertices.add(leftY);
        this.stripVertices.add(0.3F);
        this.stripVertices.add(rightX);
        this.stripVertices.add(rightY);
        this.stripVertices.add(0.3F);
        float[] stripCoords = new float[this.stripVertices.size()];

        for(int index = 0; index < this.stripVertices.size(); ++index) {
            stripCoords[index] = (Float) this.stripVertices.get(index);
        }

        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(stripCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.lineVertexBuffer = byteBuffer.asFloatBuffer();
        this.lineVertexBuffer.put(stripCoords);
        this.lineVertexBuffer.position(0);
    }

    public final void draw(float zoom) {
        // At least two recorded points are needed before anything is drawn.
        if (this.points.size() / 3 > 1) {
            glEnable(GL_BLEND);
            glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
            System.arraycopy(MapRenderer.viewMatrix, 0, this.mvpMatrix, 0, this.mvpMatrix.length);
            // Switches program without restoring the caller's; MapRenderer.onDrawFrame binds its
            // own program and matrix again after this call.
            glUseProgram(this.programId);
            glUniformMatrix4fv(this.matrixHandle, 1, false, this.mvpMatrix, 0);
            glEnableVertexAttribArray(this.positionHandle);
            glVertexAttribPointer(this.positionHandle, 3, GL_FLOAT, false, 0, this.lineVertexBuffer);
            // The vertex count is the list length / 3. The strip is drawn first, so the points
            // land on top of it.
            glDrawArrays(GL_TRIANGLE_STRIP, 0, this.stripVertices.size() / 3);
            glDisableVertexAttribArray(this.positionHandle);
            glEnableVertexAttribArray(this.positionHandle);
            glVertexAttribPointer(this.positionHandle, 3, GL_FLOAT, false, 0, this.pointVertexBuffer);
            // Point size is resolution / screenResolution, the inverse of the factor used in
            // updatePose, multiplied by zoom.
            glUniform1f(this.pointSizeHandle, this.resolution / MapView.screenResolution * zoom);
            glDrawArrays(GL_POINTS, 0, this.points.size() / 3);
            glDisableVertexAttribArray(this.positionHandle);
            glDisable(GL_BLEND);
        }

    }
}
