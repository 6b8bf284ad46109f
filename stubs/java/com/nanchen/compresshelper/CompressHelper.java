// Stand-in for CompressHelper (com.nanchen.compresshelper.CompressHelper): decodes an image file scaled down (keeping
// its shape) to fit the maximum width and height, and writes it in the chosen format and quality, under the same
// base name, into the destination directory.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {
    private final float maxWidth, maxHeight;
    private final int quality;
    private final Bitmap.CompressFormat compressFormat;
    private final String destinationDirectoryPath;

    private CompressHelper(Builder b) {
        maxWidth = b.maxWidth;
        maxHeight = b.maxHeight;
        quality = b.quality;
        compressFormat = b.compressFormat;
        destinationDirectoryPath = b.destinationDirectoryPath;
    }

    /** The compressed copy; the file itself when it is not a readable image or cannot be written. */
    public File compressToFile(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file;
        }
        float ratio = Math.min(1f, Math.min(maxWidth / bounds.outWidth, maxHeight / bounds.outHeight));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= bounds.outWidth * ratio
                && bounds.outHeight / (options.inSampleSize * 2) >= bounds.outHeight * ratio) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) {
            return file;
        }
        int w = Math.max(1, Math.round(bounds.outWidth * ratio)), h = Math.max(1, Math.round(bounds.outHeight * ratio));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, w, h, true);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = compressFormat == Bitmap.CompressFormat.PNG ? ".png" : compressFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File dir = new File(destinationDirectoryPath);
        File out = new File(dir, base + extension);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return file;
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(compressFormat, quality, stream);
        } catch (IOException e) {
            return file;
        }
        return out;
    }

    public static class Builder {
        private float maxWidth = 720, maxHeight = 960;
        private int quality = 80;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "CompressHelper";
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
