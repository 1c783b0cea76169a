/*
 * Finds where the vectors of a set sit on an unstructured mesh. extractVectors builds a MeshQuery
 * over the adapter made once in create, and tells the optional callback before and after. The
 * callback can be set or replaced at any time and is read again on each call.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.internal.UnstructuredAdapter;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

/**
 * Places of the vectors of an unstructured volume, surface or line mesh.
 */
public class UnstructuredExtractor implements MiBaseExtractor {
    private final UnstructuredAdapter adapter;
    /**
     * Null until set; each extraction skips both notifications while it is null.
     */
    private MiExtractorCallback callback;

    private UnstructuredExtractor(UnstructuredAdapter adapter) {
        this.adapter = adapter;
    }

    public static UnstructuredExtractor create(MiMeshUnstructuredI mesh) {
        return new UnstructuredExtractor(new UnstructuredAdapter(mesh));
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        this.callback = callback;
    }

    /** @return the nodes (per-node set) or cells (per-cell set) of the accepted cells */
    public MeshQuery extractVectors(MiVec3dSetI vectorSet, MiCellFilterI cellFilter) {
        if (callback != null) {
            callback.beginExtract();
        }
        // The query is built between the two notifications; if building it throws, endExtract is
        // not called.
        MeshQuery query = new MeshQuery(adapter, vectorSet, cellFilter);
        if (callback != null) {
            callback.endExtract();
        }
        return query;
    }
}
