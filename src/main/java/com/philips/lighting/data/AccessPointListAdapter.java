/*
 * Backs a list view of found bridges, one row per access point showing its IP and MAC address. The
 * adapter holds its own copy of the list, taken in the constructor and replaced as a whole by
 * updateData, so every position indexes that copy.
 */
package com.philips.lighting.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.PHAccessPoint;

import java.util.ArrayList;
import java.util.List;

import nl.norletec.huedisco.R;

/**
 * Lists the bridges a search found: IP address and MAC address per row.
 */
public class AccessPointListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<PHAccessPoint> accessPoints;

    public AccessPointListAdapter(Context context, List<PHAccessPoint> accessPoints) {
        this.inflater = LayoutInflater.from(context);
        // Because this is a copy, later changes to the caller's list don't change what the view
        // shows until updateData is called.
        this.accessPoints = new ArrayList<PHAccessPoint>(accessPoints);
    }

    @Override
    public int getCount() {
        return accessPoints.size();
    }

    @Override
    public Object getItem(int position) {
        return accessPoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not stay with a bridge when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given; only new rows are inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selectbridge_item, parent, false);
        }
        PHAccessPoint accessPoint = accessPoints.get(position);
        ((TextView) convertView.findViewById(R.id.bridge_ip)).setText(accessPoint.getIpAddress());
        ((TextView) convertView.findViewById(R.id.bridge_mac)).setText(accessPoint.getMacAddress());
        return convertView;
    }

    /**
     * Call on the UI thread. The adapter keeps copies: the SDK changes its own list on its threads.
     */
    public void updateData(List<PHAccessPoint> accessPoints) {
        // The new copy replaces the field before notifyDataSetChanged, so the redraw reads one
        // complete list.
        this.accessPoints = new ArrayList<PHAccessPoint>(accessPoints);
        notifyDataSetChanged();
    }
}
