// Stand-in for Google Play services' OnFailureListener (com.google.android.gms.tasks): given a
// Task's exception when it fails.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
