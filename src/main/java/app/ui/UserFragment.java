/*
 * Hosts a two-page view pager holding a login page and a logged-in page as child fragments
 * supplied through PageAdapter. The page positions come from PageIndex.pageIndexes. Which page
 * opens first is decided once, from a stored login code, when the view is created.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.PageIndex;
import app.adapter.PageAdapter;
import app.util.PageCleaner;
import app.ui.usercenter.CredentialStore;
import app.ui.usercenter.LoggedInPage;

import com.p2p.neutral.R;

import java.util.ArrayList;
import java.util.List;

import org.sopcast.android.view.MyViewPager;

public class UserFragment extends BasePage implements View.OnTouchListener {

    public static final String TAG;

    static {
        TAG = "BSUserFra";
    }

    public List<Fragment> fragments;
    public CredentialStore loginFragment;
    public LoggedInPage loggedInPage;
    public MyViewPager loginPager;
    public PageAdapter pagerAdapter;

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, null);
        this.loginPager = (MyViewPager) view.findViewById(R.id.page_login);

        this.loginFragment = new CredentialStore();
        this.loggedInPage = new LoggedInPage();
        this.fragments = new ArrayList<>();
        // List.add(index, e) on an empty list needs pageIndexes[0] to be 0, and pageIndexes[1]
        // must be 0 or 1; otherwise it throws IndexOutOfBoundsException.
        this.fragments.add(PageIndex.pageIndexes[0].intValue(), this.loginFragment);
        this.fragments.add(PageIndex.pageIndexes[1].intValue(), this.loggedInPage);
        this.pagerAdapter = new PageAdapter(getChildFragmentManager(), this.fragments);
        this.loginPager.setAdapter(this.pagerAdapter);
        // A limit of 2 keeps both pages alive while switching between them.
        this.loginPager.setOffscreenPageLimit(2);
        // A missing code reads as -65535. A code of 0 or -12 opens the logged-in page; anything
        // else, including a missing value, opens the login page.
        if (PageCleaner.get(PageIndex.loginCodeKey, -65535).intValue() != 0
                && PageCleaner.get(PageIndex.loginCodeKey, -65535).intValue() != -12) {
            this.loginPager.setCurrentItem(PageIndex.pageIndexes[0]);
        } else {
            this.loginPager.setCurrentItem(PageIndex.pageIndexes[1]);
        }
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event passed to this listener.
        return true;
    }
}
