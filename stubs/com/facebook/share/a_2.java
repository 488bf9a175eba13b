// Stand-in for the Facebook SDK's Sharer.Result (com.facebook.share, obfuscated a_2): a finished
// share, with the post id the share screen returned, if any.
package com.facebook.share;

public class a_2 {
    private final String postId;

    public a_2(String postId) {
        this.postId = postId;
    }

    /** The post id, or null when the share screen gave none. */
    public String getPostId() {
        return postId;
    }
}
