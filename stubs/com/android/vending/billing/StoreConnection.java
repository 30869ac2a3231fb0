package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

import get.follower.follow4follow.instagram.like4like.activity.a.ProductItem;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. Every purchase is
 * answered as unpaid; only a test's own call to setPaidForTest(true) lets purchases through.
 */
public class StoreConnection {

    public interface PurchaseListener {
        void onPurchaseFinished(String productId, boolean paid);
    }

    private static boolean paid;

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    private final PurchaseListener listener;

    public StoreConnection(PurchaseListener listener) {
        this.listener = listener;
    }

    // The outcome arrives later on the main thread, as a store's answer would.
    public void purchase(final ProductItem item) {
        final boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(item.getProductId(), answer);
            }
        });
    }
}
