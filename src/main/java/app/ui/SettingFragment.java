/*
 * Settings page built from focusable rows for D-pad navigation. onCreateView inflates the rows and
 * reads each stored choice through PageCleaner to set its label. It also registers this fragment
 * as the click, key and focus listener on every row. onClick advances a row's option and writes
 * the new index back under the same key string it was read from, so those keys must match between
 * the two methods. onFocusChange shows a row's arrows only while that row holds focus, and onKey
 * keeps focus inside the page or hands it back to the activity's main view. The update path runs
 * showUpdateDialog, then downloadApk, then installApk, and it needs SettingsHelper.updateInfo to
 * be filled before it starts.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.AppConstants;
import app.AppVersion;
import app.StringCodec;
import app.data.CacheHelper;
import app.data.DataCache;
import app.data.HistoryStore;
import app.data.SettingsHelper;
import app.util.LimitedCache;
import app.util.PageCleaner;
import app.widget.dialog.MessageDialog;
import app.ui.usercenter.LoggedInPage;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.request.GetRequest;
import com.p2p.neutral.R;

import java.io.File;
import java.util.ArrayList;

import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;

public class SettingFragment extends BasePage implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {
    public View rootView;
    /**
     * Option indices into the matching name lists; each is loaded from storage in onCreateView and
     * advanced in onClick.
     */
    public int playerIndex = 0;
    public int mediaTypeIndex = 0;
    public int vodConnTypeIndex = 0;
    public int serverIndex = 0;
    public static final String TAG = "BSSetting";
    public ArrayList<String> playerNames;
    public ArrayList<String> mediaTypeNames;
    public ArrayList<String> vodConnTypeNames;
    public ArrayList<String> serverNames;
    public ArrayList<String> autoStartNames;
    public SettingsHelper settingsHelper;
    public boolean isAutoStart = false;
    public RelativeLayout firstFocusLayout;
    public RelativeLayout autoStartLayout;
    public ImageView autoStartLeftArrow;
    public ImageView autoStartRightArrow;
    public TextView autoStartText;
    public RelativeLayout serverLayout;
    public ImageView serverLeftArrow;
    public ImageView serverRightArrow;
    public TextView serverText;
    public RelativeLayout mediaTypeLayout;
    public TextView mediaTypeText;
    public RelativeLayout vodConnTypeLayout;
    public TextView vodConnTypeText;
    public ImageView vodConnTypeLeftArrow;
    public ImageView vodConnTypeRightArrow;
    public RelativeLayout playerLayoutButton;
    public TextView playerText;
    public ImageView playerLeftArrow;
    public ImageView playerRightArrow;
    public RelativeLayout clearDataLayoutButton;
    public RelativeLayout updateLayout;
    public RelativeLayout aboutUsLayout;
    public TextView updateText;
    /**
     * Static references reassigned by every onCreateView, so they point at the views of the most
     * recently created instance.
     */
    public static RelativeLayout clearDataLayout;
    public static RelativeLayout playerLayout;
    public static RelativeLayout backgroundLayout;

    /**
     * Static forwarder to downloadApk on the given fragment instance.
     */
    public static void downloadApkFor(SettingFragment fragment, String url, MessageDialog dialog, DialogInterface dialogInterface) {
        fragment.downloadApk(url, dialog, dialogInterface);
    }

    /**
     * Static forwarder to installApk on the given fragment instance.
     */
    public static void installApkFor(SettingFragment fragment, File file) {
        fragment.installApk(file);
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
    }

    /**
     * The dialog text is built from the static SettingsHelper.updateInfo, whose release must be
     * loaded before this runs. The text is the latest-version label, the release versionName, a
     * newline, then the change log.
     */
    public void showUpdateDialog() {
        MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.message = new StringBuffer().append(getResources().getString(R.string.latest_version))
                .append(": " + SettingsHelper.updateInfo.release.versionName + "\n")
                .append(SettingsHelper.updateInfo.release.changeLog)
                .toString();
        messageDialog.setTitle(R.string.update_info);
        String laterText = getResources().getString(R.string.update_later);
        String nowText = getResources().getString(R.string.update_now);
        // Only versions newer than the incompatible one may postpone the update
        if (AppVersion.versionCode > SettingsHelper.updateInfo.incompatibleVersion) {
            // For example, versionCode 30 against incompatibleVersion 25 gets a Later button; at
            // 25 or below, only Update now is offered.
            UpdateLaterListener laterListener = new UpdateLaterListener(this);
            messageDialog.negativeText = laterText;
            messageDialog.negativeListener = laterListener;
        }
        UpdateNowListener nowListener = new UpdateNowListener(this, messageDialog);
        messageDialog.positiveText = nowText;
        messageDialog.positiveListener = nowListener;
        messageDialog.build().show();
        // Focus goes to the dialog's default button so D-pad navigation starts on it.
        messageDialog.defaultButton.requestFocus();
    }

    /**
     * Downloads with caching off into the external storage root, naming the file after the text
     * past the last slash. A URL ending in /files/app.apk saves as app.apk; with no slash,
     * lastIndexOf gives -1 and the whole URL becomes the name. The callback also gets the dialog
     * and its interface.
     */
    public final void downloadApk(String url, MessageDialog dialog, DialogInterface dialogInterface) {
        new GetRequest<File>(url).cacheMode(CacheMode.NO_CACHE)
                .execute(new ApkDownloadCallback(this, Environment.getExternalStorageDirectory().getAbsolutePath(),
                        url.substring(url.lastIndexOf("/") + 1), url, dialogInterface, dialog));
    }

    /**
     * Hands the downloaded APK to the system package installer through a VIEW intent with the
     * package-archive MIME type.
     */
    public final void installApk(File file) {
        Uri uri = Uri.fromFile(file);
        // From API 24 on, the installer needs a content:// URI
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority passed is the package name, so a FileProvider must be declared in the
            // manifest under that same authority or this call throws.
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName(), file);
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task; the read grant lets it open the
        // content URI, which it could not read otherwise.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the XML root element are not
        // applied.
        this.rootView = inflater.inflate(R.layout.fragment_setting, null);
        // Order matters: index 0 is on and 1 is off, which onClick relies on when it picks a label
        // from isAutoStart.
        this.autoStartNames = new ArrayList<>();
        this.autoStartNames.add(getString(R.string.auto_start_on));
        this.autoStartNames.add(getString(R.string.auto_start_off));
        this.autoStartLayout = (RelativeLayout) this.rootView.findViewById(R.id.auto_start_bg);
        this.autoStartText = (TextView) this.rootView.findViewById(R.id.poweron_text);
        this.autoStartLeftArrow = (ImageView) this.rootView.findViewById(R.id.poweron_left);
        this.autoStartRightArrow = (ImageView) this.rootView.findViewById(R.id.poweron_right);
        backgroundLayout = this.rootView.findViewById(R.id.sjgh);
        this.autoStartLayout.setOnClickListener(this);
        this.autoStartLayout.setOnKeyListener(this);
        this.autoStartLayout.setOnFocusChangeListener(this);
        // Falls back to AppConstants.defaultAutoStart when nothing is stored yet.
        this.isAutoStart = PageCleaner.get("SP_IS_AUTO_START", AppConstants.defaultAutoStart.booleanValue());
        if (this.isAutoStart) {
            this.autoStartText.setText(R.string.auto_start_on);
        } else {
            this.autoStartText.setText(R.string.auto_start_off);
        }
        // The stored SERVER index picks from these three names, so it must stay within 0 to 2;
        // onClick keeps it there by wrapping modulo the list size.
        this.serverNames = new ArrayList<>();
        this.serverNames.add(getString(R.string.server_main));
        this.serverNames.add(getString(R.string.server_bk) + " 1");
        this.serverNames.add(getString(R.string.server_bk) + " 2");
        this.serverLayout = (RelativeLayout) this.rootView.findViewById(R.id.server_bg);
        this.serverText = (TextView) this.rootView.findViewById(R.id.server_text);
        this.serverLeftArrow = (ImageView) this.rootView.findViewById(R.id.server_left);
        this.serverRightArrow = (ImageView) this.rootView.findViewById(R.id.server_right);
        this.serverLayout.setOnClickListener(this);
        this.serverLayout.setOnKeyListener(this);
        this.serverLayout.setOnFocusChangeListener(this);
        this.serverIndex = PageCleaner.get("SERVER", 0);
        this.serverText.setText(this.serverNames.get(this.serverIndex));
        // Only the row is hidden; the stored server index is still loaded and shown in its text.
        if (!AppConstants.showServerSwitch) {
            this.serverLayout.setVisibility(View.GONE);
        }
        // Two media type options; this row is set to GONE below, but its stored index is still
        // read and shown.
        this.mediaTypeNames = new ArrayList<>();
        ArrayList<String> arrayList = this.mediaTypeNames;
        arrayList.add("");
        arrayList.add("TS");
        this.mediaTypeLayout = (RelativeLayout) this.rootView.findViewById(R.id.media_type_bg);
        this.mediaTypeText = (TextView) this.rootView.findViewById(R.id.media_type_text);
        ImageView leftArrow = (ImageView) this.rootView.findViewById(R.id.media_type_left);
        ImageView rightArrow = (ImageView) this.rootView.findViewById(R.id.media_type_right);
        this.mediaTypeLayout.setOnClickListener(this);
        this.mediaTypeLayout.setOnKeyListener(this);
        this.mediaTypeLayout.setOnFocusChangeListener(this);
        this.mediaTypeIndex = PageCleaner.get("VOD_MEDIA_TYPE", 0);
        this.mediaTypeText.setText(this.mediaTypeNames.get(this.mediaTypeIndex));
        this.mediaTypeLayout.setVisibility(View.GONE);
        // Options in order auto, TCP, UDP; index 0 is also the default when nothing is stored.
        this.vodConnTypeNames = new ArrayList<>();
        this.vodConnTypeNames.add(getString(R.string.vod_conn_type_auto));
        this.vodConnTypeNames.add(getString(R.string.vod_conn_type_tcp));
        this.vodConnTypeNames.add(getString(R.string.vod_conn_type_udp));
        this.vodConnTypeLayout = (RelativeLayout) this.rootView.findViewById(R.id.vod_conn_type_bg);
        this.vodConnTypeText = (TextView) this.rootView.findViewById(R.id.vod_conn_type_text);
        this.vodConnTypeLeftArrow = (ImageView) this.rootView.findViewById(R.id.vod_conn_type_left);
        this.vodConnTypeRightArrow = (ImageView) this.rootView.findViewById(R.id.vod_conn_type_right);
        this.vodConnTypeLayout.setOnClickListener(this);
        this.vodConnTypeLayout.setOnKeyListener(this);
        this.vodConnTypeLayout.setOnFocusChangeListener(this);
        this.vodConnTypeIndex = PageCleaner.get("VOD_CONN_TYPE", 0);
        this.vodConnTypeText.setText(this.vodConnTypeNames.get(this.vodConnTypeIndex));
        // This row starts hidden.
        this.vodConnTypeLayout.setVisibility(View.GONE);
        this.playerNames = new ArrayList<>();
        this.playerNames.add(getString(R.string.player_system));
        this.playerNames.add(getString(R.string.player_exo));
        this.playerLayoutButton = (RelativeLayout) this.rootView.findViewById(R.id.player_bg);
        // The static playerLayout and the instance field refer to the same view.
        playerLayout = this.playerLayoutButton;
        this.playerText = (TextView) this.rootView.findViewById(R.id.player_text);
        this.playerLeftArrow = (ImageView) this.rootView.findViewById(R.id.player_left);
        this.playerRightArrow = (ImageView) this.rootView.findViewById(R.id.player_right);
        this.playerLayoutButton.setOnClickListener(this);
        this.playerLayoutButton.setOnKeyListener(this);
        this.playerLayoutButton.setOnFocusChangeListener(this);
        // The stored value defaults to AppConstants.defaultPlayer and must be 0 or 1 to fit
        // playerNames.
        this.playerIndex = PageCleaner.get("SP_PLAYER", AppConstants.defaultPlayer);
        this.playerText.setText(this.playerNames.get(this.playerIndex));
        this.clearDataLayoutButton = (RelativeLayout) this.rootView.findViewById(R.id.clear_data_bg);
        clearDataLayout = this.clearDataLayoutButton;
        this.clearDataLayoutButton.setOnKeyListener(this);
        this.clearDataLayoutButton.setOnClickListener(this);
        this.clearDataLayoutButton.setOnFocusChangeListener(this);

        this.updateLayout = (RelativeLayout) this.rootView.findViewById(R.id.update_bg);
        this.updateText = (TextView) this.rootView.findViewById(R.id.update_text);
        String name = getContext().getResources().getString(R.string.current_version);
        // Shows the current-version label, a colon, then AppVersion.versionName with no space
        // between.
        this.updateText.setText(new StringBuilder().append(name).append(":").append(AppVersion.versionName).toString());
        this.updateLayout.setOnKeyListener(this);
        this.updateLayout.setOnClickListener(this);
        this.updateLayout.setOnFocusChangeListener(this);
        this.aboutUsLayout = (RelativeLayout) this.rootView.findViewById(R.id.aboutus_bg);
        this.aboutUsLayout.setOnKeyListener(this);
        this.aboutUsLayout.setOnClickListener(this);
        this.aboutUsLayout.setOnFocusChangeListener(this);
        this.aboutUsLayout.setVisibility(View.GONE);
        // Top row used by onKey's up-key guard; the auto start row is never hidden in this method.
        this.firstFocusLayout = this.autoStartLayout;
        if (!AppConstants.showVodConn) {
            this.vodConnTypeLayout.setVisibility(View.GONE);
        }
        // The about row was set to GONE above and reappears only when this constant enables it.
        if (AppConstants.showAbout) {
            this.aboutUsLayout.setVisibility(View.VISIBLE);
        }

        View view = this.rootView;
        // Both rows get state backgrounds built from the activity class's static fill values.
        this.playerLayoutButton.setBackground(LoggedInPage.createStateDrawable(SopCast.playerRowFill));
        this.updateLayout.setBackground(LoggedInPage.createStateDrawable(SopCast.updateRowFill));

        // Paints the shared background bitmap onto backgroundLayout, using the application
        // context.
        SopCast.setBackgroundImage(SopApplication.instance.getApplicationContext(), SopCast.backgroundBitmap, backgroundLayout);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each row is matched by its view id, since one listener serves every row.
        int id = v.getId();
        if (id == this.playerLayoutButton.getId()) {
            // playerIndex only grows here, and the shown and stored value is taken modulo 2: from
            // 1, a click makes it 2, which shows and saves 0. The player is then restarted so the
            // new choice applies at once.
            this.playerIndex++;
            this.playerText.setText(this.playerNames.get(this.playerIndex % this.playerNames.size()));
            PageCleaner.put("SP_PLAYER", this.playerIndex % this.playerNames.size());
            SopCast.restartPlayer();
        } else if (id == this.autoStartLayout.getId()) {
            // Flips the flag and picks label 0 for on or 1 for off, matching the list order built
            // in onCreateView.
            boolean z = !this.isAutoStart;
            this.isAutoStart = z;
            TextView textView = this.autoStartText;
            ArrayList<String> arrayList = this.autoStartNames;
            textView.setText(arrayList.get(z ? 0 : 1));
            PageCleaner.put("SP_IS_AUTO_START", this.isAutoStart);
        } else if (id == this.mediaTypeLayout.getId()) {
            this.mediaTypeIndex++;
            this.mediaTypeIndex %= this.mediaTypeNames.size();
            this.mediaTypeText.setText(this.mediaTypeNames.get(this.mediaTypeIndex));
            PageCleaner.put("VOD_MEDIA_TYPE", this.mediaTypeIndex);
        } else if (id == this.serverLayout.getId()) {
            // Wraps through 0, 1, 2: from 2 a click gives 3, then 3 % 3 = 0, the main server.
            this.serverIndex++;
            this.serverIndex %= this.serverNames.size();
            this.serverText.setText(this.serverNames.get(this.serverIndex));
            PageCleaner.put("SERVER", this.serverIndex);
        } else if (id == this.clearDataLayoutButton.getId()) {
            // Empties the HTTP library's cache first, then rebuilds the histories, clears the
            // other two data stores and notifies both panels.
            CacheManager.getInstance().clear();
            StringCodec.decode("");
            // Fresh empty histories replace the old ones, with LimitedCache sizes of 100 for live
            // and 1000 for VOD.
            HistoryStore.liveHistory = new LimitedCache<>(100);
            HistoryStore.vodHistory = new LimitedCache<>(1000);
            // 315360000 seconds: kept for ten years
            SopCast.cache.put("liveHistory", HistoryStore.liveHistory, 315360000);
            SopCast.cache.put("vodHistory", HistoryStore.vodHistory, 315360000);
            SopCast.cache.flush();
            DataCache.clear();
            StringCodec.decode("");
            // Message what=1 goes to TabPanel's static handler and runs on that handler's thread
            // after this method returns.
            Message message = new Message();
            message.what = 1;
            TabPanel.handler.sendMessage(message);
            CacheHelper.clear();
            StringCodec.decode("");
            // The same what=1 signal is sent to MenuPanel's static handler after CacheHelper is
            // cleared; the toast then confirms the whole sequence.
            Message menuMessage = new Message();
            menuMessage.what = 1;
            MenuPanel.handler.sendMessage(menuMessage);
            SopCast.showToast(R.string.done);
        } else if (id != this.updateLayout.getId() && id == this.aboutUsLayout.getId()) {
            MessageDialog messageDialog = new MessageDialog(getContext());
            messageDialog.setTitle(R.string.about_us);
            // The dialog text is the about string resource, and the only button is Close, handled
            // by CloseListener.
            messageDialog.message = (String) messageDialog.context.getText(R.string.about_us_text);
            messageDialog.iconRes = R.mipmap.info_l;
            String text5 = getContext().getResources().getString(R.string.close);
            CloseListener closeListener = new CloseListener(this);
            messageDialog.positiveText = text5;
            messageDialog.positiveListener = closeListener;
            messageDialog.build().show();
            messageDialog.defaultButton.requestFocus();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only four rows toggle arrows; the media type, clear data, update and about rows are not
        // handled here.
        int id = v.getId();
        if (id == this.playerLayoutButton.getId()) {
            if (hasFocus) {
                this.playerLeftArrow.setVisibility(View.VISIBLE);
                this.playerRightArrow.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the arrows' space, so the row layout does not
                // shift as focus moves.
                this.playerLeftArrow.setVisibility(View.INVISIBLE);
                this.playerRightArrow.setVisibility(View.INVISIBLE);
            }
        } else if (id == this.autoStartLayout.getId()) {
            if (hasFocus) {
                this.autoStartLeftArrow.setVisibility(View.VISIBLE);
                this.autoStartRightArrow.setVisibility(View.VISIBLE);
            } else {
                this.autoStartLeftArrow.setVisibility(View.INVISIBLE);
                this.autoStartRightArrow.setVisibility(View.INVISIBLE);
            }
        } else if (id == this.vodConnTypeLayout.getId()) {
            if (hasFocus) {
                this.vodConnTypeLeftArrow.setVisibility(View.VISIBLE);
                this.vodConnTypeRightArrow.setVisibility(View.VISIBLE);
            } else {
                this.vodConnTypeLeftArrow.setVisibility(View.INVISIBLE);
                this.vodConnTypeRightArrow.setVisibility(View.INVISIBLE);
            }
        } else if (id == this.serverLayout.getId()) {
            if (hasFocus) {
                this.serverLeftArrow.setVisibility(View.VISIBLE);
                this.serverRightArrow.setVisibility(View.VISIBLE);
                return;
            }
            this.serverLeftArrow.setVisibility(View.INVISIBLE);
            this.serverRightArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getRepeatCount() == 0) {
            event.getAction();
        }
        int id = v.getId();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ((SopCast) getActivity()).mainView.requestFocus();
            return true;
        } else if (id == this.firstFocusLayout.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        } else {
            // Down on the update row is consumed as well, so focus stays on it.
            if (id == this.updateLayout.getId() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            }
            // Right is consumed with no action; every other key goes to BasePage.onKey.
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                return super.onKey(v, keyCode, event);
            }
            return true;
        }
    }
}
