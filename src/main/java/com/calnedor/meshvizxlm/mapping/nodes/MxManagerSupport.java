package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.cell.ExtractedCell;
import com.calnedor.meshvizxlm.meshextracted.topology.ExtractedTopology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Steps shared by the extractor managers: the data set choice on hexahedron IJK meshes and the
 * labels of extracted cells and nodes.
 */
final class MxManagerSupport {

    private MxManagerSupport() {
    }

    /**
     * On a hexahedron IJK mesh per-cell data is an IJK set and per-node data an I set.
     *
     * @return the per-cell result or the per-node one, as the state's data binding asks; for AUTO
     *         the per-cell one, or the per-node one when that is null
     */
    static <T> T byBinding(SoState state, Supplier<T> perCell, Supplier<T> perNode) {
        switch (MoDataBindingElement.getDataBinding(state)) {
            case PER_CELL:
                return perCell.get();
            case PER_NODE:
                return perNode.get();
            default:
                T result = perCell.get();
                return result != null ? result : perNode.get();
        }
    }

    /**
     * @return one name per input cell of the manager's last extract, at the center of its
     *         extracted nodes: "n", "(i,j)" or "(i,j,k)" by the kind of the input mesh
     */
    static List<MxCellExtractorManager.DisplayName> getCellNames(MxCellExtractorManager manager) {
        List<MxCellExtractorManager.DisplayName> names = new ArrayList<>();
        ExtractedMesh mesh = (ExtractedMesh) manager.getExtractedMesh();
        if (mesh == null) {
            return names;
        }
        ExtractedTopology topology = mesh.getTopology();
        getNodesByCell(topology).forEach((cell, nodes) -> {
            long i = topology.getInputCellIdI(cell);
            long j = topology.getInputCellIdJ(cell);
            long k = topology.getInputCellIdK(cell);
            String name = j < 0 ? Long.toString(i) : k < 0 ? "(" + i + "," + j + ")" : "(" + i + "," + j + "," + k + ")";
            names.add(manager.new DisplayName(name, getCenter(mesh, nodes)));
        });
        return names;
    }

    /**
     * @return per input cell of the manager's last extract and per extracted node of it, the
     *         input node index at the node moved away from the cell's center by offset: a fraction
     *         of the center-to-node vector when relative, else a length along it
     */
    static List<MxCellExtractorManager.DisplayName> getNodeNames(MxCellExtractorManager manager, double offset, boolean relative) {
        List<MxCellExtractorManager.DisplayName> names = new ArrayList<>();
        ExtractedMesh mesh = (ExtractedMesh) manager.getExtractedMesh();
        if (mesh == null) {
            return names;
        }
        getNodesByCell(mesh.getTopology()).forEach((cell, nodes) -> {
            double[] center = getCenter(mesh, nodes);
            for (long node : nodes) {
                double[] pos = mesh.getGeometry().getCoord(node);
                double length = Math.sqrt(Math.pow(pos[0] - center[0], 2) + Math.pow(pos[1] - center[1], 2) + Math.pow(pos[2] - center[2], 2));
                double scale = relative ? offset : length > 0 ? offset / length : 0;
                for (int i = 0; i < 3; ++i) {
                    pos[i] += scale * (pos[i] - center[i]);
                }
                names.add(manager.new DisplayName(Long.toString(mesh.getInputNodeId(node)), pos));
            }
        });
        return names;
    }

    /** @return the extracted nodes of each input cell, keyed by the first extracted cell made from it */
    private static Map<Long, Set<Long>> getNodesByCell(ExtractedTopology topology) {
        Map<Long, Long> firstCells = new HashMap<>();
        Map<Long, Set<Long>> nodesByCell = new LinkedHashMap<>();
        for (long c = 0; c < topology.getNumCells(); ++c) {
            long cell = c;
            Long first = firstCells.computeIfAbsent(topology.getInputCellId(c), input -> cell);
            Set<Long> nodes = nodesByCell.computeIfAbsent(first, key -> new LinkedHashSet<>());
            ExtractedCell extractedCell = topology.getCell(c);
            for (int n = 0; n < extractedCell.getNumNodes(); ++n) {
                nodes.add(extractedCell.getNodeIndex(n));
            }
        }
        return nodesByCell;
    }

    private static double[] getCenter(ExtractedMesh mesh, Set<Long> nodes) {
        double[] center = new double[3];
        for (long node : nodes) {
            double[] xyz = mesh.getGeometry().getCoord(node);
            for (int i = 0; i < 3; ++i) {
                center[i] += xyz[i] / nodes.size();
            }
        }
        return center;
    }
}
