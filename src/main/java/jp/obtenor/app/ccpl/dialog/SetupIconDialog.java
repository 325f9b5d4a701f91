/*
 * Lets the user pick an app or a shortcut target for an icon, then applies that choice in one of
 * several ways chosen by the dialogType argument. onCreateDialog builds the window, copies the app
 * list from the application's icons model and registers this fragment as its observer.
 * onActivityCreated binds the views, reads the arguments, sets the preview images and preselects
 * apps, then calls refreshAppsPager to page displayedApps into the pager. The OK button, or
 * onActivityResult for shortcuts returned under request code 1988, then writes the choice to the
 * launcher provider, the theme backup or the host activity. allApps holds the full list,
 * displayedApps the filtered or reordered view of it, and cachedApps the action-first ordering
 * that the keyword filter returns to.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.viewpagerindicator.CirclePageIndicator;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.obtenor.app.widgets.AppComparators;
import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.AppsModel;
import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ShortcutResult;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;
import jp.obtenor.app.ccpl.themestore.MultiShortcutSetupActivity;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

/**
 * Receives app-list change notices through update and handles every button in onClick; the worker
 * and listener classes it creates all take this instance to reach its fields.
 */
public class SetupIconDialog extends DialogFragment implements View.OnClickListener, Observer {
	private static final String TAG = "CCPL-SetupIconDialog";

	/**
	 * Theme folder id used to build the cached asset path, the tracking label and the key passed
	 * to applyOneIcon; -1 when the arguments have none.
	 */
	long themeId;
	private ItemInfo shortcutInfo;
	/**
	 * Row id of the launcher item being edited; -1 with no icon meta makes onActivityCreated
	 * dismiss at once.
	 */
	private int shortcutId = -1;
	/**
	 * Selects which tab updateTabColors shows: false for the app grid, true for the shortcut
	 * buttons.
	 */
	private boolean isShortcutMode = false;
	
	private Button selectAppButton;
	private Button selectShortcutButton;
	
	private LinearLayout selectAppLayout;
	private LinearLayout selectShortcutLayout;

	private LinearLayout contactShortcutButton;
	private LinearLayout telShortcutButton;
	private LinearLayout mailShortcutButton;
	private LinearLayout messageShortcutButton;
	private LinearLayout bookmarkShortcutButton;
	private LinearLayout mapShortcutButton;
	private LinearLayout othersShortcutButton;
	
	private Button cancelButton;
	Button okButton;
	
	private ImageButton sortButton;
	/**
	 * Set by setSortMode; alphabetical until another mode is chosen.
	 */
	Comparator<AppEntry> sortComparator = AppComparators.alphabetical;
	PopupWindow sortPopup;

	/**
	 * Defaults to "" so the equals calls in getDefaultIconRes and the emptiness checks in
	 * onActivityCreated run on a non-null string.
	 */
	String packageName = "";
	/**
	 * Handed to IconPagerAdapter and, for types 2 and 3, to folderHelper on OK; cleared and
	 * refilled with one entry when an existing target is preselected.
	 */
	ArrayList<AppEntry> selectedApps = new ArrayList<AppEntry>();
	IconPagerAdapter appsAdapter;
	String activityName = "";
	/**
	 * Decoded from the theme cache; null if the file is absent or cannot be decoded.
	 */
	private Bitmap customIcon;
	private CocoPPaEditText keywordEditText;
	/**
	 * The single choice read by OK for types 0, 1, 4 and 5; types 1 and 4 may preset it in
	 * onActivityCreated.
	 */
	AppEntry selectedApp;
	static int dialogCount;
	private RelativeLayout folderNameLayout;
	private LayoutInflater inflater;
	private ProgressBar progressBar;
	/**
	 * The four shortcut lists stay null until loadShortcutActivities runs on the first switch to
	 * the shortcut tab.
	 */
	private List<ResolveInfo> shortcutActivities;
	private List<ResolveInfo> mapActivities;
	private List<ResolveInfo> messageActivities;
	private List<ResolveInfo> othersActivities;

	/**
	 * Kept so refreshAppsPager can pass the restored state to each new adapter it builds.
	 */
	private Bundle savedState;
	ClickableImageView setupIconView;
	ImageView appIconView;
	private LinearLayout imageLinkLayout;
	private LinearLayout appOrShortcutLayout;
	private ThemeConfigMeta.AppIcon iconMeta;
	/**
	 * While false, every refreshAppsPager call with a non-empty componentName reorders the list
	 * through loadActivitiesForAction.
	 */
	boolean nameResolved = false;
	/**
	 * Preference keys that OK in type 0 writes the selected app's intent under.
	 */
	private ArrayList<String> updateActions = new ArrayList<String>();
	/**
	 * 0, 1 and 4 edit an existing item, 2 adds apps, 3 adds a folder and 5 comes from newInstance;
	 * onPause, onClick and onActivityResult all branch on it.
	 */
	int dialogType;
	/**
	 * Static, so the callback is shared by every instance; types 2 and 3 pass the chosen apps and
	 * optional folder name to it.
	 */
	private static ItemsCallback folderHelper;
	int screen;
	ArrayList<AppEntry> allApps;
	ArrayList<AppEntry> displayedApps;
	private ArrayList<AppEntry> cachedApps;
	/**
	 * Run from onDestroyView when set, so a queued refresh still fires after the view goes away.
	 */
	private RefreshCallback pendingTask;
	ScrollView scrollView;
	/**
	 * Analytics label built in onActivityCreated and sent by showSetupComplete for types 1 and 5.
	 */
	private String trackingLabel = "";
	AppsViewPager appsPager;
	private CirclePageIndicator appsIndicator;
	private Dialog setupDialog;
	/**
	 * Icon id from newInstance, sent in the download broadcast on OK for type 5.
	 */
	private long cocoppaId;
	/**
	 * Set while an external shortcut activity is in front, so onPause does not dismiss a type 0
	 * dialog before the result comes back.
	 */
	boolean awaitingShortcutResult = false;
	/**
	 * Slot index handed back to MultiShortcutSetupActivity for type 4.
	 */
	int position;
	
