/*
 * Shows the image whose Uri arrives in the "imageUri" extra and turns it into text when the user
 * asks. With a network, the bitmap goes to the recognizer chosen by selectedMode. Without one, a
 * dialog offers the on-device recognizer, and its text is sent to ResultActivity in the "text_key"
 * extra. The bitmap decoded in onCreate is shared by both paths. As in FirstActivity,
 * setupBillingClient, loadPreferences and checkPurchases run in that order in onCreate and
 * onResume, and the resulting "isProUser" flag shows or collapses the banner ad.
 */
package soldalio.com.imagetotext1;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

import java.io.IOException;

import soldalio.com.imagetotext1.k.CloudTextProcessor;

public class SecondActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler, NegativeReviewListener, ReviewListener {


    /**
     * Fields rather than locals because checkPurchases assigns them only when a lookup succeeds;
     * both start as false.
     */
    boolean monthlyPurchased;
    boolean yearlyPurchased;

    BillingProcessor billingClient;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private AdView adView;

    private LinearLayout adLayout;
    /**
     * Fetched once in onCreate and resized in place: WRAP_CONTENT shows the banner, 0 by 0 hides
     * it.
     */
    private ViewGroup.LayoutParams adLayoutParams;
    private boolean isProUser;



    String monthlySku = "image_to_text_monthly";
    String yearlySku = "image_to_text_yearly";


    String licenseKey = "MIIBIjANBgkqhkiG9w0BAWAYDWIQIF7BXGMJWjKKTALEpKP8x16bDuvvkIx8oSJU189QJufuGDn166yZpx6dNIgXMU1ns+CUe+9FCDJ01+1EH5kc6fnIRjTL2D2PuFOTgkT0EsA3jWXm3qzotZA0+bk1Bx3kU58oQAPZCk7TCtjhu+LUPpgA6aCKUeMhPaJD3MloLuVVy1JEXcw2CNb5Dg38XjbDtdx4YEOrcC9Ji3MLpgWo4qOFMRYulh4OjoDw52f2xfrA00ylrevp9lTBm0CQIxZ6E4cB6U/QX+yp09w9E6OU8Jca/9XCB5F1oeG5a2id0tcWgkZO5AaU/IRLprISh0sfc/CLgKPm2xXMURnqWNMt+h56NoSN9O56tWf3pxOGKMET";

    /**
     * Static, so it is reachable through the class; onCreate rebinds it to the newest layout's
     * view. It runs indeterminate during an online scan and is hidden again in onResume.
     */
    public static LinearProgressIndicator progressIndicator;
    private ImageView imageView;
    private Uri imageUri;
    private Integer imageMaxWidth;
    private Integer imageMaxHeight;
    private View scanButton;
    private ImageView backButton;
    /**
     * Decoded once in onCreate from imageUri; shown in imageView and read by both recognizers.
     */
    private Bitmap bitmap;
    /**
     * Cleared before the image loads; passed to the online recognizer along with the bitmap.
     */
    private GraphicOverlay graphicOverlay;

    /**
     * Created anew by initTextRecognizer before each online scan.
     */
    private FrameProcessor textRecognizer;


    private String selectedSize = "w:max";
    /**
     * initTextRecognizer handles only "Doc Text"; any other value makes it throw.
     */
    private String selectedMode = "Doc Text";

    /**
     * Holds the latest offline dialog; its Cancel button and the on-device failure path both
     * dismiss the dialog held here.
     */
    private AlertDialog offlineDialog;


