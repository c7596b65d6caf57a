package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.ui.UserFragment;

import com.p2p.neutral.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.sopcast.android.SopCast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensOnTheLoginPageAndTheSettingsTabShowsTheSettings() {
        SopCast activity = Robolectric.buildActivity(SopCast.class).setup().get();
        assertEquals(PageIndex.userPage, activity.viewPager.getCurrentItem());
        UserFragment user = (UserFragment) activity.pagerAdapter.primaryItem;
        assertEquals(0, user.loginPager.getCurrentItem());
        assertTrue(user.loginFragment.getView().findViewById(R.id.sign_in).isShown());
        activity.settingsTab.setChecked(true);
        assertEquals(PageIndex.settingsPage, activity.viewPager.getCurrentItem());
        View settings = activity.pagerAdapter.primaryItem.getView();
        assertTrue(settings.findViewById(R.id.player_bg).isShown());
        System.out.println("focus " + settings.findViewById(R.id.player_bg).requestFocus() + " touch " + settings.isInTouchMode());
    }
}
