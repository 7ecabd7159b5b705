/*
 * Each public measure turns the network into per-target input lists and picks the first OpenCL
 * platform with a device of the chosen type. It compiles the kernel with the network size and
 * state layout as preprocessor defines. It then launches one work-item per selected node and
 * initial state, and averages the returned values per node. A new context, program and set of
 * buffers is made and released on every call. Calls share only the static settings, and numPart
 * and leftSize must describe the packing of the states passed in.
 */
package myrbn;

import static org.jocl.CL.*;

import java.util.ArrayList;

import javaapplication5.Common;

import org.jocl.CL;
import org.jocl.CLException;
import org.jocl.Pointer;
import org.jocl.Sizeof;
import org.jocl.cl_command_queue;
import org.jocl.cl_context;
import org.jocl.cl_context_properties;
import org.jocl.cl_device_id;
import org.jocl.cl_kernel;
import org.jocl.cl_mem;
import org.jocl.cl_platform_id;
import org.jocl.cl_program;

/**
 * The robustness measures of Common.checkRobustNode, checkRobustNodeInModule and
 * checkRobustNodeOutModule computed by an OpenCL kernel through JOCL, one work-item per (node,
 * state). Each method returns one value per MyRBN.nodes index (0 for nodes not selected): the
 * measure's mean over the given states. The plain variants take the states packed 31 nodes an
 * int (Common.convertStringToLongArr) and compute in double; the GPU variants take a byte a node
 * (Common.convertStringToByteArr) and compute in float.
 */
public class MyOpenCL {
    /**
     * Set by the settings dialog; this class does not read it itself.
     */
    public static boolean USE_OPENCL = false;
    // 0 runs on an OpenCL CPU device, 1 on a GPU device
    public static int OPENCL_PLATFORM = 0;
    // ints per state in the 31-node packing, and the node count of the last, shorter one (0: none)
    public static int numPart;
    /**
     * For 70 nodes, numPart is 3 and leftSize is 8 (31+31+8). The kernel reads node k from bit
     * len-1-k%31 of part k/31, where len is leftSize for the last part and 31 otherwise, so node
     * 65 is bit 4 of part 2. When the count divides evenly, as with 62 nodes, leftSize is 0 and
     * the last part is read as a full 31.
     */
    public static int leftSize;

