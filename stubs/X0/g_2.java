// Stand-in for Play Games' SnapshotMetadataChange (obfuscated as X0.g_2): the description and
// played time to set on commit (null = left as is).
package X0;

public class g_2 {
    final String description;
    final Long playedTime;

    private g_2(String description, Long playedTime) {
        this.description = description;
        this.playedTime = playedTime;
    }

    // Builder.
    public static final class a_2 {
        private String description;
        private Long playedTime;

        public a_2() {
        }

        // Description.
        public a_2 b(String description) {
            this.description = description;
            return this;
        }

        // Played time.
        public a_2 c(long playedTime) {
            this.playedTime = playedTime;
            return this;
        }

        // Build.
        public g_2 a() {
            return new g_2(description, playedTime);
        }
    }
}
