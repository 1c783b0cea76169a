package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;

/**
 * Base of the managers that run a representation's extractor for the current mesh. A node makes
 * a new manager for each new mesh.
 */
public class MxExtractorManager {
    /** The extractor of the mesh, of the interface its kind calls for. */
    protected MiBaseExtractor extractor;
    protected MiBaseExtractor unstructuredExtractor;
    protected MiBaseExtractor curvilinearExtractor;
    private Object cacheKey;
    private Object cacheValue;

    public void setExtractorCallback(MiExtractorCallback callback) {
        for (MiBaseExtractor e : new MiBaseExtractor[] {extractor, unstructuredExtractor, curvilinearExtractor}) {
            if (e != null) {
                e.setExtractorCallback(callback);
            }
        }
    }

    /**
     * Called at each traversal with the current mesh; a new mesh drops the kept extract.
     */
    public void updateMesh(MxAttributesManager.Mesh mesh) {
        if (mesh.newMesh) {
            cacheKey = null;
            cacheValue = null;
        }
    }

    /**
     * @return the value kept for a key equal to the given one, or the supplier's value, then
     *         kept for that key; extracting again only when the key changes keeps the extract,
     *         and the meshes chained from it, the same objects
     */
    @SuppressWarnings("unchecked")
    protected <T> T cached(java.util.List<Object> key, java.util.function.Supplier<T> supplier) {
        if (!key.equals(cacheKey)) {
            cacheValue = supplier.get();
            cacheKey = key;
        }
        return (T) cacheValue;
    }
}
