// Stand-in for one of the checked exceptions (obfuscated name) that Google Play services' ad-id lookup
// declares: a plain checked exception; the local stand-in lookup never throws it.
package com.google.android.gms.common;

public class i_2 extends Exception {
}
