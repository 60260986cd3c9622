/*
 * Binds each ResSettingControlItem into a home_car_control_item_layout cell of a QMUI recycler
 * adapter. The cell shows the item's name and, when the resource id is non-zero, its top icon.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;

import com.ixrolix.minan.R;
import com.ixrolix.minan.model.res.ResSettingControlItem;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class MeFunctionAdapter extends BaseRecyclerAdapter<ResSettingControlItem> {
    public MeFunctionAdapter(Context context, List<ResSettingControlItem> mData) {
        super(context, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResSettingControlItem item) {
        // A null item leaves the cell as inflated or recycled.
        if(item != null){
            holder.getTextView(R.id.item_name).setText(item.getmBottomName());
            int topIconRes = item.getmTopIconRes();
            // An id of 0 means no icon, so the ImageView is not updated for this item.
            if(topIconRes != 0){
                holder.getImageView(R.id.item_icon).setImageResource(topIconRes);
            }
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.home_car_control_item_layout;
    }


}
