/*
 * Tests the screen that edits one stored group. Each test stores three groups and opens the editor
 * on the middle one, then checks that its fields are filled, that a save replaces the group at the
 * same position, that delete asks first, and that back only closes at once when nothing has
 * changed.
 */
package com.ralsato.hashtagmanager;

import static com.ralsato.hashtagmanager.Groups.entry;
import static com.ralsato.hashtagmanager.Groups.idle;
import static com.ralsato.hashtagmanager.Groups.store;
import static com.ralsato.hashtagmanager.Groups.stored;
import static com.ralsato.hashtagmanager.NewGroupActivityTest.setText;
import static com.ralsato.hashtagmanager.NewGroupActivityTest.text;
import static com.ralsato.hashtagmanager.NewGroupActivityTest.typeTag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import me.originqiu.library.EditTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditGroupActivityTest {

    /**
     * Distinct names and tags let the assertions tell the three groups apart in the stored list.
     */
    private final Entry summer = entry("Summer", "travel", "sun", "sea");
    private final Entry pizza = entry("Pizza", "food", "pizza");
    private final Entry pasta = entry("Pasta", "food", "pasta");

    /**
     * Storing first means the editor works on a saved list, with Pizza at index 1.
     */
    private EditGroupActivity start() {
        store(summer, pizza, pasta);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGroupActivity.class)
                .putExtra(SharedThings.ENTRY_TO_EDIT_KEY, pizza);
        return Robolectric.buildActivity(EditGroupActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGroupAndSavesItInPlace() {
        EditGroupActivity activity = start();
        assertEquals("Pizza", text(activity, R.id.etName));
        assertEquals("food", text(activity, R.id.etCategory));
        assertEquals(Arrays.asList("pizza"), ((EditTag) activity.findViewById(R.id.etHashTags)).getTagList());
        // The counter reads tags in use over the limit of 30.
        assertEquals("1/30", text(activity, R.id.tvCount));

        setText(activity, R.id.etName, "Margherita");
        // The leading hash is stripped, so the stored tag is plain cheese.
        typeTag(activity, "#cheese");
        assertEquals("2/30", text(activity, R.id.tvCount));
        activity.findViewById(R.id.btnSave).performClick();
        // The edited group keeps index 1 rather than moving to the end, and the others are
        // untouched.
        assertEquals(Arrays.asList(summer, entry("Margherita", "food", "pizza", "cheese"), pasta), stored());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesTheGroup() {
        EditGroupActivity activity = start();
        activity.findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(summer, pasta), stored());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesOnlyWithoutChanges() {
        EditGroupActivity activity = start();
        // The first activity has no edits, so back finishes it; the second changes the name, so
        // back shows a dialog and the activity stays open.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = start();
        setText(activity, R.id.etName, "Margherita");
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
