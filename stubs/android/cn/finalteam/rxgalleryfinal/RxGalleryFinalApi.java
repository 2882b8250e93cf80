// Stand-in for RxGalleryFinal (not served): takes a photo with the system camera intent into fileImagePath, then adds it to the media store.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public final class RxGalleryFinalApi {
    public static final int TAKE_IMAGE_REQUEST_CODE = 19001;
    /** The file the last camera shot goes to. */
    public static File fileImagePath;

    private RxGalleryFinalApi() {
    }

    public static void openZKCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = activity.getFilesDir();
        if (!dir.exists()) dir.mkdirs();
        fileImagePath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName(), fileImagePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_IMAGE_REQUEST_CODE);
    }

    public static void openZKCameraForResult(Activity activity, MediaScannerConnection.OnScanCompletedListener listener) {
        if (fileImagePath != null)
            MediaScannerConnection.scanFile(activity, new String[]{fileImagePath.getAbsolutePath()}, new String[]{"image/jpeg"}, listener);
    }
}
