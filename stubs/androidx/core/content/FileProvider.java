// Stand-in for AndroidX's FileProvider (androidx.core.content): builds a content Uri for a file under the
// given authority, the path being the file's absolute path. A plain class, not a ContentProvider.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .path(file.getAbsolutePath())
                .build();
    }
}
