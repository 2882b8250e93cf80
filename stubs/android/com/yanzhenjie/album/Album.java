// Stand-in for Album 1.x (com.yanzhenjie.album, not served): picks images with the system's image-pick intent or takes one with the camera intent, and turns the result into file paths.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Album 1.x opens its own gallery screen. This stub sends the system image picker
 * (ACTION_GET_CONTENT) instead, so the column count, camera entry and bar colours set below are
 * ignored. selectCount only decides whether several images may be picked, not how many.
 */
public final class Album {
    private static Context appContext;
    private static File pendingCamera;
    private static List<String> checked = new ArrayList<>();

    private Album() {
    }

    public static AlbumWrapper album(Activity activity) {
        appContext = activity.getApplicationContext();
        return new AlbumWrapper(activity);
    }

    public static CameraWrapper camera(Activity activity) {
        appContext = activity.getApplicationContext();
        return new CameraWrapper(activity);
    }

    /** The paths chosen, after those already checked; a camera shot is the file it was written to. */
    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>(checked);
        checked = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) addPath(paths, clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            addPath(paths, data.getData());
        } else if (pendingCamera != null && pendingCamera.length() > 0) {
            paths.add(pendingCamera.getAbsolutePath());
        }
        pendingCamera = null;
        return paths;
    }

    private static void addPath(List<String> paths, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        File dir = new File(appContext.getCacheDir(), "album");
        File copy = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            if (in == null || (!dir.exists() && !dir.mkdirs())) return;
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            paths.add(copy.getAbsolutePath());
        } catch (IOException | SecurityException ignored) {
        }
    }

    public static class AlbumWrapper {
        private final Activity activity;
        private int selectCount = 1;
        private ArrayList<String> checkedList = new ArrayList<>();

        AlbumWrapper(Activity activity) {
            this.activity = activity;
        }

        public AlbumWrapper columnCount(int count) {
            return this;
        }

        public AlbumWrapper selectCount(int count) {
            selectCount = count;
            return this;
        }

        public AlbumWrapper camera(boolean hasCamera) {
            return this;
        }

        public AlbumWrapper checkedList(ArrayList<String> list) {
            checkedList = list;
            return this;
        }

        public AlbumWrapper toolBarColor(int color) {
            return this;
        }

        public AlbumWrapper statusBarColor(int color) {
            return this;
        }

        public AlbumWrapper navigationBarColor(int color) {
            return this;
        }

        public void start(int requestCode) {
            // Paths passed to checkedList always come back from parseResult, because the system
            // picker cannot show or uncheck them the way the library's own screen can.
            checked = new ArrayList<>(checkedList);
            pendingCamera = null;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (selectCount - checkedList.size() > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static class CameraWrapper {
        private final Activity activity;

        CameraWrapper(Activity activity) {
            this.activity = activity;
        }

        public void start(int requestCode) {
            checked = new ArrayList<>();
            File dir = new File(activity.getCacheDir(), "album");
            if (!dir.exists()) dir.mkdirs();
            pendingCamera = new File(dir, System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName(), pendingCamera);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
