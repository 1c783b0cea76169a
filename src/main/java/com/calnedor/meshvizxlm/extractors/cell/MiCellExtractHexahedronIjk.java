/*
 * Adds to the IJK cell-shape extractor a factory for hexahedron IJK meshes, along with data-set
 * overloads that take one flat index per node or cell.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.internal.FaceExtractor;
import com.calnedor.meshvizxlm.internal.HexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

/**
 * Cell shapes: the faces of cells, each cell apart from the others.
 */
public interface MiCellExtractHexahedronIjk extends MiCellExtractIjk {
    /**
     * Wraps the mesh in a new adapter and returns the hexahedron variant of the face extractor.
     */
    static MiCellExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<?, ?> mesh) {
        return new FaceExtractor.HexahedronIjk(new HexahedronIjkAdapter(mesh));
    }

    MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetI vectorSet);
}
