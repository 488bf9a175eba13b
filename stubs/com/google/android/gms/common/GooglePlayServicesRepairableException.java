// Stand-in for Google Play services' GooglePlayServicesRepairableException, which the ad-id
// lookup declares: a plain checked exception; the local stand-in lookup never throws it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
