// Stand-in for AppLovin's AppLovinSdkConfiguration (com.applovin.sdk): the (empty) configuration an
// initialised SDK hands to its initialisation listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
