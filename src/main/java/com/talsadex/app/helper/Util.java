package com.talsadex.app.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.talsadex.app.controller.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers for files, numbers, the keyboard and toasts.
 */
public class Util {
    public static final String AUTHORITY = "com.talsadex.app.fileprovider";

    /**
     * Creates a new empty file with a unique name ending in ext (".jpg"). A null dir means the
     * app's external files dir (internal files dir when there is no external storage). Returns
     * null when the file cannot be created.
     */
    public static File createNewFile(String dir, String ext) {
        File folder;
        if (dir != null) {
            folder = new File(dir);
        } else {
            Context context = AppController.getInstance();
            folder = context.getExternalFilesDir(null);
            if (folder == null) folder = context.getFilesDir();
        }
        try {
            if (!folder.exists() && !folder.mkdirs()) return null;
            return File.createTempFile("file_" + System.currentTimeMillis() + "_", ext == null ? "" : ext, folder);
        } catch (IOException e) {
            Log.e("Util", "createNewFile", e);
            return null;
        }
    }

    /**
     * content:// Uri of the file through the app's FileProvider; a file:// Uri when the file lies
     * outside the provider's paths.
     */
    public static Uri getURI(Context context, File file) {
        if (file == null) return null;
        try {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * The File behind a picked Uri: the file itself for file://, the media store's readable path
     * for content://, otherwise a copy made by generatePath.
     */
    public static File getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return new File(uri.getPath());
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) return new File(path);
            }
        } catch (Exception e) {
            Log.e("Util", "getPath", e);
        }
        return generatePath(context, uri);
    }

    /**
     * Copies the Uri's content into a new file (createNewFile) named after its MIME type's
     * extension; null when it cannot be read.
     */
    public static File generatePath(Context context, Uri uri) {
        if (uri == null) return null;
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = createNewFile(null, ext == null ? "" : "." + ext);
        if (file == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("no stream for " + uri);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            return file;
        } catch (IOException e) {
            Log.e("Util", "generatePath", e);
            file.delete();
            return null;
        }
    }

    /**
     * One decimal place, for example 3.4f gives "3.4" and 7f gives "7.0".
     */
    public static String formatOneDecimal(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * A device id built from hardware and build fields, stable across reinstalls and needing no
     * permission.
     */
    public static String getUniquePsuedoID() {
        String dev = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(dev.hashCode(), (Build.FINGERPRINT + Build.HARDWARE).hashCode()).toString();
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 0 for null, blank or non-numeric text.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static void showToast(Context context, int message) {
        Helper.showToast(context, message);
    }
}
