/*
 * Stand-in for the SpinnerDialog library (in.galaxyofandroid.spinnerdialog), which no registry
 * here serves: written for this app, with only the members that the app calls.
 */
package in.galaxyofandroid.spinnerdialog;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

/** A dialog that lists the items and reports the one picked. */
public class SpinnerDialog {

    private final Activity activity;
    private final List<String> items;
    private final String title;
    private final String closeLabel;
    private OnSpinnerItemClick listener;

    public SpinnerDialog(Activity activity, List<String> items, String title, String closeLabel) {
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.closeLabel = closeLabel;
    }

    public void bindOnSpinnerListener(OnSpinnerItemClick listener) {
        this.listener = listener;
    }

    /** Lists the items as the list holds them now; picking one closes the dialog. */
    public void showSpinnerDialog() {
        // A plain list with no search box, unlike the library's dialog, which filters the items as
        // the user types.
        final String[] shown = items.toArray(new String[0]);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(shown, (dialog, position) -> {
                    if (listener != null) {
                        listener.onClick(shown[position], position);
                    }
                })
                .setNegativeButton(closeLabel, null)
                .show();
    }
}
