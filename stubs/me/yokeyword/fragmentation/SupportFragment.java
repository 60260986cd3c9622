/*
 * 替代品（stand-in）：Fragmentation 库的 SupportFragment，本仓库依据调用方自行编写。
 * 可见性 = 已 resume、未隐藏、用户可见（ViewPager）且父 Fragment 可见；
 * 第一次可见时调用 onLazyInitView，之后每次可见/不可见调用 onSupportVisible/onSupportInvisible。
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Only visibility tracking and empty hooks are provided, with no start or pop navigation; nothing
 * here calls onFragmentResult, whereas Fragmentation calls it when a fragment started for a result
 * is popped.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    protected SupportActivity _mActivity;
    private boolean mSupportVisible;
    private boolean mLazyInited;
    private Bundle mSavedInstanceState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (SupportActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchSupportVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyInited = false;
        mSupportVisible = false;
    }

    private boolean computeVisible() {
        if (!isResumed() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible();
    }

    private void dispatchSupportVisible() {
        boolean visible = computeVisible();
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInited) {
                mLazyInited = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).dispatchSupportVisible();
                }
            }
        }
    }

    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
