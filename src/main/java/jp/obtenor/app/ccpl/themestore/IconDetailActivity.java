/*
 * Shows the store details for one icon, whose id arrives in the "key_icon_id" extra, and lets the
 * user buy it or apply it. onCreate requests the details through StoreApi with a load callback.
 * isDialogShowing then builds the title, the buy or use button and the related theme and icon
 * sections from the iconDetail field. applyIcon requests the download and reads the theme's cached
 * config.json to find the matching AppIcon. It then either shows a confirm dialog or starts
 * IconLinkActivity with request code 198, whose OK result onActivityResult turns into a
 * before/after result dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta.AppIcon;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.menu.iconmenu.IconLinkActivity;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.IconDetail;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.StoreData;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.view.IconView;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.store.UnlockManager;

public class IconDetailActivity extends StoreDetailActivity {
	/**
	 * Read without a null check by isDialogShowing, startDownload, applyIcon, getIconPath,
	 * finishWithTheme and onActivityResult, so those may run only once it holds loaded details.
	 */
	IconDetail iconDetail;

	StartStopListener themeCallback = new PurchaseItemCallback(this);

	final Runnable refreshRunnable = new IconDetailUpdater(this);

	/**
	 * The id goes under "key_icon_id", the same key onCreate reads back.
	 */
	public static Intent createIntent(Activity parentActivity, long iconId) {
		Intent intent = new Intent(parentActivity, IconDetailActivity.class);
		intent.putExtra("key_icon_id", iconId);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_icon_detail);
		itemType = "icon";
		adLayout = (LinearLayout) findViewById(R.id.layout_ad);// ad

		// A missing extra yields id 0, which is still sent to the detail request.
		applyWallpaper(getIntent().getLongExtra("key_icon_id", 0));
		AnalyticsTracker.trackScreen(IconDetailActivity.this, "ストア_アイコン詳細");
		detailCallback = new IconDetailCallback(this);
	}

	@Override
	protected void isDialogShowing() {
		super.isDialogShowing();
		bindStyles(iconDetail.styles);

		String useApp = getString(R.string.app_name_genelic);
		// Every matching type overwrites useApp, so the last match in AppItemType order wins. With
		// no match the generic app name stays.
		for (AppItemType type : AppItemType.values()) {
			if (iconDetail.componentName.equals(type.componentName)) {
				useApp = type.getLabel(getResources());
			}
		}
		// A non-empty enforcedTitle always goes into the title. Otherwise a component name
		// containing "generic" leaves out the app label, e.g. "Title Icon" instead of "Title Mail
		// Icon".
		if (!TextUtils.isEmpty(iconDetail.enforcedTitle)) {

			setActionBarTitle(iconDetail.title + " " + iconDetail.enforcedTitle + " " + getString(R.string.store_icon));
		} else {
			if (iconDetail.componentName.contains("generic"))
				setActionBarTitle(iconDetail.title + " " + getString(R.string.store_icon));
			else
				setActionBarTitle(iconDetail.title + " " + useApp + " " + getString(R.string.store_icon));
		}
		updatePremiumRibbon(isPurchased, hasFlag, iconDetail.discount, iconDetail.newLabel);

		IconView iconLayout = (IconView) findViewById(R.id.image_icon);
		iconLayout.setImageClickable(false);
		iconLayout.loadImage(iconDetail.image);
		// Buttonの設定
		Button okButton = (Button) findViewById(R.id.btn_use_icon);
		// Premium and not yet purchased gives the buy text, pink background and white text. Free
		// or purchased gives the use text, blue background and grey text.
		if (isPremium && !isPurchased) {
			// ピンクボタン
			setBuyButtonText(okButton, priceText, iconDetail.discount, hasFlag);
		} else {
			// ブルーボタン
			okButton.setText(R.string.icon_use_this);
		}
		// ピンク色
		int color = isPremium && !isPurchased ? R.drawable.btn_pink_selector : R.drawable.btn_blue_selector;
		okButton.setBackgroundResource(color);
		color = isPremium && !isPurchased ? R.color.white : R.color.menu_text_grey_light;
		okButton.setTextColor(getResources().getColor(color));
		okButton.setOnClickListener(new UseIconClickListener(this));
		// A premium item without storeData stays disabled, since startDownload reads
		// iconDetail.storeData.price.
		okButton.setEnabled((iconDetail.storeData != null) || !isPremium);

		LinearLayout parent = (LinearLayout) findViewById(R.id.layout_main);
		// 同じテーマアイコンパックを使おう!
		if (iconDetail.themeIcons != null) {
			// Not purchased and no flag gives the price, plus a discount line when discount > 0.
			// Not purchased with the flag gives the unlock text. Free or purchased gives the use
			// text.
			final String buyLabel;
			if (isPremium && !isPurchased) {
				if (!hasFlag) {
					String str = getString(R.string.theme_buy, priceText);
					if (iconDetail.discount > 0) {
						str += "\n";
						str += getString(R.string.store_discount_value, iconDetail.discount);
						buyLabel = str;
					} else {
						buyLabel = getString(R.string.theme_buy, priceText);
					}
				} else {
					buyLabel = getString(R.string.unlock_this_theme);
				}
			} else {
				buyLabel = getString(R.string.theme_icon_use);
			}
			LinearLayout layout = createThemeLayout("icon", getString(R.string.icon_same_theme),
					R.color.store_bg_gray_light, R.drawable.icon_pink, iconDetail.themeIcons, false, buyLabel, null,
					new UseIconPackClickListener(this),
					(iconDetail.storeData != null) || !isPremium);
			// Inserting at childCount - 2 keeps the last two children of layout_main at the
			// bottom, so the sections stack above them in the order they are added.
			parent.addView(layout, parent.getChildCount() - 2);
			contentView = layout.findViewById(R.id.grid_bg);
		}
		onRibbonUpdate(false, 0);
		// このテーマを使おう！
		List<Material> list = buildMaterials(iconDetail.themeId, iconDetail.themeImage, iconDetail.secondThemeImage,
				iconDetail.productId, iconDetail.newLabel);
		LinearLayout layout = createThemeLayout("theme", getString(R.string.icon_this_theme),
				R.color.store_bg_gray_dark, R.drawable.theme_pink, list, false, null, null, null, iconDetail.discount);
		parent.addView(layout, parent.getChildCount() - 2);

		// スタイルアイコンを見よう！を生成
		if (iconDetail.sameStyleIcons != null && iconDetail.sameStyleIcons.size() > 0) {
			layout = createThemeLayout("icon", getString(R.string.icon_same_style), R.color.store_bg_gray_light,
					R.drawable.style_pink, iconDetail.sameStyleIcons, true, null, new StyleStoreClickListener(this),
					null);
			parent.addView(layout, parent.getChildCount() - 2);
		}
		// 同じアプリのアイコンを見よう！
		if (iconDetail.sameAppIcons != null && iconDetail.sameAppIcons.size() > 0) {
			layout = createThemeLayout("icon", getString(R.string.icon_same_app), R.color.store_bg_gray_light,
					R.drawable.app_pink, iconDetail.sameAppIcons, true, null, new AppStoreClickListener(this), null);
			parent.addView(layout, parent.getChildCount() - 2);
		}
		// The scroll view is revealed only after every section has been inserted.
		findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
		AdLoader.showAd(IconDetailActivity.this, adLayout, adSlot);// show
	}

	/**
	 * Iconを読み込んで表示
	 */
	private void applyWallpaper(long iconId) {
		StoreApi.getInstance().requestIconDetail(this, iconId, new IconDetailLoadCallback(this));
	}

	/**
	 * Relies on storeData being non-null, which the button enable rule in isDialogShowing ensures
	 * for premium items.
	 */
	final void startDownload() {
		showBuyThemeDialog(iconDetail.themeId, iconDetail.themeImage, iconDetail.secondThemeImage,
				iconDetail.storeData.price, iconDetail.discount, hasFlag, campaign, new UnlockFlowListener(this));
	}

	/**
	 * Builds <theme cache>/<themeId>/assets/icons/<asset> from the first config entry whose
	 * componentName matches. With no match the asset stays "" and the path ends at the icons
	 * directory. An IOException before the path is built returns null.
	 */
	private String getIconPath(String componentName) {

		// 現在使用中のアプリアイコンの取得
		ThemeConfigMeta configMeta = null;
		String iconPath = null;
		// テーマコンフィグファイルの取得
		File extTheme = null;
		String assets = "";
		File configFile = new File(StoragePaths.getThemeCacheDir() + "/" + iconDetail.themeId + "/config.json");
		try {
			extTheme = configFile;
			if (extTheme.exists()) {
				FileReader reader = new FileReader(extTheme);
				configMeta = new Gson().fromJson(reader, ThemeConfigMeta.class);
				reader.close();
			}

			for (int i = 0; i < configMeta.icons.size(); i++) {
				if (componentName.equals(configMeta.icons.get(i).componentName)) {
					assets = configMeta.icons.get(i).asset;
					break;
				}
			}

			iconPath = StoragePaths.getThemeCacheDir() + "/" + iconDetail.themeId + "/assets/icons/" + assets;

		} catch (FileNotFoundException e) {
			DebugLog.logError("CCPL", "", e);
		} catch (IOException e) {
			DebugLog.logError("CCPL", "", e);
		}

		return iconPath;
	}

	/**
	 * The icon lookup reads whatever config.json is already in the theme cache. If no entry
	 * matches the component, nothing more happens here.
	 */
	final void applyIcon() {
		// ダウンロード
		StoreApi.getInstance().requestDownload(IconDetailActivity.this, iconDetail.themeId, iconDetail.storeData,
				iconDetail.id, "icon", new IconDownloadCallback(this));
		ThemeConfigMeta.AppIcon appIcon = findAppIcon(iconDetail.themeId, iconDetail.componentName);
		if (appIcon != null) {
			// Enforceable icons go through the confirm dialog. Others start IconLinkActivity with
			// request code 198, which onActivityResult checks.
			if (appIcon.isEnforceable()) {
				showIconChoiceDialog(appIcon);
			} else {
				// 元の値を取得
				String url = ThemerPrefs.getPrefString(appIcon.componentName);
				if (!TextUtils.isEmpty(url)) {
					try {
						Intent app = Intent.parseUri(url, 0);
						ComponentName cn = app.getComponent();
						startActivityForResult(
								IconLinkActivity.createThemedIconIntent(this, appIcon, iconDetail.themeId,
										cn.getPackageName(), cn.getClassName()),
								198);
						// Returning here stops the fallback launch below from starting a second
						// activity.
						return;
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				}
				startActivityForResult(
						IconLinkActivity.createThemedIconIntent(this, appIcon, iconDetail.themeId, "", ""),
						198);
			}
		}
	}

	/**
	 * Returns null when config.json is absent, unreadable or has no entry with this componentName.
	 * Only the first match is returned.
	 */
	private AppIcon findAppIcon(long themeId, String componentName) {
		ThemeConfigMeta configMeta = null;
		File configFile = new File(StoragePaths.getThemeCacheDir() + "/" + themeId + "/config.json");
		try {
			if (configFile.exists()) {
				FileReader reader = new FileReader(configFile);
				configMeta = new Gson().fromJson(reader, ThemeConfigMeta.class);
				reader.close();
			}
		} catch (FileNotFoundException e) {
			DebugLog.logError("CCPL", "", e);
		} catch (IOException e) {
			DebugLog.logError("CCPL", "", e);
		}
		if (configMeta == null) {
			return null;
		}
		for (AppIcon icon : configMeta.icons) {
			if (componentName.equals(icon.componentName)) {
				return icon;
			}
		}
		return null;
	}

	public void dismissDialog() {
		ReviewPromptDialog prompt = new ReviewPromptDialog(this);
		prompt.show(getFragmentManager(), "dialog");
	}

	/**
	 * The result is RESULT_CANCELED yet carries key_is_completed_dl = true. The placeholder
	 * ThemeDetail carries only the icon's title.
	 */
	protected void finishWithTheme(long themeId, StoreData storeData, int discount) {
		// テーマに飛ばす
		setResult(RESULT_CANCELED, new Intent().putExtra("key_is_completed_dl", true));
		ThemeDetail dummyTheme = new ThemeDetail();
		dummyTheme.title = iconDetail.title;
		// The unlock flag is true only when the campaign is unlockable and this theme is already
		// unlocked.
		openThemeDetailUnlock(dummyTheme, themeId, storeData, discount,
				UnlockManager.isUnlockable(iconDetail.campaign) && UnlockManager.isThemeUnlocked(iconDetail.themeId));

	}

	/**
	 * アイコン確認ダイアログを表示
	 */
	private void showIconChoiceDialog(AppIcon appIcon) {
		// unflattenFromString gives null for a malformed enforcedData string, which sends the code
		// to the drawable fallbacks.
		ComponentName enforce = ComponentName.unflattenFromString(appIcon.enforcedData);
		Bitmap before = BitmapFactory.decodeFile(getIconPath(appIcon.componentName));
		Bitmap after;

		// The "after" image is the enforced component's own icon when its package is installed.
		// Otherwise it is the browser drawable for enforcedType "web", or the apps drawable for
		// any other type.
		if (enforce != null && IntentUtil.isPackageInstalled(this, enforce.getPackageName())) {
			after = IntentUtil.loadIconForComponent(this, enforce.getPackageName(),enforce.getClassName());
		} else {
			if (appIcon.enforcedType.equals("web")) {
				after = BitmapFactory.decodeResource(getResources(), R.drawable.ccpl_app_browser);
			} else {
				after = BitmapFactory.decodeResource(getResources(), R.drawable.menu_apps_white);
			}
		}
		IconConfirmDialog dialog = new IconConfirmDialog(this, before, after, appIcon);
		dialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugLog.log("requestcode", String.valueOf(resultCode));
		// Only an OK result for request 198 is handled. Analytics failures are swallowed so the
		// result dialog still appears.
		if (resultCode == RESULT_OK) {
			if (requestCode == 198) {
				try {
					AnalyticsTracker.trackEvent(IconDetailActivity.this, "設置完了", "ストア経由アイコン",
							String.valueOf(iconDetail.id));
				} catch (Exception e) {
					// ignore
				}
				Bundle bundle = data.getExtras();
				// The extras hold the new icon under key_icon_bitmap and the previous one under
				// key_before_bitmap.
				showIconResultDialog((Bitmap) bundle.get("key_icon_bitmap"), (Bitmap) bundle.get("key_before_bitmap"));
			}
		}
	}

	private void showIconResultDialog(Bitmap bitmapAfter, Bitmap bitmapBefore) {
		// The dialog constructor takes the before bitmap first, the reverse of this method's
		// parameter order.
		IconDetailShortcutFinishDialog dialog = new IconDetailShortcutFinishDialog(this, bitmapBefore, bitmapAfter);
		dialog.show(getFragmentManager(), "dialog");
	}
}
