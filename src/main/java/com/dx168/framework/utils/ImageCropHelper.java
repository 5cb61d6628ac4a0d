/*
 * Runs a pick-and-crop flow through activity results. takePicture and openAlbum start an external
 * activity with a private request code. The host must pass every result to onActivityResult, which
 * sends each code to its step. An album pick goes to crop, which either launches a crop screen
 * that returns a further result or decodes and crops in-process. Every path ends in onCropped,
 * which saves, displays and notifies.
 */
package com.dx168.framework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gets a square picture from the camera or the album: the album picture goes through the system
 * crop (or a centre crop here when no crop screen exists), the camera picture through the centre
 * crop. The result is saved as a JPEG in the cache folder, shown in the ImageView and passed to
 * the OnCropListener. The host forwards its onActivityResult.
 */
public class ImageCropHelper {
    /**
     * The three request codes tell results apart; any other code is ignored in onActivityResult.
     */
    private static final int REQUEST_TAKE_PICTURE = 0x3101;
    private static final int REQUEST_OPEN_ALBUM = 0x3102;
    private static final int REQUEST_CROP = 0x3103;
    /**
     * Side length in pixels of the crop output, and the upper bound for in-process scaling.
     */
    private static final int OUTPUT_SIZE = 300;
    /**
     * Fixed name, so each new result overwrites the previous file.
     */
    private static final String CROP_FILE_NAME = "crop_image.jpg";

    private Activity activity;
    private ImageView imageView;
    private OnCropListener onCropListener;

    public ImageCropHelper(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public void setOnCropListener(OnCropListener onCropListener) {
        this.onCropListener = onCropListener;
    }

    /**
     * Default source is the album; subclasses may offer a choice.
     */
    public void start() {
        openAlbum();
    }

    public void takePicture() {
        startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PICTURE);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(intent, REQUEST_OPEN_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or missing intent ends the flow silently.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PICTURE) {
            // With no output URI given, the camera returns a small bitmap in the "data" extra.
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap != null) {
                onCropped(centerCrop(bitmap));
            }
        } else if (requestCode == REQUEST_OPEN_ALBUM) {
            if (data.getData() != null) {
                crop(data.getData());
            }
        } else if (requestCode == REQUEST_CROP) {
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap != null) {
                onCropped(bitmap);
            }
        }
    }

    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Grants the crop screen read access to the picked URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        // Asks for the cropped bitmap in the result's "data" extra, which the REQUEST_CROP branch
        // reads.
        intent.putExtra("return-data", true);
        // Checking resolveActivity first means no ActivityNotFoundException can occur here, and a
        // missing crop screen falls through to the in-process crop.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CROP);
            return;
        }
        Bitmap bitmap = decode(uri);
        if (bitmap != null) {
            onCropped(centerCrop(bitmap));
        }
    }

    private Bitmap decode(Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The stream is closed here because the bounds pass consumes it; the second stream is
            // closed in finally.
            in.close();
            int sample = 1;
            // The sample doubles while the halved short side still reaches OUTPUT_SIZE. For
            // 2000x1500: 1500/2=750 gives 2, 1500/4=375 gives 4, 1500/8=187 stops, so the decode
            // is about 500x375 and the short side stays at least 300. Unknown bounds of -1 keep
            // the sample at 1.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= OUTPUT_SIZE) {
                sample *= 2;
            }
            // Fresh options so inJustDecodeBounds is false for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = activity.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    private static Bitmap centerCrop(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square; for 400x300 the size is 300, x starts at 50 and y at 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // Only larger squares are scaled down; smaller ones are kept at their own size.
        if (size > OUTPUT_SIZE) {
            return Bitmap.createScaledBitmap(square, OUTPUT_SIZE, OUTPUT_SIZE, true);
        }
        return square;
    }

    private void onCropped(Bitmap bitmap) {
        File file = new File(activity.getCacheDir(), CROP_FILE_NAME);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Saved as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
            // On a save failure neither the ImageView nor the listener is updated.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (onCropListener != null) {
            onCropListener.onGetImage(file, bitmap);
        }
    }

    private void startForResult(Intent intent, int requestCode) {
        try {
            // When no app handles the intent, a toast is shown and no result will arrive.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的应用", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnCropListener {
        void onGetImage(File imgFile, Bitmap bitmap);
    }
}
