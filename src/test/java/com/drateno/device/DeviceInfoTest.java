/*
 * Checks the device id lookup order: the advertising id first, then a file on external storage,
 * then the preferences. When none of them holds an id, a new random UUID is made and saved to both
 * stores.
 */
package com.drateno.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.os.Environment;

import com.drateno.logger.PreferenceStore;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearAdvertisingId() {
        // The advertising id is static; setting it back to null makes later lookups fail that
        // step, because the test double throws on a null id.
        AdvertisingIdClient.id = null;
    }

    @Test
    public void lookupOrder() {
        // nothing stored: a new UUID, saved to the external file and the preferences
        String generated = DeviceInfo.getDeviceId(context);
        // Throws IllegalArgumentException, failing the test, unless the id has UUID form.
        UUID.fromString(generated);
        assertEquals(generated, ExternalIdStore.readId(".drateno"));
        assertEquals(generated, PreferenceStore.getString(context, "deviceId"));
        assertEquals(generated, DeviceInfo.getDeviceId(context));

        // the external file comes before the preferences
        ExternalIdStore.writeId("external-id", ".drateno");
        assertEquals("external-id", DeviceInfo.getDeviceId(context));

        // the preferences when the file is gone
        new File(Environment.getExternalStorageDirectory(), ".drateno").delete();
        assertEquals(generated, DeviceInfo.getDeviceId(context));

        // the advertising id before everything
        AdvertisingIdClient.id = "ad-id";
        assertEquals("ad-id", DeviceInfo.getDeviceId(context));
    }

    @Test
    public void missingFileReadsEmptyAndNewIdsDiffer() {
        assertEquals("", ExternalIdStore.readId("no-such-file"));
        String first = DeviceInfo.getDeviceId(context);
        new File(Environment.getExternalStorageDirectory(), ".drateno").delete();
        // With the file deleted and the preference cleared, no store holds an id, so a fresh UUID
        // is made and it differs from the first one.
        PreferenceStore.putString(context, "deviceId", null);
        assertNotEquals(first, DeviceInfo.getDeviceId(context));
    }
}
