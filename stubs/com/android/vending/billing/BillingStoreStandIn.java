/*
 * Plain stand-in for Google Play's billing store (a billing service is not rebuilt). It answers
 * unpaid: billing is supported for "inapp", nothing is owned, and a buy request answers OK with a
 * buy screen that nobody completes here. Only a test's own call to pay() records a paid purchase:
 * it marks the item owned and gives the result Intent that a finished purchase screen returns.
 * An owned item then answers 7 to a buy request, is listed as owned, and consuming its token
 * removes it; consuming a token that is not owned answers 8.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingStoreStandIn extends IInAppBillingService.Stub {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private final Context m_context;
    // sku -> purchase data json of the owned purchase
    private final Map<String, String> m_owned = new LinkedHashMap<String, String>();
    private int m_orders = 0;

    public BillingStoreStandIn(Context context) {
        m_context = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    /**
     * Ignores type and developerPayload; a payload reaches a purchase only through pay().
     */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle answer = new Bundle();
        if (m_owned.containsKey(sku)) {
            answer.putInt(RESPONSE_CODE, ITEM_ALREADY_OWNED);
            return answer;
        }
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        answer.putInt(RESPONSE_CODE, OK);
        answer.putParcelable(BUY_INTENT, PendingIntent.getActivity(m_context, 0, buyScreen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    /**
     * Ignores type and continuationToken; all owned items come in one page.
     */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, OK);
        answer.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, new ArrayList<String>(m_owned.keySet()));
        answer.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<String>(m_owned.values()));
        // Signatures are empty, where the Play store signs each purchase.
        ArrayList<String> signatures = new ArrayList<String>();
        for (int i = 0; i < m_owned.size(); i++)
            signatures.add("");
        answer.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String> entry : m_owned.entrySet()) {
            if (purchaseToken.equals(tokenOf(entry.getValue()))) {
                m_owned.remove(entry.getKey());
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    /** A test's own call: the purchase screen finished paid for sku. */
    public synchronized Intent pay(String sku, String developerPayload) throws JSONException {
        m_orders++;
        JSONObject purchase = new JSONObject()
                .put("orderId", "stand-in." + m_orders)
                .put("packageName", m_context.getPackageName())
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", developerPayload)
                .put("purchaseToken", "token." + m_orders + "." + sku);
        m_owned.put(sku, purchase.toString());
        return new Intent()
                .putExtra(RESPONSE_CODE, OK)
                .putExtra(INAPP_PURCHASE_DATA, purchase.toString())
                .putExtra(INAPP_DATA_SIGNATURE, "");
    }

    private static String tokenOf(String purchaseJson) {
        try {
            return new JSONObject(purchaseJson).getString("purchaseToken");
        } catch (JSONException e) {
            return null;
        }
    }
}
