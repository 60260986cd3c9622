/*
 * Shows atmosphere (氛围灯) colour items in a RecyclerView through QMUI's BaseRecyclerAdapter, which
 * inflates the layout from getItemLayoutId and calls bindData for each row. Each row fills its
 * inner view with the item's background resource. It outlines its outer view with a border that is
 * black only while the item is selected.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.graphics.Color;

import com.ixrolix.minan.R;
import com.ixrolix.minan.model.res.ResAtmosphereItem;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

/**
 * 氛围灯
 */
public class AtmosphereAdapter extends BaseRecyclerAdapter<ResAtmosphereItem> {

    public AtmosphereAdapter(Context mContext, List<ResAtmosphereItem> Datas) {
        super(mContext, Datas);
    }
    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResAtmosphereItem resAtmosphereItem) {
        // A null item is skipped, so the recycled row keeps whatever colour and border it last
        // showed.
        if (resAtmosphereItem != null) {
            ((QMUILinearLayout) holder.getView(R.id.btn_atmosphere_item)).setBackgroundResource(resAtmosphereItem.getBgColor());
            QMUILinearLayout view = (QMUILinearLayout) holder.getView(R.id.ll_atmosphere_item);
            // The width is applied on every bind and only the colour changes, so an unselected row
            // draws a fully transparent (#00000000) outline and keeps the same size as a selected
            // one.
            view.setBorderWidth(QMUIDisplayHelper.dp2px(mContext, 1));
            if (resAtmosphereItem.isSelected()) {
                view.setBorderColor(Color.parseColor("#000000"));
            } else {
                view.setBorderColor(Color.parseColor("#00000000"));
            }
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.atmosphere_item;
    }

}
