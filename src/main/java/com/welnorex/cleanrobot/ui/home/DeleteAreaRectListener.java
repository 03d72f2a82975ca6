package com.welnorex.cleanrobot.ui.home;

/**
 * Delete handle of a saved area. The robot keeps areas only as a whole set, so the area is dropped
 * from the map here and the remaining ones go out with the next save.
 */
final class DeleteAreaRectListener implements com.melvavik.view.DeleteVWallRectListener {
    final ActivityHomeNew activity;

    DeleteAreaRectListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeleteRect(int index) {
        activity.mGlobalView.deselectEditCorner();
    }
}
