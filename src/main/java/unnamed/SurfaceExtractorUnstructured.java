/*
 * Builds a face extractor over an unstructured surface mesh by wrapping the mesh in an
 * UnstructuredAdapter; all extraction work is inherited. Instances come only from create, because
 * the constructor is private.
 */
package unnamed;

import com.calnedor.meshvizxlm.internal.FaceExtractor;
import com.calnedor.meshvizxlm.internal.UnstructuredAdapter;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;

/**
 * Polygons of an unstructured surface mesh (extractSurfaceMesh) and data on them.
 */
public class SurfaceExtractorUnstructured extends FaceExtractor {
    private SurfaceExtractorUnstructured(MiSurfaceMeshUnstructured<?, ?, ?> mesh) {
        super(new UnstructuredAdapter(mesh));
    }

    public static SurfaceExtractorUnstructured create(MiSurfaceMeshUnstructured<?, ?, ?> mesh) {
        return new SurfaceExtractorUnstructured(mesh);
    }
}
