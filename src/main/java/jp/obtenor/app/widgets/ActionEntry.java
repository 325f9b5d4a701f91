/*
 * Describes an action as an immutable value. Every public constructor calls the private one,
 * setting some of intent, keywords and packages and leaving the others null; useComponent is false
 * unless it is passed in. findByKey maps a stored preference key back to its entry. It searches
 * IntentUtil.actionEntries in order, then the clock widget action, then the calendar widget
 * action, so on a duplicate key the first match wins.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;

/**
 * One generic action a themed icon can be bound to (phone, mail, camera...): its preference key,
 * name and icon resources, the intent that finds handlers, the known apps for it and how the
 * handler is looked up (mode).
 */
public class ActionEntry {

    /** Preference key under which the chosen app's intent URI is saved, e.g. "ccpl_action_phone". */
    public final String key;
    public final int nameRes;
    public final int iconRes;
    /** Intent whose handlers can serve the action, or null for list-only actions. */
    public final Intent intent;
    /** True when a resolved handler is saved as an explicit component rather than its launch intent. */
    public final boolean useComponent;
    /** Known apps as {label, package} pairs, or null. */
    public final String[][] packages;
    /** Words matched against app labels, or null. */
    public final String[] keywords;
    public final AppQueryMode mode;

    private ActionEntry(String key, int nameRes, int iconRes, Intent intent, boolean useComponent,
            String[] keywords, String[][] packages, AppQueryMode mode) {
        this.key = key;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.intent = intent;
        this.useComponent = useComponent;
        this.keywords = keywords;
        this.packages = packages;
        this.mode = mode;
    }

    /**
     * Used for intent-based actions that have no list of known apps.
     */
    public ActionEntry(String key, int nameRes, int iconRes, Intent intent, boolean useComponent,
            AppQueryMode mode) {
        this(key, nameRes, iconRes, intent, useComponent, null, null, mode);
    }

    public ActionEntry(String key, int nameRes, int iconRes, Intent intent, boolean useComponent,
            String[][] packages, AppQueryMode mode) {
        this(key, nameRes, iconRes, intent, useComponent, null, packages, mode);
    }

    /**
     * Same as the intent-only form, with useComponent fixed to false.
     */
    public ActionEntry(String key, int nameRes, int iconRes, Intent intent, AppQueryMode mode) {
        this(key, nameRes, iconRes, intent, false, null, null, mode);
    }

    /**
     * Used for actions found only by label keywords and known packages; intent stays null, so no
     * handler query is possible.
     */
    public ActionEntry(String key, int nameRes, int iconRes, String[] keywords, String[][] packages,
            AppQueryMode mode) {
        this(key, nameRes, iconRes, null, false, keywords, packages, mode);
    }

    public ActionEntry(String key, int nameRes, int iconRes, String[][] packages, AppQueryMode mode) {
        this(key, nameRes, iconRes, null, false, null, packages, mode);
    }

    /** The entry of IntentUtil's action table (or its widget actions) with this key, or null. */
    public static ActionEntry findByKey(String key) {
        // A null key returns null at once, because key.equals would throw on it.
        if (key == null) {
            return null;
        }
        for (ActionEntry entry : IntentUtil.actionEntries) {
            if (key.equals(entry.key)) {
                return entry;
            }
        }
        // Widget actions are checked after the table, so a table entry with the same key shadows
        // them.
        if (key.equals(IntentUtil.clockWidgetAction.key)) {
            return IntentUtil.clockWidgetAction;
        }
        if (key.equals(IntentUtil.calendarWidgetAction.key)) {
            return IntentUtil.calendarWidgetAction;
        }
        return null;
    }
}
