/*
 * Helpers shared by the Robolectric tests: build an entry, replace the stored groups, read them
 * back, and run pending main-thread work.
 */
package com.ralsato.hashtagmanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Groups for the tests, stored and read back through SharedThings. */
final class Groups {

    static Entry entry(String name, String category, String... tags) {
        // Arguments are reordered to the Entry constructor's order: tags, category, name.
        return new Entry(Arrays.asList(tags), category, name);
    }

    static void store(Entry... entries) {
        EntryList entryList = new EntryList();
        for (Entry entry : entries) {
            entryList.add(entry);
        }
        // Saving replaces whatever was stored, so with no arguments it stores an empty list.
        SharedThings.saveJSON(RuntimeEnvironment.getApplication(), entryList);
    }

    static List<Entry> stored() {
        EntryList entryList = new EntryList();
        entryList.loadEntries(SharedThings.getJSON(RuntimeEnvironment.getApplication()));
        return entryList.getEntries();
    }

    static void idle() {
        // Dialog clicks and fragment transactions post their work, so tests call this before
        // checking the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
