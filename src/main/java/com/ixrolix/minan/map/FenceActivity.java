/*
 * Lets the user draw a vehicle's geofence on an AMap map, either as a circle or as a regular
 * polygon around a center point, and save or delete it through FencePresenter. On start it asks
 * the presenter for the car's position and any stored fence. The getCurrentPositionSuccess and
 * getFenceSuccess callbacks place the car marker, the center marker and the form values, then draw
 * the fence. The user can then set the center by tapping the map, dragging it or picking a POI
 * search result, and edit the range, vertex count and angle fields. The shape is redrawn from
 * those fields, and the same fields plus the drawn vertex markers become the saveFence arguments.
 * The fence type is not stored in a field; it is read back from the type button's label.
 */
package com.ixrolix.minan.map;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixrolix.minan.PoiAdapter;
import com.ixrolix.minan.R;
import com.ixrolix.minan.adapter.FenceTypeAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.model.res.ResFence;
import com.ixrolix.minan.model.res.ResLocation;
import com.ixrolix.minan.presenter.FencePresenter;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.utils.PermissionUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.MaxmumFilter;
import com.ixrolix.minan.view.SwitchView;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.viewback.FenceView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面描述：电子围栏
 */

public class FenceActivity extends BaseActivity<FenceView, FencePresenter> implements AMapLocationListener, View.OnClickListener, FenceView, PoiSearch.OnPoiSearchListener {
    /**
     * Intent extra key for the vehicle identifier passed to every presenter call.
     */
    public static final String VIN = "vin";
    private TitleView mTitleView;
    private MapView mMap;
    /**
     * The most recent POI query; onPoiSearched ignores results whose query is not equal to this
     * one.
     */
    private PoiSearch.Query query;//Poi查询条件类
    private PoiSearch poiSearch;//POI搜索
    private QMUIButton mBtnFenceSelect;
    private QMUIFrameLayout mFlFenceLocation;
    private EditText mEtFenceSelectRange;
    private ImageView mTvFenceClear;
    private ImageView mTvFenceEye;
    private EditText mEtFenceSelectPoints;
    private EditText mEtFenceSelectAngle;
    private SwitchView mSwFenceSelectSwitch;

    private AMap aMap;
    private MapView mMapView;

    private String city;
    /**
     * Page number sent with every POI query; nothing in this class changes it from 1.
     */
    private int poiPage = 1;
    private QMUIFrameLayout mFlCarLocation;
    private String vin;
    /**
     * Vertex markers of the drawn polygon, in drawing order; editFence reads their positions to
     * build the saved polygon point list.
     */
    private List<Marker> polyMakerList = new ArrayList<>();
    /**
     * At most one of polygon and circle is non-null, because both drawing methods call fenceClear
     * before adding a new shape.
     */
    private Polygon polygon;
    private Circle circle;
    private QMUIPopup mFenceTypePopup;
    private ConstraintLayout mClFenceSelectRange;
    private QMUILinearLayout mLlFenceSearch;
    private EditText mEtFenceSearch;
    private ImageView mIvFenceSearchDelete;
    private ConstraintLayout mClFenceSelectPoints;
    private ConstraintLayout mClFenceSelectAngle;
    /**
     * The draggable fence-center marker; null until the user picks a point or a stored fence is
     * loaded.
     */
    private Marker currentMarker;
    private ConstraintLayout mClFenceSelectSwitch;
    private LinearLayout mLlFenceSelectParam;
    /**
     * Car coordinates from the position callback; a value of 0 is treated as no known position by
     * the car-camera code.
     */
    private double carLat;
    private double carLon;
    private QMUIPopup poiPopup;
    private AMapLocationClient mLocationClient;
    private LinearLayout llFencePoi;
    private RecyclerView lvFencePoi;

    @Override
    protected int layoutResId() {
        // AMap's privacy show and agree flags must be set before the map SDK is used, so they are
        // set while the layout is chosen.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        return R.layout.activity_fence;
    }

