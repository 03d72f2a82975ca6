/*
 * Shows a robot map on an OpenGL ES 2 surface drawn by MapRenderer, and redraws only when
 * requestRender is called after a change. Byte payloads from outside (the global map, navigation
 * point, cover path segments and charge pose) are decoded in native byte order and written into
 * the renderer's layers, mostly while holding renderLock so the render thread does not read a
 * half-updated layer. One finger pans and a pinch zooms; when isEdit is set, cleanModel 3 places a
 * navigation point with a quick tap, and cleanModels 4 and 5 drag and resize the wall items in
 * renderer.items. Items whose activeCorner is -1 are free slots: updateVWallData fills them and
 * getSettingVWallData reads the occupied ones back in map units. The static view size used by the
 * tap conversion is recorded at the end of each updateGlobalMap.
 */
package com.melvavik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.app.layer.GridMap;
import com.app.layer.PoseEditor;
import com.app.layer.TrailLayer;
import com.app.renderer.MapRenderer;
import com.melvavik.data.DataInflater;
import com.melvavik.data.MapHead;
import com.robot.gl.Md5Util;
import com.robot.gl.RobotLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

@SuppressLint({"NewApi"})
public class MapView extends GLSurfaceView implements SurfaceHolder.Callback {
    public static final String tag = MapView.class.getSimpleName();

    // Screen size in pixels from the display metrics, stored statically, so each newly constructed
    // view overwrites the values for all.
    public static int screenHeight;
    public static float screenResolution;
    public static int screenWidth;

    // Raised after each pinch zoom step; after the static initializer, nothing in this class
    // lowers it again.
    public static boolean pinchChanged;
    // Listeners are optional: every call in this class checks for null first, so an unset listener
    // just skips its callback.
    private MapDataParseListener mapDataListener;
    private RobotPoseDetectListener robotPoseListener;
    private DeleteVWallRectListener deleteVWallListener;

    // Chooses what editing gestures do: 3 places a navigation point on a quick tap, 4 and 5
    // hit-test and drag wall items, and 4 also reports a finished move on release. Any other value
    // leaves only panning and zooming.
    private int cleanModel;
    // Every editing gesture needs this flag; when it is false, all modes only pan and zoom.
    private boolean isEdit;
    // Finger position of the previous event, not of the original press: each single-finger move
    // replaces it, so every move applies only the delta since the last event.
    private PointF downPoint;
    // Press time, compared with the release time to detect a tap shorter than 100 ms; both times
    // are zeroed on release.
    private long downTime;
    // MD5 of the last inflated global map payload; clearMap empties it so the next payload is
    // applied even if unchanged.
    private String globalMapMd5;
    private PointF movePoint;
    public String mapKey;
    public MapRenderer renderer;
    // Pinch finger pairs: the start pair holds the previous sample and each move copies the new
    // pair into it, so zoom compounds step by step.
    private PointF pinchStartA;
    private PointF pinchMoveA;
    private PointF pinchStartB;
    private PointF pinchMoveB;
    private Rect visibleRect;

    // View size in pixels, written from the global visible rect at the end of updateGlobalMap and
    // read by the navigation tap conversion, so a tap before any map payload uses whatever an
    // earlier call left, zero at first.
    public static int viewWidth;
	public static int viewHeight;
	// Read by the navigation tap conversion as the side of a square viewport in which the view is
	// centered.
	public static int viewMaxOutLine;
    // 0 when idle, 1 after a single-finger press, 2 after a second finger lands; moves are handled
    // only in states 1 and 2.
    public int touchState = 0;
    private long upTime;

    static {
    	MapView.pinchChanged = false;
    }

