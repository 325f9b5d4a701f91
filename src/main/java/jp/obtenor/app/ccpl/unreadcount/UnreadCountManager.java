package jp.obtenor.app.ccpl.unreadcount;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.activity.GmailSettingActivity;
import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * Which apps show unread badges: the packages chosen in the badge settings (ThemerPrefs
 * "apps_badge_enabled"). An icon bound to a generic action counts for the app saved for that action.
 * The counts are the ones apps post for their components (BADGE_COUNT_UPDATE, see
 * BadgeCountReceiver); Gmail's is the unread count of the label chosen for it.
 */
public class UnreadCountManager {

    private static final String GMAIL_PACKAGE = "com.google.android.gm";

    private static UnreadCountManager instance;

    private final Map<ComponentName, Integer> counts = new HashMap<ComponentName, Integer>();
    private ContentResolver resolver;

    private UnreadCountManager() {
    }

    public static synchronized UnreadCountManager getInstance(Context context) {
        if (instance == null) {
            instance = new UnreadCountManager();
        }
        // Gmail's labels are read through the caller's application.
        instance.resolver = context.getContentResolver();
        return instance;
    }

    private boolean isPackageEnabled(String packageName) {
        return packageName != null && ThemerPrefs.getBadgeEnabledApps().contains(packageName);
    }

    /** True when badges are on for the app of this component (its flattened name or ComponentName). */
    public boolean hasUnreadForComponent(Object componentKey) {
        ComponentName component = componentKey instanceof ComponentName ? (ComponentName) componentKey
                : componentKey == null ? null : ComponentName.unflattenFromString(componentKey.toString());
        return component != null && isPackageEnabled(component.getPackageName());
    }

    /** True when badges are on for the app saved for the action (e.g. "ccpl_action_mail"). */
    public boolean hasUnreadForAction(String actionName) {
        Intent intent = getActionIntent(actionName);
        if (intent == null) {
            return false;
        }
        return intent.getComponent() != null ? isPackageEnabled(intent.getComponent().getPackageName())
                : isPackageEnabled(intent.getPackage());
    }

    public boolean isCountEnabled(ComponentName component) {
        return component != null && isPackageEnabled(component.getPackageName());
    }

    /** The unread count of the component: Gmail's chosen label's, or the last one its app posted. */
    public int getCount(ComponentName component) {
        if (component == null) {
            return 0;
        }
        if (GMAIL_PACKAGE.equals(component.getPackageName())) {
            return getGmailCount();
        }
        Integer count = counts.get(component);
        return count == null ? 0 : count;
    }

    /** The unread count of the app saved for the action. */
    public int getCountForAction(String actionName) {
        Intent intent = getActionIntent(actionName);
        return intent == null ? 0 : getCount(intent.getComponent());
    }

    public void setCount(ComponentName component, int count) {
        counts.put(component, count);
    }

    private Intent getActionIntent(String actionName) {
        String uri = TextUtils.isEmpty(actionName) ? null : ThemerPrefs.getPrefString(actionName);
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            return Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** Unread conversations of the chosen label of the chosen account, from Gmail's label list. */
    private int getGmailCount() {
        Cursor cursor = null;
        try {
            cursor = resolver.query(Uri.parse(String.format(GmailSettingActivity.LABELS_URI,
                    ThemerPrefs.getDefaultGmailAccount())),
                    new String[] {"canonicalName", "numUnreadConversations"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(0).equals(ThemerPrefs.getDefaultGmailLabel())) {
                    return cursor.getInt(1);
                }
            }
        } catch (Exception e) {
            DebugLog.logError("UnreadCountManager", "gmail labels", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
