/*
 * Shows a user's image URLs through a QMUI BaseRecyclerAdapter, sizing each cell by how many
 * images there are and opening a PreviewDialog when one is tapped. For each URL, bindData sets the
 * cell size, loads the image with GlideClient and attaches a tap handler. That handler puts the
 * full list and the tapped position in a Bundle and passes it to the dialog.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.view.dialog.PreviewDialog;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;

/**
 * 供用户的图片适配器
 */
public class InfoUesrImageAdapter extends BaseRecyclerAdapter<String> {


    public InfoUesrImageAdapter(Context context, ArrayList<String> mData) {
        super(context, mData);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, String item) {
        ArrayList<String> mData = getmData();
        // A null or empty URL skips the whole bind, so a recycled cell keeps its previous size,
        // image and tap handler.
        if (TextUtils.isEmpty(item)) {
            return;
        }
        ImageView ivInfoUserImage = holder.getImageView(R.id.iv_info_user_image);
        // One image fills the width at 145dp tall. Two or more images each get a fixed 275 by
        // 145dp cell; for example, three URLs give three cells of 275 by 145dp.
        if (mData != null && mData.size() == 1) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    QMUIDisplayHelper.dp2px(mContext, 145));
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 275),
                    QMUIDisplayHelper.dp2px(mContext, 145));
            holder.itemView.setLayoutParams(layoutParams);
        }
        GlideClient.loadImg(mContext, item, ivInfoUserImage);
        ivInfoUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewDialog previewDialog = new PreviewDialog();
                Bundle bundle = new Bundle();
                // The dialog receives the whole URL list along with the index of the tapped image,
                // not just the single URL.
                bundle.putSerializable(PreviewDialog.PICS, getmData());
                bundle.putSerializable(PreviewDialog.POSITION, position);
                previewDialog.setArguments(bundle);
                // The context given to the constructor must be a BaseActivity, or this cast throws
                // ClassCastException.
                previewDialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "PreviewDialog");
            }
        });

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.info_user_image_item_layout;
    }
}
