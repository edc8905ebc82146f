/*
 * Supplies the two settings pages, categories and radius, to a ViewPager and picks their order
 * from settingsPage. With "radius", compared ignoring case, the radius page comes first; any other
 * value puts categories first.
 */
package com.cydanex.aroundme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cydanex.aroundme.fragments.CategoriesFragment;
import com.cydanex.aroundme.fragments.RadiusFragment;

public class SettingsViewPagerAdapter extends FragmentStatePagerAdapter {
    String settingsPage;

    public SettingsViewPagerAdapter(FragmentManager fragmentManager, String settingsPage) {
        super(fragmentManager);
        this.settingsPage = settingsPage;
    }

    @Override
    public Fragment getItem(int i) {
        if (!settingsPage.equalsIgnoreCase("radius")) {
            switch (i) {

                case 0:
                    return new CategoriesFragment();
                case 1:
                    return new RadiusFragment();
                default:
                    return null;
            }
        } else {
            switch (i) {

                case 0:
                    return new RadiusFragment();
                case 1:
                    return new CategoriesFragment();
                default:
                    return null;
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
