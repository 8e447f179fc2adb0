/*
 * Robolectric tests of the main screen. Each stores three groups, starts the activity and drives
 * it through taps, the bottom sheet, clipboard and preferences, simulated touch drags and the
 * options menu, then checks the stored list, the visible rows and the activities started.
 */
package com.ralsato.hashtagmanager;

import static com.ralsato.hashtagmanager.Groups.entry;
import static com.ralsato.hashtagmanager.Groups.idle;
import static com.ralsato.hashtagmanager.Groups.store;
import static com.ralsato.hashtagmanager.Groups.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MainActivityTest {

    /**
     * Four tags give a shuffle room to change their order.
     */
    private final Entry summer = entry("Summer", "travel", "sun", "sea", "beach", "waves");
    private final Entry pizza = entry("Pizza", "food", "pizza");
    private final Entry pasta = entry("Pasta", "food", "pasta");

    private MainActivity start() {
        store(summer, pizza, pasta);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView rows(MainActivity activity) {
        return activity.findViewById(R.id.groupsList);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the bottom sheet that it opens. */
    private static View openSheet(MainActivity activity, int row) {
        rows(activity).getChildAt(row).performClick();
        idle();
        // The sheet is looked up by the tag that showGroupDetails uses.
        return activity.getSupportFragmentManager().findFragmentByTag("group_details").getView();
    }

    private static void clickInSheet(View sheet, int buttonId) {
        sheet.findViewById(buttonId).performClick();
        idle();
    }

    private static String clipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void listsStoredGroupsInOrder() {
        RecyclerView rows = rows(start());
        assertEquals(3, rows.getChildCount());
        assertEquals("Summer", text(rows.getChildAt(0), R.id.item_text));
        // The description repeats Entry.getHashtags: every tag with a hash and a trailing space.
        assertEquals("#sun #sea #beach #waves ", text(rows.getChildAt(0), R.id.item_description));
        assertEquals("Pasta", text(rows.getChildAt(2), R.id.item_text));
    }

    @Test
    public void tappingARowOpensItsDetails() {
        View sheet = openSheet(start(), 1);
        assertEquals("Pizza", text(sheet, R.id.group_title));
        assertEquals("#pizza ", text(sheet, R.id.group_hashtags));
        // MainActivity passes the count as the string 1; the sheet shows it with the word
        // hashtags.
        assertEquals("1 hashtags", text(sheet, R.id.group_count));
    }

    @Test
    public void copyPutsHashtagsOnClipboardMixedOnlyWithAutoMix() {
        MainActivity activity = start();
        // commit rather than apply, so the setting is written before the copy reads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.prefs_auto_mix_key), false).commit();
        clickInSheet(openSheet(activity, 0), R.id.btn_copy);
        // With auto mix off the copied order is the stored one.
        assertEquals("#sun #sea #beach #waves ", clipboardText(activity));
        assertEquals(activity.getString(R.string.copied_toast), ShadowToast.getTextOfLatestToast());

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.prefs_auto_mix_key), true).commit();
        clickInSheet(openSheet(activity, 0), R.id.btn_copy);
        // The copied text is turned back into bare tags: hashes removed, outer spaces trimmed,
        // split on spaces.
        List<String> copied = new ArrayList<>(Arrays.asList(clipboardText(activity).replace("#", "").trim().split(" ")));
        // The stored group keeps the order that was copied, and holds the same tags.
        assertEquals(copied, stored().get(0).getHashtagList());
        // Sorting makes the check independent of the shuffle.
        Collections.sort(copied);
        assertEquals(Arrays.asList("beach", "sea", "sun", "waves"), copied);
    }

    @Test
    public void editStartsEditGroupActivityWithTheGroup() {
        MainActivity activity = start();
        clickInSheet(openSheet(activity, 2), R.id.btn_edit);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditGroupActivity.class.getName(), started.getComponent().getClassName());
        // Entry equality means the extra carries a group equal to the third stored one.
        assertEquals(pasta, started.getSerializableExtra(SharedThings.ENTRY_TO_EDIT_KEY));
    }

    @Test
    public void deleteRemovesTheGroup() {
        MainActivity activity = start();
        clickInSheet(openSheet(activity, 1), R.id.btn_delete);
        assertEquals(Arrays.asList(summer, pasta), stored());
        // The removed group's row has gone, and Pasta has moved up to index 1.
        assertEquals(2, rows(activity).getChildCount());
        assertEquals("Pasta", text(rows(activity).getChildAt(1), R.id.item_text));
    }

    private static void touch(RecyclerView rows, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The final 0 is the meta state, meaning no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        rows.dispatchTouchEvent(event);
        event.recycle();
        // Advancing the clock 20 ms between events lets the drag library's posted and timed work
        // run as it would during a real drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void droppingARowStoresTheNewOrder() {
        RecyclerView rows = rows(start());
        View row = rows.getChildAt(0);
        View handle = row.findViewById(R.id.drag_icon);
        // The touch starts on the drag handle, since only the handle starts a drag.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 9; step++) {
            // Nine steps of a quarter row move the touch 2.25 rows down from the centre of row 0,
            // past the centre of row 2, so Summer drops last.
            touch(rows, MotionEvent.ACTION_MOVE, x, y + step * row.getHeight() / 4f);
        }
        touch(rows, MotionEvent.ACTION_UP, x, y + 9 * row.getHeight() / 4f);
        // A full second lets the drop settle and the listener save before storage is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(pizza, pasta, summer), stored());
    }

    @Test
    public void newGroupButtonAndSettingsMenuOpenTheirScreens() {
        MainActivity activity = start();
        activity.findViewById(R.id.btnNewGroup).performClick();
        assertEquals(NewGroupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // clickMenuItem returns true once the menu handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedLanguageRecreatesTheScreen() {
        // An empty list is stored so that the screen starts with no rows.
        store();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit().putString("locale", "it").commit();
        // The pause and resume run onResume, which sees the new language and recreates the screen.
        controller.pause().resume();
        idle();
        assertEquals("Nuovo gruppo", ((Button) controller.get().findViewById(R.id.btnNewGroup)).getText().toString());
    }
}
