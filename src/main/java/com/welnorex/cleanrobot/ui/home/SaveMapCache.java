/*
 * Writes the activity's cached global map and charge position map arrays to storage through
 * CacheUtil when this runs as an RxJava Action.
 */
package com.welnorex.cleanrobot.ui.home;

import io.reactivex.functions.Action;
import com.welnorex.cleanrobot.helper.CacheUtil;

// Saves the cached global and charge position maps
final class SaveMapCache implements Action {
    final ActivityHomeNew activity;

    SaveMapCache(ActivityHomeNew activity) { this.activity = activity; }

    @Override
    public final void run() {
        // Each cache is saved only when it is present and non-empty, so a null or zero-length
        // array leaves its stored entry untouched on this run.
        if (this.activity.cacheGlobal != null && this.activity.cacheGlobal.length > 0) {
            CacheUtil.saveCache(this.activity.cacheGlobal, this.activity, "globalMap");
        }
        if (this.activity.cacheCharge != null && this.activity.cacheCharge.length > 0) {
            CacheUtil.saveCache(this.activity.cacheCharge, this.activity, "chargePositionMap");
        }
    }
}
