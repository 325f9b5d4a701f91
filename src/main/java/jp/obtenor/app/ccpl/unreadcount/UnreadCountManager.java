package jp.obtenor.app.ccpl.unreadcount;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.net.URISyntaxException;

import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * Which apps show unread badges: the packages chosen in the badge settings (ThemerPrefs
 * "apps_badge_enabled"). An icon bound to a generic action counts for the app saved for that action.
 */
public class UnreadCountManager {

    private static UnreadCountManager instance;

    private UnreadCountManager() {
    }

    public static synchronized UnreadCountManager getInstance(Context context) {
        if (instance == null) {
            instance = new UnreadCountManager();
        }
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
        String uri = TextUtils.isEmpty(actionName) ? null : ThemerPrefs.getPrefString(actionName);
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        try {
            Intent intent = Intent.parseUri(uri, 0);
            return intent.getComponent() != null ? isPackageEnabled(intent.getComponent().getPackageName())
                    : isPackageEnabled(intent.getPackage());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public boolean isCountEnabled(ComponentName component) {
        return component != null && isPackageEnabled(component.getPackageName());
    }
}
