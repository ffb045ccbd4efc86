/*
 * Checks the order of entries that PermissionManifest, ServiceManifest and SdkFileManifest return
 * on the LocalGameApplication context, by probing fixed positions in each list.
 */
package com.belvilio.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belvilio.start.LocalGameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocalGameApplication.class)
public class SandboxManifestTest {

    @Test
    public void manifestsListTheirEntriesAsWritten() {
        Context context = RuntimeEnvironment.getApplication();

        // Reading index 13 requires at least 14 permissions; a shorter list throws instead of
        // failing an assertion.
        List<PermissionManifest.PermissionEntry> permissions = new PermissionManifest(context).getPermissions();
        assertEquals("android.permission.INTERNET", permissions.get(0).permissionName);
        assertEquals("com.belvilio.permission.C2D_MESSAGE", permissions.get(13).permissionName);

        List<ServiceManifest.ServiceEntry> services = new ServiceManifest(context).getServices();
        ServiceManifest.ServiceEntry unlock = services.get(0);
        assertTrue(unlock.enabled);
        assertFalse(unlock.exported);
        // The second service is exported but disabled, the reverse of the first, so swapped flags
        // fail here.
        ServiceManifest.ServiceEntry firebase = services.get(1);
        assertTrue(firebase.exported);
        assertFalse(firebase.enabled);
        // Position 4 has neither flag and no permission, while position 5 must carry the
        // job-service bind permission.
        ServiceManifest.ServiceEntry discovery = services.get(4);
        assertFalse(discovery.exported || discovery.enabled);
        assertNull(discovery.permission);
        assertEquals("android.permission.BIND_JOB_SERVICE", services.get(5).permission);

        // The expected name below follows SDK_VERSION_PACKAGE, so changing that version changes
        // the last file's name.
        List<SdkFileManifest.FileEntry> files = new SdkFileManifest(context).getFiles();
        // MD5 of "UnlockSdk7100"
        assertEquals("sdk_3489bd90ef4a81ac30a45d4a256cb103.apk", files.get(files.size() - 1).fileName);
    }
}
