package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIj;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIjk;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractUnstructured;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractUnstructured;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongPredicate;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

/**
 * Faces of cells: the skin of a volume mesh, a slab of an IJK mesh, the polygons of a surface
 * mesh, and cell shapes (each cell apart, shrunk toward its center). The nested classes add the
 * cell shape interface of each mesh kind.
 */
public class FaceExtractor extends ExtractorBase implements MiSkinExtractUnstructured, MiSkinExtractHexahedronIjk, MiSlabExtractHexahedronIjk {

    /** A face of a cell, by the corners of that cell. */
    private record Face(long cell, int[] corners) {
    }

    /** Stands for a face that two accepted cells share. */
    private static final Face SHARED = new Face(-1, null);
    /** Keeps every accepted cell. */
    static final LongPredicate ALL = cell -> true;
    /** The filter and its time stamp of the last surface extraction, and its result. */
    private List<Object> surfaceKey;
    private ExtractedMesh surface;

    public FaceExtractor(MeshAdapter adapter) {
        super(adapter);
    }

    @Override
    public ExtractedMesh extractSkin(MiCellFilterI cellFilter) {
        beginExtract();
        return endExtract(skin(cellFilter, ALL));
    }

    @Override
    public ExtractedMesh extractSkin(MiCellFilterIjk cellFilter) {
        beginExtract();
        return endExtract(skin(cellFilter, ALL));
    }

    @Override
    public ExtractedMesh extractSlab(Dimension dimension, int index, int thickness, MiCellFilterIjk cellFilter) {
        beginExtract();
        int d = dimension.ordinal();
        return endExtract(skin(cellFilter, cell -> {
            long n = adapter.getCellIjk(cell)[d];
            return n >= index && n < index + thickness;
        }));
    }

    /** @return the polygons of the accepted cells of a surface mesh */
    public ExtractedMesh extractSurfaceMesh(MiCellFilterI cellFilter) {
        return extractSurface(cellFilter);
    }

    /** @return the polygons of the accepted cells of a surface mesh */
    public ExtractedMesh extractSurfaceMesh(MiCellFilterIj cellFilter) {
        return extractSurface(cellFilter);
    }

    /** @return the polygons of the accepted cells, the same mesh again while the filter and its time stamp stay the same */
    private ExtractedMesh extractSurface(MiCellFilter cellFilter) {
        List<Object> key = Arrays.asList(cellFilter, cellFilter == null ? 0L : cellFilter.getTimeStamp());
        if (!key.equals(surfaceKey)) {
            beginExtract();
            surface = endExtract(skin(cellFilter, ALL));
            surfaceKey = key;
        }
        return surface;
    }

    /** A null list (a manager's list before it first reads one) gives no cells; likewise below. */
    public ExtractedMesh extractCell(long[] cellIndices, double shrinkFactor, MiCellFilterI cellFilter) {
        return cells(cellIndices == null ? LongStream.empty() : LongStream.of(cellIndices), shrinkFactor, cellFilter);
    }

    public ExtractedMesh extractCell(long[] ijPairs, double shrinkFactor, MiCellFilterIj cellFilter) {
        return cells(IntStream.range(0, ijPairs == null ? 0 : ijPairs.length / 2)
                .filter(n -> ijPairs[2 * n] < adapter.numCellsI && ijPairs[2 * n + 1] < adapter.numCellsJ)
                .mapToLong(n -> ijPairs[2 * n] + ijPairs[2 * n + 1] * adapter.numCellsI), shrinkFactor, cellFilter);
    }

    public ExtractedMesh extractCell(int[] ijkTriplets, double shrinkFactor, MiCellFilterIjk cellFilter) {
        return cells(IntStream.range(0, ijkTriplets == null ? 0 : ijkTriplets.length / 3)
                .filter(n -> ijkTriplets[3 * n] < adapter.numCellsI && ijkTriplets[3 * n + 1] < adapter.numCellsJ && ijkTriplets[3 * n + 2] < adapter.numCellsK)
                .mapToLong(n -> ijkTriplets[3 * n]
                + ijkTriplets[3 * n + 1] * adapter.numCellsI + ijkTriplets[3 * n + 2] * adapter.numCellsI * adapter.numCellsJ), shrinkFactor, cellFilter);
    }

