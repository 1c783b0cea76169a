/*
 * Probes a volume mesh at one point and reports the cell that holds it along with data values
 * there. The constructor picks one of three probe extractors from the mesh type and casts the mesh
 * to that type's interface. The type is kept so that the getters and probe know which extractor
 * class is held. probe runs the extractor under the state's cell filter, looks up each requested
 * set in the state and reads its value at the probe, then passes the cell and all values to the
 * callback in a single call. Unstructured meshes report one cell index, while both IJK kinds share
 * one path and report (i,j,k).
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeIjk;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.data.ExtractedScalarSet;
import com.calnedor.meshvizxlm.meshextracted.data.ExtractedVec3Set;

import java.util.function.Supplier;

/**
 * Runs the point probe of MoMeshPointProbe: locates the position in the current mesh and hands
 * the values of the requested sets there to the probe callback.
 */
public class MxPointProbeManager extends MxExtractorManager {
    /**
     * Fixed at construction; it selects the extractor's class, which getter returns that
     * extractor, and which branch of probe and chooseSet runs.
     */
    private final MoMeshVizDataMapping.MeshType meshType;

    /**
     * A mesh that does not implement the interface of the given type fails its cast with
     * ClassCastException; any type other than the three volume kinds throws
     * UnsupportedOperationException.
     */
    public MxPointProbeManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        this.meshType = meshType;
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                extractor = MiPointProbeUnstructured.getNewInstance((MiVolumeMeshUnstructured<?, ?, ?>) mesh);
                break;
            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiPointProbeHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk<?, ?>) mesh);
                break;
            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiPointProbeIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk<?, ?>) mesh);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public MiPointProbeUnstructured getUnstructuredExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? (MiPointProbeUnstructured) extractor : null;
    }

    /**
     * Returns null on a hexahedron IJK mesh, although probe still uses that mesh's extractor
     * through MiPointProbeIjk.
     */
    public MiPointProbeIjk getIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK ? (MiPointProbeIjk) extractor : null;
    }

    public MiPointProbeHexahedronIjk getHexahedronIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK ? (MiPointProbeHexahedronIjk) extractor : null;
    }

    /**
     * Locates the position with the state's cell filter; when an accepted cell holds it, calls the
     * callback with that cell and, in the order of the ids, the value of each scalar and vector
     * set there (NaN for a set the state does not hold).
     */
    public void probe(SoState state, SbVec3f position, int[] scalarSetIds, int[] vectorSetIds, MoMeshPointProbe.MoProbeCallback callback) throws Exception {
        // The extractors take doubles, so the float position is widened one component at a time.
        double[] point = {position.getX(), position.getY(), position.getZ()};
        // Both arrays are filled in id order, so entry i belongs to id i; with no ids they stay
        // empty, and the callback still runs once the point is located.
        double[] scalars = new double[scalarSetIds.length];
        double[][] vectors = new double[vectorSetIds.length][];
        if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED) {
            MiPointProbeUnstructured probe = (MiPointProbeUnstructured) extractor;
            // A point outside every accepted cell ends the probe without calling the callback.
            if (!probe.probe(point, MxAttributesManager.getCellFilterI(state))) {
                return;
            }
            for (int i = 0; i < scalars.length; ++i) {
                MiScalardSetI set = MxAttributesManager.getScalarSetI(state, scalarSetIds[i]);
                scalars[i] = set == null ? Double.NaN : probe.getValue(set);
            }
            for (int i = 0; i < vectors.length; ++i) {
                MiVec3dSetI set = MxAttributesManager.getVec3SetI(state, vectorSetIds[i]);
                // A missing vector set still yields three components, which keeps every row the
                // same length.
                vectors[i] = set == null ? new double[] {Double.NaN, Double.NaN, Double.NaN} : probe.getValue(set);
            }
            // Each set holds one entry per requested id, and the vector set carries no name.
            callback.motionCallback(probe.getCellId(), new ExtractedScalarSet(scalars, DataBinding.PER_NODE),
                    new ExtractedVec3Set(vectors, DataBinding.PER_NODE, null));
        } else {
            // The hexahedron IJK extractor also serves here as MiPointProbeIjk, filtered by the
            // state's IJK cell filter.
            MiPointProbeIjk probe = (MiPointProbeIjk) extractor;
            if (!probe.probe(point, MxAttributesManager.getCellFilterIjk(state))) {
                return;
            }
            for (int i = 0; i < scalars.length; ++i) {
                scalars[i] = scalarValue(state, probe, scalarSetIds[i]);
            }
            for (int i = 0; i < vectors.length; ++i) {
                vectors[i] = vectorValue(state, probe, vectorSetIds[i]);
            }
            callback.motionCallback(probe.getCellIdI(), probe.getCellIdJ(), probe.getCellIdK(), new ExtractedScalarSet(scalars, DataBinding.PER_NODE),
                    new ExtractedVec3Set(vectors, DataBinding.PER_NODE, null));
        }
    }

    /**
     * Vertex hexahedron meshes hold Ijk sets; hexahedron meshes hold per-cell Ijk sets and
     * per-node I sets, looked for as the state's data binding says (AUTO: Ijk first, then I).
     */
    private double scalarValue(SoState state, MiPointProbeIjk probe, int id) {
        Object set = chooseSet(state, () -> MxAttributesManager.getScalarSetI(state, id), () -> MxAttributesManager.getScalarSetIjk(state, id));
        if (set instanceof MiScalardSetIjk) {
            return probe.getValue((MiScalardSetIjk) set);
        }
        return set == null ? Double.NaN : ((MiPointProbeHexahedronIjk) probe).getValue((MiScalardSetI) set);
    }

    /** As scalarValue, for vectors. */
    private double[] vectorValue(SoState state, MiPointProbeIjk probe, int id) {
        // The Ijk vector lookup reads MoVec3SetElementIjk directly, whereas the scalar lookup goes
        // through MxAttributesManager.
        Object set = chooseSet(state, () -> MxAttributesManager.getVec3SetI(state, id), () -> MoVec3SetElementIjk.get(state, id));
        if (set instanceof MiVec3dSetIjk) {
            return probe.getValue((MiVec3dSetIjk) set);
        }
        return set == null ? new double[] {Double.NaN, Double.NaN, Double.NaN} : ((MiPointProbeHexahedronIjk) probe).getValue((MiVec3dSetI) set);
    }

    /**
     * The suppliers run a lookup only when called; for vertex meshes only setIjk is called.
     */
    private Object chooseSet(SoState state, Supplier<?> setI, Supplier<?> setIjk) {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK ? setIjk.get() : MxManagerSupport.byBinding(state, setIjk::get, setI::get);
    }
}
