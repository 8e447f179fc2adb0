/*
 * Robolectric tests of the new-group screen: choosing or adding a category through dialogs, typing
 * tags up to the 30 limit, saving, refusing empty fields and a name already used in the category,
 * and asking before discarding input. Its static helpers are also used by the other screen tests.
 */
package com.ralsato.hashtagmanager;

import static com.ralsato.hashtagmanager.Groups.entry;
import static com.ralsato.hashtagmanager.Groups.idle;
import static com.ralsato.hashtagmanager.Groups.store;
import static com.ralsato.hashtagmanager.Groups.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import me.originqiu.library.EditTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewGroupActivityTest {

    /** Types the text into the tag editor and presses the keyboard's done key. */
    static void typeTag(Activity activity, String text) {
        // Child 1 of the tag editor is taken as its text input; the done key makes the editor add
        // what was typed as tags.
        EditText input = (EditText) ((EditTag) activity.findViewById(R.id.etHashTags)).getChildAt(1);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * A null intent starts the screen with no preset category.
     */
    private static NewGroupActivity start(Intent intent) {
        return Robolectric.buildActivity(NewGroupActivity.class, intent).setup().get();
    }

    @Test
    public void savesANewGroup() {
        store(entry("Pizza", "food", "pizza"));
        NewGroupActivity activity = start(null);
        setText(activity, R.id.etName, "Summer");

        activity.findViewById(R.id.etCategory).performClick();
        // Item 0 of the category list is food, the only category in storage.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("food", text(activity, R.id.etCategory));

        activity.findViewById(R.id.btnAddCategory).performClick();
        AlertDialog categoryDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The typed category is set in the first field inside the dialog's custom view, reached
        // through androidx.appcompat's custom container.
        ViewGroup custom = categoryDialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).setText("travel");
        categoryDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("travel", text(activity, R.id.etCategory));

        // One entry with a hash and a comma gives two tags, summer and beach, as the counter and
        // the saved list show.
        typeTag(activity, "#summer, beach");
        assertEquals("2/30", text(activity, R.id.tvCount));
        // A tag already present is not added again, so the count stays at 2.
        typeTag(activity, "summer");
        assertEquals("2/30", text(activity, R.id.tvCount));
        // Adds tag3 to tag31, 29 more tags; only 28 fit beside the first two, so tag31 is refused
        // and the count stops at 30.
        for (int i = 3; i <= 31; i++) {
            typeTag(activity, "tag" + i);
        }
        assertEquals("30/30", text(activity, R.id.tvCount));

        activity.findViewById(R.id.btnSave).performClick();
        // Index 1, because the new group is appended after the stored Pizza.
        Entry saved = stored().get(1);
        // The last of the 30 tags, index 29, is tag30.
        assertEquals(Arrays.asList("Summer", "travel", 30, "summer", "beach", "tag30"),
                Arrays.asList(saved.getName(), saved.getCategory(), saved.getHashTagsCount(),
                        saved.getHashtagList().get(0), saved.getHashtagList().get(1), saved.getHashtagList().get(29)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldSavesNothing() {
        NewGroupActivity activity = start(null);
        setText(activity, R.id.etName, "Summer");
        // No tags were entered, so the save is refused with a toast.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.fields_empty_toast), ShadowToast.getTextOfLatestToast());
        // Nothing was ever stored in this test, and the empty read shows the failed save wrote
        // nothing either.
        assertEquals("", SharedThings.getJSON(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nameTakenInTheCategoryIsRefused() {
        store(entry("Summer", "travel", "sun"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGroupActivity.class)
                .putExtra(SharedThings.NEWGROUP_CATEGORY_KEY, "travel");
        NewGroupActivity activity = start(intent);
        assertEquals("travel", text(activity, R.id.etCategory));
        setText(activity, R.id.etName, "Summer");
        typeTag(activity, "sea");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.name_not_unique_toast), ShadowToast.getTextOfLatestToast());
        // The list still holds only the group stored at the start.
        assertEquals(1, stored().size());
    }

    @Test
    public void backWithInputAsksToDiscard() {
        NewGroupActivity activity = start(null);
        typeTag(activity, "sea");
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The negative button is the one that discards, and it closes the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
