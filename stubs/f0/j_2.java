// Stand-in for the Facebook SDK's SharePhotoContent (obfuscated f0.j_2): the photos of one share,
// built by its builder j_2.a_2.
package f0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class j_2 {
    private final List<i_2> photos;

    private j_2(List<i_2> photos) {
        this.photos = Collections.unmodifiableList(new ArrayList<>(photos));
    }

    public List<i_2> getPhotos() {
        return photos;
    }

    public static class a_2 {
        private final List<i_2> photos = new ArrayList<>();

        public a_2 n(i_2 photo) {
            photos.add(photo);
            return this;
        }

        public j_2 p() {
            return new j_2(photos);
        }
    }
}
