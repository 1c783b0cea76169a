package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;

import unnamed.CellIndexer;

/**
 * "proxy" class helping managing cell extractions for a 3D ijk mesh representations.
 */
public abstract class MxCellExtractorIjkManager
        extends MxCellExtractorManager {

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
        // The scalar set is looked up through the parent node and the cell indexer; if it is null,
        // null is returned without extraction.
        MiScalardSetIjk scalarSet = MoMeshRepresentation.getScalarSetIjk(state, parent, index, cellIndexer);
        return scalarSet != null ? ((MiCellExtractIjk)extractor).extractScalarSet(scalarSet) : null;
    }


    /**
     * Return the extracted mesh. This only represent the mesh extracted from the extractCells() call.
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtractedMesh() {
        // This returns the result of the last extractCells call; no new extraction is made.
        return ((MiCellExtractIjk)extractor).getExtract();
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
        // Only the state element is consulted here; if nothing is found, null is returned.
        MiScalardSetIjk scalarSet = MoScalarSetElementIjk.get(state, idx);
        return scalarSet != null ? ((MiCellExtractIjk)extractor).extractScalarSet(scalarSet) : null;
    }

    /**
     * Each getter casts this extractor to MiCellExtractIjk, so it must hold that type.
     */
    @Override
    public MiBaseExtractor getExtractor() {
        return extractor;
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
        MiVec3dSetIjk vec3Set = MoVec3SetElementIjk.get(state, idx);
        return vec3Set != null ? ((MiCellExtractIjk)extractor).extractVec3Set(vec3Set) : null;
    }

    /**
     * Extracts a list of cells.
     *
     * @param ids (i, j, k) indices of the cells, stored as consecutive triplets.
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
        // When updateData is false, the ids from an earlier call are used again; before any
        // update, cellIds is null.
        if (updateData) {
            final int sizeEx = ids.getNum();
            // size counts whole (i, j, k) triplets, e.g. 9 values give 3 cells.
            final int size = sizeEx / 3;
            // The array is kept when the value count is unchanged.
            if (cellIds == null || cellIds.length != sizeEx) {
                cellIds = new int[sizeEx];
            }
            long[] cellsSetRef = ids.getValues(0);
            int idx = 0;
            for (int i = 0; i < size; i++) {
                // Each long is narrowed to int, so values outside the int range keep only their
                // low 32 bits.
                cellIds[idx] = (int)cellsSetRef[idx];
                // Java evaluates the left index first, so both sides use the incremented idx. For
                // example, for i = 0 the loop copies slots 0, 1 and 2 and leaves idx at 3.
                cellIds[++idx] = (int)cellsSetRef[idx];
                cellIds[++idx] = (int)cellsSetRef[idx];
                idx++;
            }
        }
        // The state filter applies in both modes.
        MiCellFilterIjk cellFilter = MxAttributesManager.getCellFilterIjk(state);
        if (direct) {
            return ((MiCellExtractIjk) extractor).extractCell(cellIds, cellShrinkFactor, cellFilter);
        } else {
            // The cached array is reused in place, so set() copies it in order to detect later
            // changes.
            this.cellFilter.set(cellIds, cellFilter);
            // Without a list, the extractor visits every cell and this filter drops the listed
            // ones.
            return ((MiCellExtractIjk) extractor).extractCell(cellShrinkFactor, this.cellFilter);
        }
    }




    /**
     * Private attributes
     */
    /** Cached representation of the cells indices to extract (see {@link #extractCells(SoState, SoMFInt64, boolean, double, boolean)}). */
    private int[] cellIds = null;
    /**
     * A single instance is reused so its time stamp persists between calls.
     */
    private CellFilter cellFilter = new CellFilter();
    /** Filter rejecting the listed cells, chained with another filter. */
    class CellFilter implements MiCellFilterIjk {

        /**
         * The chained filter is checked first; a cell it rejects skips the exclusion scan.
         */
        @Override
        public boolean acceptCell(int cellI, int cellJ, int cellK) {
            if (chainedFilter != null) {
                if (!chainedFilter.acceptCell(cellI, cellJ, cellK)) {
                    return false;
                }
            }
            if (excludedCells == null) {
                return true;
            } else {
                // The scan covers whole triplets only; one or two trailing values are ignored.
                for (int i = 0, idx = 0; i < excludedCells.length / 3; i ++ , idx += 3) {
                    if (excludedCells[idx] == cellI && excludedCells[idx + 1] == cellJ && excludedCells[idx + 2] == cellK) {
                        return false;
                    }
                }
                return true;
            }
        }

        private long lastSourceStamp;
        private MiCellFilterIjk chainedFilter = null;
        private long timeStamp;

        /**
         * The chained filter also becomes the time stamp source.
         */
        public void set(int[] excludedCells, MiCellFilterIjk chainedFilter) {
            this.sourceFilter = chainedFilter;
            this.chainedFilter = chainedFilter;
            // Two nulls compare equal; a new stamp is taken only when the contents differ.
            if (!Arrays.equals(this.excludedCells, excludedCells)) {
                if (excludedCells == null) {
                    this.excludedCells = null;
                } else {
                    this.excludedCells = new int[excludedCells.length];
                    System.arraycopy(excludedCells, 0, this.excludedCells, 0, excludedCells.length);
                }
                timeStamp = MxTimeStamp.getTimeStamp();
            }
        }

        @Override
        public long getTimeStamp() {
            // -1 stands for "no source filter"; a change in the source stamp forces a new stamp
            // here too.
            long sourceStamp = sourceFilter == null ? -1 : sourceFilter.getTimeStamp();
            if (sourceStamp != lastSourceStamp) {
                timeStamp = MxTimeStamp.getTimeStamp();
                lastSourceStamp = sourceStamp;
            }

            return timeStamp;
        }

        private MiCellFilter sourceFilter = null;
        private int[] excludedCells = null;

        /**
         * lastSourceStamp is seeded from MxTimeStamp, not from -1.
         */
        public CellFilter() {
            lastSourceStamp = MxTimeStamp.getTimeStamp();
            timeStamp = MxTimeStamp.getTimeStamp();
        }
    }
}
