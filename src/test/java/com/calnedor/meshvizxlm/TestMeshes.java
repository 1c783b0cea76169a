/*
 * Static helpers that build the meshes, data sets and cell filters the tests put into scene
 * graphs, and run render traversals over them. Unstructured keeps explicit Cell node lists on a
 * coordinate table and serves as both topology and geometry of the mesh views it hands out.
 * vertexGrid and curvilinear compute cells and coordinates from indices on demand. Every data set
 * and filter made here reports time stamp 1, so two of them differ only as objects, not by stamp.
 */
package com.calnedor.meshvizxlm;

import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

import java.util.function.ToDoubleFunction;

import example.SkinExample;

/**
 * Meshes, data sets, filters and scene helpers the tests share (the hexahedron IJK grid is the
 * example's HexahedronGrid).
 */
public final class TestMeshes {
    private TestMeshes() {
    }

    /**
     * Three-int predicate for filterIjk; no java.util.function interface takes three ints.
     */
    public interface IjkPredicate {
        boolean test(int i, int j, int k);
    }

    /** Applies a render action to a separator holding the nodes, and returns it. */
    public static SoSeparator render(SoNode... nodes) {
        // Makes a fresh separator on each call, so the same nodes can sit in several roots. Nodes
        // are traversed in argument order, so nodes that set state, such as meshes, filters, data
        // and bindings, go before the nodes that read it.
        SoSeparator root = new SoSeparator();
        for (SoNode node : nodes) {
            root.addChild(node);
        }
        new SoGLRenderAction().apply(root);
        // Returning the root lets a test insert more nodes and apply a new render action to it.
        return root;
    }

    /** @return the first node of the type under the node, depth first through groups */
    public static <T> T find(SoNode node, Class<T> type) {
        return SkinExample.find(node, type);
    }

    /** @return the number of polygons or polylines of a coordIndex (each ends with -1) */
    public static long count(int[] coordIndex) {
        // For example, {0, 1, 4, -1, 0, 4, 3, -1} counts 2.
        return java.util.Arrays.stream(coordIndex).filter(i -> i == -1).count();
    }

    /** A cell listing its nodes. */
    public static class Cell implements MiVolumeCell, MiSurfaceCell {
        final long[] nodes;

        public Cell(long... nodes) {
            this.nodes = nodes;
        }

        @Override
        public int getNumNodes() {
            return nodes.length;
        }

        @Override
        public long getNodeIndex(int node) {
            return nodes[node];
        }
    }

    /** Cells on coordinates; a cell listed in dead is dead. */
    public static class Unstructured implements MiVolumeTopologyExplicitI<Cell>, MiSurfaceTopologyExplicitI<Cell>, MiGeometryI {
        final double[][] coords;
        final Cell[] cells;
        /**
         * Holds the indices of dead cells; hasDeadCells turns true as soon as one is added.
         */
        final java.util.Set<Long> dead = new java.util.HashSet<>();

        public Unstructured(double[][] coords, Cell... cells) {
            this.coords = coords;
            this.cells = cells;
        }

        @Override
        public Cell getCell(long cellIndex) {
            return cells[(int) cellIndex];
        }

        @Override
        public long getNumCells() {
            return cells.length;
        }

        @Override
        public long getBeginNodeId() {
            return 0;
        }

        @Override
        public long getEndNodeId() {
            return coords.length;
        }

        @Override
        public boolean hasDeadCells() {
            return !dead.isEmpty();
        }

        @Override
        public boolean isDead(long cellIndex) {
            return dead.contains(cellIndex);
        }

        @Override
        public double[] getCoord(long nodeIndex) {
            return coords[(int) nodeIndex];
        }

        public MiVolumeMeshUnstructured<Cell, Unstructured, Unstructured> volume() {
            // Captured because this inside the anonymous class would mean the anonymous mesh, not
            // the Unstructured.
            Unstructured self = this;
            return new MiVolumeMeshUnstructured<Cell, Unstructured, Unstructured>() {
                @Override
                public Unstructured getTopology() {
                    return self;
                }

                @Override
                public Unstructured getGeometry() {
                    return self;
                }
            };
        }

