/*
 * Checks under Robolectric that DeviceInfoFactory returns a different DeviceInfo variant for each
 * UI-mode qualifier (car, television, watch and the default phone mode), and that a second call
 * returns the same object. Before each test the factory's static cachedInfo field is cleared by
 * reflection, because a variant cached by an earlier test would otherwise be returned whatever
 * qualifier the current test runs under.
 */
package app.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** DeviceInfoFactory picks the variant for the device's UI mode and keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {

    @Before
    public void clearCachedInfo() throws Exception {
        // The field is private and static, so reflection is needed, and set(null, null) needs no
        // instance; if the field were renamed, getDeclaredField would throw here and every test
        // would fail in setup.
        Field cached = DeviceInfoFactory.class.getDeclaredField("cachedInfo");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    @Config(qualifiers = "car")
    public void carGetsCarVariantAndKeepsIt() {
        DeviceInfo info = DeviceInfoFactory.getDeviceInfo(context());
        assertEquals(CarDeviceInfo.class, info.getClass());
        // assertSame rather than assertEquals proves the second call returns the cached object
        // itself, not a fresh equal one.
        assertSame(info, DeviceInfoFactory.getDeviceInfo(context()));
    }

    @Test
    @Config(qualifiers = "television")
    public void televisionGetsTvVariant() {
        assertEquals("com.huawei.appmarket.tv", DeviceInfoFactory.getDeviceInfo(context()).getPackageName());
    }

    @Test
    @Config(qualifiers = "watch")
    public void watchGetsWearVariant() {
        assertEquals(WearDeviceInfo.class, DeviceInfoFactory.getDeviceInfo(context()).getClass());
    }

    @Test
    public void phoneGetsDefaultVariant() {
        // No class is asserted for the phone case; the default variant is recognised here only by
        // carrying exactly two signature hashes.
        assertEquals(2, DeviceInfoFactory.getDeviceInfo(context()).getSignatureHashes().size());
    }
}
