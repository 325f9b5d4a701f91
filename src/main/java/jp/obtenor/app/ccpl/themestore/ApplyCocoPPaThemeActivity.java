/*
 * Applies a theme that arrives as JSON in the launching intent. onCreate registers a receiver for
 * the apply-complete broadcast and stops with an error dialog when ten home screens already exist.
 * Otherwise it parses the JSON into a homescreen with its icons. When launched with key_from_ccpl
 * it loads the home image directly; otherwise it runs a saver thread under a download dialog. For
 * request 100 with RESULT_OK, onActivityResult copies the returned image to wall0.png, starts a
 * broadcaster thread and a backup step, and any result other than RESULT_OK shows the confirmation
 * dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.dialog.LoadingProgressDialog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.DialogHolder;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaHomescreen;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaIcon;

public class ApplyCocoPPaThemeActivity extends Activity {

	public static Comparator<CocoPPaIcon> iconComparator = new IconPositionComparator();

	ProgressDialog progressDialog;
	private ProgressDialog loadingDialog;
	LoadingProgressDialog downloadDialog;
	String themeJson;

	boolean fromCcpl = false;
	boolean finished = false;

	CocoPPaHomescreen homescreen;
	List<CocoPPaIcon> icons;

	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;

	private ApplyCompleteReceiver resultReceiver;

	DialogFragment resultFragment;

	ApplyHomeScreenDialog dialogListener;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log("cocoppa", "activity launch");
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		resultReceiver = new ApplyCompleteReceiver(this);
		IntentFilter completeFilter = new IntentFilter("jp.obtenor.app.ccpl.completeapplyhomescreen");
		// Priority 999 lets this receiver run before receivers of lower priority when the
		// broadcast is sent ordered.
		completeFilter.setPriority(999);
		registerReceiver(resultReceiver, completeFilter);

		int numHomes = HomescreenPreferences.getNumHomeScreens(this);
		// Exactly ten screens ends the flow with a dialog, and the return skips parsing, so
		// homescreen and icons stay null. The receiver is already registered at that point, so
		// onDestroy still has one to unregister.
		if (numHomes == 10) {
			try {
				MessageDialog m = MessageDialog.newInstance(getString(R.string.error_screen_number), getString(R.string.common_ok), false, new ApplyActivityCallback(this));
				m.setCancelable(false);
				m.show(getFragmentManager(), "dialog");
			} catch (Exception ex) {
				//Nothing
			}

			return;
		}

		Intent intent = getIntent();
		themeJson = intent.getStringExtra("key_cocoppa_theme_json");
		fromCcpl = intent.getBooleanExtra("key_from_ccpl", false);
		DebugLog.log("cocoppa_json", themeJson);

		Gson gson = new Gson();
		homescreen = gson.fromJson(themeJson, CocoPPaHomescreen.class);
		// icons is a new list holding the parsed icons, so reordering it leaves homescreen.icons
		// unchanged.
		icons = new ArrayList<CocoPPaIcon>(homescreen.icons);

		imageLoader = ImageLoader.getInstance();
		// Downloaded images are kept in the disk cache but not in memory.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();

		loadingDialog = StoreApi.createProgressDialog(this);

		// From CCPL, the plain spinner shows while HomeImageLoadListener receives the home image.
		// Otherwise HomeImageLoader is run through runWithProgress.
		if (fromCcpl) {
			loadingDialog.show();
			imageLoader.loadImage(homescreen.homeScreenImage, imageOptions, new HomeImageLoadListener(this));
		} else {
			runWithProgress(new HomeImageLoader(this));
		}
	}

	/**
	 * Shows the download dialog, whose cancel goes to ApplyCancelListener through the shared
	 * holder. It prepares progressDialog without showing it; onActivityResult shows it later. The
	 * Handler is bound to the calling thread's Looper, so this must be called from a thread that
	 * has one, such as the main thread. CocoPPaThemeSaver then runs on a new thread.
	 */
	final void runWithProgress(Runnable runner) {
		downloadDialog = new LoadingProgressDialog(this, true);
		downloadDialog.setCanceledOnTouchOutside(false);

		DialogHolder holder = new DialogHolder();
		holder.dialog = downloadDialog;
		downloadDialog.setOnCancelListener(new ApplyCancelListener(this, holder));
		holder.showDialog();

		progressDialog = StoreApi.createProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new ApplyFinishCancelListener(this));

		final Handler handler = new Handler();
		new Thread(new CocoPPaThemeSaver(this, holder, handler, runner)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugLog.log("cocoppa", String.valueOf(resultCode) + ":" + String.valueOf(requestCode));
		if (resultCode == RESULT_OK) {
			if (100 == requestCode) {
				try {
					String path = data.getStringExtra("image-path");
					if (path != null) {
						final File outRoot = new File(StoragePaths.getCocoppaWallpaperDir());
						// The child path is resolved under outRoot despite its leading slash, so
						// the file is wall0.png inside the wallpaper directory.
						File outFile = new File(outRoot, "/wall0.png");
						String outFilePath = outFile.getCanonicalPath();
						FileUtils.copyFile(path, outFilePath);

						startBackgroundTask();

						//Start Backup Task
						BackupManager.applyCocoppaHomescreen(this, themeJson);

						try {
							progressDialog.show();
						} catch (Exception ex) {ex.printStackTrace();}

					}
				} catch (Exception ex) {ex.printStackTrace(); return;}
			}

			// With RESULT_OK the method returns here, even for another request code or a missing
			// path, so the confirmation dialog is not shown.
			return;
		}

		showResultDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// hence the try.
			unregisterReceiver(resultReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The confirmation dialog can be cancelled only when launched from CCPL, and in that case the
	 * spinner from onCreate is dismissed first. resultFragment is set even if show throws.
	 */
	final void showResultDialog() {
		DialogFragment result = new HomeScreenConfirmDialog(this);
		//suppress back event
		if (!fromCcpl) {
			result.setCancelable(false);
		}
		try {
			if (fromCcpl) {
				loadingDialog.dismiss();
			}
			result.show(getFragmentManager(), "dialog");
		} catch (Exception ex) {ex.printStackTrace();}

		resultFragment = result;
	}

	final void startBackgroundTask() {
		// CocoPPaIconBroadcaster runs off the UI thread.
		new Thread(new CocoPPaIconBroadcaster(this)).start();
	}
}
