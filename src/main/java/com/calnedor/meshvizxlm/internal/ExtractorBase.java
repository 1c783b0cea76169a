package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.data.ExtractedScalarSet;
import com.calnedor.meshvizxlm.meshextracted.data.ExtractedVec3Set;

/**
 * Base of the extractors that make one mesh: keeps the last extract and gives data on it.
 */
public abstract class ExtractorBase implements MiBaseExtractor {
    protected final MeshAdapter adapter;
    private MiExtractorCallback callback;
    private ExtractedMesh extract;

    protected ExtractorBase(MeshAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        this.callback = callback;
    }

    protected void beginExtract() {
        if (callback != null) {
            callback.beginExtract();
        }
    }

    /** Keeps the mesh as the last extract and tells the callback the extraction ended. */
    protected ExtractedMesh endExtract(ExtractedMesh mesh) {
        extract = mesh;
        if (callback != null) {
            callback.endExtract();
        }
        return mesh;
    }

    /** @return the result of the last extraction, null before any */
    public ExtractedMesh getExtract() {
        return extract;
    }

    public ExtractedScalarSet extractScalarSet(MiScalardSetI set) {
        return extractScalarSet((MiDataSet) set);
    }

    public ExtractedScalarSet extractScalarSet(MiScalardSetIj set) {
        return extractScalarSet((MiDataSet) set);
    }

    public ExtractedScalarSet extractScalarSet(MiScalardSetIjk set) {
        return extractScalarSet((MiDataSet) set);
    }

    public ExtractedVec3Set extractVec3Set(MiVec3dSetI set) {
        return extractVec3Set((MiDataSet) set);
    }

    public ExtractedVec3Set extractVec3Set(MiVec3dSetIj set) {
        return extractVec3Set((MiDataSet) set);
    }

    public ExtractedVec3Set extractVec3Set(MiVec3dSetIjk set) {
        return extractVec3Set((MiDataSet) set);
    }

    /** @return a scalar set of any kind on the last extract, null when the set or the extract is null */
    public ExtractedScalarSet extractScalarSet(MiDataSet set) {
        return set == null || extract == null ? null : extract.toScalarSet(set.getBinding(), adapter.access(set));
    }

    /** @return a vector set of any kind on the last extract, null when the set or the extract is null */
    public ExtractedVec3Set extractVec3Set(MiDataSet set) {
        if (set == null || extract == null) {
            return null;
        }
        String name = set instanceof MiVec3dSetI ? ((MiVec3dSetI) set).getName() : set instanceof MiVec3dSetIjk ? ((MiVec3dSetIjk) set).getName() : null;
        return extract.toVec3Set(set.getBinding(), name, adapter.access(set));
    }
}
