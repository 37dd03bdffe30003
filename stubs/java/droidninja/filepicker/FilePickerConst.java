/*
 * Stand-in for droidninja:filepicker (not served by any registry): the result keys the callers
 * read in onActivityResult, each an ArrayList<String> of file paths.
 */
package droidninja.filepicker;

public final class FilePickerConst {
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private FilePickerConst() {
    }
}
