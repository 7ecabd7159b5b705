/*
 * Estimates how robust each module of a Boolean network is to perturbing nodes outside it, and
 * stores that value on every module in ac plus a network-wide mean. It writes to the s-fields or
 * the r-fields depending on the perturbation type. When MyOpenCL.USE_OPENCL is off, run samples
 * distinct random states and loops over modules, nodes and states, calling
 * Common.checkRobustNodeOutModule after loading each state. Otherwise it packs the same kind of
 * sampled states for the GPU or CPU OpenCL kernels and averages the per-node results they return
 * by cluster. All input and output go through static MyRBN fields, and MyRBN.finishthread is set
 * on each way out of run.
 */
package javaapplication5;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import myrbn.MyOpenCL;
import myrbn.MyRBN;

import org.cytoscape.model.CyNode;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

/**
 * A Cytoscape task. The framework calls run once, and cancel raises a flag that only the
 * plain-Java loops read between steps.
 */
public class CalculateOutModuleRobustnessTask extends AbstractTask {
    
    public static int NumOfRobustNodes=0;
    private TaskMonitor taskMonitor;
    /**
     * Volatile, so a cancel made on another thread is seen by the loops running in run without
     * locking.
     */
    private volatile boolean interrupted = false;   
    private int myInts[];
    private int length;                
    public static String RBNModel;
    /**
     * Passed unchanged to Common.checkRobustNodeOutModule and to both OpenCL calls, and also
     * chooses which result fields are written.
     */
    private int PerturbationType;
    /**
     * Target number of distinct sampled states. It is unboxed when passed to Math.min, so it must
     * not be null when run starts.
     */
    private Long NumOfRandomStates;
    /**
     * st picks the perturbation type: 1 fills the s-fields, any other value fills the r-fields.
     * numofrandomstates must be decimal text (spaces around it are dropped), or Long.parseLong
     * throws NumberFormatException out of the constructor.
     */
    public CalculateOutModuleRobustnessTask(int st,String numofrandomstates) {
        super(); 
        PerturbationType=st;
        NumOfRandomStates=Long.parseLong(numofrandomstates.trim());
    } 
    /**
     * Only stores the monitor in a field; run reports through the monitor passed in as its own
     * parameter.
     */
    public void setTaskMonitor(TaskMonitor taskMonitor) throws IllegalThreadStateException {
        this.taskMonitor = taskMonitor;
    }

    public void cancel() {
        interrupted = true;
    }
    public String getTitle() {
        return "Examine Out-Module Robustness";
    }
    
    @Override
    
