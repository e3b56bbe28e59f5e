package app.ui.mode;

public abstract class ActionMode {
    public interface Callback {
    }
}
