// Stand-in for Play in-app billing: every purchase ends unpaid; only a test's own setPurchased marks one bought.
package com.android.vending.billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class BillingService {
    private static final Set<String> purchased = new HashSet<>();

    public static boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    /**
     * Returns whether the product is bought once the purchase flow ends.
     */
    public static boolean purchase(Activity activity, String productId) {
        return isPurchased(productId);
    }

    public static void setPurchased(String productId, boolean bought) {
        if (bought) purchased.add(productId);
        else purchased.remove(productId);
    }
}
