/*
 * Maps pager positions to fragments. getItem builds a new fragment on each call, and every
 * position but 0, out-of-range ones included, falls to KonversiFragment. getCount fixes the page
 * count at 2, so adding a page means changing both methods.
 */
package com.cyrarix.tourismbulukumba.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyrarix.tourismbulukumba.tambahan.fragment.BahasaFragment;
import com.cyrarix.tourismbulukumba.tambahan.fragment.KonversiFragment;

/**
 * The two pages of TambahanActivity: 0 = Bahasa, 1 = Konversi. Tab titles are set by the activity.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BahasaFragment();
            default:
                return new KonversiFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
