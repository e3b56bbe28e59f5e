package app.channel.list;

import java.util.ArrayList;

// A group of the settings menu; its type tells ItemAdapter how to mark the current choice.
public class Group {
    public String name = "";
    public String type = "";
    /**
     * The choices of the item column, indexed by SettingsMenu.itemIndex.
     */
    public ArrayList<String> items = new ArrayList<>();
}