    /*
     * A state is kept as NW words, node k at bit k&31 of word k>>5. Brent's cycle detection finds
     * the cycle length and the first cycle state reached without storing the trajectory; lead()
     * then walks the cycle from there to the first occurrence of its smallest state read on the
     * nodes of mask m (the reorder of the extracted attractor), and the two attractors are compared
     * state by state from there. mode 0: all nodes, robust when both cycles are equal; mode 1 / 2:
     * the nodes in / outside the node's cluster, the similarity of checkRobustNodeIn/OutModule.
     */
    private static final String SOURCE = """
        #ifdef DBL
        #pragma OPENCL EXTENSION cl_khr_fp64 : enable
        #define REAL double
        #else
        #define REAL float
        #endif
        #define NET __global const int *start, __global const int *src, __global const int *type, __global const int *func, int pn, int pf
        #define NETA start, src, type, func, pn, pf
        #define BIT(x, k) (((x)[(k) >> 5] >> ((k) & 31)) & 1u)

        void cp(uint *d, const uint *s) { for (int w = 0; w < NW; w++) d[w] = s[w]; }
        int eq(const uint *a, const uint *b) { for (int w = 0; w < NW; w++) if (a[w] != b[w]) return 0; return 1; }

        // n synchronous updates of x; node pn has its function flipped when pf is set
        void adv(uint *x, uint *t, int n, NET) {
            for (; n > 0; n--) {
                for (int w = 0; w < NW; w++) t[w] = 0;
                for (int k = 0; k < N; k++) {
                    uint v = BIT(x, k);
                    if (start[k] < start[k + 1]) {
                        int f = (k == pn && pf) ? (func[k] == 1 ? 0 : 1) : func[k];
                        v = f == 0;
                        for (int i = start[k]; i < start[k + 1]; i++) {
                            uint l = BIT(x, src[i]) ^ (type[i] == -1);
                            v = f == 0 ? (v & l) : (v | l);
                        }
                    }
                    t[k >> 5] |= v << (k & 31);
                }
                cp(x, t);
            }
        }

        // puts the first cycle state reached from x0 in a; returns the cycle length
        int attractor(const uint *x0, uint *a, uint *h, uint *t, NET) {
            int power = 1, lam = 1;
            cp(a, x0); cp(h, x0); adv(h, t, 1, NETA);
            while (!eq(a, h)) {
                if (power == lam) { cp(a, h); power <<= 1; lam = 0; }
                adv(h, t, 1, NETA); lam++;
            }
            cp(a, x0); cp(h, x0); adv(h, t, lam, NETA);
            while (!eq(a, h)) { adv(a, t, 1, NETA); adv(h, t, 1, NETA); }
            return lam;
        }

        // whether x is smaller than y as strings of the nodes in m
        int less(const uint *x, const uint *y, const uint *m) {
            for (int w = 0; w < NW; w++) {
                uint d = (x[w] ^ y[w]) & m[w];
                if (d) return (x[w] & d & (0u - d)) == 0;
            }
            return 0;
        }

        // moves a along its cycle of lam states to the first occurrence of the smallest one
        void lead(uint *a, int lam, const uint *m, uint *c, uint *t, NET) {
            cp(c, a);
            for (int i = 1; i < lam; i++) { adv(c, t, 1, NETA); if (less(c, a, m)) cp(a, c); }
        }

        __kernel void robust(__global const STATE *states, __global const int *start, __global const int *src,
                __global const int *type, __global const int *func, __global const int *cluster,
                __global const int *sel, int nsel, int ptype, int mode, __global REAL *out) {
            int g = get_global_id(0), pn = sel[g % nsel], s = g / nsel, pf = 0;
            uint x0[NW], a[NW], b[NW], h[NW], t[NW], m[NW];
            for (int w = 0; w < NW; w++) x0[w] = m[w] = 0;
            for (int k = 0; k < N; k++) {
        #ifdef BYTES
                uint v = states[s * N + k];
        #else
                int p = k / 31, len = p == NUMPART - 1 ? LAST : 31;
                uint v = (states[s * NUMPART + p] >> (len - 1 - k % 31)) & 1;
        #endif
                x0[k >> 5] |= v << (k & 31);
                m[k >> 5] |= (uint)(mode == 0 || (mode == 1) == (cluster[k] == cluster[pn])) << (k & 31);
            }
            int l1 = attractor(x0, a, h, t, NETA);
            lead(a, l1, m, h, t, NETA);
            if (ptype == 1) x0[pn >> 5] ^= 1u << (pn & 31); else pf = 1;
            int l2 = attractor(x0, b, h, t, NETA);
            lead(b, l2, m, h, t, NETA);
            int cnt = 0, same = l1 == l2;
            for (int w = 0; w < NW; w++) cnt += popcount(m[w]);
            REAL sim = 0;
            for (int i = 0; i < min(l1, l2); i++) {
                int hit = 0;
                for (int w = 0; w < NW; w++) hit += popcount(~(a[w] ^ b[w]) & m[w]);
                sim += (REAL)hit / cnt;
                same &= hit == cnt;
                adv(a, t, 1, start, src, type, func, pn, 0);
                adv(b, t, 1, NETA);
            }
            out[g] = mode == 0 ? same : sim / max(l1, l2);
        }
        """;

    /**
     * Mode 0: each node's value is the share of initial states whose perturbed attractor equals
     * the unperturbed one, so 7 equal out of 10 gives 0.7. PerturbationType 1 flips the node's
     * initial bit; any other value flips its update function between AND (0) and OR (1).
     */
    public double[] calRobustness(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Integer> allStates, int PerturbationType, int NumPossibleFunc) {
        return run(nodes, rndina, posSelectedNodes, toInts(allStates), PerturbationType, 0);
    }

    /**
     * Same measure, computed in float in the kernel; the per-node mean is averaged in double and
     * then narrowed.
     */
    public float[] calRobustnessGPU(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Byte> allStates_byte, int PerturbationType, int NumPossibleFunc) {
        return toFloats(run(nodes, rndina, posSelectedNodes, toBytes(allStates_byte), PerturbationType, 0));
    }

    /**
     * Mode 1: per state, the cycle-wise share of agreeing nodes in the perturbed node's own
     * cluster, summed over the shorter cycle and divided by the longer cycle length.
     */
    public double[] calInModuleRobustness(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Integer> allStates, int PerturbationType, int NumPossibleFunc, int M) {
        return run(nodes, rndina, posSelectedNodes, toInts(allStates), PerturbationType, 1);
    }

    public float[] calInModuleRobustnessGPU(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Byte> allStates_byte, int PerturbationType, int NumPossibleFunc) {
        return toFloats(run(nodes, rndina, posSelectedNodes, toBytes(allStates_byte), PerturbationType, 1));
    }

    /**
     * Mode 2: as mode 1, but over the nodes outside the perturbed node's cluster.
     */
    public double[] calOutModuleRobustness(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Integer> allStates, int PerturbationType, int NumPossibleFunc, int M) {
        return run(nodes, rndina, posSelectedNodes, toInts(allStates), PerturbationType, 2);
    }

