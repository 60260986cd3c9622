/*
 * Drives the home screen for the signed-in account's vehicle: a speed gauge, range and charge
 * readouts, a map with the vehicle's last reported position, a control grid and a two-cell detail
 * grid. When the fragment becomes visible it asks the presenter for the account's vehicles.
 * getVehicleInfoByAccountIdSuccess picks the current vehicle into resVehicleInfo, clears the old
 * readouts and calls connectNet. connectNet starts a 10-second status poll and requests the
 * journey totals and position; presenter callbacks then fill the views. A successful control
 * command starts a separate 5-second result poll that stops on the first reported result or after
 * 20 ticks. Map view lifecycle calls are forwarded from the fragment's own lifecycle methods.
 */
package com.ixrolix.minan.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixrolix.minan.R;
import com.ixrolix.minan.activty.MinanBindActivity;
import com.ixrolix.minan.activty.VehicleCheckActivity;
import com.ixrolix.minan.adapter.AtmosphereAdapter;
import com.ixrolix.minan.adapter.CarControlAdapter;
import com.ixrolix.minan.adapter.CarDetailAdapter;
import com.ixrolix.minan.adapter.VehicleAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.base.BaseFragment;
import com.ixrolix.minan.bus.UnBind;
import com.ixrolix.minan.map.FenceActivity;
import com.ixrolix.minan.map.MapActivity;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResAlarm;
import com.ixrolix.minan.model.res.ResAllRideDetail;
import com.ixrolix.minan.model.res.ResAtmosphereItem;
import com.ixrolix.minan.model.res.ResButtonStatus;
import com.ixrolix.minan.model.res.ResCarControlItem;
import com.ixrolix.minan.model.res.ResCarDetailItem;
import com.ixrolix.minan.model.res.ResEndRideDetail;
import com.ixrolix.minan.model.res.ResLocation;
import com.ixrolix.minan.model.res.ResPoll;
import com.ixrolix.minan.model.res.ResVehicleDetail;
import com.ixrolix.minan.model.res.ResVehicleInfo;
import com.ixrolix.minan.presenter.MinanHomePresenter;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.utils.SpanUtil;
import com.ixrolix.minan.utils.TimeDateUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.ChargeProgress;
import com.ixrolix.minan.view.SwitchView;
import com.ixrolix.minan.view.dashboardview.view.DashboardView;
import com.ixrolix.minan.view.dialog.AlarmDialog;
import com.ixrolix.minan.view.dialog.EndRideDialog;
import com.ixrolix.minan.view.dialog.FenceAlarmDialog;
import com.ixrolix.minan.view.dialog.MoveAlarmDialog;
import com.ixrolix.minan.viewback.MinanHomeView;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUINetworkHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 米安主界面
 */
public class MinanHomeFragment extends BaseFragment<MinanHomeView, MinanHomePresenter> implements MinanHomeView, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener, AMap.OnInfoWindowClickListener, View.OnClickListener {
    private FrameLayout flHomeBottomBind;
    private TextView tvHomeBottomBind;
    private LinearLayout llHomeVehicleName;
    private ImageView ivHomeCheck;
    private ImageView ivHomeBind;
    private TextView tvHomeVehicleName;
    /**
     * Overlay made visible when the account has no vehicles and hidden as soon as the list holds
     * at least one.
     */
    private RelativeLayout rlHomeMask;
    /**
     * Speed gauge driven as a percentage of a 200 ceiling in setSpeed.
     */
    private DashboardView spvHomeControlIn;
    private TextView tvHomeControlElectric;
    private TextView tvHomeControlMileage;
    private TextView tvHomeControlMileageCompany;
    private TextView tvHomeControlSpeed;
    private Button btnHomeCheck;
    private FrameLayout flHomeMap;
    private LinearLayout mllCarLocationServer;
    /**
     * The fragment forwards onCreate (from initView), onResume, onPause, onDestroy and
     * onSaveInstanceState to this view, so it must be assigned before any of those run.
     */
    private TextureMapView mMapView;
    /**
     * Fetched once from mMapView in initView; moveLocation and getCurrentPositionSuccess draw on
     * it.
     */
    private AMap aMap;
    private ImageView mIvHomeMap;
    /**
     * Filled from the latest ResLocation in getCurrentPositionSuccess and blanked in resetDetail
     * when the vehicle list is reloaded.
     */
    private TextView mTvCarLocationDescription, mTvCarLocationTime, mTvLocationCurrentTime;
    private RecyclerView mRvCarControl;
    private RecyclerView mRvCarDetail;
    private RecyclerView rvCarDetail;
    //汽车状态
    public static final String VEHICLEINFO = "vehicleInfo";
    /**
     * Built in onCreate, which runs before initView, so initView finds both lists populated when
     * it creates the adapters.
     */
    private List<ResCarControlItem> resCarControlItems;
    private List<ResCarDetailItem> resCarDetailItems;
    private CarControlAdapter carControlAdapter;
    private CarDetailAdapter carDetailAdapter;

    /**
     * Returns true unconditionally; no field affects the result.
     */
    public boolean isRide() {
        return true;
    }

