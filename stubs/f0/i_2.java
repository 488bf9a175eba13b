// Stand-in for the Facebook SDK's SharePhoto (obfuscated f0.i_2): one image with a caption, built by
// its builder i_2.a_2.
package f0;

import android.graphics.Bitmap;

public class i_2 {
    private final Bitmap bitmap;
    private final String caption;

    private i_2(Bitmap bitmap, String caption) {
        this.bitmap = bitmap;
        this.caption = caption;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getCaption() {
        return caption;
    }

    public static class a_2 {
        private Bitmap bitmap;
        private String caption;

        public a_2 k(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public a_2 l(String caption) {
            this.caption = caption;
            return this;
        }

        public i_2 d() {
            return new i_2(bitmap, caption);
        }
    }
}
