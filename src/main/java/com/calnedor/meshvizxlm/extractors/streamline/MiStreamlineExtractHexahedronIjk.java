/*
 * Narrows the IJK streamline extractor to hexahedron IJK meshes; the factory hands a
 * HexahedronIjkAdapter to StreamlineExtractor. The added overloads take MiScalardSetI and
 * MiVec3dSetI sets beside the inherited IJK ones, while the cell filter stays an IJK filter, and
 * getExtract is inherited unchanged. The data methods return lists, as the lines themselves come
 * back as a list rather than as one mesh.
 */
package com.calnedor.meshvizxlm.extractors.streamline;

import com.calnedor.meshvizxlm.internal.HexahedronIjkAdapter;
import com.calnedor.meshvizxlm.internal.StreamlineExtractor;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

/**
 * Streamlines of a vector field on a volume mesh.
 */
public interface MiStreamlineExtractHexahedronIjk extends MiStreamlineExtractIjk {
    static MiStreamlineExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<?, ?> mesh) {
        return new StreamlineExtractor(new HexahedronIjkAdapter(mesh));
    }

    /** @return one line from each seed, integrating the vector field as the settings say */
    List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetI vectorSet, MiCellFilterIjk cellFilter, double[][] seeds);

    List<MeXScalardSetI> extractScalarSet(MiScalardSetI scalarSet);

    List<MeXVec3dSetI> extractVec3Set(MiVec3dSetI vectorSet);
}
