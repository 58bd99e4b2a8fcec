package app.eu.sniper.history;

import app.eu.sniper.model.HistoryEntry;

import java.util.ArrayList;

/**
 * A car's history, oldest entry first.
 */
public class HistoryLog extends ArrayList<HistoryEntry> {

    public void addEntry(HistoryEntry entry) {
        add(entry);
    }
}
