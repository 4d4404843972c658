package com.rennonix.sdk.util.googlePlay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The owned purchases that an inventory query found, by sku.
 */
public class Inventory {

    /**
     * Keyed by sku, so a later purchase of the same sku replaces the earlier one. Query order is
     * kept.
     */
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }

    public List<Purchase> getAllPurchases() {
        // Changing the returned list does not change the inventory.
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }
}
