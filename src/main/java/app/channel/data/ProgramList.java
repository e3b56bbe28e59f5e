package app.channel.data;

import java.util.ArrayList;

public class ProgramList extends ArrayList<Program> {
    public boolean replayable;

    // The programme on air now: the last one that has started, -1 when none has.
    public int getCurrentIndex() {
        long now = System.currentTimeMillis() / 1000;
        int index = -1;
        // The whole list is scanned, so the answer is the highest started index even if starts are
        // out of order.
        for (int i = 0; i < size(); i++) {
            if (get(i).start <= now) {
                index = i;
            }
        }
        return index;
    }

    public String getTitle() {
        int index = getCurrentIndex();
        return index < 0 ? "" : get(index).title;
    }
}
