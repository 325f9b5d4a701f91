/*
 * Widget item built from either a system AppWidgetProviderInfo or the app's own WidgetProvider. It
 * copies the component, preview and size data, with an optional config string and parcelable
 * attached.
 */
package jp.obtenor.app.widgets;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcelable;

class LauncherWidgetInfo extends ItemInfoBase{
    AppWidgetHostView hostView;
    AppWidgetProviderInfo providerInfo;
    WidgetProvider providerItem;
    int previewImage;
    int icon;
    Parcelable configParcelable;
    String configString;
    ProductWidgetView widgetInfoExtra;
    int minWidth;
    int minHeight;
    int minResizeWidth;
    int minResizeHeight;

    public LauncherWidgetInfo(Object AppwidgetorWidgetprovider, String wallpaper, Parcelable Wallbitmap){
        super();
        // Any argument that is not an AppWidgetProviderInfo goes to the else branch and is cast to
        // WidgetProvider; the two sources are later told apart by itemType 4 or 5.
        if(AppwidgetorWidgetprovider instanceof AppWidgetProviderInfo){
            itemType = 4;
            providerInfo = (AppWidgetProviderInfo)AppwidgetorWidgetprovider;
            component = providerInfo.provider;
            minWidth = providerInfo.minWidth;
            minHeight = providerInfo.minHeight;
            minResizeWidth = providerInfo.minResizeWidth;
            minResizeHeight = providerInfo.minResizeHeight;
            previewImage = providerInfo.previewImage;
            icon = providerInfo.icon;
        }else{
            // Only the component and preview image are set here, so the size fields and icon keep
            // their default of 0.
            itemType = 5;
            providerItem = (WidgetProvider)AppwidgetorWidgetprovider;
            component = providerItem.getComponentName();
            previewImage = providerItem.getPreviewImage();
        }
        // The config pair is stored only when both parts are non-null, so the two fields are
        // either both set or both null.
        if(wallpaper != null && Wallbitmap != null){
            this.configParcelable = Wallbitmap;
            this.configString = wallpaper;
        }
    }
    public String toString(){
        return new StringBuilder("Widget: ").append(component.toShortString()).toString();
    }
}
