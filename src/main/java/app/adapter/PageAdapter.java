/*
 * Feeds a fixed list of fragments to a ViewPager by position and remembers which fragment the
 * pager last made primary.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PageAdapter extends FragmentPagerAdapter {
    /**
     * List order is page order, and getCount follows its size, so the list must not change while
     * the pager uses it.
     */
    public final List<Fragment> fragments;
    // The page shown now
    public Fragment primaryItem;

    public PageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this whenever the shown page changes, so primaryItem follows the current
        // page; the cast holds because getItem only hands out Fragments.
        this.primaryItem = (Fragment) object;
    }
}
