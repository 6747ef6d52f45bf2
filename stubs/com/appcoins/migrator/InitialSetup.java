/* Stand-in for the AppCoins wallet SDK (a billing wallet, not served here). */
package com.appcoins.migrator;

import android.app.Application;
import android.content.Context;

public class InitialSetup {
    /** Accepts the call; no proof-of-attention is started. */
    public static void startPOA(Application application, Context context) {
    }
}
