/*
 * Tests how installed theme apps are listed and how an icon pack changes app icons. The listing
 * tests register activities for the theme VIEW action and category, create theme folders and
 * preview files under StoragePaths, and compare ThemeLister.getInstalledThemeIds with the ids that
 * have both. PackResources plays the pack's Resources: drawables are made in memory under
 * generated ids, and the appfilter XML comes from a string. Putting it into
 * ShadowPackageManager.resources under PACK and setting themer_cur_icon_pack must both happen
 * before IconCache is constructed.
 */
package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.util.Xml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;

import jp.obtenor.app.ccpl.store.StoragePaths;

/** G1: theme apps and icon packs installed on the device restyle the launcher. */
@RunWith(RobolectricTestRunner.class)
public class InstalledThemesTest {

    /**
     * getIdentifier answers only for this package.
     */
    static final String PACK = "com.example.iconpack";

    /** The resources of the installed icon pack: a few drawables and res/xml/appfilter. */
    static class PackResources extends Resources {
        final HashMap<String, Integer> ids = new HashMap<String, Integer>();
        final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
        final String appfilter;

        PackResources(Resources base, String appfilter) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
            this.appfilter = appfilter;
            // Registers xml/appfilter so that looking it up in PACK gives a non-zero id; getXml
            // serves the appfilter string whatever id it gets.
            ids.put("xml/appfilter", 0x7f100001);
        }

        void addDrawable(String name, int size, int color) {
            // Ids follow the number of drawables already added, so the first call gets 0x7f020001
            // and the second 0x7f020002. Each bitmap is a square of one colour.
            int id = 0x7f020001 + bitmaps.size();
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            ids.put("drawable/" + name, id);
            bitmaps.put(id, bitmap);
        }

        @Override
        public int getIdentifier(String name, String defType, String defPackage) {
            // Returns 0 for an unknown name or another package.
            Integer id = PACK.equals(defPackage) ? ids.get(defType + "/" + name) : null;
            return id == null ? 0 : id;
        }

        @Override
        public Drawable getDrawable(int id) {
            // Hands out the stored Bitmap instance itself, which the assertSame check in
            // anIconPackRestylesAppIcons depends on.
            return new BitmapDrawable(this, bitmaps.get(id));
        }

