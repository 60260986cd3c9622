/*
 * Drives the account screen: it shows the signed-in user's profile, a stack of bound vehicle cards
 * and a grid of five settings entries, and swaps between signed-in and signed-out panels.
 * MePresenter does the requests, and results come back through the MeView methods this class
 * implements, such as meSccess and getVehicleInfoByAccountIdSuccess, which then update the views.
 * Each time the fragment becomes visible it asks again for the account and the vehicle list, and
 * screens opened for a result trigger the same refreshes on return. Unbinding a vehicle runs as a
 * chain: button status check, confirm dialog, unbind request, an UnBind bus event, then a list
 * reload. Login state is read both from the account stored in SPUtil and from whether the
 * signed-out panel is visible.
 */
package com.ixrolix.minan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.bus.UnBind;
import com.ixrolix.minan.activty.AgreementActivity;
import com.ixrolix.minan.activty.DynamicActivity;
import com.ixrolix.minan.activty.FeedbackActivity;
import com.ixrolix.minan.activty.LoginActivity;
import com.ixrolix.minan.activty.MinanBindActivity;
import com.ixrolix.minan.activty.MyLikesActivity;
import com.ixrolix.minan.activty.PersonalInfoActivity;
import com.ixrolix.minan.activty.UpdatePasswordActivity;
import com.ixrolix.minan.activty.VehicleInfoActivity;
import com.ixrolix.minan.activty.WebActivity;
import com.ixrolix.minan.adapter.MeFunctionAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.base.BaseFragment;
import com.ixrolix.minan.config.CodeConfig;
import com.ixrolix.minan.config.UrlConfig;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResButtonStatus;
import com.ixrolix.minan.model.res.ResMe;
import com.ixrolix.minan.model.res.ResSettingControlItem;
import com.ixrolix.minan.model.res.ResUnion;
import com.ixrolix.minan.model.res.ResVehicleInfo;
import com.ixrolix.minan.presenter.MePresenter;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.cardlib.CardAdapter;
import com.ixrolix.minan.view.cardlib.CardLayoutManager;
import com.ixrolix.minan.view.cardlib.CardSetting;
import com.ixrolix.minan.view.cardlib.CardTouchHelperCallback;
import com.ixrolix.minan.view.cardlib.OnSwipeCardListener;
import com.ixrolix.minan.view.cardlib.utils.ReItemTouchHelper;
import com.ixrolix.minan.view.dialog.ConfirmDialog;
import com.ixrolix.minan.view.popup.VersionPopupDialog;
import com.ixrolix.minan.viewback.MeView;
import com.ixrolix.minan.weixin.WeiXinUtil;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 **我的 Fragment
 */
public class MeFragment extends BaseFragment<MeView, MePresenter> implements MeView, View.OnClickListener {

    private TextView tvMeNickmane;
    private RecyclerView rvMeSetting;
    private RecyclerView rvMeCard;
    private AppCompatTextView tvMeLiked;
    private AppCompatTextView tvMeDynamic;
    private ImageView ivMePortrait;
    private QMUIRadiusImageView2 ivMeSex;
    private ImageView ivMeExit;
    /**
     * Settings grid entries. Their order is the contract for the position switch in initData, and
     * index 0 must stay the Weixin binding entry that resetWeixin relabels.
     */
    private List<ResSettingControlItem> resSettingControlItems;
    /**
     * Last profile received in meSccess and handed to PersonalInfoActivity on a nickname or
     * portrait tap; it is null until the first profile arrives.
     */
    private ResMe resMe;
    /**
     * Bound Weixin id from the latest profile. Empty or null means not bound, which decides
     * whether grid entry 0 starts a bind or offers an unbind.
     */
    private String unionId;
    /**
     * Created in initData at lazy init; resetWeixin reads item 0 from it, so it must exist before
     * any profile is applied.
     */
    private MeFunctionAdapter meFunctionAdapter;
    /**
     * Kept so the tv_know_more click can dismiss the popup that the iv_version click opened.
     */
    private VersionPopupDialog strategyPopupWindow;
    /**
     * llMeLogined and llMeUnlogined are always toggled as a pair. Several click paths treat a
     * visible signed-out panel as not logged in, even when an account is stored.
     */
    private LinearLayout llMeLogined;
    private LinearLayout llMeUnlogined;
    private LinearLayout llMeUnloginedClick;
    /**
     * Bind-car prompt, visible exactly when the card list rvMeCard is hidden.
     */
    private LinearLayout llMeBindCar;
    private LinearLayout btnMeBindCar;
    private TextView tvMeBindCar;
    private TextView tvMeGrade;
    private TextView tvMeGradeName;
    private int useScore;
    private LinearLayout llLoginedMeLiked;
    private LinearLayout llLoginedMeDynamic;
    private ImageView ivVersion;