        public MiSurfaceMeshUnstructured<Cell, Unstructured, Unstructured> surface() {
            Unstructured self = this;
            return new MiSurfaceMeshUnstructured<Cell, Unstructured, Unstructured>() {
                @Override
                public Unstructured getTopology() {
                    return self;
                }

                @Override
                public Unstructured getGeometry() {
                    return self;
                }
            };
        }
    }

    /** A grid of n x n x n unit hexahedra as an unstructured mesh, nodes numbered as in HexahedronGrid. */
    public static Unstructured hexahedra(int n) {
        // x runs fastest, then y, then z. For n = 1 node 6 is (0, 1, 1), so there node n = x + 2y
        // + 4z.
        double[][] coords = new double[(n + 1) * (n + 1) * (n + 1)][];
        for (int i = 0; i < coords.length; ++i) {
            coords[i] = new double[] {i % (n + 1), (i / (n + 1)) % (n + 1), i / ((n + 1) * (n + 1))};
        }
        Cell[] cells = new Cell[n * n * n];
        int m = n + 1;
        for (int c = 0; c < cells.length; ++c) {
            // b is the low-corner node of cell c, whose indices are i = c % n, j = (c / n) % n and
            // k = c / n². The eight nodes list the bottom quadrangle counter-clockwise seen from
            // +z, then the top one. For n = 2 (m = 3), cell 3 is (1, 1, 0), b = 4, and its nodes
            // are 4, 5, 8, 7, 13, 14, 17, 16.
            long b = c % n + (c / n) % n * m + c / (n * n) * m * m;
            cells[c] = new Cell(b, b + 1, b + 1 + m, b + m, b + m * m, b + 1 + m * m, b + 1 + m + m * m, b + m + m * m);
        }
        return new Unstructured(coords, cells);
    }