	/**
	 * Builds a type 5 dialog; the icon id is stored under key_cocoppa_id and read back in
	 * onActivityCreated.
	 */
	public static SetupIconDialog newInstance(ThemeConfigMeta.AppIcon meta, long iconId) {
		SetupIconDialog frag = new SetupIconDialog();
		Bundle args = new Bundle();
		args.putParcelable("key_icon_meta", meta);
		args.putInt("key_dialog_type", 5);
		args.putLong("key_cocoppa_id", iconId);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setupDialog = new Dialog(getActivity());

		// requestFeature has to be called before setContentView adds content, or the window
		// throws.
		setupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setupDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		setupDialog.setContentView(R.layout.dialog_setup_icon);
		// A fully transparent background lets the layout's own shape show without a window frame
		// around it.
		setupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		WindowManager.LayoutParams params = setupDialog.getWindow().getAttributes();
		// Width is 95% of the screen, so a 1080 px wide display gives a 1026 px dialog.
		params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
		params.gravity = Gravity.CENTER;
		setupDialog.getWindow().setAttributes(params);

		allApps = new ArrayList<AppEntry>();
		displayedApps = new ArrayList<AppEntry>();
		cachedApps = new ArrayList<AppEntry>();
		// Only a non-Launcher host gets the list copied now; a failure is swallowed and leaves the
		// lists empty until update loads them.
		if (!(getActivity() instanceof Launcher)) {
			try {
				allApps.addAll(((LauncherApplication) getActivity().getApplication()).getIconsObserver().getApps());
				displayedApps.addAll(allApps);
			} catch (Exception e) {
			}
		}

		// Alphabetical order is the starting sort.
		setSortMode(0);
		((LauncherApplication) getActivity().getApplication()).getIconsObserver().addObserver(this);

		return setupDialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		savedState = savedInstanceState;
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Dialog dialog = getDialog();
		// getDialog can still be null at this point, so the dialog built in onCreateDialog is used
		// instead.
		if (dialog == null)
			dialog = setupDialog;

		scrollView = (ScrollView) dialog.findViewById(R.id.scrollview);
		setupIconView = (ClickableImageView) dialog.findViewById(R.id.iv_setup_icon);
		setupIconView.setOnTouchListener(null);
		appIconView = (ImageView) dialog.findViewById(R.id.iv_app_icon);
		imageLinkLayout = (LinearLayout) dialog.findViewById(R.id.image_link);
		appOrShortcutLayout = (LinearLayout) dialog.findViewById(R.id.app_or_shortcut);
		selectAppLayout = (LinearLayout) dialog.findViewById(R.id.layout_select_app);
		selectShortcutLayout = (LinearLayout) dialog.findViewById(R.id.layout_select_shortcut);
		selectAppButton = (Button) dialog.findViewById(R.id.btn_select_app);
		selectAppButton.setOnClickListener(this);
		selectShortcutButton = (Button) dialog.findViewById(R.id.btn_select_shortcut);
		selectShortcutButton.setOnClickListener(this);
		appsPager = (AppsViewPager) dialog.findViewById(R.id.vp);
		appsIndicator = (CirclePageIndicator) dialog.findViewById(R.id.indicator_apps);
		sortButton = (ImageButton) dialog.findViewById(R.id.btn_app_sort);
		sortButton.setOnClickListener(this);
		
		contactShortcutButton = (LinearLayout) dialog.findViewById(R.id.btn_shortcut_contact);
		contactShortcutButton.setOnClickListener(this);
		telShortcutButton = (LinearLayout) dialog.findViewById(R.id.btn_shortcut_tel);
		telShortcutButton.setOnClickListener(this);
		mailShortcutButton = (LinearLayout) dialog.findViewById(R.id.btn_shortcut_mail);
		mailShortcutButton.setOnClickListener(this);
		messageShortcutButton = (LinearLayout) dialog.findViewById(R.id.btn_shortcut_message);
		messageShortcutButton.setOnClickListener(this);
		bookmarkShortcutButton = (LinearLayout) dialog.findViewById(R.id.btn_shortcut_bookmark);
		bookmarkShortcutButton.setOnClickListener(this);
		mapShortcutButton = (LinearLayout) dialog.findViewById(R.id.btn_shortcut_map);
		mapShortcutButton.setOnClickListener(this);
		othersShortcutButton = (LinearLayout) dialog.findViewById(R.id.btn_shortcut_others);
		othersShortcutButton.setOnClickListener(this);
		
		cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		okButton = (Button) dialog.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progress_app);
		folderNameLayout = (RelativeLayout) dialog.findViewById(R.id.folder_name);


		keywordEditText = (CocoPPaEditText) dialog.findViewById(R.id.et_app_keyword);
		keywordEditText.setImeOptions(15);
		// Empty text restores cachedApps, not allApps, so the action-first ordering survives
		// clearing the search; any other text filters allApps.
		keywordEditText.setTextChangeListener(new CocoPPaEditText.OnTextChangeListener() {

			@Override
			public void onTextChanged(String text) {
				if (TextUtils.isEmpty(text)) {
					displayedApps.clear();
					displayedApps.addAll(cachedApps);
					refreshAppsPager();
				} else {
					filterAppsByKeyword(text);
				}
			}
		});

