/*
 * One named group of channels with a password, empty when the group has none.
 */
package app.channel.data;

import java.util.ArrayList;

public class ChannelGroup {
    public String name = "";
    public String password = "";
    public ArrayList<Channel> channels = new ArrayList<>();
}
