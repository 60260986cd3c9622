/*
 * Shows a user's posts in a RecyclerView, one card per record, with the author's avatar, text,
 * time, comment and like counts, review status and a grid of pictures. onBindViewHolder fills each
 * recycled holder from the record at that position. It then sets listeners that report back
 * through OnItemClickListener: edit and delete send the adapter position, a like sends the
 * position, and a comment or content tap sends the record id. The record list is the one passed to
 * the constructor, and addDatas and addMoreDatas change it in place before rebinding every row.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.res.ResUserExperience;
import com.ixrolix.minan.view.dialog.PreviewDialog;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态列表
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.InfoImageViewHolder> implements View.OnClickListener {

    /**
     * Used for image loading and colour lookups, and cast to BaseActivity to show the picture
     * preview, so it must be an activity of that type.
     */
    private Context mContext;
    private List<ResUserExperience.RecordsBean> resInfos;
    private OnItemClickListener onItemClickListener;
    /**
     * When true, tapping a picture always opens the preview, even on an approved post.
     */
    private boolean isShow;

    /**
     * Keeps the caller's list reference without copying it, so later changes made through addDatas
     * or addMoreDatas are visible to the caller as well.
     */
    public DynamicAdapter(Context context, List<ResUserExperience.RecordsBean> resInfos, boolean isShow) {
        this.resInfos = resInfos;
        this.mContext = context;
        this.isShow = isShow;
    }

    /**
     * Caches the card's child views once per inflated layout so binding does no repeated lookups.
     */
    static class InfoImageViewHolder extends RecyclerView.ViewHolder {
        private QMUIRadiusImageView ivDynamicPortrait;
        private TextView tvDynamicName;//用户昵称
        private TextView tv_dynamic_content;
        //申请状态
        private TextView tvDynamicCheck;
        private QMUIButton btnDynamicEdit;
        private QMUIButton btnDynamicDelete;
        //申请内容
        private TextView tvDynamicContent;
        //图片
        private RecyclerView rvDynamicPic;
        private TextView tvDynamicTime;
        private RelativeLayout rlDynamicComment;
        private TextView tvDynamicComment;
        private ImageView ivDynamicComment;
        private RelativeLayout rlDynamicLike;
        private TextView tvDynamicLike;
        private ImageView ivDynamicLike;

        public InfoImageViewHolder(View itemView) {
            super(itemView);
            ivDynamicPortrait = itemView.findViewById(R.id.iv_dynamic_portrait);
            tvDynamicName = itemView.findViewById(R.id.tv_dynamic_name);
            tv_dynamic_content = itemView.findViewById(R.id.tv_dynamic_content);
            tvDynamicCheck = itemView.findViewById(R.id.tv_dynamic_check);
            btnDynamicEdit = itemView.findViewById(R.id.btn_dynamic_edit);
            btnDynamicDelete = itemView.findViewById(R.id.btn_dynamic_delete);
            tvDynamicContent = itemView.findViewById(R.id.tv_dynamic_content);
            rvDynamicPic = itemView.findViewById(R.id.rv_dynamic_pic);
            tvDynamicTime = itemView.findViewById(R.id.tv_dynamic_time);
            rlDynamicComment = itemView.findViewById(R.id.rl_dynamic_comment);
            tvDynamicComment = itemView.findViewById(R.id.tv_dynamic_comment);
            ivDynamicComment = itemView.findViewById(R.id.iv_dynamic_comment);
            rlDynamicLike = itemView.findViewById(R.id.rl_dynamic_like);
            tvDynamicLike = itemView.findViewById(R.id.tv_dynamic_like);
            ivDynamicLike = itemView.findViewById(R.id.iv_dynamic_like);
        }
    }

    @Override
    public InfoImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item_layout, parent, false);

        return new InfoImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InfoImageViewHolder infoImageViewHolder, int position) {
        // If the list is null, getItemCount returns 0 and rows are never bound, so this check only
        // matters if the count and the list fall out of step.
        if (resInfos != null) {
            final ResUserExperience.RecordsBean recordsBean = resInfos.get(position);
            if (recordsBean != null) {
                GlideClient.loadImg(mContext, recordsBean.getAuthorIcon(), infoImageViewHolder.ivDynamicPortrait, R.mipmap.unlogin_portrait, R.mipmap.unlogin_portrait);
                infoImageViewHolder.ivDynamicPortrait.setOnClickListener(this);
                infoImageViewHolder.tv_dynamic_content.setText(recordsBean.getContent());
                infoImageViewHolder.tvDynamicContent.setText(recordsBean.getContent());
                // Default manager for the picture list. It is replaced by a grid below whenever
                // the record has pictures.
                infoImageViewHolder.rvDynamicPic.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

                //图片
                String imgs = recordsBean.getImgs();
                // A record with no pictures hides the picture list. Otherwise the comma-separated
                // string becomes the URL list, for example "a,b" gives two URLs.
                if (!TextUtils.isEmpty(imgs)) {
                    // String.split drops trailing empty pieces, so a value of "," yields an empty
                    // array and reaches the GONE branch below.
                    String[] split = imgs.split(",");
                    ArrayList<String> urlPics = new ArrayList<String>(Arrays.asList(split));
                    if (!urlPics.isEmpty()) {
                        infoImageViewHolder.rvDynamicPic.setVisibility(View.VISIBLE);
                        // The column count is the picture count capped at 3. One picture gives 1
                        // column, two give 2, and five give 3 columns over 2 rows.
                        int row = urlPics.size() > 3 ? 3 : urlPics.size();
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, row);
                        infoImageViewHolder.rvDynamicPic.setLayoutManager(gridLayoutManager);
                        NineGridImageAdapter nineAdapter = new NineGridImageAdapter(mContext, urlPics, gridLayoutManager);
                        nineAdapter.setOnItemClickListener(new NineGridImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                // Pictures of a post that is not approved, or of any post when
                                // isShow is set, open a full-screen preview at the tapped index.
                                // On an approved post with isShow false, the tap opens comments
                                // like the content text does.
                                if (isShow || recordsBean.getStatus() != 1) {
                                    //预览图片
                                    PreviewDialog previewDialog = new PreviewDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(PreviewDialog.PICS, urlPics);
                                    bundle.putSerializable(PreviewDialog.POSITION, index);
                                    previewDialog.setArguments(bundle);
                                    previewDialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "PreviewDialog");
                                } else {
                                    onItemClickListener.commontClick(recordsBean.getId());

                                }
                            }
                        });
                        infoImageViewHolder.rvDynamicPic.setAdapter(nineAdapter);
                    } else {
                        infoImageViewHolder.rvDynamicPic.setVisibility(View.GONE);

                    }

                } else {
                    infoImageViewHolder.rvDynamicPic.setVisibility(View.GONE);
                }


                infoImageViewHolder.tvDynamicTime.setText(recordsBean.getCreatedTime());
                // Concatenating with "" forces the CharSequence overload. If the getter returns an
                // int, passing it bare would make setText treat the count as a string resource id.
                infoImageViewHolder.tvDynamicComment.setText("" + recordsBean.getCommentTimes());
                infoImageViewHolder.tvDynamicLike.setText("" + recordsBean.getLikeTimes());
                if (recordsBean.isLikes()) {
                    infoImageViewHolder.ivDynamicLike.setImageResource(R.mipmap.minan_praise2);

                } else {
                    infoImageViewHolder.ivDynamicLike.setImageResource(R.mipmap.minan_praise1);

                }

                // Recycled holders may still carry listeners from an approved record bound
                // earlier, so these are cleared first. Only status 1 sets them again.
                infoImageViewHolder.rlDynamicLike.setOnClickListener(null);
                infoImageViewHolder.rlDynamicComment.setOnClickListener(null);
                infoImageViewHolder.tv_dynamic_content.setOnClickListener(null);
                // Status 0 means not yet reviewed and 1 means approved. Any other value is shown
                // as a failed review.
                if (recordsBean.getStatus() == 0) {
                    infoImageViewHolder.tvDynamicCheck.setText("未审核");
                    infoImageViewHolder.btnDynamicEdit.setVisibility(View.VISIBLE);
                    infoImageViewHolder.tvDynamicCheck.setTextColor(mContext.getResources().getColor(R.color.app_color_grey_unselected));

                } else if (recordsBean.getStatus() == 1) {
                    infoImageViewHolder.tvDynamicCheck.setText("审核通过");
                    // INVISIBLE rather than GONE keeps the button's space, so the delete button
                    // stays in the same place across statuses.
                    infoImageViewHolder.btnDynamicEdit.setVisibility(View.INVISIBLE);
                    infoImageViewHolder.tvDynamicCheck.setTextColor(mContext.getResources().getColor(R.color.app_color_blue));

                    infoImageViewHolder.rlDynamicLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured at bind time. The listener must be set
                            // before any click, because it is called without a null check.
                            onItemClickListener.likeClick(position);

                        }
                    });
                    infoImageViewHolder.rlDynamicComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.commontClick(recordsBean.getId());
                        }
                    });
                    infoImageViewHolder.tv_dynamic_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.commontClick(recordsBean.getId());

                        }
                    });

                } else {
                    infoImageViewHolder.tvDynamicCheck.setText("审核失败");
                    infoImageViewHolder.btnDynamicEdit.setVisibility(View.VISIBLE);
                    infoImageViewHolder.tvDynamicCheck.setTextColor(mContext.getResources().getColor(R.color.app_color_red_check));

                }

                // The tag carries the bound position to the shared onClick, which reads it back as
                // an int.
                infoImageViewHolder.btnDynamicEdit.setTag(position);
                infoImageViewHolder.btnDynamicEdit.setOnClickListener(this);

                infoImageViewHolder.btnDynamicDelete.setTag(position);
                infoImageViewHolder.btnDynamicDelete.setOnClickListener(this);
            }

        }
    }

    @Override
    public int getItemCount() {
        return resInfos != null ? resInfos.size() : 0;
    }


    /**
     * Replaces the contents of the shared list and rebinds every row. It does nothing if the
     * adapter was built with a null list.
     */
    public void addDatas(List<ResUserExperience.RecordsBean> list) {
        if (resInfos != null) {
            resInfos.clear();
            resInfos.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<ResUserExperience.RecordsBean> getDatas() {
        return resInfos;
    }

    /**
     * Appends a page of records, then calls notifyDataSetChanged, which rebinds all rows rather
     * than only the new ones.
     */
    public void addMoreDatas(List<ResUserExperience.RecordsBean> list) {
        if (resInfos != null) {
            resInfos.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * Shared handler for the edit, delete and portrait views. It tells the views apart by id, and
     * portrait clicks match no case, so they do nothing here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dynamic_edit:
                onItemClickListener.edit((int) v.getTag());

                break;
            case R.id.btn_dynamic_delete:
                onItemClickListener.delete((int) v.getTag());

                break;
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * edit, delete and likeClick get the adapter position, while commontClick gets the record's
     * server id.
     */
    public interface OnItemClickListener {
        void edit(int position);

        void delete(int position);

        void onImageClick();

        void likeClick(int position);

        void commontClick(int id);

    }


}
