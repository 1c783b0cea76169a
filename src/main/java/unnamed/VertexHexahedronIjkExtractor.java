package unnamed;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.internal.MeshAdapter;
import com.calnedor.meshvizxlm.internal.VertexHexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

import java.util.function.LongFunction;

/**
 * Places of the vectors of an IJK mesh, and its IJK sets read by flat index (flat cell index for
 * per-cell sets, node index for per-node sets), as the vector display reads them by element id.
 */
public class VertexHexahedronIjkExtractor implements MiBaseExtractor {
    protected final MeshAdapter adapter;
    private MiExtractorCallback callback;

    protected VertexHexahedronIjkExtractor(MeshAdapter adapter) {
        this.adapter = adapter;
    }

    public static VertexHexahedronIjkExtractor create(MiVolumeMeshVertexHexahedronIjk<?, ?> mesh) {
        return new VertexHexahedronIjkExtractor(new VertexHexahedronIjkAdapter(mesh));
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        this.callback = callback;
    }

    /** @return the nodes (per-node set) or cells (per-cell set) of the accepted cells */
    public MeshQuery extractVectors(MiVec3dSetIjk vectorSet, MiCellFilterIjk cellFilter) {
        return extract(vectorSet, cellFilter);
    }

    protected MeshQuery extract(MiDataSet set, MiCellFilter filter) {
        if (callback != null) {
            callback.beginExtract();
        }
        MeshQuery query = new MeshQuery(adapter, set, filter);
        if (callback != null) {
            callback.endExtract();
        }
        return query;
    }

    /** @return the set read by flat index, or null for null */
    public MiScalardSetI toScalarSetI(MiScalardSetIjk scalarSet) {
        if (scalarSet == null) {
            return null;
        }
        LongFunction<double[]> values = adapter.access(scalarSet);
        return new MiScalardSetI() {
            @Override
            public double get(long index) {
                return values.apply(index)[0];
            }

            @Override
            public DataBinding getBinding() {
                return scalarSet.getBinding();
            }

            @Override
            public long getTimeStamp() {
                return scalarSet.getTimeStamp();
            }
        };
    }

    /** @return the set read by flat index, or null for null */
    public MiVec3dSetI toVec3dSetI(MiVec3dSetIjk vectorSet) {
        if (vectorSet == null) {
            return null;
        }
        LongFunction<double[]> values = adapter.access(vectorSet);
        return new MiVec3dSetI() {
            @Override
            public double[] get(long index) {
                return values.apply(index);
            }

            @Override
            public String getName() {
                return vectorSet.getName();
            }

            @Override
            public DataBinding getBinding() {
                return vectorSet.getBinding();
            }

            @Override
            public long getTimeStamp() {
                return vectorSet.getTimeStamp();
            }
        };
    }
}
