/*
 * Adapter for a grid of devices, showing each device's alias and image from a list it is given and
 * does not copy. New rows are inflated with a DeviceViewHolder stored as the view tag, and
 * recycled rows reuse that tag to avoid repeated findViewById calls.
 */
package com.welnorex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.bean.Device;

import java.util.List;

public final class DeviceAdapter extends BaseAdapter {
    private Context context;
    private List devices;
    public DeviceAdapter(Context context, List<Device> list) {
        this.context = context;
        this.devices = list;
    }

    @Override
    public final int getCount() {
        return this.devices.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.devices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        DeviceViewHolder deviceViewHolder=null;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.gridview_item_dev_type, null);
            deviceViewHolder = new DeviceViewHolder(this);
            deviceViewHolder.imageView = (ImageView) view.findViewById(R.id.dev_type_iv_device_img);
            deviceViewHolder.nameText = (TextView) view.findViewById(R.id.dev_type_tv_device_name);
            view.setTag(deviceViewHolder);
        } else {
            view = convertView;
            deviceViewHolder = (DeviceViewHolder) view.getTag();
        }
        // A position past the end of the list leaves the row showing whatever it held before
        // instead of throwing.
        if (position < this.devices.size()) {
            Device device = (Device) getItem(position);
            deviceViewHolder.nameText.setText(device.getAlias());
            deviceViewHolder.imageView.setImageResource(device.getImageRes());
        }
        return view;
    }
}
