/*
 * Implements an IJK hexahedron mesh over a regular grid of unit cubes without storing any nodes.
 * The topology maps a cell and a corner to a node index, and the geometry turns a node index back
 * into coordinates, both worked out from the three cell counts alone. Every call to getTopology or
 * getGeometry builds a new view over the same final counts, and every cell reports as alive.
 */
package example;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * A grid of unit cubes, numCellsI x numCellsJ x numCellsK, from the origin. Node (i,j,k) has the
 * index i + j * (numCellsI + 1) + k * (numCellsI + 1) * (numCellsJ + 1).
 */
public class HexahedronGrid implements MiVolumeMeshHexahedronIjk<MiHexahedronTopologyExplicitIjk, MiGeometryI> {
    /**
     * Corner offsets for each cell: corners 0 to 3 go round the face at the cell's lower k, and
     * corners 4 to 7 go round the face above it in the same order.
     */
    private static final int[][] CORNERS = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}};
    public final int numCellsI;
    public final int numCellsJ;
    public final int numCellsK;

    public HexahedronGrid(int numCellsI, int numCellsJ, int numCellsK) {
        this.numCellsI = numCellsI;
        this.numCellsJ = numCellsJ;
        this.numCellsK = numCellsK;
    }

    public long getNumNodes() {
        // The cast widens the first factor, so the whole product is computed in long.
        return (long) (numCellsI + 1) * (numCellsJ + 1) * (numCellsK + 1);
    }

    @Override
    public MiHexahedronTopologyExplicitIjk getTopology() {
        return new MiHexahedronTopologyExplicitIjk() {
            @Override
            public long getNodeIndex(int i, int j, int k, int corner) {
                int[] d = CORNERS[corner];
                // The 1L factors keep the arithmetic in long. For example, in a 2x2x2 grid, cell
                // (1,0,0) at corner 6 has offsets (1,1,1), so its node is 2 + 1*3 + 1*9 = 14.
                return (i + d[0]) + (j + d[1]) * (numCellsI + 1L) + (k + d[2]) * (numCellsI + 1L) * (numCellsJ + 1L);
            }

            @Override
            public long getBeginNodeId() {
                return 0;
            }

            @Override
            public long getEndNodeId() {
                // Node indices run from 0 to getNumNodes() - 1, so the end id is one past the last
                // node.
                return getNumNodes();
            }

            @Override
            public int getNumCellsI() {
                return numCellsI;
            }

            @Override
            public int getNumCellsJ() {
                return numCellsJ;
            }

            @Override
            public int getNumCellsK() {
                return numCellsK;
            }

            @Override
            public boolean hasDeadCells() {
                return false;
            }

            @Override
            public boolean isDead(int i, int j, int k) {
                return false;
            }
        };
    }

    @Override
    public MiGeometryI getGeometry() {
        // Inverts the index formula. In a 2x2x2 grid, node 14 gives 14 % 3 = 2, (14 / 3) % 3 = 1
        // and 14 / 9 = 1, which is the point (2, 1, 1).
        return node -> new double[] {node % (numCellsI + 1), (node / (numCellsI + 1)) % (numCellsJ + 1), node / ((numCellsI + 1L) * (numCellsJ + 1))};
    }
}
