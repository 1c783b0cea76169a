package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.internal.ExtractorBase;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import unnamed.CellIndexer;

/**
 * Base of the managers whose extractor makes one mesh from the current one: the cell filter and
 * the data sets of the mesh's kind, the data given on the last extract.
 */
public class MxMeshExtractorManager extends MxExtractorManager {
    protected final MoMeshVizDataMapping.MeshType meshType;

    protected MxMeshExtractorManager(MoMeshVizDataMapping.MeshType meshType) {
        this.meshType = meshType;
    }

    /** @return the extractor when the mesh is of one of the types, else null */
    @SuppressWarnings("unchecked")
    protected <T> T getExtractor(MoMeshVizDataMapping.MeshType... types) {
        return Arrays.asList(types).contains(meshType) ? (T) extractor : null;
    }

    /** @return the state's cell filter of the mesh's kind, null when none */
    protected MiCellFilter getCellFilter(SoState state) {
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
            case SURFACE_MESH_UNSTRUCTURED:
                return MxAttributesManager.getCellFilterI(state);
            case SURFACE_MESH_CURVILINEAR:
                return MxAttributesManager.getCellFilterIj(state);
            default:
                return MxAttributesManager.getCellFilterIjk(state);
        }
    }

    /**
     * @return the mesh extracted from the state's cell filter and the parameters, or the one
     *         kept while they and the filter's time stamp stay the same; the second slot keeps
     *         its edges once asked for
     */
    protected ExtractedMesh[] extract(SoState state, Function<MiCellFilter, MiMesh> extraction, Object... parameters) {
        MiCellFilter filter = getCellFilter(state);
        List<Object> key = new ArrayList<Object>(Arrays.asList(parameters));
        key.add(filter);
        key.add(filter == null ? 0 : filter.getTimeStamp());
        return cached(key, () -> new ExtractedMesh[] {(ExtractedMesh) extraction.apply(filter), null});
    }

    /** @return the edges of a mesh from extract, made once: line n is the outline of polygon n */
    protected static ExtractedMesh getEdges(ExtractedMesh[] extract) {
        if (extract[1] == null) {
            extract[1] = extract[0].toLineMesh();
        }
        return extract[1];
    }

    /**
     * @return the supplier's value of the mesh's kind: I for unstructured meshes, IJ for
     *         curvilinear surfaces, IJK for vertex hexahedron meshes; on hexahedron meshes,
     *         where per-cell data is IJK and per-node data I, as the state's data binding says
     */
    protected Object chooseSet(SoState state, Supplier<?> setI, Supplier<?> setIj, Supplier<?> setIjk) {
        switch (meshType) {
            case VOLUME_MESH_HEXAHEDRON_IJK:
                return MxManagerSupport.byBinding(state, setIjk::get, setI::get);
            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                return setIjk.get();
            case SURFACE_MESH_CURVILINEAR:
                return setIj.get();
            default:
                return setI.get();
        }
    }

    /** @return the scalar set of that id on the last extract, null when none */
    public MeXScalardSetI getScalarSet(SoState state, int id) {
        return ((ExtractorBase) extractor).extractScalarSet((MiDataSet) chooseSet(state, () -> MxAttributesManager.getScalarSetI(state, id),
                () -> MxAttributesManager.getScalarSetIj(state, id), () -> MxAttributesManager.getScalarSetIjk(state, id)));
    }

    /** @return the vector set of that id on the last extract, null when none */
    public MeXVec3dSetI getVectorSet(SoState state, int id) {
        return ((ExtractorBase) extractor).extractVec3Set((MiDataSet) chooseSet(state, () -> MxAttributesManager.getVec3SetI(state, id),
                () -> MoVec3SetElementIj.get(state, id), () -> MoVec3SetElementIjk.get(state, id)));
    }

    /** @return the colour scalar set, from the node when it holds one, on the last extract; null when none */
    public MeXScalardSetI getColorScalarSet(SoState state, SoNode scalarSetNode, int colorScalarSetId, CellIndexer cellIndexer) {
        return ((ExtractorBase) extractor).extractScalarSet((MiDataSet) chooseSet(state,
                () -> MoMeshRepresentation.getScalarSetI(state, scalarSetNode, colorScalarSetId, cellIndexer),
                () -> MoMeshRepresentation.getScalarSetIj(state, scalarSetNode, colorScalarSetId, cellIndexer),
                () -> MoMeshRepresentation.getScalarSetIjk(state, scalarSetNode, colorScalarSetId, cellIndexer)));
    }
}
