/*
 * Applies an icon pack's appfilter rules to app icons. getInstance keeps one shared instance for
 * the last pack package it parsed. It reads the pack's appfilter XML resource or, failing that,
 * its appfilter.xml asset, and reparses in place after reset when the package changes. Parsing
 * fills a component-to-drawable map plus optional back images, a mask and a scale. getIconFor
 * returns the mapped drawable when there is one; otherwise composeIcon rescales the app's own
 * bitmap, cuts it with the mask and lays a back image behind it.
 */
package jp.obtenor.app.widgets;

import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import jp.obtenor.app.ccpl.log.DebugLog;

public class IconMaker {
  private static IconMaker instance = null;
  /**
   * Where the mask is opaque, the icon is erased. The mask's size also sets the output icon size.
   */
  private Bitmap maskBitmap = null; // to cut off scrap;
  private Bitmap uponBitmap = null;
  /**
   * Set by the scale tag; non-positive values are reset to 1.
   */
  private float scale = 1.0F; // scale of icon size
  /**
   * Next back image to use when there are several. It advances with each composed icon and wraps
   * to 0.
   */
  private int backIndex = 0; // index of back image
  /**
   * Maps an appfilter component string, in the form ComponentInfo{package/class}, to a drawable
   * name in the pack.
   */
  Map<String, String> componentDrawables = new HashMap<String, String>();
  private ArrayList<Bitmap> backBitmaps = new ArrayList<Bitmap>();
  /**
   * Static, so getInstance can tell whether the cached instance matches the requested pack. It is
   * also the package used to look up every pack drawable during parsing.
   */
  private static String iconPackPackage;

  private IconMaker(Resources resources, XmlPullParser parser) {
    parseAppFilter(resources, parser);
  }

  public Drawable getIconFor(Resources resources, ActivityInfo activityInfo, Drawable defaultDrawable) {
    // The lookup key is built in the same ComponentInfo{package/class} form that appfilter item
    // entries use.
    String name = "ComponentInfo{" + activityInfo.packageName + "/" + activityInfo.name + "}";
    name = this.componentDrawables.get(name);

    int resId;
    Drawable drawable = null;
    if (name != null) {
      resId = resources.getIdentifier(name, "drawable", iconPackPackage);
      if (resId != 0) {
        drawable = resources.getDrawable(resId);
      }
    }
    // Without a mapped drawable, the app's own icon is composed instead. A default drawable that
    // is not a bitmap gives null to the caller.
    if (drawable == null) {
      drawable = toBitmapDrawable(resources, defaultDrawable);
    }
    return drawable;
  }

  private Drawable toBitmapDrawable(Resources resources, Drawable drawable) {
    BitmapDrawable bitmapDrawable = null;

    // Only BitmapDrawable input is handled. Any other drawable type, or one with no bitmap, gives
    // null.
    if ((drawable instanceof BitmapDrawable)) { // drawable can be cast directly
      Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
      if (bitmap != null) {
        bitmap = composeIcon(bitmap);
        bitmapDrawable = new BitmapDrawable(resources, bitmap); // convert to drawable
      }
    }
    return bitmapDrawable;
  }

