/*
 * Shows text passed in through the intent extra "text_key" in a read-only editor and offers four
 * bottom-navigation actions: toggling editing, saving to a private .txt file, sharing through a
 * chooser, and translating with Firebase ML language identification and on-device translation. At
 * creation it loads SharedPreferences, checks subscriptions through BillingProcessor and stores
 * the resulting pro flag. That flag decides whether the ad banner is shown or collapsed, and
 * whether sharing and translating draw down free-use counters. Translation is a chain of
 * asynchronous steps: identify the language, show a picker, map codes to integer ids, download the
 * model, translate, then open TranslateActivity with the result.
 */
package soldalio.com.imagetotext1;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The activity is its own billing handler, passed to BillingProcessor in setupBillingClient. It is
 * also the spinner's selection listener, set in translateText; both selection callbacks are empty,
 * so the chosen language is read from the spinner when OK is pressed.
 */
public class ResultActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        BillingProcessor.IBillingHandler {

    /**
     * Holds the intent text at first and is then overwritten with the editor contents before each
     * save, share or translate. The translation callbacks read this field, so they use the text
     * captured when translateText started.
     */
    String resultText;
    private TextView titleView;

    private LinearLayout ad_layout;
    private AdView mAdView;
    /**
     * Captured in onCreate and reused by onResume, which always runs after onCreate, so the field
     * is set by the time onResume collapses the banner.
     */
    ViewGroup.LayoutParams adLayoutParams;

    EditText fileNameInput;
    String fileName;

    EditText textEditor;
    ProgressDialog progressDialog;
    public ProgressBar translationProgress;
    boolean translationStarted;
    /**
     * Language code for the name picked in the spinner, found by reverse lookup in
     * LanguageNames.languageNames when OK is pressed.
     */
    String targetLanguage;
    String selectedLanguage;

    View translationView;
    /**
     * Language code returned by identification; compared with targetLanguage and lowercased
     * entries of LanguageNames.languageCodes.
     */
    String sourceLanguage;
    /**
     * Spinner index saved under "languagePosition" so the next picker opens on the last choice. It
     * indexes the list sorted by name, not the unsorted map.
     */
    private int languagePosition;
    String sourceLanguageName;

    /**
     * Remaining free uses of translate and share for non-pro users, stored under "translateCount"
     * and "shareCount" with a default of 5.
     */
    int translateCount;
    int shareCount;

    private AlertDialog storeFileDialog;
    private AlertDialog translationDialog;
    AlertDialog.Builder translationDialogBuilder;

    /**
     * Null until setupBillingClient builds it; checkSubscriptions calls that method first, so the
     * calls after it never see null.
     */
    BillingProcessor billingManager = null;

    //Subscription IDs.
    String yearlySKU = "image_to_text_yearly";
    String monthlySKU = "image_to_text_monthly";

    /**
     * Both flags stay false when the subscription details are missing, because the exceptions in
     * checkSubscriptions are swallowed before assignment.
     */
    boolean monthlyAutoRenewing = false;
    boolean yearlyAutoRenewing = false;

    /**
     * Read from prefs in loadPreferences, then replaced by checkSubscriptions, and reread from
     * prefs in onResume.
     */
    boolean proUser;

    SharedPreferences prefs;
    /**
     * Shared by checkSubscriptions and the OK handler in translateText; loadPreferences must run
     * first or those calls hit a null editor.
     */
    SharedPreferences.Editor prefsEditor;

    private boolean modelDownloaded = false;

