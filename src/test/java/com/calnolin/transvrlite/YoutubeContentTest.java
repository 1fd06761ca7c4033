/*
 * Checks YoutubeContent's static list and map: added items are keyed "1" and "2" in order, and
 * clearList empties the list.
 */
package com.calnolin.transvrlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class YoutubeContentTest {

    @Test
    public void itemsAreNumberedFromOneAndCleared() {
        YoutubeContent.addYoutubeData(0, "abc123", "first");
        YoutubeContent.addYoutubeData(1, "def456", "second");

        assertEquals(2, YoutubeContent.ITEMS.size());
        assertEquals("first", YoutubeContent.ITEM_MAP.get("1").youtube_content);
        // toString returns the second argument given to addYoutubeData, not youtube_content.
        assertEquals("def456", YoutubeContent.ITEM_MAP.get("2").toString());

        YoutubeContent.clearList();
        assertTrue(YoutubeContent.ITEMS.isEmpty());
    }
}
