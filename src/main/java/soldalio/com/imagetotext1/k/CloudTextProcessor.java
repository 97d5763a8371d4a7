package soldalio.com.imagetotext1.k;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.document.FirebaseVisionDocumentText;
import com.google.firebase.ml.vision.document.FirebaseVisionDocumentTextRecognizer;

import soldalio.com.imagetotext1.FirstActivity;
import soldalio.com.imagetotext1.GraphicOverlay;
import soldalio.com.imagetotext1.R;
import soldalio.com.imagetotext1.ResultActivity;
import soldalio.com.imagetotext1.SecondActivity;
import soldalio.com.imagetotext1.EmptyMarker;
import soldalio.com.imagetotext1.VisionProcessor;

/** Processor for the cloud document text detector. */
public class CloudTextProcessor extends VisionProcessor<FirebaseVisionDocumentText> {

    private static final String TAG = "CloudDocTextRecProc";

    /**
     * The cloud recognizer sends the image to Google's cloud service, so a network connection is
     * needed for results.
     */
    private FirebaseVisionDocumentTextRecognizer detector = FirebaseVision.getInstance().getCloudDocumentTextRecognizer();

    public Context context;

    public CloudTextProcessor(Context context) {
        this.context = context;
    }


    /**
     * Opens ResultActivity with the whole recognized text under "text_key"; the new-task flag is
     * needed because context may not be an activity.
     */
    private void openResultActivity(FirebaseVisionDocumentText text){
        Intent showTextIntent = new Intent(context, ResultActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//set the Flag,this is Activity intent
        showTextIntent.putExtra("text_key", text.getText());
        context.startActivity(showTextIntent);
    }



    /**
     * Only checks that an active network exists; getActiveNetworkInfo returns null when there is
     * none. It does not check that the internet can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Shows the shared interstitial when it is loaded and opens the result from its ad callback;
     * otherwise opens the result at once. The listener is replaced on every call, so only the
     * latest text is opened.
     */
    private void showAdThenOpen(final FirebaseVisionDocumentText text){

        FirstActivity.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdImpression() {
            }

            // opens the result from the ad callback
            @Override
            public void onAdClosed() {
                openResultActivity(text);
            }
        });

        if (FirstActivity.interstitialAd.isLoaded()) {
            FirstActivity.interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            openResultActivity(text);
        }
    }

    @Override
    protected Task<FirebaseVisionDocumentText> detectInImage(FirebaseVisionImage image) {

        Log.d(TAG, "now detecting...: ");//can be used in context with TAG for filtering and keep the tag const

        // Only warns the user; detection still runs, and a failure arrives through onFailure.
        if (!isNetworkAvailable()) {
            Toast.makeText(context, "please connect to the internet", Toast.LENGTH_LONG).show();
        }

        return detector.processImage(image);
    }

    @Override
    protected void onSuccess(FirebaseVisionDocumentText text, EmptyMarker marker, GraphicOverlay graphicOverlay) {

        // If the user didn't choose pro version - show ad, else open result
        boolean isProUser = context.getSharedPreferences("PREFS", 0).getBoolean("isProUser", false);
        // Removes the previous frame's graphics before the new text graphic is added.
        graphicOverlay.clear();

        try{
        Log.v("in processor","is pro user: " + isProUser);
        if(!isProUser){
            showAdThenOpen(text);

        }

        else{
            openResultActivity(text);
        }

            // Added after the result screen has been started; any exception from the steps above
            // is caught below, logged and told to the user.
            graphicOverlay.add(new TextGraphic(graphicOverlay, text));
        } catch (Exception e){
            Log.w(TAG, "Showing the result failed." + e);
            Toast.makeText(context, "COULD NOT SHOW THE RESULT", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onFailure(Exception e) {
        Log.w(TAG, "Cloud Document Text detection failed." + e);
        // Tells the user to retry; the busy flag has already been cleared and the scan button is
        // enabled again, so the next frame is processed.
        Toast.makeText(context, "TEXT NOT DETECTED. PLEASE TRY AGAIN", Toast.LENGTH_LONG).show();
        // Hides the loading indicator kept statically by SecondActivity; this fails if that view
        // has not been set.
        SecondActivity.progressIndicator.setVisibility(View.INVISIBLE);
        ((Activity) context).findViewById(R.id.scan_button).setEnabled(true);
    }
}
