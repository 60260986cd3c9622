/*
 * Shows a paged, pull-to-refresh list of user experience records, lets the user like or comment on
 * an item, and opens a posting screen from the camera icon. initView wires the list, adapter and
 * pull handler, and onLazyInitView then requests the first page through the presenter. Requests
 * carry REFRESH or LOAD, and listSuccess and listFailed branch on that type to reset or append the
 * list and to adjust the shared page counter. Like results come back with the row index so only
 * that row is updated and redrawn.
 */
package com.ixrolix.minan.fragment.infoSub;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.activty.CommentActivity;
import com.ixrolix.minan.activty.PostNewsActivity;
import com.ixrolix.minan.adapter.InfoUserAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.base.BaseFragment;
import com.ixrolix.minan.config.CodeConfig;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResUserExperience;
import com.ixrolix.minan.presenter.InfoUserPresenter;
import com.ixrolix.minan.utils.BottomSheetUtil;
import com.ixrolix.minan.utils.PermissionUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.viewback.InfoUserView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UserExperienceFragment extends BaseFragment<InfoUserView, InfoUserPresenter> implements InfoUserView, View.OnClickListener {

    private static final String INFO_ID = "info_id" ;
    private RecyclerView rvUserExperience;
    private PtrClassicFrameLayout rlUserExperience;
    private ImageView ivUserExperienceCamera;

    /**
     * Page size sent with every list request.
     */
    public static final int NUMS = 10;
    /**
     * REFRESH and LOAD are the type tags passed to presenter.list and compared in listSuccess and
     * listFailed.
     */
    public static final int REFRESH = 0;
    public static final int LOAD = 1;
    /**
     * 1-based number of the last page requested. It is reset to 1 on refresh and raised by one
     * before each load-more request.
     */
    private int page = 1;
    private InfoUserAdapter infoUserAdapter;
    private int id;
    /**
     * Backing list handed to the adapter when the adapter is built.
     */
    private List<ResUserExperience.RecordsBean> recordsBeanList = new ArrayList<>();


    /**
     * Stores the id in the arguments under INFO_ID so onCreate can read it back.
     */
    public static UserExperienceFragment newInstance(int id) {

        Bundle args = new Bundle();
        args.putInt(UserExperienceFragment.INFO_ID , id);
        UserExperienceFragment fragment = new UserExperienceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was built without arguments, id keeps its default of 0.
        if (getArguments() != null) {
            id = this.getArguments().getInt(INFO_ID);
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page is requested here rather than in initView, so the load waits for the
        // lazy-init callback.
        initData();
    }

    public void initData() {
        refreshData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rvUserExperience = findViewById(R.id.rv_user_experience);
        rvUserExperience.setLayoutManager(new LinearLayoutManager(_mActivity,LinearLayoutManager.VERTICAL,false));
        infoUserAdapter = new InfoUserAdapter(_mActivity,recordsBeanList,false);
        rvUserExperience.setAdapter(infoUserAdapter);

        ivUserExperienceCamera = findViewById(R.id.iv_user_experience_camera);
        ivUserExperienceCamera.setOnClickListener(this);

        rlUserExperience = findViewById(R.id.rl_user_experience);
        rlUserExperience.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The counter is raised before the request. If the load fails, listFailed lowers
                // it again.
                page++;
                presenter.list(page,NUMS,LOAD);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });

        infoUserAdapter.setOnItemClickListener(new InfoUserAdapter.OnItemClickListener() {
            @Override
            public void onImageClick() {

            }

            @Override
            public void likeClick(int position) {
                ifPresenterAttached(new ExecutePresenter<InfoUserPresenter>() {
                    @Override
                    public void run(InfoUserPresenter presenter) {
                     // The position indexes the adapter's current data, so the id comes from the
                     // row the user tapped.
                     int userId = InitDatas.getInstance().getUserId() ;
                     int experienceId = infoUserAdapter.getDatas().get(position).getId();
                        // Passing position lets saveLikeSuccess find and redraw the same row
                        // without reloading the list.
                        presenter.saveLikes(userId,experienceId,position);
                    }
                });
            }

            @Override
            public void commontClick(int id) {
                Bundle bundle = new Bundle() ;
                // Opens the comment screen for a result under CodeConfig.REQUEST_COMMENT, keyed by
                // the item id the adapter supplies.
                bundle.putInt(CommentActivity.ID, id);
                ((BaseActivity)_mActivity).openActivityForResult(CommentActivity.class ,CodeConfig.REQUEST_COMMENT, bundle);

            }
        });
    }

    private void refreshData() {
        page = 1 ;
        presenter.list(page,NUMS,REFRESH);
    }

    @Override
    protected InfoUserPresenter createPresenter() {
        return new InfoUserPresenter();
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_user_experience ;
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
    public void listSuccess(List<ResUserExperience.RecordsBean> records, int type) {

        // The pull indicator is finished first, so it stops on both the refresh path and the
        // load-more path.
        if (rlUserExperience != null && rlUserExperience.isRefreshing()) {
            // 停止刷新
            rlUserExperience.refreshComplete();
        }

        // REFRESH results go through addDatas, and pull-up is turned back on with Mode.BOTH in
        // case an earlier empty load had switched it off.
        if (type == REFRESH) {
            infoUserAdapter.addDatas(records);
            rlUserExperience.setMode(PtrFrameLayout.Mode.BOTH);
            page = 1 ;
        }else if(type == LOAD){
            // An empty or null page means there is nothing more to load. Mode.REFRESH keeps
            // pull-down working but disables pull-up.
            if (records == null || records.isEmpty()) {
                // 已经加载完了，关闭加载更多
                rlUserExperience.setMode(PtrFrameLayout.Mode.REFRESH);
            }
            infoUserAdapter.addMoreDatas(records);
        }

    }

    @Override
    public void listFailed(int type) {

        if (rlUserExperience != null && rlUserExperience.isRefreshing()) {
            // 停止刷新
            rlUserExperience.refreshComplete();
        }

        // Failure leaves the counter where the next pull will request the same page again.
        if (type == REFRESH) {
            //刷新的时候失败，页数还原
            page = 1;
        }else if(type == LOAD){
            // Undoes the increment from onLoadMoreBegin. For example, a failed request for page 3
            // puts page back at 2, so the next pull asks for 3 again.
            page--;
        }
    }

    @Override
    public void saveLikeSuccess(ResUserExperience.RecordsBean item , int index) {

       // Only the like flag and the like count are copied into the existing row object. Then
       // notifyItemChanged redraws just that index.
       ResUserExperience.RecordsBean originItem = infoUserAdapter.getDatas().get(index);
       originItem.setLikes(item.isLikes());
       originItem.setLikeTimes(item.getLikeTimes());
        infoUserAdapter.notifyItemChanged(index);

    }

    @Override
    public void saveLikeFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_user_experience_camera:
                // The bottom sheet is shown only from the permission callback.
                PermissionUtil.getInstance().checkWriteCameraPermission(_mActivity, new PermissionUtil.CheckPermissionCallBack() {
                    @Override
                    public void permissionCallBack() {
                        // Both choices open PostNewsActivity. They differ only in the SELECT_TYPE
                        // value, GALLARY or CAMERA.
                        BottomSheetUtil.showSimpleBottomSheetList(_mActivity, true,false,false , null, 2,false,false, new BottomSheetUtil.BottomSheetCallBack() {
                            @Override
                            public void gallary() {
                                Bundle bundle = new Bundle() ;
                                bundle.putInt(PostNewsActivity.SELECT_TYPE, PostNewsActivity.GALLARY) ;
                                ((BaseActivity)_mActivity).openActivity(PostNewsActivity.class,bundle,false);
                            }

                            @Override
                            public void camera() {
                                Bundle bundle = new Bundle() ;
                                bundle.putInt(PostNewsActivity.SELECT_TYPE, PostNewsActivity.CAMERA) ;
                                ((BaseActivity)_mActivity).openActivity(PostNewsActivity.class,bundle,false);
                            }
                        });
                    }
                });

                break;
        }
    }




}
