/*
 * Shows past feedback records in a vertical list. initData asks HistoryFeedBackPresenter for the
 * records, and the presenter drives the loading dialog through showPrb and hidePrb. On success it
 * passes the records to listHistorySuccess, which binds them with HistoryFeedBackAdapter.
 */
package com.ixrolix.minan.activty;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.adapter.HistoryFeedBackAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.model.res.ResHistoryFeedBack;
import com.ixrolix.minan.presenter.HistoryFeedBackPresenter;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.viewback.HistoryFeedBackView;

import java.util.List;

public class HistoryFeedBackActivity extends BaseActivity<HistoryFeedBackView, HistoryFeedBackPresenter> implements HistoryFeedBackView {

    private TitleView topbar;
    private RecyclerView rvHistoryFeedback;

    @Override
    protected int layoutResId() {
        return R.layout.activity_history_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        topbar = findViewById(R.id.topbar);
        topbar.setTitle("历史反馈");

        rvHistoryFeedback = findViewById(R.id.rv_history_feedback);
        // A RecyclerView lays out nothing without a layout manager, so this must be set before
        // records arrive; items stack top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHistoryFeedback.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ifPresenterAttached(new ExecutePresenter<HistoryFeedBackPresenter>() {
            @Override
            public void run(HistoryFeedBackPresenter historyFeedBackPresenter) {
                // Fetches once with the fixed arguments "1" and "20"; nothing on this screen
                // requests further records.
                historyFeedBackPresenter.listHistory("1","20");
            }
        });
    }

    @Override
    protected HistoryFeedBackPresenter createPresenter() {
        return new HistoryFeedBackPresenter();
    }

    @Override
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    @Override
    public void listHistorySuccess(List<ResHistoryFeedBack.RecordsBean> records) {
        // Each success builds a fresh adapter, which replaces any earlier list rather than
        // appending to it.
        rvHistoryFeedback.setAdapter(new HistoryFeedBackAdapter(this,records));
    }

    /**
     * On failure the list stays as it was, which is empty on the first load.
     */
    @Override
    public void listHistoryFailed() {

    }

    @Override
    public void showMsg(String msg){
        ToastUtil.showShort(msg);
    }

}
