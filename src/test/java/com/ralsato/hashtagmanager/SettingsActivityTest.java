/*
 * Robolectric tests of the settings list and the screens it opens: the language choice and the
 * screen rebuilt in Italian, the auto mix switch, import and export of groups as JSON, the store
 * page link, and the licence screen.
 */
package com.ralsato.hashtagmanager;

import static com.ralsato.hashtagmanager.Groups.entry;
import static com.ralsato.hashtagmanager.Groups.idle;
import static com.ralsato.hashtagmanager.Groups.store;
import static com.ralsato.hashtagmanager.Groups.stored;
import static com.ralsato.hashtagmanager.NewGroupActivityTest.setText;
import static com.ralsato.hashtagmanager.NewGroupActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Row positions of the preferences in the settings list, in the order the tests expect them.
     */
    private static final int LOCALE = 0, AUTO_MIX = 1, IMPORT_EXPORT = 2, RATE = 3, LEGAL = 4;

    /**
     * JUnit makes a new test instance for each test, so every test starts with a freshly created
     * settings screen.
     */
    private final ActivityController<SettingsActivity> controller =
            Robolectric.buildActivity(SettingsActivity.class).setup();

    /** Clicks the preference at that row of the settings list and returns the activity it starts. */
    private Intent click(int row) {
        // Idling first lets the list lay out its rows, and idling afterwards lets the click's work
        // finish before the started activity is read.
        idle();
        controller.get().getListView().performItemClick(null, row, row);
        idle();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void choosingItalianRecreatesTheScreenInItalian() {
        assertEquals("English", controller.get().findPreference("locale").getSummary());
        click(LOCALE);
        // Item 1 of the language dialog is Italian, which stores it and rebuilds the screen.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        // After recreation the controller returns the rebuilt activity, so every check below reads
        // the Italian screen.
        SettingsActivity recreated = controller.get();
        assertEquals("it", PreferenceManager.getDefaultSharedPreferences(recreated).getString("locale", null));
        assertEquals("Impostazioni", recreated.getTitle().toString());
        assertEquals("Valuta l'app", recreated.findPreference("rate").getTitle());
        assertEquals("Italiano", recreated.findPreference("locale").getSummary());
    }

    @Test
    public void autoMixSwitchTurnsOff() {
        // Auto mix is on when nothing has been stored.
        assertTrue(SharedThings.autoMixEnabled(controller.get()));
        click(AUTO_MIX);
        assertFalse(SharedThings.autoMixEnabled(controller.get()));
    }

    @Test
    public void importExportExportsAndImportsGroups() {
        Entry summer = entry("Summer", "travel", "sun");
        Entry pizza = entry("Pizza", "food", "pizza");
        store(summer);
        // The intent that the import row starts is used to build ImportExportActivity, so the test
        // also checks which screen the row opens.
        ImportExportActivity activity = Robolectric.buildActivity(ImportExportActivity.class, click(IMPORT_EXPORT))
                .setup().get();

        activity.findViewById(R.id.btnExport).performClick();
        String json = SharedThings.getJSON(activity);
        // Exporting writes the same JSON as storage holds, both in the box and on the clipboard.
        assertEquals(json, text(activity, R.id.etJson));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(json, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Summer is already stored, so only Pizza is added; it goes after Summer and the toast
        // reports 1.
        setText(activity, R.id.etJson, "{\"entries\":[" + pizza.toJSON() + "," + summer.toJSON() + "]}");
        activity.findViewById(R.id.btnImport).performClick();
        assertEquals(Arrays.asList(summer, pizza), stored());
        assertEquals(activity.getString(R.string.import_done_toast, 1), ShadowToast.getTextOfLatestToast());

        // An empty box yields no entries, so storage is left alone and the empty-import toast
        // shows.
        setText(activity, R.id.etJson, "");
        activity.findViewById(R.id.btnImport).performClick();
        assertEquals(Arrays.asList(summer, pizza), stored());
        assertEquals(activity.getString(R.string.import_empty_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStorePage() {
        Intent intent = click(RATE);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link opens the app's page through the market URI scheme.
        assertEquals("market://details?id=com.ralsato.hashtagmanager", intent.getDataString());
    }

    @Test
    public void legalShowsTheLicences() {
        LegalActivity activity = Robolectric.buildActivity(LegalActivity.class, click(LEGAL)).setup().get();
        assertEquals(activity.getString(R.string.pref_title_legal), activity.getTitle().toString());
        // LegalActivity sets a ScrollView as its content, so it is the first child of
        // android.R.id.content and holds the text.
        ScrollView shown = (ScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) shown.getChildAt(0)).getText().toString().contains("Apache License"));
    }
}
