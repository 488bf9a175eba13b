// Stand-in for Google's User Messaging Platform FormError (com.google.android.ump): why consent could
// not be gathered. This stand-in never needs a form, so it never reports one.
package com.google.android.ump;

public class FormError {
}
