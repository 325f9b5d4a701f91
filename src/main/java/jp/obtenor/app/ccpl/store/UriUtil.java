/*
 * Turns store links into screens. getIntentForUri matches the link text against keywords in a
 * fixed order and builds an intent for the matching activity, reading a numeric id= or a ca=
 * parameter where needed. openUri starts that intent for app links and hands any other link to the
 * system as ACTION_VIEW. sendInquiryMail opens a support mail prefilled with the device model, the
 * OS and app versions and the terminal ID.
 */
package jp.obtenor.app.ccpl.store;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.activity.HelpActivity;
import jp.obtenor.app.ccpl.themestore.IconDetailActivity;
import jp.obtenor.app.ccpl.themestore.InquiryActivity;
import jp.obtenor.app.ccpl.themestore.StoreTopActivity;
import jp.obtenor.app.ccpl.themestore.ThemeDetailActivity;
import jp.obtenor.app.ccpl.themestore.WebViewActivity;
import jp.obtenor.app.ccpl.themestore.WidgetDetailActivity;
import jp.obtenor.app.ccpl.themestore.WpDetailActivity;
import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

public class UriUtil {

    /**
     * The checks use contains, so their order matters. store_top_tab and the detail keys are
     * tested before the shorter store_top; for example, store_top_tab?id=2 opens StoreTopActivity
     * with search type 2. The method returns null when nothing matches and the caller is a
     * WebViewActivity.
     */
    public static Intent getIntentForUri(Activity context, String uri) {
        DebugLog.log("UriUtil", uri);
        Intent intent = null;
        if (uri.contains("theme_detail")) {
            intent = ThemeDetailActivity.newIntent(context, parseIdParam(uri));
        }
        else if (uri.contains("store_top_tab")) {
            intent = new Intent(context, StoreTopActivity.class);
            intent.putExtra("key_search_type", parseIdParam(uri));
        }
        else if (uri.contains("icon_detail")) {
            intent = IconDetailActivity.createIntent(context, parseIdParam(uri));
        }
        else if (uri.contains("wallpaper_detail")) {
            intent = WpDetailActivity.newIntent(context, parseIdParam(uri));
        }
        else if (uri.contains("widget_detail")) {
            intent = WidgetDetailActivity.newIntent(context, parseIdParam(uri), null);
        }
        else if (uri.contains("store_top")) {
            intent = new Intent(context, StoreTopActivity.class);
        }
        else if (uri.contains("feature")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("item_type", "theme");
            intent = StoreListActivity.newFeatureIntent(context, params, parseIdParam(uri));
        }
        else if (uri.contains("unlockable")) {
            intent = StoreListActivity.newCampaignIntent(context);
        }
        else if (uri.contains("widget_list")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("item_type", "widget");
            // The ca= value is passed on exactly as it appears in the link, with no URL decoding.
            params.put("widget_category_name", parseCategoryParam(uri));
            intent = StoreListActivity.newSearchIntent(context, params);
        }else if(uri.contains("inquiry")){
            intent = new Intent(context,InquiryActivity.class);
        }else if(uri.contains("setting_other")){
            intent = new Intent(context,HelpActivity.class);
        }
        else if (!(context instanceof WebViewActivity)) {
            // Any link that no keyword matches opens in WebViewActivity.
            intent = WebViewActivity.newIntent(context, uri);
        }
        return intent;
    }

    public static boolean openUri(Activity activity, String aType, String uri) {
        try {
            if (aType.equals("app")) {
                // Any exception from building or starting the intent, for example no activity to
                // handle it, is logged and reported as false.
                activity.startActivity(getIntentForUri(activity, uri));
            }
            else {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                activity.startActivity(i);
            }
            return true;
        } catch (Exception e) {
            DebugLog.logError("error", "error", e);
        }
        return false;
    }

    public static long parseIdParam(String uri) {
        long strId = 0;
        try {
            // Everything after the first id= must be a whole number. For example,
            // theme_detail?id=42 gives 42, while a missing id or trailing text such as id=42&x=1
            // falls into the catch and yields 0.
            strId = Long.valueOf(uri.split("id=")[1]);
        }
        catch (Exception e) {
        }
        return strId;
    }

    private static String parseCategoryParam(String uri) {
        String strId = "";
        try {
            // Takes everything after the first ca=, including any later parameters. Without ca=,
            // split returns a single element, so index 1 throws and the method returns an empty
            // string.
            strId = uri.split("ca=")[1];
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return strId;
    }

    public static void sendInquiryMail(Activity activity) {
        final Intent intent = new Intent();
        String message = "";
        String version = "";

        PackageManager pm = activity.getPackageManager();
        try {
            // If the lookup fails, version stays empty and the mail is still composed.
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        message = " \n"
                + activity.getString(R.string.inquiry_text)
                + "\n\n\n"
                + activity.getString(R.string.inquiry_device)
                + Build.MODEL
                + "\n"
                + activity.getString(R.string.inquiry_os_ver)
                + Build.VERSION.RELEASE
                + "\n"
                + activity.getString(R.string.inquiry_app_ver)
                + activity.getString(R.string.app_name_ccpl)
                + version
                + "\n"
                + activity.getString(R.string.inquiry_user_id)
                + String.valueOf(ThemerPrefs.getTerminalId());
        intent.setAction(Intent.ACTION_SENDTO);
        String encodedBody = "";
        try {
            // URLEncoder uses form encoding, which turns spaces into +; replacing + with %20 keeps
            // the spaces in the mailto body, so "a b" becomes a%20b. A literal plus sign is
            // already encoded as %2B, so the replacement leaves it alone.
            encodedBody = URLEncoder.encode(message, "UTF-8").replaceAll("\\+", "\\%20");
        } catch (UnsupportedEncodingException ignore) {
        }
        String url = "mailto:"+"support"+"@"+"inquiry.example"+"?body=" + encodedBody;
        // The body travels twice: once in the mailto query and again as EXTRA_TEXT below.
        intent.setData(Uri.parse(url));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.inquiry_title));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(intent);
    }

}
