/*
 * Ties an unstructured surface mesh to a cell extractor, which the inherited unstructured
 * extraction logic then uses; MxCellExtractorManager.create builds it for
 * SURFACE_MESH_UNSTRUCTURED, passing the mesh uncast.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

public class MxCellExtractorSurfaceUnstructuredManager<CellT extends MiSurfaceCell,
                                                       TopologyT extends MiSurfaceTopologyExplicitI<CellT>,
                                                       GeometryT extends MiGeometryI>
        extends MxCellExtractorUnstructuredManager<CellT, TopologyT, GeometryT> {

    public MxCellExtractorSurfaceUnstructuredManager(MiMesh mesh) {
        super(mesh);
        // The cast throws ClassCastException when the mesh is not a MiSurfaceMeshUnstructured,
        // because the factory passes the mesh without checking its type.
        extractor = MiCellExtractUnstructured.getNewInstance((MiSurfaceMeshUnstructured)mesh);
    }
}
