package com.app.layer;

import android.content.Context;

import com.melvavik.view.MapView;
import com.robot.gl.RobotLog;

import java.util.Arrays;
import java.util.Random;

/**
 * Editing state for one selected pose: a rectangle (four corners, eight floats) or a wall line
 * (two endpoints, four floats), plus the handle, area, outline and delete sprites drawn for it.
 */
public class PoseEditor
{
    public static final String TAG = PoseEditor.class.getSimpleName();
    public float[] initialPose;
    public float[] pose;
    public float[] touchPoint;
    public float offsetX;
    public float offsetY;
    private Context mContext;
    public TopLeftCorner topLeftCorner;
    public BottomLeftCorner bottomLeftCorner;
    public BottomRightCorner bottomRightCorner;
    public TopRightCorner topRightCorner;
    public DeleteSprite deleteSprite;
    public WallLayer shapeSprite;
    public AreaSprite areaSprite;
    public LineLayer outlineSprite;
    public int activeCorner = -1;
    public int index;
    public int poseType;
    public float resolution;
    public int poseId = -1;
    public boolean isEdited;
    public boolean isInitialized;
    public boolean isRecognized;
    public int editCornerId = -1;

    public PoseEditor(Context context)
    {
        mContext = context;
        bottomRightCorner = new BottomRightCorner(mContext);
        bottomLeftCorner = new BottomLeftCorner(mContext);
        topLeftCorner = new TopLeftCorner(mContext);
        topRightCorner = new TopRightCorner(mContext);
        deleteSprite = new DeleteSprite(mContext);
        shapeSprite = new WallLayer(mContext);
        areaSprite = new AreaSprite(mContext);
        outlineSprite = new LineLayer(mContext);
    }

    /**
     * pose is in map units and is stored in screen units. For example, 1.0 / 0.05 resolution * 2.0
     * screenResolution gives 40. Lengths other than 8 or 4 are still converted, but no sprite is
     * updated and poseType keeps its old value.
     */
    public final void setPose(int id, float[] pose, float resolution, float[] touchPoint)
    {
        this.poseId = id;
        this.resolution = resolution;
        this.activeCorner = 0;
        this.isInitialized = true;
        this.isRecognized = false;
        this.touchPoint = touchPoint;
        this.pose = new float[pose.length];
        this.initialPose = new float[pose.length];

        // This must come before updateRectSprites and updateLinePose, because updateVertices skips
        // any sprite whose resolution is still 0.
        bottomRightCorner.setResolution(this.resolution);
        bottomLeftCorner.setResolution(this.resolution);
        topLeftCorner.setResolution(this.resolution);
        topRightCorner.setResolution(this.resolution);
        deleteSprite.setResolution(this.resolution);

        for (int i = 0; i < pose.length; i++) {
            this.pose[i] = pose[i] / this.resolution * MapView.screenResolution;
            initialPose[i] = this.pose[i];
        }

        if (this.pose.length == 8)
        {
            poseType = 1;
            updateRectSprites(this.pose);
        }
        else if (this.pose.length == 4)
        {
            poseType = 2;
            updateLinePose(this.pose);
        }
        RobotLog.logInfo(TAG, "mPose : " + Arrays.toString(this.pose));
    }

    /**
     * Returns 1 to 4 for the corner at pose[0..1] through pose[6..7]. Returns 0 when the touch is
     * outside the box from pose[0..1] to pose[4..5], widened by 8 * screenResolution. Assumes
     * pose[0..1] has the smallest x and the largest y. Ties go to the lower index. touchPoint
     * must already be set by setPose.
     */
    public final int getNearestCornerIndex(float[] pose)
    {
        float distance = 8.0F * MapView.screenResolution;
        float pointX = touchPoint[0];float pointY = touchPoint[1];
        int point = 0;
        if ((pointX < pose[0] - distance) || (pointY > pose[1] + distance) || (
          (pointX > pose[4] + distance) || (pointY < pose[5] - distance))) {
            return 0;
        }
        double d1 = Math.pow(pointX - pose[0], 2.0D) + Math.pow(pose[1] - pointY, 2.0D);
        double d2 = Math.pow(pointX - pose[2], 2.0D) + Math.pow(pointY - pose[3], 2.0D);
        double d3 = Math.pow(pose[4] - pointX, 2.0D) + Math.pow(pointY - pose[5], 2.0D);
        double d4 = Math.pow(pose[6] - pointX, 2.0D) + Math.pow(pose[7] - pointY, 2.0D);
        double min = Math.min(Math.min(Math.min(d1, d2), d3), d4);
        if (min == d1) {
            point = 1;
        } else if (min == d2) {
            point = 2;
        } else if (min == d3) {
            point = 3;
        } else if (min == d4) {
            point = 4;
        }
        return point;
    }

