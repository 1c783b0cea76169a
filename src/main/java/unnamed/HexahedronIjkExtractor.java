package unnamed;

import com.calnedor.meshvizxlm.internal.HexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

/**
 * Places of the vectors of a hexahedron IJK mesh, whose per-node sets are indexed by node.
 */
public class HexahedronIjkExtractor extends VertexHexahedronIjkExtractor {
    private HexahedronIjkExtractor(HexahedronIjkAdapter adapter) {
        super(adapter);
    }

    public static HexahedronIjkExtractor create(MiVolumeMeshHexahedronIjk<?, ?> mesh) {
        return new HexahedronIjkExtractor(new HexahedronIjkAdapter(mesh));
    }

    /** @return the nodes (per-node set) or cells (per-cell set) of the accepted cells */
    public MeshQuery extractVectors(MiVec3dSetI vectorSet, MiCellFilterIjk cellFilter) {
        return extract(vectorSet, cellFilter);
    }
}
