package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.internal.MeshAdapter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The elements a vector set is drawn at and their positions: for a per-node set, the nodes of the
 * accepted cells at their coordinates; for a per-cell set, the accepted cells at their centres.
 * The geometry is read by element id.
 */
public class MeshQuery {
    private final long timeStamp = MxTimeStamp.getTimeStamp();
    private final SceneChildren elements;
    private final MiGeometryI geometry;

    MeshQuery(MeshAdapter adapter, MiDataSet set, MiCellFilter filter) {
        long numCells = adapter.getNumCells();
        if (set.getBinding() == DataBinding.PER_CELL) {
            long[] cells = new long[(int) numCells];
            int n = 0;
            for (long cell = 0; cell < numCells; ++cell) {
                if (adapter.isAccepted(cell, filter)) {
                    cells[n++] = cell;
                }
            }
            elements = new SceneChildren(Arrays.copyOf(cells, n));
            geometry = adapter::getCenter;
        } else {
            Map<Long, double[]> nodes = new LinkedHashMap<>();
            for (long cell = 0; cell < numCells; ++cell) {
                if (adapter.isAccepted(cell, filter)) {
                    for (int corner = 0; corner < adapter.getNumNodes(cell); ++corner) {
                        long node = adapter.getNodeIndex(cell, corner);
                        if (!nodes.containsKey(node)) {
                            nodes.put(node, adapter.getCoord(cell, corner));
                        }
                    }
                }
            }
            elements = new SceneChildren(nodes.keySet().stream().mapToLong(Long::longValue).toArray());
            geometry = nodes::get;
        }
    }

    /** @return a stamp new to each query */
    public long getTimeStamp() {
        return timeStamp;
    }

    public SceneChildren getElements() {
        return elements;
    }

    public MiGeometryI getGeometry() {
        return geometry;
    }
}
