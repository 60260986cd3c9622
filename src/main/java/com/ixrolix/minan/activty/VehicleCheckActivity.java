/*
 * Shows a vehicle self-check as an expandable list built in two passes. initView installs
 * placeholder groups made without a response, and initData asks the presenter for the check of the
 * vin passed in the intent. When getVehicleSelfCheckingSuccess arrives, the adapter is replaced
 * with groups built from the response. checkItems is the one place that maps server flags to
 * displayed rows.
 */
package com.ixrolix.minan.activty;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.adapter.ExpandListAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.model.res.ResVehicleCheck;
import com.ixrolix.minan.model.res.ResVehicleCheckChildItem;
import com.ixrolix.minan.model.res.ResVehicleCheckItem;
import com.ixrolix.minan.presenter.VehicleCheckPresenter;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.viewback.VehicleCheckView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车辆自检：各项先显示检测中，服务器返回后显示正常或异常（异常项可展开看明细）
 */
public class VehicleCheckActivity extends BaseActivity<VehicleCheckView, VehicleCheckPresenter> implements VehicleCheckView {

    private TitleView topbar;
    private ExpandableListView elvVehicleCheck;

    @Override
    protected int layoutResId() {
        return R.layout.activity_vehicle_check;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("车辆自检");
        elvVehicleCheck = findViewById(R.id.elv_vehicle_check);
        // For the placeholder list, checkItems(null) yields the eight titles with no children. The
        // adapter gets true as its last argument here and false once the response arrives.
        elvVehicleCheck.setAdapter(new ExpandListAdapter(this, checkItems(null), true));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing vin extra is passed on to the presenter as null.
        final String vin = getIntent().getStringExtra("vin");
        ifPresenterAttached(new ExecutePresenter<VehicleCheckPresenter>() {
            @Override
            public void run(VehicleCheckPresenter presenter) {
                presenter.getVehicleSelfChecking(vin);
            }
        });
    }

    @Override
    protected VehicleCheckPresenter createPresenter() {
        return new VehicleCheckPresenter();
    }

    @Override
    public void getVehicleSelfCheckingSuccess(ResVehicleCheck resVehicleCheck) {
        // The whole list is rebuilt from the response in a new adapter, and nothing from the
        // placeholder list is reused.
        elvVehicleCheck.setAdapter(new ExpandListAdapter(this, checkItems(resVehicleCheck), false));
    }

    /**
     * 检测项；保护触发（true）即异常。check 为 null 时只有标题，用于检测中
     */
    private List<ResVehicleCheckItem> checkItems(ResVehicleCheck check) {
        List<ResVehicleCheckItem> items = new ArrayList<>();
        if (check == null) {
            // These titles and their order must match the response branch below, so each row keeps
            // its position when the answer replaces the list.
            for (String title : new String[]{"电池电压", "电池温度", "电池电流", "MOS 管", "短路保护", "采样芯片", "充电保护", "采样"}) {
                items.add(new ResVehicleCheckItem(R.mipmap.ic_launcher, title, true, null));
            }
            return items;
        }
        // Each section getter is dereferenced directly, so the response must carry all four
        // battery sections as non-null objects.
        ResVehicleCheck.BatteryVoltageBean voltage = check.getBatteryVoltage();
        // The group status is the bean's own status flag as is, while each child negates its
        // protection flag, so a group and its children come from separate fields. Example: if
        // isSingleUndervoltageProtection() is true, the child 单体欠压保护 gets false, whatever
        // voltage.isStatus() says.
        items.add(new ResVehicleCheckItem(R.mipmap.ic_launcher, "电池电压", voltage.isStatus(), Arrays.asList(
                new ResVehicleCheckChildItem("总体欠压保护", !voltage.isOverallUndervoltageProtection()),
                new ResVehicleCheckChildItem("总体过压保护", !voltage.isOverallOvervoltageProtection()),
                new ResVehicleCheckChildItem("单体欠压保护", !voltage.isSingleUndervoltageProtection()),
                new ResVehicleCheckChildItem("单体过压保护", !voltage.isSingleOvervoltageProtection()))));
        ResVehicleCheck.BatteryTemperatureBean temperature = check.getBatteryTemperature();
        items.add(new ResVehicleCheckItem(R.mipmap.ic_launcher, "电池温度", temperature.isStatus(), Arrays.asList(
                new ResVehicleCheckChildItem("放电低温保护", !temperature.isDischargeLowTemperatureProtection()),
                new ResVehicleCheckChildItem("放电过温保护", !temperature.isDischargeOverTemperatureProtection()),
                new ResVehicleCheckChildItem("充电低温保护", !temperature.isChargingLowTemperatureProtection()),
                new ResVehicleCheckChildItem("充电过温保护", !temperature.isChargingOverTemperatureProtection()))));
        ResVehicleCheck.BatteryElectriceBean electrice = check.getBatteryElectrice();
        items.add(new ResVehicleCheckItem(R.mipmap.ic_launcher, "电池电流", electrice.isStatus(), Arrays.asList(
                new ResVehicleCheckChildItem("放电过流保护", !electrice.isDischargeOverCurrentProtection()),
                new ResVehicleCheckChildItem("充电过流保护", !electrice.isChargeingOverCurrentProtection()))));
        ResVehicleCheck.BatteryMOSBean mos = check.getBatteryMOS();
        items.add(new ResVehicleCheckItem(R.mipmap.ic_launcher, "MOS 管", mos.isStatus(), Arrays.asList(
                new ResVehicleCheckChildItem("MOS 失效", !mos.isInvalid()),
                new ResVehicleCheckChildItem("MOS 过温", !mos.isOvertemperature()))));
        // These four rows have no children and no status field of their own. Their status is the
        // negated flag, so isShortCircuitProtection() true gives false for 短路保护.
        items.add(new ResVehicleCheckItem(R.mipmap.ic_launcher, "短路保护", !check.isShortCircuitProtection(), null));
        items.add(new ResVehicleCheckItem(R.mipmap.ic_launcher, "采样芯片", !check.isSamplingChip(), null));
        items.add(new ResVehicleCheckItem(R.mipmap.ic_launcher, "充电保护", !check.isChargingProtection(), null));
        items.add(new ResVehicleCheckItem(R.mipmap.ic_launcher, "采样", !check.isSampling(), null));
        return items;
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
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }
}