        @Override
        public InputStream openRawResource(int id, TypedValue value) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG at quality 100 keeps every pixel, so a reader of the raw stream decodes the same
            // colours.
            bitmaps.get(id).compress(Bitmap.CompressFormat.PNG, 100, out);
            return new ByteArrayInputStream(out.toByteArray());
        }

        @Override
        public XmlResourceParser getXml(int id) {
            // Each call makes a new parser over the appfilter string, so every caller reads it
            // from the start.
            final XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(new StringReader(appfilter));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{XmlResourceParser.class}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // Calls are forwarded to the parser by reflection. close has no
                            // counterpart on XmlPullParser, so it returns null instead of being
                            // forwarded.
                            return method.getName().equals("close") ? null : method.invoke(parser, args);
                        }
                    });
        }
    }

    /**
     * Registers the activity if it is absent and returns its ActivityInfo, the input IconCache
     * takes.
     */
    static ActivityInfo activity(String pkg, String cls) {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(pkg, cls));
    }

    @Test
    public void themeAppsWithTheirFilesAreListed() throws Exception {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Two theme packages answer this action and category.
        IntentFilter filter = new IntentFilter("jp.obtenor.app.ccpltheme.VIEW");
        filter.addCategory("jp.obtenor.app.ccpl");
        for (String pkg : new String[]{"com.example.theme", "com.example.nopreview"}) {
            ComponentName cn = new ComponentName(pkg, pkg + ".View");
            spm.addActivityIfNotPresent(cn);
            spm.addIntentFilterForActivity(cn, filter);
        }
        // theme folders <package>_<id>; the listed ones also need the theme's preview
        String[][] folders = {{"com.example.theme", "123"}, {"com.example.nopreview", "456"}, {"com.example.gone", "789"}};
        // Folder 456 gets no preview, and 789 gets a preview but has no installed package. Only
        // 123 has both, so only 123 is listed.
        for (String[] f : folders) {
            assertTrue(new File(StoragePaths.getIndividualThemeDir(), f[0] + "_" + f[1]).mkdirs());
            if (!f[1].equals("456")) {
                // The preview path is <theme cache>/<id>/previews/theme/preview0.jpg.
                File preview = new File(StoragePaths.getThemeCacheDir() + "/" + f[1] + "/previews/theme/preview0.jpg");
                preview.getParentFile().mkdirs();
                assertTrue(preview.createNewFile());
            }
        }

        // Ids come back as Long values taken from the part of the folder name after the
        // underscore.
        assertEquals(Arrays.asList(123L), ThemeLister.getInstalledThemeIds(RuntimeEnvironment.getApplication()));
    }

    /** A file in the theme folder that is no theme's, such as .nomedia, is passed over. */
    @Test
    public void otherFilesInTheThemeFolderArePassedOver() throws Exception {
        ComponentName cn = new ComponentName("com.example.theme", "com.example.theme.View");
        IntentFilter filter = new IntentFilter("jp.obtenor.app.ccpltheme.VIEW");
        filter.addCategory("jp.obtenor.app.ccpl");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
        assertTrue(new File(StoragePaths.getIndividualThemeDir(), "com.example.theme_123").mkdirs());
        // .nomedia has no package-and-id form, and the expected list still holds only 123.
        assertTrue(new File(StoragePaths.getIndividualThemeDir(), ".nomedia").createNewFile());
        File preview = new File(StoragePaths.getThemeCacheDir() + "/123/previews/theme/preview0.jpg");
        preview.getParentFile().mkdirs();
        assertTrue(preview.createNewFile());

        assertEquals(Arrays.asList(123L), ThemeLister.getInstalledThemeIds(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void anIconPackRestylesAppIcons() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        PackResources pack = new PackResources(app.getResources(),
                "<resources><iconback img1=\"back\"/>"
                        + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Inbox}\" drawable=\"mail_icon\"/>"
                        + "</resources>");
        // The camera drawable's name is the activity class with dots as underscores, in lower
        // case: com.example.camera.Main gives com_example_camera_main. The back image is 64 px,
        // while the icons are 48 px.
        pack.addDrawable("com_example_camera_main", 48, Color.RED);
        pack.addDrawable("mail_icon", 48, Color.GREEN);
        pack.addDrawable("back", 64, Color.BLUE);
        shadowOf(app.getPackageManager()).installPackage(packageInfo(PACK));
        // Package manager lookups of PACK's resources now return pack.
        ShadowPackageManager.resources.put(PACK, pack);
        // Set before IconCache is built, since the cache is made afterwards and the test expects
        // it to use this pack.
        ThemerPrefs.getPrefs().edit().putString("themer_cur_icon_pack", PACK).commit();
        IconCache cache = new IconCache(app);

        // a drawable named after the activity wins
        Drawable camera = cache.loadIconForActivity(activity("com.example.camera", "com.example.camera.Main"));
        // assertSame shows the named drawable's own bitmap is used, not a copy.
        assertSame(pack.bitmaps.get(pack.getIdentifier("com_example_camera_main", "drawable", PACK)),
                ((BitmapDrawable) camera).getBitmap());
        // then the appfilter's mapping of the component
        Drawable mail = cache.loadIconForActivity(activity("com.example.mail", "com.example.mail.Inbox"));
        // No drawable is named after the mail activity, so the green icon can come only from the
        // appfilter entry.
        assertEquals(Color.GREEN, ((BitmapDrawable) mail).getBitmap().getPixel(10, 10));
        // other apps get their own icon drawn onto the pack's back image
        ActivityInfo other = activity("com.example.other", "com.example.other.Main");
        Bitmap own = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        own.eraseColor(Color.YELLOW);
        // The composed bitmap is a new bitmap, 64 px wide like the back image. Its corner pixel
        // (2,2) is blue, so the back image shows behind the yellow icon.
        Bitmap composed = ((BitmapDrawable) IconMaker.getInstance(pack, PACK)
                .getIconFor(pack, other, new BitmapDrawable(pack, own))).getBitmap();
        assertNotSame(own, composed);
        assertEquals(64, composed.getWidth());
        assertEquals(Color.BLUE, composed.getPixel(2, 2));
    }

    @Test
    public void aRemovedIconPackFallsBackToTheAppsOwnIcons() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // The named pack is never installed.
        ThemerPrefs.getPrefs().edit().putString("themer_cur_icon_pack", "com.example.uninstalled").commit();
        IconCache cache = new IconCache(app);

        Drawable icon = cache.loadIconForActivity(activity("com.example.camera", "com.example.camera.Main"));

        // An icon still comes back, and the current icon pack setting is reset to
        // "default_iconpack".
        assertNotNull(icon);
        assertEquals("default_iconpack", ThemerPrefs.getCurrentIconPack());
    }

    /**
     * Minimal package record, enough for installPackage: only the package name, on the package and
     * on its ApplicationInfo.
     */
    static android.content.pm.PackageInfo packageInfo(String pkg) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        return info;
    }
}
