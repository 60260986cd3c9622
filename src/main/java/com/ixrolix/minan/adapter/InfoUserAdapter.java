/*
 * Binds user-experience records to rows showing the author avatar, name, text, time, comment and
 * like counts, and an optional image grid. Each record's comma-separated image string is split
 * into URLs and shown by a nested RecyclerView with a NineGridImageAdapter. That grid's column
 * count is the image count, capped at three. The adapter itself handles clicks on the avatar,
 * like, comment and text views, and sends each one by view id to an OnItemClickListener. The like
 * area's tag holds the row position, while the comment and text tags hold the record id. The
 * isShow flag decides whether a grid image tap opens a PreviewDialog or calls commontClick with
 * the record id.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.res.ResUserExperience;
import com.ixrolix.minan.view.dialog.PreviewDialog;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InfoUserAdapter extends RecyclerView.Adapter<InfoUserAdapter.InfoImageViewHolder> implements View.OnClickListener {

    private List<ResUserExperience.RecordsBean> resInfos;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Fixed at construction: true makes grid image taps open the preview dialog, false sends them
     * to commontClick instead.
     */
    private boolean isShow;

    public InfoUserAdapter(Context mContext, List<ResUserExperience.RecordsBean> resInfos, boolean isShow) {
        this.resInfos = resInfos;
        this.mContext = mContext;
        this.isShow = isShow;
    }

    @Override
    public InfoImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_user_item_layout, parent, false);
        return new InfoImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoImageViewHolder holder, int position) {
        // A null list or null record returns before any view is set, so a recycled holder keeps
        // whatever the last bind left on it.
        if (resInfos == null) return;
        ResUserExperience.RecordsBean resInfo = resInfos.get(position);
        if (resInfo == null) return;
        // Each bind registers the adapter itself as the avatar's click handler; onClick tells the
        // views apart by their ids.
        GlideClient.loadImg(mContext, resInfo.getAuthorIcon(), holder.ivUserExperiencePortrait, R.mipmap.unlogin_portrait, R.mipmap.unlogin_portrait);
        //用户头像点击
        holder.ivUserExperiencePortrait.setOnClickListener(this);
        //用户名字
        holder.tvUserExperienceName.setText(resInfo.getAuthorName());
        holder.tvUserExperienceContent.setText(resInfo.getContent());

        //用户的图片
        String imgs = resInfo.getImgs();
        if (!TextUtils.isEmpty(imgs)) {
            // split drops trailing empty strings: "a.jpg,b.jpg" gives two URLs, "a.jpg," also
            // gives one, and "," gives none, which the isEmpty check below sends to the hidden
            // branch.
            ArrayList<String> urlPics = new ArrayList<>(Arrays.asList(imgs.split(",")));
            if (!urlPics.isEmpty()) {
                holder.rvUserExperience.setVisibility(View.VISIBLE);
                int picSize = urlPics.size();
                // Column count follows the image count: 1 image gives 1 column, 2 give 2, 3 or
                // more give 3, so five images fill rows of 3 and 2.
                int spanCount = 3;
                //小于三个
                if (picSize < 3) {
                    spanCount = picSize;
                }
                GridLayoutManager girdLayoutManager = new GridLayoutManager(mContext, spanCount);
                holder.rvUserExperience.setLayoutManager(girdLayoutManager);
                // A new layout manager and grid adapter are built on every bind, so a recycled row
                // never keeps the previous record's images.
                NineGridImageAdapter nineGridImageAdapter = new NineGridImageAdapter(mContext, urlPics, girdLayoutManager);
                nineGridImageAdapter.setOnItemClickListener(new NineGridImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (isShow) {
                            PreviewDialog previewDialog = new PreviewDialog();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(PreviewDialog.PICS, urlPics);
                            bundle.putSerializable(PreviewDialog.POSITION, position);
                            previewDialog.setArguments(bundle);
                            previewDialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "PreviewDialog");
                        } else {
                            // This branch calls the listener without a null check, so a listener
                            // must already be set whenever isShow is false.
                            onItemClickListener.commontClick(resInfo.getId());
                        }
                    }
                });

                holder.rvUserExperience.setAdapter(nineGridImageAdapter);
            } else {
                holder.rvUserExperience.setVisibility(View.GONE);
            }
        } else {
            // A null or empty image string hides the grid so a recycled row does not show the
            // previous record's images.
            holder.rvUserExperience.setVisibility(View.GONE);
        }
        //时间
        holder.tvUserExperienceTime.setText(resInfo.getCreatedTime());
        //姓名
        holder.tvUserExperienceName.setText(resInfo.getAuthorName());
        //评论
        holder.tvUserExperienceComment.setText(resInfo.getCommentTimes() + "");
        // Concatenating with an empty string turns each count into text before setText.
        holder.tvUserExperienceLike.setText(resInfo.getLikeTimes() + "");

        // The icon reflects whether the current user has liked the record: praise2 when liked,
        // praise1 otherwise.
        if (resInfo.isLikes()) {
            holder.ivUserExperienceLike.setImageResource(R.mipmap.minan_praise2);
        } else {
            holder.ivUserExperienceLike.setImageResource(R.mipmap.minan_praise1);
        }

        //点赞
        holder.rlUserExperienceLike.setTag(position);
        holder.rlUserExperienceLike.setOnClickListener(this);
        holder.rlUserExperienceComment.setTag(resInfo.getId());
        holder.rlUserExperienceComment.setOnClickListener(this);
        //文章设置点击
        holder.tvUserExperienceContent.setTag(resInfo.getId());
        holder.tvUserExperienceContent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        if (resInfos != null) {
            return resInfos.size();
        }
        return 0;
    }

    /**
     * Clears the held list, then copies in the new records; if the constructor got null, this does
     * nothing and no rows appear.
     */
    public void addDatas(List<ResUserExperience.RecordsBean> list) {
        if (resInfos != null) {
            resInfos.clear();
            resInfos.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so callers can change a record (for example its like state) and then
     * notify the adapter.
     */
    public List<ResUserExperience.RecordsBean> getDatas() {
        return resInfos;
    }

    /**
     * Appends to the end, but notifyDataSetChanged redraws every row rather than only the added
     * ones.
     */
    public void addMoreDatas(List<ResUserExperience.RecordsBean> list) {
        if (resInfos != null) {
            resInfos.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Every case calls the listener without a null check, so setOnItemClickListener must be called
     * before any of these views can be tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_experience_portrait:
                // The avatar tap carries no position or id, so the listener cannot tell which
                // row's avatar was tapped.
                onItemClickListener.onImageClick();
                break;
            case R.id.rl_user_experience_like:
                //点赞
                onItemClickListener.likeClick((Integer) v.getTag());
                break;
            case R.id.rl_user_experience_comment:
                //评论
                onItemClickListener.commontClick((Integer) v.getTag());
                break;
            // A tap on the text takes the same path as the comment button and passes the record
            // id.
            case R.id.tv_user_experience_content:
                //文章
                onItemClickListener.commontClick((Integer) v.getTag());
                break;
        }
    }


    /**
     * 图片
     */
    static class InfoImageViewHolder extends RecyclerView.ViewHolder {
        private QMUIRadiusImageView ivUserExperiencePortrait;
        private TextView tvUserExperienceName;
        private TextView tvUserExperienceContent;
        private RecyclerView rvUserExperience;
        private TextView tvUserExperienceTime;
        private LinearLayout ll_user_experience;
        private RelativeLayout rlUserExperienceComment;
        private TextView tvUserExperienceComment;
        private ImageView ivUserExperienceComment;
        private RelativeLayout rlUserExperienceLike;
        private TextView tvUserExperienceLike;
        private ImageView ivUserExperienceLike;

        /**
         * Looks up every child view once, so onBindViewHolder only fills in values and listeners.
         */
        public InfoImageViewHolder(View itemView) {
            super(itemView);
            ivUserExperiencePortrait = itemView.findViewById(R.id.iv_user_experience_portrait);
            tvUserExperienceName = itemView.findViewById(R.id.tv_user_experience_name);
            tvUserExperienceContent = itemView.findViewById(R.id.tv_user_experience_content);
            rvUserExperience = itemView.findViewById(R.id.rv_user_experience);
            tvUserExperienceTime = itemView.findViewById(R.id.tv_user_experience_time);
            ll_user_experience = itemView.findViewById(R.id.ll_user_experience);
            rlUserExperienceComment = itemView.findViewById(R.id.rl_user_experience_comment);
            tvUserExperienceComment = itemView.findViewById(R.id.tv_user_experience_comment);
            ivUserExperienceComment = itemView.findViewById(R.id.iv_user_experience_comment);
            rlUserExperienceLike = itemView.findViewById(R.id.rl_user_experience_like);
            tvUserExperienceLike = itemView.findViewById(R.id.tv_user_experience_like);
            ivUserExperienceLike = itemView.findViewById(R.id.iv_user_experience_like);
        }
    }

    /**
     * likeClick receives the row position, while commontClick receives a record id. The
     * onImageClick callback gets no arguments.
     */
    public interface OnItemClickListener {
        void onImageClick();

        void likeClick(int position);

        void commontClick(int id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
