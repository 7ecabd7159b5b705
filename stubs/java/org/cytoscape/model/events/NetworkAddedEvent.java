// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.model.events;

/** Sent when a network is added to the network manager (the app's handler reads nothing of it). */
public class NetworkAddedEvent {
}