    /** The unit cube cut into 6 positively oriented tetrahedra around its diagonal 0-6. */
    public static Unstructured tetrahedraCube() {
        // Corners are numbered as in vertexGrid's corner table: the bottom square
        // counter-clockwise, then the top.
        double[][] coords = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}};
        return new Unstructured(coords, new Cell(0, 1, 2, 6), new Cell(0, 2, 3, 6), new Cell(0, 3, 7, 6), new Cell(0, 7, 4, 6), new Cell(0, 4, 5, 6),
                new Cell(0, 5, 1, 6));
    }

    /** A vertex hexahedron grid of unit cubes. */
    public static MiVolumeMeshVertexHexahedronIjk<MiTopologyIjk, MiGeometryHexahedronIjk> vertexGrid(int ni, int nj, int nk) {
        return vertexGrid(ni, nj, nk, 0);
    }

    /** A vertex hexahedron grid of unit cubes, the cells of column i moved i * shift in y, a fault between columns. */
    public static MiVolumeMeshVertexHexahedronIjk<MiTopologyIjk, MiGeometryHexahedronIjk> vertexGrid(int ni, int nj, int nk, double shift) {
        // Corner c of a cell lies corners[c] away from its low corner, bottom quadrangle first,
        // then the top.
        int[][] corners = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}};
        // Topology of ni x nj x nk cells, none of them ever dead.
        MiTopologyIjk topology = new MiTopologyIjk() {
            @Override
            public int getNumCellsI() {
                return ni;
            }

            @Override
            public int getNumCellsJ() {
                return nj;
            }

            @Override
            public int getNumCellsK() {
                return nk;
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
        // Corners are computed from each cell's own indices, so neighbouring columns meet only
        // when shift is 0. With shift 0.5, corner 0 of cell (1, 0, 0) is (1, 0.5, 0), while corner
        // 1 of cell (0, 0, 0) is (1, 0, 0).
        MiGeometryHexahedronIjk geometry = (i, j, k, c) -> new double[] {i + corners[c][0], j + corners[c][1] + i * shift, k + corners[c][2]};
        return new MiVolumeMeshVertexHexahedronIjk<MiTopologyIjk, MiGeometryHexahedronIjk>() {
            @Override
            public MiTopologyIjk getTopology() {
                return topology;
            }

            @Override
            public MiGeometryHexahedronIjk getGeometry() {
                return geometry;
            }
        };
    }

    /** A curvilinear surface of ni x nj unit quadrangles in the plane z = 0. */
    public static MiSurfaceMeshCurvilinear<MiTopologyIj, MiGeometryIj> curvilinear(int ni, int nj) {
        // Topology of ni x nj cells, none of them ever dead.
        MiTopologyIj topology = new MiTopologyIj() {
            @Override
            public long getNumCellsI() {
                return ni;
            }

            @Override
            public long getNumCellsJ() {
                return nj;
            }

            @Override
            public boolean hasDeadCells() {
                return false;
            }

            @Override
            public boolean isDead(long i, long j) {
                return false;
            }
        };
        // Node (i, j) lies at (i, j, 0), so a node value of i + j equals x + y there.
        MiGeometryIj geometry = (i, j) -> new double[] {i, j, 0};
        return new MiSurfaceMeshCurvilinear<MiTopologyIj, MiGeometryIj>() {
            @Override
            public MiTopologyIj getTopology() {
                return topology;
            }

            @Override
            public MiGeometryIj getGeometry() {
                return geometry;
            }
        };
    }

    /** @return values f(node coordinates) for the nodes of a geometry */
    public static double[] nodeValues(MiGeometryI geometry, long numNodes, ToDoubleFunction<double[]> f) {
        // Evaluates f at nodes 0 to numNodes - 1 by index, starting at 0 whatever the geometry's
        // first node id. For the cube of hexahedra(1) and p -> p[0] the result is {0, 1, 0, 1, 0,
        // 1, 0, 1}.
        double[] values = new double[(int) numNodes];
        for (int n = 0; n < values.length; ++n) {
            values[n] = f.applyAsDouble(geometry.getCoord(n));
        }
        return values;
    }

    /** A per-cell IJK scalar set f(i,j,k). */
    public static MiScalardSetIjk cellScalarsIjk(ToDoubleFunction<int[]> f) {
        return new MiScalardSetIjk() {
            @Override
            public double get(int i, int j, int k) {
                // A new {i, j, k} array is passed on each call, so f may keep or change it.
                return f.applyAsDouble(new int[] {i, j, k});
            }

            @Override
            public DataBinding getBinding() {
                return DataBinding.PER_CELL;
            }

            @Override
            public long getTimeStamp() {
                return 1;
            }
        };
    }

    /** An I vector set holding one vector for every index. */
    public static MiVec3dSetI vectors(DataBinding binding, java.util.function.LongFunction<double[]> f) {
        return new MiVec3dSetI() {
            @Override
            public double[] get(long index) {
                // f alone decides the vector returned for each index.
                return f.apply(index);
            }

            @Override
            public String getName() {
                return "vectors";
            }

            @Override
            public DataBinding getBinding() {
                return binding;
            }

            @Override
            public long getTimeStamp() {
                return 1;
            }
        };
    }

    /** A per-cell IJK vector set f(i,j,k). */
    public static MiVec3dSetIjk cellVectorsIjk(java.util.function.Function<int[], double[]> f) {
        return new MiVec3dSetIjk() {
            @Override
            public double[] get(int i, int j, int k) {
                return f.apply(new int[] {i, j, k});
            }

            @Override
            public String getName() {
                return "vectors";
            }

            @Override
            public DataBinding getBinding() {
                return DataBinding.PER_CELL;
            }

            @Override
            public long getTimeStamp() {
                return 1;
            }
        };
    }

    /**
     * Filters made here all report time stamp 1, so swapping one for another changes the filter
     * object but not the stamp; SurfaceTest checks that such a swap still takes effect.
     */
    public static MiCellFilterI filterI(java.util.function.LongPredicate accept) {
        return new MiCellFilterI() {
            @Override
            public boolean acceptCell(long cellIndex) {
                return accept.test(cellIndex);
            }

            @Override
            public long getTimeStamp() {
                return 1;
            }
        };
    }

    public static MiCellFilterIj filterIj(java.util.function.BiPredicate<Long, Long> accept) {
        return new MiCellFilterIj() {
            @Override
            public boolean acceptCell(long i, long j) {
                // The indices arrive boxed as Long, as the BiPredicate needs.
                return accept.test(i, j);
            }

            @Override
            public long getTimeStamp() {
                return 1;
            }
        };
    }

    public static MiCellFilterIjk filterIjk(IjkPredicate accept) {
        return new MiCellFilterIjk() {
            @Override
            public boolean acceptCell(int i, int j, int k) {
                return accept.test(i, j, k);
            }

            @Override
            public long getTimeStamp() {
                return 1;
            }
        };
    }
}
