/*
 * Fills the basic tab of the icon design screen with previews. One preview is the target app's own
 * activity icon and another is the current theme's icon for the resolved action. A third view is
 * handled by IconDesignClickListener. The fragment reads iconInfo, drawerMode, action and
 * appIdentifier from the host IconDesignActivity, so the host must resolve them in onCreate first,
 * and it writes actionName back to the host. The theme icon is found through config.json in the
 * current theme's cache directory, parsed with Gson. A preview with no loadable icon has its
 * layout hidden.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;

import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class IconBasicFragment extends Fragment {
  private View rootView;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    // The view is inflated with attachToRoot false because the fragment manager attaches the
    // returned view itself.
    rootView = inflater.inflate(R.layout.fragment_icon_design_basic, container,
        false);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs once rootView exists and the host activity has been created, since loadPreviews needs
    // both.
    loadPreviews();
  }

  private void loadPreviews() {
    Drawable original = null, theme = null;
    final ClickableImageView originalView = (ClickableImageView) rootView
        .findViewById(R.id.original);
    final ClickableImageView themeView = (ClickableImageView) rootView
        .findViewById(R.id.theme);
    final ClickableImageView transparentView = (ClickableImageView) rootView
        .findViewById(R.id.transparent);

    originalView.setOnClickListener(new IconPickClickListener(this,
        originalView));
    themeView.setOnClickListener(new ThemeIconPickClickListener(this, themeView));
    transparentView.setOnClickListener(new IconDesignClickListener(this));

    // The host must be an IconDesignActivity. These casts are not caught, so any other host throws
    // ClassCastException here.
    final ItemInfo info = ((IconDesignActivity) getActivity()).iconInfo;
    final boolean isDrawerMode = ((IconDesignActivity) getActivity()).drawerMode;
    final PackageManager pm = getActivity().getPackageManager();

    // In drawer mode no original icon is looked up, so original stays null and its layout is
    // hidden further down.
    if (!isDrawerMode) {
      try {
        final Intent intent = Intent.parseUri(info.intentUri, 0);
        DebugLog.log("intent", info.intentUri);
        // Ordinary intents take the icon of their own component. Intents with the alliance-name
        // extra instead look up a component string in ThemerPrefs, keyed by the app-open-name
        // extra.
        if (!info.intentUri
            .contains("jp.obtenor.app.ccpl.EXTRA_THEMER_ALLIANCE_NAME")) {
          original = pm.getActivityIcon(intent.getComponent());
        } else {
          // Alliance icons resolve the target component from the app-open name
          try {
            original = pm.getActivityIcon(ComponentName.unflattenFromString(ThemerPrefs
                .getComponentForAppName(intent
                    .getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME"))));
          } catch (Exception e) {
          }
        }
        // As a bitmap, which the pick takes (the platform may give e.g. an adaptive icon).
        originalView.setImageDrawable(original == null ? null
            : new BitmapDrawable(getResources(), DensityUtils2.createIconBitmap(original, getActivity())));
      } catch (Exception ex) {
        // A URI parse or icon lookup failure hides the original preview.
        rootView.findViewById(R.id.original_layout).setVisibility(
            View.GONE);
        DebugLog.log("error", ex.toString());
      }
    }

    // The original preview is also hidden when appIdentifier is empty or null. That happens in
    // drawer mode, and for the app's own action intents, which resolveAction clears.
    if (original == null
        || TextUtils.isEmpty(((IconDesignActivity) getActivity()).appIdentifier)) {
      rootView.findViewById(R.id.original_layout).setVisibility(View.GONE);
    }

    try {
      final String action = ((IconDesignActivity) getActivity()).action;
      if (!TextUtils.isEmpty(action)) {

        // This applies the same alliance-to-generic1 mapping as IconDesignActivity.resolveAction
        // to the host's actionName.
        if (action.startsWith("ccpl_action_alliance")) {
          ((IconDesignActivity) getActivity()).actionName = "ccpl_action_generic1";
        } else {
          ((IconDesignActivity) getActivity()).actionName = action;
        }

        final String packageName = ThemerPrefs.getCurrentTheme();
        // The theme directory is the theme cache dir, then "/", then the current theme package.
        // config.json sits in it, and icons sit under "<dir>/assets/icons/<asset>".
        final String themePathString = StoragePaths.getThemeCacheDir()
            + "/" + packageName;
        final File file = new File(themePathString + "/config.json");

        final FileReader fileReader = new FileReader(file);
        ThemeConfigMeta tThemeInfo = new Gson().fromJson(fileReader,
            ThemeConfigMeta.class);
        fileReader.close();

        String filename = null;
        // Entries are matched by componentName against the action; if several match, the last one
        // wins.
        for (int i = 0; i < tThemeInfo.icons.size(); i++) {
          // A null componentName in an entry throws here, and the catch below hides the theme
          // preview.
          if (tThemeInfo.icons.get(i).componentName.equals(action)) {
            filename = tThemeInfo.icons.get(i).asset;
          }
        }
        // With no matching entry, filename is null and the path ends in the text null. Unless such
        // a file exists, theme stays null.
        final String iconPath = themePathString + "/assets/icons/" + filename;
        DebugLog.log("intent", iconPath);
        final File f = new File(iconPath);
        if (f.exists()) {
          Bitmap bitmap = BitmapFactory.decodeFile(f
              .getAbsolutePath());

          theme = new BitmapDrawable(getResources(), bitmap);
          themeView.setImageDrawable(theme);
        }
      }
    } catch (Exception e) {
      // A missing config, a parse error or a missing theme pref hides the theme preview.
      rootView.findViewById(R.id.theme_layout).setVisibility(View.GONE);
      DebugLog.log("errorr", e.toString());
    }

    // The theme preview is also hidden when action was empty or the icon file did not exist.
    if (theme == null) {
      rootView.findViewById(R.id.theme_layout).setVisibility(View.GONE);
    }

  }
}
