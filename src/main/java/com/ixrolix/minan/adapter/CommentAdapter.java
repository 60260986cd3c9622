/*
 * Fills each comment row from a ResComment.ExperienceCommentListBean, showing the author's
 * portrait, account name, comment text and creation time in comment_item_layout.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;

import com.ixrolix.minan.R;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.res.ResComment;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<ResComment.ExperienceCommentListBean> {

    public CommentAdapter(Context mContext, List<ResComment.ExperienceCommentListBean> Datas) {
        super(mContext, Datas);
    }
    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResComment.ExperienceCommentListBean experienceCommentListBean) {
        if (experienceCommentListBean != null) {
            // The portrait is loaded from the account icon through GlideClient. The same
            // unlogin_portrait resource is passed as both trailing image arguments, so whichever
            // one GlideClient falls back to, the default portrait appears.
            GlideClient.loadImg(mContext, experienceCommentListBean.getAccountIcon(), holder.getImageView(R.id.iv_comment_item_portrait), R.mipmap.unlogin_portrait, R.mipmap.unlogin_portrait);
            holder.getTextView(R.id.tv_comment_item_name).setText(experienceCommentListBean.getAccountName());
            holder.getTextView(R.id.tv_comment_item_content).setText(experienceCommentListBean.getComment());
            // The creation time is shown exactly as getCreatedTime returns it; this adapter does
            // no date formatting.
            holder.getTextView(R.id.tv_comment_item_time).setText(experienceCommentListBean.getCreatedTime());
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.comment_item_layout;
    }
}
