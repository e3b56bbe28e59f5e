package app.channel.list;

import com.player.diyp2021.OkDiyp;

import java.util.ArrayList;

// The settings menu's groups: the host's own, then those the plug-ins add, once for a channel's groups.
public class GroupStore extends ArrayList<Group> {
    private static GroupStore last;
    private ArrayList<Group> groupData;

    public static GroupStore from(ArrayList<Group> groupData) {
        // Reused only for the very same list object, so onMenuCreate runs once per list; null
        // builds a new store each time.
        if (last != null && last.groupData == groupData) {
            return last;
        }
        GroupStore groups = new GroupStore();
        groups.groupData = groupData;
        if (groupData != null) {
            groups.addAll(groupData);
        }
        OkDiyp.getDiyp().onMenuCreate(groups);
        last = groups;
        return groups;
    }
}
