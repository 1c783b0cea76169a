package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.ExtractedScalarSet;
import com.calnedor.meshvizxlm.meshextracted.data.ExtractedVec3Set;
import com.calnedor.meshvizxlm.meshextracted.geometry.ExtractedGeometry;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.ExtractedTopology;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.Arrays;
import java.util.function.LongFunction;

/**
 * A mesh made by an extraction: a surface of polygons, or lines when its cells are polylines.
 * Each node keeps the input nodes it is made of and their weights, each cell its input cell, so
 * data on the input gives data on the extract.
 */
public class ExtractedMesh implements MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>,
        MeXLineMeshFromPolyhedralMesh, MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI> {
    private final ExtractedTopology topology;
    private final ExtractedGeometry geometry;
    private final int[] sourceOffsets;
    private final long[] sources;
    private final double[] weights;

    private ExtractedMesh(ExtractedTopology topology, ExtractedGeometry geometry, int[] sourceOffsets, long[] sources, double[] weights) {
        this.topology = topology;
        this.geometry = geometry;
        this.sourceOffsets = sourceOffsets;
        this.sources = sources;
        this.weights = weights;
    }

    @Override
    public ExtractedTopology getTopology() {
        return topology;
    }

    @Override
    public ExtractedGeometry getGeometry() {
        return geometry;
    }

    /** @return the first input node the node is made of */
    public long getInputNodeId(long node) {
        return sources[sourceOffsets[(int) node]];
    }

    /**
     * Values on this mesh from values on the input: per node, the weighted sum over the input
     * nodes each node is made of; per cell, the value of each cell's input cell.
     *
     * @param input the input value by input node index or flat input cell index, as bound
     */
    public ExtractedScalarSet toScalarSet(DataBinding binding, LongFunction<double[]> input) {
        double[][] v = values(binding, input, 1);
        double[] scalars = new double[v.length];
        for (int i = 0; i < v.length; ++i) {
            scalars[i] = v[i][0];
        }
        return new ExtractedScalarSet(scalars, binding);
    }

    /** As toScalarSet, for vectors. */
    public ExtractedVec3Set toVec3Set(DataBinding binding, String name, LongFunction<double[]> input) {
        return new ExtractedVec3Set(values(binding, input, 3), binding, name);
    }

    private double[][] values(DataBinding binding, LongFunction<double[]> input, int size) {
        if (binding == DataBinding.PER_CELL) {
            double[][] v = new double[(int) topology.getNumCells()][];
            for (int c = 0; c < v.length; ++c) {
                v[c] = input.apply(topology.getInputCellId(c));
            }
            return v;
        }
        double[][] v = new double[sourceOffsets.length - 1][size];
        for (int n = 0; n < v.length; ++n) {
            for (int s = sourceOffsets[n]; s < sourceOffsets[n + 1]; ++s) {
                double[] value = input.apply(sources[s]);
                for (int i = 0; i < size; ++i) {
                    v[n][i] += weights[s] * value[i];
                }
            }
        }
        return v;
    }

    /**
     * @return the edges of this surface: line cell n is the closed outline of polygon n, on the
     *         same nodes and input cell
     */
    public ExtractedMesh toLineMesh() {
        int numCells = (int) topology.getNumCells();
        int[] offsets = new int[numCells + 1];
        int[] nodes = new int[topology.getConnectivity().toArray().length];
        long[] inputCells = new long[numCells];
        int n = 0;
        for (int c = 0; c < numCells; ++c) {
            MeXSurfaceCell cell = topology.getCell(c);
            int numNodes = cell.getNumNodes();
            for (int i = 0; i <= numNodes; ++i) {
                nodes[n++] = (int) cell.getNodeIndex(i % numNodes);
            }
            offsets[c + 1] = n;
            inputCells[c] = topology.getInputCellId(c);
        }
        ExtractedTopology lines = topology.withCells(offsets, nodes, inputCells);
        return new ExtractedMesh(lines, geometry, sourceOffsets, sources, weights);
    }

    /**
     * Collects nodes and cells, then builds the mesh.
     */
    public static class Builder {
        private final int dimension;
        private final long numCellsI;
        private final long numCellsJ;
        private double[] coords = new double[48];
        private int[] sourceOffsets = new int[17];
        private long[] sources = new long[16];
        private double[] weights = new double[16];
        private int numNodes;
        private int[] cellOffsets = new int[17];
        private int[] cellNodes = new int[64];
        private long[] inputCells = new long[16];
        private int numCells;

        /**
         * @param dimension 1 for an unstructured input, 2 for IJ, 3 for IJK, whose flat cell
         *                  indices split by numCellsI and numCellsJ
         */
        public Builder(int dimension, long numCellsI, long numCellsJ) {
            this.dimension = dimension;
            this.numCellsI = numCellsI;
            this.numCellsJ = numCellsJ;
        }

        public int getNumNodes() {
            return numNodes;
        }

        /** Adds a node standing for one input node. */
        public int addNode(double[] xyz, long inputNode) {
            return addNode(xyz, new long[] {inputNode}, new double[] {1});
        }

        /** Adds a node made of input nodes with the given weights, which add up to 1. */
        public int addNode(double[] xyz, long[] inputNodes, double[] nodeWeights) {
            if (coords.length < 3 * numNodes + 3) {
                coords = Arrays.copyOf(coords, 2 * coords.length);
                sourceOffsets = Arrays.copyOf(sourceOffsets, 2 * sourceOffsets.length);
            }
            int begin = sourceOffsets[numNodes];
            if (sources.length < begin + inputNodes.length) {
                sources = Arrays.copyOf(sources, 2 * (begin + inputNodes.length));
                weights = Arrays.copyOf(weights, sources.length);
            }
            System.arraycopy(xyz, 0, coords, 3 * numNodes, 3);
            System.arraycopy(inputNodes, 0, sources, begin, inputNodes.length);
            System.arraycopy(nodeWeights, 0, weights, begin, inputNodes.length);
            sourceOffsets[numNodes + 1] = begin + inputNodes.length;
            return numNodes++;
        }

        /** Adds a cell on nodes added before, made from the input cell of that flat index. */
        public void addCell(int[] nodes, long inputCell) {
            if (inputCells.length == numCells) {
                inputCells = Arrays.copyOf(inputCells, 2 * numCells);
                cellOffsets = Arrays.copyOf(cellOffsets, 2 * numCells + 1);
            }
            int begin = cellOffsets[numCells];
            if (cellNodes.length < begin + nodes.length) {
                cellNodes = Arrays.copyOf(cellNodes, 2 * (begin + nodes.length));
            }
            System.arraycopy(nodes, 0, cellNodes, begin, nodes.length);
            cellOffsets[numCells + 1] = begin + nodes.length;
            inputCells[numCells++] = inputCell;
        }

        public ExtractedMesh build() {
            ExtractedTopology topology = new ExtractedTopology(Arrays.copyOf(cellOffsets, numCells + 1), Arrays.copyOf(cellNodes, cellOffsets[numCells]),
                    Arrays.copyOf(inputCells, numCells), numNodes, dimension, numCellsI, numCellsJ);
            int numSources = sourceOffsets[numNodes];
            return new ExtractedMesh(topology, new ExtractedGeometry(Arrays.copyOf(coords, 3 * numNodes)), Arrays.copyOf(sourceOffsets, numNodes + 1),
                    Arrays.copyOf(sources, numSources), Arrays.copyOf(weights, numSources));
        }
    }
}
