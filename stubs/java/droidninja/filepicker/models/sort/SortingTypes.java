/*
 * Stand-in for droidninja:filepicker (not served by any registry): document sort orders. The
 * stand-in picker hands sorting to the system document picker, so the value is only recorded.
 */
package droidninja.filepicker.models.sort;

public enum SortingTypes {
    name, none
}