    public ExtractedMesh extractCell(double shrinkFactor, MiCellFilterI cellFilter) {
        return cells(LongStream.range(0, adapter.getNumCells()), shrinkFactor, cellFilter);
    }

    public ExtractedMesh extractCell(double shrinkFactor, MiCellFilterIj cellFilter) {
        return cells(LongStream.range(0, adapter.getNumCells()), shrinkFactor, cellFilter);
    }

    public ExtractedMesh extractCell(double shrinkFactor, MiCellFilterIjk cellFilter) {
        return cells(LongStream.range(0, adapter.getNumCells()), shrinkFactor, cellFilter);
    }

    /**
     * @return the faces of the accepted cells that keep accepts which no other such cell shares
     *         (for a surface mesh, its polygons), each mapped to its cell, nodes shared by input
     *         node id and position, so each face lies on its own cell's corners
     */
    ExtractedMesh skin(MiCellFilter filter, LongPredicate keep) {
        Map<List<Long>, Face> faces = new LinkedHashMap<>();
        for (long cell = 0; cell < adapter.getNumCells(); ++cell) {
            if (!adapter.isAccepted(cell, filter) || !keep.test(cell)) {
                continue;
            }
            for (int[] corners : adapter.getFaces(cell)) {
                long[] ids = new long[corners.length];
                for (int i = 0; i < corners.length; ++i) {
                    ids[i] = adapter.getNodeIndex(cell, corners[i]);
                }
                Arrays.sort(ids);
                faces.merge(adapter.isVolume() ? LongStream.of(ids).boxed().toList() : List.of(cell), new Face(cell, corners), (a, b) -> SHARED);
            }
        }
        ExtractedMesh.Builder builder = adapter.newBuilder();
        Map<List<Object>, Integer> nodes = new HashMap<>();
        for (Face face : faces.values()) {
            if (face == SHARED) {
                continue;
            }
            int[] polygon = new int[face.corners.length];
            for (int i = 0; i < polygon.length; ++i) {
                long id = adapter.getNodeIndex(face.cell, face.corners[i]);
                double[] xyz = adapter.getCoord(face.cell, face.corners[i]);
                polygon[i] = nodes.computeIfAbsent(List.of(id, xyz[0], xyz[1], xyz[2]), key -> builder.addNode(xyz, id));
            }
            builder.addCell(polygon, face.cell);
        }
        return builder.build();
    }

    /**
     * @return all faces of the accepted cells listed that the mesh holds, each cell on nodes of its
     *         own moved toward its center
     */
    private ExtractedMesh cells(LongStream cells, double shrinkFactor, MiCellFilter filter) {
        beginExtract();
        ExtractedMesh.Builder builder = adapter.newBuilder();
        cells.filter(cell -> cell < adapter.getNumCells() && adapter.isAccepted(cell, filter)).forEach(cell -> {
            double[] center = adapter.getCenter(cell);
            int[] nodes = new int[adapter.getNumNodes(cell)];
            for (int n = 0; n < nodes.length; ++n) {
                double[] xyz = adapter.getCoord(cell, n);
                double[] moved = new double[3];
                for (int i = 0; i < 3; ++i) {
                    moved[i] = center[i] + shrinkFactor * (xyz[i] - center[i]);
                }
                nodes[n] = builder.addNode(moved, adapter.getNodeIndex(cell, n));
            }
            for (int[] corners : adapter.getFaces(cell)) {
                builder.addCell(Arrays.stream(corners).map(corner -> nodes[corner]).toArray(), cell);
            }
        });
        return endExtract(builder.build());
    }

    public static class Unstructured extends FaceExtractor implements MiCellExtractUnstructured {
        public Unstructured(MeshAdapter adapter) {
            super(adapter);
        }
    }

    public static class Ijk extends FaceExtractor implements MiCellExtractIjk {
        public Ijk(MeshAdapter adapter) {
            super(adapter);
        }
    }

    public static class HexahedronIjk extends FaceExtractor implements MiCellExtractHexahedronIjk {
        public HexahedronIjk(MeshAdapter adapter) {
            super(adapter);
        }
    }

    public static class Ij extends FaceExtractor implements MiCellExtractIj {
        public Ij(MeshAdapter adapter) {
            super(adapter);
        }
    }
}
