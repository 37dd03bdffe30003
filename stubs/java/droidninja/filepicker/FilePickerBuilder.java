/*
 * Stand-in for droidninja:filepicker (not served by any registry). Collects the caller's choices
 * and starts FilePickerActivity, which lets the system picker choose the file(s), copies them to
 * app storage and returns their paths as "SELECTED_PHOTOS" (pickPhoto) or "SELECTED_DOCS"
 * (pickFile), as the callers read them.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import droidninja.filepicker.models.sort.SortingTypes;

public class FilePickerBuilder {

    private final Set<String> extensions = new LinkedHashSet<>();
    private boolean imagePicker = true;
    private boolean videoPicker;
    private boolean docSupport;
    private boolean selectAll;
    private String title;
    private int orientation = -1;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /** The stand-in always opens with nothing preselected. */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedPaths) {
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        this.title = title;
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean status) {
        this.videoPicker = status;
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean status) {
        this.imagePicker = status;
        return this;
    }

    /** The system picker offers the camera where the device has one; nothing to set here. */
    public FilePickerBuilder enableCameraSupport(boolean status) {
        return this;
    }

    /**
     * The flag is ignored in this stub, while the library uses it to show or hide GIFs among the
     * images.
     */
    public FilePickerBuilder showGifs(boolean status) {
        return this;
    }

    /**
     * Ignored here, whereas the library uses it to switch its media screen to a folder-by-folder
     * view.
     */
    public FilePickerBuilder showFolderView(boolean status) {
        return this;
    }

    /**
     * The library uses this to offer a select-all action; here the flag only lets the system
     * picker return more than one item.
     */
    public FilePickerBuilder enableSelectAll(boolean status) {
        this.selectAll = status;
        return this;
    }

    public FilePickerBuilder setCameraPlaceholder(int drawable) {
        return this;
    }

    public FilePickerBuilder withOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean status) {
        this.docSupport = status;
        return this;
    }

    /**
     * The library adds a document tab with this title and icon; this stub drops both and keeps
     * only the extensions.
     */
    public FilePickerBuilder addFileSupport(String title, String[] fileExtensions, int drawable) {
        for (String ext : fileExtensions) {
            if (ext != null) {
                extensions.add(ext.startsWith(".") ? ext.substring(1) : ext);
            }
        }
        return this;
    }

    /**
     * Ignored here, unlike the library, which sorts its own document list by this type.
     */
    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        return this;
    }

    public void pickPhoto(Activity context, int requestCode) {
        ArrayList<String> mimeTypes = new ArrayList<>();
        if (imagePicker) {
            mimeTypes.add("image/*");
        }
        if (videoPicker) {
            mimeTypes.add("video/*");
        }
        if (mimeTypes.isEmpty()) {
            mimeTypes.add("image/*");
        }
        start(context, requestCode, mimeTypes, FilePickerConst.KEY_SELECTED_MEDIA);
    }

    public void pickFile(Activity context, int requestCode) {
        ArrayList<String> mimeTypes = new ArrayList<>();
        for (String ext : extensions) {
            String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            mimeTypes.add(mime != null ? mime : "application/" + ext.toLowerCase());
        }
        if (docSupport) {
            String[] docs = {"application/pdf", "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "text/plain"};
            for (String doc : docs) {
                if (!mimeTypes.contains(doc)) {
                    mimeTypes.add(doc);
                }
            }
        }
        if (mimeTypes.isEmpty()) {
            mimeTypes.add("*/*");
        }
        start(context, requestCode, mimeTypes, FilePickerConst.KEY_SELECTED_DOCS);
    }

    private void start(Activity context, int requestCode, ArrayList<String> mimeTypes, String resultKey) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(FilePickerActivity.EXTRA_RESULT_KEY, resultKey);
        intent.putExtra(FilePickerActivity.EXTRA_MULTIPLE, selectAll);
        intent.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        intent.putExtra(FilePickerActivity.EXTRA_ORIENTATION, orientation);
        context.startActivityForResult(intent, requestCode);
    }
}
