package app.channel.data;

import app.channel.list.Group;

import java.util.ArrayList;

public class Channel {
    public String name = "";
    public String number = "";
    public String url = "";
    public boolean favored;
    public boolean hasLogo;
    /**
     * Every non-empty url of the line, in order; url is the first of them.
     */
    public ArrayList<String> urls = new ArrayList<>();
    // nine days of programmes, index 6 is today
    public ArrayList<ProgramList> programLists = new ArrayList<>();
    // the settings menu's groups while this channel plays
    public ArrayList<Group> groupData;

    public String getName() {
        return name;
    }
}