  private Bitmap composeIcon(Bitmap source) {
    int maskWidth = 0;
    int maskHeight = 0;
    int width = source.getWidth();
    int height = source.getHeight();

    DebugLog.log("IconMaker", "src width=" + width + ";  height=" + height);
    // Output size is the mask's size, else the first back image's size, else the source's own
    // size.
    if (this.maskBitmap != null) {
      maskWidth = maskBitmap.getWidth();
      maskHeight = maskBitmap.getHeight();
    } else if ((backBitmaps != null) && (backBitmaps.size() > 0) && (backBitmaps.get(0) != null)) {
      maskWidth = backBitmaps.get(0).getWidth();
      maskHeight = backBitmaps.get(0).getHeight();
    }

    Bitmap scaledBitmap;
    if (maskWidth == 0 || maskHeight == 0) {
      scaledBitmap = source; // no mask
    } else {
      if (width != maskWidth || height != maskHeight) {
        // The source is stretched to exactly the mask size before scaling, ignoring its aspect
        // ratio.
        scaledBitmap = Bitmap.createScaledBitmap(source, maskWidth, maskHeight, false);
      } else {
        scaledBitmap = source;
      }
      width = maskWidth;
      height = maskHeight;
      DebugLog.log("IconMaker", "icon mask: width=" + maskWidth + ";  height=" + maskHeight);
    }

    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    Matrix matrix = new Matrix();
    // Example: with a 192-pixel mask and scale 0.8, the scaled copy is about 154 pixels wide and
    // is drawn at offset (192 - 154) / 2 = 19 to center it. A scale above 1 gives a negative
    // offset, which crops the edges.
    matrix.postScale(this.scale, this.scale);
    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, width, height, matrix, true);
    canvas.drawBitmap(scaledBitmap, (width - scaledBitmap.getWidth()) / 2, (height - scaledBitmap.getHeight()) / 2, paint);
    if (this.maskBitmap != null) {
      // DST_OUT keeps icon pixels only where the mask is transparent.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, paint);
    }
    // DST_OVER draws the back image behind what is already on the canvas, so it shows only where
    // the icon left transparency.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
    if ((this.backBitmaps != null) && (this.backBitmaps.size() > 0)) {
      // A single back image is used for every icon. With several, the icons rotate through them;
      // for example, with 3 images, index 2 is used and then 3 wraps back to 0.
      if (this.backBitmaps.size() == 1) {
        if (this.backBitmaps.get(0) != null) {
          canvas.drawBitmap(this.backBitmaps.get(0), 0.0F, 0.0F, paint);
        }
      } else if (this.backBitmaps.get(this.backIndex) != null) {
        canvas.drawBitmap(this.backBitmaps.get(this.backIndex), 0.0F, 0.0F, paint);
        this.backIndex += 1;
        if (this.backIndex >= this.backBitmaps.size())
          this.backIndex -= this.backBitmaps.size();
      }
    }
    return result;
  }

  public static IconMaker getInstance(Resources resources, String packageName) {
    IconMaker iconMaker;

    // Returns the cached instance when packageName matches the last parsed pack. Otherwise the
    // pack is parsed again, and null is returned if the asset fallback cannot be opened.
    if ((instance != null) && (iconPackPackage != null) && (iconPackPackage.equals(packageName))) {
      return instance;
    }

    DebugLog.log("IconMaker", "getInstance");
    int resId = resources.getIdentifier("appfilter", "xml", packageName);
    DebugLog.log("IconMaker", "resource_id=" + resId);
    XmlPullParser xmlPullParser = null;
    // The appfilter XML resource is preferred; the appfilter.xml asset, read as UTF-8, is the
    // fallback.
    if (resId != 0) {
      xmlPullParser = resources.getXml(resId);
    } else {
      AssetManager assetManager = resources.getAssets();
      try {
        InputStream stream = assetManager.open("appfilter.xml");
        xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
        xmlPullParser.setInput(stream, "UTF-8");
      } catch (Exception e) {
        DebugLog.log("IconMaker", "error=" + e.getMessage());
        return null;
      }
    }
    if (xmlPullParser != null) {
      // iconPackPackage must be set before parsing, because parseAppFilter resolves every drawable
      // name against it.
      iconPackPackage = packageName;
      if ((instance != null) && (iconPackPackage != null)) {
        // An existing instance is cleared and refilled for the new pack rather than replaced.
        instance.reset();
        instance.parseAppFilter(resources, xmlPullParser);
      } else {
        instance = new IconMaker(resources, xmlPullParser);
      }
    }
    iconMaker = instance;
    return iconMaker;
  }

  /**
   * Clears the map and back list, recycles the mask and upon bitmaps, and restores scale 1 and
   * back index 0, so the next parse starts from empty state.
   */
  private void reset() {
    componentDrawables.clear();
    backBitmaps.clear();
    if ((this.maskBitmap != null) && (!this.maskBitmap.isRecycled())) {
      this.maskBitmap.recycle();
      this.maskBitmap = null;
    }
    if ((this.uponBitmap != null) && (!this.uponBitmap.isRecycled())) {
      this.uponBitmap.recycle();
      this.uponBitmap = null;
    }
    this.scale = 1.0F;
    this.backIndex = 0;
  }

  private void parseAppFilter(Resources resources, XmlPullParser parser) {
    try {
      // Only start tags are examined. Attributes are read by position, not by name, so an item
      // must list the component first and the drawable name second.
      for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
        if (eventType == XmlPullParser.START_TAG) {
          String tagName = parser.getName();
          String attrValue = null;
          int resId = 0;
          if (tagName.equals("iconback")) {
            int attrCount = parser.getAttributeCount();
            // Every attribute of an iconback tag is taken as a drawable name. Names that resolve
            // are added as back images in document order.
            for (int i = 0; i < attrCount; i++) {
              attrValue = parser.getAttributeValue(i);
              DebugLog.log("IconMaker", "iconback=" + attrValue);
              resId = resources.getIdentifier(attrValue, "drawable", iconPackPackage);
              if (resId != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
                backBitmaps.add(bitmap);
              }
            }
          } else if (tagName.equals("iconmask")) {
            attrValue = parser.getAttributeValue(0);
            DebugLog.log("IconMaker", "iconmask=" + attrValue);
            resId = resources.getIdentifier(attrValue, "drawable", iconPackPackage);
            if (resId != 0) {
              this.maskBitmap = BitmapFactory.decodeResource(resources, resId);
            }
          } else if (tagName.equals("iconupon")) {
            attrValue = parser.getAttributeValue(0);
            DebugLog.log("IconMaker", "iconupon=" + attrValue);
            resId = resources.getIdentifier(attrValue, "drawable", iconPackPackage);
            if (resId != 0) {
              this.uponBitmap = BitmapFactory.decodeResource(resources, resId);
            }
          } else if (tagName.equals("scale")) {
            // A non-numeric scale throws NumberFormatException. Like the XML and IO errors below,
            // this ends the whole parse, keeping only what was read before it.
            this.scale = new Float(parser.getAttributeValue(0)).floatValue();
            if (this.scale <= 0.0F) {
              this.scale = 1.0F;
            }
            DebugLog.log("IconMaker", "scale=" + this.scale);
          } else if (tagName.equals("item")) {
            String component = parser.getAttributeValue(0);
            attrValue = parser.getAttributeValue(1);
            // A repeated component keeps the last drawable name.
            this.componentDrawables.put(component, attrValue);
          }
        }
      }
    } catch (XmlPullParserException e) {
      DebugLog.log("IconMaker", e.getMessage());
    } catch (IOException e) {
      DebugLog.log("IconMaker", e.getMessage());
    } catch (NumberFormatException e) {
      DebugLog.log("IconMaker", e.getMessage());
    }
  }
}