    /**
     * Looks up the views and wires click listeners; initMap runs first so the map and its
     * listeners exist before any view callbacks can fire.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initMap(savedInstanceState);
        mTitleView = findViewById(R.id.topbar);
        mTitleView.setTitle("电子围栏");
        mMap = findViewById(R.id.map);
        mEtFenceSearch = findViewById(R.id.et_fence_search);
        mIvFenceSearchDelete = findViewById(R.id.iv_fence_search_delete);
        mIvFenceSearchDelete.setOnClickListener(this);
        mLlFenceSearch = findViewById(R.id.ll_fence_search);
        mBtnFenceSelect = findViewById(R.id.btn_fence_select);
        mBtnFenceSelect.setOnClickListener(this);
        mFlFenceLocation = findViewById(R.id.fl_fence_location);
        mFlFenceLocation.setOnClickListener(this);
        mFlCarLocation = findViewById(R.id.fl_car_location);
        mFlCarLocation.setOnClickListener(this);

        mEtFenceSelectRange = findViewById(R.id.et_fence_select_range);
        mTvFenceClear = findViewById(R.id.tv_fence_clear);
        mTvFenceClear.setOnClickListener(this);
        mTvFenceEye = findViewById(R.id.tv_fence_eye);
        mTvFenceEye.setOnClickListener(this);
        mClFenceSelectRange = findViewById(R.id.cl_fence_select_range);
        mEtFenceSelectPoints = findViewById(R.id.et_fence_select_points);
        mClFenceSelectPoints =findViewById(R.id.cl_fence_select_points);
        mEtFenceSelectAngle = findViewById(R.id.et_fence_select_angle);
        mClFenceSelectAngle = findViewById(R.id.cl_fence_select_angle);
        mSwFenceSelectSwitch = findViewById(R.id.sw_fence_select_switch);
        // The switch does not change itself: this listener commits each requested toggle by
        // calling toggleSwitch with the new state.
        mSwFenceSelectSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                mSwFenceSelectSwitch.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                mSwFenceSelectSwitch.toggleSwitch(false);
            }
        });
        mClFenceSelectSwitch = findViewById(R.id.cl_fence_select_switch);
        mLlFenceSelectParam = findViewById(R.id.ll_fence_select_param);
        llFencePoi = findViewById(R.id.ll_fence_poi);
        lvFencePoi = findViewById(R.id.lv_fence_poi);
        // Vertical list for POI results; its adapter is replaced each time a search returns items.
        lvFencePoi.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }


    /**
     * Reads the vin, starts the two loads, adds the delete and save title buttons, and installs
     * the search watcher and the input filters.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        vin = getIntent().getStringExtra(VIN);

        ifPresenterAttached(new ExecutePresenter<FencePresenter>() {
            @Override
            public void run(FencePresenter presenter) {
                // Both requests are sent together, so the position and fence callbacks can arrive
                // in either order; each of them calls showFenceAndCar so the final camera fits
                // both once both are known.
                presenter.getCurrentPosition(vin);
                presenter.getFence(vin);
            }
        });

        TextView delete = mTitleView.addRightView(this, "删除", 0);
        delete.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.minan_fence_delete, 0, 0);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifPresenterAttached(new ExecutePresenter<FencePresenter>() {
                    @Override
                    public void run(FencePresenter presenter) {
                        // -1 is the status value for deletion; saveFenceSuccess resets the page
                        // instead of closing it when it gets -1.
                        editFence(-1);
                    }
                });
            }
        });

        TextView save = mTitleView.addRightView(this, "保存", Color.parseColor("#0BBAEF"));
        save.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.minan_fence_save, 0, 0);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved status is 1 when the enable switch is on and 0 when it is off.
                int status = 0;
                if (mSwFenceSelectSwitch.isOpened()) {
                    status = 1;
                }
                editFence(status);
            }
        });

        mEtFenceSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogSimba.E("beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogSimba.E("onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogSimba.E("afterTextChanged");
                // Every non-empty edit starts a new asynchronous POI search; clearing the text
                // only hides the result list.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        keyBoardSearch(s.toString());
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                } else {
                    llFencePoi.setVisibility(View.GONE);
                }
            }
        });

        // Input filters for range, vertex count and angle; regexContent separately enforces the 3
        // to 6 vertex rule before drawing or saving.
        mEtFenceSelectRange.setFilters(new InputFilter[]{new MaxmumFilter(0, 0D, 1000D, 2)});
        mEtFenceSelectPoints.setFilters(new InputFilter[]{new MaxmumFilter(0, 3D, 6D, 0)});
        mEtFenceSelectAngle.setFilters(new InputFilter[]{new MaxmumFilter(0, 0D, 360D, 0)});
    }

    /**
     * Creates the map view, turns off the built-in zoom and location buttons, and hooks tapping
     * and dragging to the fence center.
     */
    private void initMap(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        // getMap is only called the first time, so aMap keeps the same map object.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(QMUIDisplayHelper.dp2px(this, 8));

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A new center is only accepted while no fence is drawn; otherwise the user has to
                // clear the fence first.
                if ((circle == null) && (polygon == null)) {
                    addCurrentMaker(latLng, BitmapDescriptorFactory.fromResource(R.mipmap.fence_center), true);
                } else {
                    showMsg("需要先清除页面围栏 才能设置新的围栏中心点");
                }

            }
        });
        aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {

                // While a marker is dragged with a fence on screen, the fence is redrawn on every
                // drag event so it follows the center.
                if ((circle != null) || (polygon != null)) {
                    showFence();
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
            }
        });

        // Location updates start only once the permission check calls back; a denied request is
        // handled later in onRequestPermissionsResult.
        PermissionUtil.getInstance().checkLocationPermission(this, new PermissionUtil.CheckPermissionCallBack() {
            @Override
            public void permissionCallBack() {
                try {
                    locationMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Validates the form, requires a drawn fence, and sends the fence to the presenter with the
     * given status (0 off, 1 on, -1 delete).
     */
    private void editFence(int status) {
        if (regexContent()) {
            return;
        }
        if ((polygon == null) && (circle == null)) {
            showMsg("请先查看围栏");
            return;
        }
        ifPresenterAttached(new ExecutePresenter<FencePresenter>() {
            @Override
            public void run(FencePresenter presenter) {
                // Type code 1 is a circle and 2 is a polygon, taken from the type button label.
                int type = 1;
                if (isCircle()) {
                    type = 1;
                } else {
                    type = 2;
                }

                LatLng latLng = currentMarker.getPosition();
                // The center is sent as "longitude,latitude", the same order getFenceSuccess
                // splits it back in.
                String points = latLng.longitude + "," + latLng.latitude;
                // The range is sent as typed, while showFence multiplies it by 1000 before
                // drawing, so the stored unit is the field's unit and not meters.
                float range = Float.valueOf(mEtFenceSelectRange.getText().toString().trim());

                int polygonNumber = 0;
                if (isCircle()) {
                    polygonNumber = 0;
                } else {
                    String pointsStr = mEtFenceSelectPoints.getText().toString().trim();
                    polygonNumber = Integer.valueOf(pointsStr);
                }

                // Stays null for a circle; a circle's vertex count is sent as 0.
                String polygonPoints = null;
                if (!isCircle()) {
                    StringBuilder sb = new StringBuilder();
                    // Builds "lng,lat;lng,lat;..." from the vertex markers; for example, two
                    // vertices give "116.1,39.9;116.2,39.9;" and the substring below removes the
                    // trailing semicolon.
                    for (Marker marker : polyMakerList) {
                        LatLng polyLatLng = marker.getPosition();
                        sb.append(polyLatLng.longitude);
                        sb.append(",");
                        sb.append(polyLatLng.latitude);
                        sb.append(";");
                    }
                    polygonPoints= sb.toString().substring(0, sb.length()-1);
                }
                String angleStr = mEtFenceSelectAngle.getText().toString().trim();
                double rotationAngle = 0;
                // An empty angle field means no rotation.
                if (!TextUtils.isEmpty(angleStr)) {
                    rotationAngle =  Double.valueOf(angleStr);
                }
                presenter.saveFence(vin, type, points, range, polygonNumber, polygonPoints, status, rotationAngle);
            }
        });
    }



    /**
     * Starts an asynchronous, country-wide POI search with at most 3 items per page; results come
     * back in onPoiSearched.
     */
    private void keyBoardSearch(String keyWord) throws AMapException {
        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，二者选填其一，选用POI搜索类型时建议填写类型代码（而非文字）
        //cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
        query.setPageSize(3);// 设置每页最多返回多少条poiitem
        query.setPageNum(poiPage);//设置查询页码
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }

    /**
     * Restarts location updates, first destroying any existing client, and asks for address data
     * every 2000 ms; the city from each fix is used by the POI retry.
     */
    private void locationMap() throws Exception {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionUtil.LOCATION_PERMISSIONS_REQUEST_CODE:
                // Location starts only if MapUtil reports the location permission as granted.
                if (MapUtil.getInstance().dealLocationPermission(permissions, grantResults)) {
                    try {
                        locationMap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a fix with error code 0 updates city; on failure the last good city is kept.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //解析定位结果
                city = aMapLocation.getCity();
                LogSimba.E( aMapLocation.getCity());

            } else {
                LogSimba.E("location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * @param latLng          经纬度对象
     * @param bitmapDescriptor maker图标
     * @param clearMap        是否清除原页面所有的覆盖物
     */
    public void moveLocationWithMaker(LatLng latLng, BitmapDescriptor bitmapDescriptor, boolean clearMap) {
        // Moves to the point at zoom 12 and adds a plain, non-center marker; with clearMap true
        // all overlays are removed first.
        if (clearMap) {
            aMap.clear(true);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12f));
        addMaker(latLng, bitmapDescriptor);
    }

    /**
     * Replaces the fence center: any previous center marker is removed, so there is never more
     * than one.
     */
    public void addCurrentMaker(LatLng latLng, BitmapDescriptor bitmapDescriptor, boolean draggable) {
        if (currentMarker != null) {
            currentMarker.remove();
        }
        currentMarker= aMap.addMarker(new MarkerOptions()
                .draggable(draggable)
                .icon(bitmapDescriptor)
                .position(latLng));
    }

    public Marker addMaker(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        return aMap.addMarker(new MarkerOptions()
                .icon(bitmapDescriptor)
                .position(latLng));
    }

    /**
     * Draws a circle of the given radius in meters around the center after removing the old fence;
     * the fill uses the stroke color with a low alpha byte.
     */
    public void addLocationCircleFence(LatLng latLng, double range) {
        fenceClear();
        circle = aMap.addCircle(new CircleOptions().center(latLng).radius(range).fillColor(Color.parseColor("#1a0BBAEF"))
                .strokeColor(Color.parseColor("#0BBAEF")).strokeWidth(2f));
    }

    /**
     * Draws a regular polygon after removing the old fence; getFences also places a marker on each
     * vertex and records them in polyMakerList.
     */
    public void addLocationPolyleFence(LatLng latLng, double range, int polygonNumber, int rotationAngle) {
        fenceClear();
        List<LatLng> list = getFences(polygonNumber, latLng, (float) range, rotationAngle);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(list);
        polygonOptions.strokeWidth(2).
                fillColor(Color.parseColor("#1a0BBAEF")).
                strokeColor(Color.parseColor("#0BBAEF"));
        polygon = aMap.addPolygon(polygonOptions);
    }

    /**
     * Removes the drawn shape and the vertex markers from the map but leaves polyMakerList filled;
     * getFences empties it before adding new vertices.
     */
    private void fenceClear() {
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
        if (polyMakerList != null) {
            for (Marker marker : polyMakerList) {
                marker.remove();
            }
        }
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }


    /**
     * Clears the fence, the center marker and the three number fields; the type label and the
     * enable switch are left as they are.
     */
    private void resetFence() {
        fenceClear();
        if (currentMarker != null) {
            currentMarker.remove();
            currentMarker = null;
        }
        mEtFenceSelectRange.setText("");
        mEtFenceSelectPoints.setText("");
        mEtFenceSelectAngle.setText("");
    }

    /**
     * Places polygonNumber vertices evenly around the center, offset by rotationAngle degrees.
     */
    private List<LatLng> getFences(int polygonNumber, LatLng latLng, float range, int rotationAngle) {
        polyMakerList.clear();
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < polygonNumber; i++) {
            // Bearing for vertex i is i*360/polygonNumber + rotation, in integer math; for
            // example, 5 vertices with rotation 10 give 10, 82, 154, 226 and 298 degrees, and any
            // count from 3 to 6 divides 360 exactly.
            LatLng rotationLatLng = getLatlng(range, latLng, i * 360 / polygonNumber + rotationAngle);
            Marker marker = addMaker(rotationLatLng, BitmapDescriptorFactory.fromResource(R.mipmap.fence_points));
            polyMakerList.add(marker);
            list.add(rotationLatLng);
        }
        return list;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        // The location client exists only if permission was granted, hence the null check.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected FencePresenter createPresenter() {
        return new FencePresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行MapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Recenters the camera on the fence center, if one has been set.
            case R.id.fl_fence_location:
                if (currentMarker != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(currentMarker.getPosition()));
                }
                break;
            case R.id.tv_fence_clear:
                resetFence();
                break;
            case R.id.tv_fence_eye:
                showFence();
                break;
            // Opens a popup list to choose the fence type; list position 0 is polygon and 1 is
            // circle, matching the branches in resetEdit.
            case R.id.btn_fence_select:
                LogSimba.E("width = " + view.getWidth());
                List<String> datas = new ArrayList<>();
                datas.add("多边形围栏");
                datas.add("圆形围栏");
                FenceTypeAdapter arrayAdapter = new FenceTypeAdapter(this, datas);
                //点击选择围栏类型
                AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        if (mFenceTypePopup != null) {
                            mFenceTypePopup.dismiss();
                            resetEdit(position);


                        }
                    }
                };
                mFenceTypePopup = QMUIPopups.listPopup(this,
                        view.getWidth(),
                        QMUIDisplayHelper.dp2px(this, 56),
                        arrayAdapter,
                        onItemClickListener)
                        .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                        .preferredDirection(QMUIPopup.DIRECTION_TOP)
                        .radius(QMUIDisplayHelper.dp2px(this, 5))
                        .arrow(false)
                        .shadow(true)
                        .offsetYIfTop(QMUIDisplayHelper.dp2px(this, 5))
                        .skinManager(QMUISkinManager.defaultInstance(this))
                        .onDismiss(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                //Noop
                            }
                        });
                mFenceTypePopup.show(view);
                break;
            case R.id.fl_car_location:
                // Recenters on the car only when a position has been received, as zero coordinates
                // mean none.
                if (carLat > 0 && carLon > 0) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(carLat, carLon)));
                }
                break;
            case R.id.iv_fence_search_delete:
                mEtFenceSearch.setText("");
                llFencePoi.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Validates the form and redraws the fence from the center marker and the fields; the range is
     * multiplied by 1000 before drawing, so 1.5 gives a radius of 1500 meters.
     */
    private void showFence() {
        String rangeStr = mEtFenceSelectRange.getText().toString();
        if (regexContent())
            return;
        if (isCircle()) {
            addLocationCircleFence(currentMarker.getPosition(), Double.valueOf(rangeStr) * 1000);
        } else {
            String pointsStr = mEtFenceSelectPoints.getText().toString().trim();
            String angleStr = mEtFenceSelectAngle.getText().toString().trim();
            double rotationAngle = 0;
            if (!TextUtils.isEmpty(angleStr)) {
                rotationAngle =  Double.valueOf(angleStr);
            }
            // A fractional angle is cut to whole degrees before drawing, while editFence sends the
            // full double.
            addLocationPolyleFence(currentMarker.getPosition(), Double.valueOf(rangeStr) * 1000, Integer.valueOf(pointsStr), (int) rotationAngle);
        }
    }

    /**
     * Fits the camera to both the car and the fence center, then zooms out one level so both
     * markers sit inside the edges; it does nothing until both are known.
     */
    private void showFenceAndCar() {
        if (carLat > 0 && carLon > 0) {
            if (currentMarker != null) {
                LatLng carLatLng = new LatLng(carLat, carLon);
                LatLngBounds bounds = new LatLngBounds.Builder()
                        .include(carLatLng)
                        .include(currentMarker.getPosition())
                        .build();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                aMap.moveCamera(CameraUpdateFactory.zoomOut());
            }
        }
    }

    /**
     * Returns true when the form is invalid, after showing the reason: no center point, empty
     * range, or, for a polygon, a vertex count that is empty or outside 3 to 6.
     */
    private boolean regexContent() {
        String rangeStr = mEtFenceSelectRange.getText().toString();
        if (currentMarker == null) {
            showMsg("请在地图上选点");
            return true;
        }
        if (TextUtils.isEmpty(rangeStr)) {
            showMsg("请选择围栏范围");
            return true;
        }
        if (!isCircle()) {
            String pointsStr = mEtFenceSelectPoints.getText().toString().trim();
            if (TextUtils.isEmpty(pointsStr)) {
                showMsg("请选择等分点数");
                return true;
            }
            // The count is parsed as a double and truncated, so "4.7" passes as 4.
            double pointsDouble = Double.valueOf(pointsStr);
            int points = (int) pointsDouble;
            if (points < 3 || points > 6) {
                showMsg("等分点数为3～6之间");
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the type label, which isCircle reads back, and shows the vertex and angle rows only for
     * a polygon.
     */
    private void resetEdit(int position) {
        if (position == 0) {
            mBtnFenceSelect.setText("多边形围栏");
            mClFenceSelectPoints.setVisibility(View.VISIBLE);
            mClFenceSelectAngle.setVisibility(View.VISIBLE);
        } else {
            mBtnFenceSelect.setText("圆形围栏");
            mClFenceSelectPoints.setVisibility(View.GONE);
            mClFenceSelectAngle.setVisibility(View.GONE);
        }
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
    public void saveFenceFailed() {

    }

    /**
     * A -1 status means the fence was deleted, so the page is reset; any other status closes the
     * screen.
     */
    @Override
    public void saveFenceSuccess(int status) {
        if (status == -1) {
            resetFence();
        } else {
            finish();
        }
    }

    /**
     * Fills the form from the stored fence and draws it; the stored center is
     * "longitude,latitude", so it is split and swapped into a LatLng.
     */
    @Override
    public void getFenceSuccess(ResFence fence) {
        String points = fence.getPoints();
        if (!TextUtils.isEmpty(points) && points.contains(",")) {
            String[] pointsStr = points.split(",");
            double dLng = Double.valueOf(pointsStr[0]);
            double dLat = Double.valueOf(pointsStr[1]);
            addCurrentMaker(new LatLng(dLat, dLng), BitmapDescriptorFactory.fromResource(R.mipmap.fence_center), true);
        }

        double range = fence.getRadius();

        mEtFenceSelectRange.setText("" + range);
        mEtFenceSelectRange.setSelection(mEtFenceSelectRange.getText().length());
        int polygonNumber = fence.getPolygonNumber();
        // A positive vertex count marks a polygon fence; 0 or less is loaded as a circle.
        if (polygonNumber > 0) {
            resetEdit(0);
            mClFenceSelectPoints.setVisibility(View.VISIBLE);
            mClFenceSelectAngle.setVisibility(View.VISIBLE);
            mEtFenceSelectPoints.setText("" + polygonNumber);
            mEtFenceSelectPoints.setSelection(mEtFenceSelectPoints.getText().length());
            // The rotation is shown as whole degrees.
            mEtFenceSelectAngle.setText("" + (int)fence.getRotationAngle());
            mEtFenceSelectAngle.setSelection(mEtFenceSelectAngle.getText().length());
        } else {
            resetEdit(1);
            mClFenceSelectPoints.setVisibility(View.GONE);
            mClFenceSelectAngle.setVisibility(View.GONE);
        }

        if (fence.getStatus() == 1) {
            mSwFenceSelectSwitch.setOpened(true);
        } else {
            mSwFenceSelectSwitch.setOpened(false);
        }

        // Draws the loaded fence; if the stored data fails validation, for example no center
        // point, showFence shows the reason and draws nothing.
        showFence();
        showFenceAndCar();
    }

    @Override
    public void getFenceFailed() {

    }

    @Override
    public void getCurrentPositionSuccess(ResLocation location) {
        // The position arrives as strings; an empty value leaves carLat and carLon at their
        // previous values and only shows a message.
        String latitude = location.getLatitude();
        String longitude = location.getLongitude();
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            carLat = Double.valueOf(latitude);
            carLon = Double.valueOf(longitude);
            // Adds the car marker without clearing the map, so a fence already drawn stays
            // visible.
            moveLocationWithMaker(new LatLng(carLat, carLon), BitmapDescriptorFactory.fromResource(R.mipmap.location_icon), false);
            showFenceAndCar();
        } else {
            ToastUtil.showShort("暂无车辆位置信息");
        }
    }

    @Override
    public void getCurrentPositionFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    /**
     * The fence type is the button label; any label other than the circle text counts as a
     * polygon.
     */
    public boolean isCircle() {
        if (TextUtils.equals("圆形围栏",mBtnFenceSelect.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * 根据给定的坐标、距离和角度，计算另一个点的坐标
     *   公式：
     *   1 距离、角度--->经纬度
     *        已知半径=0.001度
     *              角度1=0度 1 经度= 经度+（半径*sin （角度1 ）/（111*cos （圆心纬度 ）））
     *                              1纬度=维度+半径*cos（角度1）/111
     *              角度2 = 45度
     *              角度3 = 90度
     *              角度4 = 135度
     *              角度5 = 180度 5经度= 经度+（半径* sin（ 角度5 ）/（111*cos（圆心纬度 ）））
     *                              5维度=维度+半径*cos（角度5）/111
     * @param d
     * @param one
     * @param angle
     * @return
     */
    public static LatLng getLatlng(float  d,  LatLng one , double angle) {
        // x is the latitude and y the longitude; d is in meters and is turned into kilometers,
        // with about 111 km per degree of latitude, and the longitude step divided by
        // cos(latitude). For example, d=1000, angle=0 at latitude 30 adds 1/111 ≈ 0.009 degrees of
        // latitude, while angle=90 adds 1/(111·cos30°) ≈ 0.0104 degrees of longitude. Angles run
        // clockwise from north, with sin giving the east part and cos the north part.
        double x = one.latitude;
        double y = one.longitude;
        //计算经纬度
        double  radius = d/1000;
        //计算
        double longitude = y + (radius * Math.sin(angle * Math.PI / 180) / (111 * Math.cos(x * Math.PI / 180)));
        double latitude = x + (radius * Math.cos(angle * Math.PI / 180) / 111);
        return new LatLng(latitude, longitude);
    }

    /**
     * Shows the returned POIs in the list, or retries once with the located city in front of the
     * keyword when the page is empty.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Results for an older query are dropped, so quick typing only shows the list for
                // the latest text.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                    List<SuggestionCity> suggestionCitys = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键词的城市信息返回
                    if (poiItems != null && poiItems.size() > 0) {
                        llFencePoi.setVisibility(View.VISIBLE);

                        PoiAdapter poiAdapter = new PoiAdapter(this, poiItems);
                        lvFencePoi.setAdapter(poiAdapter);
                        poiAdapter.setOnItemClickListener(new PoiAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                llFencePoi.setVisibility(View.GONE);
                                List<PoiItem> poiItems = poiAdapter.getDatas();
                                // 新增
                                if (position == poiItems.size()){
                                    mEtFenceSearch.setText("");
                                }else {
                                    PoiItem poi = poiItems.get(position);
                                    LatLng latLng = new LatLng(poi.getLatLonPoint().getLatitude(),poi.getLatLonPoint().getLongitude());
                                    aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                                    addCurrentMaker(latLng, BitmapDescriptorFactory.fromResource(R.mipmap.fence_center), true);
                                }

                            }
                        });

                    } else {
                        LogSimba.E("suggestionCities = " + suggestionCitys);
                        // 没有结果时，在关键词前加上当前城市再搜索一次
                        String queryString = query.getQueryString();
                        LogSimba.E("queryString = " + queryString);
                        if (!TextUtils.isEmpty(queryString) && !TextUtils.isEmpty(city)) {
                            // The contains check stops the retry from running again, because the
                            // second query already holds the city name.
                            if (!queryString.contains(city)) {
                                try {
                                    keyBoardSearch(city + query.getQueryString());
                                } catch (AMapException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                }
            } else {
                showMsg("对不起，没有搜索到相关数据！");
            }

        } else {
            // Any non-success result code is shown to the user as-is.
            showMsg("rCode = " + resultCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

    }
}
