/*
 * Declares streamline extraction for vertex-hexahedron IJK meshes; the factory passes a
 * VertexHexahedronIjkAdapter to StreamlineExtractor. Settings from MiStreamlineExtractBase, such
 * as step count, lengths and direction, are set on the same extractor that runs
 * extractStreamlines, which takes the seeds as an array of points. Lines come back as a list of
 * curvilinear line meshes, so getExtract and both data methods also return lists rather than one
 * object.
 */
package com.calnedor.meshvizxlm.extractors.streamline;

import com.calnedor.meshvizxlm.internal.StreamlineExtractor;
import com.calnedor.meshvizxlm.internal.VertexHexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

/**
 * Streamlines of a vector field on a volume mesh.
 */
public interface MiStreamlineExtractIjk extends MiStreamlineExtractBase {
    static MiStreamlineExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<?, ?> mesh) {
        return new StreamlineExtractor(new VertexHexahedronIjkAdapter(mesh));
    }

    /** @return one line from each seed, integrating the vector field as the settings say */
    List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetIjk vectorSet, MiCellFilterIjk cellFilter, double[][] seeds);

    List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> getExtract();

    List<MeXScalardSetI> extractScalarSet(MiScalardSetIjk scalarSet);

    List<MeXVec3dSetI> extractVec3Set(MiVec3dSetIjk vectorSet);
}