    public float[] calOutModuleRobustnessGPU(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, ArrayList<Byte> allStates_byte, int PerturbationType, int NumPossibleFunc) {
        return toFloats(run(nodes, rndina, posSelectedNodes, toBytes(allStates_byte), PerturbationType, 2));
    }

    /**
     * Follows the nodes' index order; the kernel compares cluster[k] with cluster[pn] to build its
     * node mask.
     */
    public int[] convertNodeClusterIDToIntArr(ArrayList<Node> nodes) {
        int[] arr = new int[nodes.size()];
        for (int k = 0; k < nodes.size(); k++) {
            arr[k] = nodes.get(k).ClusterID;
        }
        return arr;
    }

    /**
     * Runs the kernel over every (selected node, state) pair; states is an int[] of the 31-node
     * packing (computed in double) or a byte[] of a byte a node (computed in float).
     */
    private double[] run(ArrayList<Node> nodes, ArrayList<Interaction> rndina, ArrayList<Integer> posSelectedNodes, Object states, int PerturbationType, int mode) {
        int n = nodes.size();
        boolean bytes = states instanceof byte[];
        // A state takes n bytes in the byte layout or numPart ints in the packed layout, so 10
        // states of 70 nodes arrive as 700 bytes or 30 ints.
        int numStates = bytes ? ((byte[]) states).length / n : ((int[]) states).length / numPart;
        int nsel = posSelectedNodes.size();
        // the inputs of node k are src[start[k]..start[k+1]-1] with their types (+1: OpenCL refuses
        // empty buffers)
        int[] start = new int[n + 1], src = new int[rndina.size() + 1], type = new int[rndina.size() + 1];
        int[] dst = new int[rndina.size()];
        for (int i = 0; i < rndina.size(); i++) {
            // An interaction whose target is not found (a negative result) is left out of both
            // passes.
            dst[i] = Common.searchUsingBinaryGENE(rndina.get(i).NodeDst, nodes);
            if (dst[i] >= 0) start[dst[i] + 1]++;
        }
        for (int k = 0; k < n; k++) start[k + 1] += start[k];
        // A copy is used as the write cursor for each target, so start keeps the boundaries the
        // kernel needs.
        int[] fill = start.clone();
        for (int i = 0; i < rndina.size(); i++) {
            if (dst[i] < 0) continue;
            src[fill[dst[i]]] = Common.searchUsingBinaryGENE(rndina.get(i).NodeSrc, nodes);
            type[fill[dst[i]]++] = rndina.get(i).InteractionType;
        }
        int[] func = new int[n];
        for (int k = 0; k < n; k++) func[k] = nodes.get(k).NodeFunc;
        int[] sel = new int[nsel];
        for (int i = 0; i < nsel; i++) sel[i] = posSelectedNodes.get(i);

        // With exceptions on, a failing call throws CLException; the platform and device probes
        // below depend on this.
        CL.setExceptionsEnabled(true);
        long deviceType = OPENCL_PLATFORM == 1 ? CL_DEVICE_TYPE_GPU : CL_DEVICE_TYPE_CPU;
        int[] count = new int[1];
        cl_platform_id[] platforms = new cl_platform_id[0];
        try {
            // The first query asks only for the count and the second fills the array; if either
            // throws, the array stays empty and the device check below fails.
            clGetPlatformIDs(0, null, count);
            platforms = new cl_platform_id[count[0]];
            clGetPlatformIDs(count[0], platforms, null);
        } catch (CLException e) {
            // no OpenCL platform: no device of any type
        }
        cl_platform_id platform = null;
        cl_device_id[] device = new cl_device_id[1];
        // The first platform that reports a device of the wanted type is used, with only that one
        // device.
        for (cl_platform_id p : platforms) {
            try {
                clGetDeviceIDs(p, deviceType, 1, device, null);
                platform = p;
                break;
            } catch (CLException e) {
                // no device of that type on this platform
            }
        }
        if (platform == null) {
            throw new RuntimeException("No OpenCL " + (OPENCL_PLATFORM == 1 ? "GPU" : "CPU") + " device was found");
        }
        cl_context_properties properties = new cl_context_properties();
        properties.addProperty(CL_CONTEXT_PLATFORM, platform);
        cl_context context = clCreateContext(properties, 1, device, null, null, null);
        cl_command_queue queue = clCreateCommandQueue(context, device[0], 0, null);
        cl_program program = clCreateProgramWithSource(context, 1, new String[] { SOURCE }, null, null);
        // NW is the number of 32-bit words per state, so 70 nodes give NW 3. The byte layout
        // compiles with uchar states and float results. The packed layout defines DBL, so the
        // device must support double, and passes the part count and last-part length.
        String options = "-DN=" + n + " -DNW=" + ((n + 31) / 32)
                + (bytes ? " -DBYTES -DSTATE=uchar" : " -DDBL -DSTATE=int -DNUMPART=" + numPart + " -DLAST=" + (leftSize > 0 ? leftSize : 31));
        clBuildProgram(program, 0, null, options, null, null);
        cl_kernel kernel = clCreateKernel(program, "robust", null);

        // One work-item per pair, so 5 selected nodes and 10 states give 50.
        int size = nsel * numStates;
        double[] outD = new double[bytes ? 0 : size];
        float[] outF = new float[bytes ? size : 0];
        // Entries 0 to 6 match kernel arguments 0 to 6 in order; entry 7, the output, is argument
        // 10.
        cl_mem[] mem = {
            bytes ? buffer(context, Pointer.to((byte[]) states), ((byte[]) states).length)
                  : buffer(context, Pointer.to((int[]) states), ((int[]) states).length * Sizeof.cl_int),
            buffer(context, Pointer.to(start), start.length * Sizeof.cl_int),
            buffer(context, Pointer.to(src), src.length * Sizeof.cl_int),
            buffer(context, Pointer.to(type), type.length * Sizeof.cl_int),
            buffer(context, Pointer.to(func), func.length * Sizeof.cl_int),
            buffer(context, Pointer.to(convertNodeClusterIDToIntArr(nodes)), n * Sizeof.cl_int),
            buffer(context, Pointer.to(sel), nsel * Sizeof.cl_int),
            clCreateBuffer(context, CL_MEM_WRITE_ONLY, (long) size * (bytes ? Sizeof.cl_float : Sizeof.cl_double), null, null) };
        for (int i = 0; i < 7; i++) clSetKernelArg(kernel, i, Sizeof.cl_mem, Pointer.to(mem[i]));
        clSetKernelArg(kernel, 7, Sizeof.cl_int, Pointer.to(new int[] { nsel }));
        clSetKernelArg(kernel, 8, Sizeof.cl_int, Pointer.to(new int[] { PerturbationType }));
        clSetKernelArg(kernel, 9, Sizeof.cl_int, Pointer.to(new int[] { mode }));
        clSetKernelArg(kernel, 10, Sizeof.cl_mem, Pointer.to(mem[7]));
        // No local size is given, so the OpenCL implementation picks the work-group size.
        clEnqueueNDRangeKernel(queue, kernel, 1, null, new long[] { size }, null, 0, null, null);
        // The read blocks (CL_TRUE), so the output is in the host array before the objects are
        // released below.
        if (bytes) clEnqueueReadBuffer(queue, mem[7], CL_TRUE, 0, (long) size * Sizeof.cl_float, Pointer.to(outF), 0, null, null);
        else clEnqueueReadBuffer(queue, mem[7], CL_TRUE, 0, (long) size * Sizeof.cl_double, Pointer.to(outD), 0, null, null);
        for (cl_mem m : mem) clReleaseMemObject(m);
        clReleaseKernel(kernel);
        clReleaseProgram(program);
        clReleaseCommandQueue(queue);
        clReleaseContext(context);

        // work-item g is (sel[g % nsel], state g / nsel)
        double[] result = new double[n];
        for (int g = 0; g < size; g++) {
            result[sel[g % nsel]] += bytes ? outF[g] : outD[g];
        }
        // Nodes that were not selected keep 0; the others become their mean over all states.
        for (int k = 0; k < n; k++) result[k] /= numStates;
        return result;
    }

    /**
     * The host data is copied into the buffer when it is created, and the kernel only reads it.
     */
    private static cl_mem buffer(cl_context context, Pointer data, long size) {
        return clCreateBuffer(context, CL_MEM_READ_ONLY | CL_MEM_COPY_HOST_PTR, size, data, null);
    }

    /**
     * Unboxes each element; a null element throws NullPointerException.
     */
    private static int[] toInts(ArrayList<Integer> list) {
        int[] arr = new int[list.size()];
        for (int i = 0; i < arr.length; i++) arr[i] = list.get(i);
        return arr;
    }

    private static byte[] toBytes(ArrayList<Byte> list) {
        byte[] arr = new byte[list.size()];
        for (int i = 0; i < arr.length; i++) arr[i] = list.get(i);
        return arr;
    }

    /**
     * Narrows each mean to float, dropping precision beyond float's range of digits.
     */
    private static float[] toFloats(double[] values) {
        float[] arr = new float[values.length];
        for (int i = 0; i < arr.length; i++) arr[i] = (float) values[i];
        return arr;
    }
}
