// Bukkit stand-in.
package org.bukkit.event;

public class Event {
    public enum Result { DENY, ALLOW }

    protected final Object[] values;
    private boolean cancelled;

    public Event(Object... values) {
        this.values = values;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Every event cancellable here; Bukkit needs Cancellable.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
