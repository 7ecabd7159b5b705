/*
 * Stores one network's analysis results as public fields with no behaviour of their own; callers
 * fill and read them directly, matching by NameNetWork.
 */
package myrbn;

import java.util.ArrayList;

/**
 * The stored analysis results of one network, found by NameNetWork.
 */
public class NetworkResult {

    public String NameNetWork;
    public boolean isanalyzed;
    public int NumNodes_wn;
    public int NumEdegs_wn;
    public double sRobustness_wn;
    public double rRobustness_wn;
    public double Modularity_wn;
    public int NumOfCluster_wn;
    public double sInMoRobustness_wn;
    public double rInMoRobustness_wn;
    public double sOutMoRobustness_wn;
    public double rOutMoRobustness_wn;
    /**
     * Created empty, so a result not yet filled still gives a non-null list.
     */
    public ArrayList<Module> modulelist_wn = new ArrayList<Module>();
}