    public MapView(final Context context) {
        super(context);
        this.touchState = 0;
        this.downTime = 0L;
        this.upTime = 0L;
        this.isEdit = false;

        this.setBackgroundColor(Color.argb(255, 218, 219, 227));

        final DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Example: xdpi 320 gives 1 / 320 * 1.8 = 0.005625. World coordinates are multiplied by
        // renderer.scale and divided by this value to get map units, both for a tapped navigation
        // point and for wall data.
        MapView.screenResolution = 1 / dm.xdpi* 1.8f;
        RobotLog.logInfo("CommonView", "dm.xdpi : " + dm.xdpi + ", mScreenResolution : " + MapView.screenResolution );
        
        MapView.screenWidth = dm.widthPixels;
        MapView.screenHeight = dm.heightPixels;
        this.downPoint = new PointF(0.0f, 0.0f);
        this.movePoint = new PointF(0.0f, 0.0f);
        this.pinchStartA = new PointF(0.0f, 0.0f);
        this.pinchMoveA = new PointF(0.0f, 0.0f);
        this.pinchStartB = new PointF(0.0f, 0.0f);
        this.pinchMoveB = new PointF(0.0f, 0.0f);
        this.globalMapMd5 = "";
        this.mapKey = "";
        // OpenGL ES 2 with 8 bits per RGBA channel, a 16-bit depth buffer and no stencil; the
        // surface format matches that 8-bit alpha config.
        this.setEGLContextClientVersion(2);
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.getHolder().setFormat(PixelFormat.RGBA_8888);
        this.setZOrderOnTop(true);
        this.setZOrderMediaOverlay(true);
        this.renderer = new MapRenderer(context);
        this.setRenderer(this.renderer);
        // Items stay hidden until updateGlobalMap receives a map with data.
        this.setItemsVisible(false);
        // With RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender, which is why the
        // state changes below end with that call.
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Starts at zoom 1 with no pan or rotation; updateMatrix rebuilds the view matrix from
        // these fields, and later changes to them are followed by another updateMatrix.
        this.renderer.zoom = 1.0f;
        this.renderer.translateX = 0.0f;
        this.renderer.translateY = 0.0f;
        MapRenderer.rotation = 0.0f;
        this.renderer.updateMatrix();
    }

    public void setRobotPoseDetectListener(RobotPoseDetectListener robotPoseDetectListener) {
		this.robotPoseListener = robotPoseDetectListener;
	}
    
    public void setDeleteVWallRectListener(DeleteVWallRectListener listener) {
        this.deleteVWallListener = listener;
    }
    
    public void setMapDataParseListener(MapDataParseListener listener) {
		this.mapDataListener = listener;
	}

    // A map counts as present once the grid layer has a positive width and height.
    public final boolean hasMapData() {
        final GridMap gridLayer = this.renderer.gridLayer;
        return gridLayer.gridWidth > 0 && gridLayer.gridHeight > 0;
    }

