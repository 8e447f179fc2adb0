/*
 * Stand-in for the SpinnerDialog library (in.galaxyofandroid.spinnerdialog), which no registry
 * here serves: written for this app, with only the members that the app calls.
 */
package in.galaxyofandroid.spinnerdialog;

public interface OnSpinnerItemClick {
    void onClick(String item, int position);
}
