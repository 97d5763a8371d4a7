/*
 * Lets the user buy a monthly or yearly subscription through the anjlab BillingProcessor. onCreate
 * creates and initializes the processor with this activity as its handler, then wires each button
 * to subscribe with its product id. The purchase flow's result comes back through
 * onActivityResult, which must pass it to the processor first. All four handler callbacks have
 * empty bodies.
 */
package soldalio.com.imagetotext1;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * Remove ads: subscribes to the monthly or yearly pro subscription through the billing library.
 */
public class SettingsActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    BillingProcessor billingClient;
    /**
     * Passed to the BillingProcessor constructor together with this activity as handler.
     */
    String licenseKey = "MIIBIjANBgkqhkiG9w0BAWAYDWIQIF7BXGMJWjKKTALEpKP8x16bDuvvkIx8oSJU189QJufuGDn166yZpx6dNIgXMU1ns+CUe+9FCDJ01+1EH5kc6fnIRjTL2D2PuFOTgkT0EsA3jWXm3qzotZA0+bk1Bx3kU58oQAPZCk7TCtjhu+LUPpgA6aCKUeMhPaJD3MloLuVVy1JEXcw2CNb5Dg38XjbDtdx4YEOrcC9Ji3MLpgWo4qOFMRYulh4OjoDw52f2xfrA00ylrevp9lTBm0CQIxZ6E4cB6U/QX+yp09w9E6OU8Jca/9XCB5F1oeG5a2id0tcWgkZO5AaU/IRLprISh0sfc/CLgKPm2xXMURnqWNMt+h56NoSN9O56tWf3pxOGKMET";
    /**
     * Product ids sent to subscribe; each must match a subscription product defined for the app in
     * the store.
     */
    String monthlySku = "image_to_text_monthly";
    String yearlySku = "image_to_text_yearly";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The processor is created and initialized here, before the buttons are wired, because
        // both click handlers call into it.
        billingClient = new BillingProcessor(this, licenseKey, this);
        billingClient.initialize();

        findViewById(R.id.monthly_button).setOnClickListener(v -> subscribe(monthlySku));
        findViewById(R.id.yearly_button).setOnClickListener(v -> subscribe(yearlySku));
    }

    private void subscribe(String sku) {
        // subscribe returns false when the purchase flow could not be launched; the user then sees
        // a long toast instead of the store sheet.
        if (!billingClient.subscribe(this, sku)) {
            Toast.makeText(this, getString(R.string.purchase_not_started), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor consumes results of its own purchase flow; only results it does not handle
        // go on to the superclass.
        if (!billingClient.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }
}
