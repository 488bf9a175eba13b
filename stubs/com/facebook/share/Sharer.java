// Stand-in for the Facebook SDK's Sharer (com.facebook.share): its Result is a finished share, with
// the post id the share screen returned, if any.
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        /** The post id, or null when the share screen gave none. */
        public String getPostId() {
            return postId;
        }
    }
}
