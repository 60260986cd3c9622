/*
 * 替代品（stand-in）：Fragmentation 库的 SupportActivity，本仓库依据调用方自行编写。
 * 一个 AppCompatActivity，提供 findFragment、loadMultipleRootFragment、showHideFragment。
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Offers only three Fragmentation helpers, each committing a plain transaction at once, with none
 * of the library's fragment stack, transition animations or back handling.
 */
public class SupportActivity extends AppCompatActivity {

    /** 按类查找已添加的 Fragment，没有则返回 null */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** 把多个根 Fragment 加入容器，只显示 showPosition 那一个 */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    /** 显示 showFragment，隐藏 hideFragment（两者相同时只显示） */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null && hideFragment != showFragment) {
            ft.hide((Fragment) hideFragment);
        }
        ft.commitNowAllowingStateLoss();
    }
}
