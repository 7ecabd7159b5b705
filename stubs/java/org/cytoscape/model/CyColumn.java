// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model;

public class CyColumn {

    private final String name;
    private final Class<?> type;

    CyColumn(String name, Class<?> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }
}
