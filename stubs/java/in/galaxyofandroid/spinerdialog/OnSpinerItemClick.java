/*
 * Stand-in for the SpinnerDialog library (in.galaxyofandroid:spinerdialog), which no registry
 * serves: the listener told which item of the pick list was chosen.
 */
package in.galaxyofandroid.spinerdialog;

public interface OnSpinerItemClick {

    /** item = the chosen text; position = its index in the list the dialog was built with. */
    void onClick(String item, int position);
}