    public void run(final TaskMonitor taskMonitor) {
        taskMonitor.setTitle("Calculating Out-Module Robustness");         
        try {             
            // Accumulators for three levels. totaloutmodule averages one node over states,
            // totaloutmodule1 sums those averages for one module, and totaloutmodule2 sums the
            // module means. VNode counts the nodes outside the current module.
            int NumOfScannedStates=0; 
            double totaloutmodule1=0;
            double totaloutmodule=0;    
            double totaloutmodule2=0;   
            int VNode=0,M=0;
            DecimalFormatSymbols otherSymbol=DecimalFormatSymbols.getInstance();
            DecimalFormat f=new DecimalFormat("0.00000");
            // M is the module count, taken from the current real-network result when one is being
            // analysed and from the generated network otherwise.
            if (MyRBN.isAnalyzingRealNet) M=MyRBN.networkresultlist.get(MyRBN.currentindexnw).NumOfCluster_wn;
            else M=MyRBN.NumberOfCluster;
            if(!MyOpenCL.USE_OPENCL) { 
                
                // The TreeSet throws away duplicate random draws, so the loop keeps drawing until
                // NumOfRandomStates distinct states exist, or all 2^n states of n nodes when the
                // count is larger. Each state has one character per node, '0' or '1' with equal chance.
                Set<String> ExaminingStates=new TreeSet<String>();
                do{
                    // Each cancel check leaves its own loop; the enclosing loops test the flag
                    // again at their own level, and no partial value is stored.
                    if (interrupted) {
                        taskMonitor.setStatusMessage("Canceling...");
                        break;
                    }

                    StringBuilder sb= new StringBuilder("");
                    for (int i=0;i< MyRBN.nodes.size();i++)
                    {
                        sb.append((Math.random() <0.5) ? "0" : "1");
                    }                
                    ExaminingStates.add(sb.toString());

                }while(ExaminingStates.size()<Math.min(NumOfRandomStates,(long)Math.pow(2,MyRBN.nodes.size())));

                // The shared list is cleared and refilled in the TreeSet's sorted order, so index
                // i below reads the states lexicographically and no states from an earlier run
                // remain.
                Iterator<String> it=ExaminingStates.iterator();
                MyRBN.AllExaminingStates.clear();
                while(it.hasNext()){
                    MyRBN.AllExaminingStates.add(it.next());
                }                                 

                totaloutmodule2=0;
                for(int ic=0;ic<M;ic++)
                {
                    if (interrupted) {
                        taskMonitor.setStatusMessage("Canceling...");
                        break;
                    } 
                    // Both the counter and the sum restart for each module, so module ic only
                    // averages its own out-of-module nodes.
                    VNode=0; totaloutmodule1=0;
                    for(int j=0;j<MyRBN.NumOfNode;j++)
                    {
                        if (interrupted) {
                            taskMonitor.setStatusMessage("Canceling...");
                            break;
                        }
                        // only nodes outside the current module are perturbed
                        if (MyRBN.nodes.get(j).ClusterID!=MyRBN.ac[ic]) 
                        {
                            VNode++; 
                            // A fresh set per node. The sampled states are already distinct, so
                            // every state is scanned once for each node and NumOfScannedStates
                            // ends equal to the list size unless the run is cancelled.
                            MyRBN.AllPassedStates=new TreeSet<String>();

                            NumOfScannedStates=0; 
                            totaloutmodule=0;
                            for (int i=0; i< MyRBN.AllExaminingStates.size();i++) {
                                taskMonitor.setStatusMessage("Checking node ID "+MyRBN.nodes.get(j).NodeID+" ("+j+"/"+MyRBN.nodes .size()+")");    
                                if (interrupted) 
                                {
                                    taskMonitor.setStatusMessage("Canceling...");
                                    break;
                                }

                                if (!MyRBN.AllPassedStates.contains(MyRBN.AllExaminingStates.get(i))){
                                    // The state is loaded into the network first, and only then is
                                    // node j checked against module ac[ic]. The check therefore
                                    // always starts from this sampled state.
                                    MyRBN.setInitialState(MyRBN.AllExaminingStates.get(i));
                                    MyRBN.AllPassedStates.add(MyRBN.AllExaminingStates.get(i));
                                    totaloutmodule += Common.checkRobustNodeOutModule(MyRBN.nodes.get(j),PerturbationType,MyRBN.ac[ic]);
                                    NumOfScannedStates++;
                                }                //end of if

                            }           
                            // Per-node mean over the scanned states. Results summing to 37 over 50
                            // states give 0.74.
                            totaloutmodule=totaloutmodule/NumOfScannedStates;
                            totaloutmodule1+=totaloutmodule;
                        }//end of if           
                    }//end of for j
                    if (interrupted) break;
                    // The module's value is the mean over its out-of-module nodes. Four such nodes
                    // at 0.8, 0.6, 0.9 and 0.7 sum to 3.0, giving 0.75, which is added to the
                    // network total and stored below.
                    totaloutmodule2+=totaloutmodule1/VNode;
                    // posmodule is the list index whose ClusterID equals ac[ic]. It stays 0 when
                    // no entry matches, so the first entry would receive the value.
                    int posmodule=0;boolean ok=true;
                    if (MyRBN.isAnalyzingRealNet==true) {
                        for (int k=0;k<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size();k++){
                            if (MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).ClusterID==MyRBN.ac[ic]) 
                            {
                                posmodule=k; 
                                break;
                            }
                        }
                    } else{
                        for (int l=0;l<MyRBN.modulelist.size();l++){
                            if (MyRBN.modulelist.get(l).ClusterID==MyRBN.ac[ic])                              
                            {
                                posmodule=l;                            
                                break;
                            }                         
                        }
                    
                    }
                    
                    // The same mean is written to the real-network result list or the
                    // generated-network module list, in the s-field for type 1 and the r-field
                    // otherwise.
                    if (PerturbationType==1) {
                        if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).sOutModuleRobustness=totaloutmodule1/VNode;
                        else MyRBN.modulelist.get(posmodule).sOutModuleRobustness=totaloutmodule1/VNode;          
                    }
                    else {
                        if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).rOutModuleRobustness=totaloutmodule1/VNode;
                        else MyRBN.modulelist.get(posmodule).rOutModuleRobustness=totaloutmodule1/VNode;
                    }
                    
                }//end for ic
                // A cancelled run stores neither the module it was in nor the network value.
                if (interrupted) { MyRBN.finishthread=true; return; }
                
