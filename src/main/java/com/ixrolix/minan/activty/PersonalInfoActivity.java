/*
 * Shows and edits the signed-in user's profile (portrait, nickname, phone, sex, birthday, WeChat
 * binding) and sends changes through PersonalPresenter, which reports back through the
 * PersonalView callbacks here. initView wires the views, then initData fills them from the ResMe
 * passed in the launching intent and registers with EventBus. Picking a portrait goes through a
 * permission check, a bottom sheet, then Matisse; onActivityResult compresses the first chosen
 * image and uploads it. The uploaded URL is kept in the icon field, which the save button later
 * sends along with the form values. WeChat binding finishes asynchronously, with the result
 * arriving as a ResUnion event on the main thread.
 */
package com.ixrolix.minan.activty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.config.CodeConfig;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResMe;
import com.ixrolix.minan.model.res.ResUnion;
import com.ixrolix.minan.presenter.PersonalPresenter;
import com.ixrolix.minan.utils.ActivityFinishUtil;
import com.ixrolix.minan.utils.BottomSheetUtil;
import com.ixrolix.minan.utils.CompressPicUtil;
import com.ixrolix.minan.utils.PermissionUtil;
import com.ixrolix.minan.utils.SPUtil;
import com.ixrolix.minan.utils.TimeDateUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.view.dialog.ConfirmDialog;
import com.ixrolix.minan.viewback.PersonalView;
import com.ixrolix.minan.weixin.WeiXinUtil;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.util.Set;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the MVP view for PersonalPresenter and the single click handler for most widgets;
 * onClick dispatches on view id.
 */
public class PersonalInfoActivity extends BaseActivity<PersonalView, PersonalPresenter> implements PersonalView, View.OnClickListener {

    private RelativeLayout rlPersonInfoPortrait;
    private ImageView ivPersonInfoPortrait, ivNickNameDelete, ivPhoneDelete, ivWeixinBindArrow;
    private LinearLayout llName, llPhoneNum, llWeixinNum, llSex;
    private EditText etNickName, etPhoneNum;
    private TextView tvWeixinNum, mTvBirthdayNum;
    private QMUIButton tvSexMan, tvSexWomam;
    private TextView tvUnsubscribe, rightButton;
    public static final String INFO = "info";
    private TitleView topbar;
    /**
     * Portrait URL sent by the save button; replaced by the ResMe icon in initData and again by
     * each successful upload, so it keeps its initial value only when no ResMe was passed.
     */
    private String icon = "http";

