// Stand-in for AppLovin MAX's MaxError (com.applovin.mediation): why an ad failed to load or show; the
// helpers only log it.
package com.applovin.mediation;

public interface MaxError {
}
