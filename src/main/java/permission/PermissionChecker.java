/*
 * Wraps a Context's permission checks and PackageManager so callers can ask about permissions,
 * package metadata and which packages belong to a uid through one object. Most methods forward
 * straight to PackageManager and pass on its NameNotFoundException. isCallerInstantApp and
 * isPackageOfUid use PlatformVersion to pick their path by platform version.
 */
package permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import com.google.android.gms.common.util.PlatformVersion;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. Outside an IPC call, the
     * check applies to this app itself.
     */
    public int checkCallingPermission(String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        // Looks up the ApplicationInfo with flags 0 and asks PackageManager for its label.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final String[] getPackagesForUid(int uid) {
        // PackageManager returns null when no package has that uid.
        return this.context.getPackageManager().getPackagesForUid(uid);
    }

    /**
     * Answers for the current Binder caller, not for an arbitrary package.
     */
    public boolean isCallerInstantApp() {
        // When the caller has this process's own uid, the question is about this app and goes to
        // InstantAppChecker.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantAppChecker.isInstantApp(this.context);
        }
        // Before Android O the answer is false. From O on, the caller's uid is turned into a
        // package name, and a null name also gives false.
        if (PlatformVersion.isAtLeastO()) {
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return this.context.getPackageManager().isInstantApp(nameForUid);
            }
            return false;
        }
        return false;
    }

    // Always requests signatures, whatever flags are passed in.
    public final PackageInfo getSignedPackageInfo(String packageName, int i, int i2) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOfUid(int uid, String packageName) {
        // AppOpsManager.checkPackage throws SecurityException when the package does not belong to
        // the uid, so a normal return means a match.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                ((AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE)).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException unused) {
                return false;
            }
        }
        // Before KitKat, the code scans the uid's package names instead. A null package name or a
        // null list gives false.
        String[] packagesForUid = this.context.getPackageManager().getPackagesForUid(uid);
        if (packageName != null && packagesForUid != null) {
            for (int i2 = 0; i2 < packagesForUid.length; i2++) {
                if (packageName.equals(packagesForUid[i2])) {
                    return true;
                }
            }
        }
        return false;
    }
}
