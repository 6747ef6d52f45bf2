/* Stand-in for Google Mobile Ads (not served here): nothing is fetched or shown. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