		Bundle bundle = getArguments();
		Bitmap appIcon = null;
		if (bundle != null) {
			dialogType = bundle.getInt("key_dialog_type");
			// Types 0, 1 and 4 share this path because each edits an existing icon given either by
			// a launcher row id or by theme icon meta.
			if (dialogType == 1 || dialogType == 0 || dialogType == 4) {
				shortcutId = bundle.getInt("key_id", -1);
				packageName = bundle.getString("key_package_name", "");
				activityName = bundle.getString("key_activity_name", "");
				iconMeta = bundle.getParcelable("key_icon_meta");
				themeId = bundle.getLong("key_theme_id", -1L);
				position = bundle.getInt("key_position", 0);
				updateActions = bundle.getStringArrayList("key_update_action_list");
				// With neither a launcher row nor theme meta there is nothing to edit.
				if (shortcutId == -1 && iconMeta == null) {
					dismiss();
					return;
				}
				// Theme icon case: for themeId 42 the preview is read from the theme cache
				// directory under 42/assets/icons/ plus the asset name.
				if (iconMeta != null && !TextUtils.isEmpty(iconMeta.asset) && themeId != -1) {
					// Theme icon
					customIcon = BitmapFactory.decodeFile(StoragePaths.getThemeCacheDir() + "/" + themeId + "/assets/icons/"
							+ iconMeta.asset);
					setupIconView.setImageBitmap(customIcon);
					// Preselects the icon's current target so the pager shows it as chosen.
					if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
						AppEntry a = new AppEntry();
						a.componentName = new ComponentName(packageName, activityName);
						selectedApps.clear();
						selectedApps.add(a);
						Bitmap bitmap = IntentUtil.loadIconForComponent(getActivity(), packageName, activityName);
						if (bitmap != null) {
							appIconView.setImageBitmap(bitmap);
							appIcon = bitmap;
						} else {
							appIconView.setImageResource(R.drawable.noimage_icongray);
							// OK stays off when the current target's icon cannot be loaded.
							okButton.setEnabled(false);
						}
						// Only type 1 sets selectedApp here, with new-task launch flags; its icon
						// may be null if loading failed.
						if (dialogType == 1) {
							selectedApp = a;
							selectedApp.setComponentFlags(selectedApp.getComponent(), Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							selectedApp.icon = bitmap;
						}
					} else {
						appIconView.setImageResource(R.drawable.noimage_icongray);
					}
				} else {
					// Shortcut icon
					shortcutInfo = queryShortcutInfo(shortcutId, getActivity());
					// Decodes the stored icon bytes of the launcher row and scales them for screen
					// density; this needs queryShortcutInfo to have found the row.
					setupIconView.setImageBitmap(DensityUtils2.adjustForDensity(BitmapFactory.decodeByteArray(
							shortcutInfo.iconBytes, 0, shortcutInfo.iconBytes.length), getActivity()));
					if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
						AppEntry a = new AppEntry();
						a.componentName = new ComponentName(packageName, activityName);
						selectedApps.clear();
						selectedApps.add(a);
					}
					Bitmap bitmap = IntentUtil.loadIconForComponent(getActivity(), packageName, activityName);
					if (bitmap != null) {
						appIconView.setImageBitmap(bitmap);
						appIcon = bitmap;
					} else {
						// ACTION_MAIN intents get the generic apps image; any other intent is
						// reparsed with URI_INTENT_SCHEME and mapped to a category image by
						// getDefaultIconRes.
						try {
							if (Intent.parseUri(shortcutInfo.intentUri, 0).getAction()
									.equals(Intent.ACTION_MAIN)) {
								appIconView.setImageResource(R.drawable.menu_apps_white);
							} else {
								try {
									appIconView.setImageResource(getDefaultIconRes(Intent.parseUri(shortcutInfo.intentUri,
											Intent.URI_INTENT_SCHEME)));
								} catch(URISyntaxException e) {
									appIconView.setImageResource(R.drawable.noimage_icongray);
								}
							}

						} catch (URISyntaxException e) {
							e.printStackTrace();
							appIconView.setImageResource(R.drawable.noimage_icongray);
						}
					}
				}
				// Here OK is left enabled only for type 1 with a preselected app; type 4 can
				// enable it again further down.
				if (selectedApps.size() <= 0 || dialogType != 1)
					okButton.setEnabled(false);
				isShortcutMode = false;
				updateTabColors();
			} else if (dialogType == 5) {
				iconMeta = bundle.getParcelable("key_icon_meta");
				cocoppaId = bundle.getLong("key_cocoppa_id");
				customIcon = BitmapFactory.decodeFile(StoragePaths.getThemeCacheDir() + "/CocoPPa/assets/icons/"
						+ iconMeta.asset);
				okButton.setEnabled(false);
				isShortcutMode = false;
				updateTabColors();
				setupIconView.setImageBitmap(customIcon);
			} else {
				// Adding apps or a folder
				imageLinkLayout.setVisibility(View.GONE);
				appOrShortcutLayout.setVisibility(View.GONE);
				selectShortcutLayout.setVisibility(View.GONE);
				okButton.setEnabled(false);
				if (dialogType == 3)
					folderNameLayout.setVisibility(View.VISIBLE);
			}

