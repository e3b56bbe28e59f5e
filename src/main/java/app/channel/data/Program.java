package app.channel.data;

public class Program {
    public String title = "";
    public String desc = "";
    // start as HH:mm, and in seconds since the epoch
    public String time = "";
    /**
     * Local time on the day of the list it sits in.
     */
    public long start;
}
