/*
 * Turns the skin of the accepted cells into line segments. Every edge of every skin face is keyed
 * by its two node indices in either order, and the faces beside the edge are collected while each
 * face's unit normal is computed. An edge becomes a segment when only one face borders it or, for
 * a volume mesh, when some bordering face is not coplanar with the first one. Each end node is
 * added once and keeps the skin's input node id. beginExtract and endExtract bracket the whole
 * call.
 */
package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIj;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.cell.ExtractedCell;
import com.calnedor.meshvizxlm.meshextracted.topology.ExtractedTopology;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Outline of a mesh: for a volume mesh, the edges of its skin where the two faces beside them are
 * not coplanar; for a surface mesh, the edges of one accepted face only. Each segment is mapped
 * to the input cell of a face it borders.
 */
public class OutlineExtractor extends ExtractorBase implements MiOutlineExtractUnstructured, MiOutlineExtractHexahedronIjk, MiOutlineExtractIj {
    /** Faces whose unit normals have a dot product above 1 - COPLANAR are coplanar. */
    private static final double COPLANAR = 1e-6;
    private final FaceExtractor faces;

    public OutlineExtractor(MeshAdapter adapter) {
        super(adapter);
        // Shares this adapter; only its skin method is used, which fires no callbacks and stores
        // no extract.
        faces = new FaceExtractor(adapter);
    }

    @Override
    public ExtractedMesh extractOutline(MiCellFilterI cellFilter) {
        return outline(cellFilter);
    }

    @Override
    public ExtractedMesh extractOutline(MiCellFilterIj cellFilter) {
        return outline(cellFilter);
    }

    @Override
    public ExtractedMesh extractOutline(MiCellFilterIjk cellFilter) {
        return outline(cellFilter);
    }

    private ExtractedMesh outline(MiCellFilter filter) {
        beginExtract();
        ExtractedMesh skin = faces.skin(filter, FaceExtractor.ALL);
        ExtractedTopology topology = skin.getTopology();
        // Skin node indices run below this bound, which also serves as the base of the edge keys.
        int numNodes = (int) topology.getEndNodeId();
        int numFaces = (int) topology.getNumCells();
        Map<Long, List<Integer>> edges = new LinkedHashMap<>();
        double[][] normals = new double[numFaces][];
        for (int f = 0; f < numFaces; ++f) {
            ExtractedCell face = topology.getCell(f);
            int n = face.getNumNodes();
            for (int i = 0; i < n; ++i) {
                long a = face.getNodeIndex(i);
                long b = face.getNodeIndex((i + 1) % n);
                // The smaller index comes first, so both faces beside an edge reach the same list;
                // with 10 nodes, edge (7,3) gets key 3 * 10 + 7 = 37.
                edges.computeIfAbsent(Math.min(a, b) * numNodes + Math.max(a, b), key -> new ArrayList<>()).add(f);
            }
            normals[f] = normal(skin, face);
        }
        ExtractedMesh.Builder builder = adapter.newBuilder();
        int[] nodes = new int[numNodes];
        // -1 marks a skin node not yet copied, so only nodes on kept edges reach the result.
        Arrays.fill(nodes, -1);
        for (Map.Entry<Long, List<Integer>> edge : edges.entrySet()) {
            List<Integer> beside = edge.getValue();
            // && binds tighter than ||; a surface mesh keeps only edges bordered by one face,
            // which are the rim of its accepted polygons.
            if (beside.size() == 1 || adapter.isVolume() && !coplanar(normals, beside)) {
                // Decodes the key: 37 with 10 nodes gives ends 37 / 10 = 3 and 37 % 10 = 7.
                long[] ends = {edge.getKey() / numNodes, edge.getKey() % numNodes};
                int[] segment = new int[2];
                for (int i = 0; i < 2; ++i) {
                    int node = (int) ends[i];
                    if (nodes[node] < 0) {
                        nodes[node] = builder.addNode(skin.getGeometry().getCoord(node), skin.getInputNodeId(node));
                    }
                    segment[i] = nodes[node];
                }
                // A segment is mapped to the input cell of the first face found beside it.
                builder.addCell(segment, topology.getInputCellId(beside.get(0)));
            }
        }
        return endExtract(builder.build());
    }

    private static boolean coplanar(double[][] normals, List<Integer> faces) {
        double[] first = normals[faces.get(0)];
        for (int f : faces) {
            double[] other = normals[f];
            // Each normal has unit length, so the dot product is the cosine between them; faces
            // facing opposite ways give -1 and are not coplanar.
            if (first[0] * other[0] + first[1] * other[1] + first[2] * other[2] < 1 - COPLANAR) {
                return false;
            }
        }
        return true;
    }

    /** @return the unit normal of a polygon by Newell's method */
    private static double[] normal(ExtractedMesh mesh, ExtractedCell face) {
        double[] normal = new double[3];
        int n = face.getNumNodes();
        for (int i = 0; i < n; ++i) {
            double[] p = mesh.getGeometry().getCoord(face.getNodeIndex(i));
            double[] q = mesh.getGeometry().getCoord(face.getNodeIndex((i + 1) % n));
            // Newell's sums: for the counter-clockwise unit square (0,0,0), (1,0,0), (1,1,0),
            // (0,1,0), only the third edge adds to normal[2], giving 1 * 2 = 2, which becomes
            // (0,0,1) once divided by the length.
            normal[0] += (p[1] - q[1]) * (p[2] + q[2]);
            normal[1] += (p[2] - q[2]) * (p[0] + q[0]);
            normal[2] += (p[0] - q[0]) * (p[1] + q[1]);
        }
        double length = MathUtils.getVectorLength(normal[0], normal[1], normal[2]);
        for (int i = 0; i < 3; ++i) {
            normal[i] /= length;
        }
        return normal;
    }
}
