/*
 * Shows hot-recommend records in a RecyclerView, one row per record with the article title and its
 * first image, if it has any. The adapter keeps the list passed to its constructor and edits that
 * same list in place: addDatas replaces its contents, addMoreDatas appends to it, and both redraw
 * every row. A tap on a row goes to the listener set through setOnItemClickListener, which
 * receives the row's adapter position.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrolix.minan.R;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.res.ResInfoHotRecommend;

import java.util.List;

public class InfoCenterImageAdapter extends RecyclerView.Adapter<InfoCenterImageAdapter.InfoImageViewHolder> {

    /**
     * This is the caller's own list object; if it is null, the adapter shows no rows and both add
     * methods do nothing.
     */
    private List<ResInfoHotRecommend.RecordsBean> resInfos;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public InfoCenterImageAdapter(Context mContext, List<ResInfoHotRecommend.RecordsBean> resInfos) {
        this.resInfos = resInfos;
        this.mContext = mContext;
    }

    @Override
    public InfoImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_center_item_layout, parent, false);
        return new InfoImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoImageViewHolder holder, int position) {
        if (resInfos != null) {
            ResInfoHotRecommend.RecordsBean resInfo = resInfos.get(position);
            holder.tvInfoCenterContent.setText(resInfo.getArticle().getTitle());
            // Only the first entry of imgList is shown, and it is cast to a String URL.
            if(resInfo.getImgList() != null && resInfo.getImgList().size() > 0){
                GlideClient.loadImg(mContext, (String) resInfo.getImgList().get(0), holder.ivInfoCenterPic);
            } else {
                // A recycled holder may still show the previous record's image, so clearing it
                // keeps a record with no images from showing someone else's picture.
                Glide.with(mContext).clear(holder.ivInfoCenterPic);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener field is read at tap time, so a listener set after binding
                        // still gets taps; the position passed is the one captured when the row
                        // was bound.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (resInfos != null) {
            return resInfos.size();
        }
        return 0;
    }

    /**
     * Clears the held list, then copies the given entries into it; a null argument makes addAll
     * throw after the old rows are already gone.
     */
    public void addDatas(List<ResInfoHotRecommend.RecordsBean> list) {
        if (resInfos != null) {
            resInfos.clear();
            resInfos.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * Returns the live list, not a copy, so edits made through it appear only after the adapter is
     * notified.
     */
    public List<ResInfoHotRecommend.RecordsBean> getDatas() {
        return resInfos;
    }

    /**
     * Appends to the end, but notifyDataSetChanged rebinds every row, not just the new ones.
     */
    public void addMoreDatas(List<ResInfoHotRecommend.RecordsBean> list) {
        if (resInfos != null) {
            resInfos.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * 图片
     */
    static class InfoImageViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView ivInfoCenterPic;
        private TextView tvInfoCenterContent;

        /**
         * Looks up the image and title views once, so each bind reuses them instead of searching
         * the layout again.
         */
        public InfoImageViewHolder(View itemView) {
            super(itemView);
            ivInfoCenterPic = itemView.findViewById(R.id.iv_info_center_pic);
            tvInfoCenterContent = itemView.findViewById(R.id.tv_info_center_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
