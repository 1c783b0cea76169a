/*
 * Holds the extracted line mesh of a picked representation in a public field. MoLineDetail reads
 * it through getExtractedMesh and, when it is null, drops the line mesh detail.
 */
package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * The extracted line mesh of a representation.
 */
public class MoLineMeshDetail extends MoMeshRepresentationDetail {

    /**
     * Set directly by whoever fills the detail; null means there is no extracted line mesh.
     */
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractedMesh;

    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getExtractedMesh() {
        return extractedMesh;
    }
}
