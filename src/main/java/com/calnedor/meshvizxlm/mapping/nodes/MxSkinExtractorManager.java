/*
 * Builds the outer surface of a volume mesh, or the face outlines of that surface, from cells that
 * pass both a set of index ranges and the state's cell filter. Ranges come from the MoCellRanges
 * nodes found in the state or, when there are none, from the arrays stored by setCellRanges. They
 * are flattened into one long array, grouped per range as lower bounds followed by upper bounds.
 * skin wraps the state filter in a RangeFilter when ranges exist and runs the extractor through
 * the inherited extract call, which also receives the ranges. The constructor fixes the extractor
 * class for each mesh type.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractIjk;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoCellRangesElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;
import java.util.List;

/**
 * Extracts the skin of a volume mesh, keeping the cells of the cell ranges and of the state's
 * cell filter.
 */
public class MxSkinExtractorManager extends MxMeshExtractorManager {

    /**
     * Fallback ranges, empty until setCellRanges is called and used only while the state holds no
     * MoCellRanges node.
     */
    private long[] minCellRanges = new long[0];
    private long[] maxCellRanges = new long[0];

    public MxSkinExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        super(meshType);
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                extractor = MiSkinExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured<?, ?, ?>) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiSkinExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk<?, ?>) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiSkinExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk<?, ?>) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Keeps a copy of the ranges, used when no MoCellRanges node is above: for an IJK mesh
     * (i,j,k) triplets, else cell indices; range r goes from min r to max r, both included.
     */
    public void setCellRanges(SoMFInt64 min, SoMFInt64 max) {
        minCellRanges = min.getValues(0);
        maxCellRanges = max.getValues(0);
    }

    /**
     * Updates the inherited mesh first, then replaces the fallback ranges.
     */
    public void updateMesh(MxAttributesManager.Mesh mesh, SoMFInt64 min, SoMFInt64 max) {
        super.updateMesh(mesh);
        setCellRanges(min, max);
    }

    public boolean supportsEdgeExtraction() {
        return true;
    }

    /** @return the edges of the skin, each line the closed outline of a skin face */
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractEdges(SoState state) {
        // Runs the same skin extraction as extractSkin, then getEdges turns the result into lines.
        return getEdges(skin(state));
    }

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSkin(SoState state) {
        return skin(state)[0];
    }

    public MiSkinExtractUnstructured getUnstructuredExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED);
    }

    public MiSkinExtractIjk getIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK);
    }

    public MiSkinExtractHexahedronIjk getHexahedronIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK);
    }

    /** @return the skin of the cells of the ranges that the state's filter accepts */
    private ExtractedMesh[] skin(SoState state) {
        boolean unstructured = meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED;
        // Unstructured ranges hold one flat cell index per bound, whereas IJK ranges hold an
        // (i,j,k) triplet.
        int width = unstructured ? 1 : 3;
        // The ranges are read from the state on every call, so adding or removing MoCellRanges
        // nodes takes effect at the next extraction.
        long[] ranges = getCellRanges(state, width);
        return extract(state, stateFilter -> {
            // With no ranges, the state filter is passed as is; otherwise the RangeFilter combines
            // both tests.
            MiCellFilter filter = ranges.length == 0 ? stateFilter : new RangeFilter(ranges, width, stateFilter);
            if (unstructured) {
                return ((MiSkinExtractUnstructured) extractor).extractSkin((MiCellFilterI) filter);
            }
            // Hexahedron IJK extractors are used through MiSkinExtractIjk as well.
            return ((MiSkinExtractIjk) extractor).extractSkin((MiCellFilterIjk) filter);
        }, Arrays.stream(ranges).boxed().toList());
    }

    /**
     * @return the ranges of the MoCellRanges nodes above, or else those of setCellRanges: per
     *         range, its width lower bounds then its width upper bounds
     */
    private long[] getCellRanges(SoState state, int width) {
        // When nodes are present, the fallback ranges are ignored and the ranges of all nodes are
        // concatenated in list order, so a cell passes if any node's range holds it.
        List<MoCellRanges> nodes = MoCellRangesElement.getCellRanges(state);
        if (nodes.isEmpty()) {
            return addCellRanges(new long[0], minCellRanges, maxCellRanges, width);
        }
        long[] ranges = new long[0];
        for (MoCellRanges node : nodes) {
            ranges = addCellRanges(ranges, node.min.getValues(0), node.max.getValues(0), width);
        }
        return ranges;
    }

    private static long[] addCellRanges(long[] ranges, long[] min, long[] max, int width) {
        // Unpaired or partial bounds are dropped: with width 3, seven lower and six upper values
        // give num = 6 / 3 = 2 ranges, and the seventh lower value goes unused.
        int num = Math.min(min.length, max.length) / width;
        int start = ranges.length;
        long[] result = Arrays.copyOf(ranges, start + 2 * width * num);
        for (int r = 0; r < num; ++r) {
            // Range r lands at start + 2*width*r. For example, unstructured min {4, 10} and max
            // {6, 12} appended to an empty array give {4, 6, 10, 12}, which means cells 4..6 and
            // 10..12.
            System.arraycopy(min, r * width, result, start + 2 * width * r, width);
            System.arraycopy(max, r * width, result, start + 2 * width * r + width, width);
        }
        return result;
    }

    /** Keeps the cells inside any of the ranges that the chained state filter accepts. */
    private static final class RangeFilter implements MiCellFilterI, MiCellFilterIjk {
        private final long[] ranges;
        private final int width;
        private final MiCellFilter stateFilter;
        private final long timeStamp = MxTimeStamp.getTimeStamp();

        RangeFilter(long[] ranges, int width, MiCellFilter stateFilter) {
            this.ranges = ranges;
            this.width = width;
            this.stateFilter = stateFilter;
        }

        @Override
        public boolean acceptCell(long cellIndex) {
            // The state filter is asked first, and the ranges are scanned only for cells it
            // accepts; j and k are passed as 0 and go unread because width is 1 here.
            return (stateFilter == null || ((MiCellFilterI) stateFilter).acceptCell(cellIndex)) && isInRanges(cellIndex, 0, 0);
        }

        @Override
        public boolean acceptCell(int i, int j, int k) {
            return (stateFilter == null || ((MiCellFilterIjk) stateFilter).acceptCell(i, j, k)) && isInRanges(i, j, k);
        }

        /**
         * Bounds are inclusive; with width 3, i, j and k are compared against ranges[r..r+2] and
         * ranges[r+3..r+5]. For example, ranges {0,0,0, 2,2,2} accept (1,2,0) and reject (3,0,0).
         */
        private boolean isInRanges(long i, long j, long k) {
            for (int r = 0; r < ranges.length; r += 2 * width) {
                if (i >= ranges[r] && i <= ranges[r + width] && (width == 1
                        || j >= ranges[r + 1] && j <= ranges[r + 4] && k >= ranges[r + 2] && k <= ranges[r + 5])) {
                    return true;
                }
            }
            return false;
        }

        /** A filter is made for each extraction, so its stamp never changes. */
        @Override
        public long getTimeStamp() {
            return timeStamp;
        }
    }
}
