/*
 * Wraps the Play billing service for one-time items: startSetup binds the service and checks
 * support, after which launchPurchaseFlow, queryInventoryAsync and consumeAsync may run. One flag,
 * set by flagStartAsync and cleared by flagEndAsync, admits one operation at a time; a purchase
 * flow keeps it set until handleActivityResult reads the returned intent, while queries and
 * consumes clear it on their worker thread just before posting the result. mService,
 * mPurchaseListener and mRequestCode are shared between these calls, and dispose drops the binding
 * and stops queries and consumes from posting results.
 */
package com.rennonix.sdk.util.googlePlay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Google Play in-app billing (version 3) for "inapp" items. Only one asynchronous operation runs
 * at a time: starting another while one is in progress throws IllegalStateException until
 * flagEndAsync() is called. Asynchronous results are delivered on the main thread.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // The helper's own failure codes.
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public static final String ITEM_TYPE_INAPP = "inapp";

    private static final String TAG = "IabHelper";
    /**
     * Sent as the API version with every service call, including the support check in setup.
     */
    private static final int API_VERSION = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    // Kept for the store's signature; the signature is not checked.
    private final String mSignatureBase64;
    /**
     * Carries query and consume results from worker threads to the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    /**
     * Only read and written inside the synchronized flag methods, since worker threads clear it.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";
    /**
     * Null until the service connects, and set back to null on disconnect.
     */
    private IInAppBillingService mService = null;
    private ServiceConnection mServiceConn = null;
    /**
     * Starts at -1, so before any purchase flow only request code -1 is taken as a purchase
     * result.
     */
    private int mRequestCode = -1;
    /**
     * Held from launch until handleActivityResult takes it, so each purchase result reaches its
     * listener once.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener = null;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so the helper and its binding do not hold on to the
        // passed activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the billing service. The listener hears success once the service says billing is
     * supported for "inapp", and failure when the bind fails, no binder comes or billing is not
     * supported.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Only a successful setup sets mSetupDone, so after a failure this check lets startSetup
        // run again.
        if (mSetupDone)
            throw new IllegalStateException("IAB helper is already set up.");

        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after dispose is ignored and the listener hears
                // nothing.
                if (mDisposed)
                    return;
                mService = IInAppBillingService.Stub.asInterface(service);
                // asInterface gives null only for a null binder, which is reported as billing
                // unavailable.
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "No billing service binder."));
                    return;
                }
                try {
                    // Example: a store that answers 3 here reaches the listener with response 3,
                    // and mSetupDone stays false.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Billing not supported for in-app items."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                // Set before the listener runs, so the listener may start a query or purchase
                // right away.
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limiting the intent to the store's package makes it explicit, which bindService requires
        // on current platforms.
        serviceIntent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            // A SecurityException and a false return, when no service matches, both leave bound
            // false.
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            logDebug("Billing service bind refused: " + e);
        }
        if (!bound) {
            // Cleared so dispose does not try to unbind a connection that was never bound.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * mDisposed stays true afterwards, so pending worker results are not posted and a late
     * connection is ignored.
     */
    public void dispose() {
        logDebug("Disposing.");
        mSetupDone = false;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mDisposed = true;
        mServiceConn = null;
        mPurchaseListener = null;
    }

    /**
     * Asks the service for a buy intent and starts it for a result, which handleActivityResult
     * reads. A refusal (7 is "already owned") ends the operation and reaches the listener with no
     * purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Setup is checked before the flag is set, so a failed check leaves no operation marked in
        // progress.
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            // A bundle without a response code is read as success (0).
            int response = buyIntentBundle.getInt(IInAppBillingService.RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // Cleared before the listener runs, so the listener can start another operation.
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(IInAppBillingService.BUY_INTENT);
            // Stored only after the service agreed, so handleActivityResult matches this request
            // code from here on.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // From here the flag stays set; only handleActivityResult or a direct flagEndAsync
            // call clears it, and later operations are refused until then.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Reads the purchase screen's result. Returns false when the request code is not the purchase
     * flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other screens fall through here without touching the async flag.
        if (requestCode != mRequestCode)
            return false;

        checkSetupDone("handleActivityResult");
        // Cleared before the listener runs, so it can start consumeAsync for the new purchase.
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // A matching result with no listener, as after dispose, is still reported as handled.
        if (listener == null)
            return true;

        IabResult result;
        Purchase purchase = null;
        // Checks run in this order: a cancel with no data reports -1002, not -1005, and a canceled
        // result with data gives -1005 whatever codes it holds.
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB activity result.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else {
            // A missing response code counts as 0, so success then depends only on purchase data
            // being present and parsable.
            int response = data.getIntExtra(IInAppBillingService.RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra(IInAppBillingService.INAPP_PURCHASE_DATA);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (purchaseData == null) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchase data.");
            } else {
                try {
                    // Example: data {"productId":"sku_a","purchaseToken":"t1"} yields a purchase
                    // with sku sku_a and token t1.
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData,
                            data.getStringExtra(IInAppBillingService.INAPP_DATA_SIGNATURE));
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        logDebug("Purchase finished: " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Reads the owned "inapp" purchases on a background thread, following continuation tokens.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                // On failure the listener still gets this inventory, holding the pages read before
                // the error.
                final Inventory inv = new Inventory();
                final IabResult result = queryPurchases(inv);
                // Cleared on the worker thread before posting, so another operation may already
                // start when the listener runs.
                flagEndAsync();
                postToMain(new Runnable() {
                    public void run() {
                        listener.onQueryInventoryFinished(result, inv);
                    }
                });
            }
        }).start();
    }

    /**
     * Consumes the purchase by its token on a background thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                IabResult consumeResult;
                try {
                    // The token decides what is consumed; the sku only appears in the message.
                    int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    consumeResult = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Successful consume of sku " + purchase.getSku()
                            : "Error consuming sku " + purchase.getSku());
                } catch (RemoteException e) {
                    consumeResult = new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "Remote exception while consuming " + purchase.getSku());
                }
                // Cleared before posting, as in queryInventoryAsync, so the listener can start the
                // next operation.
                flagEndAsync();
                final IabResult result = consumeResult;
                postToMain(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Public so a caller can clear a purchase flow whose result never arrives; synchronized
     * because worker threads call it too.
     */
    public synchronized void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    private synchronized void flagStartAsync(String operation) {
        // Example: a query still running when launchPurchaseFlow starts makes this throw, naming
        // launchPurchaseFlow and refresh inventory.
        if (mAsyncInProgress)
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone)
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    private IabResult queryPurchases(Inventory inv) {
        // Null for the first page; each page's token asks for the next, and a null or empty token
        // ends the loop.
        String continueToken = null;
        try {
            do {
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                int response = owned.getInt(IInAppBillingService.RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
                ArrayList<String> dataList = owned.getStringArrayList(IInAppBillingService.INAPP_PURCHASE_DATA_LIST);
                ArrayList<String> signatureList = owned.getStringArrayList(IInAppBillingService.INAPP_DATA_SIGNATURE_LIST);
                // The code is checked before the lists, so an error page reports its code even
                // when it also lacks data.
                if (response != BILLING_RESPONSE_RESULT_OK)
                    return new IabResult(response, "Error refreshing inventory (querying owned items).");
                if (dataList == null)
                    return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() has no purchase data.");
                for (int i = 0; i < dataList.size(); i++) {
                    // A missing or shorter signature list gives the purchase a null signature
                    // instead of failing.
                    String signature = signatureList != null && i < signatureList.size() ? signatureList.get(i) : null;
                    // Inventory is keyed by sku, so a sku seen twice keeps the later purchase.
                    inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signature));
                }
                continueToken = owned.getString(IInAppBillingService.INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            // A failing page ends the query; purchases added from earlier pages stay in inv.
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    private void postToMain(Runnable r) {
        // After dispose the result is dropped and the listener is never called.
        if (!mDisposed)
            mMainHandler.post(r);
    }

    private void logDebug(String msg) {
        // Logs only after enableDebugLogging(true).
        if (mDebugLog)
            Log.d(TAG, msg);
    }
}
