/*
 * Builds a face extractor over a curvilinear surface mesh by wrapping the mesh in a
 * CurvilinearSurfaceAdapter; all extraction work is inherited. Instances come only from create,
 * because the constructor is private.
 */
package unnamed;

import com.calnedor.meshvizxlm.internal.CurvilinearSurfaceAdapter;
import com.calnedor.meshvizxlm.internal.FaceExtractor;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;

/**
 * Quadrangles of a curvilinear surface mesh (extractSurfaceMesh) and data on them.
 */
public class SurfaceExtractorCurvilinear extends FaceExtractor {
    private SurfaceExtractorCurvilinear(MiSurfaceMeshCurvilinear<?, ?> mesh) {
        super(new CurvilinearSurfaceAdapter(mesh));
    }

    public static SurfaceExtractorCurvilinear create(MiSurfaceMeshCurvilinear<?, ?> mesh) {
        return new SurfaceExtractorCurvilinear(mesh);
    }
}
