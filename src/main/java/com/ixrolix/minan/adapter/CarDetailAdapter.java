/*
 * Shows car detail tiles. Each tile takes its own background image and three text fields
 * (description, value and unit) from one ResCarDetailItem.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;

import com.ixrolix.minan.R;
import com.ixrolix.minan.model.res.ResCarDetailItem;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class CarDetailAdapter extends BaseRecyclerAdapter<ResCarDetailItem> {

    public CarDetailAdapter(Context mContext, List<ResCarDetailItem> Datas) {
        super(mContext, Datas);
    }
    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResCarDetailItem resCarDetailItem) {
        if (resCarDetailItem != null) {
            // The background is set on the whole row view rather than on a child, so getImgSrc
            // must hold a drawable resource id.
            holder.itemView.setBackgroundResource(resCarDetailItem.getImgSrc());
            // Adding " " turns each value into a String, so a null field shows as "null " instead
            // of throwing; every field ends with one trailing space.
            holder.getTextView(R.id.tv_item_car_description).setText(resCarDetailItem.getDescription() + " ");
            holder.getTextView(R.id.tv_item_car_message).setText(resCarDetailItem.getMessage() + " ");
            holder.getTextView(R.id.tv_item_car_unit).setText(resCarDetailItem.getUnit() + " ");
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.home_car_detail_item_layout;
    }
}
