package myrbn;

/**
 * One module (cluster) of a network with its robustness and centrality values. Name is
 * "Module_" + ClusterID, the node name of the module network the centralities are measured on.
 */
public class Module {

    public int ClusterID;
    public String Name;
    public int NumberofNodes;
    public int NumberofInteractions;
    public double sInModuleRobustness;
    public double rInModuleRobustness;
    public double sOutModuleRobustness;
    public double rOutModuleRobustness;
    public double degree;
    public double closeness;
    public double betweeness;
    public double stress;
    public double Eigenvector;
    public double Information;
}
