/* Stand-in for Google Mobile Ads (not served here): nothing is fetched or shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A blank banner view, as large as its ad size once that is set. */
public class AdView extends View {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize == null ? 0 : (int) (adSize.width * density),
                adSize == null ? 0 : (int) (adSize.height * density));
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
