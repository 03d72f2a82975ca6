package com.welnorex.cleanrobot.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one robot-model cell's views, kept in the cell's tag.
 */
final class DeviceViewHolder {
    ImageView imageView;
    TextView nameText;
    final DeviceAdapter adapter;

    DeviceViewHolder(DeviceAdapter adapter) {
        this.adapter = adapter;
    }
}
