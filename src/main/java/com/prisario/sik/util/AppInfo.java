/*
 * Reads the app's own version name and code from the package manager on every call, through
 * SdkInitializer.context.
 */
package com.prisario.sik.util;

import android.content.pm.PackageInfo;

import com.prisario.sik.SdkInitializer;

public class AppInfo {
    private static PackageInfo packageInfo() {
        try {
            return SdkInitializer.context.getPackageManager().getPackageInfo(SdkInitializer.context.getPackageName(), 0);
        } catch (Exception e) {
            // A failed lookup yields a blank PackageInfo instead of throwing, so the getters
            // return its unset fields.
            return new PackageInfo();
        }
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }
}
