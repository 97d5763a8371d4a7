/*
 * Shows an app-open ad each time any activity of the application starts, unless the "isProUser"
 * flag in the "PREFS" shared preferences is set. The constructor registers the instance with the
 * Application, and the lifecycle callbacks run from then on. Only onActivityStarted does any work;
 * the other callbacks have empty bodies because the interface requires them.
 */
package soldalio.com.imagetotext1;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad whenever an activity of the app starts, only for users who are not pro
 * ("isProUser" in "PREFS"), as the app's other ads do.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Context context;

    public AppOpenManager(Application application, Context context) {
        this.context = context;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The flag is read again on every start, so a change to it takes effect at the next
        // activity start. A missing key counts as a free user. Mode 0 is MODE_PRIVATE.
        boolean isProUser = context.getSharedPreferences("PREFS", 0).getBoolean("isProUser", false);
        if (!isProUser) {
            // A new ad object is created and requested on each start; nothing is kept between
            // starts.
            AppOpenAd appOpenAd = new AppOpenAd(context);
            appOpenAd.loadAd(new AdRequest.Builder().build());
            appOpenAd.show(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
