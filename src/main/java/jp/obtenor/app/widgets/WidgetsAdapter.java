/*
 * Supplies the widget picker's rows from the fragment's searchResults. Each row is a
 * PagedViewWidget filled from a system widget provider, a catalog WidgetProvider, a shortcut
 * ResolveInfo or a String placeholder. The row's tag receives a WidgetInfo built for its entry (a
 * String entry is tagged "string" instead), and its preview bitmap is set. A click listener marks
 * the row selected through selectedPosition.
 */
package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import jp.obtenor.app.ccpl.backup.CatalogWidget;
import jp.obtenor.app.ccpl.backup.WidgetCatalog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;

public class WidgetsAdapter extends BaseAdapter {
    final WidgetsCustomizeFragment widgetsFragment;
    /**
     * -1 means no row is selected, so no check mark shows until WidgetClickListener sets a
     * position.
     */
    public int selectedPosition = -1;
    /**
     * Previews are cached in memory and on disk, scaled exactly to the target, and decoded as
     * ARGB_4444, which uses half the bytes per pixel of ARGB_8888.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444).build();

    public WidgetsAdapter(final WidgetsCustomizeFragment fragment) {
        widgetsFragment = fragment;
    }

    @Override
    public int getCount() {
        // A null result list gives zero rows.
        int count = 0;
        if (widgetsFragment.searchResults != null) {
            DebugLog.log("WidgetsFragment", "getCount mWidgetsSearchResult.size=" + widgetsFragment.searchResults.size());
            count = widgetsFragment.searchResults.size();
        } else {
            DebugLog.log("WidgetsFragment", "getCount 0");
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return widgetsFragment.searchResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (null == view) {
            view = widgetsFragment.inflater.inflate(R.layout.apps_customize_widget, parent, false);
        }

        // If the fragment is not attached or there are no results, the inflated or recycled row is
        // returned without new data.
        if (!widgetsFragment.isAdded()) {
            return view;
        }

        if (widgetsFragment.searchResults == null || widgetsFragment.searchResults.size() == 0) {
            return view;
        }

        Object info = widgetsFragment.searchResults.get(position);

        if ((info instanceof AppWidgetProviderInfo) || (info instanceof WidgetProvider)) {
            WidgetInfo widgetInfo;
            String previewFile;
            // Widget
            if ((info instanceof AppWidgetProviderInfo)) {
                AppWidgetProviderInfo providerInfo = (AppWidgetProviderInfo) info;
                widgetInfo = new LauncherWidgetInfo(providerInfo, null, null);
                // For a system provider, both the spans and the minimum spans are computed by
                // Launcher from the provider info.
                int spans[] = Launcher.getSpanSize(widgetsFragment.getActivity(), providerInfo);
                widgetInfo.spanX = spans[0];
                widgetInfo.spanY = spans[1];

                int minSpans[] = Launcher.getMinSpanSize(widgetsFragment.getActivity(), providerInfo);
                widgetInfo.minSpanX = minSpans[0];
                widgetInfo.minSpanY = minSpans[1];

                ((PagedViewWidget) view).setWidget(providerInfo.label ,-1, spans);
                // The preview file name is the provider class plus ".png", so class "a.b.Clock"
                // reads "a.b.Clock.png" from the widget preview directory.
                previewFile = providerInfo.provider.getClassName() + ".png";
            } else {
                WidgetProvider providerInfo = (WidgetProvider) info;
                widgetInfo = new LauncherWidgetInfo(providerInfo, null, null);
                // A catalog widget takes its span from the WidgetCatalog entry, which must exist,
                // and always gets a minimum span of 1 by 1.
                CatalogWidget backupWidget = WidgetCatalog.findWidget(providerInfo.getComponent().getPackageName(), providerInfo.getComponent().getClassName());
                int spans[] = {backupWidget.spanX, backupWidget.spanY};
                widgetInfo.spanX = spans[0];
                widgetInfo.spanY = spans[1];
                widgetInfo.minSpanX = 1;
                widgetInfo.minSpanY = 1;
                ((PagedViewWidget) view).setWidget(providerInfo.getLabel() ,-1, spans);
                previewFile = providerInfo.getComponent().getClassName() + ".png";
            }

            PagedViewWidget.setDeletePreviewsWhenDetachedFromWindow(false);

            String folder = StoragePaths.getWidgetPreviewDir();
            File iconFile = new File(folder, previewFile);
            String uri = Uri.fromFile(iconFile).toString();

            ((PagedViewWidget) view).previewBitmap = widgetsFragment.defaultPreview;

            // The default preview is set before loading, so a recycled row never keeps another
            // widget's bitmap while the load runs or when it fails.
            ImageLoader loader = ImageLoader.getInstance();
            // The preview is loaded only when loader.isInited() is true; otherwise the default preview
            // stays.
            if (loader.isInited()) {
                loader.displayImage(uri, (ImageView)view.findViewById(R.id.widget_preview), imageOptions, new WidgetPreviewLoadListener(this, view));
            }

            view.setTag(widgetInfo);
        }

        if (info instanceof ResolveInfo) {

            ResolveInfo resolveInfo = (ResolveInfo) info;

            WidgetInfo widgetInfo = new ShortcutInfo(resolveInfo.activityInfo);

            // A shortcut row carries itemType 1 and a component built from the activity's package
            // and class, and its preview comes from getShortcutPreview.
            widgetInfo.itemType = 1;
            widgetInfo.component = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);

            ((PagedViewWidget) view).setShortcut(widgetsFragment.getActivity().getPackageManager(), resolveInfo);

            PagedViewWidget.setDeletePreviewsWhenDetachedFromWindow(false);

            Bitmap icon = widgetsFragment.getShortcutPreview(resolveInfo);
            ((PagedViewWidget) view).previewBitmap = icon;

            view.setTag(widgetInfo);

        } else if (info instanceof String) {
            ((PagedViewWidget) view).clear();
            ((PagedViewWidget) view).previewBitmap = widgetsFragment.defaultPreview;
            // A String entry clears the row, shows the default preview and is tagged with the text
            // "string" instead of a WidgetInfo.
            view.setTag("string");
        }

        View check = view.findViewById(R.id.check);

        // The check visibility is reset on every call, so a recycled row shows the mark only when
        // it is the selected position.
        check.setVisibility( (selectedPosition == position) ? View.VISIBLE : View.GONE );
        view.setOnClickListener(new WidgetClickListener(this, position, info));

        return view;
    }

}