    @Override
    protected int layoutResId() {
        // Reports the AMap privacy notice and consent flags each time the layout id is requested.
        // The AMap SDK expects these to be set before map or search objects are used.
        MapsInitializer.updatePrivacyShow(_mActivity, true, true);
        MapsInitializer.updatePrivacyAgree(_mActivity, true);
        return R.layout.fragment_minan_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlHomeMask = findViewById(R.id.rl_home_mask);
        //绑定车辆按钮
        tvHomeBottomBind = findViewById(R.id.tv_home_bottom_bind);
        // The whole label text comes from the layout, and subStr is everything from index 9 to the
        // end. For example, a 12-character label gives a 3-character subStr. substring throws if
        // the label is shorter than 9 characters. The callback passed to SpanUtil opens the bind
        // screen.
        String str = tvHomeBottomBind.getText().toString();
        String subStr = str.substring(9);
        SpannableString result = SpanUtil.generateSp(tvHomeBottomBind, str, subStr, new SpanUtil.SpanLickCallBack() {
            @Override
            public void call() {
                ((BaseActivity) _mActivity).openActivity(MinanBindActivity.class, false);
            }
        });
        tvHomeBottomBind.setText(result);
        flHomeBottomBind = findViewById(R.id.fl_home_bottom_bind);
        flHomeBottomBind.setOnClickListener(this);
        //车辆名称
        llHomeVehicleName = findViewById(R.id.ll_home_vehicle_name);
        tvHomeVehicleName = findViewById(R.id.tv_home_vehicle_name);
        llHomeVehicleName.setOnClickListener(this);
        //绑定
        ivHomeBind = findViewById(R.id.iv_home_bind);
        ivHomeBind.setOnClickListener(this);
        //车辆检测
        ivHomeCheck = findViewById(R.id.iv_home_check);
        ivHomeCheck.setOnClickListener(this);
        //车辆操作
        mRvCarControl = findViewById(R.id.rv_car_control);
        //速度
        spvHomeControlIn = findViewById(R.id.spv_home_control_in);
        //剩余续航
        tvHomeControlMileage = findViewById(R.id.tv_home_control_mileage);
        //剩余续航公里
        tvHomeControlMileageCompany = findViewById(R.id.tv_home_control_mileage_company);
        //剩余电量
        tvHomeControlElectric = findViewById(R.id.tv_home_control_electric);
        //进度
        chargeProgress = findViewById(R.id.cp_home_control_electric);
        // The progress view reports its value back, and the label shows it truncated to an int, so
        // 57.8 appears as "57". setElectric therefore updates the number only through the progress
        // view, apart from writing "--" directly when there is no value.
        chargeProgress.setOnContentListener(new ChargeProgress.ContentListener() {
            @Override
            public void callBack(float p) {
                tvHomeControlElectric.setText((int) p + "");
            }
        });
        tvHomeControlSpeed = findViewById(R.id.tv_home_control_speed);
        btnHomeCheck = findViewById(R.id.btn_home_check);
        btnHomeCheck.setOnClickListener(this);
        //车辆详情
        mRvCarDetail = findViewById(R.id.rv_car_detail);
        flHomeMap = findViewById(R.id.fl_home_map);
        flHomeMap.setOnClickListener(this);
        mllCarLocationServer = findViewById(R.id.ll_car_location_server);
        ViewGroup.LayoutParams lp = mllCarLocationServer.getLayoutParams();
        // The location panel is half the screen width minus 12dp and 86dp tall. On a 1080px screen
        // at density 3 that is 540 - 36 = 504px wide and 258px tall.
        lp.width = (QMUIDisplayHelper.getScreenWidth(_mActivity) / 2) - QMUIDisplayHelper.dp2px(_mActivity, 12);
        lp.height = QMUIDisplayHelper.dp2px(_mActivity, 86);
        mllCarLocationServer.setLayoutParams(lp);
        mMapView = findViewById(R.id.home_map);
        mIvHomeMap = findViewById(R.id.iv_home_map);
        mTvCarLocationDescription = findViewById(R.id.tv_car_location_description);
        mTvCarLocationTime = findViewById(R.id.tv_car_location_time);
        mTvLocationCurrentTime = findViewById(R.id.tv_location_current_time);
        //此方法必须调用
        mMapView.onCreate(savedInstanceState);
        // Keeps an already obtained map if initView runs again on the same instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        UiSettings mUiSettings = aMap.getUiSettings();
        // Zoom buttons are hidden but every gesture stays enabled, so the map can still be zoomed
        // by pinching.
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setAllGesturesEnabled(true);
        aMap.setMapType(3);
        /**
         * 设置有需要覆盖物项被点击时的回调
         */
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        rvCarDetail = findViewById(R.id.rv_car_detail);
        if (_mActivity != null) {
            // The adapters are created only when their lists are non-empty. Because onCreate
            // always fills both lists, they exist afterwards, and resetDetail,
            // getTotalJournetSuccess and the control updates use them without null checks.
            if (resCarDetailItems != null && resCarDetailItems.size() > 0) {
                carDetailAdapter = new CarDetailAdapter(_mActivity, resCarDetailItems);
                mRvCarDetail.setAdapter(carDetailAdapter);
                // The detail grid has two columns, one per detail item; the control grid below has
                // five.
                mRvCarDetail.setLayoutManager(new GridLayoutManager(_mActivity, 2));
            }
            if (resCarControlItems != null && resCarControlItems.size() > 0) {
                carControlAdapter = new CarControlAdapter(_mActivity, resCarControlItems);
                mRvCarControl.setAdapter(carControlAdapter);
                mRvCarControl.setLayoutManager(new GridLayoutManager(_mActivity, 5));
                carControlAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Taps are ignored until a vehicle is selected and it has a non-empty VIN.
                        if (!isBindVehicle()) {
                            return;
                        }
                        if (!hasVin()) {
                            return;
                        }
                        ResCarControlItem resCarControlItem = carControlAdapter.getItem(position);
                        // Only position 0, the fence item, reacts. When its selected state is 1
                        // the current position is requested with state 0, which makes
                        // getCurrentPositionSuccess show the fence alarm dialog. Otherwise
                        // FenceActivity is opened with the VIN so a fence can be set.
                        if (position == 0) {
                            //电子围栏
                            if (resCarControlItem.isSelected() == 1) {
                                ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
                                    @Override
                                    public void run(MinanHomePresenter presenter) {
                                        presenter.getCurrentPosition(resVehicleInfo.getVin(), 0);
                                    }
                                });
                            } else {
                                //设置电子围栏
                                Bundle dataBundle = new Bundle();
                                dataBundle.putString(FenceActivity.VIN, resVehicleInfo.getVin());
                                ((BaseActivity) _mActivity).openActivity(FenceActivity.class, dataBundle, false);
                            }
                        }
                    }
                });
            }
        }

    }

    @Override
    protected MinanHomePresenter createPresenter() {
        return new MinanHomePresenter();
    }


    /**
     * The vehicle currently shown; null means none is bound. It is set from the fragment
     * arguments, from the fetched list, or by cutVehicleSuccess.
     */
    private ResVehicleInfo resVehicleInfo;
    /**
     * The last fetched list. The positions used by the switch popup and cutVehicleSuccess index
     * into it.
     */
    private List<ResVehicleInfo> resVehicleInfos;

    @Override
    public void getVehicleInfoByAccountIdSuccess(List<ResVehicleInfo> resVehicleInfos) {
        this.resVehicleInfos = resVehicleInfos;
        if (resVehicleInfos == null || resVehicleInfos.size() == 0) {
            rlHomeMask.setVisibility(View.VISIBLE);
            tvHomeVehicleName.setEnabled(false);
            resVehicleInfo = null;
            resetTitle("请绑定车辆");
        } else if (resVehicleInfos.size() >= 2) {
            rlHomeMask.setVisibility(View.GONE);
            tvHomeVehicleName.setEnabled(true);
            ResVehicleInfo model = null;
            for (ResVehicleInfo item : resVehicleInfos) {
                if (Integer.valueOf(1).equals(item.getIsDefault())) {
                    resetTitle(item.getVehicleName());
                    model = item;
                    break;
                }
            }
            if (model == null) {
                resVehicleInfo = resVehicleInfos.get(0);
            } else {
                resVehicleInfo = model;
            }
            resetTitle(resVehicleInfo.getVehicleName());
        } else {
            rlHomeMask.setVisibility(View.GONE);
            tvHomeVehicleName.setEnabled(false);
            resVehicleInfo = resVehicleInfos.get(0);
            resetTitle(resVehicleInfo.getVehicleName());
        }
        // Readouts and details are blanked before the new requests go out, so values from a
        // previously shown vehicle do not stay on screen while responses are pending.
        resetCurrentData();
        resetDetail();
        connectNet();
    }

    /**
     * Does nothing without a VIN. Otherwise it restarts the speed/status poll for the current VIN
     * and requests total journey figures and the position. Position state 1 means
     * getCurrentPositionSuccess will not open the fence dialog.
     */
    private void connectNet() {
        if (!this.hasVin()) {
            return;
        }
        //速度状态
        ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
            @Override
            public void run(MinanHomePresenter presenter) {
                pollSpeedAndStatus(resVehicleInfo.getVin());
            }
        });
        //总行程
        ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
            @Override
            public void run(MinanHomePresenter presenter) {
                // Checked again inside the callback because the vehicle may have changed between
                // the outer check and the presenter run.
                if (resVehicleInfo == null) {
                    return;
                }
                if (TextUtils.isEmpty(resVehicleInfo.getVin())) {
                    return;
                }
                presenter.getTotalJournet(resVehicleInfo.getVin());
                presenter.getCurrentPosition(resVehicleInfo.getVin(), 1);
            }
        });
    }

    @Override
    public void cutVehicleSuccess(int postion) {
        // postion indexes resVehicleInfos, the same list the switch popup was built from. The
        // chosen vehicle is posted on the default EventBus. Unlike the list callback, the readouts
        // are not blanked first; they are replaced as the restarted requests answer.
        resVehicleInfo = resVehicleInfos.get(postion);
        EventBus.getDefault().post(resVehicleInfo);
        resetTitle(resVehicleInfo.getVehicleName());
        connectNet();
    }

    @Override
    public void cutVehicleFailed() {

    }

    @Override
    public void startSuccess(int control) {
        // The control code given here comes back to vehicleControlPollSuccess as its lightColor
        // argument.
        startPoll(control);
    }

    @Override
    public void startFailed() {

    }

    @Override
    public void lightSuccess() {
        // Headlight results are polled with code 0.
        startPoll(0);
    }

    @Override
    public void lightFailed() {

    }

    @Override
    public void atmosphereLightSuccess(String getLightColor) {
        // Every '0' is stripped before parsing, so "06" becomes 6 and "03" becomes 3. A string
        // made only of zeros leaves an empty string, and Integer.valueOf then throws
        // NumberFormatException. The parsed value reaches resetAtmosphere through the poll and
        // becomes ambientLightColor.
        int lightColor = Integer.valueOf(getLightColor.replace("0", ""));
        startPoll(lightColor);
    }

    @Override
    public void atmosphereLightFailed() {

    }


    @Override
    public void vehicleControlPollSuccess(ResPoll resPoll, int lightColor) {
        LogSimba.E("vehicleControlPollSuccess");
        if (resPoll != null) {
            String startResult = resPoll.getStartResult();
            String lightResult = resPoll.getLightResult();
            String atmosphereLightResult = resPoll.getAtmosphereLightResult();
            String startStatus = resPoll.getStartStatus();
            resPoll.getStartFaultInfo();
            resPoll.getLightStatus();
            resPoll.getLightFaultInfo();
            String atmosphereLightStatus = resPoll.getAtmosphereLightStatus();
            resPoll.getAtmosphereLightFaultInfo();
            if (!TextUtils.isEmpty(startResult) || !TextUtils.isEmpty(lightResult) || !TextUtils.isEmpty(atmosphereLightResult)) {
                //有结果时结束轮询
                stopPoll();
            }
            if (!TextUtils.isEmpty(startResult)) {
                if (TextUtils.equals(startStatus, "01")) {
                    resetOpenVehicle(true, false);
                } else {
                    resetOpenVehicle(false, true);
                }
            }
            if (!TextUtils.isEmpty(lightResult)) {
                if (TextUtils.equals(lightResult, "01")) {
                    resetHeadLight(true);
                } else {
                    resetHeadLight(false);
                }
            }
            if (!TextUtils.isEmpty(atmosphereLightResult) && !TextUtils.isEmpty(atmosphereLightStatus)) {
                int status = Integer.valueOf(atmosphereLightResult);
                resetAtmosphere(lightColor, status);
            }

        }

    }

    @Override
    public void vehicleControlPollFailed() {

    }

    @Override
    public void getCurrentDataSuccess(ResVehicleDetail resVehicleDetail) {
        if (resVehicleDetail != null) {
            String realTimeAvgSpeed = resVehicleDetail.getRealTimeAvgSpeed();
            String range = resVehicleDetail.getRange();
            if (!TextUtils.isEmpty(range)) {
                range = range.replace("-", "1");
            }
            resetContent(tvHomeControlMileage, range);
            setElectric(resVehicleDetail.getElectricityQuantity());
            setSpeed(realTimeAvgSpeed);
        }

    }

    @Override
    public void getCurrentDataFailed() {

    }

    @Override
    public void getVccButtonStatusSuccess(ResButtonStatus resButtonStatus) {
        if (resButtonStatus != null) {
            // Only the fence state is taken from the button status; resetFence writes it into the
            // last control item.
            resetFence(resButtonStatus.getElectronicFenceStatus());
            carControlAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getVccButtonStatusFailed() {

    }

    @Override
    public void getCurrentJournetSuccess(ResEndRideDetail resAllRideDetail) {
        // The alarm opt-in dialog is requested before the ride summary, and both are shown through
        // the child fragment manager.
        showAlarmDialog();
        showEndDialog(resAllRideDetail);

    }

    @Override
    public void getCurrentJournetFailed() {

    }

    private AlarmDialog alarmDialog;

    /**
     * The isAdded guard matters because getChildFragmentManager throws when the fragment is not
     * attached. The dialog appears unless the user has chosen not to be reminded, which stores
     * ALARM_TIPS as true. Any earlier instance is dismissed first so they do not stack. Confirming
     * sends turnOnTheAlarm, whose success sets control item 3.
     */
    private void showAlarmDialog() {
        if (!isAdded()) {
            return;
        }
        boolean isShowTip = (Boolean) SPUtil.getData(SPUtil.ALARM_TIPS, false);
        if (!isShowTip) {
            if (alarmDialog != null) {
                alarmDialog.dismiss();
            }
            alarmDialog = new AlarmDialog();
            alarmDialog.setOnConfirmCallback(new AlarmDialog.OnConfirmCallback() {
                @Override
                public void closeAlarm(Bundle dataBundle) {

                }

                @Override
                public void openAlarm(Bundle dataBundle) {
                    ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
                        @Override
                        public void run(MinanHomePresenter presenter) {
                            if (hasVin()) {
                                presenter.turnOnTheAlarm(resVehicleInfo.getVin());
                            }
                        }
                    });
                }

                @Override
                public void noTipAlarm(Bundle dataBundle) {
                    SPUtil.saveData(SPUtil.ALARM_TIPS, true);
                }
            });
            alarmDialog.show(getChildFragmentManager(), "alarmDialog");
        }

    }

    private EndRideDialog endRideDialog;

    //结束行程
    private void showEndDialog(ResEndRideDetail resAllRideDetail) {
        if (resAllRideDetail == null) {
            return;
        }
        //距离不超过0.05不做行程信息提醒
        if (resAllRideDetail.getDistance() <= 0.05) {
            return;
        }
        if (endRideDialog != null) {
            endRideDialog.dismiss();
        }
        endRideDialog = new EndRideDialog();
        endRideDialog.setOnBtnClickListener(new EndRideDialog.OnBtnClickListener() {
            @Override
            public void delete(Bundle dataBundle) {

            }
        });
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(EndRideDialog.DETAIL, resAllRideDetail);
        endRideDialog.setArguments(dataBundle);
        endRideDialog.show(getChildFragmentManager(), "endRideDialog");
    }

    @Override
    public void turnOnTheAlarmSuccess() {
        // The alarm item is index 3. resetAlarmStatus leaves it untouched unless hasControl(3)
        // holds, which needs at least five control items.
        resetAlarmStatus(1);
        carControlAdapter.notifyDataSetChanged();
    }

    @Override
    public void turnOnTheAlarmFailed() {

    }

    @Override
    public void turnOffTheAlarmSuccess() {
        resetAlarmStatus(0);
        carControlAdapter.notifyDataSetChanged();
    }

    @Override
    public void turnOffTheAlarmFailed() {

    }

    @Override
    public void getLastWarnInfoByVinSuccess(ResAlarm resAlarm) {
        showMoveDialog(resAlarm);
    }

    @Override
    public void getLastWarnInfoByVinFailed() {

    }

    /**
     * Replaces any open move alarm dialog with a new one carrying the alarm as a serializable
     * argument; its confirm callback does nothing.
     */
    private void showMoveDialog(ResAlarm resAlarm) {
        if (moveAlarmDialog != null) {
            moveAlarmDialog.dismiss();
        }
        moveAlarmDialog = new MoveAlarmDialog();
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(MoveAlarmDialog.ALARM_DETAIL, resAlarm);
        moveAlarmDialog.setArguments(dataBundle);
        moveAlarmDialog.setOnBtnClickListener(new MoveAlarmDialog.OnBtnClickListener() {
            @Override
            public void onConfirm(Bundle dataBundle) {

            }
        });
        moveAlarmDialog.show(getChildFragmentManager(), "moveAlarmDialog");
    }

    private MoveAlarmDialog moveAlarmDialog;

    /**
     * The vehicle travels as a serializable argument, so onCreate can show it before the account
     * list arrives.
     */
    public static MinanHomeFragment newInstance(ResVehicleInfo resVehicleInfo) {
        MinanHomeFragment fragment = new MinanHomeFragment();

        Bundle args = new Bundle();
        args.putSerializable(VEHICLEINFO, resVehicleInfo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resVehicleInfo = (ResVehicleInfo) getArguments().getSerializable(VEHICLEINFO);
        }
        createCarControlItems();
        createCarDetailItems();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state. This relies on mMapView having been assigned in
        // initView.
        mMapView.onSaveInstanceState(outState);
    }

    private void createCarControlItems() {
        // The control list starts with one item, the fence, with closed and open icons and
        // selected state 0. The helpers that target items 0 to 3 check hasControl against this
        // list's size.
        resCarControlItems = new ArrayList<>();
        resCarControlItems.add(new ResCarControlItem(R.mipmap.minan_fence_close, R.mipmap.minan_fence_open, "电子围栏", "电子围栏", 0));
    }

    private void createCarDetailItems() {
        // Index 0 is total mileage and index 1 is top speed. getTotalJournetSuccess writes by
        // these indexes, and resetDetail resets both to "--".
        resCarDetailItems = new ArrayList<>();
        resCarDetailItems.add(new ResCarDetailItem(String.format("%s", "--"), "总累计里程", "KM", R.mipmap.minan_all_mileage, R.drawable.line_shape_blue));
        resCarDetailItems.add(new ResCarDetailItem(String.format("%s", "--"), "最高速度", "KM/H", R.mipmap.minan_top_speed, R.drawable.line_shape_green));

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        final int userId = InitDatas.getInstance().getUserId();
        if (QMUINetworkHelper.isNetAvailable(_mActivity)) {
            ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
                @Override
                public void run(MinanHomePresenter presenter) {
                    presenter.getListByAccountId(userId);
                }
            });
        }
    }

    @Override
    public void getTotalJournetSuccess(ResAllRideDetail allRideDetail) {
        List<ResCarDetailItem> resCarDetailItems = carDetailAdapter.getmData();
        // Both values are multiplied by 10 and formatted with one decimal in the default locale,
        // so a total distance of 12.34 is shown as "123.4".
        resCarDetailItems.get(0).setMessage(String.format("%s", String.format("%.1f", allRideDetail.getTotalDistance() * 10.0)));
        resCarDetailItems.get(1).setMessage(String.format("%s", String.format("%.1f", allRideDetail.getMaxSpeed() * 10.0)));
        carDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTotalJournetFailed() {

    }

    @Override
    public void getCurrentPositionSuccess(ResLocation resLocation, int state) {
        // The location is stored even when null, because the info window, marker and map clicks
        // read this field. Valid coordinates move the map to zoom 12 and fill the three texts.
        // Missing ones clear the map. Non-numeric coordinates make Double.valueOf throw.
        this.resLocation = resLocation;
        if (this.resLocation != null && !TextUtils.isEmpty(this.resLocation.getLatitude()) && !TextUtils.isEmpty(this.resLocation.getLongitude())) {
            moveLocation(new LatLng(Double.valueOf(this.resLocation.getLatitude()), Double.valueOf(this.resLocation.getLongitude())), 12);
            mTvCarLocationTime.setText(resLocation.getCurrentTime());
            mTvCarLocationDescription.setText(resLocation.getPositionName());
            mTvLocationCurrentTime.setText(resLocation.getCurrentTime());
        } else {
            aMap.clear(true);
        }

        //验证电子围栏
        if (state != 1) {
            //处理电子围栏
            if (fenceAlarmDialog != null) {
                fenceAlarmDialog.dismiss();
            }
            fenceAlarmDialog = new FenceAlarmDialog();
            Bundle dataBundle = new Bundle();
            dataBundle.putSerializable(FenceAlarmDialog.ALARM_DETAIL, resLocation);
            fenceAlarmDialog.setArguments(dataBundle);
            fenceAlarmDialog.setOnBtnClickListener(new FenceAlarmDialog.OnBtnClickListener() {
                @Override
                public void onDetail(Bundle dataBundle) {
                    if (hasVin()) {
                        Bundle fenceBundle = new Bundle();
                        fenceBundle.putString(FenceActivity.VIN, resVehicleInfo.getVin());
                        ((BaseActivity) _mActivity).openActivity(FenceActivity.class, fenceBundle, false);
                    }
                }
            });
            fenceAlarmDialog.show(getFragmentManager(), "FenceAlarmDialog");
        }
    }

    @Override
    public void getCurrentPositionFailed() {

    }

    /**
     * Only checks that a vehicle is selected; hasVin also requires a non-empty VIN.
     */
    public boolean isBindVehicle() {
        if (resVehicleInfo != null)
            return true;
        else
            return false;
    }

    private boolean hasVin() {
        if (resVehicleInfo != null && !TextUtils.isEmpty(resVehicleInfo.getVin())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty or null value shows "--". Otherwise the value is parsed and written with one
     * decimal and a trailing space, so "7" becomes "7.0 " and "12.35" becomes "12.4 " (or "12.3 ",
     * depending on the double's binary value). Non-numeric text throws NumberFormatException.
     */
    public void resetContent(TextView textView, String content) {

        if (!TextUtils.isEmpty(content)) {
            textView.setText(String.format("%.1f ", Double.valueOf(Double.valueOf(content))));
        } else {
            textView.setText("--");
        }
    }

    private AtmosphereAdapter atmosphereAdapter;

    private SwitchView svAtmosphereLight;

    private RecyclerView rvAtmosphereLight;

    private Button btnAtmosphereLight;

    private ChargeProgress chargeProgress;
    /**
     * Both fields are written by resetAtmosphere from poll results and read by
     * createAtmosphereLight to preset the switch and the selected color.
     */
    private int ambientLightColor;
    private int ambientLightStatus;

    /**
     * Each call builds a new bottom sheet with fresh views and a fresh adapter. Status 3 opens the
     * switch and hides the color row. Every other status closes the switch and shows the row. Each
     * action sends one command code and dismisses the sheet: "06" for on, "07" for off or the
     * button, and "0" plus the type for a color.
     */
    public void createAtmosphereLight() {
        if (_mActivity != null) {
            final QMUIBottomSheet mDialog = new QMUIBottomSheet(_mActivity, R.style.QMUI_BottomSheet);
            // The sheet's default children are removed so only the inflated lamp layout is shown.
            mDialog.getRootView().removeAllViews();
            View customView = LayoutInflater.from(_mActivity).inflate(R.layout.lamp_layout, null);
            svAtmosphereLight = customView.findViewById(R.id.sv_atmosphereLight);
            LinearLayout llThreeColor = customView.findViewById(R.id.ll_three_color);
            if (ambientLightStatus == 3) {
                svAtmosphereLight.setOpened(true);
                llThreeColor.setVisibility(View.INVISIBLE);
            } else {
                svAtmosphereLight.setOpened(false);
                llThreeColor.setVisibility(View.VISIBLE);
            }
            svAtmosphereLight.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    // Turning on clears every color selection before sending "06".
                    svAtmosphereLight.toggleSwitch(true);
                    List<ResAtmosphereItem> resAtmosphereItems = atmosphereAdapter.getmData();
                    for (int k = 0; k < resAtmosphereItems.size(); k++) {
                        resAtmosphereItems.get(k).setSelected(false);
                    }
                    atmosphereAdapter.notifyDataSetChanged();
                    ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
                        @Override
                        public void run(MinanHomePresenter presenter) {
                            presenter.atmosphereLight(QMUIPackageHelper.getAppVersion(_mActivity), "", "06", resVehicleInfo.getVin());
                        }
                    });
                    mDialog.dismiss();
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    // Turning off sends "07", the same code the button below sends.
                    svAtmosphereLight.toggleSwitch(false);
                    ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
                        @Override
                        public void run(MinanHomePresenter presenter) {
                            presenter.atmosphereLight(QMUIPackageHelper.getAppVersion(_mActivity), "", "07", resVehicleInfo.getVin());
                        }
                    });
                    mDialog.dismiss();
                }
            });
            rvAtmosphereLight = customView.findViewById(R.id.rv_atmosphereLight);
            List<ResAtmosphereItem> resAtmosphereItems = new ArrayList<>();
            // The type codes are 5, 2, 1, 3 and 4, and the list order sets display order. A color
            // command is "0" plus the type, so tapping green sends "02".
            resAtmosphereItems.add(new ResAtmosphereItem(5, false, R.drawable.atmosphere_shape_yellow));//黄
            resAtmosphereItems.add(new ResAtmosphereItem(2, false, R.drawable.atmosphere_shape_green));//绿
            resAtmosphereItems.add(new ResAtmosphereItem(1, false, R.drawable.atmosphere_shape_red));//红
            resAtmosphereItems.add(new ResAtmosphereItem(3, false, R.drawable.atmosphere_shape_blue));//蓝
            resAtmosphereItems.add(new ResAtmosphereItem(4, false, R.drawable.atmosphere_shape_white));//白
            // A positive stored color selects the item with the same type, so 3 selects blue. 0
            // selects nothing. A stored 6, parsed from the "06" command, matches no item, so
            // nothing is selected either.
            if (ambientLightColor > 0 && resAtmosphereItems != null && resAtmosphereItems.size() > 0) {
                for (int j = 0; j < resAtmosphereItems.size(); j++) {
                    ResAtmosphereItem resAtmosphereItem = resAtmosphereItems.get(j);
                    if (resAtmosphereItem.getType() == ambientLightColor) {
                        resAtmosphereItem.setSelected(true);
                    }
                }
            } else {
                for (int k = 0; k < resAtmosphereItems.size(); k++) {
                    resAtmosphereItems.get(k).setSelected(false);
                }
            }
            atmosphereAdapter = new AtmosphereAdapter(_mActivity, resAtmosphereItems);
            rvAtmosphereLight.setAdapter(atmosphereAdapter);
            rvAtmosphereLight.setLayoutManager(new GridLayoutManager(_mActivity, 5));
            atmosphereAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Exactly one item ends up selected: the tapped one. The switch is forced
                    // closed before the color command goes out.
                    List<ResAtmosphereItem> resAtmosphereItems = atmosphereAdapter.getmData();
                    final ResAtmosphereItem resAtmosphereItem = resAtmosphereItems.get(position);
                    for (int k = 0; k < resAtmosphereItems.size(); k++) {
                        if (k == position) {
                            resAtmosphereItems.get(k).setSelected(true);
                        } else {
                            resAtmosphereItems.get(k).setSelected(false);
                        }
                    }
                    atmosphereAdapter.notifyDataSetChanged();
                    svAtmosphereLight.setOpened(false);
                    ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
                        @Override
                        public void run(MinanHomePresenter presenter) {
                            String code = "0" + resAtmosphereItem.getType();
                            String version = QMUIPackageHelper.getAppVersion(_mActivity);
                            if (hasVin()) {
                                presenter.atmosphereLight(version, "", code, resVehicleInfo.getVin());
                            }
                        }
                    });
                    mDialog.dismiss();
                }
            });
            btnAtmosphereLight = customView.findViewById(R.id.btn_atmosphereLight);
            btnAtmosphereLight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
                        @Override
                        public void run(MinanHomePresenter presenter) {
                            String version = QMUIPackageHelper.getAppVersion(_mActivity);
                            if (hasVin()) {
                                presenter.atmosphereLight(version, "", "07", resVehicleInfo.getVin());
                            }
                        }
                    });
                    mDialog.dismiss();
                }
            });

            if (customView != null) {
                mDialog.addContentView(customView);
            }
            mDialog.show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unBindEvent(UnBind unBind) {
        LogSimba.E("解绑");
        ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
            @Override
            public void run(MinanHomePresenter presenter) {
                int userId = InitDatas.getInstance().getUserId();
                presenter.getListByAccountId(userId);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    private FenceAlarmDialog fenceAlarmDialog;

    /**
     * clear(true) removes every overlay while keeping the my-location layer, so only one vehicle
     * marker exists at a time. The camera then jumps without animation to the point at the given
     * zoom.
     */
    public void moveLocation(LatLng latlng, int zoom) {
        //在指定位置画一个图片的Marker（先清除上一次的）
        aMap.clear(true);
        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_maker)).position(latlng));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latlng.latitude, latlng.longitude), zoom));
    }

    /**
     * Runs an asynchronous reverse geocode within 200 meters using AMap coordinates; the answer
     * arrives in onRegeocodeSearched. The GeocodeSearch constructor can throw AMapException, which
     * is passed on to the caller.
     */
    private void getAdressDetail(LatLng latLng) throws AMapException {

        //获取地址
        //初始化逆地理编码类
        GeocodeSearch geocoderSearch = new GeocodeSearch(_mActivity);
        geocoderSearch.setOnGeocodeSearchListener(this);

        //设置请求参数
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        geocoderSearch.getFromLocationAsyn(
                //逆地理编码
                //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
                new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP)
        );

    }

    /**
     * Inflated on the first request and reused afterwards, with its texts refreshed each time.
     */
    View infoWindow = null;

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Shows the latest stored position name and time. When resLocation is null, the cached
        // view keeps its previous texts.
        if (infoWindow == null) {
            //解析xml文件，转成view
            infoWindow = LayoutInflater.from(_mActivity).inflate(R.layout.custom_info_window, null);

        }
        TextView tv_location_name = infoWindow.findViewById(R.id.tv_location_name);
        if (tv_location_name != null && resLocation != null) {
            tv_location_name.setText(resLocation.getPositionName());
        }
        TextView tv_location_time = infoWindow.findViewById(R.id.tv_location_time);
        if (tv_location_time != null && resLocation != null) {
            tv_location_time.setText(resLocation.getCurrentTime());
        }
        return infoWindow;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(MapActivity.VEHICLE_LOCATION, resLocation);
        if (resVehicleInfo != null) {
            resLocation.setVehicleName(resVehicleInfo.getVehicleName());
        }
        ((BaseActivity) _mActivity).openActivity(MapActivity.class, dataBundle, false);
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable(MapActivity.VEHICLE_LOCATION, resLocation);
        if (resVehicleInfo != null) {
            resLocation.setVehicleName(resVehicleInfo.getVehicleName());
        }
        ((BaseActivity) _mActivity).openActivity(MapActivity.class, dataBundle, false);
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {


    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // 1000 is AMap's success code; 27 and any other code only show a toast.
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                regeocodeResult.getRegeocodeAddress().getFormatAddress();
            } else {
                ToastUtil.showShort("没有结果");
            }
        } else if (i == 27) {
            ToastUtil.showShort("网络错误");
        } else {
            ToastUtil.showShort("未知错误");
        }
    }

    @Override
    public void showPrb() {
        // Progress is shown and hidden through the base fragment's dialog helpers; stopPoll also
        // hides it.
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    /**
     * Handle to the command result poll; null means no such poll is running.
     */
    private Disposable mVehicleStateDisposable;

    /**
     * Does nothing while a poll is already running, so a second command in that time keeps the
     * first control code. interval(0, 5s) ticks immediately. Ticks 0 to 19 each request a poll,
     * giving 20 requests over 95 seconds, and tick 20 at 100 seconds stops it. Ticks run on
     * RxJava's computation scheduler, not the main thread.
     */
    private void startPoll(final int control) {
        LogSimba.E("vehicleControlPollSuccess = startPoll");
        if (mVehicleStateDisposable == null) {
            mVehicleStateDisposable = Flowable.interval(0, 5, TimeUnit.SECONDS)
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            LogSimba.E("mVehicleStateDisposable = " + Thread.currentThread());
                            if (aLong >= 20) {
                                stopPoll();                                       //关闭轮询，没轮询到也关闭
                            } else {
                                ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {

                                    @Override
                                    public void run(MinanHomePresenter presenter) {
                                        String Version = QMUIPackageHelper.getAppVersion(_mActivity);
                                        if (hasVin()) {
                                            presenter.vehicleControlPoll(Version, "", resVehicleInfo.getVin(), control);
                                        }
                                    }
                                });

                            }
                        }
                    })
                    .subscribe();
        }
    }

    private Disposable mSpeedStatusDisposable;

    /**
     * Any previous status poll is disposed first, so only one runs at a time. Every 10 seconds,
     * starting immediately, it requests button status and current data for the VIN captured here;
     * connectNet restarts it when the vehicle changes. A tick finding no VIN disposes the poll.
     */
    private void pollSpeedAndStatus(final String vin) {

        LogSimba.E("mSpeedStatusDisposable = " + Thread.currentThread());
        if (mSpeedStatusDisposable != null) {
            mSpeedStatusDisposable.dispose();
            mSpeedStatusDisposable = null;
        }
        mSpeedStatusDisposable = Flowable.interval(0, 10, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LogSimba.E("mSpeedStatusDisposable = " + Thread.currentThread());
                        if (!hasVin()) {
                            if (mSpeedStatusDisposable != null) {
                                mSpeedStatusDisposable.dispose();
                                mSpeedStatusDisposable = null;
                            }
                            return;
                        }
                        ifPresenterAttached(new MinanHomeFragment.ExecutePresenter<MinanHomePresenter>() {
                            @Override
                            public void run(MinanHomePresenter presenter) {
                                presenter.getVccButtonStatus(vin);
                                presenter.getCurrentData(vin);
                            }
                        });
                    }
                })
                .subscribe();

    }

    /**
     * Always hides the progress indicator. The disposable is disposed and cleared only if it is
     * still active. It is called on the first result, on tick 20 and from onDestroy.
     */
    private void stopPoll() {
        hidePrb();
        if (mVehicleStateDisposable != null) {
            if (!mVehicleStateDisposable.isDisposed()) {
                LogSimba.E("vehicleControlPollSuccess = ENDPoll");
                mVehicleStateDisposable.dispose();
                mVehicleStateDisposable = null;
            }
        }

    }

    /**
     * The ride window starts at the stored START_TIME. When that is empty, it starts five minutes
     * ago: 1000 * 60 * 5 = 300000 ms. The answer comes back through getCurrentJournetSuccess.
     */
    private void showEedRideDialog() {
        ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
            @Override
            public void run(MinanHomePresenter presenter) {
                if (!hasVin()) {
                    return;
                }
                String vin = resVehicleInfo.getVin();
                int userId = InitDatas.getInstance().getUserId();
                String startTime = (String) SPUtil.getData(SPUtil.START_TIME, "");
                if (TextUtils.isEmpty(startTime)) {
                    //5分钟内
                    startTime = TimeDateUtil.getTimeString(System.currentTimeMillis() - 1000 * 60 * 5);
                }
                presenter.getCurrentJournet(userId, startTime, vin);
            }
        });
    }


    /**
     * Each '-' becomes '1', then the value is parsed as a double and truncated, so "85.7" sets
     * progress 85. An empty value sets progress 0 and writes "--" directly.
     */
    private void setElectric(String resultStr) {
        if (!TextUtils.isEmpty(resultStr)) {
            if (resultStr.contains("-")) {
                resultStr = resultStr.replace("-", "1");
            }
            int result = Double.valueOf(resultStr).intValue();
            chargeProgress.setProgress(result);
        } else {
            chargeProgress.setProgress(0);
            tvHomeControlElectric.setText("--");
        }
    }

    /**
     * Speed is clamped to 200 and mapped to a percentage: 50 gives 25 and 250 gives 100. The text
     * shows the float, e.g. "50.0". Zero or negative values reset the gauge and show "--".
     */
    private void setSpeed(String resultStr) {
        if (!TextUtils.isEmpty(resultStr)) {
            float result = Float.parseFloat(resultStr);
            if (result > 0) {
                if (result > 200) {
                    result = 200;
                }
                spvHomeControlIn.setPercent((int) (result / 200 * 100));
                tvHomeControlSpeed.setText(result + "");
            } else {
                spvHomeControlIn.setPercent(0);
                tvHomeControlSpeed.setText("--");
            }
        } else {
            // The posted runnable does nothing, so an empty speed leaves the gauge and text as
            // they were.
            spvHomeControlIn.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 1000);
        }
    }


    public void resetCurrentData() {
        // Blanks range and charge. The empty speed goes through setSpeed, which leaves the gauge
        // unchanged.
        resetContent(tvHomeControlMileage, "");
        resetContent(tvHomeControlElectric, "");
        setElectric("");
        setSpeed("");
    }

    public void resetDetail() {
        // Clears the location texts, unselects control item 0 and sets every detail cell to "--".
        // It depends on both adapters having been created in initView.
        mTvCarLocationDescription.setText("");
        mTvCarLocationTime.setText("");
        mTvLocationCurrentTime.setText("");
        carControlAdapter.getItem(0).setSelected(0);
        carControlAdapter.notifyDataSetChanged();
        List<ResCarDetailItem> resCarDetailItems = carDetailAdapter.getmData();
        for (ResCarDetailItem resCarDetailItem : resCarDetailItems) {
            resCarDetailItem.setMessage("--");
        }
        carDetailAdapter.notifyDataSetChanged();
    }


    private void showVehicle(View view) {
        // Nothing happens without a vehicle list. The popup is 250x300dp, shown preferably above
        // the name row. Choosing an entry dismisses it and sends cutVehicle with the chosen VIN
        // and position, which cutVehicleSuccess maps back into resVehicleInfos.
        if (resVehicleInfos != null && resVehicleInfos.size() > 0) {
            final VehicleAdapter adapter = new VehicleAdapter(_mActivity, resVehicleInfos);
            final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (mNormalPopup != null) {
                        mNormalPopup.dismiss();
                    }
                    final List<ResVehicleInfo> resVehicleInfoList = adapter.getDatas();
                    ifPresenterAttached(new ExecutePresenter<MinanHomePresenter>() {
                        @Override
                        public void run(MinanHomePresenter presenter) {
                            presenter.cutVehicle(InitDatas.getInstance().getUserId(), resVehicleInfoList.get(position).getVin(), position);
                        }
                    });
                }
            };
            mNormalPopup = QMUIPopups.listPopup(_mActivity,
                    QMUIDisplayHelper.dp2px(_mActivity, 250),
                    QMUIDisplayHelper.dp2px(_mActivity, 300),
                    adapter,
                    listener)
                    .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                    .preferredDirection(QMUIPopup.DIRECTION_TOP)
                    .shadow(true)
                    .offsetYIfTop(QMUIDisplayHelper.dp2px(_mActivity, 5))
                    .skinManager(QMUISkinManager.defaultInstance(_mActivity))
                    .onDismiss(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
            mNormalPopup.show(view);
        }
    }


    private QMUIPopup mNormalPopup;

    /**
     * An empty or null title falls back to the fixed default label.
     */
    private void resetTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvHomeVehicleName.setText(title);
        } else {
            tvHomeVehicleName.setText("我的爱车");
        }
    }

    public void vehicleCheck() {
        Bundle dataBundle = new Bundle();
        // The check screen opens only when the vehicle has a VIN, passed under the key "vin";
        // otherwise nothing happens.
        if (hasVin()) {
            dataBundle.putString("vin", resVehicleInfo.getVin());
            ((BaseActivity) _mActivity).openActivity(VehicleCheckActivity.class, dataBundle, false);
        }
    }

    /**
     * Opening marks item 0. Closing first requests the ride summary when lastOpen is true, even if
     * the items are absent. It then clears items 0 to 2, but only when hasControl(2) holds, i.e.
     * the list has at least four items.
     */
    private void resetOpenVehicle(boolean Openvehicle, boolean lastOpen) {
        int left = 0;
        if (Openvehicle) {
            if (!hasControl(left)) return;
            List<ResCarControlItem> resCarControlItems = carControlAdapter.getmData();
            resCarControlItems.get(left).setSelected(1);
            carControlAdapter.notifyItemChanged(left);
        } else {
            if (lastOpen) {
                showEedRideDialog();
            }
            if (!hasControl(2)) return;
            List<ResCarControlItem> resCarControlItems = carControlAdapter.getmData();
            resCarControlItems.get(left).setSelected(0);
            carControlAdapter.notifyItemChanged(left);
            resCarControlItems.get(1).setSelected(0);
            carControlAdapter.notifyItemChanged(1);
            resCarControlItems.get(2).setSelected(0);
            carControlAdapter.notifyItemChanged(2);
        }
    }

    /** 控制列表中有 position 处的控制项（最后一项是电子围栏） */
    private boolean hasControl(int position) {
        // The last item, the fence, is excluded. With five items, positions 0 to 3 pass. With the
        // single fence item built in createCarControlItems, size() - 1 is 0 and every position
        // fails.
        return position < carControlAdapter.getmData().size() - 1;
    }

    private void resetHeadLight(boolean Openvehicle) {
        // Headlight state lives in item 1, set to 1 for on and 0 for off.
        int left = 1;
        if (!hasControl(left)) return;
        if (Openvehicle) {
            List<ResCarControlItem> resCarControlItems = carControlAdapter.getmData();
            resCarControlItems.get(left).setSelected(1);
        } else {
            List<ResCarControlItem> resCarControlItems = carControlAdapter.getmData();
            resCarControlItems.get(left).setSelected(0);
        }
        carControlAdapter.notifyItemChanged(left);
    }

    private void resetAtmosphere(int lightColor, int state) {
        // Color and status are stored before the guard, so the bottom sheet reflects the latest
        // poll even when there is no item 2. Status 1 selects 1, 3 selects 2, and anything else
        // selects 0.
        ambientLightColor = lightColor;
        ambientLightStatus = state;
        int left = 2;
        if (!hasControl(left)) return;
        //车灯
        if (state == 1) {
            List<ResCarControlItem> resCarControlItems = carControlAdapter.getmData();
            resCarControlItems.get(left).setSelected(1);
        } else if (state == 3) {
            List<ResCarControlItem> resCarControlItems = carControlAdapter.getmData();
            resCarControlItems.get(left).setSelected(2);
        } else {
            List<ResCarControlItem> resCarControlItems = carControlAdapter.getmData();
            resCarControlItems.get(left).setSelected(0);
        }
        carControlAdapter.notifyItemChanged(left);
    }

    private void resetAlarmStatus(int state) {
        if (!hasControl(3)) return;
        ((ResCarControlItem) carControlAdapter.getmData().get(3)).setSelected(state);
        carControlAdapter.notifyItemChanged(3);
    }

    /**
     * State 1 selects the last item and anything else clears it. The index comes from the field
     * list's size, which matches the adapter list built from it in initView.
     */
    private void resetFence(int state) {
        //电子围栏
        if (state == 1) {
            List<ResCarControlItem> resCarControlItems = carControlAdapter.getmData();
            resCarControlItems.get(this.resCarControlItems.size() - 1).setSelected(1);
        } else {
            List<ResCarControlItem> resCarControlItems = carControlAdapter.getmData();
            resCarControlItems.get(this.resCarControlItems.size() - 1).setSelected(0);
        }
        carControlAdapter.notifyItemChanged(resCarControlItems.size() - 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses map rendering together with the fragment.
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mSpeedStatusDisposable != null) {
            mSpeedStatusDisposable.dispose();
        }
        stopPoll();
        //注销事件
        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id. Both map ids open MapActivity with the last location, which may
        // be null; the vehicle name is attached only when a vehicle and a location both exist.
        switch (view.getId()) {
            case R.id.fl_home_bottom_bind:
                ((BaseActivity) _mActivity).openActivity(MinanBindActivity.class, false);
                break;

            case R.id.ll_home_vehicle_name:
                showVehicle(llHomeVehicleName);
                break;
            case R.id.btn_home_check:
                vehicleCheck();
                break;
            case R.id.fl_home_map:
            case R.id.iv_home_map:
                Bundle dataBundle = new Bundle();
                dataBundle.putSerializable(MapActivity.VEHICLE_LOCATION, resLocation);
                if (resVehicleInfo != null && resLocation != null) {
                    resLocation.setVehicleName(resVehicleInfo.getVehicleName());
                }
                ((BaseActivity) _mActivity).openActivity(MapActivity.class, dataBundle, false);
                break;
            case R.id.iv_home_bind:
                ((BaseActivity) _mActivity).openActivity(MinanBindActivity.class, false);
                break;
            default:
                break;
        }
    }

    //最后一次的定位
    private ResLocation resLocation;
}
