/*
 * Fragment base that forwards lifecycle events to empty hooks for subclasses. Resume runs its hook
 * after super, while pause and destroy run theirs before super, so subclasses always see a live
 * fragment.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

// A page of the app, told when it is destroyed, pauses and resumes
public class BasePage extends Fragment {
    public void onPageDestroy() {
    }

    public void onPagePause() {
    }

    public void onPageResume() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    public void onPause() {
        onPagePause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        onPageDestroy();
        super.onDestroy();
    }

    /**
     * Key hook for subclasses; returning false means the key is not consumed.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
