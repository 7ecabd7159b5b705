// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.view.model;

/** A named visual property; values of type T. */
public class VisualProperty<T> {

    private final String id;

    public VisualProperty(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
