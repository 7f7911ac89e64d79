/*
 * Checks PermissionChecker against the Robolectric application: permission results for the calling
 * process, matching a uid to a package name, reading app labels, and telling whether the caller is
 * an instant app. JUnit builds a fresh instance for each test, so each test gets its own checker
 * over the shared application. Each test sets up permissions, installed packages and the calling
 * uid through Robolectric shadows before asking the checker.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PermissionChecker checker = new PermissionChecker(app);

    @Test
    public void callingPermissionIsGrantedOrDenied() {
        // Only WRITE_EXTERNAL_STORAGE is granted, so CAMERA, which is never granted, must come
        // back denied; the test's own process is the caller here.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(PackageManager.PERMISSION_GRANTED, checker.checkCallingPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(PackageManager.PERMISSION_DENIED, checker.checkCallingPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void packageOfUidMatchesOnlyItsOwnPackage() {
        // Process.myUid() is the uid the test app runs under, so its own package name matches and
        // any other name does not.
        assertTrue(checker.isPackageOfUid(Process.myUid(), app.getPackageName()));
        assertFalse(checker.isPackageOfUid(Process.myUid(), "com.example.other"));
    }

    @Test
    public void labelsComeFromInstalledPackagesOnly() throws Exception {
        // "Photo Suit" is the label the app is expected to carry; a package that is not installed
        // makes the lookup throw NameNotFoundException rather than return a value.
        assertEquals("Photo Suit", checker.getApplicationLabel(app.getPackageName()).toString());
        assertThrows(PackageManager.NameNotFoundException.class, () -> checker.getApplicationLabel("com.example.missing"));
    }

    @Test
    public void instantCallersAreToldApart() {
        // With no calling uid set, the caller is the app itself, which is not an instant app.
        assertFalse(checker.isCallerInstantApp());

        PackageInfo instant = new PackageInfo();
        instant.packageName = "com.example.instant";
        instant.applicationInfo = new ApplicationInfo();
        instant.applicationInfo.packageName = instant.packageName;
        // PRIVATE_FLAG_INSTANT is the flag that marks the installed package as an instant app.
        instant.applicationInfo.privateFlags = ApplicationInfo.PRIVATE_FLAG_INSTANT;
        shadowOf(app.getPackageManager()).installPackage(instant);
        // Setting the calling uid alone is not enough: until the package manager maps uid 12345 to
        // the instant package's name, the checker cannot find that package and reports false.
        ShadowBinder.setCallingUid(12345);
        assertFalse(checker.isCallerInstantApp());
        shadowOf(app.getPackageManager()).setNameForUid(12345, instant.packageName);
        assertTrue(checker.isCallerInstantApp());
    }
}
