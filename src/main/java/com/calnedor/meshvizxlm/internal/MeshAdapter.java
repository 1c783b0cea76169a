package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;

import java.util.function.LongFunction;

/**
 * One view of every mesh kind for the extractors: cells by flat index, each with its corners'
 * node indices and coordinates. Node indices of IJ and IJK kinds without node indices of their
 * own are lattice indices, i + j * (numCellsI + 1) (+ k * (numCellsI + 1) * (numCellsJ + 1)).
 */
public abstract class MeshAdapter {
    /** Faces of the volume cells by node count, each seen counter-clockwise from outside. */
    private static final int[][][] FACES = new int[9][][];
    /** Tetrahedra the volume cells split into, by node count. */
    private static final int[][][] TETRAHEDRA = new int[9][][];
    static {
        FACES[4] = new int[][] {{0, 2, 1}, {0, 1, 3}, {1, 2, 3}, {0, 3, 2}};
        FACES[5] = new int[][] {{0, 3, 2, 1}, {0, 1, 4}, {1, 2, 4}, {2, 3, 4}, {3, 0, 4}};
        FACES[6] = new int[][] {{0, 2, 1}, {3, 4, 5}, {0, 1, 4, 3}, {1, 2, 5, 4}, {2, 0, 3, 5}};
        FACES[8] = new int[][] {{0, 3, 2, 1}, {4, 5, 6, 7}, {0, 1, 5, 4}, {1, 2, 6, 5}, {2, 3, 7, 6}, {3, 0, 4, 7}};
        TETRAHEDRA[4] = new int[][] {{0, 1, 2, 3}};
        TETRAHEDRA[5] = new int[][] {{0, 1, 2, 4}, {0, 2, 3, 4}};
        TETRAHEDRA[6] = new int[][] {{0, 1, 2, 3}, {1, 2, 3, 4}, {2, 3, 4, 5}};
        TETRAHEDRA[8] = new int[][] {{0, 1, 2, 6}, {0, 2, 3, 6}, {0, 3, 7, 6}, {0, 7, 4, 6}, {0, 4, 5, 6}, {0, 5, 1, 6}};
    }

    /** 1 for an unstructured mesh, 2 for IJ, 3 for IJK. */
    public final int dimension;
    public final long numCellsI;
    public final long numCellsJ;
    public final long numCellsK;

    protected MeshAdapter(int dimension, long numCellsI, long numCellsJ, long numCellsK) {
        this.dimension = dimension;
        this.numCellsI = numCellsI;
        this.numCellsJ = numCellsJ;
        this.numCellsK = numCellsK;
    }

    public abstract long getNumCells();

    public abstract int getNumNodes(long cell);

    public abstract long getNodeIndex(long cell, int corner);

    public abstract double[] getCoord(long cell, int corner);

    public abstract boolean isVolume();

    protected abstract boolean isDead(long cell);

    /** @param filter a filter of this mesh's kind, not null */
    protected abstract boolean accepts(MiCellFilter filter, long cell);

    /** @return whether the cell is alive and the filter, if any, accepts it */
    public boolean isAccepted(long cell, MiCellFilter filter) {
        return !isDead(cell) && (filter == null || accepts(filter, cell));
    }

    /** @return the corners of each face of a volume cell, or the one polygon of a surface cell */
    public int[][] getFaces(long cell) {
        int numNodes = getNumNodes(cell);
        if (isVolume()) {
            return FACES[numNodes];
        }
        int[] polygon = new int[numNodes];
        for (int i = 0; i < numNodes; ++i) {
            polygon[i] = i;
        }
        return new int[][] {polygon};
    }

    /** @return the corners of the tetrahedra a volume cell splits into */
    public int[][] getTetrahedra(long cell) {
        return TETRAHEDRA[getNumNodes(cell)];
    }

    public double[] getCenter(long cell) {
        int numNodes = getNumNodes(cell);
        double[] center = new double[3];
        for (int n = 0; n < numNodes; ++n) {
            double[] xyz = getCoord(cell, n);
            for (int i = 0; i < 3; ++i) {
                center[i] += xyz[i] / numNodes;
            }
        }
        return center;
    }

    /** @return the (i,j,k) of a flat cell index; unused ones are -1 */
    public long[] getCellIjk(long cell) {
        switch (dimension) {
            case 2:
                return new long[] {cell % numCellsI, cell / numCellsI, -1};
            case 3:
                return new long[] {cell % numCellsI, (cell / numCellsI) % numCellsJ, cell / (numCellsI * numCellsJ)};
            default:
                return new long[] {cell, -1, -1};
        }
    }

    public ExtractedMesh.Builder newBuilder() {
        return new ExtractedMesh.Builder(dimension, numCellsI, numCellsJ);
    }

    /**
     * @return the values of a data set of any kind by node index or flat cell index, as the set is
     *         bound: one value for a scalar set, three for a vector set
     */
    public LongFunction<double[]> access(MiDataSet set) {
        boolean perNode = set.getBinding() == DataBinding.PER_NODE;
        long ni = perNode ? numCellsI + 1 : numCellsI;
        long nj = perNode ? numCellsJ + 1 : numCellsJ;
        if (set instanceof MiScalardSetI) {
            return id -> new double[] {((MiScalardSetI) set).get(id)};
        } else if (set instanceof MiVec3dSetI) {
            return id -> ((MiVec3dSetI) set).get(id);
        } else if (set instanceof MiScalardSetIj) {
            return id -> new double[] {((MiScalardSetIj) set).get(id % ni, id / ni)};
        } else if (set instanceof MiVec3dSetIj) {
            return id -> ((MiVec3dSetIj) set).get(id % ni, id / ni);
        } else if (set instanceof MiScalardSetIjk) {
            return id -> new double[] {((MiScalardSetIjk) set).get((int) (id % ni), (int) ((id / ni) % nj), (int) (id / (ni * nj)))};
        }
        return id -> ((MiVec3dSetIjk) set).get((int) (id % ni), (int) ((id / ni) % nj), (int) (id / (ni * nj)));
    }
}
