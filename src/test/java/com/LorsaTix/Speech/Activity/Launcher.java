/*
 * A test helper that finds the app's launcher activity through the package manager instead of
 * naming a class, so tests start whatever activity the manifest declares.
 */
package com.LorsaTix.Speech.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, created, started and resumed. */
final class Launcher {

    private Launcher() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // resolveActivity returns the best match for MAIN with LAUNCHER in this package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Intent intent = new Intent(main).setClassName(pkg, info.activityInfo.name);
        // The unchecked cast relies on the caller's T matching the resolved activity class.
        Class<T> activity = (Class<T>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(activity, intent).setup();
    }
}
