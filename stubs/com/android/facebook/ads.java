// Stand-in for the ad SDK call made before MainActivity.super.onCreate: ads are not rebuilt, so it
// does nothing.
package com.android.facebook;

import android.content.Context;

public final class ads {
    public static void get(Context context) {
    }
}
