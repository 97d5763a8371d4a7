/*
 * Runs the start screen, where the camera, gallery and saved-files buttons each launch another
 * activity. A captured or picked image's Uri is forwarded to SecondActivity in the "imageUri"
 * extra. For a camera capture, an empty MediaStore row is inserted first and the camera writes
 * into it; onActivityResult forwards that row on success or deletes it otherwise. Pro status lives
 * in the "PREFS" key "isProUser". setupBillingClient, loadPreferences and checkPurchases must run
 * in that order, and the resulting flag either shows and loads the banner ad area or collapses it
 * to zero size.
 */
package soldalio.com.imagetotext1;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.annotation.KeepName;
import com.google.firebase.analytics.FirebaseAnalytics;


/** Start screen: takes a photo or picks an image from the gallery and hands it to {@link SecondActivity}. */
@KeepName
public final class FirstActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler, NegativeReviewListener, ReviewListener {


    /**
     * Distinct request codes let onActivityResult tell a camera result from a gallery result; any
     * two different values work.
     */
    private static final int REQUEST_CAMERA_IMAGE = 1001;
    private static final int REQUEST_GALLERY_IMAGE = 1002;
    /**
     * Uri being handed on: the new MediaStore row during a camera capture, or the Uri the gallery
     * returns. It is saved in and restored from the instance state bundle.
     */
    private Uri imageUri;
    /**
     * Boxed so that null means unset, which lets onSaveInstanceState skip these; they are only
     * assigned when a saved bundle is restored.
     */
    private Integer imageMaxWidth;
    private Integer imageMaxHeight;
    private View cameraButton;
    private View galleryButton;
    private View savedFilesButton;
    private AdView adView;
    /**
     * Fetched once in onCreate and then resized in place: WRAP_CONTENT to show the banner, 0 by 0
     * to hide it.
     */
    ViewGroup.LayoutParams adLayoutParams;
    /**
     * Read from the "isProUser" preference, then recomputed by checkPurchases; onCreate and
     * onResume use it to show or collapse the ad area.
     */
    boolean isProUser;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Replaced by a new BillingProcessor on every setupBillingClient call, which runs in both
     * onCreate and onResume.
     */
    BillingProcessor billingClient;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    //  Add your Base64-encoded public key as licenseKey Type.
    String licenseKey = "MIIBIjANBgkqhkiG9w0BAWAYDWIQIF7BXGMJWjKKTALEpKP8x16bDuvvkIx8oSJU189QJufuGDn166yZpx6dNIgXMU1ns+CUe+9FCDJ01+1EH5kc6fnIRjTL2D2PuFOTgkT0EsA3jWXm3qzotZA0+bk1Bx3kU58oQAPZCk7TCtjhu+LUPpgA6aCKUeMhPaJD3MloLuVVy1JEXcw2CNb5Dg38XjbDtdx4YEOrcC9Ji3MLpgWo4qOFMRYulh4OjoDw52f2xfrA00ylrevp9lTBm0CQIxZ6E4cB6U/QX+yp09w9E6OU8Jca/9XCB5F1oeG5a2id0tcWgkZO5AaU/IRLprISh0sfc/CLgKPm2xXMURnqWNMt+h56NoSN9O56tWf3pxOGKMET";
    /**
     * Subscription product ids whose transaction details checkPurchases reads.
     */
    String monthlySku = "image_to_text_monthly";
    String yearlySku = "image_to_text_yearly";
    private LinearLayout adLayout;
    /**
     * These are fields rather than locals because checkPurchases assigns them only when a details
     * lookup succeeds; both start as false.
     */
    boolean monthlyPurchased;
    boolean yearlyPurchased;
// END OF PRO USER LOGIC VAR


    private String selectedSize = "w:max";

    /**
     * Static, so one instance is shared by the class; each onCreate replaces it with a new ad and
     * starts loading it.
     */
    public static InterstitialAd interstitialAd;


