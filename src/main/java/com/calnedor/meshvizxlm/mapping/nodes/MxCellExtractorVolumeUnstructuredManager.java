/*
 * Binds the unstructured cell-extractor handling to volume meshes by narrowing the cell type to
 * volume cells; all of the work happens in the parent class.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

/**
 * Manages cell extractions for unstructured volume meshes; the handling is inherited.
 */
public class MxCellExtractorVolumeUnstructuredManager<CellT extends MiVolumeCell,
                                                      TopologyT extends MiVolumeTopologyExplicitI<CellT>,
                                                      GeometryT extends MiGeometryI>
        extends MxCellExtractorUnstructuredManager<CellT, TopologyT, GeometryT> {

    public MxCellExtractorVolumeUnstructuredManager(MiMesh mesh) {
        // The mesh goes to the parent unchanged, so its real type must match the generic bounds
        // the caller chose.
        super(mesh);
    }
}