    @Override
    protected int layoutResId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        rlPersonInfoPortrait = findViewById(R.id.rl_person_info_portrait);
        ivPersonInfoPortrait = findViewById(R.id.iv_person_info_portrait);
        ivPersonInfoPortrait.setOnClickListener(this);
        llName = findViewById(R.id.ll_nick_name);
        etNickName = findViewById(R.id.et_nick_name);
        // The watcher reads ivNickNameDelete, which is assigned a few lines below; this works
        // because the callback only runs on a later text change, such as the setText in initData.
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is hidden with INVISIBLE rather than GONE, so it keeps its space
                // and the row layout does not shift as the text empties.
                if (!TextUtils.isEmpty(s)) {
                    ivNickNameDelete.setVisibility(View.VISIBLE);
                } else {
                    ivNickNameDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivNickNameDelete = findViewById(R.id.iv_nick_name_delete);
        ivNickNameDelete.setOnClickListener(this);
        llPhoneNum = findViewById(R.id.ll_phone_num);
        etPhoneNum = findViewById(R.id.et_phone_num);
        ivPhoneDelete = findViewById(R.id.iv_phone_delete);
        ivPhoneDelete.setOnClickListener(this);
        llWeixinNum = findViewById(R.id.ll_weixin_bind);
        tvWeixinNum = findViewById(R.id.tv_weixin_bind);
        ivWeixinBindArrow = findViewById(R.id.iv_weixin_bind_arrow);
        tvWeixinNum.setOnClickListener(this);
        llSex = findViewById(R.id.ll_sex);
        tvSexMan = findViewById(R.id.tv_sex_man);
        tvSexMan.setOnClickListener(this);
        tvSexWomam = findViewById(R.id.tv_sex_womam);
        tvSexWomam.setOnClickListener(this);
        tvUnsubscribe = findViewById(R.id.tv_unsubscribe);
        tvUnsubscribe.setOnClickListener(this);
        // 标题栏及保存按钮
        topbar.setTitle("个人信息");
        // The save button starts unselected.
        rightButton = topbar.addRightView(PersonalInfoActivity.this, "保存", 0);
        rightButton.setSelected(false);
        initViewEnable(false);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save logic only runs if a presenter is attached, so a tap while none is
                // attached sends nothing.
                ifPresenterAttached(new ExecutePresenter<PersonalPresenter>() {
                    @Override
                    public void run(PersonalPresenter presenter) {
                        String name = etNickName.getText().toString().trim();
                        String phone = etPhoneNum.getText().toString().trim();
                        // An empty nickname falls back to the phone text, so a blank name field
                        // saves the phone number as the name.
                        if (TextUtils.isEmpty(name)) {
                            name = phone;
                        }
                        // Sex is encoded as "1" when the male button is selected and "0"
                        // otherwise, matching the "0" check in initData; if neither were selected
                        // this would still send "0".
                        String sex = "1";
                        if (!tvSexMan.isSelected()) {
                            sex = "0";
                        }
                        String appVersion = QMUIPackageHelper.getAppVersion(PersonalInfoActivity.this);
                        int userId = InitDatas.getInstance().getUserId();
                        // The birthday is sent as the displayed text, for example "1990年03月05日"
                        // when set by the picker, or the server string from ResMe if the user
                        // never opened the picker.
                        String birthday = mTvBirthdayNum.getText().toString();
                        // Changes are not sent on their own; the save button must be pressed.
                        presenter.updateAccount(appVersion,"",icon,sex,userId,name,birthday);
                    }
                });
            }
        });
        // Assigned after the save listener is created, which is fine because the listener only
        // reads it when clicked.
        mTvBirthdayNum = findViewById(R.id.tv_birthday_num);
        mTvBirthdayNum.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration must happen before a WeChat bind completes, otherwise the ResUnion event is
        // not delivered to unionNameEvent; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            ResMe resMe = (ResMe) intent.getSerializableExtra(INFO);
            if (resMe != null) {
                // Only the exact string "0" selects female; any other value, including null,
                // selects male.
                if (TextUtils.equals(resMe.getSex(), "0")) {
                    //女
                    selectMan(false);
                } else {
                    //男
                    selectMan(true);
                }
                icon = resMe.getIcon();
                // An empty union name means no WeChat account is bound and shows the bind prompt;
                // otherwise the bound name is shown.
                resetWeixin(resMe.getUnionName());
                GlideClient.loadImg(this,
                        icon,
                        ivPersonInfoPortrait,
                        getResources().getDrawable(R.mipmap.unlogin_portrait),
                        getResources().getDrawable(R.mipmap.unlogin_portrait),
                        true,
                        true,
                        -1,
                        true);
                etNickName.setText(resMe.getUsername());
                // Places the cursor after the loaded name so typing appends rather than inserts at
                // the start.
                etNickName.setSelection(resMe.getUsername().length());
                etPhoneNum.setText(resMe.getPhone());
                mTvBirthdayNum.setText(resMe.getBirthday());
            }
        }
    }

    /**
     * Toggles the WeChat row between two states: unbound shows the prompt in the accent color,
     * enabled, with an arrow; bound shows the name in grey, disabled, with the arrow hidden. The
     * unbound prompt text is the same literal that onClick compares against before starting a
     * bind.
     */
    private void resetWeixin(String name) {
        if (TextUtils.isEmpty(name)) {
            tvWeixinNum.setText("去绑定");
            tvWeixinNum.setTextColor(Color.parseColor("#0BBAEF"));
            tvWeixinNum.setEnabled(true);
            ivWeixinBindArrow.setVisibility(View.VISIBLE);
        } else {
            tvWeixinNum.setText(name);
            tvWeixinNum.setTextColor(Color.parseColor("#888888"));
            // Disabling the view stops clicks, so an already bound account cannot start another
            // bind from here.
            tvWeixinNum.setEnabled(false);
            ivWeixinBindArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Delivered on the main thread because it touches views; it always closes the progress dialog
     * opened by the bind click, even when the event carries no nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unionNameEvent(ResUnion resUnion) {
        hidePrb();
        if (resUnion != null) {
            // An empty nickname leaves the row in its unbound state, so the user can try binding
            // again.
            if (!TextUtils.isEmpty(resUnion.getNickname())) {
                resetWeixin(resUnion.getNickname());
            }
        }
    }

    @Override
    protected PersonalPresenter createPresenter() {
        return new PersonalPresenter();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results are handled the same way, since both pickers are Matisse and
        // return paths through Matisse.obtainPathResult.
        if (requestCode == CodeConfig.REQUEST_ALBUM || requestCode == CodeConfig.REQUEST_TAKE_PHOTO) {
            if (data == null) {
                return;
            }
            // Matisse is limited to one selection for the gallery, so only the first path is used;
            // a cancelled picker gives null data or an empty list and nothing is uploaded.
            final List<String> photoUris = Matisse.obtainPathResult(data);
            if (null == photoUris || photoUris.isEmpty()) {
                return;
            }
            ifPresenterAttached(new ExecutePresenter<PersonalPresenter>() {
                @Override
                public void run(PersonalPresenter presenter) {
                    //图片压缩，最后上传
                    String path = CompressPicUtil.compressPic(PersonalInfoActivity.this,
                            photoUris.get(0),
                            1,
                            2).path;
                    //上传头像
                    presenter.uploadPortraitFile(new File(path));
                }
            });
        }
    }


    /**
     * Keeps the two sex buttons mutually exclusive: exactly one is selected after this call, and
     * retSex then repaints both to match.
     */
    private void selectMan(boolean isMan) {
        if (isMan) {
            tvSexMan.setSelected(true);
            tvSexWomam.setSelected(false);
        } else {
            tvSexMan.setSelected(false);
            tvSexWomam.setSelected(true);
        }
        retSex();
    }

    /**
     * Colors depend only on each button's selected state: selected male is blue, selected female
     * is pink, and the unselected one is grey with dark grey text.
     */
    private void retSex() {
        if (tvSexMan.isSelected()) {
            tvSexMan.setBackgroundColor(getResources().getColor(R.color.app_color_blue));
            tvSexMan.setTextColor(getResources().getColor(R.color.app_color_white));
        } else {
            tvSexMan.setBackgroundColor(getResources().getColor(R.color.app_color_grey));
            tvSexMan.setTextColor(getResources().getColor(R.color.app_color_dark_grey));
        }
        if (tvSexWomam.isSelected()) {
            tvSexWomam.setBackgroundColor(getResources().getColor(R.color.app_color_pink));
            tvSexWomam.setTextColor(getResources().getColor(R.color.app_color_white));
        } else {
            tvSexWomam.setBackgroundColor(getResources().getColor(R.color.app_color_grey));
            tvSexWomam.setTextColor(getResources().getColor(R.color.app_color_dark_grey));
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


    /**
     * Returns RESULT_OK with an empty intent so the caller knows the profile changed, then closes
     * the screen.
     */
    @Override
    public void updateAccountSuccess() {
        initViewEnable(false);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void updateAccountFailed() {
    }

    @Override
    public void uploadPortraitSuccess(String savedUrl) {
        // Updating icon here means the next save sends the new URL; the portrait is also stored
        // under SPUtil.PORTRAIT for use outside this screen.
        icon = savedUrl;
        GlideClient.loadImg(this,
                icon,
                ivPersonInfoPortrait,
                getResources().getDrawable(R.mipmap.unlogin_portrait),
                getResources().getDrawable(R.mipmap.unlogin_portrait),
                true,
                true,
                -1,
                true);
        SPUtil.saveData(SPUtil.PORTRAIT, icon);
    }

    /**
     * Clears the stored account, token and user id before navigation, so the login screen starts
     * with no saved session.
     */
    @Override
    public void unsubscribeSuccess() {
        //清除账号
        SPUtil.removeAccount();
        //清除登陆状态
        SPUtil.removeToken();
        //清除用户id
        SPUtil.removeUserId();
        //清除界面
        ActivityFinishUtil.finishOtherAllActivity(this);
        // Opens the login screen; the second argument's effect is defined in BaseActivity.
        openActivity(LoginActivity.class,true);
    }

    @Override
    public void uploadPortraitFailed() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    private void initViewEnable(boolean enable) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the nickname and phone clear icons, portrait, birthday, sex buttons, account
        // cancel and WeChat bind; the save button has its own listener in initView.
        switch (v.getId()) {
            case R.id.iv_nick_name_delete:
                etNickName.setText("");
                break;
            case R.id.iv_person_info_portrait:

                // The bottom sheet only opens after PermissionUtil reports the write and camera
                // permissions as granted.
                PermissionUtil.getInstance().checkWriteCameraPermission(PersonalInfoActivity.this, new PermissionUtil.CheckPermissionCallBack() {
                    @Override
                    public void permissionCallBack() {
                        BottomSheetUtil.showSimpleBottomSheetList(PersonalInfoActivity.this,
                                true,
                                false,
                                false,
                                null,
                                2,
                                false,
                                false,
                                new BottomSheetUtil.BottomSheetCallBack() {
                                    @Override
                                    public void gallary() {
                                        //相册
                                        Set<MimeType> mimeTypes = MimeType.ofImage();
                                        // GIF is removed from the image types so an animated file
                                        // cannot be picked as a portrait.
                                        mimeTypes.remove(MimeType.GIF);
                                        // Single selection, portrait orientation, and the request
                                        // code REQUEST_ALBUM route the result back into
                                        // onActivityResult.
                                        Matisse.from(PersonalInfoActivity.this)
                                                .choose(mimeTypes, false)
                                                .theme(R.style.Matisse)
                                                .countable(false)
                                                .capture(false)
                                                .captureStrategy(
                                                        new CaptureStrategy(true, "com.ixrolix.minan.fileprovider", "simba"))
                                                .maxSelectable(1)
                                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                .thumbnailScale(0.85f)
                                                .setOnSelectedListener(new OnSelectedListener() {
                                                    @Override
                                                    public void onSelected(
                                                            List<Uri> uriList, List<String> pathList) {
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

                                    // Camera capture uses the same file provider authority as the
                                    // gallery picker and returns under REQUEST_TAKE_PHOTO, which
                                    // onActivityResult handles the same way.
                                    @Override
                                    public void camera() {
                                        //相机
                                        Matisse.from(PersonalInfoActivity.this)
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
                break;
            case R.id.iv_phone_delete:
                etPhoneNum.setText("");
                break;
            case R.id.tv_birthday_num:
                // Only one date field is edited here; the chosen date is written into the birthday
                // text, which is what the save button later sends.
                TimePickerView pvTime = new TimePickerBuilder(PersonalInfoActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvBirthdayNum.setText(TimeDateUtil.getDateTimeString(date, "yyyy年MM月dd日"));
                    }
                }).build();
                pvTime.show();
                break;
            case R.id.tv_sex_man:
                selectMan(true);
                break;
            case R.id.tv_sex_womam:
                selectMan(false);
                break;
            case R.id.tv_unsubscribe:
                // Account cancellation needs explicit confirmation; only onConfirm reaches the
                // presenter, and cancel does nothing.
                final ConfirmDialog confirmDialog = new ConfirmDialog();
                Bundle bundle = new Bundle();
                bundle.putString(ConfirmDialog.TITLE, "确定注销账户吗?");
                bundle.putString(ConfirmDialog.CONFIRM_TEXT,"确定");
                bundle.putString(ConfirmDialog.CANCEL_TEXT,"取消");
                confirmDialog.setArguments(bundle);
                confirmDialog.show(getSupportFragmentManager(), "ConfirmDialog");
                // The callback is set after show(); it is stored before any user tap can trigger
                // it.
                confirmDialog.setOnConfirmCallback(new ConfirmDialog.OnConfirmCallback() {
                    @Override
                    public void onConfirm(Bundle bundle) {
                        ifPresenterAttached(new ExecutePresenter<PersonalPresenter>() {
                            @Override
                            public void run(PersonalPresenter presenter) {
                                presenter.unsubscribe();
                            }
                        });
                    }

                    @Override
                    public void onCancel(Bundle bundle) {

                    }
                });
                break;
            case R.id.tv_weixin_bind:
                // Starting a bind only happens while the row shows the unbound prompt; the
                // progress dialog opened here is closed by unionNameEvent when the ResUnion event
                // arrives.
                if (tvWeixinNum.getText().equals("去绑定")) {
                    showPrb();
                    // Registers the app with WeChat, then starts its login flow; the result comes
                    // back asynchronously through EventBus, not through onActivityResult.
                    WeiXinUtil.getInstance().regToWx(PersonalInfoActivity.this).loginWeiXin();
                }
                break;
            default:
                break;
        }
    }
}
