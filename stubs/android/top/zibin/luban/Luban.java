// Stand-in for Luban (not served): compresses each image it is given to a smaller JPEG in the cache folder, synchronously.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final int MAX_SIDE = 1280, QUALITY = 60;

    public interface CompressionPredicate {
        boolean apply(String path);
    }

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreKb = 100;
        private CompressionPredicate predicate;

        Builder(Context context) {
            this.context = context;
        }

        /** Paths as String or File. */
        public <T> Builder load(List<T> list) {
            // Any item that is not a File becomes a File of its string form, a Uri included. Luban
            // itself opens a Uri through the content resolver and throws on any type other than
            // String, File or Uri.
            for (T item : list) files.add(item instanceof File ? (File) item : new File(String.valueOf(item)));
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public List<File> get() throws IOException {
            List<File> result = new ArrayList<>();
            for (File file : files) {
                boolean skip = predicate != null && !predicate.apply(file.getPath());
                result.add(skip || file.length() <= ignoreKb * 1024L ? file : compress(file));
            }
            return result;
        }

        private File compress(File source) throws IOException {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) return source;
            File dir = new File(context.getCacheDir(), "luban");
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File target = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
