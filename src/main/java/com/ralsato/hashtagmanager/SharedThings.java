/*
 * Groups the static helpers the activities share: intent extra keys, storing the hashtag entry
 * list as one JSON string, a discard-changes dialog, opening the store page, and reading the
 * language and auto-mix settings. Entry data lives in a private preferences file named "entries"
 * under a key of the same name, while the language and auto-mix settings come from the default
 * preferences. getJSON and saveJSON must keep using the same file and key, since one reads what
 * the other writes.
 */
package com.ralsato.hashtagmanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

public abstract class SharedThings {

    final static String ENTRY_LIST_KEY = "com.ralsato.hashtagmanager.entrylist";
    final static String ENTRY_TO_EDIT_KEY = "com.ralsato.hashtagmanager.hashtagmanager.entrytoedit";
    final static String CATEGORY_KEY = "com.ralsato.hashtagmanager.category";
    final static String NEWGROUP_CATEGORY_KEY = "com.ralsato.hashtagmanager.newgroupkey";

    final static String ENTRIES_PREFERENCES_KEY = "entries";

    private static final String PACKAGE_NAME = "com.ralsato.hashtagmanager";

    /**
     * The discard button finishes the given activity, while the continue button has no listener
     * and only closes the dialog, which keeps the user's input.
     */
    static void showDiscardDialog(final Activity activity) {
        // Discard change dialog
        AlertDialog discardDecision = new AlertDialog.Builder(activity)
                .setTitle(R.string.discard_changes_question)
                .setMessage(R.string.discard_changes_message)
                .setNegativeButton(R.string.discard_decision, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        activity.finish();
                    }
                })
                .setPositiveButton(R.string.continue_decision, null)
                .create();
        discardDecision.show();
    }

    static String getJSON(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(ENTRIES_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // Returns an empty string rather than null when nothing has been saved yet.
        return prefs.getString(ENTRIES_PREFERENCES_KEY, "");
    }

    static void saveJSON(Context context, EntryList entryList) {
        SharedPreferences prefs = context.getSharedPreferences(ENTRIES_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ENTRIES_PREFERENCES_KEY, entryList.toJSON());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getJSON already sees the new list.
        editor.apply();
    }

    /**
     * Starts a new activity, which prompts the user to launch the Google Play app
     * to display the detail page for this application.
     */
    static void launchGooglePlay(Context context) {
        // Builds a market: URI from this app's package id; if no installed app handles it,
        // startActivity throws and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context,
                    " Google Play is not installed.",
                    Toast.LENGTH_LONG).show();
        }
    }


    static boolean autoMixEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the setting has never been stored.
        return prefs.getBoolean(context.getString(R.string.prefs_auto_mix_key), true);
    }

    static void loadLocale(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing setting falls back to "en", and both the default Locale and the resources'
        // configuration are replaced so later lookups use it.
        String language = prefs.getString("locale", "en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    static Locale getAppLocale(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the same key and default as loadLocale but changes no state.
        String language = prefs.getString("locale", "en");
        return new Locale(language);
    }
}
