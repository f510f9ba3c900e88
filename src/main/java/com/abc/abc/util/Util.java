/*
 * Checks whether a package is installed by asking PackageManager for its ApplicationInfo. The
 * lookup throws NameNotFoundException for unknown names, which maps to false.
 */
package com.abc.abc.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

    /**
     * True when the package manager knows packageName.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
