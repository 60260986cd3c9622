/*
 * Shows one experience post chosen by an id passed in the launching intent, with its author, text,
 * image strip, like state and comment list, and lets the user send a new comment. initData reads
 * the id and asks CommentPresenter for the detail. The presenter answers through the CommentView
 * callbacks, and detailSuccess fills the views and feeds the two adapters. The send button reads
 * the trimmed input and calls presenter.save. On commentSuccess the activity returns RESULT_OK to
 * its caller and closes. A text watcher switches the button between enabled and disabled looks and
 * shows a character counter.
 */
package com.ixrolix.minan.activty;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.adapter.CommentAdapter;
import com.ixrolix.minan.adapter.InfoUesrImageAdapter;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.http.GlideClient;
import com.ixrolix.minan.model.InitDatas;
import com.ixrolix.minan.model.res.ResComment;
import com.ixrolix.minan.presenter.CommentPresenter;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.TitleView;
import com.ixrolix.minan.viewback.CommentView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentActivity extends BaseActivity<CommentView, CommentPresenter> implements CommentView, View.OnClickListener {

   // 0. topbar 标题
    private TitleView topbar;

    // 1.用户信息布局
    // a.用户头像
    private QMUIRadiusImageView ivUserExperiencePortrait;
    // b.用户名称
    private TextView tvUserExperienceName;
    // c.用户动态内容
    private TextView tvUserExperienceContent;
    // d.用户动态时间
    private TextView tvUserExperienceTime;
    // 2.用户图片信息recyclerView
    // 用户动态数据
    private ArrayList<String> images = new ArrayList<>();

    private RecyclerView rvUserExperience;
    private InfoUesrImageAdapter imageAdapter ;

    // 3.用户评论信息
    // a.评论
    private TextView tvUserExperienceComment;
    private ImageView ivUserExperienceComment;
    // b.赞
    private TextView tvUserExperienceLike;
    private ImageView ivUserExperienceLike ;

    // 4.全部评论
    private TextView tvAllComment;

    // 5.全部评论列表
    private RecyclerView rvAllComment ;
    private CommentAdapter commentAdapter;
    /**
     * Given to commentAdapter at construction in initView; rows arrive later through
     * commentAdapter.addAll in detailSuccess.
     */
    private List<ResComment.ExperienceCommentListBean> commentList = new ArrayList<>() ;

    // 6.发表评论输入框
    private EditText etCommentSend ;
    // 7.发表按钮
    private QMUIButton btnCommentSend;
    //  8.评论输入的内容数量标识
    private TextView tvCommentCount ;

    // 9.评论条目
    private RelativeLayout rlUserExperienceComment ;
    private RelativeLayout rlUserExperienceLike ;

    /**
     * Post id from the intent's ID extra. It stays 0 when the extra is missing, which stops the
     * detail request in initData, and it is also the post id sent with a new comment.
     */
    private int id;
    public static final String ID = "id";


    @Override
    protected int layoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        ivUserExperiencePortrait = findViewById(R.id.iv_user_experience_portrait);
        tvUserExperienceName = findViewById(R.id.tv_user_experience_name);
        tvUserExperienceContent = findViewById(R.id.tv_user_experience_content);

        rvUserExperience = findViewById(R.id.rv_user_experience);
        // Post images scroll in a single horizontal row.
        rvUserExperience.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new InfoUesrImageAdapter(this, images) ;
        rvUserExperience.setAdapter(imageAdapter);

        tvUserExperienceTime = findViewById(R.id.tv_user_experience_time);

        tvUserExperienceComment = findViewById(R.id.tv_user_experience_comment);
        ivUserExperienceComment = findViewById(R.id.iv_user_experience_comment);

        tvUserExperienceLike = findViewById(R.id.tv_user_experience_like);
        ivUserExperienceLike = findViewById(R.id.iv_user_experience_like);

        tvAllComment = findViewById(R.id.tv_all_comment);

        rvAllComment = findViewById(R.id.rv_all_comment);
        rvAllComment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new CommentAdapter(this, commentList) ;
        rvAllComment.setAdapter(commentAdapter);

        btnCommentSend = findViewById(R.id.btn_comment_send);
        btnCommentSend.setOnClickListener(this);

        etCommentSend = findViewById(R.id.et_comment_send);
        tvCommentCount = findViewById(R.id.tv_comment_count);
        // The watcher only runs after the text changes. Before the first edit, the button keeps
        // whatever state the layout gives it.
        etCommentSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only input, such as three spaces, disables sending, gives
                // the button its outlined disabled look and hides the counter.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    btnCommentSend.setEnabled(false);
                    btnCommentSend.setTextColor(Color.parseColor("#4d000000"));
                    btnCommentSend.setBackgroundColor(Color.parseColor("#00000000"));
                    btnCommentSend.setBorderWidth(QMUIDisplayHelper.dp2px(CommentActivity.this,1));
                    btnCommentSend.setBorderColor(Color.parseColor("#4d000000"));
                    tvCommentCount.setVisibility(View.INVISIBLE);
                } else {
                    btnCommentSend.setEnabled(true);
                    btnCommentSend.setTextColor(getResources().getColor(R.color.app_color_white));
                    btnCommentSend.setBackgroundColor(getResources().getColor(R.color.app_color_blue));
                    btnCommentSend.setBorderWidth(QMUIDisplayHelper.dp2px(CommentActivity.this,1));
                    btnCommentSend.setBackgroundColor(getResources().getColor(R.color.app_color_blue));
                    tvCommentCount.setVisibility(View.VISIBLE);
                    // The counter shows the untrimmed length, so "  hi" reads 4/160 even though
                    // only "hi" would be sent.
                    tvCommentCount.setText(String.format("%d/160", s.length()));
                }
            }
        });

        rlUserExperienceComment = findViewById(R.id.rl_user_experience_comment);
        // The comment-count row under the post is hidden on this screen, while the like row stays
        // visible.
        rlUserExperienceComment.setVisibility(View.GONE);
        rlUserExperienceLike = findViewById(R.id.rl_user_experience_like);



    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra yields 0.
        id = getIntent().getIntExtra(ID, 0);

        // Zero or negative ids skip the request, so the views keep their layout defaults.
        if (id > 0) {
            ifPresenterAttached(new ExecutePresenter<CommentPresenter>() {
                @Override
                public void run(CommentPresenter presenter) {
                    presenter.list(id);
                }
            });
        }

    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter();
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
    public void detailSuccess(ResComment resComment) {

        // Nothing is filled unless both the response and its experience part are present. The
        // comment list is read only inside that check, so a response without an experience also
        // shows no comments.
        if (resComment != null) {
            ResComment.ExperienceBean experience = resComment.getExperience();
            if (experience != null) {

                // The same portrait image is used as the placeholder and as the error image.
                GlideClient.loadImg(this, experience.getAuthorIcon(), ivUserExperiencePortrait, R.mipmap.unlogin_portrait, R.mipmap.unlogin_portrait);
                tvUserExperienceName.setText(experience.getAuthorName());
                tvUserExperienceContent.setText(experience.getContent());
                tvUserExperienceTime.setText(experience.getCreatedTime());
                // The filled or empty praise icon reflects whether this user has liked the post.
                if (experience.isLikes()) {
                    ivUserExperienceLike.setImageResource(R.mipmap.minan_praise2);
                } else {
                    ivUserExperienceLike.setImageResource(R.mipmap.minan_praise1);
                }
                tvUserExperienceLike.setText(String.format("%d人觉得很赞", experience.getLikeTimes()));

                String imgs = experience.getImgs();
                if (!TextUtils.isEmpty(imgs)) {
                    // Image URLs arrive as one comma-separated string, so "a.jpg,b.jpg" becomes
                    // two entries. A null or empty string adds no images.
                    List<String> strings = Arrays.asList(imgs.split(","));
                    // Arrays.asList gives a fixed-size view, so the entries are copied into an
                    // ArrayList before being handed to the image adapter.
                    ArrayList<String> imgs2 = new ArrayList<String>(strings);
                    imageAdapter.addAll(imgs2);
                }

                List<ResComment.ExperienceCommentListBean> experienceCommentList = resComment.getExperienceCommentList();
                // The heading count comes from the list size, so 5 comments show 5. A null or
                // empty list shows 0 and leaves the adapter untouched.
                if (experienceCommentList != null && !experienceCommentList.isEmpty()) {
                    tvAllComment.setText(String.format("全部评论(%s)", resComment.getExperienceCommentList().size()));
                    commentAdapter.addAll(experienceCommentList);
                } else {
                    tvAllComment.setText(String.format("全部评论(%s)", "0"));
                }

            }
        }

    }

    @Override
    public void detailFailed() {

    }

    @Override
    public void commentSuccess() {
        // RESULT_OK signals to the activity that opened this screen with openActivityForResult
        // that a comment was submitted.
        setResult(RESULT_OK);
        finish();
        showMsg("提交成功！请耐心等待审核");

    }

    @Override
    public void commentFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment_send:
                // The content is trimmed before sending. After any edit, the watcher keeps the
                // button disabled while the trimmed text is empty.
                final String content = etCommentSend.getText().toString().trim();
                ifPresenterAttached(new ExecutePresenter<CommentPresenter>() {
                    @Override
                    public void run(CommentPresenter presenter) {
                        // Sends the user id held by the InitDatas singleton, the post id read in
                        // initData, and the trimmed text.
                        presenter.save(InitDatas.getInstance().getUserId(), id, content);
                    }
                });
                break;
            default:
                break;
        }
    }

}
