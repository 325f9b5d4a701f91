/*
 * Hosts the icon redesign screen for one launcher item. onCreate loads the item's row by id
 * through the content resolver. It then resolves which action the item stands for, fills
 * trackingParams, and builds a ViewPager of design tabs with before and after previews. Fragments
 * and listeners share the protected fields directly. ImageLoadListener puts a picked bitmap in
 * resultBitmap and calls isDialogShowing, which shows the bitmap and enables OK. saveIcon writes a
 * bitmap back to the row and finishes with RESULT_OK. The activity finishes at once if the row
 * cannot be loaded.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.AppItemType;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.model.AdList;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class IconDesignActivity extends ThemeStoreActivity {
  /**
   * Once initViews runs this is never null, because onCreate finishes first when loading fails.
   */
  protected ItemInfo iconInfo;
  protected boolean drawerMode = false;

  protected Bitmap resultBitmap;
  /**
   * This is the action key reported as app_action, and it stays empty when no action resolves.
   * Alliance keys collapse to ccpl_action_generic1 here, while action keeps the raw key.
   */
  protected String actionName = "";
  /**
   * Set only outside drawer mode and left null in drawer mode. It is emptied for the app's own
   * action intents.
   */
  protected String appIdentifier;
  protected String action;

  protected RelativeLayout rootLayout;
  protected int rootPaddingTop;
  protected ArrayList<AdList.Ad> ads;

  private LayoutInflater inflater;
  protected long lastUpdateTime = 0;
  protected HashMap<String, String> trackingParams;

  /**
   * ImageLoadListener sets this to 3 once a picked image has loaded.
   */
  protected int loadState = 0;
  protected ClickableImageView afterImage;


  protected LinearLayout bottomLayout;
  protected ViewPager pager;

  /**
   * onCreate reads back "id" (default 0) and "key_drawer" (default false).
   */
  public static Intent createIntent(Activity activity, int id, boolean drawerMode) {
    final Intent intent = new Intent(activity, IconDesignActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("key_drawer", drawerMode);
    return intent;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The platform requires window features to be requested before any content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_icon_design);
    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

    // Any failure reading the extras or querying the row finishes the activity before any view is
    // built.
    try {
      final Intent intent = getIntent();
      final int id = intent.getIntExtra("id", 0);
      iconInfo = loadIcon(id, this);
      drawerMode = intent.getBooleanExtra("key_drawer", false);
    } catch (Exception ex) {
      finish();
      return;
    }
    if (iconInfo == null) {
      finish();
      return;
    }

    // The map must exist before resolveAction runs, because that method adds alliance_name, app_id
    // and app_name to it.
    trackingParams = new HashMap<String, String>();

    resolveAction();
    // This is put after resolveAction so it holds the resolved actionName, which may be empty.
    trackingParams.put("app_action", actionName);

    trackingParams.put("is_direct", "1");
    initViews();
  }

  private void initViews() {
    rootLayout = (RelativeLayout) findViewById(R.id.root);
    rootPaddingTop = rootLayout.getPaddingTop();

    pager = (ViewPager) findViewById(R.id.pager);
    final IconDesignPagerAdapter adapter = new IconDesignPagerAdapter(this,
        getSupportFragmentManager());
    pager.setAdapter(adapter);
    pager.setOnPageChangeListener(new IconDesignPageListener(this));

    findViewById(R.id.tab1).setOnClickListener(new IconDesignTab1Listener(this));
    findViewById(R.id.tab2).setOnClickListener(new IconDesignTab2Listener(this));
    findViewById(R.id.tab3).setOnClickListener(new IconDesignTab3Listener(this));
    findViewById(R.id.tab4).setOnClickListener(new IconDesignTab4Listener(this));

    bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);

    afterImage = (ClickableImageView) findViewById(R.id.after_image);
    afterImage.setOnTouchListener(null);

    // Undecodable or missing iconBytes are only logged, and the before preview is left empty.
    try {
      final Bitmap iconBitmap = BitmapFactory.decodeByteArray(iconInfo.iconBytes, 0,
          iconInfo.iconBytes.length);
      final ClickableImageView iconView = (ClickableImageView) findViewById(R.id.before_image);
      iconView.setImageBitmap(iconBitmap);
      iconView.setOnTouchListener(null);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    findViewById(R.id.btn_cancel).setOnClickListener(new IconDesignDoneListener(this));
    findViewById(R.id.btn_ok).setOnClickListener(new IconDesignConfirmListener(this));
    // OK stays disabled until isDialogShowing enables it.
    findViewById(R.id.btn_ok).setEnabled(false);

    // The pager opens on index 1, the second tab.
    pager.setCurrentItem(1);
  }

  /**
   * Works in two guarded phases on iconInfo.intentUri. The first, skipped in drawer mode, finds
   * appIdentifier and the tracking entries. The second derives action and actionName. A failure in
   * the first phase still lets the second phase run.
   */
  private void resolveAction() {
    try {

      if (!drawerMode) {
        final Intent tempIntent = Intent.parseUri(iconInfo.intentUri, 0);
        DebugLog.log("intent", iconInfo.intentUri);
        appIdentifier = ItemInfo.getAppIdentifier(Intent.parseUri(iconInfo.intentUri, 0));
        // For the app's own package, a URI containing ccpl_action or the icon marker gets an empty
        // identifier, so it is treated as an action rather than an app.
        if (appIdentifier.equals("jp.obtenor.app.ccpl")) {
          if (iconInfo.intentUri.contains("ccpl_action") || iconInfo.intentUri.contains("cocoppa_icon")) {
            appIdentifier = "";
          }
        }
        DebugLog.log("intent", appIdentifier);

        // Alliance intents replace the identifier with the app-open-name extra and record the
        // alliance name.
        if (iconInfo.intentUri.contains("jp.obtenor.app.ccpl.EXTRA_THEMER_ALLIANCE_NAME")) {
          try {
            appIdentifier = tempIntent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
            trackingParams.put("alliance_name",
                tempIntent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ALLIANCE_NAME"));
          } catch (Exception e) {
          }
        }

        // break leaves only the inner loop. If several types list the identifier at index 1, the
        // last type's id and label stay in trackingParams.
        for (AppItemType type : AppItemType.values()) {
          for (int i = 0; i < type.entries.length; i++) {
            final String[] a = type.entries[i];
            if (a[1].equals(appIdentifier)) {
              trackingParams.put("app_id", String.valueOf(type.id));
              trackingParams.put("app_name", type.getLabel(getResources()));
              break;
            }
          }
        }
      }
    } catch (Exception ex) {
      DebugLog.log("error", ex.toString());
    }
    try {
      // action starts empty, so any step that finds nothing leaves it empty for the next step.
      action = "";

      if (drawerMode) {
        action = "ccpl_action_appdrawer";
      } else {
        final Intent intent = Intent.parseUri(iconInfo.intentUri, 0);

        if (!TextUtils.isEmpty(intent.getAction())) {
          // The steps run in order: themer-action extras, then a single action key registered for
          // the component, then a forced ccpl_action_ccpl for the app's own package, then a
          // package lookup. For example, an APP_OPEN intent whose name extra is "x" gives action
          // "x".
          if (intent.getAction().startsWith("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION")
              || "jp.obtenor.app.ccpl.ACTION_THEMER_ACTION".equals(intent.getAction())) {
            final String type = intent
                .getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION");
            DebugLog.log("intent", type);
            // A missing action-type extra leaves type null. equals then throws, and the catch
            // returns with actionName unchanged.
            if (type.equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN")) {
              action = intent
                  .getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
            } else if (type.equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU")) {
              action = "ccpl_action_ccpl";
            }
          }
        }

        if (TextUtils.isEmpty(action)) {
          final ArrayList<String> keys = ThemerPrefs
              .getActionKeysForComponent(intent.getComponent());
          // Only exactly one key is accepted. Zero keys or several keys leave action empty for the
          // later steps.
          if (keys.size() == 1) {
            action = keys.get(0);
          }
        }

        // This overrides earlier results only while the identifier is still the app's own package.
        // Action URIs had it emptied above, so they keep their resolved action.
        if (appIdentifier
            .equals("jp.obtenor.app.ccpl")) {
          action = "ccpl_action_ccpl";
        }

        if (TextUtils.isEmpty(action)) {
          if (!TextUtils.isEmpty(appIdentifier)) {
            action = IntentUtil.getActionForPackage(appIdentifier);
          }
        }
      }

      // Without an action, actionName keeps its default "" and the mappings below are skipped.
      if (TextUtils.isEmpty(action)) {
        return;
      }

      // For example, an action starting with ccpl_action_alliance sets actionName to
      // ccpl_action_generic1, while action keeps the original key.
      if (action.startsWith("ccpl_action_alliance")) {
        actionName = "ccpl_action_generic1";
      } else {
        actionName = action;
      }

    } catch (Exception ex) {
      ex.printStackTrace();
      return;
    }

    try {
      if (!TextUtils.isEmpty(action)) {
        // The bare icon marker action maps both action and actionName to ccpl_action_generic1.
        if (action.equals("cocoppa_icon")) {
          action = "ccpl_action_generic1";
          actionName = "ccpl_action_generic1";
        }
      }
    } catch (Exception e) {
    }

  }


  /**
   * Shows resultBitmap in the after preview, hides the default text and enables OK. Callers must
   * set resultBitmap first, as ImageLoadListener does.
   */
  protected void isDialogShowing() {

    findViewById(R.id.btn_ok).setEnabled(true);
    afterImage.setImageBitmap(resultBitmap);
    findViewById(R.id.default_text).setVisibility(View.INVISIBLE);

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu is cleared and true is returned, so the options menu shows with no items.
    menu.clear();
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Looks up the provider row whose _id equals id and builds an ItemInfo from its first row. It
   * returns null when there is no row or when ItemInfo construction fails. The cursor is closed in
   * finally, and a null cursor throws at getCount, which the caller in onCreate catches.
   */
  public static ItemInfo loadIcon(int id, Context context) {
    ItemInfo iconInfo = null;
    final ContentResolver cr = context.getContentResolver();
    final Uri uri = LauncherContract.CONTENT_URI;
    Cursor cursor = null;
    try {
      // The id goes in as a selection argument: id 42 becomes "_id=?" with the argument "42".
      cursor = cr.query(uri, null, "_id=?",
          new String[] { id + "" }, null);
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        try {
          iconInfo = new ItemInfo(cursor);
        } catch (Exception ex) {
          DebugLog.log("error", ex.toString());
        }
      }
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return iconInfo;
  }

  /**
   * Updates the item's row with its title and the given bitmap. It then sets
   * drawer_reload_workspace in ThemerPrefs with a synchronous commit, so the flag is written
   * before finish, and returns RESULT_OK.
   */
  protected void saveIcon(final ItemInfo info, final Bitmap icon) {
    final ContentValues values = new ContentValues();
    final ContentResolver cr = getContentResolver();
    final Uri uri = LauncherContract.buildUri(info.id, false);
    try {
      // For icon-marker URIs the stored intent is rewritten without the app-open-name extra. A
      // parse failure is only logged, and the save goes on.
      if (info.intentUri.contains("cocoppa_icon")) {
        final Intent intent = Intent.parseUri(info.intentUri, 0);
        intent.removeExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
        values.put("intent", intent.toUri(0));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    values.put("title", info.title);
    ItemInfo.writeBitmap(values, icon);
    cr.update(uri, values, null, null);

    SharedPreferences.Editor prefs = ThemerPrefs.getPrefs().edit();
    prefs.putBoolean("drawer_reload_workspace", true);
    prefs.commit();

    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The application's image cache is cleared when the screen goes away.
    LauncherApplication.getInstance().clearImageCache();
  }

}
