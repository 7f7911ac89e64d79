package permission;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public final class InstantAppChecker {
    private InstantAppChecker() {
    }

    /**
     * Whether this app itself runs as an instant app; releases before O have none.
     */
    public static boolean isInstantApp(Context context) {
        if (PlatformVersion.isAtLeastO()) {
            return context.getPackageManager().isInstantApp();
        }
        return false;
    }
}
