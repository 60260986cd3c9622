/*
 * Binds feedback history records into a QMUI recycler list. Each record fills the time, question
 * and optional reply text of a history_feedback_item row, and getFormatItemValue colours the
 * reply's label.
 */
package com.ixrolix.minan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.model.res.ResHistoryFeedBack;
import com.ixrolix.minan.utils.TimeDateUtil;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class HistoryFeedBackAdapter extends BaseRecyclerAdapter<ResHistoryFeedBack.RecordsBean> {
    public HistoryFeedBackAdapter(Context ctx, List<ResHistoryFeedBack.RecordsBean> list) {
        super(ctx, list);


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.history_feedback_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResHistoryFeedBack.RecordsBean item) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item != null) {
            TextView tvFeedBackTime = (TextView) holder.getView(R.id.tv_feedback_item_time);
            tvFeedBackTime.setText(TimeDateUtil.getfeedBackStringTime(item.getCreatedTime()));

            TextView tvFeedBackQuestion = (TextView) holder.getView(R.id.tv_feedback_item_question);
            tvFeedBackQuestion.setText(item.getContent());
            TextView tvFeedBackReply = (TextView) holder.getView(R.id.tv_feedback_item_reply);
            // A record without reply text hides the reply view with GONE so it takes no space;
            // this else branch also clears a reply left on a recycled row.
            if (!TextUtils.isEmpty(item.getReplyContent())) {
                tvFeedBackReply.setVisibility(View.VISIBLE);
                tvFeedBackReply.setText(getFormatItemValue(String.format("客服回复：%s", item.getReplyContent())));
            } else {
                tvFeedBackReply.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colours characters 0 to 5 in #0BBAEF; the "客服回复：" prefix is five characters, so only that
     * label is coloured and the reply keeps the default colour.
     */
    private SpannableString getFormatItemValue(CharSequence formatContent) {
        SpannableString mStr = new SpannableString(formatContent);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0BBAEF"));
        mStr.setSpan(
                colorSpan,
                0,
                5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return mStr;
    }

}
