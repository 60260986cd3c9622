/*
 * Feeds a list of fence type strings to a stock ArrayAdapter, which inflates
 * vehicle_detail_item_layout for each row and puts that row's string into its tv_vehicle_name
 * view.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixrolix.minan.R;

import java.util.List;

/**
 * 围栏类型选择列表
 */
public class FenceTypeAdapter extends ArrayAdapter<String> {

    public FenceTypeAdapter(Context context, List<String> types) {
        super(context, R.layout.vehicle_detail_item_layout, R.id.tv_vehicle_name, types);
    }
}
