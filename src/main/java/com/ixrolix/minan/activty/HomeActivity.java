/*
 * Hosts three main tabs as fragments in one container and switches between them from a bottom bar
 * of icon-and-label buttons. The starting tab comes from the CURRENT_TAB intent extra. initData
 * either creates and loads all three fragments or, after recreation, looks up the restored ones,
 * then calls resetTabs to paint the bar. resetTabs depends on the views found in initView and on
 * mFragments being filled, and it is the only place mCurrentPosition changes after start.
 * Selecting the second tab needs a stored login account, and activity results go to whichever tab
 * is current.
 */
package com.ixrolix.minan.activty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixrolix.minan.R;
import com.ixrolix.minan.base.BaseActivity;
import com.ixrolix.minan.base.BasePresenter;
import com.ixrolix.minan.base.BaseViewCallback;
import com.ixrolix.minan.fragment.InfoFragment;
import com.ixrolix.minan.fragment.MeFragment;
import com.ixrolix.minan.fragment.MinanHomeFragment;
import com.ixrolix.minan.utils.LogSimba;
import com.ixrolix.minan.utils.PermissionUtil;
import com.ixrolix.minan.utils.SPUtil;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import me.yokeyword.fragmentation.SupportFragment;

public class HomeActivity extends BaseActivity<BaseViewCallback, BasePresenter<BaseViewCallback>> implements View.OnClickListener {

    /**
     * Intent extra key for the starting tab. Its value must be FIRST, SECOND or THIRD, because it
     * indexes mFragments and the tab arrays without a range check.
     */
    public static final String CURRENT_TAB = "currentTab";
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;

    /**
     * Indexed by FIRST, SECOND and THIRD. The same indices select the icon, label and clickable
     * row in the three tab arrays below.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];

    private FrameLayout flContainer;

    private QMUIViewPager mPager;
    private LinearLayout mLlBottom;

    //当前tab
    private int mCurrentPosition;

    private AppCompatImageView mIvTab0;
    private AppCompatTextView mTvTab0;

    private AppCompatImageView mIvTab1;
    private AppCompatTextView mTvTab1;

    private AppCompatImageView mIvTab2;
    private AppCompatTextView mTvTab2;

    private AppCompatImageView[] mIvTabs = new AppCompatImageView[3];
    private AppCompatTextView[] mTvTabs = new AppCompatTextView[3];
    private LinearLayout[] mRlTabs = new LinearLayout[3];

    private RelativeLayout mRlTab0;
    private RelativeLayout mRlTab1;
    private RelativeLayout mRlTab2;


    @Override
    protected int layoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCurrentPosition = getIntent().getIntExtra(CURRENT_TAB, FIRST);
        // When the screen opens on any tab but the second, it asks for write permission and, once
        // that is held, deletes the log file through LogSimba. If the system has to prompt, the
        // deletion happens in onRequestPermissionsResult instead.
        if (mCurrentPosition != SECOND){
            PermissionUtil.getInstance().checkWritePermission(this,new PermissionUtil.CheckPermissionCallBack() {
                @Override
                public void permissionCallBack() {
                    LogSimba.delFile();
                }
            });
        }
        SupportFragment firstFragment = findFragment(InfoFragment.class);
        // A missing InfoFragment means a fresh start, so all three fragments are created and
        // loaded, with the one at mCurrentPosition shown.
        if (firstFragment == null) {
            mFragments[FIRST] = InfoFragment.newInstance("", "");
            mFragments[SECOND] = MinanHomeFragment.newInstance(null);
            mFragments[THIRD] = MeFragment.newInstance("", "");
            loadMultipleRootFragment(R.id.fl_container, mCurrentPosition,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD]);
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题

            // 这里我们需要拿到mFragments的引用
            mFragments[FIRST] = firstFragment;
            // These lookups expect the other two fragments to have been restored along with
            // InfoFragment. A null here would make resetTabs throw when that tab is chosen.
            mFragments[SECOND] = findFragment(MinanHomeFragment.class);
            mFragments[THIRD] = findFragment(MeFragment.class);

        }

        //恢复选择的tab
        resetTabs(mCurrentPosition);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mPager = findViewById(R.id.pager);

        mIvTabs[0] = findViewById(R.id.iv_tab_0);
        mTvTabs[0] = findViewById(R.id.tv_tab_0);
        mRlTabs[0] = findViewById(R.id.rl_tab_0);
        mRlTabs[0].setOnClickListener(this);

        mIvTabs[1] = findViewById(R.id.iv_tab_1);
        mTvTabs[1] = findViewById(R.id.tv_tab_1);
        mRlTabs[1] = findViewById(R.id.rl_tab_1);
        mRlTabs[1].setOnClickListener(this);

        mIvTabs[2] = findViewById(R.id.iv_tab_2);
        mTvTabs[2] = findViewById(R.id.tv_tab_2);
        mRlTabs[2] = findViewById(R.id.rl_tab_2);
        mRlTabs[2].setOnClickListener(this);

        mLlBottom = findViewById(R.id.ll_bottom);
        flContainer = findViewById(R.id.fl_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * This screen has no presenter, so null is returned.
     */
    @Override
    protected BasePresenter<BaseViewCallback> createPresenter() {
        return null;
    }

