// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Typed columns and rows keyed by SUID. */
public class CyTable {

    /** Counts every change of any table, so a host view can tell when to refresh. */
    public static volatile long changes;

    private final Map<String, CyColumn> columns = new ConcurrentHashMap<>();
    private final List<CyColumn> order = new ArrayList<>();
    private final Map<Long, CyRow> rows = new ConcurrentHashMap<>();

    public CyColumn getColumn(String name) {
        return columns.get(name);
    }

    public synchronized void createColumn(String name, Class<?> type, boolean immutable) {
        if (columns.containsKey(name)) {
            throw new IllegalArgumentException("column " + name + " exists");
        }
        CyColumn c = new CyColumn(name, type);
        columns.put(name, c);
        order.add(c);
        changes++;
    }

    public synchronized List<CyColumn> getColumns() {
        return new ArrayList<>(order);
    }

    /** The row of the given SUID, made on first use. */
    public CyRow getRow(Long suid) {
        return rows.computeIfAbsent(suid, k -> new CyRow(this));
    }
}
