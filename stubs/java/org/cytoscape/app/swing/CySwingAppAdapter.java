// Stand-in for the Cytoscape host API, written from this project's calls (not the real product).
package org.cytoscape.app.swing;

import java.util.Properties;
import java.util.function.Consumer;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.service.CyServiceRegistrar;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.swing.DialogTaskManager;

/** The host's services for one app: builds the in-memory model and registers the managers. */
public class CySwingAppAdapter {

    private final CySwingApplication swingApp;
    private final CyServiceRegistrar registrar;
    private final CyApplicationManager applicationManager;
    private final CyNetworkManager networkManager;
    private final CyNetworkViewManager networkViewManager;
    private final DialogTaskManager taskManager;
    /**
     * Each adapter of this stub makes its own factories and managers, while in Cytoscape the
     * adapter is an interface whose services the host provides and shares.
     */
    private final CyNetworkFactory networkFactory = new CyNetworkFactory();
    private final CyNetworkViewFactory networkViewFactory = new CyNetworkViewFactory();
    private final CyLayoutAlgorithmManager layoutManager = new CyLayoutAlgorithmManager();
    private final VisualMappingManager visualMappingManager = new VisualMappingManager();
    private final VisualStyleFactory visualStyleFactory = new VisualStyleFactory();
    private final VisualMappingFunctionFactory continuous = new VisualMappingFunctionFactory(VisualMappingFunctionFactory.Kind.CONTINUOUS);
    private final VisualMappingFunctionFactory discrete = new VisualMappingFunctionFactory(VisualMappingFunctionFactory.Kind.DISCRETE);
    private final VisualMappingFunctionFactory passthrough = new VisualMappingFunctionFactory(VisualMappingFunctionFactory.Kind.PASSTHROUGH);

    /** statusBar receives the running task's title and status messages. */
    public CySwingAppAdapter(CySwingApplication swingApp, Consumer<String> statusBar) {
        this.swingApp = swingApp;
        registrar = new CyServiceRegistrar(swingApp);
        applicationManager = new CyApplicationManager(registrar);
        networkManager = new CyNetworkManager(registrar);
        networkViewManager = new CyNetworkViewManager(registrar);
        taskManager = new DialogTaskManager(statusBar);
        // Only these four are registered with the registrar; the network manager and the factories
        // are not, whereas Cytoscape's host registers them as services.
        registrar.registerService(applicationManager, CyApplicationManager.class, new Properties());
        registrar.registerService(networkViewManager, CyNetworkViewManager.class, new Properties());
        registrar.registerService(taskManager, DialogTaskManager.class, new Properties());
        registrar.registerService(new SynchronousTaskManager<Object>(statusBar), SynchronousTaskManager.class, new Properties());
    }

    public CySwingApplication getCySwingApplication() {
        return swingApp;
    }

    public CyServiceRegistrar getCyServiceRegistrar() {
        return registrar;
    }

    public CyApplicationManager getCyApplicationManager() {
        return applicationManager;
    }

    public CyNetworkManager getCyNetworkManager() {
        return networkManager;
    }

    public CyNetworkViewManager getCyNetworkViewManager() {
        return networkViewManager;
    }

    public CyNetworkFactory getCyNetworkFactory() {
        return networkFactory;
    }

    public CyNetworkViewFactory getCyNetworkViewFactory() {
        return networkViewFactory;
    }

    public CyLayoutAlgorithmManager getCyLayoutAlgorithmManager() {
        return layoutManager;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public VisualMappingManager getVisualMappingManager() {
        return visualMappingManager;
    }

    public VisualStyleFactory getVisualStyleFactory() {
        return visualStyleFactory;
    }

    public VisualMappingFunctionFactory getVisualMappingFunctionContinuousFactory() {
        return continuous;
    }

    public VisualMappingFunctionFactory getVisualMappingFunctionDiscreteFactory() {
        return discrete;
    }

    public VisualMappingFunctionFactory getVisualMappingFunctionPassthroughFactory() {
        return passthrough;
    }
}