    /**
     * Repaints all three icons and labels, highlighting only the chosen position in blue, then
     * swaps fragments. Example: from tab 0, resetTabs(2) shows mFragments[2], hides mFragments[0]
     * and sets mCurrentPosition to 2. If the target fragment is not yet added, only the bar
     * changes and mCurrentPosition keeps its old value.
     */
    private void resetTabs(int position) {
        mIvTabs[0].setImageResource(position == 0 ? R.mipmap.minan_home_info_selected : R.mipmap.minan_home_info_unselected);
        mTvTabs[0].setTextColor(position == 0 ? getResources().getColor(R.color.app_color_blue) : getResources().getColor(R.color.app_color_bottom_grey));

        mIvTabs[1].setImageResource(position == 1 ? R.mipmap.minan_home_control_selected : R.mipmap.minan_home_control_unselected);
        mTvTabs[1].setTextColor(position == 1 ? getResources().getColor(R.color.app_color_blue) : getResources().getColor(R.color.app_color_bottom_grey));

        mIvTabs[2].setImageResource(position == 2 ? R.mipmap.minan_home_me_selected : R.mipmap.minan_home_me_unselected);
        mTvTabs[2].setTextColor(position == 2 ? getResources().getColor(R.color.app_color_blue) : getResources().getColor(R.color.app_color_bottom_grey));

        //显示隐藏fragment
        SupportFragment currentFragment = mFragments[position];
        if (currentFragment.isAdded()) {
            showHideFragment(currentFragment, mFragments[mCurrentPosition]);
            mCurrentPosition = position;
        }
    }

    /**
     * 底部菜单监听事件
     */
    @Override
    public void onClick(View view) {
        // The account is read on every tap. An empty value, which is also the default when nothing
        // is stored, counts as logged out.
        String account = (String) SPUtil.getData(SPUtil.LOGIN_ACCOUNT,"");
        switch (view.getId()) {
            case R.id.rl_tab_0:
                resetTabs(FIRST);
                break;
            case R.id.rl_tab_1:
                // Without an account, the second tab is not selected. LoginActivity opens with a
                // slide-in transition and the bar keeps its current highlight.
                if (TextUtils.isEmpty(account)){
                    startActivity(new Intent(HomeActivity.this,LoginActivity.class));
                    overridePendingTransition(R.anim.anim_activity_right_in,R.anim.anim_activity_left_out);
                }else {
                    resetTabs(SECOND);
                }
                break;
            case R.id.rl_tab_2:
                resetTabs(THIRD);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment of the currently selected tab receives the result.
        if (mCurrentPosition == FIRST) {
            mFragments[FIRST].onActivityResult(requestCode, resultCode, data);
        } else if (mCurrentPosition == SECOND) {
            mFragments[SECOND].onActivityResult(requestCode, resultCode, data);
        } else if (mCurrentPosition == THIRD) {
            mFragments[THIRD].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Completes the log deletion started in initData when the write permission is granted
        // through the system dialog.
        if (requestCode == PermissionUtil.WRITE_PERMISSIONS_REQUEST_CODE) {
            if (PermissionUtil.getInstance().dealBlueToothPermission(permissions, grantResults)) {
                LogSimba.delFile();
            }
        }
    }
}
