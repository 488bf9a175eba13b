// Stand-in for AppLovin's AppLovinTermsAndPrivacyPolicyFlowSettings (com.applovin.sdk): keeps whether
// the SDK's own terms/privacy flow is on (the stand-in shows no flow either way).
package com.applovin.sdk;

public class AppLovinTermsAndPrivacyPolicyFlowSettings {
    private boolean enabled;

    AppLovinTermsAndPrivacyPolicyFlowSettings() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    boolean isEnabled() {
        return enabled;
    }
}
