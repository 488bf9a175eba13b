// Stand-in for the Facebook SDK's ShareLinkContent (obfuscated f0.f_2): a link with a quote, built
// by its builder f_2.a_2.
package f0;

import android.net.Uri;

public class f_2 {
    private final Uri contentUrl;
    private final String quote;

    private f_2(Uri contentUrl, String quote) {
        this.contentUrl = contentUrl;
        this.quote = quote;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getQuote() {
        return quote;
    }

    public static class a_2 {
        private Uri contentUrl;
        private String quote;

        public a_2 h(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public a_2 p(String quote) {
            this.quote = quote;
            return this;
        }

        public f_2 n() {
            return new f_2(contentUrl, quote);
        }
    }
}
