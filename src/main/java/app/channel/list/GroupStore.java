package app.channel.list;

import com.player.diyp2021.OkDiyp;

import java.util.ArrayList;

// The settings menu's groups: the host's own, then those the plug-ins add.
public class GroupStore extends ArrayList<Group> {
    public static GroupStore from(ArrayList<Group> groupData) {
        GroupStore groups = new GroupStore();
        if (groupData != null) {
            groups.addAll(groupData);
        }
        OkDiyp.getDiyp().onMenuCreate(groups);
        return groups;
    }
}