    /**
     * Passes on only the plain text of the result, not its blocks or positions, with
     * FLAG_ACTIVITY_NEW_TASK set; called from the on-device success path.
     */
    private void openResultActivity(FirebaseVisionText results){


        String myText = results.getText();





        // TODO: send bitmap here!

        Intent resultIntent = new Intent(SecondActivity.this, ResultActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("text_key",myText);
        startActivity(resultIntent);
    }

    /**
     * With the default "Doc Text" mode this builds a CloudTextProcessor bound to this activity.
     * The method either assigns textRecognizer or throws, so process is never reached with a null
     * recognizer.
     */
    private void initTextRecognizer() {

        switch (selectedMode) {
            case "Doc Text":

                textRecognizer  = new CloudTextProcessor(this);
                break;


            default:
                throw new IllegalStateException("Unknown selectedMode: " + selectedMode);
        }
    }


    /**
     * Billing and review callbacks have empty bodies; pro status changes only through
     * checkPurchases.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onNegativeReview(int stars) {

    }

    @Override
    public void onReview(int stars) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * True exactly when getActiveNetworkInfo returns non-null; the scan button uses the result to
     * pick the online or offline path.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork != null) return true; else return false;

    }

    /**
     * OK runs the on-device recognizer, which needs no network, and Cancel dismisses. However the
     * dialog is dismissed, the scan button is enabled again. A new dialog is built on each call.
     */
    private void showOfflineDialog() {

        // The layout is inflated without a parent and handed to the builder through setView.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.alert_offline,null);

        Button btnAlertOk = view.findViewById(R.id.alert_btn_offline_ok);

        btnAlertOk.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The dialog stays open while recognition runs; only the failure path or the user
                // closes it.
                runTextRecognition();
            }
        });

        Button btnAlertCancel = view.findViewById(R.id.alert_btn_offline_cancel);

        btnAlertCancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                offlineDialog.dismiss();
            }
        });


        builder.setView(view);
        offlineDialog = builder.create();
        offlineDialog.setOnDismissListener(dialog -> scanButton.setEnabled(true));
        offlineDialog.show();
    }

    /**
     * Uses the on-device model on the loaded bitmap. Success opens ResultActivity, and a failure
     * tells the user and closes the offline dialog.
     */
    private void runTextRecognition() {
        // Uses the bitmap decoded in onCreate, the same one shown on screen.
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(bitmap);
        FirebaseVisionTextRecognizer recognizer = FirebaseVision.getInstance()
                .getOnDeviceTextRecognizer();
        // processImage returns at once; the listeners below run when the task finishes, on the
        // main thread, since no executor is given.
        Task<FirebaseVisionText> result = recognizer.processImage(image);
        result.addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                            @Override
                            public void onSuccess(FirebaseVisionText firebaseVisionText) {
                                // Task completed successfully
                                openResultActivity(firebaseVisionText);
                            }
                        });
        result.addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // Task failed with an exception
                                        e.printStackTrace();
                                        Toast.makeText(SecondActivity.this, "TEXT NOT DETECTED. PLEASE TRY AGAIN", Toast.LENGTH_LONG).show();
                                        // Dismissing also re-enables the scan button through the
                                        // dismiss listener set in showOfflineDialog.
                                        offlineDialog.dismiss();
                                    }
                                });
    }




    /**
     * Sets things up in this order: views and progress bar, the incoming imageUri, billing and the
     * pro flag, permissions, the ad area, the bitmap decode, state restore and the click handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_second);



        scanButton = findViewById(R.id.scan_button);
        backButton  = findViewById(R.id.back_button);

        scanButton.setEnabled(true);

        progressIndicator = findViewById(R.id.linearProgressIndicator);
        progressIndicator.setVisibility(View.INVISIBLE);


        // With no extras at all, imageUri stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imageUri = (Uri) extras.get("imageUri");
        }

        Log.d("below","imageUri is: "+imageUri);
        // Order matters: checkPurchases needs billingClient and prefsEditor, which the two calls
        // before it create.
        setupBillingClient();
        loadPreferences();
        checkPurchases();

            requestPermissions();
        adLayout = findViewById(R.id.ad_layout);
        adLayoutParams = adLayout.getLayoutParams();


        SharedPreferences sharedPreferences = getSharedPreferences("PREFS",0);


/////////////////////////// START OF PRO USER LOGIC ///////////////////////

        isProUser = sharedPreferences.getBoolean("isProUser", false);
        boolean isOffline = sharedPreferences.getBoolean("isOffline", false);

        // Same rule as FirstActivity: non-pro wraps the banner and requests an ad; pro collapses
        // the container to 0 by 0 and requests nothing.
        if (!isProUser) {
            adLayout.setLayoutParams(adLayoutParams);
            adLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            adLayout.setLayoutParams(adLayoutParams);

            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        if (isProUser) {
            adLayoutParams.height = 0;
            adLayoutParams.width = 0;
            adLayout.setLayoutParams(adLayoutParams);
        }
// END OF PRO USER LOGIC //

        imageView = findViewById(R.id.my_imageView);
        graphicOverlay = findViewById(R.id.previewOverlay);


        try {
            graphicOverlay.clear();
         // Decodes the full image synchronously inside onCreate; this bitmap is both displayed and
         // later scanned.
         bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            imageView.setImageBitmap(bitmap);

        } catch (IOException e) {
            // With no image there is nothing to scan, so the user is told and the screen closes.
            e.printStackTrace();
            Toast.makeText(this, "The image could not be loaded", Toast.LENGTH_LONG).show();
            finish();
        }

        if (savedInstanceState != null) {


            // Restoring runs after the decode, so the image shown always comes from the intent's
            // Uri. A size key that was skipped when saving comes back as 0.
            imageUri = savedInstanceState.getParcelable("com.googletest.firebase.ml.demo.KEY_IMAGE_URI");
            imageMaxWidth = savedInstanceState.getInt("com.googletest.firebase.ml.demo.KEY_IMAGE_MAX_WIDTH");
            imageMaxHeight = savedInstanceState.getInt("com.googletest.firebase.ml.demo.KEY_IMAGE_MAX_HEIGHT");
            selectedSize = savedInstanceState.getString("com.googletest.firebase.ml.demo.KEY_SELECTED_SIZE");
        }

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block repeated taps. It stays disabled until onResume enables
                // it again, or on the offline path until the offline dialog is dismissed.
                scanButton.setEnabled(false);

                // Online: the progress bar runs and the bitmap plus overlay go to a freshly built
                // recognizer, which handles completion itself. Offline: the user is asked first
                // through the dialog.
                if (isInternetAvailable()){

                    progressIndicator.setIndeterminate(true);
                    progressIndicator.setVisibility(View.VISIBLE);

                    initTextRecognizer();

                    textRecognizer.process(bitmap,graphicOverlay);
                }
                else {
                    showOfflineDialog();
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts FirstActivity with a plain intent rather than finishing this activity.
                Intent intent = new Intent(SecondActivity.this, FirstActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Resets the scan controls whenever the screen returns, for example from ResultActivity, so
     * another scan can start; then it refreshes the billing state and the ad area as onCreate
     * does.
     */
    @Override
    protected void onResume() {
        super.onResume();

        scanButton.setEnabled(true);
        progressIndicator.setVisibility(View.INVISIBLE);
        Log.d("Second activity","is there internet? "+isInternetAvailable());


        setupBillingClient();
        loadPreferences();
        checkPurchases();

        // Uses isProUser as left by checkPurchases, which has just stored the same value in
        // preferences.
        if (!isProUser) {;

            adLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            adLayout.setLayoutParams(adLayoutParams);

            adView = findViewById(R.id.adView);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            adView.loadAd(adRequest1);
        }

        if (isProUser) {
            adLayoutParams.height = 0;
            adLayoutParams.width = 0;
            adLayout.setLayoutParams(adLayoutParams);
        }
    }

    /**
     * Sizes are written only when non-null, since putInt needs an int; imageUri and selectedSize
     * are stored as they are.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("com.googletest.firebase.ml.demo.KEY_IMAGE_URI", imageUri);

        if (imageMaxWidth != null) {
            outState.putInt("com.googletest.firebase.ml.demo.KEY_IMAGE_MAX_WIDTH", imageMaxWidth);
        }
        if (imageMaxHeight != null) {
            outState.putInt("com.googletest.firebase.ml.demo.KEY_IMAGE_MAX_HEIGHT", imageMaxHeight);
        }
        outState.putString("com.googletest.firebase.ml.demo.KEY_SELECTED_SIZE", selectedSize);
    }

    /**
     * Details for both subscriptions are read before the owned-purchases reload is requested. Pro
     * is true if either one's purchase data says autoRenewing, and that result is written to
     * "isProUser".
     */
    public void checkPurchases() {
            TransactionDetails monthlySubscription = billingClient.getSubscriptionTransactionDetails(monthlySku);
            TransactionDetails yearlySubscription = billingClient.getSubscriptionTransactionDetails(yearlySku);
            billingClient.loadOwnedPurchasesFromGoogle();

            // Missing subscription details leave the previous flag unchanged
            try {
                monthlyPurchased = monthlySubscription.purchaseInfo.purchaseData.autoRenewing;
            } catch (Exception e) {
            }

            try {
                yearlyPurchased = yearlySubscription.purchaseInfo.purchaseData.autoRenewing;
            } catch (Exception e) {
            }

            // Only autoRenewing is checked, so a subscription with auto-renew turned off counts as
            // not pro.
            isProUser = monthlyPurchased || yearlyPurchased;

            prefsEditor.putBoolean("isProUser", isProUser);
            prefsEditor.apply();

        }

    public void requestPermissions() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Must run before checkPurchases, which writes through prefsEditor; each call creates a new
     * editor.
     */
    protected void loadPreferences() {

        prefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isProUser = prefs.getBoolean("isProUser", false);
    }

    /**
     * Each call builds a new BillingProcessor with this activity as handler, then starts
     * initialization and an owned-purchases reload for checkPurchases to read from.
     */
    protected void setupBillingClient() {

        billingClient = new BillingProcessor(this, licenseKey, this);

        billingClient.initialize();
        billingClient.loadOwnedPurchasesFromGoogle();
    }

}
