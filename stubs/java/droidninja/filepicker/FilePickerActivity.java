/*
 * Stand-in for droidninja:filepicker (not served by any registry): a screen without a view that
 * opens the system picker (ACTION_GET_CONTENT) for the asked MIME types, copies each chosen item
 * into the app's cache directory under its display name (so callers can check the extension and
 * open it as a File) and returns the paths as a String ArrayList under the result key.
 * Needs a manifest entry: <activity android:name="droidninja.filepicker.FilePickerActivity"/>.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unlike the droidninja library, which shows its own in-app browser of the device's photos and
 * documents and returns the files where they already are, each pick here goes through the system
 * picker and comes back as a new copy in the cache directory. The same file picked twice therefore
 * gives two different paths, and the copies stay in the cache.
 */
public class FilePickerActivity extends Activity {

    static final String EXTRA_MIME_TYPES = "droidninja.filepicker.MIME_TYPES";
    static final String EXTRA_RESULT_KEY = "droidninja.filepicker.RESULT_KEY";
    static final String EXTRA_MULTIPLE = "droidninja.filepicker.MULTIPLE";
    static final String EXTRA_TITLE = "droidninja.filepicker.TITLE";
    static final String EXTRA_ORIENTATION = "droidninja.filepicker.ORIENTATION";

    private static final int REQUEST_SYSTEM_PICKER = 7301;
    private static final String TAG = "FilePickerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra(EXTRA_ORIENTATION, -1);
        if (orientation != -1) {
            setRequestedOrientation(orientation);
        }
        if (savedInstanceState != null) {
            return; // the system picker is already open
        }
        ArrayList<String> mimeTypes = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes == null || mimeTypes.isEmpty()) {
            pick.setType("*/*");
        } else if (mimeTypes.size() == 1) {
            pick.setType(mimeTypes.get(0));
        } else {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTIPLE, false));
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        try {
            startActivityForResult(Intent.createChooser(pick, title), REQUEST_SYSTEM_PICKER);
        } catch (android.content.ActivityNotFoundException e) {
            Log.e(TAG, "no picker app", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = copyToCache(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(getIntent().getStringExtra(EXTRA_RESULT_KEY), paths);
        setResult(RESULT_OK, result);
        finish();
    }

    private String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "picked");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + displayName(uri));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "copy of " + uri + " failed", e);
            return null;
        }
    }

    private String displayName(Uri uri) {
        String name = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            name = null;
        }
        if (name == null || name.isEmpty()) {
            String mime = getContentResolver().getType(uri);
            String ext = mime == null ? null : android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            name = "file" + (ext == null ? "" : "." + ext);
        }
        return name.replace('/', '_');
    }
}
