/*
 * Builds a surface extractor for either an unstructured or a curvilinear surface mesh and routes
 * surface and scalar extraction to it. The constructor sets only one of the two inherited
 * extractor fields, and each method checks the unstructured field first, then casts the field to
 * its concrete class. Cell filters and scalar sets are read from the state in the indexed or IJ
 * form that matches the mesh.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.CellIndexer;
import unnamed.SurfaceExtractorUnstructured;
import unnamed.SurfaceExtractorCurvilinear;

public class MxSurfaceExtractorManager extends MxExtractorManager {

    /**
     * The mesh is cast to the class that matches meshType, so a mismatched mesh throws
     * ClassCastException. Unsupported types throw UnsupportedOperationException.
     */
    public MxSurfaceExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        switch (meshType) {

            case SURFACE_MESH_UNSTRUCTURED:
                unstructuredExtractor = SurfaceExtractorUnstructured.create((MiSurfaceMeshUnstructured) mesh);
                break;

            case SURFACE_MESH_CURVILINEAR:
                curvilinearExtractor = SurfaceExtractorCurvilinear.create((MiSurfaceMeshCurvilinear) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Unstructured meshes use an indexed cell filter and curvilinear meshes an IJ filter, but both
     * return the same unstructured surface-mesh type. The result is null when neither extractor is
     * set.
     */
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh(SoState state) {
        if (unstructuredExtractor != null) {
            MiCellFilterI cellFilterI = MxAttributesManager.getCellFilterI(state);
            return ((SurfaceExtractorUnstructured) unstructuredExtractor).extractSurfaceMesh(cellFilterI);
        }
        if (curvilinearExtractor != null) {
            MiCellFilterIj cellFilterIj = MxAttributesManager.getCellFilterIj(state);
            return ((SurfaceExtractorCurvilinear) curvilinearExtractor).extractSurfaceMesh(cellFilterIj);
        }
        return null;
    }

    /**
     * Returns null when no extractor exists or when MoMeshRepresentation finds no set for the
     * index.
     */
    public MeXScalardSetI extractScalarSet(SoState state, SoNode node, int indexData, CellIndexer cellIndexer) {
        if (unstructuredExtractor != null) {
            MiScalardSetI scalarSetI = MoMeshRepresentation.getScalarSetI(state, node, indexData, cellIndexer);
            if (scalarSetI != null) {
                return ((SurfaceExtractorUnstructured) unstructuredExtractor).extractScalarSet(scalarSetI);
            }
        } else if (curvilinearExtractor != null) {
            MiScalardSetIj scalarSetIj = MoMeshRepresentation.getScalarSetIj(state, node, indexData, cellIndexer);
            if (scalarSetIj != null) {
                return ((SurfaceExtractorCurvilinear) curvilinearExtractor).extractScalarSet(scalarSetIj);
            }
        }
        return null;
    }
}
