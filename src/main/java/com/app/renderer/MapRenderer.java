/*
 * Renders the map and its overlays on the GL thread, and keeps the view transform and the pose
 * editors that touch handling works on. Each frame draws, in layered order: the grid; the trail,
 * which uses its own program; the charge, position and optional navigation sprites; and, if
 * enabled, the editor fills, outlines and handles. renderLock is held by the surface-created and
 * frame callbacks and by setMapData, applyLocalData and resetItems, so map data and editor state
 * do not change halfway through a frame. The static viewMatrix, rebuilt by updateMatrix, is shared
 * with TrailLayer.draw and screenToWorld.
 */
package com.app.renderer;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.app.ShaderIds;
import com.robot.gl.RobotLog;
import com.robot.gl.ShaderHelper;
import com.app.layer.ChargeSprite;
import com.app.layer.GridMap;
import com.app.layer.NavigationSprite;
import com.app.layer.PoseEditor;
import com.app.layer.PositionLayer;
import com.app.layer.TrailLayer;
import com.melvavik.view.MapView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapRenderer implements GLSurfaceView.Renderer {
    public static final String logTag = MapRenderer.class.getSimpleName();
    private static final int vertexShaderId = ShaderIds.map_vertex;
    private static final int fragmentShaderId = ShaderIds.map_fragment;
    /**
     * Longer side of the surface in pixels, set by onSurfaceChanged.
     */
    public static int maxDimension;
    /**
     * Checked in onDrawFrame: 3 also draws the navigation sprite, and 5 draws editors' area
     * sprites instead of their shape sprites.
     */
    public int mode;
    public float zoom;
    private int programId;
    private int positionHandle;
    private int coordinateHandle;
    private int colorHandle;
    /**
     * Per-frame copy of viewMatrix that is passed to the shader.
     */
    private float[] frameMatrix;
    /**
     * Fixed pool of PoseEditor objects built in the constructor; entries are reused, never added
     * or removed by this class.
     */
    public List items;
    public ReentrantLock renderLock;
    protected int viewWidth;
    protected int viewHeight;
    private Context context;
    /**
     * Static so TrailLayer and screenToWorld can read it. It is created by the first updateMatrix
     * call, which the constructor makes.
     */
    public static float[] viewMatrix;
    public GridMap gridLayer;
    public TrailLayer trailLayer;
    public PositionLayer positionLayer;
    public ChargeSprite chargeLayer;
    public NavigationSprite navigationLayer;
    private int pointSizeHandle;
    private int matrixHandle;
    /**
     * Angle in radians, used only to rotate the pan in updateMatrix.
     */
    public static float rotation = 0.0F;
    public static float[] offset = new float[2];
    public float translateX ;
    public float translateY ;
    /**
     * Set to the map resolution by setMapData.
     */
    public float scale;
    /**
     * When true, onDrawFrame also draws the delete and corner handles of the edited editor.
     */
    public boolean selectMode;

    /**
     * Set by hitTestItem and detectPress when they hit an editor; left unchanged on a miss.
     */
    public PoseEditor selectedItem;

    public float newItemOffset ;

    /**
     * Gates all editor drawing in onDrawFrame.
     */
    public boolean itemsVisible ;
    public MapRenderer(Context context) {
        zoom = 1.0F;
        translateX = 0.0F;
        translateY = 0.0F;
        selectMode = false;
        newItemOffset = 0.0F;
        itemsVisible = false;
        frameMatrix = new float[16];
        this.context = context;
        updateMatrix();
        gridLayer = new GridMap(context);
        trailLayer = new TrailLayer(context);
        positionLayer = new PositionLayer(context);
        chargeLayer = new ChargeSprite(context);
        navigationLayer = new NavigationSprite(context);
        items = new ArrayList();

        // A fixed pool of ten editors, with index set to 0 through 9. Every loop below skips
        // editors whose activeCorner is -1.
        for(int i = 0; i < 10; ++i) {
            PoseEditor editor = new PoseEditor(context);
            editor.index = i;
            items.add(editor);
        }

        renderLock = new ReentrantLock();
    }

    /**
     * Rebuilds the static viewMatrix from zoom, translateX/Y and rotation. Call it after changing
     * any of them, because onDrawFrame and screenToWorld read only the matrix.
     */
    public final void updateMatrix() {
        if (viewMatrix == null) {
            viewMatrix = new float[16];
        }

        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.scaleM(viewMatrix, 0, zoom, zoom, 1.0F);
        // Rotates the pan by -rotation: with rotation pi/2, x becomes translateY and y becomes
        // -translateX. The matrix itself gets no rotation term.
        float x = (float)(translateX * Math.cos(rotation) + translateY * Math.sin(rotation));
        float y = (float)(-translateX * Math.sin(rotation) + translateY * Math.cos(rotation));
        // translateM multiplies on the right, so the translation gets scaled by zoom; dividing by
        // zoom cancels that. The net shift is x * screenResolution at any zoom: with zoom 2, x 10
        // and screenResolution 0.01, the matrix holds 0.05, which becomes 0.1 after scaling.
        Matrix.translateM(viewMatrix, 0, x * MapView.screenResolution / zoom, y * MapView.screenResolution / zoom, 0.0F);
    }

    /**
     * Runs on the GL thread whenever a new context is created, so the program, the trail's program
     * and every sprite texture are built again here. Holding renderLock keeps setMapData,
     * applyLocalData and resetItems on other threads waiting meanwhile.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderLock.lock();
        RobotLog.logInfo(logTag, "onSurfaceCreated");
        glClearColor(0.85490197F, 0.85882354F, 0.8901961F, 1.0F);
        programId = ShaderHelper.createProgram(context.getResources(), vertexShaderId, fragmentShaderId);
        positionHandle = glGetAttribLocation(programId, "aPosition");
        coordinateHandle = glGetAttribLocation(programId, "aCoordinate");
        colorHandle = glGetAttribLocation(programId, "aColor");
        pointSizeHandle = glGetUniformLocation(programId, "aPointSize");
        matrixHandle = glGetUniformLocation(programId, "aMatrix");
        trailLayer.initGl();
        positionLayer.loadTexture();
        chargeLayer.loadTexture();
        navigationLayer.loadTexture();
        // Each editor owns eight sprites, all uploaded here.
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            PoseEditor editor = (PoseEditor)iterator.next();
            editor.shapeSprite.loadTexture();
            editor.areaSprite.loadTexture();
            editor.outlineSprite.loadTexture();
            editor.deleteSprite.loadTexture();
            editor.bottomRightCorner.loadTexture();
            editor.bottomLeftCorner.loadTexture();
            editor.topLeftCorner.loadTexture();
            editor.topRightCorner.loadTexture();
        }

        renderLock.unlock();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        Log.e("CommonView", "CommonRenderer  onSurfaceChanged:  mWidth " + viewWidth + "   ,mHeight  " + viewHeight);
        MapView.viewHeight = height;
        MapView.viewWidth = width;
        // The viewport is a square of the longer side, centred on the surface.
        int viewport_x, viewport_y, viewport_width, viewport_height;
        // Example: 1080 x 1920 gives viewport_x (1080 - 1920) / 2 = -420 and a 1920 square, so 420
        // pixels overhang each side. A square viewport keeps map units the same size on both axes.
        if (width >= height) {
            viewport_x = 0;
            viewport_y = (height - width) / 2;
            viewport_width = width;
            viewport_height = width;
            // viewMaxOutLine, viewWidth and viewHeight are what screenToWorld uses to undo this
            // offset.
            MapView.viewMaxOutLine = width;
            maxDimension = width;
        } else {
            viewport_x = (width - height) / 2;
            viewport_y = 0;
            viewport_width = height;
            viewport_height = height;
            MapView.viewMaxOutLine = height;
            maxDimension = height;
        }
        RobotLog.logInfo(logTag, "onSurfaceChanged width : " + width + ", height : " + height);
        glViewport(viewport_x, viewport_y, viewport_width, viewport_height);

    }
    @Override
    public void onDrawFrame(GL10 gl) {
        renderLock.lock();
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        // Copied once per frame so both uniform uploads below use the same matrix.
        System.arraycopy(viewMatrix, 0, frameMatrix, 0, frameMatrix.length);
        glUseProgram(programId);
        glUniformMatrix4fv(matrixHandle, 1, false, frameMatrix, 0);
        gridLayer.draw(positionHandle, coordinateHandle);
        trailLayer.draw(zoom);
        // TrailLayer.draw switched to its own program, so this program and its matrix are bound
        // again before the remaining sprites.
        glUseProgram(programId);
        glUniformMatrix4fv(matrixHandle, 1, false, frameMatrix, 0);
        chargeLayer.draw(positionHandle, coordinateHandle);
        positionLayer.draw(positionHandle, coordinateHandle);
        if (mode == 3) {
            navigationLayer.draw(positionHandle, coordinateHandle);
        }

        Iterator iterator;
        PoseEditor editor;
        if (itemsVisible) {
            // Fills are drawn in a first pass and outlines in a second, so every outline lands
            // over every fill.
            iterator = items.iterator();

            while(iterator.hasNext()) {
                editor = (PoseEditor)iterator.next();
                if (editor.activeCorner != -1) {
                    if (mode == 5) {
                        editor.areaSprite.draw(positionHandle, coordinateHandle);
                    } else {
                        editor.shapeSprite.draw(positionHandle, coordinateHandle);
                    }
                }
            }

            iterator = items.iterator();

            while(iterator.hasNext()) {
                editor = (PoseEditor)iterator.next();
                if (editor.activeCorner != -1) {
                    editor.outlineSprite.drawLines(positionHandle, colorHandle, pointSizeHandle, zoom);
                }
            }


            if (selectMode) {
                iterator = items.iterator();

                // Only the first active editor being edited gets its handles drawn.
                do {
                    // No active edited editor exists. The lock must be released on this early
                    // return, or other threads calling setMapData, applyLocalData or resetItems
                    // would block forever.
                    if (!iterator.hasNext()) {
                        renderLock.unlock();
                        return;
                    }

                    editor = (PoseEditor)iterator.next();
                } while(editor.activeCorner == -1 || !editor.isEdited);

                editor.deleteSprite.draw(positionHandle, coordinateHandle);
                // Corner handles are drawn only for poseType 1; the delete handle is drawn for any
                // type.
                if (editor.poseType == 1) {
                    editor.topLeftCorner.draw(positionHandle, coordinateHandle);
                    editor.bottomLeftCorner.draw(positionHandle, coordinateHandle);
                    editor.bottomRightCorner.draw(positionHandle, coordinateHandle);
                    editor.topRightCorner.draw(positionHandle, coordinateHandle);
                }
            }
        }

        renderLock.unlock();
    }

    /**
     * Passes the map to the grid and the resolution to every layer and editor under one lock, so
     * no frame draws with a mix of old and new resolutions. TrailLayer uses this resolution to
     * scale incoming poses.
     */
    public final void setMapData(int mapWidth, int mapHeight, float x1, float y1, float x2, float y2, float resolution, byte[] mapData) {
        renderLock.lock();
        gridLayer.updateGlobalMap(mapWidth, mapHeight, x1, y1, x2, y2, resolution, mapData);
        trailLayer.setResolution(resolution);
        positionLayer.setResolution(resolution);
        chargeLayer.setResolution(resolution);
        navigationLayer.setResolution(resolution);
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            PoseEditor editor = (PoseEditor)iterator.next();
            editor.resolution = resolution;
        }

        scale = resolution;
        renderLock.unlock();
    }

    // Each 5-byte record holds a short x, a short y and a byte cell value.
    public final void applyLocalData(byte[] data) {
        renderLock.lock();
        GridMap gridMap = this.gridLayer;
        // Number of whole 5-byte records.
        int byteSize = data.length / 5;
        RobotLog.logInfo(GridMap.TAG, "updateLocalMap -> localData length : " + data.length);
        // Native byte order means the shorts are read in the device's own order.
        ByteBuffer buffer = ByteBuffer.allocateDirect(byteSize * 5).order(ByteOrder.nativeOrder());
        buffer.put(data).position(0);
        for (int i = 0; i < byteSize; ++i) {
            short cellX = buffer.getShort();
            short cellY = buffer.getShort();
            byte value = buffer.get();
            // Four bytes per cell, row-major: cellX 3 and cellY 2 with gridWidth 100 give 3*4 +
            // 2*400 = 812. The check below drops records whose three bytes would fall outside
            // gridData.
            int offset = cellX * 4 + cellY * (gridMap.gridWidth * 4);
            if (offset + 2 < gridMap.gridData.length && offset >= 0) {
                // Each sign of value writes its own fixed three-byte triple; the fourth byte of
                // the cell is left as is.
                if (value > 0) {
                    // A positive value overwrites only when all three bytes differ from the listed
                    // triple.
                    if (gridMap.gridData[offset] != -27 &&
                            gridMap.gridData[offset + 1] != -23 &&
                            gridMap.gridData[offset + 2] != -1) {
                        gridMap.gridData[offset] = -11;
                        gridMap.gridData[offset + 1] = -13;
                        gridMap.gridData[offset + 2] = -1;
                    }
                } else if (value == 0) {
                    gridMap.gridData[offset] = -38;
                    gridMap.gridData[offset + 1] = -37;
                    gridMap.gridData[offset + 2] = -29;
                } else {
                    gridMap.gridData[offset] = 123;
                    gridMap.gridData[offset + 1] = -121;
                    gridMap.gridData[offset + 2] = -85;
                }
                // Set for every in-range record, including positive ones that left the cell
                // unchanged.
                gridMap.isDataChanged = true;
            }
        }
        // The bitmap is rebuilt once after all records, not once per record.
        gridMap.updateBitmap(gridMap.gridWidth, gridMap.gridHeight, gridMap.gridData);
        renderLock.unlock();
    }

    public static void onVWallResult() {
    }

    public final void resetItems() {
        renderLock.lock();
        Iterator iterator = items.iterator();
        while(iterator.hasNext()) {
            PoseEditor editor = (PoseEditor)iterator.next();
            // Marks every editor unused. newItemOffset goes back to 0 with it.
            editor.activeCorner = -1;
        }

        newItemOffset = 0.0F;
        renderLock.unlock();
    }

    /**
     * Returns the handle index hit on the first active editor being edited, or -1. Only such
     * editors are tested, with a radius of 0.1 in the units of pose. For a line editor (poseType
     * 2), 0 and 1 are its end points and 5 is its delete handle; other types defer to
     * findTouchedCorner. On a hit, the editor becomes selectedItem and is flagged isRecognized.
     */
    public final int hitTestItem(float x, float y) {
        int resultIndex = -1;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            PoseEditor item = (PoseEditor)iterator.next();
            if (item.activeCorner != -1) {
                if (!item.isEdited) continue;

                if (item.poseType == 2) {
                    // Reset for each editor so a result cannot carry over from a previous one.
                    resultIndex = -1;
                    for (int i = 0; i < 3; ++i) {
                        if (i == 2) {
                            // Index 2 is the delete handle, offset from the line's midpoint.
                            float deleteX = (item.pose[0] + item.pose[2]) / 2.0F - 30.0F * item.offsetX;
                            float deleteY = (item.pose[1] + item.pose[3]) / 2.0F + 30.0F * item.offsetY;
                            if (Math.sqrt(Math.pow(deleteX - x, 2.0D) + Math.pow(deleteY - y, 2.0D)) < 0.1F) {
                                // Touching delete on an editor that was never initialized also
                                // frees its pool slot by setting activeCorner to -1.
                                if (!item.isInitialized) {
                                    item.isEdited = false;
                                    item.activeCorner = -1;
                                }
                                RobotLog.logInfo(PoseEditor.TAG, "isInLineCircle delete");
                                resultIndex = 5;
                                break;
                            }
                        } else {
                            // i of 0 and 1 read pose[0..1] and pose[2..3], the two end points.
                            float lineX = item.pose[i * 2];
                            float lineY = item.pose[i * 2 + 1];
                            if (Math.sqrt(Math.pow(lineX - x, 2.0D) + Math.pow(lineY - y, 2.0D)) < 0.1F) {
                                item.editCornerId = i;
                                RobotLog.logInfo(PoseEditor.TAG, "isInLineCircle mEditLineCornerId : " + item.editCornerId);
                                resultIndex = item.editCornerId;
                                break;
                            }
                        }
                    }
                } else {
                    resultIndex = item.findTouchedCorner(x, y);
                }

                // Negative means no hit on this editor, so the search moves on to the next one.
                if (resultIndex < 0) continue;

                selectedItem = item;
                selectedItem.isRecognized = true;
                return resultIndex;
            }
        }

        return -1;
    }

    /**
     * Clears the edit state of every active editor, then marks the first one under the point as
     * edited and selected. Later editors are still cleared but not tested. Returns whether any
     * editor was hit.
     */
    public final boolean detectPress(float x, float y) {
        boolean pressed = false;
        Iterator iterator = items.iterator();
        while(iterator.hasNext()) {
            PoseEditor editor = (PoseEditor)iterator.next();
            if (editor.activeCorner != -1) {
                editor.editCornerId = -1;
                editor.isEdited = false;
                if (pressed) {
                    continue;
                }

                // Line through the two end points as a*x + b*y + c = 0.
                float lineA = editor.pose[3] - editor.pose[1];
                float lineB = editor.pose[0] - editor.pose[2];
                float lineConstant = editor.pose[2] * editor.pose[1] - editor.pose[0] * editor.pose[3];
                float lineDot = lineA * x + lineB * y;
                boolean isPointOnLine = false;
                if (editor.poseType == 2) {
                    // The distance from the point to the infinite line must be under 0.1; the next
                    // test bounds the point along the line. Example: for ends (0,0) and (1,0) and
                    // point (0.5, 0.05), a is 0, b is -1, c is 0, and the distance is 0.05.
                    if (Math.abs(lineConstant + lineDot) / Math.sqrt(lineA * lineA + lineB * lineB) < 0.1F) {
                        float lineLength = (float)Math.sqrt(Math.pow(editor.pose[2] - editor.pose[0], 2.0D)
                                + Math.pow(editor.pose[3] - editor.pose[1], 2.0D));
                        // The point passes if its distances to the two ends sum to less than
                        // sqrt(L^2 + 0.01) + 0.1, which reaches slightly past each end. Continuing
                        // the example: 0.5025 + 0.5025 = 1.005, which is less than 1.005 + 0.1.
                        if ((float)Math.sqrt(Math.pow(x - editor.pose[0], 2.0D) + Math.pow(y - editor.pose[1], 2.0D))
                                + (float)Math.sqrt(Math.pow(x - editor.pose[2], 2.0D) + Math.pow(y - editor.pose[3], 2.0D))
                                < Math.sqrt(lineLength * lineLength + 0.010000001F) + 0.1F) {
                            isPointOnLine = true;
                        }
                    }
                } else if (x >= editor.pose[0] - 1.0E-4F && y <= editor.pose[1] + 1.0E-4F && x <= editor.pose[4] + 1.0E-4F && y >= editor.pose[5] - 1.0E-4F) {
                    // Reached for non-line editors when the point lies inside the box from
                    // pose[0..1] (smallest x, largest y) to pose[4..5], widened by 1e-4 on each
                    // side.
                    isPointOnLine = true;
                }

                if (isPointOnLine) {
                    pressed = true;
                    editor.isEdited = true;
                    selectedItem = editor;
                }

                RobotLog.logInfo(logTag, "detectPressPoint index : " + editor.index + ", mIsEdit : " + editor.isEdited);
            }
        }

        return pressed;
    }

    /**
     * Moves only the first active, edited rectangle editor (poseType 1) horizontally beside the
     * touch point, keeping its width and its y values. Returns true if it moved one.
     */
    public final boolean moveSelected(float[] touchPoint) {
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            PoseEditor editor = (PoseEditor)iterator.next();
            if (editor.activeCorner == -1 || !editor.isEdited || editor.poseType != 1) {
                continue;
            }

            float[] pose = editor.pose;
            float width = pose[4] - pose[0];
            editor.touchPoint = touchPoint;
            // Corners 1 or 2 put the rectangle's left edge 9 * screenResolution to the right of
            // the touch; 3 or 4 put its right edge that far to the left. Any other index returns
            // false without checking further editors. Example: with touch x 2, screenResolution
            // 0.05 and width 1, corner 1 gives pose[0] 2.45 and pose[4] 3.45.
            int corner = editor.getNearestCornerIndex(pose);
            if (corner == 1 || corner == 2) {
                pose[0] = touchPoint[0] + MapView.screenResolution * 9.0F;
                pose[2] = touchPoint[0] + MapView.screenResolution * 9.0F;
                pose[4] = touchPoint[0] + MapView.screenResolution * 9.0F + width;
                pose[6] = touchPoint[0] + MapView.screenResolution * 9.0F + width;
            } else if (corner == 3 || corner == 4) {
                pose[0] = touchPoint[0] - MapView.screenResolution * 9.0F - width;
                pose[2] = touchPoint[0] - MapView.screenResolution * 9.0F - width;
                pose[4] = touchPoint[0] - MapView.screenResolution * 9.0F;
                pose[6] = touchPoint[0] - MapView.screenResolution * 9.0F;
            } else {
                return false;
            }

            // pose is the editor's own array, changed in place; updateRectSprites then moves its
            // sprites to match.
            editor.pose = pose;
            editor.updateRectSprites(pose);
            return true;
        }

        return false;
    }

    /**
     * Converts a touch position in view pixels to map coordinates by undoing the centred square
     * viewport and then applying the inverse of viewMatrix. The z and w terms place the point on
     * the z = 0 plane.
     */
    public static float[] screenToWorld(float screenX, float screenY) {
        // Adds the half overhang from onSurfaceChanged before normalising to -1..1; y is flipped
        // because screen y grows downward. Example: width 1080 with a 1920 square and screenX 540
        // gives (420 + 540) / 1920 * 2 - 1 = 0, the centre.
        float ndcX = 2.0F * ((MapView.viewMaxOutLine - MapView.viewWidth) / 2.0F + screenX) / MapView.viewMaxOutLine - 1.0F;
        float ndcY = 1.0F - 2.0F * ((MapView.viewMaxOutLine - MapView.viewHeight) / 2.0F + screenY) / MapView.viewMaxOutLine;
        float z = 0.0F;
        float w = 1.0F;
        float[] inverse = new float[16];
        Matrix.invertM(inverse, 0, viewMatrix, 0);
        // No divide by w is done: updateMatrix builds only scale and translation, so w stays 1.
        float worldX = inverse[0] * ndcX + inverse[4] * ndcY + inverse[8] * z + inverse[12] * w;
        float worldY = inverse[1] * ndcX + inverse[5] * ndcY + inverse[9] * z + inverse[13] * w;
        return new float[]{worldX, worldY};
    }


}
