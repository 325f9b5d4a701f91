/*
 * Builds the screen for choosing something to add: a widget pager under five action-bar tabs, or a
 * shortcut panel whose buttons each get their own listener. onCreate sets up the action bar and
 * views. loadShortcutApps queries the package manager once and splits the ACTION_CREATE_SHORTCUT
 * activities into messenger, map and remaining groups, which it hands to the button listeners.
 * Those listeners call back into the helpers here (contact loaders, dialogs, buildShortcutIntent).
 * The result leaves through setResult with a shortcut_request extra, followed by finish.
 * switchMenu moves between the two panels and clears the current selection.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Data;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.StoreTopActivity;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.model.Material;

public class AddActivity extends ThemeStoreActivity implements ActionBar.TabListener {


    private final static String TAG = StoreTopActivity.class.getSimpleName();
    public ViewPager pager;
    ShortcutPagerAdapter pagerAdapter;
    /**
     * Starts disabled in initViews and is disabled again by switchMenu whenever the selection is
     * cleared.
     */
    public Button okButton;

    /**
     * Set in onCreate before initViews, because addTab inflates tab views with it;
     * ShortcutAppAdapter and ShortcutTextAdapter also inflate their rows through it.
     */
    LayoutInflater inflater;

    /**
     * Current widget-side pick; switchMenu resets it and selectedItem to null on every panel
     * change.
     */
    protected Material selectedMaterial;
    protected int defaultMenuId = R.id.menu_theme;


    private View widgetMenuItem;
    private View shortcutMenuItem;

    /**
     * Made visible instead of the pager when the shortcut side is active, and hidden again when
     * the widget side is chosen.
     */
    public LinearLayout shortcutLayout;
    ShortcutAppAdapter shortcutAppAdapter;
    /**
     * Every activity answering ACTION_CREATE_SHORTCUT, assigned by loadShortcutApps;
     * filterByPackage reads this field, so the query must run before it.
     */
    private List<ResolveInfo> shortcutActivities;
    /**
     * Refilled by showResolveDialog just before its dialog is shown.
     */
    List<ResolveInfo> shortcutAppList;
    /**
     * Sorts the contact items in loadAllContacts and loadPhoneContacts.
     */
    Comparator nameComparator = new MaterialNameComparator(this);

    /**
     * Assigned in loadShortcutApps; ShortcutAppAdapter loads labels and icons through it, so rows
     * cannot be bound before that method has run.
     */
    PackageManager packageManager;
    public Object selectedItem;

    /**
     * The layout must be set before setupActionBar and initViews look up views in it, and inflater
     * must exist before initViews reaches addTab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_menu);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        setupActionBar();
        initViews();
    }

    /*
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Cancel ends with RESULT_CANCELED through CancelClickListener, and OK starts disabled. The
     * tabbed pager is built before the shortcut buttons are bound in loadShortcutApps.
     */
    private void initViews() {
        findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setEnabled(false);
        okButton.setOnClickListener(new ShortcutSaveListener(this));
        setupPager();
        setupActionBar();
        loadShortcutApps();
    }

    /**
     * Also called from switchMenu after removeAllTabs, so it rebuilds the tabs and adapter from
     * scratch; the null adapter detaches any previous one before the new ShortcutPagerAdapter is
     * set. Tabs are added in page order, which lets onTabSelected use a tab's position directly as
     * the pager index.
     */
    private void setupPager() {
        shortcutLayout = (LinearLayout) findViewById(R.id.layout_shortcut);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(null);

        // setup action bar for tabs
        addTab(getString(R.string.shortcut_other), R.drawable.selector_tab_other);
        addTab(getString(R.string.widget_category_name_clock), R.drawable.selector_tab_clock);
        addTab(getString(R.string.widget_category_name_weather), R.drawable.selector_tab_weather);
        addTab(getString(R.string.widget_category_name_battery), R.drawable.selector_tab_battery);
        addTab(getString(R.string.widget_category_name_search), R.drawable.selector_tab_search);

        pagerAdapter = new ShortcutPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new AddPageChangeListener(this));
    }


    /**
     * Each tab gets a custom view from store_actoinbar_tab holding the label and icon, with this
     * activity as listener, so a tap lands in onTabSelected.
     */
    private void addTab(String label, int drawableId) {
        ActionBar actionBar = getActionBar();
        View tabView = inflater.inflate(R.layout.store_actoinbar_tab, null);

        TextView text = (TextView) tabView.findViewById(R.id.text);
        text.setText(label);

        ImageView img = (ImageView) tabView.findViewById(R.id.img);
        img.setImageResource(drawableId);

        actionBar.addTab(actionBar.newTab().setCustomView(tabView).setTabListener(this));
    }


    /**
     * Hides title and home, switches to tab navigation and installs add_actionbar as the custom
     * view. Both of its items share one ShortcutOptionListener instance; switchMenu tells them
     * apart by view id.
     */
    private void setupActionBar() {

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        View actionBarView = LayoutInflater.from(this).inflate(R.layout.add_actionbar, null);
        getActionBar().setCustomView(actionBarView);

        widgetMenuItem = actionBarView.findViewById(R.id.menu_widget);
        shortcutMenuItem = actionBarView.findViewById(R.id.menu_shortcut);

        ShortcutOptionListener listener = new ShortcutOptionListener(this);
        widgetMenuItem.setOnClickListener(listener);
        shortcutMenuItem.setOnClickListener(listener);
    }


    /**
     * The widget item shows the pager in tab mode and gets the transparent background while the
     * other item gets store_bg. Any other view does the reverse, in standard navigation.
     */
    @SuppressWarnings("deprecation")
    void switchMenu(View view) {

        if (view.getId() == R.id.menu_widget) {
            pager.setVisibility(View.VISIBLE);
            shortcutLayout.setVisibility(View.GONE);

            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            widgetMenuItem.setBackgroundColor(getResources().getColor(R.color.cc_black_alpha00));
            shortcutMenuItem.setBackgroundColor(getResources().getColor(R.color.store_bg));
        } else {

            pager.setVisibility(View.GONE);
            shortcutLayout.setVisibility(View.VISIBLE);
            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            shortcutMenuItem.setBackgroundColor(getResources().getColor(R.color.cc_black_alpha00));
            widgetMenuItem.setBackgroundColor(getResources().getColor(R.color.store_bg));
        }
        // True only after the widget branch has set tab mode, so the tabs and pager adapter are
        // rebuilt each time the widget side is chosen, even if it was already showing.
        if (getActionBar().getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
            getActionBar().removeAllTabs();
            setupPager();
        }

        // A pick made on one side is dropped on switching, and OK stays off until a new one is
        // made.
        selectedMaterial = null;
        selectedItem = null;
        okButton.setEnabled(false);
    }


    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Clearing and returning true leaves the activity with no option items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return true;
    }


    /**
     * Request code 1 is the one launchChromeShortcut uses. Chrome's returned intent is passed to
     * the caller with shortcut_request set to 1. Any other request code, or a result that is not
     * OK, leaves this screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data.putExtra("shortcut_request", 1);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Map entries are the shortcut activities whose package also handles geo: URIs. Messenger
     * entries are the shortcut activities whose package equals the second column of a row from
     * IntentUtil.getMessengerApps. The others group starts as every shortcut activity and is
     * pruned below.
     */
    private void loadShortcutApps() {
        shortcutAppList = new ArrayList<ResolveInfo>();

        packageManager = getPackageManager();
        Intent defaultShortcut = new Intent(Intent.ACTION_CREATE_SHORTCUT);

        shortcutActivities = packageManager.queryIntentActivities(defaultShortcut, 0);

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"));
        List<ResolveInfo> mapResolvedActivities = packageManager.queryIntentActivities(mapIntent, 0);
        mapResolvedActivities = filterByPackage(mapResolvedActivities);

        List<ResolveInfo> messengerResolvedActivities = new ArrayList<ResolveInfo>();
        String[][] messengerApps = IntentUtil.getMessengerApps();

        // An activity is added once for each messenger row whose package matches it.
        for (int i = 0; i < shortcutActivities.size(); i++) {
            for (int j = 0; j < messengerApps.length; j++) {
                if (shortcutActivities.get(i).activityInfo.packageName.equals(messengerApps[j][1])) {
                    messengerResolvedActivities.add(shortcutActivities.get(i));
                }
            }
        }

        List<ResolveInfo> othersResolvedActivities = new ArrayList<ResolveInfo>();
        othersResolvedActivities.addAll(shortcutActivities);

        List<ResolveInfo> additionalResolvedActivites = new ArrayList<ResolveInfo>();
        additionalResolvedActivites.addAll(mapResolvedActivities);
        additionalResolvedActivites.addAll(messengerResolvedActivities);

        if (IntentUtil.isPackageInstalled(this, "com.android.chrome")) {
            // Chrome's shortcut activity is only added when it can be resolved
            final ResolveInfo resolvedChrome =
                IntentUtil.resolveActivityInfo(this, "com.android.chrome",
                    "com.google.android.apps.chrome.ShortcutActivity");
            if (resolvedChrome != null) {
                additionalResolvedActivites.add(resolvedChrome);
            }
        }

        // Check duplication

        for (Iterator<ResolveInfo> it = othersResolvedActivities.iterator(); it.hasNext();) {
            // Drops from the others list every activity whose class name equals one in the map,
            // messenger or Chrome lists, so those are not offered again under the others button.
            // Matching uses activityInfo.name alone: if the map list holds an entry named A, an
            // others entry named A is removed whatever its package. Entries with null info never
            // match. Removal goes through the iterator because the list is being walked.
            ResolveInfo griger = it.next();

            for (ResolveInfo guriger : additionalResolvedActivites) {
                if (griger != null && griger.activityInfo != null && griger.activityInfo.name != null
                        && guriger != null && guriger.activityInfo != null
                        && guriger.activityInfo.name != null) {
                    if (griger.activityInfo.name.equals(guriger.activityInfo.name)) {
                        it.remove();
                        // The current element is already removed, so the inner scan stops at the
                        // first match.
                        break;
                    }
                }

            }

        }



        // Message, map and others each receive their own precomputed group; the remaining buttons
        // get listeners without a list.
        View button = findViewById(R.id.contact);
        button.setOnClickListener(new ContactShortcutClickListener(this));

        button = findViewById(R.id.bookmark);
        button.setOnClickListener(new PickerClickListener(this));

        button = findViewById(R.id.tel);
        button.setOnClickListener(new TelShortcutClickListener(this));

        button = findViewById(R.id.mail);
        button.setOnClickListener(new MailShortcutClickListener(this));


        button = findViewById(R.id.message);
        button.setOnClickListener(new ApplyListClickListener(this, messengerResolvedActivities));

        button = findViewById(R.id.map);
        button.setOnClickListener(new ItemsClickListener(this, mapResolvedActivities));

        button = findViewById(R.id.others);
        button.setOnClickListener(new ItemsClickListenerAlt(this, othersResolvedActivities));
    }



    // Keeps the shortcut activities whose package also handles map URIs.
    private List<ResolveInfo> filterByPackage(List<ResolveInfo> mapResolvedActivities) {
        // The result is drawn from the shortcutActivities field, so loadShortcutApps must assign
        // it first. The break keeps each shortcut activity at most once, however many map
        // activities share its package. For example, shortcut activities from packages p and q,
        // with a map handler only in p, yield just the p entry.
        List<ResolveInfo> filterResult = new ArrayList<ResolveInfo>();
        for (ResolveInfo ai : shortcutActivities) {
            boolean to_add = false;
            String packageName = ai.activityInfo.applicationInfo.packageName;
            for (ResolveInfo map : mapResolvedActivities) {
                if (packageName.equals(map.activityInfo.applicationInfo.packageName)) {
                    to_add = true;
                    break;
                }
            }
            if (to_add) {
                filterResult.add(ai);
            }
        }
        return filterResult;
    }



    /**
     * shortcutAppList is refilled before ShortcutDialog is shown. An empty input gets one blank
     * ResolveInfo, whose null activityInfo makes ShortcutAppAdapter show the no-data row; the
     * placeholder is added to the caller's list itself.
     */
    void showResolveDialog(List<ResolveInfo> items) {
        shortcutAppList.clear();
        if (items.size() == 0) {
            items.add(new ResolveInfo());
        }
        shortcutAppList.addAll(items);

        DialogFragment dialog = new ShortcutDialog(this);
        dialog.show(getFragmentManager(), "dialog");
    }


    /**
     * Shows ContactListDialog for a type string, with an adapter such as those returned by the
     * load methods below.
     */
    void showContactDialog(ShortcutAdapter contactAdapter, String type) {
        DialogFragment dialog = new ContactListDialog(this, type, contactAdapter);
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Only packs a result for the caller: the standard shortcut name, icon and target intent
     * extras plus key_shortcut_type and key_shortcut_content. Nothing is launched here.
     */
    Intent buildShortcutIntent(String title, Bitmap bm, String type, String content,
            Intent intent) {

        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra("key_shortcut_type", type);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bm);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcutIntent.putExtra("key_shortcut_content", content);

        return shortcutIntent;
    }


    /**
     * Reads the id, display name and photo URI of every contact into items tagged contact, using
     * the contact id as order, then sorts them with nameComparator. The items are added after the
     * adapter was built on the list, hence notifyDataSetChanged at the end.
     */
    public ShortcutAdapter loadAllContacts() {
        List<ShortcutItem> contacts = new ArrayList<ShortcutItem>();
        ShortcutAdapter shortcutAdapter = new ShortcutAdapter(this, this, contacts);



        ContentResolver rs = getContentResolver();

        String[] projections =
            new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.PHOTO_URI };

        Cursor cur =
            rs.query(ContactsContract.Contacts.CONTENT_URI, projections, null, null, null);


        // The loop is driven by getCount with one moveToNext per row, so moveToFirst must come
        // first; with zero rows the loop body never runs.
        cur.moveToFirst();
        for (int ii = 0; ii < cur.getCount(); ++ii) {
            ShortcutItem item = new ShortcutItem(this);
            long id = cur.getLong(0);
            String name = cur.getString(1);
            item.order = id;
            item.title = name;
            item.imageUri = cur.getString(2);
            item.className = "contact";

            contacts.add(item);
            cur.moveToNext();
        }
        cur.close();
        Collections.sort(contacts, nameComparator);

        // An empty result gets one blank item so the list still shows a row.
        if (contacts.size() == 0) {
            contacts.add(new ShortcutItem(this));
        }
        shortcutAdapter.notifyDataSetChanged();

        return shortcutAdapter;

    }

    /**
     * Works like loadAllContacts, but keeps only contacts whose HAS_PHONE_NUMBER value is above
     * zero and tags them tel. The extra column shifts the photo URI to index 3.
     */
    final ShortcutAdapter loadPhoneContacts() {
        List<ShortcutItem> contacts = new ArrayList<ShortcutItem>();
        ShortcutAdapter shortcutAdapter = new ShortcutAdapter(this, this, contacts);


        ContentResolver rs = getContentResolver();

        String[] projections =
            new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.PHOTO_URI };

        Cursor cur =
            rs.query(ContactsContract.Contacts.CONTENT_URI, projections, null, null, null);


        cur.moveToFirst();

        for (int ii = 0; ii < cur.getCount(); ++ii) {

            int hasPhone = cur.getInt(2);
            if (hasPhone > 0) {
                ShortcutItem item = new ShortcutItem(this);
                long id = cur.getLong(0);
                String name = cur.getString(1);
                item.order = id;
                item.title = name;
                item.imageUri = cur.getString(3);
                item.className = "tel";

                contacts.add(item);

            }

            // The cursor advances outside the if, so rows without a phone are passed over as well.
            cur.moveToNext();
        }
        cur.close();
        Collections.sort(contacts, nameComparator);

        if (contacts.size() == 0) {
            contacts.add(new ShortcutItem(this));
        }
        shortcutAdapter.notifyDataSetChanged();

        return shortcutAdapter;

    }

    /**
     * Runs two queries. The first maps contact id to address from every email data row. The second
     * reads contacts in display-name order and keeps those present in the map. The query order is
     * kept, and no comparator is applied afterwards.
     */
    final ShortcutAdapter loadEmailContacts() {

        ContentResolver rs = getContentResolver();

        String selection = Data.MIMETYPE + " = ?";
        String[] selectionArgs = {Email.CONTENT_ITEM_TYPE};

        Cursor cur = rs.query(Data.CONTENT_URI, null, selection, selectionArgs, null);

        HashMap<Long, String> map = new HashMap<Long, String>();

        while (cur.moveToNext()) {
            long id = cur.getLong(cur.getColumnIndex("contact_id"));
            String address = cur.getString(cur.getColumnIndex(Email.DATA1));
            // put overwrites, so a contact with several addresses keeps only the last one read.
            map.put(id, address);
        }
        cur.close();

        List<ShortcutItem> contacts = new ArrayList<ShortcutItem>();
        ShortcutAdapter shortcutAdapter = new ShortcutAdapter(this, this, contacts);

        String[] projections =
            new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.PHOTO_URI};

        String order = ContactsContract.Contacts.DISPLAY_NAME + " ASC";

        cur =
            rs.query(ContactsContract.Contacts.CONTENT_URI, projections, null, null, order);


        cur.moveToFirst();

        for (int ii = 0; ii < cur.getCount(); ++ii) {
            ShortcutItem item = new ShortcutItem(this);
            long id = cur.getLong(0);
            String name = cur.getString(1);

            if (map.containsKey(id) == true) {
                item.order = id;
                item.title = name;
                item.imageUri = cur.getString(2);

                String m = map.get(id);
                String[] mails = {m};
                item.categories = mails;
                item.className = "mail";

                // A contact is skipped when its address already belongs to an earlier item; two
                // contacts sharing one address keep only the one first in name order.
                boolean alreadyExists = false;
                for (int jj = 0; jj < contacts.size(); ++jj) {
                    boolean exists = Arrays.asList(item.categories).contains(contacts.get(jj).categories[0]);
                    if (exists) {
                        alreadyExists = exists;
                        break;
                    }

                }
                if (!alreadyExists) {
                    contacts.add(item);
                }
            }

            cur.moveToNext();
        }
        cur.close();

        if (contacts.size() == 0) {
            contacts.add(new ShortcutItem(this));
        }
        shortcutAdapter.notifyDataSetChanged();

        return shortcutAdapter;

    }


    /**
     * Fetches every phone row of one contact. The query asks for all columns, and the NUMBER
     * column is found by name. moveToFirst plus the count check keep the do-while from reading an
     * empty cursor, so a contact without numbers gives an empty list.
     */
    final List<String> getPhoneNumbers(long contactID) {

        final String[] projection = new String[] { CommonDataKinds.Phone.NUMBER, };
        final Cursor phone =
            getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null,
                CommonDataKinds.Phone.CONTACT_ID + "=?",
                new String[] { Long.toString(contactID) }, null);

        phone.moveToFirst();

        List<String> numbers = new ArrayList<String>();
        if (phone.getCount() > 0) {
            do {
                final int column = phone.getColumnIndex(projection[0]);
                final String address = phone.getString(column);
                numbers.add(address);

            } while (phone.moveToNext());
        }
        phone.close();

        return numbers;
    }

    /**
     * Follows the same pattern as getPhoneNumbers, but the query returns only the DATA column, so
     * it is read at index 0.
     */
    final List<String> getEmailAddresses(long contactID) {
        final String[] projection = new String[] { CommonDataKinds.Email.DATA };

        final Cursor email = getContentResolver().query(CommonDataKinds.Email.CONTENT_URI,
                projection,// Which columns to return.
                CommonDataKinds.Email.CONTACT_ID + "=?", // WHERE clause.
                new String[] { Long.toString(contactID) }, // WHERE clause value
                                                           // substitution.
                null);// Sort order.

        email.moveToFirst();

        List<String> addresses = new ArrayList<String>();
        if (email.getCount() > 0) {
            do {
                final String address = email.getString(0);
                addresses.add(address);

            } while (email.moveToNext());
        }
        email.close();

        return addresses;
    }

    /**
     * Chrome's shortcut activity is started only when the package is installed and the activity
     * resolves; its result returns through onActivityResult under request code 1. Otherwise
     * BookmarkDialog is shown instead.
     */
    final void launchChromeShortcut() {

        if (IntentUtil.isPackageInstalled(this, "com.android.chrome")
                && IntentUtil.resolveActivityInfo(this, "com.android.chrome",
                    "com.google.android.apps.chrome.ShortcutActivity") != null) {

            Intent chrome = new Intent(Intent.ACTION_CREATE_SHORTCUT);
            chrome.setClassName("com.android.chrome", "com.google.android.apps.chrome.ShortcutActivity");
            startActivityForResult(chrome, 1);
        } else {
            DialogFragment dialog = new BookmarkDialog(this);
            dialog.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Tags the intent with requestType under shortcut_request, the same key onActivityResult fills
     * with 1, then returns it with RESULT_OK and closes.
     */
    void finishWithShortcut(Intent intent, int requestType) {
        intent.putExtra("shortcut_request", requestType);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

}
