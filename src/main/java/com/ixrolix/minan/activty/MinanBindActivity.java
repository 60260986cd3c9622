/*
 * Runs the vehicle binding form, where the user enters a VIN (typed or scanned), serial number,
 * owner name, purchase date, ID number, two photos and a default-car switch. The VIN must first be
 * checked through the presenter, and the result is kept in resBind. Each photo is chosen with
 * Matisse, compressed and uploaded. The returned URL lands in imgs at the slot named by picType.
 * Submitting validates the fields in a fixed order, then calls bindVehicle. A successful bind
 * finishes the other activities and opens HomeActivity on its SECOND tab.
 */
package com.ixrolix.minan.activty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.config.CodeConfig;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResBind;
import com.ixrolix.minan.presenter.MinanBindPresenter;
import com.ixrolix.minan.utils.ActivityFinishUtil;
import com.ixrolix.minan.utils.BottomSheetUtil;
import com.ixrolix.minan.utils.CompressPicUtil;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.utils.PermissionUtil;
import com.ixrolix.minan.utils.RegexUtil;
import com.ixrolix.minan.utils.TimeDateUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.SwitchView;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.viewback.MinanBindView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.util.Set;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 车辆绑定页
 */
public class MinanBindActivity extends BaseActivity<MinanBindView, MinanBindPresenter> implements MinanBindView, View.OnClickListener {

    private TitleView topbar;
    /**
     * Intent extra key read in initData; a value of 1 replaces the title bar's back icon with a
     * text button that returns to HomeActivity.
     */
    public static final String TYPE = "type";
    private QMUIAlphaTextView tvBindCheck;
    private ImageView mIvBindScan;
    private EditText etBindCode;
    private EditText etBindSn;
    private EditText mEtBindName;
    private TextView mTvBuyTime;
    private QMUIFrameLayout mFlCardBack;
    private QMUIFrameLayout mFlCardFront;
    private ImageView mIvCardBack;
    private ImageView mIvCardFront;
    private SwitchView mSwDefaultCar;
    private QMUIButton mBtnBindAdd;
    private EditText mEtBindIdcard;
    private TextView mTvUploadPic;
    /**
     * Result of the last successful VIN check; null until then. Submission requires its VIN to
     * equal the current field text, and its timId is sent with the bind request.
     */
    private ResBind resBind;
    /**
     * Extra key under which the scan screen returns the scanned text; it is written into the VIN
     * field.
     */
    public static final String SCAN = "scan";
    /**
     * Photo slot chosen by the last card tap: 0 for the front frame, 1 for the back frame. It is
     * read only when an upload succeeds, so it decides where the returned URL is stored.
     */
    private int picType;
    /**
     * Uploaded photo URLs, with index 0 for the front and 1 for the back. Both must be non-empty
     * before submitting, and the pair is sent as a list in that order.
     */
    private String[] imgs=new String[2];

