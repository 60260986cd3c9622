/*
 * Shows the bound-vehicle details for the VIN passed in the launching Intent and lets the user
 * rename the vehicle. initData reads the VIN and asks VehicleInfoPresenter for the binding info.
 * The presenter answers through the VehicleInfoView callbacks, and getVehicleBindInfoByVinSuccess
 * fills the form fields. The Save button in the title bar sends the edited name back through the
 * presenter; on success the activity returns CodeConfig.RESULT_VEHICLE to its caller and closes.
 * Both presenter calls depend on the vin field, so nothing is loaded or saved while it is empty.
 */
package com.ixrolix.minan.activty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.config.CodeConfig;
import com.ixrolix.minan.model.res.ResBindVehicleInfo;
import com.ixrolix.minan.presenter.VehicleInfoPresenter;
import com.ixrolix.minan.utils.RegexUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.viewback.VehicleInfoView;

public class VehicleInfoActivity extends BaseActivity<VehicleInfoView, VehicleInfoPresenter> implements VehicleInfoView {

    /**
     * Intent extra key under which the caller passes the VIN; it is read once in initData.
     */
    public static final String VIN = "vin";

    private TitleView topbar;
    private TextView rightButton;
    private LinearLayout llVehicleName;
    private EditText etVehicleName;
    private LinearLayout llVehicleModel;
    private EditText etVehicleModel;
    private LinearLayout llBindTime;
    private EditText etBindTime;
    private LinearLayout llUseTime;
    private EditText etUseTime;
    private LinearLayout llVehicleSim;
    private EditText etVehicleSim;
    private LinearLayout llVehicleVin;
    private EditText etVehicleVin;
    private LinearLayout llVehicleIccid;
    private EditText etVehicleIccid;
    private LinearLayout llVehicleNum;
    private EditText etVehicleNum;
    private LinearLayout llBluetoothName;
    private EditText etBluetoothName;
    private LinearLayout llBluetoothAddress;
    private EditText etBluetoothAddress;

    /**
     * VIN from the launching Intent. It stays null when the Intent or the extra is missing, and
     * then both the load and the save skip their presenter calls.
     */
    private String vin;

    @Override
    protected int layoutResId() {
        return R.layout.activity_vehicle_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);

        // Each row container is paired with its text field, but only the text fields are read or
        // written in this class.
        llVehicleName = findViewById(R.id.ll_vehicle_name);
        etVehicleName = findViewById(R.id.et_vehicle_name);
        llVehicleModel = findViewById(R.id.ll_vehicle_model);
        etVehicleModel = findViewById(R.id.et_vehicle_model);
        llBindTime = findViewById(R.id.ll_bind_time);
        etBindTime = findViewById(R.id.et_bind_time);
        llUseTime = findViewById(R.id.ll_use_time);
        etUseTime = findViewById(R.id.et_use_time);
        llVehicleSim = findViewById(R.id.ll_vehicle_sim);
        etVehicleSim = findViewById(R.id.et_vehicle_sim);
        llVehicleVin = findViewById(R.id.ll_vehicle_vin);
        etVehicleVin = findViewById(R.id.et_vehicle_vin);
        llVehicleIccid = findViewById(R.id.ll_vehicle_iccid);
        etVehicleIccid = findViewById(R.id.et_vehicle_iccid);
        llVehicleNum = findViewById(R.id.ll_vehicle_num);
        etVehicleNum = findViewById(R.id.et_vehicle_num);
        llBluetoothName = findViewById(R.id.ll_bluetooth_name);
        etBluetoothName = findViewById(R.id.et__bluetooth_name);
        llBluetoothAddress = findViewById(R.id.ll_bluetooth_address);
        etBluetoothAddress = findViewById(R.id.et_bluetooth_address);

        topbar.setTitle("车辆信息");
        // Save button added to the title bar; its listener is the only path in this class that
        // submits a rename.
        rightButton = topbar.addRightView(this, "保存", 0);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifPresenterAttached(new ExecutePresenter<VehicleInfoPresenter>() {
                    @Override
                    public void run(VehicleInfoPresenter presenter) {
                        // A blank or whitespace-only name falls back to "我的爱车", the same default
                        // the load path shows for an empty server name. A cleared field therefore
                        // saves the default rather than an empty name.
                        String vehicleName = etVehicleName.getText().toString().trim();
                        if (TextUtils.isEmpty(vehicleName)) {
                            vehicleName = "我的爱车";
                        }
                        // Without a VIN the click does nothing and gives no feedback.
                        if (!TextUtils.isEmpty(vin)) {
                            presenter.updateVehicleBindName(vin, vehicleName);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            vin = intent.getStringExtra(VIN);
        }
        ifPresenterAttached(new ExecutePresenter<VehicleInfoPresenter>() {
            @Override
            public void run(VehicleInfoPresenter presenter) {
                // The load runs only when a VIN is present. Its outcome arrives in
                // getVehicleBindInfoByVinSuccess or getVehicleBindInfoByVinFailed.
                if (!TextUtils.isEmpty(vin)) {
                    presenter.getVehicleBindInfoByVin(vin);
                }
            }
        });
    }

    @Override
    protected VehicleInfoPresenter createPresenter() {
        return new VehicleInfoPresenter();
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
    public void getVehicleBindInfoByVinSuccess(ResBindVehicleInfo vehicleInfo) {
        // A null response leaves every field with its current contents.
        if (vehicleInfo != null) {
            if (TextUtils.isEmpty(vehicleInfo.getVehicleName())) {
                etVehicleName.setText("我的爱车");
            } else {
                etVehicleName.setText(vehicleInfo.getVehicleName());
            }
            // Places the cursor after the last character, so typing continues the shown name
            // instead of starting at the front.
            etVehicleName.setSelection(etVehicleName.getText().toString().length());
            etVehicleModel.setText(vehicleInfo.getCarName());
            etBindTime.setText(vehicleInfo.getStartTime());
            etUseTime.setText(vehicleInfo.getAlreadyUsedTime());
            etVehicleIccid.setText(vehicleInfo.getIccid());
            etVehicleVin.setText(vehicleInfo.getVin());
            etVehicleSim.setText(vehicleInfo.getSim());
            etVehicleNum.setText(vehicleInfo.getLicensenum());
            // Only the Bluetooth name and MAC pass through RegexUtil.replaceBlank; all other
            // fields are shown exactly as returned.
            etBluetoothName.setText(RegexUtil.replaceBlank(vehicleInfo.getBlueName()));
            etBluetoothAddress.setText(RegexUtil.replaceBlank(vehicleInfo.getBlueMac()));
        }
    }

    @Override
    public void getVehicleBindInfoByVinFailed() {

    }

    @Override
    public void updateVehicleBindNameSuccess() {
        // The result code tells the caller that the name was changed. The empty Intent carries no
        // data.
        setResult(CodeConfig.RESULT_VEHICLE, new Intent());
        finish();
    }

    @Override
    public void updateVehicleBindNameFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }
}
