/*
 * Tests ChannelList on Robolectric, which supplies the Android runtime that MySettings needs. The
 * tests cover parsing text into groups, attaching nine days of programme data, and building the
 * shown list from favourites and hidden groups. Each test builds its groups from a string literal,
 * so every expected count follows from that text.
 */
package app.channel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {
    @Test
    public void parsesGroupsPasswordsAndSourcesAndSkipsBadLines() {
        ArrayList<ChannelGroup> groups = new ArrayList<>();
        // Loose comes before any group header and lands in a group named Channels. The blank line,
        // the entry with no name and NoUrl with no address are dropped. The # splits two sources,
        // and Locked | 1234 sets a name and a password. Numbers run across groups, so Loose is 1,
        // One is 2 and Two is 3.
        ChannelList.parse("Loose,http://a/0\n\nNews\nOne,http://a/1 # http://a/1b\n,http://a/x\nNoUrl,\n"
                + "Locked | 1234\r\nTwo,http://a/2\n", groups);
        assertEquals(3, groups.size());
        assertEquals("Channels", groups.get(0).name);
        assertEquals(1, groups.get(1).channels.size());
        Channel one = groups.get(1).channels.get(0);
        assertEquals(Arrays.asList("http://a/1", "http://a/1b"), one.urls);
        assertEquals("2", one.number);
        assertEquals("Locked", groups.get(2).name);
        assertEquals("1234", groups.get(2).password);
        assertEquals("3", groups.get(2).channels.get(0).number);
    }

    @Test
    public void appliesNineDaysOfEpgAndLeavesOutEntriesWithoutATime() throws Exception {
        ArrayList<ChannelGroup> groups = new ArrayList<>();
        ChannelList.parse("News\nOne,http://a/1\nTwo,http://a/2\n", groups);
        // Each day holds Early at 00:00, a time of 25 with no minutes, a bare string and Late at
        // 23:59; only Early and Late are kept, so a day has 2 entries.
        String day = "[{\"time\":\"00:00\",\"title\":\"Early\"},{\"time\":\"25\",\"title\":\"Bad\"},\"x\","
                + "{\"time\":\"23:59\",\"title\":\"Late\"}]";
        StringBuilder days = new StringBuilder(day);
        for (int i = 1; i < 9; i++) {
            days.append(',').append(day);
        }
        ChannelList.applyEpg("{\"One\":[" + days + "]}", groups);
        Channel one = groups.get(0).channels.get(0);
        assertEquals(9, one.programLists.size());
        // Index 6 is today, so the nine lists cover six earlier days and two later ones.
        ProgramList today = one.programLists.get(6);
        assertEquals(2, today.size());
        // Starts are in seconds, and consecutive days differ by 86400.
        assertEquals(86400, one.programLists.get(7).get(0).start - today.get(0).start);
        // 23:59 minus 00:00 is 1439 minutes, or 86340 seconds.
        assertEquals(1439 * 60, today.get(1).start - today.get(0).start);
        // On an earlier day every programme has started, so the current index is the last one.
        assertEquals(one.programLists.get(5).size() - 1, one.programLists.get(5).getCurrentIndex());
        // On a later day nothing has started yet, so the index is -1 and the title is empty.
        assertEquals(-1, one.programLists.get(7).getCurrentIndex());
        assertEquals("", one.programLists.get(7).getTitle());
        assertTrue(groups.get(0).channels.get(1).programLists.isEmpty());
    }

    @Test
    public void putsFavouritesFirstAndLeavesHiddenGroupsOut() {
        ArrayList<ChannelGroup> groups = new ArrayList<>();
        ChannelList.parse("News\nOne,http://a/1\nTwo,http://a/2\nSports\nThree,http://a/3\n", groups);
        MySettings.get().setFavoredChannel(groups.get(0).channels.get(1), true);
        MySettings.get().toggleHideCategory("Sports");
        // Two is favoured and Sports is hidden, so the list holds a favourites group with Two
        // first, then News, and 2 groups in all.
        ChannelList list = new ChannelList(groups);
        assertEquals(2, list.size());
        assertEquals("Two", list.get(0).channels.get(0).name);
        assertTrue(list.get(0).channels.get(0).favored);
        assertEquals("News", list.get(1).name);
    }
}
