package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

// A page of the app: A() when it is destroyed, C() when it pauses, D() when it resumes
public class BasePage extends Fragment {
    public void A() {
    }

    public void C() {
    }

    public void D() {
    }

    @Override
    public void onResume() {
        super.onResume();
        D();
    }

    @Override
    public void onPause() {
        C();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        A();
        super.onDestroy();
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