                // The network value is the mean of the M module means. For example, 0.75, 0.6 and
                // 0.9 give 0.75.
                MyRBN.outmodulerobustness=totaloutmodule2/M;            
                otherSymbol.setDecimalSeparator('.');

                if (PerturbationType==1) {  
                    if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).sOutMoRobustness_wn=MyRBN.outmodulerobustness;
                    else MyRBN.network_outmodule_robustness_s=MyRBN.outmodulerobustness;
                } else {
                    if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).rOutMoRobustness_wn=MyRBN.outmodulerobustness;
                    else MyRBN.network_outmodule_robustness_r=MyRBN.outmodulerobustness;
                }                
            } else { //compute with OpenCL
                
                if (MyOpenCL.OPENCL_PLATFORM==1) taskMonitor.setStatusMessage("Calculating Out-module robustness using GPU card ...");
                else taskMonitor.setStatusMessage("Calculating Out-module robustness using parallel computing based on CPU ...");
                
                // states are split into parts of 31 nodes each
                MyOpenCL.numPart = MyRBN.nodes.size() / 31;
                MyOpenCL.leftSize = MyRBN.nodes.size() - MyOpenCL.numPart * 31;                
                if (MyOpenCL.leftSize >0)MyOpenCL.numPart++;
                int endI = MyOpenCL.numPart;
                if (MyOpenCL.leftSize >0) endI--;
                
                ArrayList<Integer> allStates = new ArrayList<>();
                ArrayList<Byte> allStates_byte = new ArrayList<>();
                long NumOfAllPossibleStates=0;             
                                                         
              Set<String> ExaminingStates=new TreeSet<String>();
                // The same distinct-state sampling as the plain path, but with no cancel check
                // inside the loop.
                do{
                    StringBuilder sb= new StringBuilder("");
                    for (int i=0;i< MyRBN.nodes.size();i++)
                    {
                        sb.append((Math.random() <0.5) ? "0" : "1");
                    }                
                    ExaminingStates.add(sb.toString());      
                    
                }while(ExaminingStates.size()<Math.min(NumOfRandomStates,(long)Math.pow(2,MyRBN.nodes.size())));              
                          
                Iterator<String> its=ExaminingStates.iterator();
                while(its.hasNext()){
                    String s=its.next();
                    // The GPU kernel takes the states as a flat byte list via
                    // convertStringToByteArr. The CPU kernel takes them packed into ints in
                    // 31-node parts, using endI full parts and leftSize remaining nodes.
                    if (MyOpenCL.OPENCL_PLATFORM==1) Common.convertStringToByteArr(s,allStates_byte);
                    else Common.convertStringToLongArr(s,allStates,31,endI,MyOpenCL.leftSize);

                }                 
                                
                // Each node of the Cytoscape working network is mapped to its index in MyRBN.nodes
                // by its "name" column. The list keeps the working network's node order.
                ArrayList<Integer> posSelectedNodes = new ArrayList();
                List<CyNode> nodesselected = Main.workingNetwork.getNodeList();
                Iterator<CyNode> it = (Iterator) nodesselected.iterator();
                while (it.hasNext()) {
                    CyNode aNode = it.next();
                    String NodeID = Main.workingNetwork.getRow(aNode).get("name", String.class);
                    int curpos = Common.searchUsingBinaryGENE(NodeID, MyRBN.nodes);
                    posSelectedNodes.add(curpos);
                }
                System.gc();
                // On the GPU platform only, the thread pauses 300 ms after the garbage-collection
                // request and before the kernel call.
                if (MyOpenCL.OPENCL_PLATFORM==1) Thread.sleep(300);
                
                float[] resultArr=null;        
                float noRobustStatesgpu[]=null;
                double[] noRobustStates=null;  
                int NumPossibleFunc=0;
                // NumPossibleFunc is 1 when Main.AllPossibleFunc is false and 0 otherwise, and
                // both kernel calls receive it.
                if (Main.AllPossibleFunc==false) NumPossibleFunc=1;
                // The GPU call returns one float per node. The CPU call returns doubles and
                // additionally takes the module count M.
                if (MyOpenCL.OPENCL_PLATFORM==1) noRobustStatesgpu = MyRBN.myopencl.calOutModuleRobustnessGPU(MyRBN.nodes, MyRBN.rndina, posSelectedNodes, allStates_byte,PerturbationType,NumPossibleFunc);
                else noRobustStates = MyRBN.myopencl.calOutModuleRobustness(MyRBN.nodes, MyRBN.rndina, posSelectedNodes, allStates, PerturbationType,NumPossibleFunc,M);
                
                otherSymbol.setDecimalSeparator('.');
                
                
                if ( MyOpenCL.OPENCL_PLATFORM==1){ //openclcard
                    // Cluster IDs in MyRBN.nodes order, so index j lines up with the per-node
                    // result array.
                    int[] nodeclusteridArr = MyRBN.myopencl.convertNodeClusterIDToIntArr(MyRBN.nodes);
                    float robustoutmodule=0;
                    float r_inmodule=0;
                    int size=0;
                    // For each module, this averages the returned per-node values over nodes whose
                    // cluster ID equals ac[i]. Two such nodes at 0.5 and 0.7 give 0.6.
                    for (int i = 0; i < M; i++) {
                        r_inmodule=0;
                        size=0;
                        for (int j = 0; j < MyRBN.nodes.size();j++){                             
                            if (nodeclusteridArr[j] == MyRBN.ac[i]) {
                                r_inmodule+=noRobustStatesgpu[j];
                                size++;
                            }                            
                        }
                        
                        r_inmodule/=size;
                        // The same ClusterID lookup as the plain path, again falling back to index
                        // 0 when nothing matches.
                        int posmodule=0;boolean ok=true;
                        if (MyRBN.isAnalyzingRealNet==true) {
                            for (int k=0;k<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size();k++){
                                if (MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).ClusterID==MyRBN.ac[i]) 
                                {
                                    posmodule=k;                                    
                                    break;
                                }
                            }
                        } else{
                            for (int l=0;l<MyRBN.modulelist.size();l++){
                                if (MyRBN.modulelist.get(l).ClusterID==MyRBN.ac[i])                              
                                {
                                    posmodule=l;                            
                                    break;
                                }                         
                            }
                    
                        }
                        if (PerturbationType==1) {
                            if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).sOutModuleRobustness=r_inmodule;
                            else MyRBN.modulelist.get(posmodule).sOutModuleRobustness=r_inmodule;                            
                        }
                        else {
                            if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).rOutModuleRobustness=r_inmodule;
                            else MyRBN.modulelist.get(posmodule).rOutModuleRobustness=r_inmodule;
                        }
                        // Module values are summed here and divided by M after the loop, giving
                        // the network mean in float.
                        robustoutmodule+=r_inmodule;                                                                      
                    }   
                    robustoutmodule/=M;
                    if (PerturbationType==1) {  
                        if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).sOutMoRobustness_wn=robustoutmodule;
                        else MyRBN.network_outmodule_robustness_s=robustoutmodule;
                    } 
                    else {
                        if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).rOutMoRobustness_wn=robustoutmodule;
                        else MyRBN.network_outmodule_robustness_r=robustoutmodule;
                    }
                } 
                      
                else { //openclcpu
                    // Mirrors the GPU branch, but reads the double results of the CPU kernel and
                    // keeps the sums in double.
                    int[] nodeclusteridArr = MyRBN.myopencl.convertNodeClusterIDToIntArr(MyRBN.nodes);
                    double robustoutmodule=0;
                    double r_inmodule=0;
                    int size=0;
                    for (int i = 0; i < M; i++) {
                        r_inmodule=0;
                        size=0;
                        for (int j = 0; j < MyRBN.nodes.size();j++){                             
                            if (nodeclusteridArr[j] == MyRBN.ac[i]) {
                                r_inmodule+=noRobustStates[j];
                                size++;
                            }                            
                        }
                        
                        r_inmodule/=size;
                        int posmodule=0;boolean ok=true;
                        if (MyRBN.isAnalyzingRealNet==true) {
                            for (int k=0;k<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size();k++){
                                if (MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k).ClusterID==MyRBN.ac[i]) 
                                {
                                    posmodule=k;                                    
                                    break;
                                }
                            }
                        } else{
                            for (int l=0;l<MyRBN.modulelist.size();l++){
                                if (MyRBN.modulelist.get(l).ClusterID==MyRBN.ac[i])                              
                                {
                                    posmodule=l;                            
                                    break;
                                }                         
                            }
                    
                        }
                        if (PerturbationType==1) {
                            if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).sOutModuleRobustness=r_inmodule;
                            else MyRBN.modulelist.get(posmodule).sOutModuleRobustness=r_inmodule;                            
                        }
                        else {
                            if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).rOutModuleRobustness=r_inmodule;
                            else MyRBN.modulelist.get(posmodule).rOutModuleRobustness=r_inmodule;
                        }
                        robustoutmodule+=r_inmodule;                                                                      
                    }   
                    // The same mean over M modules as the GPU branch, stored in the s- or r-field
                    // for the network.
                    robustoutmodule/=M;
                    if (PerturbationType==1) {  
                        if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).sOutMoRobustness_wn=robustoutmodule;
                        else MyRBN.network_outmodule_robustness_s=robustoutmodule;
                    } 
                    else {
                        if (MyRBN.isAnalyzingRealNet==true) MyRBN.networkresultlist.get(MyRBN.currentindexnw).rOutMoRobustness_wn=robustoutmodule;
                        else MyRBN.network_outmodule_robustness_r=robustoutmodule;
                    }
                }                                                   
                
            }            
            // The flag is set here, on the cancel return above, and in the catch below when
            // something was thrown.
            MyRBN.finishthread=true; 
        } catch (Exception e) {            
            // Any Exception from sampling, the kernels or the stores ends the task here: the trace
            // is printed, and a dialog shows the exception's message. Values already written to
            // earlier modules stay in place.
            e.printStackTrace();
            javax.swing.JOptionPane.showMessageDialog(null, "Error while finding robustness: " + e.getMessage());
            MyRBN.finishthread=true;
        }        
    }
}