    public static MeFragment newInstance(String title, String subtitle) {
        MeFragment fragment = new MeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so unionIdEvent can arrive for
        // as long as the fragment exists, even while its view is off screen.
        EventBus.getDefault().register(this);
        // Built before any view exists so that initData can find the list at lazy init.
        createSettingControlItems();
    }

    private void createSettingControlItems() {
        resSettingControlItems = new ArrayList<>();
        // Only this entry's bottom name changes later: resetWeixin switches it between the bind
        // and unbind texts.
        resSettingControlItems.add(new ResSettingControlItem(R.mipmap.minan_weixin, 0, "微信绑定", "微信绑定", false));
        resSettingControlItems.add(new ResSettingControlItem(R.mipmap.minan_protocol, 0, "用户协议", "用户协议", false));
        resSettingControlItems.add(new ResSettingControlItem(R.mipmap.minan_privacy, 0, "隐私政策", "隐私政策", false));
        resSettingControlItems.add(new ResSettingControlItem(R.mipmap.minan_password_modify, 0, "密码修改", "密码修改", false));
        resSettingControlItems.add(new ResSettingControlItem(R.mipmap.minan_feedback, 0, "意见反馈", "意见反馈", false));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvMeNickmane = findViewById(R.id.tv_me_nickmane);
        // Single line, marquee ellipsis, selected and focusable together let a long nickname
        // scroll; a marquee runs only while the TextView is selected.
        tvMeNickmane.setMovementMethod(LinkMovementMethod.getInstance());
        tvMeNickmane.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvMeNickmane.setSingleLine(true);
        tvMeNickmane.setSelected(true);
        tvMeNickmane.setFocusable(true);
        tvMeNickmane.setFocusableInTouchMode(true);
        tvMeNickmane.setOnClickListener(this);
        ivMeExit = findViewById(R.id.iv_me_exit);
        ivMeExit.setOnClickListener(this);
        ivMePortrait = findViewById(R.id.iv_me_portrait);
        ivMePortrait.setOnClickListener(this);
        ivMeSex = findViewById(R.id.iv_me_sex);
        tvMeLiked = findViewById(R.id.tv_me_liked);
        tvMeDynamic = findViewById(R.id.tv_me_dynamic);
        rvMeCard = findViewById(R.id.rv_me_card);
        rvMeSetting = findViewById(R.id.rv_me_setting);
        llMeLogined = findViewById(R.id.ll_me_logined);
        llMeUnlogined = findViewById(R.id.ll_me_unlogined);
        llMeUnloginedClick = findViewById(R.id.ll_me_unlogined_click);
        ivVersion = findViewById(R.id.iv_version);
        llMeUnloginedClick.setOnClickListener(this);
        ivVersion.setOnClickListener(this);
        llMeBindCar = findViewById(R.id.ll_me_bind_car);
        btnMeBindCar = findViewById(R.id.btn_me_bind_car);
        btnMeBindCar.setOnClickListener(this);
        tvMeBindCar = findViewById(R.id.tv_me_bind_car);
        tvMeGrade = findViewById(R.id.tv_me_grade);
        tvMeGradeName = findViewById(R.id.tv_me_grade_name);
        llLoginedMeLiked = findViewById(R.id.ll_logined_me_liked);
        llLoginedMeLiked.setOnClickListener(this);
        llLoginedMeDynamic = findViewById(R.id.ll_logined_me_dynamic);
        llLoginedMeDynamic.setOnClickListener(this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Runs after initView, so the grid and panels already exist. initLoginState(null) picks
        // the panel from the stored account and shows the bind-car prompt until a vehicle list
        // arrives.
        super.onLazyInitView(savedInstanceState);
        initData();
        initLoginState(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unionIdEvent(ResUnion resUnion) {
        hidePrb();
        if (resUnion != null && !TextUtils.isEmpty(resUnion.getUnionId())) {
            LogSimba.E("微信绑定成功");
            ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                @Override
                public void run(MePresenter presenter) {
                    presenter.getAppAccount();
                }
            });
            showMsg("微信绑定成功");
        }
    }

    @Override
    public void onSupportVisible() {
        // Runs on every return to this fragment, so the profile and the vehicle cards are
        // refreshed each time. The list request passes null here, whereas unBindVehicleSuccess
        // passes the vehicle it just removed.
        super.onSupportVisible();
        ifPresenterAttached(new ExecutePresenter<MePresenter>() {
            @Override
            public void run(MePresenter presenter) {
                presenter.getAppAccount();
                presenter.getListByAccountId(null);
            }
        });
    }

    private void initData() {
        // Builds the grid once. With four columns, the five entries fill one row of four plus a
        // second row holding only the feedback entry. The positions below mirror the order in
        // createSettingControlItems.
        if (resSettingControlItems != null && resSettingControlItems.size() > 0) {
            meFunctionAdapter = new MeFunctionAdapter(_mActivity, resSettingControlItems);
            rvMeSetting.setAdapter(meFunctionAdapter);
            rvMeSetting.setLayoutManager(new GridLayoutManager(getContext(), 4));
            meFunctionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    switch (position) {
                        case 0:
                            String account = (String) SPUtil.getData(SPUtil.LOGIN_ACCOUNT, "");
                            // Binding needs both a stored account and the signed-in panel; if
                            // either is missing, login opens instead.
                            if (TextUtils.isEmpty(account) || llMeUnlogined.getVisibility() == View.VISIBLE) {
                                ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                            } else {
                                // A known unionId means the account is already bound, so the tap
                                // offers unbinding. Otherwise the progress dialog opens and stays
                                // up until unionIdEvent hides it.
                                if(!TextUtils.isEmpty(unionId)){
                                    showUnBindWeixinDialog();
                                }else {
                                    showPrb();
                                    WeiXinUtil.getInstance().regToWx(_mActivity).loginWeiXin();
                                }
                            }
                            break;
                        case 1:
                            Bundle yhxy = new Bundle();
                            yhxy.putString(WebActivity.URL, UrlConfig.SERVICE);
                            yhxy.putString(WebActivity.TITLE, "用户协议");
                            // The agreement and privacy pages check only the panel visibility, not
                            // the stored account.
                            if (llMeUnlogined.getVisibility() == View.VISIBLE) {
                                ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                            } else {
                                ((BaseActivity) _mActivity).openActivity(WebActivity.class, yhxy, false);
                            }
                            break;
                        case 2:
                            Bundle ystk = new Bundle();
                            ystk.putString(WebActivity.URL, UrlConfig.PRIVACY);
                            ystk.putString(WebActivity.TITLE, "隐私政策");
                            if (llMeUnlogined.getVisibility() == View.VISIBLE) {
                                ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                            } else {
                                ((BaseActivity) _mActivity).openActivity(WebActivity.class, ystk, false);
                            }
                            break;
                        case 3:
                            String phone = (String) SPUtil.getData(SPUtil.LOGIN_ACCOUNT, "");
                            // The stored account is passed under the phone key, so the password
                            // screen works on the account that signed in.
                            if (TextUtils.isEmpty(phone) || llMeUnlogined.getVisibility() == View.VISIBLE) {
                                ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phone);
                                ((BaseActivity) _mActivity).openActivity(UpdatePasswordActivity.class, bundle, false);
                            }
                            break;
                        case 4:
                            // Feedback also checks only the panel visibility.
                            if (llMeUnlogined.getVisibility() == View.VISIBLE) {
                                ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                            } else {
                                ((BaseActivity) _mActivity).openActivity(FeedbackActivity.class, false);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter();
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
    public void meSccess(ResMe resMe) {
        // The cache is replaced even by a null profile, but the views change only for a non-null
        // one.
        this.resMe = resMe;
        if (this.resMe != null) {
            String icon = resMe.getIcon();
            String sex = resMe.getSex();
            String username = resMe.getUsername();
            // A missing username shows two dashes instead of an empty line.
            if (!TextUtils.isEmpty(username)) {
                tvMeNickmane.setText(String.format("%s", username));
            } else {
                tvMeNickmane.setText(String.format("%s", "--"));
            }
            // The guard keeps getResources and the image load from running without a host
            // activity; both drawable arguments use the logged-out portrait.
            if (_mActivity != null) {
                GlideClient.loadImg(_mActivity, icon, ivMePortrait, getResources().getDrawable(R.mipmap.unlogin_portrait), getResources().getDrawable(R.mipmap.unlogin_portrait), true, true, -1, true);
            }
            // Only the string 0 selects the woman icon; any other value, null included, shows the
            // man icon.
            if (TextUtils.equals(sex, "0")) {
                ivMeSex.setBackgroundResource(R.mipmap.me_sex_woman);
            } else {
                ivMeSex.setBackgroundResource(R.mipmap.me_sex_man);
            }
            // Counts are concatenated with an empty string because setText with an int would be
            // read as a string resource id. The stage gets a trailing dot, so stage 3 shows as 3.
            tvMeLiked.setText(resMe.getLikeCounts() + "");
            tvMeDynamic.setText(resMe.getExperienceCounts() + "");
            tvMeGrade.setText(resMe.getStage() + ".");
            tvMeGradeName.setText(resMe.getLevel());
            resMe.isTodayIsSign();
            useScore = resMe.getUseScore();
            // Runs for every non-null profile, so the label of entry 0 follows the union id last
            // received.
            resetWeixin(resMe.getUnionId());
        }
    }

    private void resetWeixin(String unionId) {
        // Relabels grid entry 0: an empty or null id gives the bind text, any other value the
        // unbind text. notifyItemChanged(0) redraws only that cell.
        this.unionId = unionId;
        ResSettingControlItem resSettingControlItem = (ResSettingControlItem) meFunctionAdapter.getmData().get(0);
        if (TextUtils.isEmpty(this.unionId)) {
            resSettingControlItem.setmBottomName("微信绑定");
        } else {
            resSettingControlItem.setmBottomName("微信解绑");
        }
        meFunctionAdapter.notifyItemChanged(0);
    }

    @Override
    public void getVehicleInfoByAccountIdSuccess(List<ResVehicleInfo> resVehicleInfos, final ResVehicleInfo resVehicleInfo) {
        // initLoginState switches between cards and the bind-car prompt by list size. initCard
        // then builds cards only when the list has entries, so an empty or null list leaves the
        // prompt showing.
        if (resVehicleInfo != null) {
            assetHomeFragment(resVehicleInfos, resVehicleInfo);
        }
        initLoginState(resVehicleInfos);
        initCard(resVehicleInfos);
    }

    @Override
    public void getVehicleInfoByAccountIdFailed() {
    }

    private void assetHomeFragment(List<ResVehicleInfo> resVehicleInfos, ResVehicleInfo resVehicleInfo) {
    }

    private void initCard(final List<ResVehicleInfo> resVehicleInfos) {
        // Rebuilds the whole card stack on each call: a new CardSetting, touch helper callback,
        // layout manager and adapter. The callback and the adapter receive the same list instance,
        // so swiping and drawing work on one shared list.
        if (resVehicleInfos != null && resVehicleInfos.size() > 0) {
            CardSetting cardSetting = new CardSetting();
            cardSetting.setSwipeListener(new OnSwipeCardListener<ResVehicleInfo>() {
                @Override
                public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, float distanceY, int direction) {
                    // Swipe directions are only logged; swiping changes no data here.
                    switch (direction) {
                        case ReItemTouchHelper.RIGHT:
                            LogSimba.E("right");
                            break;
                        case ReItemTouchHelper.UP:
                            LogSimba.E("up");
                            break;
                        case ReItemTouchHelper.LEFT:
                            LogSimba.E("left");
                            break;
                        case ReItemTouchHelper.DOWN:
                            LogSimba.E("down");
                            break;
                    }
                }

                @Override
                public void onSwipedClear() {

                }

                @Override
                public void onSwipedOut(RecyclerView.ViewHolder viewHolder, ResVehicleInfo layoutType, int direction) {
                }
            });
            CardTouchHelperCallback cardTouchHelperCallback = new CardTouchHelperCallback<>(rvMeCard, resVehicleInfos, cardSetting);
            //配合手势滑动初始化
            ReItemTouchHelper touchHelper = new ReItemTouchHelper(cardTouchHelperCallback);
            //配合自定义的CardLayoutManager的配置
            CardLayoutManager cardLayoutManager = new CardLayoutManager(touchHelper, cardSetting);
            // The layout manager is set before the adapter, and it is built from the touch helper
            // so that its layout and the swipe gestures share one CardSetting.
            rvMeCard.setLayoutManager(cardLayoutManager);
            CardAdapter mCardAdapter = new CardAdapter(resVehicleInfos);
            rvMeCard.setAdapter(mCardAdapter);
            mCardAdapter.setCardClickListner(new CardAdapter.CardClickListner() {
                @Override
                public void bindVehicle() {
                    ((BaseActivity) _mActivity).openActivityForResult(MinanBindActivity.class, CodeConfig.REQUEST_BIND);
                }

                @Override
                public void unBindVehicle(ResVehicleInfo resVehicleInfo, int position) {
                    // Unbinding starts with a button status request for this vehicle and card
                    // position. Its MeView result, getVccButtonStatusSuccess, decides between a
                    // warning and the confirm dialog.
                    ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                        @Override
                        public void run(MePresenter presenter) {
                            presenter.getVccButtonStatus(resVehicleInfo,position);
                        }
                    });
                }

                @Override
                public void vehicleInfo(String vin) {
                    Bundle bundle = new Bundle();
                    // The VIN travels under VehicleInfoActivity.VIN. Coming back under
                    // REQUEST_VEHICLE reloads the vehicle list in onActivityResult.
                    bundle.putString(VehicleInfoActivity.VIN, vin);
                    ((BaseActivity) _mActivity).openActivityForResult(VehicleInfoActivity.class, CodeConfig.REQUEST_VEHICLE, bundle);
                }
            });
        }
    }

    private void initLoginState(List<ResVehicleInfo> resVehicleInfos) {
        // Two independent switches: the stored account picks the signed-in or signed-out panel,
        // and a non-empty vehicle list picks cards over the bind-car prompt. With null, as at lazy
        // init, the prompt shows whatever the login state.
        String account = (String) SPUtil.getData(SPUtil.LOGIN_ACCOUNT, "");
        if (!TextUtils.isEmpty(account)) {
            llMeLogined.setVisibility(View.VISIBLE);
            llMeUnlogined.setVisibility(View.GONE);
        } else {
            llMeLogined.setVisibility(View.GONE);
            llMeUnlogined.setVisibility(View.VISIBLE);
        }
        if (resVehicleInfos != null && resVehicleInfos.size() > 0) {
            llMeBindCar.setVisibility(View.GONE);
            rvMeCard.setVisibility(View.VISIBLE);
        } else {
            llMeBindCar.setVisibility(View.VISIBLE);
            rvMeCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void unBindVehicleSuccess(final ResVehicleInfo resVehicleInfo) {
        // Posts UnBind so other bus subscribers learn that a vehicle was removed. The list is then
        // reloaded with the removed vehicle passed along, but only when InitDatas holds a non-zero
        // user id.
        EventBus.getDefault().post(new UnBind());
        ifPresenterAttached(new ExecutePresenter<MePresenter>() {
            @Override
            public void run(MePresenter presenter) {
                int userId = InitDatas.getInstance().getUserId();
                if (userId != 0) {
                    presenter.getListByAccountId(resVehicleInfo);
                }
            }
        });
    }

    @Override
    public void unBindVehicleFailed() {
    }

    @Override
    public void unBindUnionIdSuccess() {
        // The account is reloaded rather than unionId being cleared locally, so the entry 0 label
        // changes only when a fresh profile reaches meSccess.
        ifPresenterAttached(new ExecutePresenter<MePresenter>() {
            @Override
            public void run(MePresenter presenter) {
                presenter.getAppAccount();
            }
        });
        showMsg("解绑成功");
    }

    @Override
    public void unBindUnionIdFailed() {

    }

    @Override
    public void logoutSuccess() {
        // Clearing the stored account, token and user id makes later LOGIN_ACCOUNT checks send
        // taps to login. The views then match showUnlogin, and resetWeixin(null) restores the bind
        // label; the cached resMe is kept.
        SPUtil.removeAccount();
        SPUtil.removeToken();
        SPUtil.removeUserId();
        llMeLogined.setVisibility(View.GONE);
        llMeUnlogined.setVisibility(View.VISIBLE);
        llMeBindCar.setVisibility(View.VISIBLE);
        rvMeCard.setVisibility(View.GONE);
        resetWeixin(null);
    }

    @Override
    public void logoutFailed() {
    }

    @Override
    public void meFailed() {

    }

    @Override
    public void showUnlogin() {
        // Same view state as logoutSuccess, but stored credentials and the Weixin label are left
        // as they are.
        llMeLogined.setVisibility(View.GONE);
        llMeUnlogined.setVisibility(View.VISIBLE);
        llMeBindCar.setVisibility(View.VISIBLE);
        rvMeCard.setVisibility(View.GONE);
    }

    @Override
    public void singInSuccess() {
        // Reloads the account so values changed by signing in show on the panel.
        ifPresenterAttached(new ExecutePresenter<MePresenter>() {
            @Override
            public void run(MePresenter presenter) {
                presenter.getAppAccount();
            }
        });
    }

    @Override
    public void singInFailed() {

    }

    @Override
    public void getVccButtonStatusSuccess(ResButtonStatus resButtonStatus, ResVehicleInfo resVehicleInfo) {
        // A running status of 1 blocks unbinding with a toast asking to switch the vehicle off;
        // any other value opens the confirm dialog for that vehicle.
        if (resButtonStatus.getRuningStatus() == 1) {
            showMsg("请关闭车辆");
        } else {
            String carName = resVehicleInfo.getCarName();
            String vehicleName = resVehicleInfo.getVehicleName();
            showUnBindDialog(resVehicleInfo, carName, vehicleName);
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    public void showExitDialog() {
        // The check skips building the dialog when no host activity is set. Confirm logs out
        // through the presenter, and cancel does nothing.
        if (_mActivity != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            Bundle args = new Bundle();
            args.putString(ConfirmDialog.TITLE, "退出确认");
            args.putString(ConfirmDialog.CONTENT, "退出账号，将无法实时了解车辆信息");
            args.putString(ConfirmDialog.CONFIRM_TEXT, "确定");
            args.putString(ConfirmDialog.CANCEL_TEXT, "取消");
            confirmDialog.setArguments(args);
            confirmDialog.setOnConfirmCallback(new ConfirmDialog.OnConfirmCallback() {
                @Override
                public void onConfirm(Bundle bundle) {
                    ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                        @Override
                        public void run(MePresenter presenter) {
                            presenter.logout();
                        }
                    });
                }

                @Override
                public void onCancel(Bundle bundle) {

                }
            });
            // All three confirm dialogs in this class use this same tag on the child fragment
            // manager.
            confirmDialog.show(getChildFragmentManager(), "agreementDialog");
        }
    }

    public void showUnBindWeixinDialog() {
        // Reached from grid entry 0 when unionId is set. Confirm asks the presenter to unbind, and
        // unBindUnionIdSuccess then reloads the account.
        if (_mActivity != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            Bundle args = new Bundle();
            args.putString(ConfirmDialog.TITLE, "解绑确认");
            args.putString(ConfirmDialog.CONTENT, "解绑微信，将无法使用微信快捷登录");
            args.putString(ConfirmDialog.CONFIRM_TEXT, "确定");
            args.putString(ConfirmDialog.CANCEL_TEXT, "取消");
            confirmDialog.setArguments(args);
            confirmDialog.setOnConfirmCallback(new ConfirmDialog.OnConfirmCallback() {
                @Override
                public void onConfirm(Bundle bundle) {
                    ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                        @Override
                        public void run(MePresenter presenter) {
                            presenter.unBindUnionId();
                        }
                    });
                }

                @Override
                public void onCancel(Bundle bundle) {

                }
            });
            confirmDialog.show(getChildFragmentManager(), "agreementDialog");
        }
    }

    public void showUnBindDialog(final ResVehicleInfo resVehicleInfo, String carName, String vehicleName) {
        // The title is the vehicle name followed by the unbind word, so a vehicle named A gives
        // A解绑. The check skips the dialog when no host activity is set.
        if (_mActivity != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            Bundle args = new Bundle();
            args.putString(ConfirmDialog.TITLE, String.format("%s解绑", vehicleName));
            args.putString(ConfirmDialog.CONTENT, "解绑车辆后，将无法控制该车辆，如需要控制车辆，将需要重新与车辆绑定");
            args.putString(ConfirmDialog.CANCEL_TEXT, "取消");
            args.putString(ConfirmDialog.CONFIRM_TEXT, "确定");
            confirmDialog.setArguments(args);
            confirmDialog.setOnConfirmCallback(new ConfirmDialog.OnConfirmCallback() {
                @Override
                public void onConfirm(Bundle bundle) {
                    ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                        @Override
                        public void run(MePresenter presenter) {
                            // The user id is read when confirm is pressed, not when the dialog
                            // opens, and is sent with the vehicle and the value 1.
                            int userId = InitDatas.getInstance().getUserId();
                            presenter.unBindVehicle(resVehicleInfo, userId, 1);
                        }
                    });
                }

                @Override
                public void onCancel(Bundle bundle) {

                }
            });
            confirmDialog.show(getChildFragmentManager(), "agreementDialog");
        }
    }


    @Override
    protected int layoutResId() {
        return R.layout.fragment_me;
    }


    @Override
    public void onClick(View v) {
        // Single handler for every view registered in initView. tv_know_more is not registered
        // there; the fragment is also passed to VersionPopupDialog.
        switch (v.getId()) {
            case R.id.tv_me_nickmane:
            case R.id.iv_me_portrait:
                // resMe may still be null if no profile has loaded. REQUEST_PERSONAL makes
                // onActivityResult reload the account on return.
                Bundle bundle = new Bundle();
                bundle.putSerializable(PersonalInfoActivity.INFO, resMe);
                Intent mIntent = new Intent(getActivity(), PersonalInfoActivity.class);
                mIntent.putExtras(bundle);
                startActivityForResult(mIntent, CodeConfig.REQUEST_PERSONAL);
                break;
            case R.id.iv_me_exit:
                showExitDialog();
                break;
            case R.id.iv_version:
                strategyPopupWindow = new VersionPopupDialog(getActivity(), this);
                // A fresh copy of the layout is inflated only to give showAtLocation a view; the
                // popup sits at the bottom with zero offsets.
                View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);
                strategyPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_know_more:
                // Dismisses the popup saved by the iv_version case, so this case depends on that
                // one having run first.
                strategyPopupWindow.dismiss();
                Intent intent = new Intent(getActivity(), AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_logined_me_dynamic:
                ((BaseActivity) _mActivity).openActivity(DynamicActivity.class, false);
                break;
            case R.id.ll_logined_me_liked:
                ((BaseActivity) _mActivity).openActivityForResult(MyLikesActivity.class, CodeConfig.REQUEST_LIKES);
                break;
            case R.id.ll_me_unlogined_click:
                ((BaseActivity) _mActivity).openActivity(LoginActivity.class, true);
                break;
            case R.id.btn_me_bind_car:
                // Binding a car needs both a stored account and the signed-in panel; REQUEST_BIND
                // reloads the vehicle list on return.
                String account = (String) SPUtil.getData(SPUtil.LOGIN_ACCOUNT, "");
                if (TextUtils.isEmpty(account) || llMeUnlogined.getVisibility() == View.VISIBLE) {
                    ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                } else {
                    ((BaseActivity) _mActivity).openActivityForResult(MinanBindActivity.class, CodeConfig.REQUEST_BIND);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so even a cancelled screen triggers a refresh: the personal
        // and likes screens reload the account.
        if (requestCode == CodeConfig.REQUEST_PERSONAL || requestCode == CodeConfig.REQUEST_LIKES) {
            ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                @Override
                public void run(MePresenter presenter) {
                    presenter.getAppAccount();
                }
            });
        }
        // The bind and vehicle screens reload the vehicle list instead, with null as in
        // onSupportVisible.
        if (requestCode == CodeConfig.REQUEST_BIND || requestCode == CodeConfig.REQUEST_VEHICLE) {
            ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                @Override
                public void run(MePresenter presenter) {
                    presenter.getListByAccountId(null);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the bus would keep delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
