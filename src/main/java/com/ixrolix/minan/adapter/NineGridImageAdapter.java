/*
 * Shows a list of image URLs in a RecyclerView grid and loads each one through GlideClient, with
 * pic_broken as both placeholder and error image. The cell height depends on how many images there
 * are: one image, two images, or a span-based square for three or more. The list passed in is
 * shared and mutated in place by the add methods, each of which redraws the whole grid. Clicks
 * report the bound position to an optional listener.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.http.GlideClient;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片
 */
public class NineGridImageAdapter extends RecyclerView.Adapter<NineGridImageAdapter.PostImageViewHolder> {

    /**
     * Held by reference, so the add methods and getDatas act on the caller's list.
     */
    private ArrayList<String> pics;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Used only to size cells when there are three or more images.
     */
    private GridLayoutManager gridLayoutManager;

    public NineGridImageAdapter(Context mContext, ArrayList<String> pics, GridLayoutManager gridLayoutManager) {
        this.pics = pics;
        this.mContext = mContext;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public PostImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nine_image_item_layout, parent, false);
        return new PostImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PostImageViewHolder holder, int position) {
        if (pics != null) {
            Object o = pics.get(position);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // With one image the cell is two thirds of the screen width tall; for example, a 720
            // px screen gives 480. With two images it is one third, which gives 240.
            if (pics.size() == 1) {
                //设置2/3实现
                layoutParams.height = (QMUIDisplayHelper.getScreenWidth(mContext) * 2/3);
            } else if (pics.size() == 2) {
                layoutParams.height = (QMUIDisplayHelper.getScreenWidth(mContext)/3);
            } else {
                // Height is the grid width over its span count minus the item's right padding. For
                // example, 900 px, 3 spans and 10 px padding gives 290.
                layoutParams.height = gridLayoutManager.getWidth() / gridLayoutManager.getSpanCount() - holder.itemView.getPaddingRight();
            }

            if (o != null) {
                if (o instanceof File) {
                    File file = (File) o;
                    if (file.exists()) {
                        // A file is only loaded if it exists on disk.
                        GlideClient.loadImgFile(mContext, file, holder.ivPostPic, R.mipmap.pic_broken, R.mipmap.pic_broken);
                    }
                }
                if (o instanceof String) {
                    String fileUrl = (String) o;
                    // A null or empty URL skips the load call.
                    if (!TextUtils.isEmpty(fileUrl)) {
                        GlideClient.loadImg(mContext, fileUrl, holder.ivPostPic, R.mipmap.pic_broken, R.mipmap.pic_broken);
                    }
                }
            }
        }
        // The listener field is read at click time, so a listener set after binding still fires.
        // The position is the one captured when this cell was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (pics != null) {
            return pics.size();
        }
        // With no list, one item is reported, which binds only the click listener.
        return 1;
    }

    /**
     * Replaces the contents in place. It does nothing if the adapter was built with a null list.
     */
    public void addDatas(List<String> list) {
        if (pics != null) {
            this.pics.clear();
            this.pics.addAll(list);
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getDatas() {
        return pics;
    }

    /**
     * Appends one entry and refreshes the whole grid, not just the new cell.
     */
    public void addMoreData(String file) {
        if (pics != null) {
            this.pics.add(file);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends all entries, then does a full refresh.
     */
    public void addMoreDatas(List<String> files) {
        if (pics != null) {
            this.pics.addAll(files);
            notifyDataSetChanged();
        }
    }

    /**
     * 图片
     */
    static class PostImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Target ImageView that GlideClient loads into.
         */
        private ImageView ivPostPic;

        public PostImageViewHolder(View itemView) {
            super(itemView);
            ivPostPic = itemView.findViewById(R.id.iv_post_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