    private void setupViews() {

    }


    /**
     * These IBillingHandler callbacks have empty bodies, so pro status changes only through
     * checkPurchases.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Rebuilt on every onResume with this activity as both the negative and the general review
     * listener; whether the dialog actually appears on a given call is left to showAfter(40).
     */
    private void showFiveStarsDialog(){
        FiveStarsDialog ratingDialog = new FiveStarsDialog(this, "feedback@support.example");
        ratingDialog.setRateText(getString(R.string.fivestars_text));
        ratingDialog.setTitle(getString(R.string.fivestars_title));
        ratingDialog.setForceMode(false);
        ratingDialog.setUpperBound(3);
        ratingDialog.setNegativeReviewListener(this);
        ratingDialog.setReviewListener(this);
        ratingDialog.showAfter(40);
    }

    /**
     * Both review callbacks are empty, so a rating changes nothing in this activity.
     */
    @Override
    public void onNegativeReview(int stars) {

    }

    @Override
    public void onReview(int stars) {

    }
        /**
         * imageUri is cleared first so it only ever names the row made for the current capture; if
         * no camera app exists it stays null and nothing is launched.
         */
        private void openCamera() {
        imageUri = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, and starting
        // the intent then would throw ActivityNotFoundException, so the whole capture is skipped.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
            // The row exists before the camera app runs. It holds a photo only if the capture
            // completes; otherwise onActivityResult removes it.
            imageUri = FirstActivity.this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // The camera app writes the photo to this MediaStore entry
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The photo is found later through the kept imageUri field, not through the Intent
            // returned to onActivityResult.
            startActivityForResult(takePictureIntent, REQUEST_CAMERA_IMAGE);
        }
    }
    /**
     * ACTION_GET_CONTENT inside a chooser; the picked image's Uri comes back as data.getData() in
     * onActivityResult.
     */
    private void openGallery() {

        Intent galleryIntent = new Intent();
        // Show only images, no videos or anything else
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), REQUEST_GALLERY_IMAGE);
    }

    /**
     * Chooses by request code and result code. An OK camera result forwards the stored row Uri,
     * and an OK gallery result forwards the returned Uri. Any other camera result with a row
     * deletes that row. Example: the user backs out of the camera, resultCode is RESULT_CANCELED,
     * and the third branch deletes the empty row. A cancelled gallery pick matches no branch and
     * does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA_IMAGE && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(FirstActivity.this, SecondActivity.class);
            intent.putExtra("imageUri",imageUri);
            startActivity(intent);
        } else if (requestCode == REQUEST_GALLERY_IMAGE && resultCode == Activity.RESULT_OK) {
            // Overwrites any earlier imageUri, so this pick is the Uri saved with the instance
            // state.
            imageUri = data.getData();
            Intent intent = new Intent(FirstActivity.this, SecondActivity.class);
            intent.putExtra("imageUri",imageUri);
            startActivity(intent);
        } else if (requestCode == REQUEST_CAMERA_IMAGE && imageUri != null) {
            // The capture did not complete, so the empty entry made for it is removed.
            getContentResolver().delete(imageUri, null, null);
        }
    }

    /**
     * True exactly when getActiveNetworkInfo returns a non-null value; here the result is only
     * written to the log in onResume.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork != null) return true; else return false;
    }

    /**
     * Builds the screen once. It starts loading the interstitial, wires the three buttons, runs
     * the billing, preference and purchase sequence, enables analytics, asks for storage
     * permissions, sizes the ad area from the stored flag and restores saved state. onResume
     * repeats the billing and ad steps, so on first launch they run twice.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts as soon as the activity is created; this class never shows the ad.
        interstitialAd.loadAd(adRequest);





        cameraButton = findViewById(R.id.camera_button);
        galleryButton = findViewById(R.id.gallery_button);
        savedFilesButton = findViewById(R.id.saved_files_button);


        setupViews();
        // Order matters: checkPurchases uses billingClient from setupBillingClient and prefsEditor
        // from loadPreferences, and would throw a NullPointerException if either were still null.
        setupBillingClient();
        loadPreferences();
        checkPurchases();
        cameraButton.setOnClickListener(v -> openCamera());
        galleryButton.setOnClickListener(v -> openGallery());
        savedFilesButton.setOnClickListener(v -> {
            Intent intent = new Intent(FirstActivity.this, CardViewActivity.class);
            startActivity(intent);
        });


        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Asks for both storage permissions every time the activity is created.
        requestPermissions();

        adLayout = findViewById(R.id.ad_layout);
        // This same params object is edited and set back below and again in onResume.
        adLayoutParams = adLayout.getLayoutParams();


        // Same "PREFS" file as loadPreferences (mode 0 is MODE_PRIVATE), so this reads the flag
        // checkPurchases has just stored.
        SharedPreferences sharedPreferences = getSharedPreferences("PREFS",0);


/////////////////////////// START OF PRO USER LOGIC ///////////////////////

        isProUser = sharedPreferences.getBoolean("isProUser", false);
        boolean isOffline = sharedPreferences.getBoolean("isOffline", false);

        // Non-pro: the container grows to wrap the banner and a fresh ad request is loaded. Pro:
        // the container is collapsed to 0 by 0 and no ad is requested, though the AdView stays in
        // the layout.
        if (!isProUser) {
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
// END OF PRO USER LOGIC //

        if (savedInstanceState != null) {


            // getInt returns 0 for a key that onSaveInstanceState skipped because the field was
            // null, so a restored width or height of 0 stands for unset.
            imageUri = savedInstanceState.getParcelable("com.googletest.firebase.ml.demo.KEY_IMAGE_URI");
            imageMaxWidth = savedInstanceState.getInt("com.googletest.firebase.ml.demo.KEY_IMAGE_MAX_WIDTH");
            imageMaxHeight = savedInstanceState.getInt("com.googletest.firebase.ml.demo.KEY_IMAGE_MAX_HEIGHT");
            selectedSize = savedInstanceState.getString("com.googletest.firebase.ml.demo.KEY_SELECTED_SIZE");
        }

    }

    /**
     * Runs after onCreate and each time the screen returns, for example from SecondActivity. It
     * rebuilds the billing client, reloads and re-checks the pro flag, and resizes the ad area so
     * it follows the latest stored status.
     */
    @Override
    protected void onResume() {
        super.onResume();



        Log.d("FirstActivity","is there internet? "+isInternetAvailable());

        showFiveStarsDialog();

        setupBillingClient();
        loadPreferences();
        checkPurchases();



        // Unlike onCreate, this uses isProUser as left by checkPurchases instead of rereading the
        // preference; the two agree because checkPurchases stores that value.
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
     * are stored as they are, null included.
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
     * Reads the cached transaction details for both subscriptions, then asks the library to reload
     * owned purchases; the details used below were fetched before that reload. The result is true
     * if either subscription's purchase data says autoRenewing, and it is written to "isProUser".
     * Example: monthly details are null and yearly autoRenewing is true; the monthly read throws
     * and keeps its old value, yearly becomes true, so isProUser is true.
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

        // Only autoRenewing is checked, so a subscription with auto-renew turned off counts as not
        // pro.
        isProUser = monthlyPurchased || yearlyPurchased;

        prefsEditor.putBoolean("isProUser", isProUser);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getBoolean on the same file right after sees the new value.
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
     * Each call creates a new BillingProcessor with this activity as handler, then starts
     * initialization and an owned-purchases reload; checkPurchases, called next, reads from this
     * instance.
     */
    protected void setupBillingClient() {

        billingClient = new BillingProcessor(this, licenseKey, this);

        billingClient.initialize();
        billingClient.loadOwnedPurchasesFromGoogle();
    }
}
