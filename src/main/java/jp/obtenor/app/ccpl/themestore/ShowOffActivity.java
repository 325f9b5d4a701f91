/*
 * Lets the user share a theme image, or their own saved home-screen screenshots, to another app,
 * and can run as a step that unlocks a theme. The static launchers make sure the theme image is
 * cached on disk before the screen opens, downloading it on a background thread when needed.
 * onCreate chooses theme mode or screenshot mode from the intent extras and fills the preview
 * strip, and onResume builds the pages of share targets. prepareShare settles the shared fields
 * imagePath, shareUrl and themeImageUrl from a fallback, a cache or an upload, and shareTo then
 * reads them to build an intent for the chosen app. When launched with the unlock flag, returning
 * from the share reports the theme id back to the caller and closes the screen.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.AppLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.search.SearchPagerAdapter;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.view.LoadingDialog;

public class ShowOffActivity extends BaseActivity {
    /**
     * Built in onCreate and fed every lifecycle call and activity result below, so each of those
     * callbacks assumes onCreate has already run.
     */
    UiLifecycleHelper facebookHelper;
    /**
     * Made at field initialisation so it exists before onCreate hands it to the helper.
     */
    private Session.StatusCallback sessionCallback = new FacebookSessionCallback(this);
    private ViewPager viewPager;
    private LinearLayout sharableAppsLayout;
    private LinearLayout unlockableAppsLayout;

    /**
     * Holds the number of every entry listed in the thumbs directory, not only the screenshot
     * files that end up in the preview.
     */
    private int shareImageCount;
    /**
     * Each row is label, package and activity class name. setupShareApps fills the third column,
     * and it stays empty when that package has no text/plain send target. setupShareButtons reads
     * rows 0, 1 and 2 by index, so the row order must stay as it is.
     */
    String[][] defaultShareApps = new String[][]{
        {"Facebook", "com.facebook.katana", ""},
        {"Twitter", "com.twitter.android", ""},
        {"Google+", "com.google.android.apps.plus", ""}
    };

    /**
     * Store link used by default. It is replaced by the intent extra in theme mode and by the
     * cached or uploaded value in prepareShare, and shareTo reads it at share time.
     */
    String shareUrl = "https://play.google.com/store/apps/details?id=jp.obtenor.app.ccpl";
    /**
     * Local file sent as EXTRA_STREAM. In screenshot mode it starts as the first preview image,
     * and otherwise it falls back to default.jpg under the theme thumbs folder.
     */
    String imagePath;
    String themeTitle;
    String themeImageUrl;
    long themeId;

    /**
     * Maps an image path to {share URL, image URL}, read by prepareShare. It is created only in
     * the non-theme branch of onCreate.
     */
    HashMap<String, String[]> shareInfoCache;

    /**
     * True only when the intent carries a theme title. It picks the tracking label and the message
     * text in shareTo.
     */
    boolean fromTheme;
    /**
     * Read from the intent. When true, onResume also sets up the unlock share buttons, and the
     * caller is waiting for a result under UNLOCK_REQ_CODE.
     */
    private boolean unlockFlag;

    private TextView titleView;

    LinearLayout previewLayout;

    private static final int UNLOCK_REQ_CODE = 1987;

    /**
     * The order here sets the order of the pinned targets at the front of the share pager; any
     * installed target not listed is placed after them.
     */
    private static String[][] SHARE_APPS = new String[][]{
        {"Facebook", "com.facebook.katana"},
        {"Twitter", "com.twitter.android"},
        {"Google+", "com.google.android.apps.plus"},
        {"Gmail", "com.google.android.gm"},
        {"Yahoo Mail", "com.yahoo.mobile.client.android.mail"},
        {"Facebook Messenger", "com.facebook.orca"},
        {"Hangouts", "com.google.android.talk"},
        {"WhatsApp", "com.whatsapp"},
        {"Pnterest", "com.pinterest"},
    };

    public static void start(Activity activity, ThemeDetail theme) {
        startWithUnlockFlag(activity, theme, false);
    }

    /**
     * Three paths. A null theme opens screenshot mode with no extras. A cached file opens theme
     * mode directly. Otherwise the image is downloaded first. For example, theme id 42 maps to
     * thumbs/theme/42.jpg.
     */
    public static void startWithUnlockFlag(Activity activity, ThemeDetail theme, boolean unlockFlg) {
        if (theme == null) {
            Intent start = new Intent(activity, ShowOffActivity.class);
            activity.startActivity(start);
        } else {
            long themeId = theme.id;
            String imageUrl = theme.image;
            File themeCacheFile = new File(StoragePaths.getThumbsDir() + "/theme/" + themeId + ".jpg");

            // A file of 5 bytes or less counts as not cached, so an empty or truncated file is
            // downloaded again.
            if (themeCacheFile.exists() && themeCacheFile.length() > 5) {
                Intent start = new Intent(activity, ShowOffActivity.class)
                    .putExtra("key_theme_image_path", themeCacheFile.getAbsolutePath())
                    .putExtra("key_theme_title", theme.title)
                    .putExtra("key_theme_image_url", theme.image)
                    .putExtra("key_theme_id", themeId)
                    .putExtra("key_share_url", theme.shareUrl)
                    .putExtra("key_unlock_flg", unlockFlg);
                // Only an unlock launch asks for a result, which is how the caller later receives
                // key_unlock and the theme id.
                if (unlockFlg) {
                    activity.startActivityForResult(start, UNLOCK_REQ_CODE);
                } else {
                    activity.startActivity(start);
                }
            } else {
                // With no cache and no image URL, nothing is launched and no dialog is shown.
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    LoadingDialog loading = new LoadingDialog(activity, activity.getString(R.string.loading));
                    loading.show();
                    // mkdir makes only one level, so the thumbs folder is created before its theme
                    // subfolder, or the second call would fail.
                    File themeDir = new File(StoragePaths.getThumbsDir());
                    if (!themeDir.exists()) {
                        themeDir.mkdir();
                    }
                    themeDir = new File(StoragePaths.getThumbsDir() + "/theme/");
                    if (!themeDir.exists()) {
                        themeDir.mkdir();
                    }
                    // The download runs off the main thread. ThemeImageSaveTask receives the same
                    // theme and unlock flag to continue the launch, and the dialog to close.
                    new Thread(new ThemeImageSaveTask(imageUrl, themeCacheFile, activity, theme, unlockFlg, loading)).start();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_off);
        setActionBarTitle(getString(R.string.show_off));
        facebookHelper = new UiLifecycleHelper(this, sessionCallback);
        facebookHelper.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R.id.tv_show_off_title);
        previewLayout = (LinearLayout) findViewById(R.id.layout_preview);
        // The title extra is the theme-mode signal; a launch with a null theme sends no extras and
        // lands in the else branch.
        if (getIntent().hasExtra("key_theme_title")) {
            Intent i = getIntent();
            imagePath = i.getStringExtra("key_theme_image_path");
            themeTitle = i.getStringExtra("key_theme_title");
            themeImageUrl = i.getStringExtra("key_theme_image_url");
            // Falls back to -1 if the extra is missing; this id is what the unlock result returns.
            themeId = i.getLongExtra("key_theme_id", -1);
            shareUrl = i.getStringExtra("key_share_url");
            fromTheme = true;
            unlockFlag = i.getBooleanExtra("key_unlock_flg", false);
            titleView.setText(getString(R.string.show_off_title_theme));
            // Type 2 loads from the remote URL and is left unclickable, so the single theme
            // preview cannot be switched.
            FrameLayout view = createImageView(themeImageUrl, 2);
            previewLayout.addView(view);
            // Centres the lone theme preview inside its parent.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.CENTER;
            previewLayout.setLayoutParams(p);
        } else {
            shareInfoCache = new HashMap<String, String[]>();
            File thumbsDir = new File(StoragePaths.getThumbsDir());
            // not theme
            if (thumbsDir.exists() && thumbsDir.length() != 0) {
                // Sorting by name makes the preview order, and so the default selection, the
                // alphabetically first screenshot.
                String[] names = thumbsDir.list();
                Arrays.sort(names);

                shareImageCount = names.length;

                for (int i = 0; i < names.length; i++) {
                    String fileName = names[i];
                    // Keeps names with a suffix after the stem, such as share_my_screen_01.jpg,
                    // and skips a name with a dot right after it, such as share_my_screen.png.
                    if (fileName.contains("share_my_screen") && !fileName.contains("share_my_screen.")) {
                        File imgFile = new File(StoragePaths.getThumbsDir() + "/" + fileName);
                        if (imgFile.exists()) {
                            AppLog.log("CCPL", "-----add share image:" + imgFile.getAbsolutePath());
                            FrameLayout view = createImageView(imgFile.getAbsolutePath(), 1);
                            previewLayout.addView(view);
                            // The first image added becomes the share image, which matches the
                            // check mark shown on child 0 below.
                            if (TextUtils.isEmpty(imagePath)) {
                                imagePath = imgFile.getAbsolutePath();
                            }
                        }
                    }
                }

                // 1枚だけの場合は中央にする
                if (previewLayout.getChildCount() <= 1) {
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    p.gravity = Gravity.CENTER;
                    previewLayout.setLayoutParams(p);
                }

                // Leaves exactly one check mark visible, on the first preview, which is the image
                // imagePath points to.
                for (int i = 0; i < previewLayout.getChildCount(); i++) {
                    previewLayout.getChildAt(i).findViewById(R.id.check_view).setVisibility(View.INVISIBLE);
                }
                if (previewLayout.getChildCount() > 0) {
                    previewLayout.getChildAt(0).findViewById(R.id.check_view).setVisibility(View.VISIBLE);
                }
                titleView.setText(getString(R.string.show_off_title_your_hs));
            } else {
                // With no thumbs folder there is no preview, and sharing uses the store link and
                // the default theme image.
                shareUrl = "https://play.google.com/store/apps/details?id=jp.obtenor.app.ccpl";
                String path = StoragePaths.getThumbsDir() + "/theme/" + "default.jpg";
                File f = new File(path);
                if (!f.exists()) {
                }
                imagePath = path;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so share targets installed while the app was away appear on
        // return.
        setupShareApps();
        if (unlockFlag) {
            // Must run after setupShareApps, because it reads the class names that call writes
            // into defaultShareApps.
            setupShareButtons();
        }
        facebookHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        facebookHelper.onPause();
    }

    @Override
    public void onDestroy() {
        facebookHelper.onDestroy();
        // Screenshot files live only as long as this screen. When it really closes (not when it is
        // re-created, e.g. on a turn), every file whose name contains share_my_screen is removed.
        if (isFinishing()) {
            deleteShareImages();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Whatever resultCode comes back from the share, the caller gets RESULT_OK with the
        // unlocked theme id and this screen closes.
        case UNLOCK_REQ_CODE:
            Intent i = new Intent();
            i.putExtra("key_unlock", true);
            i.putExtra("key_unlocked_theme_id", themeId);
            setResult(Activity.RESULT_OK, i);
            finish();
            break;
        default:
        }
        // Forwarded for every request code, so results of Facebook share dialogs started from
        // shareTo reach the callback.
        facebookHelper.onActivityResult(requestCode, resultCode, data, new FacebookShareCallback(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebookHelper.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows no menu items while still returning true.
        menu.clear();
        return true;
    }

    private void setupShareApps() {
        // Any activity that accepts plain-text ACTION_SEND is a candidate target.
        Intent intent = new Intent(Intent.ACTION_SEND)
            .setType("text/plain");

        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        List<ResolveInfo> favoriteList = new ArrayList<ResolveInfo>();
        List<ResolveInfo> lastList = new ArrayList<ResolveInfo>();

        // The outer loop over SHARE_APPS puts pinned targets in table order. A package with
        // several matching activities adds each of them.
        for (String[] str : SHARE_APPS) {
            for (ResolveInfo info : matches) {
                if (str[1].equals(info.activityInfo.packageName)) {
                    favoriteList.add(info);
                }
            }
        }
        for (int i = 0; i < defaultShareApps.length; i++) {
            for (ResolveInfo info : matches) {
                if (defaultShareApps[i][1].equals(info.activityInfo.packageName)) {
                    // When a package has several matching activities, the last one found wins.
                    defaultShareApps[i][2] = info.activityInfo.name;
                }
            }
        }
        try {
            // Instagram is queried by explicit component. If it is absent, get(0) on the empty
            // list throws and the catch leaves it out.
            Intent instagramIntent = new Intent(Intent.ACTION_SEND)
                .setClassName("com.instagram.android", "com.instagram.android.activity.MainTabActivity");
            List<ResolveInfo> instaMatches = getPackageManager().queryIntentActivities(instagramIntent, 0);
            favoriteList.add(instaMatches.get(0));
        } catch (Exception e) {
        }

        boolean isFavorite = false;
        // The remaining targets are those not pinned by SHARE_APPS, minus three excluded packages.
        for (ResolveInfo info : matches) {
            isFavorite = false;
            for (String[] str : SHARE_APPS) {
                if (str[1].equals(info.activityInfo.packageName)) {
                    isFavorite = true;
                    break;
                }
            }
            if (!isFavorite
                && !info.activityInfo.packageName.equals("flipboard.app")
                && !info.activityInfo.packageName.equals("com.linkedin.android")
                && !info.activityInfo.packageName.equals("com.google.android.apps.docs")) {
                lastList.add(info);
            }
        }
        // Only the unpinned tail is sorted by label; the pinned head keeps table order.
        Collections.sort(lastList, new ResolveInfoLabelComparator(this));
        favoriteList.addAll(lastList);

        List<List<ResolveInfo>> pages = new ArrayList<List<ResolveInfo>>();
        int numberPerPage = 10;
        // Ceiling division: 23 targets give 2 + 1 = 3 pages of 10, 10 and 3, and 0 targets give no
        // pages.
        int pageNum = (favoriteList.size() / numberPerPage) + (favoriteList.size() % numberPerPage > 0 ? 1 : 0);
        for (int i = 0; i < pageNum; i++) {
            List<ResolveInfo> tmp = new ArrayList<ResolveInfo>();
            for (int j = 0; j < numberPerPage; j++) {
                // The bound check keeps the last page short instead of reading past the list.
                if (i * numberPerPage + j < favoriteList.size()) {
                    tmp.add(favoriteList.get(i * numberPerPage + j));
                }
            }
            pages.add(tmp);
        }

        viewPager = (ViewPager) findViewById(R.id.vp);
        SearchPagerAdapter adapter = new SearchPagerAdapter(this, (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), pages, 5, false, new ResolveInfoSelectCallback(this));
        viewPager.setAdapter(adapter);
        viewPager.setClipToPadding(false);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.pager_circle);
        indicator.setViewPager(viewPager);
    }

    /**
     * Picks the intent by substring of the package name, tested in this order. A package
     * containing facebook is handled only for katana or orca, so any other such package starts no
     * share.
     */
    void shareTo(ActivityInfo resolvedActivityInfo) {
        // Tracking
        if (fromTheme) {
            AnalyticsTracker.trackEvent(this, "テーマ詳細 -> シェア", String.valueOf(themeId), resolvedActivityInfo.packageName);
        } else {
            AnalyticsTracker.trackEvent(this, "メニュー -> シェア", "アプリ別", resolvedActivityInfo.packageName);
        }
        ((LauncherApplication) getApplication()).setBusy(true);

        List<String> sms = IntentUtil.getSmsPackages(this);
        String share_text = this.shareUrl;
        // Theme text plus the share URL. It is the body for every branch in theme mode.
        String shareTitle = getString(R.string.show_off_content_text_theme, themeTitle) + " " + share_text;
        if (resolvedActivityInfo.packageName.contains("facebook")) {
            if (resolvedActivityInfo.packageName.contains("katana")) {
                // The katana package is shared through the SDK dialog with link and picture rather
                // than an intent. trackPendingDialogCall lets its result arrive through
                // onActivityResult.
                FacebookDialog.ShareDialogBuilder dialog = new FacebookDialog.ShareDialogBuilder(this);
                String title = null;
                if (fromTheme) {
                    title = getString(R.string.show_off_content_text_theme, themeTitle);
                    dialog.setLink(share_text);
                    dialog.setPicture(themeImageUrl);
                } else {
                    title = getString(R.string.show_off_content_text_app);
                    dialog.setLink(this.shareUrl);
                    // prepareShare sets themeImageUrl to empty on fallback, so the picture is then
                    // left off.
                    if (!TextUtils.isEmpty(themeImageUrl)) {
                        dialog.setPicture(themeImageUrl);
                    }
                }
                FacebookDialog sdiag = dialog.setCaption(title)
                    .setApplicationName(getString(R.string.application_name))
                    .build();
                facebookHelper.trackPendingDialogCall(sdiag.present());
            } else if (resolvedActivityInfo.packageName.contains("orca")) {
                String content_text = shareTitle;
                if (!fromTheme) {
                    // In screenshot mode the body is the generic app text plus the current
                    // shareUrl.
                    content_text = getShareText("facebook");
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setClassName(resolvedActivityInfo.packageName, resolvedActivityInfo.name);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.show_off_content_title));
                shareIntent.putExtra(Intent.EXTRA_TEXT, content_text);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                startActivity(shareIntent);
            }
        } else if (resolvedActivityInfo.packageName.contains("twitter")) {
            String content_text = shareTitle;
            if (!fromTheme) {
                content_text = getShareText("twitter");
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setClassName(resolvedActivityInfo.packageName, resolvedActivityInfo.name);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.show_off_content_title));
            shareIntent.putExtra(Intent.EXTRA_TEXT, content_text);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            startActivity(shareIntent);
        } else if (resolvedActivityInfo.packageName.contains("com.google.android.gm")) {
            // Sends an HTML body. Inside this branch the local shareUrl holds anchor markup and
            // shadows the field, while color_theme_url and share_text both hold the field's value.
            String color_theme_url = this.shareUrl;
            String titleLink = "<a href='" + share_text + "'>" + themeTitle + "</a>";
            String shareUrl = "<a href='" + color_theme_url + "'>" + getString(R.string.app_name_ccpl) + "</a>";
            String content_text = "";
            if (fromTheme) {
                content_text = getString(R.string.show_off_content_text_theme, titleLink);
            } else {
                content_text = getString(R.string.show_off_content_text_app);
                // Replaces the app name inside the text with a link to it. For example, "Try NAME
                // now" becomes "Try <a href='url'>NAME</a> now".
                content_text = content_text.replace(getString(R.string.app_name_ccpl), shareUrl);
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setClassName(resolvedActivityInfo.packageName, resolvedActivityInfo.name);
            shareIntent.setType("text/html");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.show_off_content_title));
            shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content_text));
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            startActivity(shareIntent);
        } else if (resolvedActivityInfo.packageName.contains("com.google.android.apps.plus")) {
            String content_text = shareTitle;
            if (!fromTheme) {
                content_text = getShareText("googleplus");
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setClassName(resolvedActivityInfo.packageName, resolvedActivityInfo.name);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.show_off_content_title));
            shareIntent.putExtra(Intent.EXTRA_TEXT, content_text);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            startActivity(shareIntent);
        } else if (resolvedActivityInfo.packageName.contains("com.instagram.android")) {
            Intent share = new Intent();
            share.setClassName(resolvedActivityInfo.packageName, resolvedActivityInfo.name);
            share.setAction(Intent.ACTION_SEND);
            // Sends only the image, with no text or subject.
            share.setType("image/jpg");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            startActivity(share);
        } else if (sms.contains(resolvedActivityInfo.packageName)) {
            String content_text = shareTitle;
            if (!fromTheme) {
                content_text = getShareText(resolvedActivityInfo.packageName);
            } else {
                content_text = getString(R.string.show_off_content_text_theme, themeTitle) + " " + share_text;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setClassName(resolvedActivityInfo.packageName, resolvedActivityInfo.name);
            // SMS apps get the text as sms_body and no image stream.
            shareIntent.setType("vnd.android-dir/mms-sms");
            shareIntent.putExtra("sms_body", content_text);
            startActivity(shareIntent);
        } else {
            String content_text = shareTitle;
            if (!fromTheme) {
                content_text = getShareText(resolvedActivityInfo.packageName);
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setClassName(resolvedActivityInfo.packageName, resolvedActivityInfo.name);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.show_off_content_title));
            shareIntent.putExtra(Intent.EXTRA_TEXT, content_text);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            startActivity(shareIntent);
        }
    }

    /**
     * Builds the generic app text, a space, then shareUrl, so it must be called after prepareShare
     * has set that field.
     */
    final String getShareText(String pkgName) {
        String shareText = getString(R.string.show_off_content_text_app);
        shareText = shareText + " " + shareUrl;
        return shareText;
    }

    /**
     * Wraps one preview in an inflated frame with 4 dp margins. Type 1 decodes a local file on the
     * calling thread, and type 2 loads a URL through ImageLoader with a placeholder. Any other
     * type leaves the image empty.
     */
    private FrameLayout createImageView(String path, int type) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int margin = DensityUtils2.dpToPx(getResources(), 4);
        params.setMargins(margin, margin, margin, margin);
        params.gravity = Gravity.CENTER;

        FrameLayout frame = (FrameLayout) getLayoutInflater().inflate(R.layout.item_showoff_image, null);
        frame.setLayoutParams(params);
        ClickableImageView view = (ClickableImageView) frame.findViewById(R.id.image_view);
        if (type == 1) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            view.setImageBitmap(bitmap);
        } else if (type == 2) {
            DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noimage_themepink)
                .build();
            view.loadImage(ImageLoader.getInstance(), path, option);
        }

        // Set for every type and then cleared for type 2, so only local screenshots can be picked
        // as the share image.
        view.setOnClickListener(new ShareTargetSelectListener(this, frame, path));

        if (type == 2) {
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
        }

        return frame;
    }

    /**
     * Picks the URLs for the current image before sharing. No image or a missing file falls back to
     * default.jpg and the store link, with no upload. A cached upload result is reused per image
     * path. Otherwise the upload runs, and ShareUrlResponseHandler continues with info.
     */
    void prepareShare(final ActivityInfo info) {
        // Covers both no image at all and a file deleted since onCreate, such as screenshots
        // removed after a previous screen closed.
        if (imagePath == null || !new File(imagePath).exists()) {
            shareUrl = "https://play.google.com/store/apps/details?id=jp.obtenor.app.ccpl";
            themeImageUrl = "";
            String path = StoragePaths.getThumbsDir() + "/theme/" + "default.jpg";
            File f = new File(path);
            if (!f.exists()) {
            }
            imagePath = path;
            shareTo(info);
        } else {
            // return cached url if exists
            if (shareInfoCache.containsKey(imagePath)) {
                // Index 0 becomes the share link and index 1 the picture URL, replacing whatever
                // an earlier share left in these fields.
                shareUrl = shareInfoCache.get(imagePath)[0];
                themeImageUrl = shareInfoCache.get(imagePath)[1];
                shareTo(info);
                return;
            }

            // The response handler receives this activity and the chosen target, so the share
            // continues there after the upload returns.
            StoreApi.getInstance().uploadImage(this, imagePath,
                new ShareUrlResponseHandler(this, info));
        }
    }

    private void deleteShareImages() {
        File thumbsDir = new File(StoragePaths.getThumbsDir());
        if (thumbsDir.exists() && thumbsDir.length() != 0) {
            String[] names = thumbsDir.list();

            for (int i = 0; i < names.length; i++) {
                String fileName = names[i];
                // This match is broader than the one in onCreate, so it also removes names like
                // share_my_screen.png that never appeared in the preview.
                if (fileName.contains("share_my_screen")) {
                    File imgFile = new File(StoragePaths.getThumbsDir() + "/" + fileName);
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                }
            }
        }
    }

    private void setupShareButtons() {
        // Captures shareUrl as it stands now, which is the intent extra, because prepareShare has
        // not run for these buttons.
        final String content_url = this.shareUrl;
        final String content_text = getString(R.string.show_off_content_text_theme, themeTitle) + " " + content_url;
        sharableAppsLayout = (LinearLayout) findViewById(R.id.layout_sharable_apps);
        // Runs only when unlockFlag is true, so the unlock row is shown and the ordinary row is
        // hidden.
        sharableAppsLayout.setVisibility(unlockFlag ? View.GONE : View.VISIBLE);
        unlockableAppsLayout = (LinearLayout) findViewById(R.id.layout_unlockable_apps);
        unlockableAppsLayout.setVisibility(unlockFlag ? View.VISIBLE : View.GONE);
        ClickableImageView googleImage = (ClickableImageView) findViewById(R.id.image_google);
        googleImage.setOnClickListener(new GooglePlusShareListener(this, content_text));
        ClickableImageView facebookImage = (ClickableImageView) findViewById(R.id.image_facebook);
        facebookImage.setOnClickListener(new FacebookShareListener(this, content_url));
        ClickableImageView twitterImage = (ClickableImageView) findViewById(R.id.image_twitter);
        twitterImage.setOnClickListener(new TwitterShareListener(this, content_text));
        // A button shows only if its package is installed and setupShareApps found a text/plain
        // send activity in it.
        if (IntentUtil.isPackageInstalled(this, "com.google.android.apps.plus")
            && !TextUtils.isEmpty(defaultShareApps[2][2])) {
            googleImage.setVisibility(View.VISIBLE);
        } else {
            googleImage.setVisibility(View.GONE);
        }
        if (IntentUtil.isPackageInstalled(this, "com.facebook.katana")
            && !TextUtils.isEmpty(defaultShareApps[0][2])) {
            facebookImage.setVisibility(View.VISIBLE);
        } else {
            facebookImage.setVisibility(View.GONE);
        }
        if (IntentUtil.isPackageInstalled(this, "com.twitter.android")
            && !TextUtils.isEmpty(defaultShareApps[1][2])) {
            twitterImage.setVisibility(View.VISIBLE);
        } else {
            twitterImage.setVisibility(View.GONE);
        }
        // If none of the three qualifies, all three are shown so the unlock row is never empty.
        if (googleImage.getVisibility() == View.GONE
            && facebookImage.getVisibility() == View.GONE
            && twitterImage.getVisibility() == View.GONE) {
            googleImage.setVisibility(View.VISIBLE);
            facebookImage.setVisibility(View.VISIBLE);
            twitterImage.setVisibility(View.VISIBLE);
        }
    }
}
