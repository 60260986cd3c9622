/*
 * Shows recommended articles as a list of cards, each with a title, author, view count and time,
 * and one of two picture layouts. The choice depends on how many pictures the record has: none
 * hides both layouts, one fills a single large image, and two or more fill a row of up to three
 * small images. The adapter works on the caller's list directly, with addDatas replacing its
 * contents and addMoreDatas appending to it. A whole-card tap reports the position to an optional
 * listener.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.res.ResInfoHotRecommend;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

/**
 * 正面图片和文字 内容
 */
public class InfoBottomImageAdapter extends RecyclerView.Adapter<InfoBottomImageAdapter.InfoImageViewHolder> {

    private Context mContext;
    /**
     * The caller's list, stored without copying. getDatas returns this same live list.
     */
    private List<ResInfoHotRecommend.RecordsBean> resInfos;
    private OnItemClickListener onItemClickListener;

    public InfoBottomImageAdapter(Context context, List<ResInfoHotRecommend.RecordsBean> resInfos) {
        this.resInfos = resInfos;
        this.mContext = context;
    }

    static class InfoImageViewHolder extends RecyclerView.ViewHolder {
        private TextView tvInfoBottomTitle;
        private LinearLayout llInfoBottom3;
        private AppCompatImageView ivInfoBottomFirst;
        private AppCompatImageView ivInfoBottomSecond;
        private AppCompatImageView ivInfoBottomThird;
        private QMUIRadiusImageView ivInfoBottom1;
        private TextView tvInfoBottomName;
        private TextView tvInfoBottomLook;
        private TextView tvInfoBottomTime;
        public InfoImageViewHolder(View itemView) {
            super(itemView);
            tvInfoBottomTitle = itemView.findViewById(R.id.tv_info_bottom_title);
            llInfoBottom3 = itemView.findViewById(R.id.ll_info_bottom_3);
            ivInfoBottomFirst = itemView.findViewById(R.id.iv_info_bottom_first);
            ivInfoBottomSecond = itemView.findViewById(R.id.iv_info_bottom_second);
            ivInfoBottomThird = itemView.findViewById(R.id.iv_info_bottom_third);
            ivInfoBottom1 = itemView.findViewById(R.id.iv_info_bottom_1);
            tvInfoBottomName = itemView.findViewById(R.id.tv_info_bottom_name);
            tvInfoBottomLook = itemView.findViewById(R.id.tv_info_bottom_look);
            tvInfoBottomTime = itemView.findViewById(R.id.tv_info_bottom_time);
        }
    }

    @Override
    public InfoImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_bottom_layout, parent, false);
        return new InfoImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InfoImageViewHolder infoImageViewHolder, final int position) {
        // No null check on the list is needed here, because getItemCount returns 0 for a null list
        // and no row is bound then.
        final ResInfoHotRecommend.RecordsBean recordsBean = resInfos.get(position);
        if (recordsBean != null) {
            // Each record must carry a non-null article, since its title, author, view count and
            // time are read without checks.
            infoImageViewHolder.tvInfoBottomTitle.setText(recordsBean.getArticle().getTitle());

            // Each branch sets the visibility of both picture layouts, so a recycled card never
            // keeps the layout of its earlier record.
            if (recordsBean.getImgList() != null && recordsBean.getImgList().size()>0) {

                // For example, 2 pictures fill the first two slots and hide the third, while 5
                // pictures fill all three slots and ignore the rest.
                if (recordsBean.getImgList().size() > 1) {
                    infoImageViewHolder.llInfoBottom3.setVisibility(View.VISIBLE);
                    infoImageViewHolder.ivInfoBottom1.setVisibility(View.GONE);

                    GlideClient.loadImg(mContext, recordsBean.getImgList().get(0), infoImageViewHolder.ivInfoBottomFirst);
                    GlideClient.loadImg(mContext, recordsBean.getImgList().get(1), infoImageViewHolder.ivInfoBottomSecond);

                    if (recordsBean.getImgList().size() > 2) {
                        infoImageViewHolder.ivInfoBottomThird.setVisibility(View.VISIBLE);
                        GlideClient.loadImg(mContext, recordsBean.getImgList().get(2), infoImageViewHolder.ivInfoBottomThird);

                    } else {
                        infoImageViewHolder.ivInfoBottomThird.setVisibility(View.GONE);

                    }


                } else {
                    infoImageViewHolder.llInfoBottom3.setVisibility(View.GONE);
                    // Exactly one picture goes into the single large image view.
                    infoImageViewHolder.ivInfoBottom1.setVisibility(View.VISIBLE);
                    GlideClient.loadImg(mContext, recordsBean.getImgList().get(0), infoImageViewHolder.ivInfoBottom1);
                }
            } else {
                infoImageViewHolder.llInfoBottom3.setVisibility(View.GONE);
                infoImageViewHolder.ivInfoBottom1.setVisibility(View.GONE);
            }
            infoImageViewHolder.tvInfoBottomName.setText(recordsBean.getArticle().getAuthorName());
            // The concatenation makes setText take a string rather than reading a number as a
            // resource id.
            infoImageViewHolder.tvInfoBottomLook.setText(""+recordsBean.getArticle().getViewTimes());
            infoImageViewHolder.tvInfoBottomTime.setText(recordsBean.getArticle().getCreatedTime());

            // A new listener is set on every bind, so the captured position always matches the
            // record now shown. Clicks are ignored until a listener is set.
            infoImageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return resInfos != null ? resInfos.size() : 0;
    }


    /**
     * Appends to the shared list and rebinds all rows. It does nothing if the adapter was built
     * with a null list.
     */
    public void addMoreDatas(List<ResInfoHotRecommend.RecordsBean> list) {
        if (resInfos != null) {
            resInfos.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the shared list in place and refills it, so any reference obtained from getDatas sees
     * the new contents.
     */
    public void addDatas(List<ResInfoHotRecommend.RecordsBean> list) {
        if (resInfos != null) {
            resInfos.clear();
            resInfos.addAll(list);
            notifyDataSetChanged();
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {

        this.onItemClickListener = listener;

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }



    public List<ResInfoHotRecommend.RecordsBean> getDatas() {
        return resInfos;
    }
}
