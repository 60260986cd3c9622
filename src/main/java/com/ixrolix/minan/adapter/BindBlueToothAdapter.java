/*
 * Lists Bluetooth devices, one row per ResBlueTooth, using the same bluetooth_device_item layout
 * for every position.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;

import com.ixrolix.minan.R;
import com.ixrolix.minan.model.res.ResBlueTooth;
import com.ixrolix.minan.utils.RegexUtil;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class BindBlueToothAdapter extends BaseRecyclerAdapter<ResBlueTooth> {

    public BindBlueToothAdapter(Context mContext, List<ResBlueTooth> Datas) {
        super(mContext, Datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResBlueTooth resBlueTooth) {
        if (resBlueTooth != null) {
            // The device name goes through RegexUtil.replaceBlank before it is shown; a null item
            // leaves the row's previous text in place.
            holder.getTextView(R.id.tv_bluetooth_name).setText(RegexUtil.replaceBlank(resBlueTooth.getBlueName()));
        }

    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.bluetooth_device_item;
    }
}
