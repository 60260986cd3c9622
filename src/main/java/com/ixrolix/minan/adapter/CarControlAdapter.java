/*
 * Renders car-control buttons as icon-and-label rows with two looks, chosen by each item's integer
 * isSelected() value. Zero gives the plain icon, the plain name and dark text. Any other value
 * gives the selected icon, the selected name and near-white text, and marks the image view as
 * selected so state-based drawables can follow.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.graphics.Color;

import com.ixrolix.minan.R;
import com.ixrolix.minan.model.res.ResCarControlItem;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

public class CarControlAdapter extends BaseRecyclerAdapter<ResCarControlItem> {

    public CarControlAdapter(Context mContext, List<ResCarControlItem> Datas) {
        super(mContext, Datas);
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.home_car_control_item_layout1;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResCarControlItem resCarControlItem) {
        if (resCarControlItem != null) {
            QMUIRadiusImageView2 imageView = (QMUIRadiusImageView2) holder.getImageView(R.id.iv_item_icon);
            // isSelected returns an int, so only exactly 0 counts as unselected; 1, -1 or any
            // other value takes the selected branch.
            if (resCarControlItem.isSelected() == 0) {
                imageView.setBackgroundResource(resCarControlItem.getmTopIconRes());
                // The selected flag is set in both branches so a recycled view does not carry over
                // the state of the row it showed before.
                imageView.setSelected(false);
                holder.getTextView(R.id.item_name).setText(resCarControlItem.getmBottomName());
                holder.getTextView(R.id.item_name).setTextColor(Color.parseColor("#07405D"));
            } else {
                imageView.setBackgroundResource(resCarControlItem.getmTopIconSelectedRes());
                imageView.setSelected(true);
                holder.getTextView(R.id.item_name).setText(resCarControlItem.getmBottomSelectedName());
                holder.getTextView(R.id.item_name).setTextColor(Color.parseColor("#FBFBFB"));
            }
        }
    }

    public void setVisible(int i) {

    }

}
