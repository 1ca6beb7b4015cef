package org.bukkit.event;

// Stand-in for Bukkit's Event, with the cancel state that every event the code handles has.
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
