/*
 * Feeds fragments to a tab pager. getItem builds a new fragment on each call: HomeFragment for
 * position 1, speechFragment for 2 and DashboardFragment for every other position. getCount
 * returns the count given to the constructor.
 */
package app.ui.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnoto.vaddi.DashboardFragment;
import com.jalnoto.vaddi.HomeFragment;
import com.jalnoto.vaddi.speechFragment;

public class CountedPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page total handed to the pager; with a count of 4, position 3 falls to the default branch.
     */
    public int count;

    public CountedPagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm);

        this.count = count;
    }

    /**
     * Page 0 is Home (the dashboard), 1 the VaddiCalc calculator, 2 the voice calculator, in the
     * order MainActivity adds the tabs.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new HomeFragment();
            case 2:
                return new speechFragment();
            default:
                return new DashboardFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
