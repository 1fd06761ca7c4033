/*
 * Keeps a process-wide catalogue of YouTube entries in two static collections: an ordered list and
 * a map keyed by each entry's number string. addYoutubeData turns a zero-based position into a
 * one-based number, so position 0 becomes number "1".
 */
package com.calnolin.transvrlite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YoutubeContent {

    /**
     * The list of YouTube items.
     */
    public static final List<YoutubeItem> ITEMS = new ArrayList<YoutubeItem>();

    /**
     * The YouTube items, by number.
     */
    public static final Map<String, YoutubeItem> ITEM_MAP = new HashMap<String, YoutubeItem>();

    public static void addYoutubeData(int position, String youtubeid, String youtubecontent) {
        addItem(createYoutubeItem(position+1, youtubeid, youtubecontent));
    }

    /**
     * Both collections are cleared together so the list and map stay in step.
     */
    public static void clearList() {
        ITEMS.clear();
        ITEM_MAP.clear();
    }

    /**
     * A repeated number replaces the map entry, while the list keeps both items.
     */
    private static void addItem(YoutubeItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.number, item);
    }

    private static YoutubeItem createYoutubeItem(int position, String youtubeid, String youtubecontent) {
        return new YoutubeItem(String.valueOf(position), youtubeid, youtubecontent);
    }

    /**
     * A YouTube video entry with its number and description.
     */
    public static class YoutubeItem {
        public final String number;
        public final String youtube_id;
        public final String youtube_content;

        public YoutubeItem(String number, String youtube_id, String youtube_content) {
            this.number = number;
            this.youtube_id = youtube_id;
            this.youtube_content = youtube_content;
        }

        /**
         * Returns the video id rather than the number or the description.
         */
        @Override
        public String toString() {
            return youtube_id;
        }
    }
}
