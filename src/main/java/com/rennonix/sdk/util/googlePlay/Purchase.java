package com.rennonix.sdk.util.googlePlay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service describes it in its purchase data json. The signature is
 * not checked.
 */
public class Purchase {

    private final String mItemType;
    private final String mOriginalJson;
    private final String mSku;
    private final String mToken;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Throws JSONException when the text is not a JSON object.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // A missing productId or purchaseToken gives an empty string, not null.
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + mItemType + "): " + mOriginalJson;
    }
}
