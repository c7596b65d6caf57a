/*
 * Page that lists VOD history. onCreateView inflates the panel, keeps its views in statics and
 * posts message 1, and the handler then fills the text view with one history entry per line on the
 * main thread.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.HistoryStore;

import com.p2p.neutral.R;

// Lists HistoryStore.vodHistory; message 1 shows it anew
public class MenuPanel extends BasePage {
    public static LinearLayout syncLayout;
    public static TextView historyView;
    /**
     * Runs on the main looper, so a message sent from any thread updates the view safely for the
     * UI; the null check drops refreshes that come before any view exists.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1 && historyView != null) {
            historyView.setText(TextUtils.join("\n", HistoryStore.vodHistory));
        }
        return true;
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        syncLayout = (LinearLayout) inflater.inflate(R.layout.panel, null);
        historyView = syncLayout.findViewById(R.id.history);
        // Sent, not called, so the text is set once the main loop runs, after onCreateView
        // returns.
        handler.sendEmptyMessage(1);
        return syncLayout;
    }
}