    // Always returns true, so the view keeps receiving the rest of each gesture. After any action,
    // handled or not, the view matrix is rebuilt and a frame is requested.
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // getAction keeps the pointer index bits, so a second finger landing arrives as
        // ACTION_POINTER_2_DOWN, while cancels and other pointer ups reach default.
        switch (motionEvent.getAction()) {
        	case MotionEvent.ACTION_DOWN: {
                this.touchState = 1;
                this.downPoint.set(motionEvent.getX(), motionEvent.getY());
                this.downTime = motionEvent.getEventTime();
                RobotLog.logInfo(tag, "mIsEdit : " + this.isEdit);
                // Editing presses convert only single-finger positions to world coordinates; in
                // modes 4 and 5 they decide whether the following moves drag an item (selectMode)
                // or pan the map.
                if (this.isEdit && motionEvent.getPointerCount() == 1) {
                    float[] array = MapRenderer.screenToWorld(motionEvent.getX(), motionEvent.getY());
                    if (this.cleanModel == 4 || this.cleanModel == 5) {
                    	
                        // A result of 5 on an already initialized selected item also asks
                        // deleteVWallListener to delete that item's poseId, and the check below
                        // still switches selectMode on.
                        int inInCircle = this.renderer.hitTestItem(array[0], array[1]);
                        RobotLog.logInfo(tag, "inInCircle : " + inInCircle);
                        if (inInCircle == 5 && this.renderer.selectedItem.isInitialized && deleteVWallListener != null) {
                            deleteVWallListener.onDeleteRect(this.renderer.selectedItem.poseId);
                        }
                        if (inInCircle >= 0) {
                            this.renderer.selectMode = true;
                        }
                        else {
                            final float x = array[0];
                            final float y = array[1];
                            this.renderer.selectMode = this.renderer.detectPress(x, y);
                        }
                    }
                    break;
                }
                break;
            }
            // After the mode-specific work, the release falls through to default, which resets
            // touchState to 0.
            case MotionEvent.ACTION_UP: {
                this.upTime = motionEvent.getEventTime();
                if (this.cleanModel == 3 && this.isEdit) {

                    // A tap must be released within 100 ms of the press with one pointer; longer
                    // presses count as pans and place nothing.
                    if (this.upTime - this.downTime < 100L && motionEvent.getPointerCount() == 1 ) {
                        final float tapX = motionEvent.getX();
                        final float tapY = motionEvent.getY();
                        
                        final MapRenderer renderer = this.renderer;
                        // Holds the render lock so the render thread never draws navigationLayer while
                        // its pose is being replaced.
                        renderer.renderLock.lock();
                        // screen position to normalized coordinates of the square viewport
                		final float ndcX = (tapX + (viewMaxOutLine - viewWidth) / 2.0f) / viewMaxOutLine * 2.0f - 1.0f;
                		// The y axis is flipped because screen y grows downward. Example:
                		// viewMaxOutLine 1000, viewHeight 800 and tapY 400 give 1 - (400 + 100) /
                		// 1000 * 2 = 0.
                		final float ndcY = 1.0f - (tapY + (viewMaxOutLine - viewHeight) / 2.0f) / viewMaxOutLine * 2.0f;
                		RobotLog.logInfo(MapRenderer.logTag, "coverNavigationPoint: GlobalView.mViewMaxOutLine" + MapView.viewMaxOutLine + " ,GlobalView.mViewWidth="+MapView.viewWidth+" ,GlobalView.mViewHeight="+MapView.viewHeight);
                		final float[] inverse = new float[16];
                        // Inverting the view matrix maps the normalized point back to world space
                        // with z 0 and w 1, so only columns 0, 1 and 3 contribute.
                        Matrix.invertM(inverse, 0, MapRenderer.viewMatrix, 0);
                        final float worldX = inverse[0] * ndcX + inverse[4] * ndcY + 0.0f * inverse[8] + 1.0f * inverse[12];
                        final float worldY = ndcX * inverse[1] + ndcY * inverse[5] + 0.0f * inverse[9] + 1.0f * inverse[13];
                        
                        // World to map units uses the same scale / screenResolution factor as
                        // getSettingVWallData; the heading is fixed at pi/2, as in
                        // updateNavigationPoint.
                        final float[] point = new float[]{worldX * renderer.scale / MapView.screenResolution, worldY * renderer.scale / MapView.screenResolution, 1.5707964f};
                        renderer.navigationLayer.updatePose(point);
                        renderer.renderLock.unlock();
                         
                        requestRender();
                    }
                    
                }
                else if (this.cleanModel == 4 && this.isEdit) {
                    // In mode 4, a release with selectMode on calls moveSelected with
                    // MapRenderer.offset, and robotPoseListener.onDetected fires only when that
                    // returns true.
                    if (this.renderer.selectMode && this.renderer.moveSelected(MapRenderer.offset) && robotPoseListener != null) {
                        robotPoseListener.onDetected();
                    }
                }
                // Zeroing both times means the next tap is timed from a fresh press only.
                this.downTime = 0L;
                this.upTime = 0L;
            }
            // Also reached when ACTION_UP falls through, and by cancels and non-primary pointer
            // ups; lifting one finger of a pinch therefore stops all moves until the next
            // ACTION_DOWN.
            default: {
                this.touchState = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.touchState == 1) {
                    if (motionEvent.getPointerCount() == 1) {
                        this.movePoint.set(motionEvent.getX(), motionEvent.getY());

                        // Moves drag the selected item only in modes 4 or 5 with editing on and
                        // after a press set selectMode; otherwise the same move pans the map.
                        if ((this.cleanModel == 4 || this.cleanModel == 5) && this.isEdit && this.renderer.selectMode) {
                            final float[] downWorld = MapRenderer.screenToWorld(this.downPoint.x, this.downPoint.y);
                            final float[] moveWorld = MapRenderer.screenToWorld(this.movePoint.x, this.movePoint.y);
                            final MapRenderer renderer = this.renderer;
                            if (renderer.selectedItem != null) {
                                // Marks the item as touched; hasSettingVWall reports only occupied
                                // items that carry this flag.
                                renderer.selectedItem.isRecognized = true;
                                RobotLog.logInfo(MapRenderer.logTag, "editAreaMap getEditCornerId() : " + renderer.selectedItem.editCornerId);
                                // An editCornerId of 0 or above drags one end or corner; a
                                // negative id moves the whole item.
                                if (renderer.selectedItem.editCornerId >= 0) {
                                    final PoseEditor editor = renderer.selectedItem;
                                    final float[] pose = editor.pose;
                                    // poseType 2 is a line whose ends are pose[0..1] and
                                    // pose[2..3]; any other type is a rectangle of four corners in
                                    // pose[0..7].
                                    if (editor.poseType == 2) {
                                        if (editor.editCornerId == 0) {
                                            pose[0] += moveWorld[0] - downWorld[0];
                                            pose[1] += moveWorld[1] - downWorld[1];
                                            // Ends closer than 0.2 are pushed back to exactly 0.2
                                            // along the line. atan covers only half a circle, so
                                            // the x comparison picks the side. Example: fixed end
                                            // (0, 0) and dragged end at (0.1, 0) give distance 0.1
                                            // and angle 0, and since pose[0] > pose[2] the end
                                            // becomes (0.2, 0).
                                            if (Math.sqrt(Math.pow(pose[2] - pose[0], 2.0) + Math.pow(pose[3] - pose[1], 2.0)) < 0.2f) {
                                                final float angle = (float)Math.atan((pose[1] - pose[3]) / (pose[0] - pose[2]));
                                                if (pose[0] > pose[2]) {
                                                    pose[0] = pose[2] + 0.2f * (float)Math.cos(angle);
                                                    pose[1] = pose[3] + 0.2f * (float)Math.sin(angle);
                                                } 
                                                else {
                                                    pose[0] = pose[2] - 0.2f * (float)Math.cos(angle);
                                                    pose[1] = pose[3] - 0.2f * (float)Math.sin(angle);
                                                }
                                            }
                                        } 
                                        else if (editor.editCornerId == 1) {
                                            pose[2] += moveWorld[0] - downWorld[0];
                                            pose[3] += moveWorld[1] - downWorld[1];
                                            // Same minimum length rule with the roles swapped: the
                                            // second end moves and the first stays fixed.
                                            if (Math.sqrt(Math.pow(pose[2] - pose[0], 2.0) + Math.pow(pose[3] - pose[1], 2.0)) < 0.2f) {
                                                final float angle = (float)Math.atan((pose[1] - pose[3]) / (pose[0] - pose[2]));
                                                if (pose[2] > pose[0]) {
                                                    pose[2] = pose[0] + 0.2f * (float)Math.cos(angle);
                                                    pose[3] = pose[1] + 0.2f * (float)Math.sin(angle);
                                                } 
                                                else {
                                                    pose[2] = pose[0] - 0.2f * (float)Math.cos(angle);
                                                    pose[3] = pose[1] - 0.2f * (float)Math.sin(angle);
                                                }
                                            }
                                        }
                                        editor.updateLinePose(pose);
                                    } 
                                    else {
                                        if (editor.editCornerId == 0) {
                                            pose[0] += moveWorld[0] - downWorld[0];
                                            // When the dragged corner comes within 0.2 of the
                                            // opposite corner on an axis, it is set exactly 0.2
                                            // away on its own side. Example: pose[4] 2.0 and a new
                                            // pose[0] of 1.9 give pose[0] 1.8. Each corner case
                                            // then copies its new x and y into the two
                                            // neighbouring corners.
                                            if (Math.abs(pose[4] - pose[0]) <= 0.2f) {
                                                pose[0] = pose[4] - 0.2f;
                                            }
                                            pose[1] += moveWorld[1] - downWorld[1];
                                            if (Math.abs(pose[5] - pose[1]) <= 0.2f) {
                                                pose[1] = pose[5] + 0.2f;
                                            }
                                            pose[2] = pose[0];
                                            pose[7] = pose[1];
                                        } 
                                        else if (editor.editCornerId == 1) {
                                            pose[2] += moveWorld[0] - downWorld[0];
                                            if (Math.abs(pose[6] - pose[2]) <= 0.2f) {
                                                pose[2] = pose[6] - 0.2f;
                                            }
                                            pose[3] += moveWorld[1] - downWorld[1];
                                            if (Math.abs(pose[7] - pose[3]) <= 0.2f) {
                                                pose[3] = pose[7] - 0.2f;
                                            }
                                            pose[0] = pose[2];
                                            pose[5] = pose[3];
                                        }
                                        else if (editor.editCornerId == 2) {
                                            pose[4] += moveWorld[0] - downWorld[0];
                                            if (Math.abs(pose[4] - pose[0]) <= 0.2f) {
                                                pose[4] = pose[0] + 0.2f;
                                            }
                                            pose[5] += moveWorld[1] - downWorld[1];
                                            if (Math.abs(pose[5] - pose[1]) <= 0.2f) {
                                                pose[5] = pose[1] - 0.2f;
                                            }
                                            pose[3] = pose[5];
                                            pose[6] = pose[4];
                                        } 
                                        else if (editor.editCornerId == 3) {
                                            pose[6] += moveWorld[0] - downWorld[0];
                                            if (Math.abs(pose[6] - pose[2]) <= 0.2f) {
                                                pose[6] = pose[2] + 0.2f;
                                            }
                                            pose[7] += moveWorld[1] - downWorld[1];
                                            if (Math.abs(pose[3] - pose[7]) <= 0.2f) {
                                                pose[7] = pose[3] + 0.2f;
                                            }
                                            pose[4] = pose[6];
                                            pose[1] = pose[7];
                                        }
                                        editor.updateRectSprites(pose);
                                    }
                                } 
                                else {
                                    // Whole-item drag: a line shifts both ends, while a rectangle
                                    // is rebuilt from shifted corners 0 and 2, which restores the
                                    // shared x and y of the other two corners.
                                    final PoseEditor editor = renderer.selectedItem;
                                    final float[] pose = editor.pose;
                                    if (editor.poseType == 2) {
                                        pose[0] += moveWorld[0] - downWorld[0];
                                        pose[1] += moveWorld[1] - downWorld[1];
                                        pose[2] += moveWorld[0] - downWorld[0];
                                        pose[3] += moveWorld[1] - downWorld[1];
                                        editor.updateLinePose(pose);
                                    }
                                    else {
                                        final float startX = pose[0] + (moveWorld[0] - downWorld[0]);
                                        final float startY = pose[1] + (moveWorld[1] - downWorld[1]);
                                        final float endX = pose[4] + (moveWorld[0] - downWorld[0]);
                                        final float endY = pose[5] + (moveWorld[1] - downWorld[1]);
                                        pose[0] = startX;
                                        pose[1] = startY;
                                        pose[2] = startX;
                                        pose[3] = endY;
                                        pose[4] = endX;
                                        pose[5] = endY;
                                        pose[6] = endX;
                                        pose[7] = startY;
                                        editor.updateRectSprites(pose);
                                    }
                                }
                            }
                        } 
                        else {
                            // Pan moves the map by a third of the finger movement, with y negated
                            // because screen y grows downward. Example: a 30 px drag right and
                            // down adds 10 to translateX and -10 to translateY.
                            final PointF downPoint = this.downPoint;
                            final PointF movePoint = this.movePoint;
                            float translateX = movePoint.x - downPoint.x;
                            float translateY = movePoint.y - downPoint.y;
                            this.renderer.translateX += translateX / 3.0f;
                            this.renderer.translateY += -translateY / 3.0f;
                        }
                        // Advancing the reference point makes the next move, whether pan or item
                        // drag, use only its own delta; without it, each move would reapply the
                        // whole distance since the press.
                        this.downPoint.set(this.movePoint.x, this.movePoint.y);
                    }
                } 
                else if (this.touchState == 2 && motionEvent.getPointerCount() == 2 ) {
                    this.pinchMoveA.set(motionEvent.getX(0), motionEvent.getY(0));
                    this.pinchMoveB.set(motionEvent.getX(1), motionEvent.getY(1));
                    
                    float distance = MapView.distance(this.pinchStartA, this.pinchStartB);
                    // Zoom is multiplied by the square root of the change in finger spacing since
                    // the last sample, which softens the gesture. Example: spacing from 100 to 144
                    // px gives ratio 1.44 and multiplies zoom by 1.2. The result is then held
                    // within 0.25 to 2.5.
                    final float ratio = MapView.distance(this.pinchMoveA, this.pinchMoveB) / distance;
                    // A ratio of 0, with both fingers on one point, is skipped so zoom is not
                    // multiplied by 0.
                    if (0.0f != ratio) {
                        this.renderer.zoom *= (float)Math.sqrt(ratio);
                    }
                    if (this.renderer.zoom > 2.5f) {
                    	this.renderer.zoom = 2.5f;
                    }
                    if (this.renderer.zoom < 0.25f) {
                        this.renderer.zoom = 0.25f;
                    }
                    this.pinchStartA.set(this.pinchMoveA.x, this.pinchMoveA.y);
                    this.pinchStartB.set(this.pinchMoveB.x, this.pinchMoveB.y);
                    MapView.pinchChanged = true;
                }
                break;
            }
            // A second finger switches to pinch state and records the starting pair; as the last
            // case, it leaves the switch and reaches the matrix update.
            case MotionEvent.ACTION_POINTER_2_DOWN: {
                this.touchState = 2;
                this.pinchStartA.set(motionEvent.getX(0), motionEvent.getY(0));
                this.pinchStartB.set(motionEvent.getX(1), motionEvent.getY(1));
            }
        }
        this.renderer.updateMatrix();
        this.requestRender();
        return true;
    }

    // Skips any payload whose MD5 matches the last one. The hash is stored once inflated, so a
    // payload that fails to inflate is applied if it is sent again unchanged.
    public final void updateGlobalMap(final byte[] mapData) {
        // Fewer than 2 bytes are rejected up front, because the log after parsing reads mapData[0]
        // and mapData[1].
        if (mapData == null || mapData.length < 2) {
            RobotLog.logError(tag, "updateGlobalMap mapData too short");
            return;
        }

        final String md5 = Md5Util.md5(mapData);

        if (TextUtils.equals(md5, globalMapMd5)) {
            RobotLog.logInfo(tag,"updateGlobalMap has the same data Md5");
            return;
        }
        
        RobotLog.logInfo(tag, "updateGlobalMap mapData.length : " + mapData.length + ", mGlobalDataMd5 : " + globalMapMd5);
        byte[] bytes;
		try{
	         // An OutOfMemoryError while DataInflater expands the payload abandons the update
	         // before the hash is stored.
	         bytes = DataInflater.inflate(mapData);
		 } catch(OutOfMemoryError outOfMemoryError){
			 RobotLog.logError(tag,"updateGlobalMap mapData.length =  OutOfMemoryError");
			 return;
		 }
        globalMapMd5 = md5;
        if (bytes != null) {
            RobotLog.logInfo(tag,"updateGlobalMap bytes.length =  "+bytes.length);
        }
        
        // MapHead parses the expanded bytes; a header without mapData only notifies
        // onMapDataEmpty, and the renderer's current map stays in place.
        final MapHead mapHead = new MapHead(bytes);
        if (mapHead.mapData != null) {
            RobotLog.logInfo(tag,"updateGlobalMap ******  bytes.length =  "+bytes.length + "  , mapHead.mapData.length= "+mapHead.mapData.length);
            this.renderer.setMapData(mapHead.width,  mapHead.height, mapHead.minX, 
            		mapHead.minY, mapHead.maxX, mapHead.maxY, mapHead.resolution, mapHead.mapData);
            // Size is reported invalid only when width and height are both 0 or less; for example,
            // width 0 with height 5 is reported valid. Listeners get onMapSizeChecked before
            // onMapDataUpdated.
            if (mapHead.width <= 0 && mapHead.height <= 0) {
                if (this.mapDataListener != null) {
                    this.mapDataListener.onMapSizeChecked(false);
                }
            }
            else if (this.mapDataListener != null) {
                this.mapDataListener.onMapSizeChecked(true);
            }
            // Items become visible once a map with data arrives; clearMap does not hide them
            // again.
            this.setItemsVisible(true);
            if (this.mapDataListener != null) {
                this.mapDataListener.onMapDataUpdated();
            }
        } 
        else {
            RobotLog.logInfo(tag, "mapHead.mapData is null");
            if (this.mapDataListener != null) {
                this.mapDataListener.onMapDataEmpty();
            }
        }
        RobotLog.logInfo(tag, "Global Map Info: mapData[0] = " + mapData[0] + " mapData[1] = " + mapData[1] + " map size " + mapHead.width + " * " + mapHead.height + " map resolution " + mapHead.resolution);
        // The visible size is recorded even for an empty map, because it feeds the navigation tap
        // conversion in onTouchEvent.
        this.visibleRect = new Rect();
        this.getGlobalVisibleRect(this.visibleRect);
        MapView.viewWidth = this.visibleRect.width();
        MapView.viewHeight = this.visibleRect.height();
        RobotLog.logInfo(tag, "View Width = " + MapView.viewWidth + " Height = " + MapView.viewHeight);
        this.requestRender();
    }

    public final void updateNavigationPoint(final byte[] data) {
        // At least 8 bytes: two floats x and y in the same units as a tapped point; extra bytes
        // are ignored, and the heading is fixed at pi/2.
        if (data == null || data.length < 8) {
            RobotLog.logError(tag, "updateNavigationPoint data too short");
            return;
        }
        // Floats are read in the device's native byte order, so the payload must be written in
        // that order.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buffer.put(data).position(0);
        MapRenderer renderer = this.renderer;
        float x = buffer.getFloat();
    	float y = buffer.getFloat();
    	float[] value = new  float[] {
    		x,
            y,
            (float)(Math.PI/2)
        };
        renderer.renderLock.lock();
        renderer.navigationLayer.updatePose(value);
        RobotLog.logInfo(MapRenderer.logTag,"updateNavigationPoint:---------- "+Arrays.toString(value));
        renderer.renderLock.unlock();
        this.requestRender();
    }

    public final void updateCoverPathExt(final byte[] data) {
        final ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buffer.put(data).position(0);
        // each 20-byte record: int header followed by start and end points
        for (int length = data.length / 20, i = 0; i < length; ++i) {
            // The header int is read only to advance the buffer. Leftover bytes short of 20 are
            // ignored, so 45 bytes yield 2 segments.
            buffer.getInt();
            final float[] start = { buffer.getFloat(), buffer.getFloat() };
            final float[] end = { buffer.getFloat(), buffer.getFloat() };
            final MapRenderer renderer = this.renderer;
            // The lock is taken, and a frame requested, once per segment rather than once for the
            // whole batch.
            renderer.renderLock.lock();
            renderer.gridLayer.updateCoverMapExt(start, end);
            renderer.renderLock.unlock();
            this.requestRender();
        }
    }

    public final void updateChargePose(final byte[] data) {
        if (data == null || data.length < 12) {
            RobotLog.logError(tag, "updateChargePose data too short");
            return;
        }
        final ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.nativeOrder());
        buffer.put(data).position(0);
        // Needs 12 bytes of native-order floats for x, y and heading, but the heading read here is
        // replaced by pi/2 before the pose is stored.
        final float[] pose = { buffer.getFloat(), buffer.getFloat(), buffer.getFloat() };
        final MapRenderer renderer = this.renderer;
        renderer.renderLock.lock();
        pose[2] = 1.5707964f;
        renderer.chargeLayer.updatePose(pose);
        renderer.renderLock.unlock();
        this.requestRender();
    }

    public final void clearMap() {
        // resetItems runs before the lock is taken; the grid, trail and robot position are then
        // cleared under it, with the robot placed at the origin with heading 0.
        this.renderer.resetItems();
        final MapRenderer renderer = this.renderer;
        renderer.renderLock.lock();
        renderer.gridLayer.resetMap();
        final TrailLayer trailLayer = renderer.trailLayer;
        trailLayer.points.clear();
        trailLayer.stripVertices.clear();
        renderer.positionLayer.updatePose(new float[] { 0.0f, 0.0f, 0.0f });
        renderer.renderLock.unlock();
        // Clearing the stored hash and key lets the next updateGlobalMap apply even an identical
        // payload.
        this.globalMapMd5 = "";
        this.mapKey = "";
        this.requestRender();
    }

    // Changes only the mode; unlike setCleanModelAndEdit, it leaves isEdit at its previous value.
    public void setCleanModel(final int cleanModel) {
        this.cleanModel = cleanModel;
        this.renderer.mode = cleanModel;
        this.requestRender();
    }

    public final void setCleanModelAndEdit(final int cleanModel, final boolean mIsEdit) {
        RobotLog.logInfo(tag, "setCleanModel : " + cleanModel + ", isEdit : " + mIsEdit);
        this.cleanModel = cleanModel;
        this.isEdit = mIsEdit;
        this.renderer.mode = cleanModel;
        this.requestRender();
    }

    // True when any occupied item (activeCorner not -1) has isRecognized set, which a drag in
    // onTouchEvent does; free slots never count.
    public final boolean hasSettingVWall() {
        for (final PoseEditor poseEditor : (List<PoseEditor>) this.renderer.items) {
            if (poseEditor.activeCorner != -1 && poseEditor.isRecognized) {
                return true;
            }
        }
        return false;
    }

    // Initialized items go back to their initial pose, and all other occupied slots are freed.
    // After the revert, pose is a copy of initialPose, so later edits leave initialPose alone.
    public final void restoreWall() {
        final MapRenderer renderer = this.renderer;
        RobotLog.logInfo(MapRenderer.logTag, "restoreWall");
        for (final PoseEditor poseEditor : (List<PoseEditor>) renderer.items) {
            if (poseEditor.activeCorner != -1) {
                poseEditor.isEdited = false;
                if (poseEditor.isInitialized && poseEditor.initialPose != null) {
                    poseEditor.pose = poseEditor.initialPose.clone();
                }
                else {
                    poseEditor.activeCorner = -1;
                }
            }
        }
        this.requestRender();
    }

    // Sets selectMode directly, so the next single-finger move in modes 4 and 5 with editing on
    // drags the selected item instead of panning.
    public void setAreaEdit(final boolean selectMode) {
        this.renderer.selectMode = selectMode;
        this.requestRender();
    }

    // No requestRender here; the change shows on the next requested frame.
    public final void setItemsVisible(final boolean itemsVisible) {
        this.renderer.itemsVisible = itemsVisible;
    }

    // Clears isEdited on all occupied items, then builds one float array per occupied item:
    // poseId, poseType, point count, then the coordinates in map units (scale / screenResolution).
    // A line has 2 points and 7 floats; any other type has 4 points and 11 floats.
    public Vector getSettingVWallData() {
        for (final PoseEditor poseEditor : (List<PoseEditor>) this.renderer.items) {
            if (poseEditor.activeCorner != -1) {
                poseEditor.isEdited = false;
            }
        }
        this.requestRender();
        final MapRenderer renderer = this.renderer;
        final Vector<float[]> vector = new Vector<float[]>();
        for (final PoseEditor poseEditor : (List<PoseEditor>) renderer.items) {
            if (poseEditor.activeCorner != -1) {
                final int pointCount = (poseEditor.poseType == 2) ? 2 : 4;
                final float[] array = new float[2 * pointCount + 3];
                final float[] value = poseEditor.pose;
                int index = 0;
                array[index] = poseEditor.poseId;
                ++index;
                array[index] = poseEditor.poseType;
                ++index;
                array[index] = pointCount;
                ++index;
                for (int i = 0; i < pointCount * 2; ++i) {
                    array[index] = value[i] * renderer.scale / MapView.screenResolution;
                    ++index;
                }
                final StringBuffer sb = new StringBuffer("[");
                for (final float f : array) {
                    sb.append(f).append(", ");
                }
                RobotLog.logInfo(MapRenderer.logTag, "tempF : " + sb.append("]").toString());
                vector.add(array);
            }
        }
        return vector;
    }

    public void setVWallResult(final boolean b) {
        MapRenderer.onVWallResult();
        this.requestRender();
    }

    // Resets the items without touching the map data or the navigation pose.
    public final void refreshMap() {
        this.renderer.resetItems();
        this.requestRender();
    }

    // Afterwards getSettingNavigationPose returns null until a new navigation point is set.
    public final void clearSettingNavigationPose() {
        final MapRenderer renderer = this.renderer;
        renderer.renderLock.lock();
        renderer.navigationLayer.pose = null;
        renderer.renderLock.unlock();
        this.requestRender();
    }

    // Counts occupied item slots, meaning those whose activeCorner is not -1.
    public int getSettingVWallNum() {
        int count = 0;
        for (final PoseEditor poseEditor : (List<PoseEditor>) this.renderer.items) {
            if (poseEditor.activeCorner != -1) {
                ++count;
            }
        }
        return count;
    }

    // Returns the layer's own pose array, not a copy.
    public float[] getSettingNavigationPose() {
        return this.renderer.navigationLayer.pose;
    }

    // All items are reset first, so a count of 0 clears them. The data is applied only if wallCount
    // is positive and both lists have the same size. Each wall then fills the first free slot, so
    // walls beyond the free slots are dropped.
    public final void updateVWallData(final int wallCount, final Vector idList, final Vector poseList) {
        final MapRenderer renderer = this.renderer;
        renderer.resetItems();
        if (wallCount > 0 && idList != null && poseList != null && idList.size() == poseList.size()) {
            for (int i = 0; i < idList.size(); ++i) {
                // Ids must be Integers and poses float arrays; other element types throw
                // ClassCastException.
                final int wallId = (int)idList.get(i);
                final float[] wallPose = (float[])poseList.get(i);
                final StringBuffer sb = new StringBuffer("[");
                for (final float f : wallPose) {
                    sb.append(f).append(", ");
                }
                RobotLog.logInfo(MapRenderer.logTag, "updateVWallData -> pose : " + sb.append("]"));
                for (final PoseEditor poseEditor : (List<PoseEditor>) renderer.items) {
                    if (poseEditor.activeCorner == -1) {
                        poseEditor.setPose(wallId, wallPose, renderer.scale, MapRenderer.offset);
                        break;
                    }
                }
            }
        }
        this.requestRender();
    }

    private static float distance(final PointF pointF, final PointF pointF2) {
        return (float)Math.sqrt(Math.pow(pointF.x - pointF2.x, 2.0) + Math.pow(pointF.y - pointF2.y, 2.0));
    }

    // Eases zoom from its current value back to 1 over 250 ms and leaves the pan unchanged;
    // nothing starts when zoom is already exactly 1.
    public final void animateZoomReset() {
        final float zoom = this.renderer.zoom;
        if (zoom != 1.0f) {
            final ZoomAnimation zoomAnimation = new ZoomAnimation(this, zoom);
            zoomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            zoomAnimation.setDuration(250L);
            zoomAnimation.setRepeatCount(0);
            zoomAnimation.setFillAfter(true);
            this.startAnimation(zoomAnimation);
        }
    }

    // activeCorner -1 is the marker the other methods treat as a free slot, so the selected item
    // drops out of the counts and getSettingVWallData, and updateVWallData may refill it.
    public final void deselectEditCorner() {
        final MapRenderer renderer = this.renderer;
        if (renderer.selectedItem != null)
        	renderer.selectedItem.activeCorner = -1;
        this.requestRender();
    }
}