    @Override
    protected MinanBindPresenter createPresenter() {
        return new MinanBindPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        // A second scan entry in the title bar that starts the same scan request as the inline
        // scan icon, so both end in the same onActivityResult branch.
        TextView scan = topbar.addRightView(this, "扫码", Color.parseColor("#0BBAEF"));
        scan.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.minan_scan, 0, 0);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityForResult(ScanActivity.class, CodeConfig.REQUEST_SCAN);
            }
        });
        etBindCode = findViewById(R.id.et_bind_code);
        tvBindCheck = findViewById(R.id.tv_bind_check);
        tvBindCheck.setOnClickListener(this);
        mIvBindScan = findViewById(R.id.iv_bind_scan);
        mIvBindScan.setOnClickListener(this);
        etBindSn = findViewById(R.id.et_bind_sn);
        topbar.setTitle("车辆绑定");
        mTvBuyTime = findViewById(R.id.tv_buy_time);
        mTvBuyTime.setOnClickListener(this);
        mEtBindName = findViewById(R.id.et_bind_name);
        mTvUploadPic = findViewById(R.id.tv_upload_pic);
        mFlCardFront = findViewById(R.id.fl_card_front);
        mIvCardFront = findViewById(R.id.iv_card_front);
        mFlCardFront.setOnClickListener(this);
        mFlCardBack = findViewById(R.id.fl_card_back);
        mIvCardBack = findViewById(R.id.iv_card_back);
        mFlCardBack.setOnClickListener(this);
        mSwDefaultCar = findViewById(R.id.sw_default_car);
        // Each toggle sets the switch's opened state explicitly; the submit handler reads isOpened
        // and sends "1" or "0".
        mSwDefaultCar.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
            }
        });
        mBtnBindAdd = findViewById(R.id.btn_bind_add);
        mBtnBindAdd.setOnClickListener(this);
        mEtBindIdcard = findViewById(R.id.et_bind_idcard);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_minan_bind;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is absent, which keeps the normal back icon.
        int type = getIntent().getIntExtra(TYPE, 0);
        if (type == 1) {
            topbar.getIvLeft().setVisibility(View.GONE);
            topbar.addLeftView(this, "返回车控界面", Color.parseColor("#99000000"))
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(HomeActivity.CURRENT_TAB, HomeActivity.SECOND);
                    // The other activities are finished before HomeActivity opens with the tab
                    // bundle; this is the same exit sequence that bindSuccess uses.
                    ActivityFinishUtil.finishOtherAllActivity(MinanBindActivity.this);
                    openActivity(HomeActivity.class, bundle, true);
                }
            });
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
    public void getVehicleInfoByVinSuccess(ResBind resBind) {
        // Stored so the submit handler can confirm that the VIN being bound is the one that was
        // checked.
        this.resBind = resBind;
        showMsg("校验成功");
    }

    @Override
    public void getVehicleInfoByVinFailed() {
        showMsg("校验失败");
    }


    @Override
    public void bindSuccess() {
        LogSimba.EB("绑定成功");
        showMsg("绑定成功");
        Bundle bundle = new Bundle();
        bundle.putInt(HomeActivity.CURRENT_TAB, HomeActivity.SECOND);
        ActivityFinishUtil.finishOtherAllActivity(this);
        openActivity(HomeActivity.class, bundle, true);
    }

    @Override
    public void bindFailed() {

    }


    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_check:
                btnBindCheck();
                break;
            case R.id.iv_bind_scan:
                openActivityForResult(ScanActivity.class, CodeConfig.REQUEST_SCAN);
                break;
            case R.id.tv_buy_time:
                // Hides the soft keyboard before the date picker is built and shown.
                QMUIKeyboardHelper.hideKeyboard(v);
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvBuyTime.setTextColor(Color.BLACK);
                        // Writes the chosen date as year, month and day with Chinese unit
                        // characters; this text is sent as buyTime, and the submit handler only
                        // checks that it is non-empty.
                        mTvBuyTime.setText(TimeDateUtil.getDateTimeString(date,"yyyy年MM月dd日"));
                    }
                }).build();
                pvTime.show();
                break;
            case R.id.fl_card_front:
                // Records the front slot before the picker opens; the slot is read later in
                // uploadPicSuccess.
                picType=0;
                getPhoto();
                break;
            case R.id.fl_card_back:
                picType=1;
                getPhoto();
                break;
            case R.id.btn_bind_add:
                // Checks run in this order: VIN, owner name, purchase time, ID number, front
                // photo, back photo, and verified VIN. The first failure stops the submit. The
                // serial number is never checked and may be empty.
                ifPresenterAttached(new ExecutePresenter<MinanBindPresenter>() {
                    @Override
                    public void run(MinanBindPresenter presenter) {
                        InitDatas instance = InitDatas.getInstance();
                        int userId = instance.getUserId();
                        String vin = etBindCode.getText().toString().trim();
                        if (TextUtils.isEmpty(vin)) {
                            ToastUtil.showShort("请填写车辆VIN号");
                            return;
                        }
                        String sn = etBindSn.getText().toString().trim();
                        String name = mEtBindName.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showShort("请填写车主姓名");
                            return;
                        }
                        String buyTime = mTvBuyTime.getText().toString().trim();
                        if (TextUtils.isEmpty(buyTime)) {
                            ToastUtil.showShort("请选择购买时间");
                            return;
                        }
                        String idcard = mEtBindIdcard.getText().toString().trim();
                        // An invalid ID number returns here without showing a toast of its own,
                        // unlike the other checks.
                        if (!RegexUtil.verifyIdCard(idcard)){
                            return;
                        }
                        boolean defaultCar = mSwDefaultCar.isOpened();
                        if (TextUtils.isEmpty(imgs[0])) {
                            ToastUtil.showShort("请上传第一张图片");
                            return;
                        }
                        if (TextUtils.isEmpty(imgs[1])) {
                            ToastUtil.showShort("请上传第二张图片");
                            return;
                        }
                        // Example: the user checks VIN A, then edits the field to B.
                        // resBind.getVin() is A, which is not equal to B, so they are asked to
                        // check again. The same happens if no check has succeeded, because resBind
                        // is still null.
                        if (resBind==null || !vin.equals(resBind.getVin())){
                            ToastUtil.showShort("请校验VIN号");
                            return;
                        }
                        // Sends the app version, an empty string, the checked record's timId, the
                        // form values, the two image URLs, the ID number and the default flag as
                        // "1" or "0".
                        presenter.bindVehicle(userId,
                                QMUIPackageHelper.getAppVersion(MinanBindActivity.this),
                                "",
                                resBind.getTimId(), vin, sn,
                                buyTime,name, Arrays.asList(imgs),idcard,
                                defaultCar ? "1" : "0");
                    }
                });
                break;
        }
    }
    /**
     * Checks the camera and storage permission first, then offers a bottom sheet with gallery and
     * camera choices. Each choice starts Matisse for a result under its own request code, and
     * onActivityResult handles both codes the same way.
     */
    private void getPhoto() {
        PermissionUtil.getInstance().checkWriteCameraPermission(this, new PermissionUtil.CheckPermissionCallBack() {
            @Override
            public void permissionCallBack() {
                BottomSheetUtil.showSimpleBottomSheetList(MinanBindActivity.this, true, false, false, null, 2, false, false, new BottomSheetUtil.BottomSheetCallBack() {
                    @Override
                    public void gallary() {
                        // Allows still images only, with GIF removed, and one selection at most.
                        Set<MimeType> mimeTypes = MimeType.ofImage();
                        mimeTypes.remove(MimeType.GIF);
                        Matisse.from(MinanBindActivity.this)
                                .choose(mimeTypes, false)
                                .theme(R.style.Matisse)
                                .countable(false)
                                .capture(false)
                                .captureStrategy(new CaptureStrategy(true, "com.ixrolix.minan.fileprovider", "simba"))
                                .maxSelectable(1)
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .thumbnailScale(0.85f)
                                .setOnSelectedListener(new OnSelectedListener() {
                                    @Override
                                    public void onSelected(List<Uri> uriList, List<String> pathList) {
                                    }
                                })
                                .showSingleMediaType(true)
                                .originalEnable(true)
                                .maxOriginalSize(10)
                                .autoHideToolbarOnSingleTap(true)
                                .setOnCheckedListener(new OnCheckedListener() {
                                    @Override
                                    public void onCheck(boolean isChecked) {

                                    }
                                })
                                .forResult(CodeConfig.REQUEST_ALBUM);
                    }

                    @Override
                    public void camera() {
                        // Camera path: capture is enabled and the FileProvider authority is the
                        // same as in the gallery path, so the captured file's path comes back
                        // through Matisse.obtainPathResult.
                        Matisse.from(MinanBindActivity.this)
                                .choose(MimeType.ofImage(), false)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, "com.ixrolix.minan.fileprovider", "simba"))
                                .theme(R.style.Matisse)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .autoHideToolbarOnSingleTap(true)
                                .forResult(CodeConfig.REQUEST_TAKE_PHOTO);

                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result is applied only when both the request and result codes match and data is
        // present; any other result leaves the VIN field unchanged.
        if (requestCode == CodeConfig.REQUEST_SCAN && resultCode == CodeConfig.RESULT_SCAN && data != null) {
            etBindCode.setText(data.getStringExtra(SCAN));
        }
        if (requestCode == CodeConfig.REQUEST_ALBUM ||
                requestCode == CodeConfig.REQUEST_TAKE_PHOTO) {
            if (data == null) {
                return;
            }
            // Only the first returned path is used, which fits the single-selection picker.
            List<String> photoUris = Matisse.obtainPathResult(data);
            if (photoUris == null || photoUris.isEmpty()) {
                return;
            }
            ifPresenterAttached(new ExecutePresenter<MinanBindPresenter>() {
                @Override
                public void run(MinanBindPresenter presenter) {
                    // Compresses the picked image to a new file and uploads it; the URL comes back
                    // through uploadPicSuccess.
                    String path = CompressPicUtil.compressPic(MinanBindActivity.this, photoUris.get(0), 1, 2).path;
                    presenter.uploadPic(new File(path));
                }
            });
        }
    }

    @Override
    public void uploadPicSuccess(String url) {
        // picType 1 fills the back slot; any other value, including the default 0, fills the front
        // slot.
        if (picType == 1) {
            imgs[1]=url;
            GlideClient.loadImg(this,imgs[1],mIvCardBack);
        } else {
            imgs[0]=url;
            GlideClient.loadImg(this,imgs[0],mIvCardFront);

        }
    }

    /**
     * Checks the VIN text with verifyBindVin and returns early if it fails; otherwise it asks the
     * presenter for the vehicle record, which arrives in getVehicleInfoByVinSuccess or
     * getVehicleInfoByVinFailed.
     */
    private void btnBindCheck() {
        ifPresenterAttached(new ExecutePresenter<MinanBindPresenter>() {
            @Override
            public void run(MinanBindPresenter presenter) {
                String code = etBindCode.getText().toString().trim();
                if (!RegexUtil.verifyBindVin(code)){
                    return;
                }
                presenter.getVehicleInfoByVin(code);
            }
        });
    }


}
