/*
 * Lists experience records fetched through DynamicPresenter.listByAccountId in a pull-to-refresh
 * list, ten per page. Pull-down reloads page 1 and pull-up fetches the next page. Each request
 * carries a REFRESH or LOAD_MORE tag that the presenter hands back, so listSuccess and listFailed
 * know whether to replace or append data and how to fix the page counter. Row actions call back
 * with a position: edit opens PostNewsActivity, comment opens CommentActivity, and delete or like
 * go to the presenter, whose success callbacks patch that row in the adapter.
 */
package com.ixrolix.minan.activty;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.adapter.DynamicAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.config.CodeConfig;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResUserExperience;
import com.ixrolix.minan.presenter.DynamicPresenter;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.viewback.DynamicView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicActivity extends BaseActivity<DynamicView, DynamicPresenter> implements DynamicView {
    private TitleView topbar;
    private PtrClassicFrameLayout rlDynamic;
    private RecyclerView rvDynamic;
    private DynamicAdapter dynamicAdapter ;

    /**
     * Handed to dynamicAdapter at construction; later lookups by position go through
     * dynamicAdapter.getDatas().
     */
    private List<ResUserExperience.RecordsBean> recordsLists = new ArrayList<>();
    /**
     * The 1-based number of the last page requested. Refresh resets it to 1, and a failed
     * load-more rolls it back.
     */
    private int page = 1 ;

    /**
     * REFRESH and LOAD_MORE are request tags that are only compared with the type argument coming
     * back from the presenter, while NUM is the page size. LOAD_MORE and NUM share a value but
     * play separate roles.
     */
    public static final int REFRESH = 0 ;
    public static final int LOAD_MORE = 10 ;
    public static final int NUM = 10 ;

    @Override
    protected int layoutResId() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("我的动态");

        rlDynamic = findViewById(R.id.rl_dynamic);

        rvDynamic = findViewById(R.id.rv_dynamic);
        rvDynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dynamicAdapter = new DynamicAdapter(this, recordsLists,false);
        rvDynamic.setAdapter(dynamicAdapter);

        rlDynamic.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The counter advances before the request so the presenter asks for the next page;
                // listFailed undoes the step if the request fails.
                page++;
                ifPresenterAttached(new ExecutePresenter<DynamicPresenter>() {
                    @Override
                    public void run(DynamicPresenter presenter) {
                        presenter.listByAccountId(page, NUM, LOAD_MORE);
                    }
                });
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                ifPresenterAttached(new ExecutePresenter<DynamicPresenter>() {
                    @Override
                    public void run(DynamicPresenter presenter) {
                        presenter.listByAccountId(page, NUM, REFRESH);
                    }
                });
            }
        });

        dynamicAdapter.setOnItemClickListener(new DynamicAdapter.OnItemClickListener() {
            @Override
            public void onImageClick() {

            }

            @Override
            public void edit(int position) {
                // Edit passes the whole record as a Serializable under PostNewsActivity.EXP. The
                // list reloads when that screen returns to onActivityResult.
                ResUserExperience.RecordsBean recordsBean = dynamicAdapter.getDatas().get(position);
                Bundle bundle = new Bundle() ;
                bundle.putSerializable(PostNewsActivity.EXP, recordsBean);
                openActivityForResult(PostNewsActivity.class, CodeConfig.REQUEST_DYNAMIC, bundle);
            }

            @Override
            public void delete(final int position) {
                ifPresenterAttached(new ExecutePresenter<DynamicPresenter>() {
                    @Override
                    public void run(DynamicPresenter presenter) {
                        // The position travels with the request so deleteSuccess can remove the
                        // same row.
                        presenter.delete(dynamicAdapter.getDatas().get(position).getId(), position);
                    }
                });
            }

            @Override
            public void commontClick(int id) {

                Bundle bundle = new Bundle();
                // Opens CommentActivity for this post id under its ID key.
                bundle.putInt(CommentActivity.ID, id);
                openActivityForResult(CommentActivity.class, CodeConfig.REQUEST_COMMENT, bundle);
            }

            @Override
            public void likeClick(final int position) {
                ifPresenterAttached(new ExecutePresenter<DynamicPresenter>() {
                    @Override
                    public void run(DynamicPresenter presenter) {
                        // Sends the InitDatas user id and the record id. The position comes back
                        // in saveLikeSuccess to patch that row.
                        presenter.saveLikes(InitDatas.getInstance().getUserId(), dynamicAdapter.getDatas().get(position).getId(), position);
                    }
                });
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // autoRefresh triggers onRefreshBegin, so the first load goes through the same REFRESH
        // path as a manual pull.
        rlDynamic.autoRefresh();
    }

    @Override
    protected DynamicPresenter createPresenter() {
        return new DynamicPresenter();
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
    public void listSuccess(List<ResUserExperience.RecordsBean> recordsBeans, int type) {
        if (type == REFRESH) {
            // A refresh replaces all rows. Restoring BOTH re-enables pull-up after an earlier
            // empty page switched it off.
            dynamicAdapter.addDatas(recordsBeans);
            rlDynamic.refreshComplete();
            rlDynamic.setMode(PtrFrameLayout.Mode.BOTH);
            page = 1;
        } else if (type == LOAD_MORE) {
            rlDynamic.refreshComplete();
            // An empty or null page means there is nothing more to fetch. The REFRESH-only mode
            // disables pull-up until the next successful refresh.
            if (recordsBeans == null || recordsBeans.isEmpty()) {
                rlDynamic.setMode(PtrFrameLayout.Mode.REFRESH);
            }
            dynamicAdapter.addMoreDatas(recordsBeans);
        }
    }

    @Override
    public void listFailed(int type) {
        rlDynamic.refreshComplete();
        if (type == REFRESH) {
            page = 1;
        } else if (type == LOAD_MORE) {
            // Rolls back the increment from onLoadMoreBegin: if page 3 fails, page returns to 2,
            // and the next pull-up asks for 3 again.
            page--;
        }
    }

    @Override
    public void deleteSuccess(int position) {
        // Removes the row at the position captured when delete was requested, then redraws the
        // whole list.
        dynamicAdapter.getDatas().remove(position);
        dynamicAdapter.notifyDataSetChanged();

    }

    @Override
    public void deleteFailed() {

    }

    @Override
    public void saveLikeSuccess(ResUserExperience.RecordsBean recordsBeans, int position) {
        ResUserExperience.RecordsBean data = dynamicAdapter.getDatas().get(position);
        // Copies only the like flag and the like count from the returned record into the local
        // one. notifyItemChanged then redraws just that row.
        data.setLikes(recordsBeans.isLikes());
        data.setLikeTimes(recordsBeans.getLikeTimes());
        dynamicAdapter.notifyItemChanged(position);
    }

    @Override
    public void saveLikeFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 whenever the edit screen returns, whatever its result code.
        if (requestCode == CodeConfig.REQUEST_DYNAMIC) {
            rlDynamic.autoRefresh();
        }
    }
}
