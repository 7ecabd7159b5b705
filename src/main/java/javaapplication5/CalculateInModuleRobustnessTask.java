/*
 * Computes the in-module robustness of the Boolean network held in MyRBN's static fields for one
 * perturbation type, then writes per-module and network-wide averages back into MyRBN. It first
 * draws a set of distinct random initial states as 0/1 strings, one character per node. Without
 * OpenCL, each node of each cluster is checked from every sampled state through
 * Common.checkRobustNodeInModule, and the results are averaged per node, then per cluster, then
 * over the M clusters. With OpenCL, the states are packed and passed to MyRBN.myopencl, which
 * returns one value per node; these are averaged per cluster and then over the clusters in the
 * same way. MyRBN.nodes, MyRBN.ac and the module lists must be filled before run, and
 * MyRBN.finishthread is set whether the task completes, is cancelled or throws an exception.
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

public class CalculateInModuleRobustnessTask extends AbstractTask{ 


	public static int NumOfRobustNodes=0;
	private TaskMonitor taskMonitor;

	/**
	 * Written by cancel, possibly from another thread, and polled inside run's loops; volatile
	 * makes the write visible there without locking.
	 */
	private volatile boolean interrupted=false;
	private int [] myInts;
	private int length;
	public static String RBNModel;
	/**
	 * A value of 1 stores results in the s-prefixed fields; any other value stores them in the
	 * r-prefixed fields.
	 */
	private int PerturbationType;
	private long NumOfRandomStates=0;
	/**
	 * The count text is parsed here, spaces around it dropped, so non-numeric input throws
	 * NumberFormatException when the task is built, not when it runs.
	 */
	public CalculateInModuleRobustnessTask(int PerturbationType, String txtNumOfRandomStates){
		this.PerturbationType=PerturbationType;
		NumOfRandomStates=Long.parseLong(txtNumOfRandomStates.trim());
	}

	public void setTaskMonitor(TaskMonitor monitor) throws IllegalThreadStateException {
		taskMonitor=monitor;		
	}

	/**
	 * Only raises the flag; run notices it at its next check and stops its loops.
	 */
	public void cancel() {
		this.interrupted=true;

	}

	public String getTitle() {
		return "Examine In-Module Robustness";
	}

	public void run(TaskMonitor taskMonitor) {

		taskMonitor.setTitle("Calculating In-Module Robustness");
		try{
			int i,j;
			int NumOfScannedStates=0;
			double totalinmodule1=0;double totalinmodule=0;double totalinmodule2=0;
			int VNode=0;

			Set<String> ExaminingStates;
			int M=0;
			// M must not exceed the length of MyRBN.ac, since ac[0..M-1] supplies the cluster ID
			// for each pass, and it is the divisor of the network mean.
			if (MyRBN.isAnalyzingRealNet==true)//real networks' analysis
				M=MyRBN.networkresultlist.get(MyRBN.currentindexnw).NumOfCluster_wn;
			else
				M=MyRBN.NumberOfCluster;

			DecimalFormat df = new DecimalFormat("0.00000");
			DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
			if (MyOpenCL.USE_OPENCL==false)
			{


					// For 3 nodes and a count of 100, the bound is min(100, 2^3 = 8), so sampling
					// ends once all 8 states appear. From 63 nodes on, the cast of 2^n saturates
					// at Long.MAX_VALUE, so the bound is just the requested count.
					ExaminingStates = new TreeSet<String> ();	

					// The set drops duplicate states, so the loop draws until it holds
					// NumOfRandomStates distinct strings, or all 2^n states of n nodes when the count
					// is larger; one state at least. Cancelling leaves the loop early with fewer states.
					do{

						if(interrupted){
							taskMonitor.setStatusMessage("Canceling...");
							break;
						}
						StringBuilder sb = new StringBuilder("");
						for ( i=0;i<MyRBN.nodes.size();i++)
						{		      
							sb.append((Math.random() < 0.5)?"0":"1");         
						}
						ExaminingStates.add(sb.toString());
					} while (ExaminingStates.size() < Math.min(NumOfRandomStates, (long)Math.pow(2, MyRBN.nodes.size())));
					// MyRBN.AllExaminingStates is cleared and refilled in the TreeSet's
					// lexicographic order.
					Iterator<String> it = ExaminingStates.iterator();
					MyRBN.AllExaminingStates.clear();
					while (it.hasNext()){
						MyRBN.AllExaminingStates.add(it.next());
					}

					totalinmodule2=0;
					for (int ic=0;ic<M;ic++)//each cluster
					{

						// If no node carries this cluster ID, VNode stays 0, and the cluster
						// average below becomes 0.0/0 = NaN, which then carries into the network
						// mean.
						VNode=0;//number of Nodes in cluster
						//Find robustness of each node in ith cluster

						totalinmodule1=0;

						// The loop bound is MyRBN.NumOfNode rather than the list size, so that
						// count must not exceed MyRBN.nodes.size().
						for (j=0;j<MyRBN.NumOfNode;j++) {
							// Each cancel check breaks its own loop; the loops around it stop too and
							// store no partial average.
							if(interrupted){
								taskMonitor.setStatusMessage("Canceling...");
								break;
							}
							if (MyRBN.nodes.get(j).ClusterID==MyRBN.ac[ic]){//find nodes in ith cluster

								VNode++;


								// The passed set is rebuilt for each node, so a state is skipped
								// only if it repeats within the examined list for this node.
								MyRBN.AllPassedStates=new TreeSet<String> ();
								NumOfScannedStates=0;

								totalinmodule=0;
								for (i=0;i<MyRBN.AllExaminingStates.size();i++)//scan the generated Examining States
								{
									taskMonitor.setStatusMessage("Checking node ID "+MyRBN.nodes.get(j).NodeID+" ("+j+"/"+MyRBN.nodes.size()+")");
									if(interrupted){
										taskMonitor.setStatusMessage("Canceling...");
										break;
									}
									if (MyRBN.AllPassedStates.contains(MyRBN.AllExaminingStates.get(i))==false)
									{

										// The state is set as the network's initial state before
										// the check runs, so each check of node j in cluster
										// ac[ic] starts from this sampled state.
										MyRBN.setInitialState(MyRBN.AllExaminingStates.get(i));//initial states 
										MyRBN.AllPassedStates.add(MyRBN.AllExaminingStates.get(i));								
										totalinmodule+=Common.checkRobustNodeInModule (MyRBN.nodes.get(j),this.PerturbationType, MyRBN.ac[ic]);
										NumOfScannedStates++;								
									}//end if no examining
								} //end scanning so many initial states
								// The result is the node's mean over the scanned states. For
								// example, checks returning 1, 0, 1 and 1 give 3/4 = 0.75.
								totalinmodule=totalinmodule/NumOfScannedStates;


								totalinmodule1+=totalinmodule;

							}//end finding nodes in ith cluster				
						}
						if(interrupted) break;

						//Average 
						totalinmodule2+=totalinmodule1/VNode;

						// The module entry is found by matching its ClusterID to ac[ic]; if no
						// entry matches, posmodule stays 0 and the value is written to the first
						// module.
						int posmodule=0;
						boolean ok=true;
						if (MyRBN.isAnalyzingRealNet==true)
						{
							for (int k1=0;k1<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size();k1++)
								if (MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k1).ClusterID==MyRBN.ac[ic]){
									posmodule=k1;
									break;
								}

						}
						else
						{
							for (int k2=0;k2<MyRBN.modulelist.size();k2++)
								if (MyRBN.modulelist.get(k2).ClusterID==MyRBN.ac[ic]){
									posmodule=k2;
									break;
								}					
						}
						


						if (PerturbationType==1){
							if (MyRBN.isAnalyzingRealNet==true)
								MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).sInModuleRobustness=totalinmodule1/VNode;
							else
								MyRBN.modulelist.get(posmodule).sInModuleRobustness=totalinmodule1/VNode;
						}
						else{
							if (MyRBN.isAnalyzingRealNet==true){
								MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).rInModuleRobustness=totalinmodule1/VNode;
							}
							else{
								MyRBN.modulelist.get(posmodule).rInModuleRobustness=totalinmodule1/VNode;
							}
						}
					}//end cluster
					// A cancelled run stores neither the cluster it was in nor the network value.
					if(interrupted){ MyRBN.finishthread=true; return; }

					// The network value is the mean of the cluster means, not of all nodes:
					// clusters with means 0.8 and 0.4 give 0.6 whatever their sizes.
					MyRBN.inmodulerobustness=totalinmodule2/M;
					symbols.setDecimalSeparator('.');  
					if (PerturbationType==1){

						if (MyRBN.isAnalyzingRealNet==true)
							MyRBN.networkresultlist.get(MyRBN.currentindexnw).sInMoRobustness_wn=MyRBN.inmodulerobustness;
						else
							MyRBN.network_inmodule_robustness_s=MyRBN.inmodulerobustness;

					}
					else{

						if (MyRBN.isAnalyzingRealNet==true)
							MyRBN.networkresultlist.get(MyRBN.currentindexnw).rInMoRobustness_wn=MyRBN.inmodulerobustness;
						else
							MyRBN.network_inmodule_robustness_r=MyRBN.inmodulerobustness;

					}
					if (PerturbationType==1){
					}
			}else{


					if (MyOpenCL.OPENCL_PLATFORM==1){
						taskMonitor.setStatusMessage("Calculating in-module robustness using GPU card");
					
					}else{
						taskMonitor.setStatusMessage("Calculating in-module robustness using parallel computing based on CPU");
					}
					
					// states are packed into parts of 31 nodes each
					MyOpenCL.numPart = MyRBN.nodes.size()/31;
					// For 70 nodes, 70/31 gives 2 full parts and leftSize = 8, so numPart becomes
					// 3, while endI, the number of full 31-node parts, stays 2. For 62 nodes,
					// leftSize is 0 and both are 2.
					MyOpenCL.leftSize = MyRBN.nodes.size()-MyOpenCL.numPart*31;
					if (MyOpenCL.leftSize>0)
						MyOpenCL.numPart++;
					int endI = MyOpenCL.numPart;
					if (MyOpenCL.leftSize>0)
						endI--;

					ArrayList<Integer> allStates = new ArrayList<Integer>();
					ArrayList<Byte> allStates_byte = new ArrayList<Byte>();					
					long NumOfAllPossibleStates=0;

					
							

				// Sampling works as on the non-OpenCL path, but a cancel here only ends the
				// sampling; the run goes on with the states drawn so far. MyRBN.AllExaminingStates
				// is not refilled on this path.
				ExaminingStates = new TreeSet<String> ();
					do{

						if(interrupted){
							taskMonitor.setStatusMessage("Canceling...");
							break;
						}
						StringBuilder sb = new StringBuilder("");
						for ( i=0;i<MyRBN.nodes.size();i++)
						{		      
							sb.append((Math.random() < 0.5)?"0":"1");         
						}
						ExaminingStates.add(sb.toString());
					} while (ExaminingStates.size() < Math.min(NumOfRandomStates, (long)Math.pow(2, MyRBN.nodes.size())));
					// Each state is encoded for its target: a byte list for the GPU platform, or
					// an int list split into 31-node parts for the CPU platform, using endI and
					// leftSize from above.
					Iterator<String> its = ExaminingStates.iterator();
					while (its.hasNext()){
						String s=its.next();
						if (MyOpenCL.OPENCL_PLATFORM==1)
							Common.convertStringToByteArr(s,allStates_byte);
						else
							Common.convertStringToLongArr(s, allStates, 31, endI, MyOpenCL.leftSize);
				}

					
					// Each node of Main.workingNetwork is looked up by its "name" column in
					// MyRBN.nodes through Common.searchUsingBinaryGENE, and the resulting indices
					// go to the OpenCL call as posSelectedNodes.
					ArrayList<Integer> posSelectedNodes=new ArrayList<Integer>();
				
					int curpos;
					String NodeID;
					List<CyNode> nodesselected= Main.workingNetwork.getNodeList();				
					for (Iterator<CyNode> setit = nodesselected.iterator(); setit.hasNext();) {
						CyNode aNode=setit.next();
						NodeID=Main.workingNetwork.getRow(aNode).get("name", String.class);
						curpos=Common.searchUsingBinaryGENE(NodeID, MyRBN.nodes);	
						posSelectedNodes.add(curpos);
					}
					
					
					
					System.gc();
					if (MyOpenCL.OPENCL_PLATFORM==1)
						Thread.sleep(300);
					
					float [] resultArr=null;
					float [] noRobustStatesgpu=null;
					double [] noRobustStates=null;
					int NumPossibleFunc=0;
					if (Main.AllPossibleFunc==false)
						NumPossibleFunc=1;
					
					// The GPU call returns a float array and the CPU call a double array; only the
					// CPU call also receives M. In both, index j corresponds to MyRBN.nodes index
					// j in the averaging below.
					if (MyOpenCL.OPENCL_PLATFORM==1){
						noRobustStatesgpu= MyRBN.myopencl.calInModuleRobustnessGPU(MyRBN.nodes,MyRBN.rndina,posSelectedNodes,allStates_byte,PerturbationType, NumPossibleFunc);
						
							
					}
					else 
						noRobustStates= MyRBN.myopencl.calInModuleRobustness(MyRBN.nodes,MyRBN.rndina,posSelectedNodes,allStates,PerturbationType, NumPossibleFunc, M);

				
				symbols.setDecimalSeparator('.');
				
				if (MyOpenCL.OPENCL_PLATFORM==1){

					// Per-node values are summed by matching each node's cluster ID in
					// nodeclusteridArr against ac[i]. A cluster with no nodes gives size 0 and a
					// NaN float average.
					int [] nodeclusteridArr=null;
					nodeclusteridArr= MyRBN.myopencl.convertNodeClusterIDToIntArr(MyRBN.nodes);
					float robustinmodule=0, r_inmodule=0;
					int size=0;
					for (i=0;i<M;i++)
					{
						r_inmodule=0;
						size=0;
						for (j=0;j<MyRBN.nodes.size();j++){
							if (nodeclusteridArr[j]==MyRBN.ac[i]){
								r_inmodule+=noRobustStatesgpu[j];
								size++;
							}
						}
						r_inmodule=r_inmodule/size;
						
						int posmodule=0;
						boolean ok=true;
						if (MyRBN.isAnalyzingRealNet==true)
						{
							System.out.println("isAnalyzingRealNet true");
						}
						else
						{
							System.out.println("isAnalyzingRealNet false");
						}
						if (MyRBN.isAnalyzingRealNet==true)
						{
							for (int k1=0;k1<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size();k1++)
								if (MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k1).ClusterID==MyRBN.ac[i]){
									posmodule=k1;
									break;
								}
							
						}
						else
						{
							for (int k2=0;k2<MyRBN.modulelist.size();k2++)
								if (MyRBN.modulelist.get(k2).ClusterID==MyRBN.ac[i]){
									posmodule=k2;
									break;
								}					
						}				
						
						if (ok==true)
						{
							if (PerturbationType==1){
								
								if (MyRBN.isAnalyzingRealNet==true)
									MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).sInModuleRobustness=r_inmodule;
								else
									MyRBN.modulelist.get(posmodule).sInModuleRobustness=r_inmodule;
								
							}
							else{
								if (MyRBN.isAnalyzingRealNet==true)
								{
									MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).rInModuleRobustness=r_inmodule;
								}
								else
								{
									MyRBN.modulelist.get(posmodule).rInModuleRobustness=r_inmodule;									
								}
							}
						}
						
						
						

						//Average 								
						robustinmodule+=r_inmodule;

					}
					// As on the non-OpenCL path, this is the unweighted mean of the M cluster
					// averages.
					robustinmodule=robustinmodule/M;
					
					MyRBN.inmodulerobustness=robustinmodule;
					if (PerturbationType==1){
						if (MyRBN.isAnalyzingRealNet==true)
							MyRBN.networkresultlist.get(MyRBN.currentindexnw).sInMoRobustness_wn=MyRBN.inmodulerobustness;
						else
							MyRBN.network_inmodule_robustness_s=MyRBN.inmodulerobustness;					
					}
					else{
						if (MyRBN.isAnalyzingRealNet==true)
							MyRBN.networkresultlist.get(MyRBN.currentindexnw).rInMoRobustness_wn=MyRBN.inmodulerobustness;
						else
							MyRBN.network_inmodule_robustness_r=MyRBN.inmodulerobustness;
					}
				}
				else{

					// Mirrors the GPU averaging above, but in double precision over the CPU result
					// array.
					int [] nodeclusteridArr=null;
					nodeclusteridArr= MyRBN.myopencl.convertNodeClusterIDToIntArr(MyRBN.nodes);
					double robustinmodule=0, r_inmodule=0;
					int size=0;
					for (i=0;i<M;i++){
						r_inmodule=0;
						size=0;
						for (j=0;j<MyRBN.nodes.size();j++){
							if (nodeclusteridArr[j]==MyRBN.ac[i]){
								r_inmodule+=noRobustStates[j];
								size++;
							}
						}
						r_inmodule=r_inmodule/size;
						
						
						int posmodule=0;
						boolean ok=true;
						if (MyRBN.isAnalyzingRealNet==true)
						{
							for (int k1=0;k1<MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.size();k1++)
								if (MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(k1).ClusterID==MyRBN.ac[i]){
									posmodule=k1;
									break;
								}
							
						}
						else
						{
							for (int k2=0;k2<MyRBN.modulelist.size();k2++)
								if (MyRBN.modulelist.get(k2).ClusterID==MyRBN.ac[i]){
									posmodule=k2;
									break;
								}					
						}				
						
						if (PerturbationType==1){
							if (MyRBN.isAnalyzingRealNet==true)
								MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).sInModuleRobustness=r_inmodule;
							else
								MyRBN.modulelist.get(posmodule).sInModuleRobustness=r_inmodule;
						}
						else{
							if (MyRBN.isAnalyzingRealNet==true)
								MyRBN.networkresultlist.get(MyRBN.currentindexnw).modulelist_wn.get(posmodule).rInModuleRobustness=r_inmodule;
							else
								MyRBN.modulelist.get(posmodule).rInModuleRobustness=r_inmodule;
							
						}
						

						//Average 								
						robustinmodule+=r_inmodule;

					}
					robustinmodule=robustinmodule/M;
					MyRBN.inmodulerobustness=robustinmodule;
					if (PerturbationType==1){
						if (MyRBN.isAnalyzingRealNet==true)
							MyRBN.networkresultlist.get(MyRBN.currentindexnw).sInMoRobustness_wn=MyRBN.inmodulerobustness;
						else
							MyRBN.network_inmodule_robustness_s=MyRBN.inmodulerobustness;
					
					}
					else{
						if (MyRBN.isAnalyzingRealNet==true)
							MyRBN.networkresultlist.get(MyRBN.currentindexnw).rInMoRobustness_wn=MyRBN.inmodulerobustness;
						else
							MyRBN.network_inmodule_robustness_r=MyRBN.inmodulerobustness;
					}
				}
			}
			// The cancel return above and the catch below set the flag as well.
			MyRBN.finishthread=true;
		}
	
		catch (Exception e) {
			// Any exception from either path is printed and shown in a dialog; the flag below is
			// set, as on normal completion.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"Error while finding robustness: "+e.getMessage());
			MyRBN.finishthread=true;
		}

	}

}
