// Stand-in for AppLovin MAX's MaxAd (com.applovin.mediation): one served ad impression as the
// stand-in ad service reports it (unit, network, revenue).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    // May be null: the app sets no placement.
    String getPlacement();

    // May be null: the ad was not won by a DSP.
    String getDspId();

    // Revenue of this impression in USD.
    double getRevenue();

    String getRevenuePrecision();

    // Extra values of the ad by key, null when the ad has none for it.
    String getAdValue(String key);
}
