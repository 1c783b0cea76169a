/*
 * Holds polygon or polyline cells in compressed form: cell c's nodes are the entries of nodes from
 * offsets[c] up to offsets[c + 1], and inputCells[c] is the flat index of the input cell it came
 * from. getCell hands out views onto the shared node array, getConnectivity rewrites the same
 * cells as a -1-separated list, and withCells swaps in new cells while keeping the node count and
 * the input shape. The cell count comes from inputCells, so offsets needs one more entry than
 * inputCells has.
 */
package com.calnedor.meshvizxlm.meshextracted.topology;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.meshextracted.cell.ExtractedCell;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;

import java.nio.IntBuffer;

import unnamed.BufferConnectivityArray;
import unnamed.CellTopology;

/**
 * Cells of an extracted mesh, without dead cells, on nodes 0 to numNodes - 1. Each cell keeps
 * the flat index of its input cell; an IJ or IJK input splits it into (i,j) or (i,j,k).
 */
public class ExtractedTopology implements MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXLineTopologyExplicitI<MeXLineCell>, CellTopology {
    /**
     * Entry c is where cell c starts in nodes, and entry c + 1 is where it ends.
     */
    private final int[] offsets;
    private final int[] nodes;
    /**
     * One entry per cell; its length sets the cell count.
     */
    private final long[] inputCells;
    private final int dimension;
    private final long numCellsI;
    private final long numCellsJ;
    private final long numNodes;
    private final long timeStamp = MxTimeStamp.getTimeStamp();

    /**
     * @param dimension 1 for an unstructured input, 2 for IJ, 3 for IJK
     */
    public ExtractedTopology(int[] offsets, int[] nodes, long[] inputCells, long numNodes, int dimension, long numCellsI, long numCellsJ) {
        this.offsets = offsets;
        this.nodes = nodes;
        this.inputCells = inputCells;
        this.numNodes = numNodes;
        this.dimension = dimension;
        this.numCellsI = numCellsI;
        this.numCellsJ = numCellsJ;
    }

    @Override
    public long getNumCells() {
        return inputCells.length;
    }

    @Override
    public ExtractedCell getCell(long cellIndex) {
        // The cell shares the nodes array and reads entries offsets[c] to offsets[c + 1] - 1; each
        // call makes a new cell object.
        return new ExtractedCell(nodes, offsets[(int) cellIndex], offsets[(int) cellIndex + 1]);
    }

    @Override
    public long getBeginNodeId() {
        return 0;
    }

    @Override
    public long getEndNodeId() {
        return numNodes;
    }

    @Override
    public boolean hasDeadCells() {
        return false;
    }

    @Override
    public boolean isDead(long cellIndex) {
        return false;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public boolean hasInputCellMapping() {
        return true;
    }

    /** @return the flat index of the input cell */
    public long getInputCellId(long cellIndex) {
        return inputCells[(int) cellIndex];
    }

    @Override
    public long getInputCellIdI(long cellIndex) {
        // For IJ or IJK input, i is the flat index modulo numCellsI: with numCellsI 4, flat index
        // 29 gives i = 1.
        return dimension == 1 ? inputCells[(int) cellIndex] : inputCells[(int) cellIndex] % numCellsI;
    }

    @Override
    public long getInputCellIdJ(long cellIndex) {
        if (dimension == 1) {
            return -1;
        }
        // Dividing by numCellsI drops i; for IJK the quotient still holds k, so taking it modulo
        // numCellsJ keeps only j: with 4 by 3 cells, flat 29 gives 29 / 4 = 7, then 7 % 3 = 1.
        long j = inputCells[(int) cellIndex] / numCellsI;
        return dimension == 2 ? j : j % numCellsJ;
    }

    @Override
    public long getInputCellIdK(long cellIndex) {
        // Dividing by one whole IJ layer leaves k: with 4 by 3 cells, flat 29 gives 29 / 12 = 2,
        // and 1 + 1 * 4 + 2 * 12 = 29 checks it.
        return dimension == 3 ? inputCells[(int) cellIndex] / (numCellsI * numCellsJ) : -1;
    }

    /** @return a topology of other cells on the same nodes and input */
    public ExtractedTopology withCells(int[] cellOffsets, int[] cellNodes, long[] cellInputs) {
        // The new topology keeps the node range and the IJ or IJK sizes, so its input cell indices
        // split the same way.
        return new ExtractedTopology(cellOffsets, cellNodes, cellInputs, numNodes, dimension, numCellsI, numCellsJ);
    }

    @Override
    public BufferConnectivityArray getConnectivity() {
        // Sized as every node entry plus one terminator per cell: two triangles take 6 + 2 = 8
        // ints.
        int[] values = new int[nodes.length + inputCells.length];
        int n = 0;
        for (int c = 0; c < inputCells.length; ++c) {
            for (int i = offsets[c]; i < offsets[c + 1]; ++i) {
                values[n++] = nodes[i];
            }
            // The -1 closes each cell, as the face and line set format reads it.
            values[n++] = -1;
        }
        return new BufferConnectivityArray() {
            @Override
            public boolean isBufferBacked() {
                return true;
            }

            @Override
            public int[] toArray() {
                return values;
            }

            @Override
            public IntBuffer getBuffer() {
                return IntBuffer.wrap(values);
            }
        };
    }
}
