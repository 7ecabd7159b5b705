package myrbn;

import java.util.ArrayList;

/**
 * Robustness measures computed by OpenCL kernels through JOCL, one work-item per (node, state).
 */
public class MyOpenCL {
    public static boolean USE_OPENCL = false;
    public static int OPENCL_PLATFORM = 0;
    public static int numPart;
    public static int leftSize;

    public double[] calRobustness(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Integer> allStates, int PerturbationType, int NumPossibleFunc) {
        throw new UnsupportedOperationException("issue 8");
    }

    public float[] calRobustnessGPU(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Byte> allStates_byte, int PerturbationType, int NumPossibleFunc) {
        throw new UnsupportedOperationException("issue 8");
    }

    public double[] calInModuleRobustness(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Integer> allStates, int PerturbationType, int NumPossibleFunc, int M) {
        throw new UnsupportedOperationException("issue 8");
    }

    public float[] calInModuleRobustnessGPU(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Byte> allStates_byte, int PerturbationType, int NumPossibleFunc) {
        throw new UnsupportedOperationException("issue 8");
    }

    public double[] calOutModuleRobustness(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Integer> allStates, int PerturbationType, int NumPossibleFunc, int M) {
        throw new UnsupportedOperationException("issue 8");
    }

    public float[] calOutModuleRobustnessGPU(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Byte> allStates_byte, int PerturbationType, int NumPossibleFunc) {
        throw new UnsupportedOperationException("issue 8");
    }

    public int[] convertNodeClusterIDToIntArr(ArrayList<Node> nodes) {
        throw new UnsupportedOperationException("issue 8");
    }
}
