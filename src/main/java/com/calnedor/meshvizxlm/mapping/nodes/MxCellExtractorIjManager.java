package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIj;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;

import unnamed.CellIndexer;

/**
 * "proxy" class helping managing cell extractions for ij mesh representations.
 */
public abstract class MxCellExtractorIjManager
        extends MxCellExtractorManager {

    /**
     * The same extractor field is shared by every getter here; each getter casts it to
     * MiCellExtractIj, so it must hold that type.
     */
    @Override
    public MiBaseExtractor getExtractor() {
        return extractor;
    }

    /**
     * Gets a scalar set (data) from the element.
     * In MeshViz XLM, we call "data" the representation of a scalar value across a mesh. Those data can be "nodal" or
     * "cellular" data. <code>index</code> identifies which data ware requested.
     *
     * @param index identifies the scalar set / data requested.
     * @return the requested scalar set or null if it's not available.
     * @throws Exception
     */
    @Override
    public MeXScalardSetI getScalarSet(SoState state,
                                       SoNode parent,
                                       int index,
                                       CellIndexer cellIndexer)
            throws Exception {
        // The scalar set is looked up through the parent node and the cell indexer, not through
        // the state element that the two-argument overload uses.
        MiScalardSetIj scalarSet = MoMeshRepresentation.getScalarSetIj(state, parent, index, cellIndexer);
        // A missing scalar set is not extracted; null is passed straight back to the caller.
        return scalarSet != null ? ((MiCellExtractIj)extractor).extractScalarSet(scalarSet) : null;
    }

    /**
     * Gets a vector field (data) from the element.
     * In MeshViz XLM, we call "data" the representation of a vector value across a mesh. Those data can be "nodal" or
     * "cellular" data. <code>idx</code> identifies which data ware requested.
     *
     * @param idx identifies the vector field / data requested.
     * @return the requested vector field or null if it's not available.
     * @throws Exception
     */
    @Override
    public MeXVec3dSetI getVec3Set(SoState state,
                                   int idx)
            throws Exception {
        // The vector set comes from the state element; when it is absent, null is returned and
        // nothing is extracted.
        MiVec3dSetIj vec3Set = MoVec3SetElementIj.get(state, idx);
        return vec3Set != null ? ((MiCellExtractIj)extractor).extractVec3Set(vec3Set) : null;
    }

    /**
     * Extracts a list of cells.
     *
     * @param ids (i, j) indices of the cells, stored as consecutive pairs.
     * @param direct if true, extract the cells listed in ids.
     *               Otherwise, extract all cells except those listed in ids.
     * @param updateData if true, the cached cell indices are refreshed from ids.
     * @return the extracted mesh.
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCells(SoState state,
                   SoMFInt64 ids,
                   final boolean direct,
                   final double cellShrinkFactor,
                   boolean updateData) {

        // When updateData is false, the ids from an earlier call are used again; if no earlier
        // call refreshed them, cellIds is still null.
        if (updateData) {
            final int size = ids.getNum();
            // The array is kept when the count is unchanged, and every slot is then overwritten,
            // so no stale ids remain.
            if (cellIds == null || cellIds.length != size) {
                cellIds = new long[size];
            }
            // Values are copied pair by pair, e.g. ids {2,5,7,1} give the cells (2,5) and (7,1).
            long[] cellsSetRef = ids.getValues(0);
            for (int i = 0; i < size; i++) {
                cellIds[i] = cellsSetRef[i];
            }
        }
        // The cell filter from the state applies in both modes: it is passed directly, or chained
        // behind the exclusion filter.
        final MiCellFilterIj cellFilter = MxAttributesManager.getCellFilterIj(state);
        if (direct) {
            return ((MiCellExtractIj) extractor).extractCell(cellIds, cellShrinkFactor, cellFilter);
        } else {
            // The cached array is modified in place on later updates, so set() keeps its own copy
            // to notice the change.
            this.cellFilter.set(cellIds,
                    cellFilter);
            return ((MiCellExtractIj) extractor).extractCell(cellShrinkFactor, this.cellFilter);
        }
    }




    /**
     * Return the extracted mesh. This only represent the mesh extracted from the extractCells() call.
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtractedMesh() {
        // This only returns the result of the last extractCells call; it does not extract again.
        return ((MiCellExtractIj) extractor).getExtract();
    }


    /**
     * Gets a scalar set (data) from the element.
     * In MeshViz XLM, we call "data" the representation of a scalar value across a mesh. Those data can be "nodal" or
     * "cellular" data. <code>idx</code> identifies which data ware requested.
     *
     * @param idx identifies the scalar set / data requested.
     * @return the requested scalar set or null if it's not available.
     * @throws Exception
     */
    @Override
    public MeXScalardSetI getScalarSet(SoState state,
                                       int idx)
            throws Exception {
        // This lookup uses only the state element, unlike the overload that takes the parent and
        // the cell indexer.
        MiScalardSetIj scalarSet = MoScalarSetElementIj.get(state, idx);
        return scalarSet != null ? ((MiCellExtractIj)extractor).extractScalarSet(scalarSet) : null;
    }


    /**
     * Private attributes
     */
    /** Cached representation of the cells indices to extract (see {@link #extractCells(SoState, SoMFInt64, boolean, double, boolean)}). */
    private long[] cellIds = null;
    /**
     * A single instance is reused across calls, so its time stamp changes only when its exclusions
     * or chained filter change.
     */
    private CellFilter cellFilter = new CellFilter();

    /** Filter rejecting the listed cells, chained with another filter. */
    class CellFilter implements MiCellFilterIj {

        /**
         * The chained filter is checked first; a cell it rejects is never compared against the
         * exclusion list.
         */
        @Override
        public boolean acceptCell(long cellI, long cellJ) {
            if (chainedFilter != null) {
                if (!chainedFilter.acceptCell(cellI, cellJ)) {
                    return false;
                }
            }
            if (excludedCells == null) {
                return true;
            } else {
                // The list is scanned linearly as (i, j) pairs; with an odd length, the last value
                // is ignored.
                for (int i = 0; i + 1 < excludedCells.length; i += 2) {
                    if (excludedCells[i] == cellI && excludedCells[i + 1] == cellJ) {
                        return false;
                    }
                }
                return true;
            }
        }

        private long lastSourceStamp;
        private MiCellFilterIj chainedFilter = null;
        private long timeStamp;

        /**
         * The chained filter is also recorded as the time stamp source, so changes to it show up
         * in getTimeStamp.
         */
        public void set(long[] excludedCells, MiCellFilterIj chainedFilter) {
            this.sourceFilter = chainedFilter;
            this.chainedFilter = chainedFilter;
            // Arrays.equals treats two nulls as equal, so a new stamp is taken only when the
            // exclusion contents actually change.
            if (!Arrays.equals(this.excludedCells, excludedCells)) {
                if (excludedCells == null) {
                    this.excludedCells = null;
                } else {
                    // A private copy is needed because the caller's array is reused and
                    // overwritten in place; comparing against that same array would always report
                    // equal.
                    this.excludedCells = new long[excludedCells.length];
                    System.arraycopy(excludedCells, 0, this.excludedCells, 0, excludedCells.length);
                }
                timeStamp = MxTimeStamp.getTimeStamp();
            }
        }

        @Override
        public long getTimeStamp() {
            // -1 stands for "no source filter". When the source stamp changes, this filter takes a
            // new stamp as well.
            long sourceStamp = sourceFilter == null ? -1 : sourceFilter.getTimeStamp();
            if (sourceStamp != lastSourceStamp) {
                timeStamp = MxTimeStamp.getTimeStamp();
                lastSourceStamp = sourceStamp;
            }

            return timeStamp;
        }

        private MiCellFilter sourceFilter = null;
        private long[] excludedCells = null;

        /**
         * lastSourceStamp starts from MxTimeStamp rather than -1.
         */
        public CellFilter() {
            lastSourceStamp = MxTimeStamp.getTimeStamp();
            timeStamp = MxTimeStamp.getTimeStamp();
        }
    }
}
