/*
 * Runs once when the app process starts. It keeps the application context in a static field,
 * starts Mobile Ads initialization with a completion listener that does nothing, and creates an
 * AppOpenManager from the application and that context.
 */
package soldalio.com.imagetotext1;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();


        appContext = getApplicationContext();



        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        new AppOpenManager(this, appContext);
    }
}
