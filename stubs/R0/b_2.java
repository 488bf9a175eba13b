// Stand-in for Play Games' AchievementBuffer (obfuscated as R0.b_2): the loaded achievements; empty
// once released.
package R0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class b_2 implements Iterable<a_2> {
    private final List<a_2> achievements;

    public b_2(List<a_2> achievements) {
        this.achievements = new ArrayList<>(achievements);
    }

    @Override
    public Iterator<a_2> iterator() {
        return achievements.iterator();
    }

    public void release() {
        achievements.clear();
    }
}