    public final void updateRectSprites(float[] pose)
    {
        // Sprites multiply their input by screenResolution / resolution, so screen-unit corners
        // are divided back first. With resolution 0.05 and screenResolution 2.0 the factor is
        // 0.025.
        float resolution = this.resolution / MapView.screenResolution;

        shapeSprite.updatePose(pose);
        areaSprite.updatePose(pose);
        outlineSprite.updatePose(pose);

        // The delete button sits midway between the x values of pose[0] and pose[4], offset 30 *
        // screenResolution from pose[1]. The trailing 0 is its angle.
        deleteSprite.updatePose(new float[] { (pose[0] + pose[4]) / 2.0F * resolution, (pose[1] + 30.0F * MapView.screenResolution) * resolution, 0 });

        // 1.6 rad is close to pi/2, which updateVertices treats as no rotation.
        topLeftCorner.updatePose(new float[] { pose[0] * resolution, pose[1] * resolution, 1.6F });
        bottomLeftCorner.updatePose(new float[] { pose[2] * resolution, pose[3] * resolution, 1.6F });
        bottomRightCorner.updatePose(new float[] { pose[4] * resolution, pose[5] * resolution, 1.6F });
        topRightCorner.updatePose(new float[] { pose[6] * resolution, pose[7] * resolution, 1.6F });
    }

    public final void updateLinePose(float[] pose)
    {
        float resolution = this.resolution / MapView.screenResolution;

        // A vertical wall divides by zero and yields +-Infinity, which atan maps to +-pi/2.
        float wallAngle = (float)Math.atan((pose[1] - pose[3]) / (pose[0] - pose[2]));
        // (offsetX, offsetY) is a step of length screenResolution perpendicular to the wall.
        // linePose is the wall widened by that step on both sides, in triangle-strip order. The
        // delete button goes 30 steps out from the wall's midpoint.
        offsetX = MapView.screenResolution * (float)Math.sin(wallAngle);
        offsetY = MapView.screenResolution * (float)Math.cos(wallAngle);

        float offsetLine1X = (pose[0] + pose[2]) / 2.0F - 30.0F * offsetX;
        float offsetLine1Y = (pose[1] + pose[3]) / 2.0F + 30.0F * offsetY;

        float[] linePose = { pose[0] - offsetX * 1.0F, pose[1] + offsetY * 1.0F, pose[0] + offsetX * 1.0F, pose[1] - offsetY * 1.0F,
                pose[2] + offsetX * 1.0F, pose[3] - offsetY * 1.0F, pose[2] - offsetX * 1.0F, pose[3] + offsetY * 1.0F };

        outlineSprite.updatePose(linePose);
        shapeSprite.updatePose(linePose);
        deleteSprite.updatePose(new float[] { offsetLine1X * resolution, resolution * offsetLine1Y, 0 });
    }

    /**
     * Eight random bits above the low 16 bits of the clock. The result is never negative, and two
     * calls can return the same id.
     */
    public static int generateRandomId()
    {
        Random random = new Random();
        long timeSeed = System.currentTimeMillis();
        int randomResult = random.nextInt((int)Math.pow(2.0D, 8.0D)) << 16 | (int)timeSeed & 0xFFFF;

        RobotLog.logInfo(TAG, "getRandomId : " + Math.abs(randomResult));
        return Math.abs(randomResult);
    }

    /**
     * Returns 0 to 3 for a corner hit, 5 for the delete button and -1 for no hit. Unlike
     * getNearestCornerIndex, these corner numbers start at 0. It reads pose[0..7], so it expects
     * a rectangle pose. x and y must fall within 0.1 of a point.
     */
    public final int findTouchedCorner(float x, float y)
    {
        int index = -1;
        for (int i = 0; i < 5; i++)
        {
            // index 4 checks the delete button
            if (i == 4)
            {
                float pointX = (this.pose[4] + this.pose[0]) / 2.0F;
                float pointY = this.pose[1] + 30.0F * MapView.screenResolution;

                if (Math.sqrt(Math.pow(pointX - x, 2.0D) + Math.pow(pointY - y, 2.0D)) < 0.1F)
                {
                    if (!this.isInitialized) {
                        this.isEdited = false;
                        this.activeCorner = -1;
                    }

                    RobotLog.logInfo(TAG, "isInRectCircle delete");
                    return 5;
                }
            }
            else
            {
                float pointX = this.pose[2 * i];
                float pointY = this.pose[2 * i + 1];

                if (Math.sqrt(Math.pow(pointX - x, 2.0D) + Math.pow(pointY - y, 2.0D)) < 0.1F)
                {
                    this.editCornerId = i;

                    RobotLog.logInfo(TAG, "isInRectCircle mEditCornerId : " + this.editCornerId);
                    return this.editCornerId;
                }
            }
        }
        return index;
    }
}
