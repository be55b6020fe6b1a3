/*
 * Builds a user-agent string from a fixed SDK name, the app's version name, the Android release,
 * the device model and a build string, followed by a fixed player-library tag.
 */
package jwplayer.playback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class UserAgentBuilder {

    public static String getUserAgent(Context context) {
        String appVersion;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find the app's own package, the version becomes ?.
            appVersion = "?";
        }

        String osVersion = Build.VERSION.RELEASE;
        String buildNumber = osVersion;
        // BASE_OS exists only from API 23, so older devices repeat the release string in its
        // place.
        if (Build.VERSION.SDK_INT > 22) {
            buildNumber = Build.VERSION.BASE_OS;
        }

        return "JW Player SDK for Android" + '/' + appVersion
                + " (Linux; Android " + osVersion
                + "; " + Build.MODEL
                + " Build/" + buildNumber
                + ") ExoPlayerLib/1.1.1";
    }
}
