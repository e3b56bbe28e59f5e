/*
 * Parses channel text into groups and fills their programme lists from JSON, then, as an instance,
 * wraps the loaded groups for display. Static fields hold one process-wide play position and
 * time-shift state. The getters resolve playingGroup and playingChannel against this instance and
 * return empty objects instead of throwing when they run past the end. Favourites are collected
 * once, in the constructor, so channels parsed into the groups later don't join them.
 */
package app.channel.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import setting.MySettings;

// The channel groups on show: the favourites first, then each loaded group that is not hidden.
public class ChannelList extends ArrayList<ChannelGroup> {
    /**
     * Indexes into this list, where 0 is the favourites group, not into the loaded data.
     */
    public static int playingGroup;
    public static int playingChannel;
    /**
     * Index into the current channel's urls, that is, the source now playing.
     */
    public static int selectedIndex;
    // the time-shift state read by PlaybackControls (times in seconds)
    public static boolean live;
    public static boolean playing;
    public static boolean isPlayback;
    public static boolean changed;
    /**
     * Programme start, play position and programme end, in seconds since the epoch as in
     * Program.start.
     */
    public static long start;
    public static long current;
    public static long end;
    public static String title = "";
    /**
     * The url last handed to the player; the player screen routes keys on it.
     */
    public static String url = "";
    public static String suffix = "";
    public static String mode = "";
    public static String cacheDir = "";
    public static String externalDir = "";

    /**
     * The favourites group is added even when it is empty, so loaded groups start at index 1. It
     * shares its Channel objects with their own groups.
     */
    public ChannelList(List<ChannelGroup> data) {
        MySettings settings = MySettings.get();
        ChannelGroup favorites = new ChannelGroup();
        favorites.name = "Favorites";
        add(favorites);
        for (ChannelGroup group : data) {
            // The group is skipped before its channels are checked, so a hidden group's favoured
            // channels stay out of the favourites and keep their old flag.
            if (settings.isCategoryHide(group.name)) {
                continue;
            }
            add(group);
            for (Channel channel : group.channels) {
                channel.favored = settings.isChannelFavored(channel);
                if (channel.favored) {
                    favorites.channels.add(channel);
                }
            }
        }
    }

    public ChannelGroup getCurrentGroup() {
        return playingGroup < size() ? get(playingGroup) : new ChannelGroup();
    }

    public Channel getCurrentChannel() {
        ArrayList<Channel> channels = getCurrentGroup().channels;
        return playingChannel < channels.size() ? channels.get(playingChannel) : null;
    }

    public Channel getCurrent() {
        Channel channel = getCurrentChannel();
        return channel != null ? channel : new Channel();
    }

    public ProgramList getCurrentProgramList() {
        Channel channel = getCurrentChannel();
        return channel != null && channel.programLists.size() > 6 ? channel.programLists.get(6) : new ProgramList();
    }

    // One channel a line, "name,url" with several urls joined by '#'; a line without a comma names
    // the group of the lines after it, "name|password" for a group with a password.
    public static void parse(String text, List<ChannelGroup> groups) {
        // Numbering continues from the channels already in groups: after 40, the first channel of
        // this text is "41".
        int count = 0;
        for (ChannelGroup group : groups) {
            count += group.channels.size();
        }
        // Each call starts with no current group, so channels before this text's first header go
        // to a new "Channels" group.
        ChannelGroup group = null;
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            int comma = line.indexOf(',');
            if (line.isEmpty()) {
                continue;
            }
            // A header: "Sports|1234" gives name "Sports" and password "1234", and "News" gives
            // password "". A repeated name makes a separate group.
            if (comma < 0) {
                group = new ChannelGroup();
                int bar = line.indexOf('|');
                group.name = bar < 0 ? line : line.substring(0, bar).trim();
                group.password = bar < 0 ? "" : line.substring(bar + 1).trim();
                groups.add(group);
                continue;
            }
            Channel channel = new Channel();
            channel.name = line.substring(0, comma).trim();
            for (String url : line.substring(comma + 1).split("#")) {
                if (!url.trim().isEmpty()) {
                    channel.urls.add(url.trim());
                }
            }
            if (channel.name.isEmpty() || channel.urls.isEmpty()) {
                continue;
            }
            // The fallback group is made only when a valid channel needs it, so a text of headers
            // alone adds no "Channels" group.
            if (group == null) {
                group = new ChannelGroup();
                group.name = "Channels";
                groups.add(group);
            }
            channel.url = channel.urls.get(0);
            channel.number = String.valueOf(++count);
            group.channels.add(channel);
        }
    }

    // EPG as JSON: {"channel name": [nine day arrays of {"time": "HH:mm", "title": "", "desc": ""}]},
    // day 6 being today. Entries without a valid time are left out.
    public static void applyEpg(String json, List<ChannelGroup> groups) throws Exception {
        JSONObject epg = new JSONObject(json);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // Milliseconds aren't cleared, but they are below 1000 and vanish in this integer
        // division, so today is exactly local midnight in seconds.
        long today = midnight.getTimeInMillis() / 1000;
        // Channels with the same name in several groups share one list of days, built once.
        HashMap<String, ArrayList<ProgramList>> byName = new HashMap<>();
        for (ChannelGroup group : groups) {
            for (Channel channel : group.channels) {
                JSONArray days = epg.optJSONArray(channel.name);
                if (days == null) {
                    continue;
                }
                if (!byName.containsKey(channel.name)) {
                    ArrayList<ProgramList> lists = new ArrayList<>();
                    for (int day = 0; day < days.length(); day++) {
                        ProgramList list = new ProgramList();
                        JSONArray items = days.optJSONArray(day);
                        for (int i = 0; items != null && i < items.length(); i++) {
                            JSONObject item = items.optJSONObject(i);
                            String[] time = item == null ? new String[0] : item.optString("time").split(":");
                            // Accepts "7:05" and "07:05"; rejects "7:5", "0705" and a missing
                            // item.
                            if (time.length != 2 || !time[0].matches("\\d{1,2}") || !time[1].matches("\\d{2}")) {
                                continue;
                            }
                            Program program = new Program();
                            program.time = item.optString("time");
                            program.title = item.optString("title");
                            program.desc = item.optString("desc");
                            // Day 5 at "20:30" gives today - 86400 + 73800, which is 12600 seconds
                            // before midnight.
                            program.start = today + (day - 6) * 86400L
                                    + Integer.parseInt(time[0]) * 3600L + Integer.parseInt(time[1]) * 60L;
                            list.add(program);
                        }
                        // An empty day still adds a list, so day indexes match the JSON.
                        lists.add(list);
                    }
                    byName.put(channel.name, lists);
                }
                channel.programLists = byName.get(channel.name);
            }
        }
    }
}
