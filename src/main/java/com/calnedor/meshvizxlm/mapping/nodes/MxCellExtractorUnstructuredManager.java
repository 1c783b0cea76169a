package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;
import java.util.List;

import unnamed.CellIndexer;

/**
 * Manages cell extractions for unstructured meshes, whose cells have one index.
 */
public class MxCellExtractorUnstructuredManager<CellT extends MiCell, TopologyT extends MiTopologyExplicitI, GeometryT extends MiGeometryI>
        extends MxCellExtractorManager {

    /** Indices of the cells listed at the last update of the list. */
    private long[] cellIds = null;
    /** One instance, so its time stamp persists between calls. */
    private final CellFilter cellFilter = new CellFilter();

    /**
     * The mesh must implement MiMeshUnstructuredI, or the cast throws ClassCastException.
     */
    public MxCellExtractorUnstructuredManager(MiMesh mesh) {
        extractor = MiCellExtractUnstructured.getNewInstance((MiMeshUnstructuredI) mesh);
    }

    @Override
    public MeXScalardSetI getScalarSet(SoState state, SoNode parent, int index, CellIndexer cellIndexer) throws Exception {
        // Looks the set up through MoMeshRepresentation with the parent node and cellIndexer; a
        // missing set gives null instead of an extraction.
        MiScalardSetI scalarSet = MoMeshRepresentation.getScalarSetI(state, parent, index, cellIndexer);
        return scalarSet != null ? ((MiCellExtractUnstructured) extractor).extractScalarSet(scalarSet) : null;
    }

    @Override
    public MeXScalardSetI getScalarSet(SoState state, int idx) throws Exception {
        // Looks the set up by id directly in the state's scalar set element, with no parent node
        // or indexer.
        MiScalardSetI scalarSet = MoScalarSetElementI.get(state, idx);
        return scalarSet != null ? ((MiCellExtractUnstructured) extractor).extractScalarSet(scalarSet) : null;
    }

    @Override
    public MeXVec3dSetI getVec3Set(SoState state, int idx) throws Exception {
        MiVec3dSetI vec3Set = MoVec3SetElementI.get(state, idx);
        return vec3Set != null ? ((MiCellExtractUnstructured) extractor).extractVec3Set(vec3Set) : null;
    }

    @Override
    public MiBaseExtractor getExtractor() {
        return extractor;
    }

    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtractedMesh() {
        return ((MiCellExtractUnstructured) extractor).getExtract();
    }

    /**
     * Extracts the listed cells (direct) or all cells but the listed ones, both through the
     * state's filter; the list is read from ids only when updateData is true.
     */
    @Override
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCells(SoState state,
                   SoMFInt64 ids,
                   final boolean direct,
                   final double cellShrinkFactor,
                   boolean updateData) {
        // When updateData is false, the ids field is ignored and the list from the last update is
        // reused, so calls made before any update see a null list.
        if (updateData) {
            cellIds = ids.getValues(0);
        }
        // Null when the state holds no filter of kind CELL_FILTER_I.
        final MiCellFilterI stateFilter = MxAttributesManager.getCellFilterI(state);
        final long[] listed = cellIds;
        // The key changes whenever the mode, the shrink factor, the contents of the list, the
        // filter object or that filter's time stamp changes. Boxing the ids into a list makes the
        // key compare them by contents: two calls with ids {3, 7} give equal keys even if the
        // arrays differ.
        List<Object> key = Arrays.asList(direct, cellShrinkFactor, listed == null ? null : Arrays.stream(listed).boxed().toList(),
                stateFilter, stateFilter == null ? null : stateFilter.getTimeStamp());
        // The lambda captures the final locals, not the fields, so it extracts with exactly the
        // values the key was built from.
        return cached(key, () -> {
            if (direct) {
                // Direct mode passes the listed ids and the state filter straight to the
                // extractor.
                return ((MiCellExtractUnstructured) extractor).extractCell(listed, cellShrinkFactor, stateFilter);
            }
            // Inverse mode reuses the one CellFilter instance, setting it to reject the listed ids
            // after the state filter has been applied.
            cellFilter.set(listed, stateFilter);
            return ((MiCellExtractUnstructured) extractor).extractCell(cellShrinkFactor, cellFilter);
        });
    }

    @Override
    public List<DisplayName> getDisplayNames(SoState state, boolean inclusiveList) {
        return MxManagerSupport.getCellNames(this);
    }

    @Override
    public List<DisplayName> getDisplayNames(SoState state, boolean inclusiveList, float offset, boolean relativeOffset, double cellShrinkFactor) {
        return MxManagerSupport.getNodeNames(this, offset, relativeOffset);
    }

    /** Filter rejecting the listed cells, chained with another filter. */
    class CellFilter implements MiCellFilterI {
        /**
         * Filter consulted first; null means there is no chained test.
         */
        private MiCellFilterI chainedFilter = null;
        private long[] excludedCells = null;
        private long lastSourceStamp = MxTimeStamp.getTimeStamp();
        private long timeStamp = MxTimeStamp.getTimeStamp();

        @Override
        public boolean acceptCell(long cellIndex) {
            // A cell must pass the chained filter and be absent from the excluded list, which is
            // scanned linearly. With excluded {4, 9}, cell 9 is rejected, and cell 5 is accepted
            // if the chained filter accepts it.
            if (chainedFilter != null && !chainedFilter.acceptCell(cellIndex)) {
                return false;
            }
            if (excludedCells != null) {
                for (long excluded : excludedCells) {
                    if (excluded == cellIndex) {
                        return false;
                    }
                }
            }
            return true;
        }

        /** Keeps a copy of the list; a new time stamp is taken when its contents change. */
        public void set(long[] excludedCells, MiCellFilterI chainedFilter) {
            this.chainedFilter = chainedFilter;
            // Arrays.equals compares by contents and treats two nulls as equal, so setting the
            // same ids again keeps the stamp; the clone keeps later changes to the caller's array
            // from altering the filter.
            if (!Arrays.equals(this.excludedCells, excludedCells)) {
                this.excludedCells = excludedCells == null ? null : excludedCells.clone();
                timeStamp = MxTimeStamp.getTimeStamp();
            }
        }

        /** A change of the chained filter's stamp gives a new stamp here too. */
        @Override
        public long getTimeStamp() {
            // -1 stands for no chained filter. A change in the chained filter's stamp, or a switch
            // to or from having no chained filter, gives a fresh stamp; otherwise the stamp
            // changes only when set receives a new list.
            long sourceStamp = chainedFilter == null ? -1 : chainedFilter.getTimeStamp();
            if (sourceStamp != lastSourceStamp) {
                timeStamp = MxTimeStamp.getTimeStamp();
                lastSourceStamp = sourceStamp;
            }
            return timeStamp;
        }
    }
}
