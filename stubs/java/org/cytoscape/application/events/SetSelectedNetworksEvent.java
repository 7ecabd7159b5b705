// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.application.events;

/** Sent when the selected networks change (the app's handler reads nothing of it). */
public class SetSelectedNetworksEvent {
}
