/*
 * Supplies the fragments of a tabbed pager from a list of ResInfoType entries. The page count is
 * the list size, and each page title is the entry's type name. Positions 0 and 1 build a
 * NewInfoFragment and every other position builds a UserExperienceFragment, each given the entry's
 * id. Only the three-argument constructor sets the list that all three methods read.
 */
package com.ixrolix.minan.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixrolix.minan.fragment.infoSub.NewInfoFragment;
import com.ixrolix.minan.fragment.infoSub.UserExperienceFragment;
import com.ixrolix.minan.model.ResInfoType;

import java.util.List;

public class InfoPagerFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Ordered tab types, where index i is page i.
     */
    private List<ResInfoType> resInfoModules;

    public InfoPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }


    public InfoPagerFragmentAdapter(FragmentManager fm, int behavior, List<ResInfoType> resInfoModules) {
        super(fm, behavior);
        this.resInfoModules = resInfoModules;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 share one branch, and 2 and above share the other. For example, with
        // four types, pages 2 and 3 are both UserExperienceFragment, each with its own id.
        switch (position) {
            case 0:
                return NewInfoFragment.newInstance(resInfoModules.get(position).getId());
            case 1:
                return NewInfoFragment.newInstance(resInfoModules.get(position).getId());
            case 2:
                return UserExperienceFragment.newInstance(resInfoModules.get(position).getId());
            default:
                return UserExperienceFragment.newInstance(resInfoModules.get(position).getId());
        }
    }

    @Override
    public int getCount() {
        return resInfoModules.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same index as getItem, so titles line up with their fragments.
        return resInfoModules.get(position).getTypename();
    }
}
