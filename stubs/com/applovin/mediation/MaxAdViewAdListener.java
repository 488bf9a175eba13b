// Stand-in for AppLovin MAX's MaxAdViewAdListener (com.applovin.mediation): banner view events.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
