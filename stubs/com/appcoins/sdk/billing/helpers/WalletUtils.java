/* Stand-in for the AppCoins wallet SDK (a billing wallet, not served here). */
package com.appcoins.sdk.billing.helpers;

import android.content.Context;

public class WalletUtils {
    private static Context context;

    public static void setContext(Context context) {
        WalletUtils.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
