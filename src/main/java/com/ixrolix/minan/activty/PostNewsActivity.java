/*
 * Lets the user write a post of text plus pictures and submit it through PostNewsPresenter, either
 * as a new post or as an edit of a record passed in the intent. Pictures picked with Matisse
 * arrive in onActivityResult as Files. An edited record adds its existing pictures as
 * comma-separated Strings, and both kinds sit together in the PostImageAdapter data list. The
 * publish click splits that list by type and calls uploadPic or updatePic depending on whether a
 * record was supplied. When the intent asks for the gallery or camera on start, the picker opens
 * at once, and cancelling it closes the screen.
 */
package com.ixrolix.minan.activty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.adapter.PostImageAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.config.CodeConfig;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResUserExperience;
import com.ixrolix.minan.presenter.PostNewsPresenter;
import com.ixrolix.minan.utils.BottomSheetUtil;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.utils.PermissionUtil;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.view.dialog.PreviewDialog;
import com.ixrolix.minan.viewback.PostNewsView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.util.Set;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostNewsActivity extends BaseActivity<PostNewsView, PostNewsPresenter> implements PostNewsView, View.OnClickListener {

    /**
     * Intent extra key for the ResUserExperience.RecordsBean being edited; when the extra is
     * absent the screen creates a new post.
     */
    public static final String EXP = "exp";
    private TitleView topbar;
    private EditText etPostNewsContent;
    private TextView tvPostNewsContentCount;
    private RecyclerView rvPostNews;
    private TextView tv_post_pics_count;
    private QMUIButton btnPostNewsPublish;

    /**
     * Handed to PostImageAdapter at construction; the code below reads and changes pictures
     * through postImageAdapter.getDatas() rather than through this field.
     */
    private ArrayList<File> pics = new ArrayList<>();
    private PostImageAdapter postImageAdapter;

    /**
     * Values of the SELECT_TYPE extra that open the gallery or camera picker straight away; any
     * other value, including the default 0, opens neither.
     */
    public static final int GALLARY = 1;
    public static final int CAMERA = 2;
    public static final String SELECT_TYPE = "selectType";

    /**
     * Launch mode read from SELECT_TYPE; onActivityResult resets it to 0 once pictures arrive, so
     * only a cancelled first pick finishes the activity.
     */
    private int type;

    /**
     * Record being edited, or null for a new post; on publish it decides between updatePic and
     * uploadPic.
     */
    private ResUserExperience.RecordsBean recordsBean;

    @Override
    protected int layoutResId() {
        return R.layout.activity_post_news;
    }

    @Override
    protected PostNewsPresenter createPresenter() {
        return new PostNewsPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        etPostNewsContent = findViewById(R.id.et_post_news_content);
        tvPostNewsContentCount = findViewById(R.id.tv_post_news_content_count);
        rvPostNews = findViewById(R.id.rv_post_news);
        tv_post_pics_count = findViewById(R.id.tv_post_pics_count);
        btnPostNewsPublish = findViewById(R.id.btn_post_news_publish);

        btnPostNewsPublish.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The picker is launched before the rest of the setup, but its result arrives later in
        // onActivityResult, after initData has built the adapter it fills.
        type = getIntent().getIntExtra(SELECT_TYPE, 0);
        if (type == GALLARY)
            gallarys();
        if (type == CAMERA)
            cameras();

        topbar.setLeftBg(R.mipmap.bind_delete);
        topbar.addLeftView(this, "取消", 0).setPadding(QMUIDisplayHelper.dp2px(this, 28), 0, 0, 0);

        etPostNewsContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 180: typing "hello" gives "5/180", and
                // an emptied field shows "0/180".
                if(!TextUtils.isEmpty(s)){
                    int length = s.length();
                    tvPostNewsContentCount.setText(String.format("%d/180", length));
                }else{
                    tvPostNewsContentCount.setText(String.format("%d/180", 0));
                }
            }
        });

        postImageAdapter = new PostImageAdapter(this, pics);
        rvPostNews.setLayoutManager(new GridLayoutManager(this, 3));
        rvPostNews.setAdapter(postImageAdapter);
        postImageAdapter.setOnItemClickListener(new PostImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position at or past the data size is treated as a request for more pictures; a
                // lower position previews the whole list starting at that item.
                if (position >= postImageAdapter.getDatas().size()) {
                    selectPics();
                } else {
                    PreviewDialog previewDialog = new PreviewDialog();
                    Bundle bundle = new Bundle();
                    // Cast to ArrayList because putSerializable needs a Serializable and getDatas
                    // returns a List.
                    bundle.putSerializable(PreviewDialog.PICS, (ArrayList) postImageAdapter.getDatas());
                    bundle.putSerializable(PreviewDialog.POSITION, position);
                    previewDialog.setArguments(bundle);
                    previewDialog.show(getSupportFragmentManager(), "PreviewDialog");
                }
            }

            @Override
            public void removeItem(int position) {
                // Removes the item from the adapter's list, then redraws and refreshes the
                // counter; removing one of three pictures shows "2/9".
                postImageAdapter.getDatas().remove(position);
                postImageAdapter.notifyDataSetChanged();
                tv_post_pics_count.setText(String.format("%d/9", postImageAdapter.getDatas().size()));
            }
        });

        // In editing mode the text is prefilled and the record's comma-separated imgs become
        // String items: "a.jpg,b.jpg" gives two entries and the counter reads "2/9".
        recordsBean = (ResUserExperience.RecordsBean) getIntent().getSerializableExtra(EXP);
        if (recordsBean != null) {
            etPostNewsContent.setText(recordsBean.getContent());
            String imgs = recordsBean.getImgs();
            if (!TextUtils.isEmpty(imgs)) {
                String[] split = imgs.split(",");
                ArrayList<String> urls = new ArrayList(Arrays.asList(split));
                postImageAdapter.addDatas(urls);
                tv_post_pics_count.setText(String.format("%d/9", postImageAdapter.getDatas().size()));
            }
        }
    }

    /**
     * Asks for the write and camera permission first, and its callback shows a bottom sheet
     * offering gallery or camera; onRequestPermissionsResult also calls this method again when
     * that permission request is granted.
     */
    private void selectPics () {
        PermissionUtil.getInstance().checkWriteCameraPermission(this, new PermissionUtil.CheckPermissionCallBack() {
            @Override
            public void permissionCallBack() {
                BottomSheetUtil.showSimpleBottomSheetList(PostNewsActivity.this, true, false, false, null, 2, false, false, new BottomSheetUtil.BottomSheetCallBack() {
                    @Override
                    public void gallary() {
                        gallarys();
                    }

                    @Override
                    public void camera() {
                        cameras();
                    }
                });
            }
        });
    }

    /**
     * Opens Matisse with capture enabled; the photo is stored through the app's file provider and
     * comes back under REQUEST_TAKE_PHOTO.
     */
    private void cameras() {
        Matisse.from(this).choose(MimeType.ofImage(), false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ixrolix.minan.fileprovider", "simba"))
                .theme(R.style.Matisse)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .autoHideToolbarOnSingleTap(true)
                .forResult(CodeConfig.REQUEST_TAKE_PHOTO);
    }

    private void gallarys() {
        // GIF is removed from the set passed to choose, so only still images can be picked, at
        // most nine per pick.
        Set<MimeType> mimeTypes = MimeType.ofImage();
        mimeTypes.remove(MimeType.GIF);
        Matisse.from(this)
                .choose(mimeTypes, false)
                .theme(R.style.Matisse)//主题
                .countable(false)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.ixrolix.minan.fileprovider", "simba"))//存储到哪里
                .maxSelectable(9)//最大选择数量
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//图像选择和预览活动所需的方向
                .thumbnailScale(0.85f)//缩放比例
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(List<Uri> uriList, List<String> pathList) {
                    }
                })
                .showSingleMediaType(true)
                .originalEnable(true) //显示原始大小
                .maxOriginalSize(10)//原图最大值
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {

                    }
                })
                .forResult(CodeConfig.REQUEST_ALBUM); //自定义requestCode
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post_news_publish:
                ifPresenterAttached(new ExecutePresenter<PostNewsPresenter>() {
                    @Override
                    public void run(PostNewsPresenter presenter) {
                        // The trimmed content must be non-empty; whitespace-only text shows a
                        // message and nothing is sent.
                        String content = etPostNewsContent.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            showMsg("请编辑内容");
                            return;
                        }

                        int userId = InitDatas.getInstance().getUserId();
                        List<Object> datas = postImageAdapter.getDatas();
                        List<File> local = new ArrayList<>();
                        StringBuilder stringBuilder = new StringBuilder();
                        // Splits the mixed list: each String item (a picture already on the
                        // record) is appended with a leading comma, and each File item is
                        // collected as a new local upload.
                        for (int i = 0; i < datas.size(); i++) {
                            Object o = datas.get(i);
                            if (o instanceof String) {
                                stringBuilder.append(",").append(o);
                            } else {
                                local.add((File) o);
                            }
                        }

                        String subStringPics = stringBuilder.toString();
                        if (recordsBean == null) {
                            // For a new post the whole mixed list goes to uploadPic, and the
                            // joined string is not used.
                            presenter.uploadPic(userId, content, postImageAdapter.getDatas());
                        } else {
                            // Drops the leading comma: items "a.jpg", a File and "b.jpg" build
                            // ",a.jpg,b.jpg", which is sent as "a.jpg,b.jpg" together with one
                            // local File; with no old pictures left "" is sent.
                            subStringPics = TextUtils.isEmpty(subStringPics) ? "" : subStringPics.substring(1);
                            LogSimba.E("subStringPics = " + subStringPics);
                            presenter.updatePic(userId, recordsBean.getId(), content, subStringPics, local);
                        }
                    }
                });
                break;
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
    public void uploadPicSuccess() {
        // Returns RESULT_OK to the caller before closing; the toast is requested after finish.
        setResult(RESULT_OK);
        finish();
        showMsg("提交成功！请耐心等待审核");
    }

    @Override
    public void uploadPicFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the write/camera permission is granted, reopens the picture source choice that led
        // to the request.
        if (requestCode == PermissionUtil.WRITE_CAMARA_PERMISSIONS_REQUEST_CODE) {
            boolean isGranted = PermissionUtil.getInstance().dealWriteCameraPermission(permissions, grantResults);
            if (isGranted) {
                selectPics();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result from either picker adds pictures; resultCode is not checked, so
        // any returned data is read.
        if ((requestCode == CodeConfig.REQUEST_ALBUM || requestCode == CodeConfig.REQUEST_TAKE_PHOTO) && data != null) {
            // Clears the launch mode so that a later cancelled pick no longer closes the screen.
            type = 0;
            List<String> selectPicsPath = Matisse.obtainPathResult(data);
            if (selectPicsPath != null && !selectPicsPath.isEmpty()) {
                for (String s : selectPicsPath) {
                    File file = new File(s);
                    LogSimba.E("fileSize = " + file.length());
                    // Each returned path becomes a File added after the existing items; the
                    // counter and grid are refreshed once after the loop.
                    postImageAdapter.addMoreData(file);
                }
                tv_post_pics_count.setText(String.format("%d/9", postImageAdapter.getDatas().size()));
                postImageAdapter.notifyDataSetChanged();
            }

        } else {
            // A cancelled picker that was opened at launch (type 1 or 2) closes the activity.
            if (type > 0) {
                finish();
            }
        }
    }
}
