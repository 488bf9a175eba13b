// Stand-in for AppLovin MAX's MaxAdFormat (com.applovin.mediation): the banner format and its
// adaptive size (50 dp high on phones, 90 dp on screens at least 728 dp wide).
package com.applovin.mediation;

import android.content.Context;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public Size getAdaptiveSize(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        return new Size(widthDp >= 728 ? 90 : 50);
    }

    @Override
    public String toString() {
        return label;
    }

    // A size in dp.
    public static class Size {
        private final int height;

        private Size(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
