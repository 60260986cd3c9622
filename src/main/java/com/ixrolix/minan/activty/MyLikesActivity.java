/*
 * Shows the user's liked posts in a list with pull-to-refresh and load-more. Each request passes
 * REFRESH or LOAD to the presenter, and the same tag comes back in listSuccess or listFailed to
 * choose how the adapter and the page counter change. Tapping like on an item calls saveLikes, and
 * on success that row is removed from the list.
 */
package com.ixrolix.minan.activty;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.adapter.InfoUserAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.config.CodeConfig;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResUserExperience;
import com.ixrolix.minan.presenter.InfoUserPresenter;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.viewback.InfoUserView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的喜欢
 */
public class MyLikesActivity extends BaseActivity<InfoUserView, InfoUserPresenter> implements InfoUserView {
    private TitleView topbar;
    private RecyclerView rvUserExperience;
    private InfoUserAdapter infoUserAdapter;
    /**
     * Page counter: set to 1 on refresh, raised before each load-more, and lowered again when a
     * load fails.
     */
    private int page = 1;
    /**
     * Request tags passed to likeList and echoed back to the list callbacks.
     */
    public static final int REFRESH = 0, LOAD = 1;
    /**
     * Backing list handed to the adapter when it is constructed.
     */
    private List<ResUserExperience.RecordsBean> recordsBeanList = new ArrayList<>();
    private PtrClassicFrameLayout rlUserExperience;

    @Override
    protected InfoUserPresenter createPresenter() {
        return new InfoUserPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("我的喜欢");
        rvUserExperience = findViewById(R.id.rv_user_experience);
        rvUserExperience.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        infoUserAdapter = new InfoUserAdapter(this, recordsBeanList, true);
        rvUserExperience.setAdapter(infoUserAdapter);
        rlUserExperience = findViewById(R.id.rl_user_experience);
        rlUserExperience.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Raised before the request is sent; listFailed with LOAD rolls it back, so a
                // failed load-more can be retried at the same page.
                page++;
                ifPresenterAttached(new ExecutePresenter<InfoUserPresenter>() {
                    @Override
                    public void run(InfoUserPresenter presenter) {
                        //获取列表
                        presenter.likeList(LOAD);
                    }
                });
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                ifPresenterAttached(new ExecutePresenter<InfoUserPresenter>() {
                    @Override
                    public void run(InfoUserPresenter presenter) {
                        presenter.likeList(REFRESH);
                    }
                });
            }
        });
        infoUserAdapter.setOnItemClickListener(new InfoUserAdapter.OnItemClickListener() {
            @Override
            public void onImageClick() {

            }

            @Override
            public void likeClick(int position) {
                // Sends the user id, the item's id and its position; the position comes back to
                // saveLikeSuccess to find the row to remove.
                ifPresenterAttached(new ExecutePresenter<InfoUserPresenter>() {
                    @Override
                    public void run(InfoUserPresenter presenter) {
                        presenter.saveLikes(InitDatas.getInstance().getUserId(),
                                infoUserAdapter.getDatas().get(position).getId(), position);
                    }
                });
            }

            @Override
            public void commontClick(int id) {
                Bundle bundle = new Bundle();
                bundle.putInt(CommentActivity.ID, id);
                // Opens the comments screen for the tapped item's id with a request code.
                openActivityForResult(CommentActivity.class, CodeConfig.REQUEST_COMMENT, bundle);
            }
        });
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_my_likes;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts a refresh on entry, which runs onRefreshBegin and loads the first page.
        rlUserExperience.autoRefresh();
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
    public void listSuccess(List<ResUserExperience.RecordsBean> recordsBeanList, int type) {
        if (type == REFRESH) {
            // After a refresh, the layout goes back to BOTH mode, since an earlier empty load-more
            // may have limited it to refresh only.
            infoUserAdapter.addDatas(recordsBeanList);
            rlUserExperience.refreshComplete();
            rlUserExperience.setMode(PtrFrameLayout.Mode.BOTH);
            page = 1;
        } else if (type == LOAD) {
            rlUserExperience.refreshComplete();
            // A null or empty load-more result switches to REFRESH mode, which stops further
            // load-more until the next refresh restores BOTH.
            if (recordsBeanList == null || recordsBeanList.isEmpty()) {
                rlUserExperience.setMode(PtrFrameLayout.Mode.REFRESH);
            }
            infoUserAdapter.addMoreDatas(recordsBeanList);
        }
    }

    @Override
    public void listFailed(int type) {
        rlUserExperience.refreshComplete();
        if (type == REFRESH) {
            page = 1;
        } else if (type == LOAD) {
            // Undoes the increment from onLoadMoreBegin.
            page--;
        }
    }

    @Override
    public void saveLikeSuccess(ResUserExperience.RecordsBean recordsBean, int position) {
        // Removes the row by the position recorded at tap time, then redraws the whole list.
        infoUserAdapter.getDatas().remove(position);
        infoUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void saveLikeFailed() {

    }
}
