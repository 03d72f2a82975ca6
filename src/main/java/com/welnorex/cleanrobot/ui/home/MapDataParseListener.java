package com.welnorex.cleanrobot.ui.home;

/**
 * Told by the map view, on its GL thread, how a global map (300) was taken in. Whether it was
 * drawn or empty, the progress dialog of a pending map load closes (posted to the UI thread).
 */
final class MapDataParseListener implements com.melvavik.view.MapDataParseListener {
    final ActivityHomeNew activity;

    MapDataParseListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapDataUpdated() {
        activity.dismissProgressDialog();
    }

    @Override
    public final void onMapSizeChecked(boolean validMap) {
    }

    @Override
    public final void onMapDataEmpty() {
        activity.dismissProgressDialog();
    }
}
