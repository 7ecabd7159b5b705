// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.service;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelComponent;

/**
 * Keeps services by interface. A registered CytoPanelComponent becomes a tab of the panel it
 * names; listeners registered here get events synchronously, in registration order.
 */
public class CyServiceRegistrar {

    private final CySwingApplication swingApp;
    private final Map<Class<?>, List<Object>> services = new ConcurrentHashMap<>();

    public CyServiceRegistrar(CySwingApplication swingApp) {
        this.swingApp = swingApp;
    }

    public void registerService(Object service, Class<?> type, Properties props) {
        services.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(service);
        if (type == CytoPanelComponent.class) {
            CytoPanelComponent c = (CytoPanelComponent) service;
            swingApp.getCytoPanel(c.getCytoPanelName()).add(c);
        }
    }

    public void unregisterService(Object service, Class<?> type) {
        List<Object> l = services.get(type);
        if (l != null && l.remove(service) && type == CytoPanelComponent.class) {
            CytoPanelComponent c = (CytoPanelComponent) service;
            swingApp.getCytoPanel(c.getCytoPanelName()).remove(c);
        }
    }

    /** The first service registered for the type, or null. */
    public <S> S getService(Class<S> type) {
        List<Object> l = services.get(type);
        return l == null || l.isEmpty() ? null : type.cast(l.get(0));
    }

    /** Delivers an event to every listener of the given listener type. */
    public <L> void fire(Class<L> listenerType, Consumer<L> delivery) {
        for (Object l : services.getOrDefault(listenerType, List.of())) {
            delivery.accept(listenerType.cast(l));
        }
    }
}
