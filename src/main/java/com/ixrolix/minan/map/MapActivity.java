/*
 * Shows a single vehicle's position on a map: the position comes from a ResLocation passed in the
 * launching intent, and a marker with a custom info window is placed at that point. initView sets
 * up the MapView first, and initData then centres the camera on the vehicle. The refresh button
 * repeats that step from the same stored data. The device's own location is a separate path: once
 * the permission request with MapUtil's code succeeds, a location client starts, and each
 * successful fix adds a marker. The MapView's lifecycle methods are forwarded from the activity's
 * own.
 */
package com.ixrolix.minan.map;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.model.res.ResLocation;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the map's InfoWindowAdapter in initMap, so every marker's popup is built by
 * getInfoWindow and getInfoContents below.
 */
public class MapActivity extends BaseActivity implements AMapLocationListener, View.OnClickListener,
        AMap.InfoWindowAdapter{

    /**
     * Obtained once from mMapView in initMap; every marker, circle and polygon method below draws
     * through it.
     */
    private AMap aMap;
    private MapView map;
    /**
     * Both this and map are looked up from R.id.map; this is the reference that receives the
     * forwarded lifecycle calls.
     */
    private MapView mMapView;
    /**
     * 车辆位置
     */
    private TextView tvLocationVehicleName, tvLocationTime, tvLocationRefresh;
    private TitleView topbar;
    // 车辆位置信息的传递键
    public static final String VEHICLE_LOCATION = "vehicleLocation";
    /**
     * Set in initData from the intent extra and read again by the refresh click and the info
     * window; it stays null when no extra was passed.
     */
    private ResLocation resLocation;

    /**
     * The privacy consent calls run here, before the layout id is returned, so the map SDK has
     * consent recorded before the MapView in that layout is used.
     */
    @Override
    protected int layoutResId() {
        MapsInitializer.updatePrivacyShow(this,true,true);
        MapsInitializer.updatePrivacyAgree(this,true);
        return R.layout.activity_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs before the other view lookups, because mMapView.onCreate needs the saved state and
        // aMap must exist before initData moves the camera.
        initMap(savedInstanceState);
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("车辆定位");
        map = findViewById(R.id.map);
        tvLocationVehicleName = findViewById(R.id.tv_location_vehicle_name);
        tvLocationTime = findViewById(R.id.tv_location_time);
        tvLocationRefresh = findViewById(R.id.tv_location_refresh);
        tvLocationRefresh.setOnClickListener(this);
    }

    /**
     * With no extra, nothing is drawn and the labels keep their layout text.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 获取传递的车辆位置
        resLocation = (ResLocation) getIntent().getSerializableExtra(VEHICLE_LOCATION);
        if (resLocation != null) {
            tvLocationVehicleName.setText(resLocation.getVehicleName());
            String currentTime = resLocation.getCurrentTime();
            if (!TextUtils.isEmpty(currentTime)) {
                tvLocationTime.setText(currentTime);
            }
            String latitude = resLocation.getLatitude();
            String longitude = resLocation.getLongitude();
            // The position is only used when both coordinates are non-empty; a string that is not
            // a number makes Double.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                moveLocationWithMaker(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), 12);
            }
        }

    }

    private void initMap(Bundle savedInstanceState){
        mMapView = findViewById(R.id.map);

          //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
         mMapView.onCreate(savedInstanceState);
        // The null check keeps an existing AMap instance if initMap runs again.
        if (aMap == null){

            aMap = mMapView.getMap();
        }
             // !!! 屏蔽地图放大缩小键
           UiSettings settings = aMap.getUiSettings();
           settings.setZoomControlsEnabled(false/* 默认显示放大缩小键 false 屏蔽*/);

          // 自定义info窗口
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 开启定位
     */
    private void locationMap() throws Exception {
        //声明AMapLocationClient类对象
        AMapLocationClient mLocationClient = null;
        //声明mLocationOption对象
        AMapLocationClientOption mLocationOption = null;
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔为2000ms
        mLocationOption.setInterval(2000);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 权限返回处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only MapUtil's request code is handled here; any other code goes to the superclass.
        switch (requestCode) {
            case MapUtil.LOCATION_PERMISSIONS_REQUEST_CODE:
                if (MapUtil.getInstance().dealLocationPermission(permissions, grantResults)) {
                    try {
                        // Reached only when neither coarse nor fine location was denied; an
                        // exception thrown while the client is built or started is printed and
                        // location is not started.
                        locationMap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 监听返回的定位信息
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 means the fix succeeded. This adds another marker on each fix
            // but, unlike moveLocationWithMaker, it does not clear the map or move the camera.
            if (aMapLocation.getErrorCode() == 0) {
                LogSimba.E(aMapLocation.getCity());
                //定位成功添加marker
                addLocationMaker(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            } else {
                //定位失败
                LogSimba.E("location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 指定坐标移动摄像头，并标记
     */
    public void moveLocationWithMaker(LatLng latLng, int zoom) {
        // Clearing first means a repeated refresh replaces the old marker and any fences instead
        // of stacking new ones on top of them.
        aMap.clear(true);
        // 设置中心点和地图缩放级别
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        addLocationMaker(latLng);
    }

    /**
     * 增加定位覆盖物
     */
    public void addLocationMaker(LatLng latLng) {
        // showInfoWindow makes the adapter's getInfoContents run at once, so the popup with the
        // position name opens without a tap.
        Marker marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon)).position(latLng));
        marker.showInfoWindow();
    }

    /**
     * 增加圆形地理围栏
     */
    public void addLocationCircleFence(LatLng latLng, double radius) {
        // The radius goes straight to CircleOptions; the fill has an alpha of 150 out of 255, so
        // the map stays visible under it.
        aMap.addCircle(new CircleOptions()
                .center(latLng)
                .radius(radius)
                .fillColor(Color.argb(150, 204, 204, 245))
                .strokeColor(Color.argb(200, 240, 255, 255)).strokeWidth(2));
    }

    /**
     * 增加矩形地理围栏
     */
    public void addLocationRectangleFence(LatLng latLng,
                                          double halfWidth,
                                          double halfHeight) {
        aMap.addPolygon(new PolygonOptions().
                addAll(createRectangle(latLng, halfWidth, halfHeight)).
                fillColor(Color.argb(150, 244, 204, 204))
                .strokeColor(Color.RED).strokeWidth(2));
    }

    /**
     * 根据中心点和长宽构建矩形
     */
    private List<LatLng> createRectangle(LatLng center,
                                         double halfWidth,
                                         double halfHeight) {
        // The offsets are added in degrees, and the corners run SW, SE, NE, NW. For example,
        // centre (30.0, 120.0) with halfWidth 0.01 and halfHeight 0.02 gives (29.98, 119.99),
        // (29.98, 120.01), (30.02, 120.01) and (30.02, 119.99).
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(new LatLng(center.latitude - halfHeight, center.longitude - halfWidth));
        latLngs.add(new LatLng(center.latitude - halfHeight, center.longitude + halfWidth));
        latLngs.add(new LatLng(center.latitude + halfHeight, center.longitude + halfWidth));
        latLngs.add(new LatLng(center.latitude + halfHeight, center.longitude - halfWidth));
        return latLngs;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }




    /**
     * Each of the lifecycle overrides below forwards the same event to mMapView after calling
     * super.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
       //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
    }

    //生命周期管理
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
//        在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
//        在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
//        在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refresh re-centres on the position stored from the intent, not on a new fix, and
            // uses the same empty-coordinate guards as initData.
            case R.id.tv_location_refresh:
                // 重新刷新位置
                if (resLocation != null && !TextUtils.isEmpty(resLocation.getLatitude()) && !TextUtils.isEmpty(resLocation.getLongitude())) {
                    moveLocationWithMaker(new LatLng(Double.valueOf(resLocation.getLatitude()), Double.valueOf(resLocation.getLongitude())), 12);
                }

                break;
        }
    }

    /**
     * Inflated once and reused for every marker; only its text is updated on each call.
     */
    View infoWindow = null;
    /**
     * Returning null makes the SDK use its default popup frame and ask getInfoContents for the
     * inner view.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        if(infoWindow == null) {
            infoWindow = LayoutInflater.from(this).inflate(R.layout.custom_detail_window, null);
        }
        TextView tv_location_detail_name = infoWindow.findViewById(R.id.tv_location_detail_name);
        // The name shown is always the vehicle's position name, whichever marker was tapped;
        // without a resLocation, the text from the layout stays.
        if (resLocation != null) {
            tv_location_detail_name.setText(resLocation.getPositionName());
        }
        return infoWindow;
    }
}
