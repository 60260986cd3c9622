/*
 * Shows a pager of article categories with a tab-style indicator above it. When the fragment is
 * first lazily shown, the presenter fetches all article types. The success callback builds the
 * indicator titles and the pager adapter from the same list, so tab index and page index match. A
 * tap on the indicator moves the pager, and a page selection moves the indicator back through
 * setChanger, so the two stay in step. Presenter progress goes to the base dialog and messages go
 * to a short toast. When a comment screen returns RESULT_OK, each child UserExperienceFragment
 * currently held by the child fragment manager reloads its data.
 */
package com.ixrolix.minan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrolix.minan.R;
import com.ixrolix.minan.adapter.InfoPagerFragmentAdapter;
import com.ixrolix.minan.base.BaseFragment;
import com.ixrolix.minan.config.CodeConfig;
import com.ixrolix.minan.fragment.infoSub.UserExperienceFragment;
import com.ixrolix.minan.model.ResInfoType;
import com.ixrolix.minan.presenter.InfoPresenter;
import com.ixrolix.minan.utils.ToastUtil;
import com.ixrolix.minan.view.SegmentIndicator;
import com.ixrolix.minan.viewback.InfoView;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment<InfoView, InfoPresenter> implements InfoView, ViewPager.OnPageChangeListener {

    private SegmentIndicator si_info;
    private ViewPager mVpInfo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        si_info = findViewById(R.id.si_info);
        mVpInfo = findViewById(R.id.vp_info);
        mVpInfo.addOnPageChangeListener(this);
    }

    @Override
    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    /**
     * Both parameters are ignored and the arguments bundle stays empty, so the argument check in
     * onCreate has nothing to read.
     */
    public static InfoFragment newInstance(String param1, String param2) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The type request is made on lazy init rather than in onCreate, through the base class's
        // presenter-attached check.
        ifPresenterAttached(new ExecutePresenter<InfoPresenter>() {
            @Override
            public void run(InfoPresenter presenter) {
                presenter.getAllArticleType();
            }
        });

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
    public void getAllArticleTypeSuccess(List<ResInfoType> infoTypes) {
        // A null list leaves the indicator and the pager untouched. An empty list still sets an
        // adapter built from it.
        if (infoTypes != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < infoTypes.size(); i++) {
                list.add(infoTypes.get(i).getTypename());
            }
            // Titles are added in list order, which is the same order the adapter receives, so
            // position i names page i.
            si_info.addAllTitle(list);
            si_info.setIndiacatorListener(new SegmentIndicator.OnIndiacatorClickListener() {
                @Override
                public void onClick(int position, View view) {
                    mVpInfo.setCurrentItem(position, true);
                }
            });
            // Pages are created under the child fragment manager, which is where onActivityResult
            // later looks for UserExperienceFragment instances.
            InfoPagerFragmentAdapter infoPagerFragmentAdapter = new InfoPagerFragmentAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT,
                    infoTypes);
            mVpInfo.setAdapter(infoPagerFragmentAdapter);
        }
    }

    @Override
    public void getAllArticleTypeFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_info;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step when the user swipes instead of tapping a tab.
        si_info.setChanger(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CodeConfig.REQUEST_COMMENT && resultCode == Activity.RESULT_OK) {
            // getChildFragmentManager throws when the fragment is not attached to a host, so the
            // refresh is skipped in that state.
            if (isAdded()) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments != null && fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment fragment = fragments.get(i);
                        // Only pages the child manager currently holds are reloaded. Other page
                        // types are passed over.
                        if (fragment instanceof UserExperienceFragment) {
                            UserExperienceFragment experienceFragment = (UserExperienceFragment) fragment;
                            experienceFragment.initData();
                        }
                    }
                }
            }
        }
    }
}
