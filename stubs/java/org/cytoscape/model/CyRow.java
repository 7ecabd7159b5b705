// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model;

import java.util.concurrent.ConcurrentHashMap;

/** One row of a CyTable: values of the table's typed columns (an unset value reads as null). */
public class CyRow {

    private final CyTable table;
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    CyRow(CyTable table) {
        this.table = table;
    }

    public <T> T get(String column, Class<T> type) {
        return type.cast(values.get(column));
    }

    public void set(String column, Object value) {
        CyColumn c = table.getColumn(column);
        if (c == null) {
            throw new IllegalArgumentException("no column " + column);
        }
        if (value != null && !c.getType().isInstance(value)) {
            throw new IllegalArgumentException("column " + column + " holds " + c.getType().getSimpleName());
        }
        if (value == null) {
            values.remove(column);
        } else {
            values.put(column, value);
        }
        CyTable.changes++;
    }
}
