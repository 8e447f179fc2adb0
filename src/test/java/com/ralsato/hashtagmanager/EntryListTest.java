/*
 * Unit tests of EntryList without Android: JSON round trip, partial reads of faulty JSON, merge,
 * reorder, lookup by name within a category, category renaming and removal, and the sorted
 * category set.
 */
package com.ralsato.hashtagmanager;

import static com.ralsato.hashtagmanager.Groups.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class EntryListTest {

    private final Entry a = entry("A", "travel", "sun");
    private final Entry b = entry("B", "food", "pizza");
    private final Entry c = entry("C", "travel", "sea");

    /**
     * Builds a list by adding entries in order, skipping JSON.
     */
    private EntryList listOf(Entry... entries) {
        EntryList list = new EntryList();
        for (Entry entry : entries) {
            list.add(entry);
        }
        return list;
    }

    @Test
    public void loadEntriesReadsWhatToJSONWrites() {
        EntryList read = new EntryList();
        read.loadEntries(listOf(a, b, c).toJSON());
        assertEquals(Arrays.asList(a, b, c), read.getEntries());
    }

    @Test
    public void loadEntriesKeepsWhatWasReadBeforeAFault() {
        EntryList read = new EntryList();
        // The middle entry lacks its fields, so reading stops there: a is kept and b, though
        // valid, is dropped.
        read.loadEntries("{\"entries\":[" + a.toJSON() + ",{\"name\":\"broken\"}," + b.toJSON() + "]}");
        assertEquals(Arrays.asList(a), read.getEntries());
    }

    @Test
    public void mergeAddsOnlyNewEntries() {
        EntryList list = listOf(a, b);
        // The first entry is a new object equal to b, so merge compares by value and adds only c.
        list.merge(listOf(entry("B", "food", "pizza"), c));
        assertEquals(Arrays.asList(a, b, c), list.getEntries());
    }

    @Test
    public void reorderMovesAnEntry() {
        EntryList list = listOf(a, b, c);
        // Moving index 0 to index 2 shifts b and c up one place.
        list.reorder(0, 2);
        assertEquals(Arrays.asList(b, c, a), list.getEntries());
    }

    @Test
    public void containsLooksInTheGivenCategory() {
        EntryList list = listOf(a, b);
        assertTrue(list.contains("A", "travel"));
        assertFalse(list.contains("A", "food"));
    }

    @Test
    public void categoryChangesActOnThatCategoryOnly() {
        EntryList list = listOf(a, b, c);
        // Changes the entry objects themselves, so a and c, both travel, read holidays afterwards.
        list.changeCategory("travel", "holidays");
        assertEquals(Arrays.asList("holidays", "food", "holidays"),
                Arrays.asList(a.getCategory(), b.getCategory(), c.getCategory()));
        list.removeCategory("holidays");
        assertEquals(Arrays.asList(b), list.getEntries());
    }

    @Test
    public void categoriesAreSortedWithoutRepeats() {
        // travel appears twice but is listed once, after food.
        assertEquals(Arrays.asList("food", "travel"),
                Arrays.asList(listOf(a, b, c).getCategories().toArray()));
    }
}