    public ResultActivity() {
        new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_edit:
                        titleView.setText(R.string.title_edit);
                        return true;
                    case R.id.navigation_save:
                        titleView.setText(R.string.title_save);
                        return true;
                    case R.id.navigation_share:
                        titleView.setText(R.string.title_share);
                        return true;
                    case R.id.navigation_translate:
                        titleView.setText(R.string.title_translate);
                        return true;

                }
                return false;
            }

        };
    }

    /**
     * Returns a LinkedHashMap whose iteration order is ascending by value, using String.compareTo,
     * which is case-sensitive. Example: {de=German, en=English, fr=French} iterates as en=English,
     * de=German, fr=French. Collections.sort is stable, so entries with equal values keep their
     * order from the input's iteration. A null value throws NullPointerException in compare. The
     * input map is only read, not changed.
     */
    public static HashMap<String, String> sortByValue(HashMap<String, String> hm) {
        // Create a list from elements of HashMap
        List<Map.Entry<String, String> > list =
                new LinkedList<Map.Entry<String, String> >(hm.entrySet());

        // Sort the list
        Collections.sort(list, new Comparator<Map.Entry<String, String> >() {
            public int compare(Map.Entry<String, String> o1,
                               Map.Entry<String, String> o2)
            {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        // put data from sorted list to hashmap
        HashMap<String, String> temp = new LinkedHashMap<String, String>();
        // A LinkedHashMap keeps insertion order, so inserting in sorted order is what makes
        // callers iterate by value even though the declared return type is HashMap.
        for (Map.Entry<String, String> aa : list) {
            temp.put(aa.getKey(), aa.getValue());
        }
        return temp;
    }

    /**
     * Absent keys give language position 0, a non-pro user, and 5 free shares and translates. This
     * must run before checkSubscriptions, which writes through prefsEditor.
     */
    private void loadPreferences() {
        prefs = this.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        languagePosition = prefs.getInt("languagePosition", 0);
        proUser = prefs.getBoolean("isProUser", false);
        shareCount = prefs.getInt("shareCount", 5);
        translateCount = prefs.getInt("translateCount", 5);

    }

    private void prepareDefaults() {

    }

    /**
     * setSupportActionBar must come first or getSupportActionBar returns null and requireNonNull
     * throws. The up arrow enabled here is handled by onSupportNavigateUp, which finishes the
     * activity.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onProductPurchased(String sku, TransactionDetails details) {
    }

    /**
     * Rereads the stored pro flag so a change saved elsewhere, such as in SettingsActivity, which
     * the menu opens, collapses the banner on return. This path only collapses it; showing the
     * banner and loading the ad happen only in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        proUser = prefs.getBoolean("isProUser", false);
        if (proUser) {
            adLayoutParams.height = 0;
            adLayoutParams.width = 0;
            ad_layout.setLayoutParams(adLayoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Codes are map keys, so at most one entry matches. If none matches, sourceLanguageName keeps
     * its previous value. A null languageCode throws NullPointerException.
     */
    public void updateLanguageName(String languageCode) {
        // The map is repopulated on every call, and the whole entry set is scanned to compare each
        // key with languageCode.
        LanguageNames.populateLanguageNames();
        // keys are language codes, values are language names
        for (Map.Entry<String, String> entry : LanguageNames.languageNames.entrySet()) {
            String code = entry.getKey();
            String languageName = entry.getValue();
            if (languageCode.equals(code)) {
                sourceLanguageName = languageName;
            }
        }

    }

    /**
     * Builds a new BillingProcessor on every call, then reads stored transaction details for the
     * monthly and yearly SKUs. Only auto-renewing subscriptions make the user pro. The result
     * overwrites the "isProUser" value that loadPreferences read, so the billing library's answer
     * wins over the stored flag.
     */
    public void checkSubscriptions() {

        setupBillingClient();

        TransactionDetails monthlySubscription = billingManager.getSubscriptionTransactionDetails(monthlySKU);
        TransactionDetails yearlySubscription = billingManager.getSubscriptionTransactionDetails(yearlySKU);


        billingManager.loadOwnedPurchasesFromGoogle();

        // Missing details make requireNonNull throw, and a missing link in the purchaseInfo chain
        // throws too. Either exception is swallowed, so the flag keeps its previous value, which
        // is false on first use.
        try {
            monthlyAutoRenewing = Objects.requireNonNull(monthlySubscription).purchaseInfo.purchaseData.autoRenewing;
        }catch (Exception ignored) {
        }

        try {
            yearlyAutoRenewing = Objects.requireNonNull(yearlySubscription).purchaseInfo.purchaseData.autoRenewing;
        }catch (Exception ignored) {
        }

        Log.i("this", "autoRenewingMonthly: " + monthlyAutoRenewing);
        Log.i("this", "autoRenewingYearly: " + yearlyAutoRenewing);

        // For example, monthly true and yearly false gives proUser true; both false gives false,
        // even if the stored flag was true.
        if (monthlyAutoRenewing || yearlyAutoRenewing) {
            proUser = true;
        } else {
            proUser = false;
        }

        // Persisted so that onResume, onPrepareOptionsMenu's source flag, and later launches see
        // the same answer.
        prefsEditor.putBoolean("isProUser", proUser);
        prefsEditor.apply();

        Log.i("this", "is pro user: " + proUser);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        prepareDefaults();

        Log.v("Result Activity","is pro user on result activity0: " + proUser);
        // The order matters: loadPreferences sets prefs and prefsEditor, which checkSubscriptions
        // then writes through, and proUser must be final before the ad code below reads it.
        loadPreferences();
        Log.v("Result Activity","is pro user on result activity1: " + proUser);
        checkSubscriptions();
        Log.v("Result Activity","is pro user on result activity2: " + proUser);
        // Set up the toolbar
        setupToolbar();
        Log.v("Result Activity","is pro user on result activity3: " + proUser);

        textEditor = findViewById(R.id.txt_editor);
        // Long-click is off, so the editor's text selection and context menu are not offered.
        textEditor.setLongClickable(false);

        ad_layout = findViewById(R.id.ad_layout);
        // The same LayoutParams object is resized in both branches below and later in onResume.
        adLayoutParams = ad_layout.getLayoutParams();

        // Only non-pro users get a wrap-content banner and an ad request. The two conditions are
        // exclusive, so a pro user gets a 0x0 layout that takes no space and no ad is loaded.
        if(!proUser) {
            adLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ad_layout.setLayoutParams(adLayoutParams);
            // AdMob AdView
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        if (proUser) {
            adLayoutParams.height = 0;
            adLayoutParams.width = 0;
            ad_layout.setLayoutParams(adLayoutParams);
        }

        Intent intent = getIntent();
        // showStoreFileDialog, shareText and translateText refresh this field from the editor.
        resultText = intent.getStringExtra("text_key");
        textEditor.setText(resultText);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setBackgroundColor(Color.BLACK);
        Log.v("Result Activity","is pro user on result activity4: " + proUser);

        // Always returns true, so the tapped item is shown as selected whichever action ran.
        navigation.setOnNavigationItemSelectedListener(

                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        Log.v("Result Activity","is pro user on result activity5: " + proUser);
                        switch (item.getItemId()) {

                            case R.id.navigation_edit:
                                // The menu item is passed along so toggleEditing can relabel it
                                // between edit and OK.
                                toggleEditing(item);
                                break;
                            case R.id.navigation_save:
                                showStoreFileDialog();
                                break;
                            case R.id.navigation_share:
                                if(!proUser) {
                                    // The counter is decremented and saved before the check, so
                                    // from the default 5 the taps leave 4, 3, 2 and 1 and share,
                                    // while the fifth tap leaves 0 and only shows the alert. Later
                                    // taps keep decrementing below zero.
                                    shareCount--;
                                    prefsEditor = prefs.edit();
                                    prefsEditor.putInt("shareCount", shareCount);
                                    prefsEditor.apply();
                                    Log.d("Result Activity","shareCount is: " + shareCount);
                                    if (shareCount > 0) {
                                        shareText();
                                        Log.d("Result Activity","shareCount is: " + shareCount);
                                    } else {
                                        Toast.makeText(ResultActivity.this, getString(R.string.shares_alert), Toast.LENGTH_LONG).show();
                                    }
                                }
                                // proUser does not change inside this handler, so exactly one of
                                // the two branches runs.
                                if(proUser) {
                                    shareText();
                                }
                                break;
                            case R.id.navigation_translate:
                                if(!proUser) {
                                    // Same scheme as sharing with its own key: from 5, four
                                    // translations are allowed before the alert.
                                    translateCount--;
                                    prefsEditor = prefs.edit();
                                    prefsEditor.putInt("translateCount", translateCount);
                                    prefsEditor.apply();
                                    if (translateCount > 0) {
                                        translateText();
                                    } else {
                                        Toast.makeText(ResultActivity.this, getString(R.string.tranlates_alert), Toast.LENGTH_LONG).show();
                                    }
                                }
                                if(proUser) {
                                    translateText();
                                }
                                break;
                        }
                        return true;
                    }
                });

        Log.d("Result Activity","translateCount is: " + translateCount);

        // The editor starts read-only; toggleEditing uses focusableInTouchMode as its only record
        // of whether editing is on.
        textEditor.setFocusableInTouchMode(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The no-ads entry is hidden for pro users; proUser is final by the time the menu is first
        // prepared after onCreate.
        if(proUser) {
            menu.findItem(R.id.no_ads).setVisible(false);
        } else {
            menu.findItem(R.id.no_ads).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        // respond to menu item selection
        Intent intent = null;
        // The no_ads and open_settings items both open SettingsActivity. keyboard_hide and the
        // default case return early, so intent is never null when startActivity is reached.
        switch (id) {
            case R.id.no_ads:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.open_processor:
                intent = new Intent(this, FirstActivity.class);
                break;
            case R.id.open_file_toolbar:
                intent = new Intent(this, CardViewActivity.class);
                break;
            case R.id.open_settings:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.keyboard_hide:
                hideKeyboard();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Ends this activity, so the up arrow returns to whatever started it.
        finish();
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Toast.makeText(this, "resulted", Toast.LENGTH_SHORT).show();

    }

    /**
     * The editable state flips on focusableInTouchMode. Editing on gives a grey background, a
     * visible cursor and the OK title. Editing off hides the keyboard before focus is removed,
     * then restores white and the edit title.
     */
    public void toggleEditing(MenuItem item){
        if (!textEditor.isFocusableInTouchMode()) {
            // allow to edit
            textEditor.setFocusableInTouchMode(true);
            textEditor.setCursorVisible(true);
            textEditor.setBackgroundColor(Color.LTGRAY);
            item.setTitle(getString(R.string.title_ok));

        } else {
            // release editing
            hideKeyboard();
            textEditor.setFocusableInTouchMode(false);
            textEditor.setCursorVisible(false);
            textEditor.setBackgroundColor(Color.WHITE);
            item.setTitle(getString(R.string.title_edit));
        }
    }

    /**
     * Does nothing when no view has focus. Focus is cleared before the keyboard is hidden, using
     * that view's window token.
     */
    public void hideKeyboard() {
        View focusedView = getCurrentFocus();
        if (focusedView!=null) {
            focusedView.clearFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            Objects.requireNonNull(manager).hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * This activity is passed as the IBillingHandler, so the empty callbacks above receive the
     * billing events. initialize is called before purchases are loaded.
     */
    protected void setupBillingClient() {
        billingManager = new BillingProcessor(this, "YOUR_PLAY_LICENSE_KEY", this);
        billingManager.initialize();
        billingManager.loadOwnedPurchasesFromGoogle();
    }

    /**
     * Captures the editor text when the dialog opens. The OK handler writes it, with the platform
     * default charset, to "<name>.txt" in the app's private files directory. MODE_PRIVATE replaces
     * any existing file with that name, and an empty name gives ".txt".
     */
    public void showStoreFileDialog() {
        resultText = textEditor.getText().toString();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.alert_store_file, null);

        fileNameInput = dialogView.findViewById(R.id.alert_text_store_file);

        Button ok_button = dialogView.findViewById(R.id.alert_btn_text_store_file_ok);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileOutputStream fos = null;
                fileName = fileNameInput.getText().toString();
                try {
                    fos = openFileOutput(fileName + ".txt", MODE_PRIVATE);
                    fos.write(resultText.getBytes());
                    // Reached only if the write completed; a failed write or a name with a path
                    // separator says the file was not saved.
                    Toast.makeText(ResultActivity.this, "file saved succesfully", Toast.LENGTH_SHORT).show();
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                    Toast.makeText(ResultActivity.this, "file was not saved", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs on success and on failure, so the stream opened by openFileOutput is
                    // closed either way; fos stays null if opening failed.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The dialog closes whether or not the file was saved; the toast above tells
                // which.
                storeFileDialog.dismiss();
            }
        });

        Button cancel_button = dialogView.findViewById(R.id.alert_btn_store_file_cancel);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeFileDialog.dismiss();
            }
        });

        dialogBuilder.setView(dialogView);
        // Stored in a field before show so both button listeners, which run later, can dismiss
        // this dialog instance.
        storeFileDialog = dialogBuilder.create();

        storeFileDialog.show();
    }

    /**
     * Sends the current editor text as a plain-text ACTION_SEND through a system chooser titled
     * "Share using"; on API 24 and later, extras naming two package names to exclude are added.
     */
    public void shareText() {
        resultText = textEditor.getText().toString();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, resultText);
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, "Share using");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, "com.google.android.apps.translate");
            shareIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, "com.pons.onlinedictionary");
        }
        startActivity(shareIntent);
    }

    /**
     * Starts the asynchronous translation chain with the text captured here. Every later step runs
     * in task callbacks after this method has returned, which is why the two logs at the end run
     * before any result.
     */
    public void translateText() {
        resultText = textEditor.getText().toString();

        // Identify the language of the text
        Task<String> languageTask = FirebaseNaturalLanguage.getInstance().getLanguageIdentification().identifyLanguage(resultText);
        languageTask.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String languageCode) {
                // An identifier result of "und" is treated as no language found and goes to the
                // toast in the else branch.
                if (!"und".equals(languageCode)) {
                    sourceLanguage = languageCode;
                    // Besides setting the name, updateLanguageName calls
                    // LanguageNames.populateLanguageNames, so the map is filled before the sorted
                    // loop below reads it.
                    updateLanguageName(sourceLanguage);
                    translationDialogBuilder = new AlertDialog.Builder(ResultActivity.this);
                    LayoutInflater inflater = getLayoutInflater();
                    translationView = inflater.inflate(R.layout.alert_translation1, null);
                    translationDialogBuilder.setView(translationView);
                    translationDialog = translationDialogBuilder.create();
                    translationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface arg0)
                        {
                        }
                    });
                    // The dialog is shown first and its views are looked up afterwards from
                    // translationView, which is already inflated into it.
                    translationDialog.show();

                    Button ok_button = translationView.findViewById(R.id.alert_btn_translation_ok);
                    final TextView detectedLanguage = translationView.findViewById(R.id.detected_language);

                    final Spinner languageSpinner = translationView.findViewById(R.id.spinner);
                    translationProgress = translationView.findViewById(R.id.progressBarForTranslation);

                    languageSpinner.setOnItemSelectedListener(ResultActivity.this);

                    // Spinner Drop down elements
                    List<String> languages = new ArrayList<String>();

                    // The spinner lists names in sorted order, so a saved languagePosition refers
                    // to that order: with English, French and German, position 1 is French.
                    for (Map.Entry<String, String> entry : sortByValue(LanguageNames.languageNames).entrySet()) {
                        String code = entry.getKey();
                        String languageName = entry.getValue();
                        languages.add(languageName);
                        // The detected language's name is shown in the dialog below.
                        if (sourceLanguage.equals(code)) {
                            sourceLanguageName = languageName;
                        }

                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ResultActivity.this, android.R.layout.simple_spinner_item, languages);

                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    languageSpinner.setAdapter(dataAdapter);

                    detectedLanguage.setText(sourceLanguageName);
                    // Reopens the picker on the index saved by the last OK press; the default is
                    // 0, the first name alphabetically.
                    languageSpinner.setSelection(languagePosition);

                    translationProgress.setVisibility(View.INVISIBLE);

                    ok_button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // With this overload the dialog is not cancelable, so every exit path
                            // below must dismiss it.
                            progressDialog = ProgressDialog.show(ResultActivity.this, "",
                                    "Please wait to download the language if not downloaded already...", true);

                            translationProgress.setVisibility(View.VISIBLE);

                            selectedLanguage = languageSpinner.getSelectedItem().toString();

                            languagePosition = languageSpinner.getSelectedItemPosition();
                            prefsEditor.putInt("languagePosition", languagePosition);
                            prefsEditor.apply();

                            // keys are language codes, values are language names
                            for (Map.Entry<String, String> entry : LanguageNames.languageNames.entrySet()) {
                                String targetLangCode = entry.getKey();
                                String languageName = entry.getValue();
                                if (selectedLanguage.equals(languageName)) {
                                    targetLanguage = targetLangCode;
                                }
                            }

                            // Only the progress dialog is closed, so the picker stays open for
                            // another choice.
                            if (targetLanguage.equals(sourceLanguage)) {
                                Toast.makeText(ResultActivity.this, "Same source and target languages. Try again.", Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                                return;
                            }

                            // Translation options take integer ids, so the identified code is
                            // matched against the lowercased values of
                            // LanguageNames.languageCodes. For example, a stored value of "FR"
                            // would match the code "fr".
                            LanguageNames.populateIndexedCodes();

                            Integer sourceIntCode = null;
                            Integer targetIntCode = null;

                            for (Map.Entry<Integer, String> entry : LanguageNames.languageCodes.entrySet()) {
                                Integer langCode = entry.getKey();
                                String langCodeValue = entry.getValue();


                                if (sourceLanguage.equals(langCodeValue.toLowerCase())) {
                                    sourceIntCode = langCode;
                                    Log.i("Result Activity", "detectedNumber: " + sourceIntCode);
                                }

                            }
                            // No id for the detected code means this text cannot be translated, so
                            // both dialogs close and the chain stops.
                            if (sourceIntCode == null) {
                                Toast.makeText(ResultActivity.this, "The detected language can't be translated", Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                                translationDialog.dismiss();
                                return;
                            }

                            LanguageNames.populateIndexedCodes();


                            for (Map.Entry<Integer, String> entry : LanguageNames.languageCodes.entrySet()) {
                                Integer targetLangCode = entry.getKey();
                                String targetlangCodeValue = entry.getValue();

                                if (targetLanguage.equals(targetlangCodeValue.toLowerCase())) {
                                    targetIntCode = targetLangCode;
                                }

                            }

                            // The integer ids found above choose the translator; getTranslator is
                            // built from these options.
                            FirebaseTranslatorOptions.Builder optionsBuilder =
                                    new FirebaseTranslatorOptions.Builder();
                            optionsBuilder.setSourceLanguage(sourceIntCode);
                            optionsBuilder.setTargetLanguage(targetIntCode);
                            final FirebaseTranslatorOptions options = optionsBuilder.build();
                            final FirebaseTranslator currentTranslator =
                                    FirebaseNaturalLanguage.getInstance().getTranslator(options);

                            FirebaseModelManager modelManager = FirebaseModelManager.getInstance();
                            Log.i("Result Activity", "currentTranslator: " + currentTranslator);

                            // The selection dialog closes before the download starts. The progress
                            // dialog stays up until the download fails, the translation succeeds or
                            // fails, or the 20-second timer below fires.
                            translationDialog.dismiss();

                            Task<Set<FirebaseTranslateRemoteModel>> remoteModels = modelManager.getDownloadedModels(FirebaseTranslateRemoteModel.class);
                            // The listed set is only logged; nothing in the flow depends on it.
                            remoteModels.addOnSuccessListener(new OnSuccessListener<Set<FirebaseTranslateRemoteModel>>() {
                                @Override
                                public void onSuccess(Set<FirebaseTranslateRemoteModel> models) {
                                    Log.i("jdoe", "models before: " + models);
                                    Log.i("jdoe", "models after: " + models);
                                }
                            });
                            remoteModels.addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                }
                            });

                            // Download the language model if needed.

                            FirebaseModelDownloadConditions conditions = new FirebaseModelDownloadConditions.Builder().requireWifi().build();
                            Task<Void> downloadingTask = currentTranslator.downloadModelIfNeeded(conditions);
                            downloadingTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void v) {
                                    modelDownloaded = true;
                                    // Runs only after the model is available, and translates the
                                    // resultText captured when translateText started.
                                    Task<String> translationTask = currentTranslator.translate(resultText);
                                    translationTask.addOnSuccessListener(new OnSuccessListener<String>() {
                                        @Override
                                        public void onSuccess(String translatedText) {
                                            translationStarted = true;

                                            // The translated text goes to TranslateActivity under
                                            // the same "text_key" extra this activity reads its
                                            // own text from.
                                            Intent intent = new Intent(ResultActivity.this, TranslateActivity.class)
                                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            intent.putExtra("text_key", translatedText);
                                            startActivity(intent);

                                            progressDialog.dismiss();
                                        }

                                    });
                                    translationTask.addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            Toast.makeText(ResultActivity.this, "Failed translating.. Please try again", Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                        }
                                    });
                                }
                            });


                            downloadingTask.addOnFailureListener(
                                    new OnFailureListener() {// when a model is not downloaded
                                        @Override
                                        public void onFailure(Exception e) {
                                            Toast.makeText(ResultActivity.this, "model was not downloaded", Toast.LENGTH_SHORT).show();

                                            progressDialog.dismiss();
                                        }
                                    });
                            // Wifi is checked only once, at the moment OK is pressed, and only if
                            // it is off is the 20-second timer started.
                            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                            NetworkInfo mWifi = Objects.requireNonNull(connManager).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            Log.i("jdoe", "successfullyDownloaded: " + modelDownloaded);

                            // Without wifi, close the progress dialog after 20 seconds
                            if (!Objects.requireNonNull(mWifi).isConnected()) {
                                // The Handler is created on the main thread, where onClick runs,
                                // so the delayed toast and dismissal run on the UI thread. The
                                // timer is not cancelled if the download or translation finishes
                                // first.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ResultActivity.this, "please enable the wifi to download the language!!", Toast.LENGTH_LONG).show();
                                        progressDialog.dismiss();
                                    }
                                }, 20000);
                            }

                        }
                    });

                } else {
                    Log.i("Result Activity", "Can't identify language.");
                    Toast.makeText(ResultActivity.this, "cant identify language", Toast.LENGTH_LONG).show();
                }
                // translationView keeps the view from any earlier call, so this check only skips
                // wiring when no picker has ever been built.
                if (translationView != null) {
                    Button cancel_button = translationView.findViewById(R.id.alert_btn_translation_cancel);
                    cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            translationDialog.dismiss();
                        }
                    });
                }

            }
        });

        // A failed identification task gives the same message as an undetermined language, and no
        // dialog is opened.
        languageTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(ResultActivity.this, "cant identify language", Toast.LENGTH_LONG).show();
            }
        });

        Log.d("Result Activity", "translateCount is: " + translateCount);
        Log.d("Result Activity", "is the user pro? : " + proUser);

    }

}
