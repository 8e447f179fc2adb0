/*
 * Tests an Entry's JSON round trip and the text form of its hashtags.
 */
package com.ralsato.hashtagmanager;

import static com.ralsato.hashtagmanager.Groups.entry;
import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class EntryTest {

    @Test
    public void fromJSONReadsWhatToJSONWrites() {
        Entry original = entry("Summer", "travel", "sun", "sea");
        // An empty entry that fromJSON fills entirely.
        Entry read = new Entry(Collections.<String>emptyList(), "", "");
        read.fromJSON(original.toJSON().toString());
        assertEquals(original, read);
    }

    @Test
    public void hashtagsGetHashAndSpace() {
        // Each tag gets a leading hash and a trailing space, the last one included.
        assertEquals("#a #b ", entry("n", "c", "a", "b").getHashtags());
    }
}
