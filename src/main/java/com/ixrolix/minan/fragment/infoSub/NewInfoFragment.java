/*
 * Shows one article category as three stacked sections: a top article, a horizontally scrolling
 * hot list and a vertical recommended list, each backed by an article-module id. After lazy init
 * asks the presenter for the category's modules, the first three returned become the top, hot and
 * recommend ids, and refreshData then requests page 1 of each. Every list result comes back
 * through listinfoHotSuccess tagged with a module type (1, 2 or 3) and the query type it was sent
 * with, and that pair decides whether an adapter replaces its rows or appends to them. The outer
 * pull-to-refresh frame drives full refresh and recommend paging, while the horizontal QMUI pull
 * layout drives hot refresh and hot paging. Page counters are raised before a load-more request
 * and lowered again in listFailed.
 */
package com.ixrolix.minan.fragment.infoSub;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.activty.WebActivity;
import com.ixrolix.minan.adapter.InfoBottomImageAdapter;
import com.ixrolix.minan.adapter.InfoCenterImageAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.base.BaseFragment;
import com.ixrolix.minan.config.InfoConfig;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.ResInfoModule;
import com.ixrolix.minan.model.res.ResInfoHotRecommend;
import com.ixrolix.minan.presenter.InfoSubPresenter;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.viewback.InfoSubView;
import com.qmuiteam.qmui.decorator.DividerItemDecoration;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NewInfoFragment extends BaseFragment<InfoSubView, InfoSubPresenter> implements InfoSubView {

    /**
     * Argument key under which newInstance stores the category id that onCreate reads back.
     */
    protected static final String INFO_ID = "info_id";

    /**
     * Page size sent with every list request, ten records per page.
     */
    public static final int PAGE = 10;

    /**
     * A module id of 0 means no module is known yet. refreshData skips any section whose id is
     * still 0.
     */
    protected int moduleTopId;
    protected int moduleHotId;
    /**
     * Hot module name, kept so the description can later be rebuilt with the article total.
     */
    protected String moduleHot;
    protected int moduleRecomendId;
    protected PtrClassicFrameLayout rllInfoRefresh;
    protected AppCompatImageView ivInfoTopPic;
    protected LinearLayout llInfoTop;
    protected TextView tvInfoTopTitle;
    protected TextView tvInfoTopName;
    protected TextView tvInfoTopTime;
    protected TextView tvInfoCenterTitle;
    protected TextView tvInfoCenterDescription;
    protected QMUIPullLayout pullLayout;
    protected RecyclerView rvInfoCenter;
    protected TextView tvInfoBottomTitle;
    protected RecyclerView rvInfoBottom;
    /**
     * These lists are handed to the bottom and center adapters in onLazyInitView.
     */
    protected List<ResInfoHotRecommend.RecordsBean> resRecommendInfos = new ArrayList<>();
    protected List<ResInfoHotRecommend.RecordsBean> resHotInfos = new ArrayList<>();
    /**
     * Last pull action from the horizontal layout, kept so result and failure callbacks can finish
     * it.
     */
    protected QMUIPullLayout.PullAction currentPullAction;
    /**
     * One-based page counters. Refresh paths reset them to 1, and load-more paths raise them
     * before the request.
     */
    protected int hotInfoCurrentPage = 1;
    protected int recommendInfoCurrentPage = 1;
    protected AppCompatImageView ivInfoTopPortrait;
    /**
     * Category id from the arguments, sent as a string with every request. It stays 0 when no
     * arguments were set.
     */
    protected int id;
    protected InfoBottomImageAdapter bottomImageAdapter;
    protected InfoCenterImageAdapter centerImageAdapter;

    public static NewInfoFragment newInstance(int id) {
        NewInfoFragment fragment = new NewInfoFragment();
        Bundle args = new Bundle();
        args.putInt(INFO_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt(INFO_ID);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rllInfoRefresh = findViewById(R.id.rll_info_refresh);
        // Pulling the frame down refreshes all three sections. Load-more at the bottom pages only
        // the recommend list.
        rllInfoRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
                    @Override
                    public void run(InfoSubPresenter presenter) {
                        // The counter rises before the request. When a LOAD_MORE_RECOMMEND request
                        // fails, listFailed lowers it, so a failed page 3 sets it back to 2.
                        recommendInfoCurrentPage++;
                        presenter.list(String.valueOf(id), recommendInfoCurrentPage, PAGE, moduleRecomendId, InfoConfig.LOAD_MORE_RECOMMEND);
                    }
                });
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        ivInfoTopPic = findViewById(R.id.iv_info_top_pic);
        ivInfoTopPortrait = findViewById(R.id.iv_info_top_portrait);
        llInfoTop = findViewById(R.id.ll_info_top);
        tvInfoTopTitle = findViewById(R.id.tv_info_top_title);
        tvInfoTopName = findViewById(R.id.tv_info_top_name);
        tvInfoTopTime = findViewById(R.id.tv_info_top_time);
        tvInfoCenterTitle = findViewById(R.id.tv_info_center_title);
        tvInfoCenterDescription = findViewById(R.id.tv_info_center_description);
        pullLayout = findViewById(R.id.pull_layout);
        rvInfoCenter = findViewById(R.id.rv_info_center);
        tvInfoBottomTitle = findViewById(R.id.tv_info_bottom_title);
        rvInfoBottom = findViewById(R.id.rv_info_bottom);
    }

    /**
     * Requests page 1 for each section whose module id is known, using query type REFRESH, and
     * resets the hot and recommend counters.
     */
    private void refreshData() {
        ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
            @Override
            public void run(InfoSubPresenter presenter) {
                if (moduleTopId != 0) {
                    presenter.list(String.valueOf(id), 1, PAGE, moduleTopId, InfoConfig.REFRESH);
                }
                if (moduleHotId != 0) {
                    hotInfoCurrentPage = 1;
                    presenter.list(String.valueOf(id), 1, PAGE, moduleHotId, InfoConfig.REFRESH);
                }
                if (moduleRecomendId != 0) {
                    recommendInfoCurrentPage = 1;
                    // Turns load-more back on, since assetRefresh switches the frame to
                    // Mode.REFRESH once a recommend load-more returns no rows.
                    rllInfoRefresh.setMode(PtrFrameLayout.Mode.BOTH);
                    presenter.list(String.valueOf(id), recommendInfoCurrentPage, PAGE, moduleRecomendId, InfoConfig.REFRESH);
                }
                // With no module known, no list response will arrive to end the pull, so the
                // spinner is completed here instead.
                if (moduleTopId == 0 && moduleHotId == 0 && moduleRecomendId == 0) {
                    rllInfoRefresh.refreshComplete();
                }
            }
        });
    }


    @Override
    protected InfoSubPresenter createPresenter() {
        return new InfoSubPresenter();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
            @Override
            public void run(InfoSubPresenter presenter) {
                // The module ids must be known before any list can be requested, so this call
                // starts the whole load chain.
                presenter.getAllArticleModule(String.valueOf(id));
            }
        });
        // A pull on the left edge reloads the hot list from page 1. A pull on the right edge asks
        // for its next page.
        pullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(@NonNull QMUIPullLayout.PullAction action) {
                currentPullAction = action;
                if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_LEFT) {
                    onRefreshCenterDatas();
                } else if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_RIGHT) {
                    onLoadMoreCenterDatas();
                }
            }
        });
        // Both adapters are built before any data arrives, so the success callbacks can fill them
        // in.
        centerImageAdapter = new InfoCenterImageAdapter(_mActivity, resHotInfos);
        rvInfoCenter.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvInfoCenter.setAdapter(centerImageAdapter);

        bottomImageAdapter = new InfoBottomImageAdapter(_mActivity, resRecommendInfos);
        rvInfoBottom.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        rvInfoBottom.addItemDecoration(new DividerItemDecoration(_mActivity, LinearLayout.VERTICAL));
        rvInfoBottom.setAdapter(bottomImageAdapter);

    }

    /**
     * 刷新中间的数据
     */
    protected void onRefreshCenterDatas() {
        ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
            @Override
            public void run(InfoSubPresenter presenter) {
                if (moduleHotId != 0) {
                    hotInfoCurrentPage = 1;
                    presenter.list(String.valueOf(id), hotInfoCurrentPage, PAGE, moduleHotId, InfoConfig.REFRESH_HOT);
                }
            }
        });
    }

    /**
     * 加载更多中间的数据
     */
    protected void onLoadMoreCenterDatas() {
        ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
            @Override
            public void run(InfoSubPresenter presenter) {
                // The counter rises before the request, and a LOAD_MORE_HOT failure lowers it
                // again in listFailed.
                hotInfoCurrentPage++;
                presenter.list(String.valueOf(id), hotInfoCurrentPage, PAGE, moduleHotId, InfoConfig.LOAD_MORE_HOT);
            }
        });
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
    public void getAllArticleModuleSuccess(List<ResInfoModule> resInfoModules) {
        // At least three modules are needed, and positions 0, 1 and 2 are read as top, hot and
        // recommend; any more are ignored. With two or fewer, the ids stay 0 and nothing is
        // requested.
        if (resInfoModules != null && resInfoModules.size() > 2) {

            moduleTopId = resInfoModules.get(0).getId();

            moduleHot = resInfoModules.get(1).getModuleName();
            moduleHotId = resInfoModules.get(1).getId();
            // Shows the bare module name until the first hot result rewrites it with the total
            // count.
            tvInfoCenterDescription.setText(moduleHot);

            String moduleRecomend = resInfoModules.get(2).getModuleName();
            moduleRecomendId = resInfoModules.get(2).getId();
            tvInfoBottomTitle.setText(moduleRecomend);

            // Called only after all three ids are set, because refreshData tests each one against
            // 0.
            refreshData();
        }
    }

    /**
     * moduleType：1 顶部，2 热门，3 推荐
     */
    @Override
    public void listinfoHotSuccess(List<ResInfoHotRecommend.RecordsBean> resInfoHotRecommends, int
            moduleType, int total, int queryType) {
        // Recommend results reach assetRefresh before the emptiness check, so even an empty or
        // null page stops the outer spinner. A REFRESH query only stops the spinner there, while
        // an empty LOAD_MORE_RECOMMEND page also turns off load-more.
        if (moduleType == 3) {
            assetRefresh(resInfoHotRecommends, queryType);
        }
        // Hot results finish the horizontal pull action even when the page is empty, so the side
        // pull never stays stuck open.
        if (moduleType == 2) {
            if (currentPullAction != null) {
                pullLayout.finishActionRun(currentPullAction, true);
            }
        }

        // A null or empty page changes no adapter and no text.
        if (resInfoHotRecommends != null && resInfoHotRecommends.size() > 0) {
            switch (moduleType) {
                case 1:
                    // Only the first record of the top module is shown.
                    ResInfoHotRecommend.RecordsBean infoHotRecommend = resInfoHotRecommends.get(0);
                    if (infoHotRecommend.getImgList() != null && infoHotRecommend.getImgList().size() > 0) {
                        GlideClient.loadImg(_mActivity, (String) infoHotRecommend.getImgList().get(0), ivInfoTopPic);
                    }

                    GlideClient.loadImg(_mActivity, infoHotRecommend.getArticle().getAuthorIcon(), ivInfoTopPortrait,
                            R.mipmap.unlogin_portrait, R.mipmap.unlogin_portrait);

                    tvInfoTopTitle.setText(infoHotRecommend.getArticle().getTitle());
                    tvInfoTopName.setText(infoHotRecommend.getArticle().getAuthorName());
                    tvInfoTopTime.setText(infoHotRecommend.getArticle().getCreatedTime());
                    // The listener captures this record, so each new top result replaces what a
                    // tap opens.
                    llInfoTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString(WebActivity.TITLE, infoHotRecommend.getArticle().getTitle());
                            bundle.putString(WebActivity.URL, infoHotRecommend.getArticle().getContent());
                            bundle.putString(WebActivity.ARTICLEID, infoHotRecommend.getArticle().getId() + "");
                            ((BaseActivity) _mActivity).openActivity(WebActivity.class, bundle, false);
                        }
                    });

                    break;
                case 2:
                    if (currentPullAction != null) {
                        pullLayout.finishActionRun(currentPullAction, true);
                    }
                    // Only LOAD_MORE_HOT appends. REFRESH and REFRESH_HOT both replace the rows
                    // and rebuild the description.
                    if (queryType == InfoConfig.LOAD_MORE_HOT) {
                        centerImageAdapter.addMoreDatas(resInfoHotRecommends);
                    } else {
                        centerImageAdapter.addDatas(resInfoHotRecommends);
                        // With module name "Hot" and a total of 25, the text becomes Hot·25篇.
                        tvInfoCenterDescription.setText(String.format("%s%s%d%s", moduleHot, "·", total, "篇"));
                        // A tap reads the record from the adapter's current data by position, so
                        // appended pages open correctly too.
                        centerImageAdapter.setOnItemClickListener(new InfoCenterImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                ResInfoHotRecommend.RecordsBean recordsBean = (ResInfoHotRecommend.RecordsBean) centerImageAdapter.getDatas().get(position);
                                Bundle bundle = new Bundle();
                                bundle.putString(WebActivity.TITLE, recordsBean.getArticle().getTitle());
                                bundle.putString(WebActivity.URL, recordsBean.getArticle().getContent());
                                bundle.putString(WebActivity.ARTICLEID, recordsBean.getArticle().getId() + "");
                                ((BaseActivity) _mActivity).openActivity(WebActivity.class, bundle, false);
                            }
                        });
                    }
                    break;
                case 3:
                    // A LOAD_MORE_RECOMMEND page appends. The earlier assetRefresh call already
                    // handled the spinner, and a non-empty page never switches the mode.
                    if (queryType == InfoConfig.LOAD_MORE_RECOMMEND) {
                        bottomImageAdapter.addMoreDatas(resInfoHotRecommends);
                        // Query type 0 matches no load-more check, so this call can only stop a
                        // spinner that is still running.
                        assetRefresh(resInfoHotRecommends, 0);
                    } else {
                        bottomImageAdapter.addDatas(resInfoHotRecommends);
                        bottomImageAdapter.setOnItemClickListener(new InfoBottomImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                ResInfoHotRecommend.RecordsBean recordsBean = (ResInfoHotRecommend.RecordsBean) bottomImageAdapter.getDatas().get(position);
                                Bundle bundle = new Bundle();
                                bundle.putString(WebActivity.TITLE, recordsBean.getArticle().getTitle());
                                bundle.putString(WebActivity.URL, recordsBean.getArticle().getContent());
                                bundle.putString(WebActivity.ARTICLEID, recordsBean.getArticle().getId() + "");
                                ((BaseActivity) _mActivity).openActivity(WebActivity.class, bundle, false);
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Stops the outer frame's spinner when isRefreshing reports it running. When a recommend
     * load-more returns null or no rows, it sets Mode.REFRESH, so only pull-down works until
     * refreshData restores BOTH.
     */
    protected void assetRefresh(List<ResInfoHotRecommend.RecordsBean> resInfoHotRecommends, int queryType) {
        if (rllInfoRefresh != null) {
            // The inner null test repeats the outer one and has no effect of its own.
            if (rllInfoRefresh != null && rllInfoRefresh.isRefreshing()) {
                rllInfoRefresh.refreshComplete();
            }
            if (queryType == InfoConfig.LOAD_MORE_RECOMMEND) {
                if (resInfoHotRecommends == null || resInfoHotRecommends.isEmpty()) {
                    rllInfoRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
                }
            }
        }
    }

    /**
     * Each failure path undoes what its request started. Hot failures finish the side pull action,
     * load-more failures lower their page counter by one, and the rest stop the outer spinner. For
     * example, a failed LOAD_MORE_HOT at page 4 sets hotInfoCurrentPage back to 3, so the next
     * right pull asks for page 4 again.
     */
    @Override
    public void listFailed(int queryType) {
        if (queryType == InfoConfig.REFRESH_HOT) {
            if (currentPullAction != null) {
                pullLayout.finishActionRun(currentPullAction, true);
            }
        } else if (queryType == InfoConfig.LOAD_MORE_HOT) {
            if (currentPullAction != null) {
                pullLayout.finishActionRun(currentPullAction, true);
            }
            hotInfoCurrentPage--;
        } else if (queryType == InfoConfig.LOAD_MORE_RECOMMEND) {
            // Query type 0 is passed here, so a failed load-more only stops the spinner and leaves
            // load-more turned on.
            assetRefresh(null, 0);
            recommendInfoCurrentPage--;
        } else {
            // Failures of REFRESH requests for any section end here and only stop the outer
            // spinner.
            assetRefresh(null, 0);
        }
    }

    /**
     * After a module failure all ids stay 0, so each later pull-down completes at once in
     * refreshData without a request.
     */
    @Override
    public void getAllArticleModuleFailed() {

    }

    @Override
    public void getArticleDetailByArticleIdFailed() {

    }

    @Override
    public void getArticleDetailByArticleIdSuccess() {

    }

    @Override
    public void getArticleCommentByArticleIdSuccess() {

    }

    @Override
    public void getArticleCommentByArticleIdFailed() {

    }

    @Override
    public void articleCommentSuccess() {

    }

    @Override
    public void articleCommentFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_new_info;
    }
}
