/*
 * Stand-in for com.zhy.autolayout.AutoLayoutActivity of the AutoLayout library (not served by any
 * registry here). The app's screens extend it and call nothing of it beyond Activity, so here it
 * is a plain Activity that does no layout scaling.
 */
package com.zhy.autolayout;

import android.app.Activity;

public class AutoLayoutActivity extends Activity {
}
