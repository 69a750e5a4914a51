/*
 * Feeds the shared device list into the ListView, one row per device showing its name. It keeps
 * the list reference it was given, so adds and clears made through BlueToothActivity.devices
 * appear after notifyDataSetChanged. Rows are recycled through a ViewHolder stored in each row's
 * tag.
 */
package com.seltarel.ecard.ui.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltarel.ecard.R;

import java.util.ArrayList;

/**
 * 查询到的蓝牙设备列表adapter
 */
public class DeviceListAdapter extends BaseAdapter {
    Context context;
    ArrayList<BluetoothDevice> devices;

    public DeviceListAdapter(Context context, ArrayList<BluetoothDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its device when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row is reused only when its tag is a ViewHolder. Otherwise a new row is
        // inflated, and its TextView is cached in the tag to skip later findViewById calls.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.bluetooth_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.bluetooth_name);
            convertView.setTag(holder);
        }
        // A null device name shows as empty text.
        holder.nameText.setText(devices.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView nameText;
    }
}
