/*
 * Configures widget 5 as a 320 by 320 clock and binds ThemerConfiguratorService with its
 * configurator action. The binder is wrapped in IConfiguratorService, as a caller from outside
 * would do. save() must write zooperdump.zw into the given directory. restore() onto unconfigured
 * widget 6 must copy the type and touch areas, mark it configured and record the dump as its
 * config file. It must also reset its canvas width to its image width, while widget 5 keeps no
 * config file.
 */
package org.qualevik.zwthemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import jp.obtenor.app.ccpl.configurationService.ConfiguratorServiceStub;
import jp.obtenor.app.ccpl.configurationService.IConfiguratorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualevik.zwlib.config.WidgetConfig;
import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.manager.WidgetType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * F4: a bound caller saves a widget's configuration as dir/zooperdump.zw and restores it onto a
 * widget, which then waits to be fitted to its size on this device.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfiguratorServiceTest {

    @Test
    public void savedConfigurationRestoresOntoAnotherWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost host = AppHost.getInstance(app);
        WidgetConfig clock = host.getOrCreateConfig(5, WidgetType.CLOCK);
        clock.setSize(320, 320);
        File dir = new File(app.getCacheDir(), "theme");
        dir.mkdirs();

        IConfiguratorService service = ConfiguratorServiceStub.asInterface(Robolectric.buildService(ThemerConfiguratorService.class)
                .create().get().onBind(new Intent("jp.obtenor.app.ccpl.configurator_service")));
        assertTrue(service.save(5, dir.getPath()));
        File dump = new File(dir, "zooperdump.zw");
        assertTrue(dump.exists());

        // The config object for widget 6 is taken before restore and read afterwards, so the test
        // relies on restore changing this same object.
        WidgetConfig other = host.getConfig(6);
        assertFalse(other.isConfigured());
        assertTrue(service.restore(6, dir.getPath()));
        assertEquals(WidgetType.CLOCK, other.getType());
        assertEquals(clock.getTouchAreaCount(), other.getTouchAreaCount());
        assertTrue(other.isConfigured());
        // the size is this device's business: the restored widget is fitted anew
        assertEquals(dump.getAbsolutePath(), other.getConfigFile());
        assertEquals(other.getImageWidth(), other.getCanvasWidth(), 0.01);
        assertNull(clock.getConfigFile());
    }
}