			// Type 1 labels look like 42_ followed by the component name; type 5 cuts the asset at
			// its first ".png", so star.png becomes star.
			if (iconMeta != null && themeId > 0 && dialogType == 1)
				trackingLabel = themeId+"_"+iconMeta.componentName;
			else if (iconMeta != null && dialogType == 5) {
				int pos = iconMeta.asset.indexOf(".png");
				trackingLabel = pos==-1?iconMeta.asset:iconMeta.asset.substring(0, pos);
			}
		}
		// Runs after the arguments are read because refreshAppsPager needs iconMeta to order apps
		// by action.
		refreshAppsPager();

		// Type 4 preselects the current app only when its icon loaded, and enables OK for it.
		if (appIcon != null && dialogType == 4) {
			try {
				AppEntry a = new AppEntry();
				a.componentName = new ComponentName(packageName, activityName);
				selectedApp = a;
				okButton.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		// Any return to this fragment ends a pending external shortcut pick.
		awaitingShortcutResult = false;
		// With a list already present, resorting happens off the UI thread in SortedListRefresher.
		if(allApps!=null && !allApps.isEmpty())
			(new Thread(new SortedListRefresher(this))).start();
		else {
			if (((LauncherApplication) getActivity().getApplication()).getIconManager().isBusy())
				((LauncherApplication) getActivity().getApplication()).getIconManager().setBusy(true);
			if(allApps!=null && !allApps.isEmpty())
				refreshAppsPager();
		}
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Add-app and add-folder dialogs close whenever the fragment pauses; type 0 stays open
		// only while a shortcut result is pending, and other types stay open.
		if (dialogType == 2 || dialogType == 3)
			dismiss();
		else if (dialogType == 0) {
			if (!awaitingShortcutResult)
				dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		DebugLog.log(TAG, "onDestroyView with " + this);
		((LauncherApplication) getActivity().getApplication()).getIconsObserver().deleteObserver(this);
		if (pendingTask != null)
			pendingTask.onRefresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results with data are handled; request 1988 is the shortcut request
		// started by startChromeShortcut.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case 1988:
				awaitingShortcutResult = false;
				ShortcutResult result = ((LauncherApplication) getActivity().getApplication()).getIconManager()
						.resolveShortcut(getActivity(), data, null);
				// A null result returns early, skipping the super call.
				if (result != null) {
					result.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					Bitmap bitmap = (Bitmap) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
					// Falls back to the generic shortcut image when the creator returned no icon.
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menu_shortcut_white);
					}
					result.intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
					result.intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
					// Type 0 writes the launcher row as itemType 1, type 4 hands the shortcut to
					// the host activity, type 5 applies it under the fixed folder key and the rest
					// under the theme id.
					if (dialogType == 0) {
						saveShortcut(result.getIntent(), 1);
					} else if (dialogType == 4) {
						((MultiShortcutSetupActivity)getActivity()).applyCustomShortcut(result.intent, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME), bitmap, position);
						dismiss();
					} else if (dialogType == 5) {
						saveIconAction(result.intent, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME), "CocoPPa");
					} else
						saveIconAction(result.intent, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME), String.valueOf(themeId));
				} else {
					return;
				}

				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == selectAppButton) {
			isShortcutMode = false;
			updateTabColors();
		} else if (v == selectShortcutButton) {
			isShortcutMode = true;
			updateTabColors();
			// The shortcut lists are built lazily, only the first time this tab opens.
			if (shortcutActivities == null || shortcutActivities.size() == 0) {
				loadShortcutActivities();
			}
		} else if (v == sortButton) {
			showSortPopup(v);
		} else if (v == contactShortcutButton) {
			// Contact, tel and mail use the contact picker; the two fractions are pivot values
			// passed to it, and the result comes back through actionListener.
			ContactPickerDialogFragment.showContactPicker(getActivity(), getString(R.string.shortcut_contact_title),
					"contact", 0.15f, 0.35f, actionListener);
		} else if (v == telShortcutButton) {
			ContactPickerDialogFragment.showContactPicker(getActivity(), getString(R.string.shortcut_tel_title),
					"tel", 0.40f, 0.35f, actionListener);
		} else if (v == mailShortcutButton) {
			ContactPickerDialogFragment.showContactPicker(getActivity(), getString(R.string.shortcut_mail_title),
					"mail", 0.70f, 0.35f, actionListener);
		} else if (v == messageShortcutButton) {
			// Message, map and other shortcuts open a list dialog over the lists built by
			// loadShortcutActivities.
			showActivityPicker(messageActivities, 0.95f, 0.35f);
		} else if (v == bookmarkShortcutButton) {
			startChromeShortcut();
		} else if (v == mapShortcutButton) {
			showActivityPicker(mapActivities, 0.4f, 0.70f);
		} else if (v == othersShortcutButton) {
			showActivityPicker(othersActivities, 0.7f, 0.60f);
		} else if (v == cancelButton) {
			dismiss();
		} else if (v == okButton) {
			((LauncherApplication) getActivity().getApplication()).setBusy(true);
			// Type 2 tracks each chosen app, shows a one-time notice unless the preference turns
			// it off, then hands the list to folderHelper with no name; selectedApp must be set
			// here.
			if (dialogType == 2) {
				if (selectedApps != null && selectedApps.size() > 0) {
					for (int i = 0; i < selectedApps.size(); i++) {
						AnalyticsTracker.trackEvent(getActivity(), "設置完了",
								"メニュー経由アプリ", selectedApps.get(i).getKey());
					}
				}
				selectedApp.setComponentFlags(selectedApp.getComponent(), Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				SharedPreferences prefs = getActivity().getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS);
				if (prefs.getBoolean("key_show_add_app_warning", true))
					new AddAppCompleteDialog(this, prefs).show(getActivity().getFragmentManager(), "addAppComplete");
				folderHelper.onItemsChosen(selectedApps, null);
				dismiss();
			} else if (dialogType == 3) {
				if (selectedApps != null && selectedApps.size() > 0) {
					for (int i = 0; i < selectedApps.size(); i++) {
						AnalyticsTracker.trackEvent(getActivity(), "設置完了",
								"メニュー経由アプリ", selectedApps.get(i).getKey());
					}
				}

				// Type 3 works the same way but passes the folder name typed into the folder name
				// field.
				SharedPreferences prefs = getActivity().getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS);
				if (prefs.getBoolean("key_show_add_folder_warning", true))
					new AddFolderCompleteDialog(this, prefs).show(getActivity().getFragmentManager(), "addFolderComplete");

				final CocoPPaEditText nameEdit = (CocoPPaEditText) folderNameLayout.findViewById(R.id.et_folder_name);
				folderHelper.onItemsChosen(selectedApps, nameEdit.getText());
				dismiss();
			} else if (dialogType == 1) {
				Intent intent = selectedApp.getIntent();
				ThemerPrefs.putIntentUri(iconMeta.componentName, intent);
				DebugLog.log(TAG, "-------save component data[action:" + iconMeta.componentName + "] "+ThemerPrefs.getPrefString(iconMeta.componentName));
				iconMeta.componentName = intent.getComponent().flattenToShortString();
				DebugLog.log(TAG, "-------use component_name:" + iconMeta.componentName);
				
				BackupManager.applyOneIcon(getActivity(), String.valueOf(themeId), iconMeta);
				dismiss();
				showSetupComplete(selectedApp.getIcon());
			} else if (dialogType == 5) {
				Intent i = new Intent("jp.obtenor.app.ccpl.request.cocoppa_api");
				i.putExtra("key_api", "Icon/Download");
				i.putExtra("key_icon_id", cocoppaId);
				i.putExtra("key_title", iconMeta.activityName);
				try {
					i.putExtra("key_package_name", selectedApp.getIntent().getComponent().getPackageName());
				} catch (Exception e) {
					e.printStackTrace();
					i.putExtra("key_package_name", "");
				}
				getActivity().sendBroadcast(i);
				
				Intent intent = selectedApp.getIntent();
				iconMeta.componentName = intent.getComponent().flattenToShortString();
				BackupManager.applyOneIcon(getActivity(), "CocoPPa", iconMeta);
				dismiss();
				showSetupComplete(selectedApp.getIcon());
			} else if (dialogType == 0) {
				// Type 0 stores the selected intent under each update action, then saveShortcut
				// takes the selected app itself when the app tab is visible.
				if (updateActions != null && updateActions.size()>0 && selectedApp != null) {
					Intent intent = selectedApp.getIntent();
					saveComponentActions(intent, updateActions);
				}
				saveShortcut(null, 0);
			} else if (dialogType == 4) {
				// Type 4 needs MultiShortcutSetupActivity as host; on an exception the dialog
				// stays open.
				if (getActivity() instanceof MultiShortcutSetupActivity) {
					try {
						selectedApp.setComponentFlags(selectedApp.getComponent(), Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						Intent intent = selectedApp.getIntent();
						intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, selectedApp.getTitle());
						intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, selectedApp.getIcon());
						((MultiShortcutSetupActivity)getActivity()).applyShortcut(intent, selectedApp.getTitle().toString(), position);
						dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The data must be an Integer status; the model reloads on every notice, but only status 0
		// starts a fresh app list load.
		int status = (Integer) data;
		((AppsModel) observable).reload();
		DebugLog.log(TAG, "[setupIconDialog]update with type=" + status);
		if (status == 0)
			(new Thread(new AppListLoader(this))).start();
	}

	/**
	 * Swaps the two tab buttons' colors and backgrounds and shows only the matching panel.
	 */
	private void updateTabColors() {
		if (isShortcutMode) {
			selectAppButton.setTextColor(getResources().getColor(R.color.cc_dark_gray));
			selectShortcutButton.setTextColor(getResources().getColor(R.color.white));
			selectAppButton.setBackgroundResource(R.drawable.setup_dialog_radio_button_off);
			selectShortcutButton.setBackgroundResource(R.drawable.setup_dialog_radio_button_on);
			selectAppLayout.setVisibility(View.GONE);
			selectShortcutLayout.setVisibility(View.VISIBLE);
		} else {
			selectAppButton.setTextColor(getResources().getColor(R.color.white));
			selectShortcutButton.setTextColor(getResources().getColor(R.color.cc_dark_gray));
			selectAppButton.setBackgroundResource(R.drawable.setup_dialog_radio_button_on);
			selectShortcutButton.setBackgroundResource(R.drawable.setup_dialog_radio_button_off);
			selectAppLayout.setVisibility(View.VISIBLE);
			selectShortcutLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sorts every ACTION_CREATE_SHORTCUT activity into map, message and others; others keeps only
	 * the ones that no other button offers.
	 */
	private void loadShortcutActivities() {
		Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
		PackageManager pm = getActivity().getPackageManager();

		shortcutActivities = pm.queryIntentActivities(intent, 0);
		// Map shortcuts are creators whose package also handles a geo: view intent.
		mapActivities = filterPackagesIn(pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:")), 0));
		messageActivities = new ArrayList<ResolveInfo>();
		String[][] packageMappings = IntentUtil.getMessengerApps();
		for (int i=0;i<shortcutActivities.size();i++) {
			for (int k=0;k<packageMappings.length;k++) {
				// Column 1 of each messenger mapping row is compared with the creator's package
				// name.
				if (shortcutActivities.get(i).activityInfo.packageName.equals(packageMappings[k][1])) {
					messageActivities.add(shortcutActivities.get(i));
				}
			}
		}
		othersActivities = new ArrayList<ResolveInfo>();
		othersActivities.addAll(shortcutActivities);
		List<ResolveInfo> usedActivities = new ArrayList<ResolveInfo>();
		usedActivities.addAll(mapActivities);
		usedActivities.addAll(messageActivities);
		
		// The browser's shortcut activity is also removed from others because the bookmark button
		// already starts it.
		if (IntentUtil.isPackageInstalled(getActivity(), "com.android.chrome")) {
			ResolveInfo info = IntentUtil.resolveActivityInfo(getActivity(), "com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
			if (info != null)
				usedActivities.add(info);
		}
		// Keep only the shortcut activities not offered by the other buttons
		for (Iterator<ResolveInfo> iterator = othersActivities.iterator(); iterator.hasNext();) {
			// Matching is by activity class name; break stops after one removal, and removing
			// through the iterator keeps the loop valid.
			ResolveInfo ri = iterator.next();
			for (Iterator<ResolveInfo> usedIt = usedActivities.iterator();usedIt.hasNext();) {
				ResolveInfo info = usedIt.next();
				if (ri != null && ri.activityInfo != null && ri.activityInfo.name != null && 
						info != null && info.activityInfo != null && info.activityInfo.name != null && 
						ri.activityInfo.name.equals(info.activityInfo.name)) {
					iterator.remove();
					break;
				}
			}

		}
	}

	/**
	 * Keeps each shortcut creator whose package appears in the given list, in shortcutActivities
	 * order, at most once each; shortcutActivities must already be set.
	 */
	private List<ResolveInfo> filterPackagesIn(List<ResolveInfo> additionalActivities) {
		List<ResolveInfo> filtered = new ArrayList<ResolveInfo>();

		for (ResolveInfo ri : shortcutActivities) {
			String pkgName = ri.activityInfo.applicationInfo.packageName;
			for (ResolveInfo match : additionalActivities) {
				if (pkgName.equals(match.activityInfo.applicationInfo.packageName)) {
					filtered.add(ri);
					break;
				}
			}
		}
		return filtered;
	}

	/**
	 * 1 selects recently installed, 2 recently used, and any other value alphabetical; this only
	 * sets the comparator and does not resort.
	 */
	void setSortMode(int mode) {
		switch (mode) {
		case 1:
			sortComparator = AppComparators.recentlyInstalled;
			break;
		case 2:
			sortComparator = recentlyUsedComparator;
			break;
		case 0:
		default:
			sortComparator = AppComparators.alphabetical;
			break;
		}
	}

	private void showSortPopup(View v) {
		View popupList = inflater.inflate(R.layout.category_overflow_popup, null);
		popupList.setBackgroundColor(getResources().getColor(R.color.dark_theme_tabhead_bg));
		final ListView listView = (ListView) popupList.findViewById(R.id.category_overflow_popup_root);
		final String[] modeArray = { getResources().getString(R.string.alphabetical),
				getResources().getString(R.string.recently_installed), getResources().getString(R.string.sort_recently_used) };
		sortPopup = new PopupWindow(popupList);
		SortOptionClickListener clickListener = new SortOptionClickListener(this);
		listView.setAdapter(new SortOptionAdapter(this, getActivity(),
				R.layout.appdrawer_tab_dropdown_item_view, modeArray));
		listView.setOnItemClickListener(clickListener);
		// The list is measured first, with an effectively unbounded AT_MOST height, so
		// computePopupOffset can read its measured width.
		listView.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
				android.view.View.MeasureSpec.makeMeasureSpec((1 << 24) - 1, android.view.View.MeasureSpec.AT_MOST));
		sortPopup.setBackgroundDrawable(LauncherApplication.getInstance().getResources().getDrawable(
				R.drawable.appdrawer_popup_bg));
		sortPopup.setWidth(getResources().getDimensionPixelOffset(R.dimen.app_drawer_popup_width));
		sortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		sortPopup.setFocusable(true);
		sortPopup.setOutsideTouchable(true);
		int[] pos = new int[2];
		computePopupOffset(listView, v, pos);
		sortPopup.showAsDropDown(v, pos[0], pos[1]);
	}

	/**
	 * Shifts the popup left when its configured width would pass the screen's right edge; with the
	 * anchor's left at 900, width 100, popup width 300 and screen width 1080, 900+300 is over
	 * 1080, so x = 100 - 300 = -200.
	 */
	public void computePopupOffset(View popup, View anchorView, int[] offset) {
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		Rect anchor = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
		WindowManager w = (WindowManager) popup.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = w.getDefaultDisplay();
		int screenWidth = display.getWidth();

		if (anchor.left + getResources().getDimensionPixelOffset(R.dimen.app_drawer_popup_width) > screenWidth) {
			offset[0] = anchorView.getWidth() - popup.getMeasuredWidth();
		} else {
			offset[0] = 0;
		}
		offset[1] = 0;
	}

	public void refreshAppsPager() {
		// Guards calls from callbacks or threads that arrive after the fragment has detached.
		if (!isAdded())
			return;
		if (!nameResolved && iconMeta != null && !TextUtils.isEmpty(iconMeta.componentName)) {
			// Show the apps that handle the icon's action first
			loadActivitiesForAction(iconMeta.componentName);
		}
		final ArrayList<ArrayList<AppEntry>> apps = new ArrayList<ArrayList<AppEntry>>();
		// Pages hold 16 apps each: 35 apps give 2 full pages plus 1, so 3 pages of 16, 16 and 3.
		int pageCount = displayedApps.size() / 16 + (displayedApps.size() % 16 > 0 ? 1 : 0);
		for (int i=0;i<pageCount;i++) {
			ArrayList<AppEntry> page = new ArrayList<AppEntry>();
			for (int j=0;j<16;j++) {
				if (i*16+j < displayedApps.size())
					page.add(displayedApps.get(i*16+j));
			}
			apps.add(page);
		}

		// A new adapter and new listeners are built on every call, and selectedApps is shared so
		// selections stay across refreshes.
		appsAdapter = new IconPagerAdapter(getActivity(), inflater, apps, 4, selectedApps, new AppSelectListener(this), savedState);
		appsPager.setAdapter(appsAdapter);
		appsPager.setOnTouchListener(new TouchInterceptListener(this));
		appsAdapter.notifyDataSetChanged();
		appsIndicator.setViewPager(appsPager);
		appsIndicator.setOnPageChangeListener(new PageChangeListener(this, apps));
		// The spinner hides once at least one page exists.
		if (appsAdapter.getCount() > 0)
			progressBar.setVisibility(View.GONE);
	}

	/**
	 * Case-insensitive substring match on titles over allApps; "cam" keeps Camera. An empty
	 * allApps leaves the display as it is.
	 */
	void filterAppsByKeyword(String key) {
		if (!(allApps == null || allApps.isEmpty())) {
			List<AppEntry> keywordList = new ArrayList<AppEntry>();
			String keyword = key;
			for (AppEntry a : allApps) {
				CharSequence title = a.getTitle();
				if (title != null && title.toString().toLowerCase()
						.contains(keyword.toLowerCase())) {
					keywordList.add(a);
				}
			}
			displayedApps.clear();
			displayedApps.addAll(keywordList);
			refreshAppsPager();
		}
	}

	/**
	 * Returns the launcher row with that _id, or null when there is no row or ItemInfo fails to
	 * build; column lookup throws if a column is missing, and the cursor is closed in every case.
	 */
	private ItemInfo queryShortcutInfo(int id, Context context) {
		ContentResolver cr = context.getContentResolver();
		ItemInfo info = null;
		Cursor cursor = null;
		try {
			cursor = cr.query(LauncherContract.contentUri, null, "_id=?", new String[] { "" + id },
					null);
			final int cellXIndex = cursor.getColumnIndexOrThrow("cellX");
			final int cellYIndex = cursor.getColumnIndexOrThrow("cellY");
			final int containerIndex = cursor.getColumnIndexOrThrow("container");
			final int screenIndex = cursor.getColumnIndexOrThrow("screen");
			final int spanXIndex = cursor.getColumnIndexOrThrow("spanX");
			final int spanYIndex = cursor.getColumnIndexOrThrow("spanY");

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				try {
					info = new ItemInfo(cursor);
					info.cellX = cursor.getInt(cellXIndex);
					info.cellY = cursor.getInt(cellYIndex);
					info.container = cursor.getInt(containerIndex);
					info.screen = cursor.getInt(screenIndex);
					info.spanX = cursor.getInt(spanXIndex);
					info.spanY = cursor.getInt(spanYIndex);
				} catch (Exception e) {
					DebugLog.logError(TAG, "", e);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return info;
	}

	/**
	 * A creator picked in the list comes back through ShortcutCreatorCallback.
	 */
	private void showActivityPicker(List<ResolveInfo> activities, float pivotX, float pivotY) {
		DialogFragment dialogFragment = new ShortcutListDialog(getActivity(), activities, pivotX, pivotY, new ShortcutCreatorCallback(this));
		dialogFragment.show(getActivity().getFragmentManager(), "dialog");
	}

	/**
	 * Rewrites launcher row shortcutId with a new intent, title and itemType; with the app tab
	 * visible and an app selected, the selected app replaces the passed intent, keeping the passed
	 * icon only when the app has none.
	 */
	void saveShortcut(Intent intent, int type) {
		ContentValues values = new ContentValues();
		ContentResolver cr = getActivity().getContentResolver();
		Uri uri = LauncherContract.getItemUri(shortcutId, false);
		
		Bitmap icon = intent == null ? null : (Bitmap) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		String title = intent == null ? "" : intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		if (selectAppLayout.getVisibility() == View.VISIBLE && selectedApp != null) {
			selectedApp.setComponentFlags(selectedApp.getComponent(), Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			intent = selectedApp.getIntent();
			icon = selectedApp.getIcon() == null ? icon : selectedApp.getIcon();
			title = selectedApp.getTitle().toString();
		}
		if (intent != null) {
			final int launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
			intent.addFlags(launchFlags);
			try {
				// Drops the marker extra when it holds the shown marker value, before the intent
				// is stored.
				if (intent.hasExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME") && intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME").equals("cocoppa_icon"))
					intent.removeExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
			} catch (Exception e) {
				e.printStackTrace();
			}
			values.put("intent", intent.toUri(0));
			values.put("itemType", type);
			values.put("title", title);
		}
		cr.update(uri, values, null, null);

		// The flag asks the workspace to reload so the edited row shows.
		SharedPreferences.Editor e = ThemerPrefs.getPrefs().edit();
		e.putBoolean("drawer_reload_workspace", true);
		e.commit();
		
		dismiss();
		// With the popup turned off the host is assumed to be Launcher and is refreshed directly.
		if (ThemerPrefs.isIconUpdatePopupAllowed())
			new ShortcutFinishDialog(this, icon).show(getActivity().getFragmentManager(), "dialog");
		else
			((Launcher)getActivity()).onResume();
	}

	/**
	 * Stores the shortcut intent URI in the packageName field and its label in activityName; an
	 * empty componentName becomes ccpl_action__ plus the theme id, for example ccpl_action__42.
	 */
	void saveIconAction(Intent intent, String activityName, String themeId) {
		iconMeta.packageName = intent.toUri(0);
		iconMeta.activityName = activityName;
		if (TextUtils.isEmpty(iconMeta.componentName))
			iconMeta.componentName = "ccpl_action__" + themeId;
		
		dismiss();
		BackupManager.applyOneIcon(getActivity(), themeId, iconMeta);
		showSetupComplete((Bitmap) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
	}

	/**
	 * Chooses a category image for a shortcut intent; this adds the launcher category to the
	 * intent given, then checks the first activity that resolves.
	 */
	private int getDefaultIconRes(Intent intent) {
		String[][] packageMappings = IntentUtil.getMessengerApps();

		Intent geoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"));
		boolean isMessageApp = false;
		boolean isMapApp = false;
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> messageActivities = getActivity().getPackageManager().queryIntentActivities(geoIntent, 0);
		List<ResolveInfo> mAppInfoList = getActivity().getPackageManager().queryIntentActivities(intent, 0);
		if (mAppInfoList != null && mAppInfoList.size()>0) {
			ResolveInfo appInfo = mAppInfoList.get(0);
			if (appInfo != null && appInfo.activityInfo != null) {
				// The message flag is set when the resolved package or this dialog's packageName
				// equals column 1 of a messenger mapping.
				for (int i=0;i<packageMappings.length;i++) {
					if (appInfo.activityInfo.packageName.equals(packageMappings[i][1])) {
						isMessageApp = true;
						break;
					}
					if (packageName.equals(packageMappings[i][1])) {
						isMessageApp = true;
						break;
					}
				}
				// The map flag is set when either package equals the parentActivityName of an
				// activity that handles geo:.
				for (int i=0;i<messageActivities.size();i++) {
					if (appInfo.activityInfo.packageName.equals(messageActivities.get(i).activityInfo.parentActivityName)) {
						isMapApp = true;
						break;
					} 
					if (packageName.equals(messageActivities.get(i).activityInfo.parentActivityName)){
						isMapApp = true;
						break;
					}
				}
			}
		}

		// Intents without data fall back to the flags alone; with data, contacts, tel:, mailto:,
		// message, http(s), map and generic are tried in that order, so tel:123 gives the tel
		// image.
		if (intent.getData() == null) {
			return isMessageApp ? R.drawable.menu_message_white
					: isMapApp ? R.drawable.menu_map_white : R.drawable.menu_shortcut_white;
		}
		if (intent.getData().toString().contains("contacts")) {
			return R.drawable.menu_contact_white;
		} else if (intent.getData().toString().contains("tel:")) {
			return R.drawable.menu_tel_white;
		} else if (intent.getData().toString().contains("mailto:")) {
			return R.drawable.menu_mail_white;
		} else if (isMessageApp) {
			return R.drawable.menu_message_white;
		} else if (intent.getData().toString().contains("http://") || intent.getData().toString().contains("https://")) {
			return R.drawable.menu_bookmark_white;
		} else if (isMapApp) {
			return R.drawable.menu_map_white;
		}
		return R.drawable.menu_shortcut_white;
	}

	/**
	 * Only types 1 and 5 send an analytics event before the completion dialog.
	 */
	private void showSetupComplete(final Bitmap iconBitmap) {
		if (dialogType == 1)
			AnalyticsTracker.trackEvent(getActivity(), "設置完了", "ストア経由アイコン", trackingLabel);
		else if (dialogType == 5)
			AnalyticsTracker.trackEvent(getActivity(), "設置完了", "CocoPPaアイコン", trackingLabel);
		new SetupCompleteDialog(this, iconBitmap).show(getActivity().getFragmentManager(), "dialog");
	}

	/**
	 * Writes the same intent under every non-empty action key and skips empty ones.
	 */
	private void saveComponentActions(Intent intent, ArrayList<String> actions) {
		if (actions == null || actions.size() == 0)
			return;
		
		for (String action : actions) {
			if (TextUtils.isEmpty(action))
				continue;
			
			ThemerPrefs.putIntentUri(action, intent);
			DebugLog.log(TAG, "-------save component data[action:" + action + "] "+ThemerPrefs.getPrefString(action));
		}
	}

	/**
	 * Reuses cachedApps when present; otherwise queries the apps that handle the action and moves
	 * them to the front, so [A, B, C] with handler C becomes [C, A, B].
	 */
	private void loadActivitiesForAction(String action) {
		if (cachedApps != null && cachedApps.size() > 0) {
			displayedApps.clear();
			displayedApps.addAll(cachedApps);
		} else {
			ArrayList<AppEntry> nonMatches = new ArrayList<AppEntry>();
			nonMatches.addAll(displayedApps);
			
			ArrayList<AppEntry> matchedApps = new ArrayList<AppEntry>();
			List<ResolveInfo> resolveInfos = IntentUtil.queryAppsForAction(getActivity(), action);
			if (resolveInfos != null && resolveInfos.size() != 0) {
				for (ResolveInfo resolveInfo : resolveInfos) {
					AppEntry app = new AppEntry();
					app.intent = IntentUtil.buildLaunchIntent(resolveInfo.activityInfo);
					app.setComponentFlags(app.intent.getComponent(), Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					app.icon = IntentUtil.loadIconForComponent(getActivity(), resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
					app.title = resolveInfo.loadLabel(getActivity().getPackageManager());
					app.componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
					DebugLog.log("", "-----------appsist title:"+app.title);
					matchedApps.add(app);
					int position = 0;
					for (AppEntry each : nonMatches) {
						// Removes the first entry with the same key and title; break leaves the
						// for-each right after the removal, so the iterator is not advanced on the
						// changed list.
						if (each.getKey().equals(app.getKey()) && each.getTitle().equals(app.getTitle())) {
							nonMatches.remove(position);
							break;
						}
						position++;
					}
				}
				
				// Only when some displayed apps did not match is the new order applied and cached;
				// otherwise displayedApps stays as it was and the next call queries again.
				if (nonMatches.size() > 0) {
					displayedApps.clear();
					displayedApps.addAll(matchedApps);
					displayedApps.addAll(nonMatches);
					cachedApps.clear();
					cachedApps.addAll(displayedApps);
				}
			} 

		}
	}

	/**
	 * Starts the browser's shortcut creator for request 1988 if it is installed and resolves, and
	 * shows BookmarkDialog in any other case.
	 */
	private void startChromeShortcut() {
		if (IntentUtil.isPackageInstalled(getActivity(), "com.android.chrome")) {
			ResolveInfo info = IntentUtil.resolveActivityInfo(getActivity(), "com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
			if (info != null) {
				// Set before launching so onPause keeps a type 0 dialog open while the creator is
				// in front.
				awaitingShortcutResult = true;
				Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
				intent.setClassName("com.android.chrome",
						"com.google.android.apps.chrome.ShortcutActivity");
				startActivityForResult(intent, 1988);
			} else {
				new BookmarkDialog(this).show(getActivity().getFragmentManager(), "dialog");
			}
		} else {
			new BookmarkDialog(this).show(getActivity().getFragmentManager(), "dialog");
		}
	}

	/**
	 * Receives the contact, tel and mail picker results started from onClick.
	 */
	public ShortcutIntentListener actionListener = new ShortcutIntentHandler(this);

	/**
	 * Comparator that setSortMode installs for mode 2.
	 */
	public Comparator<AppEntry> recentlyUsedComparator = new AppUsageComparator(this);

	/**
	 * One handler per instance, created together with the fragment's fields.
	 */
	final Handler uiHandler = new UpdateHandler(this);
}
