/*
 * Fills one scalar per node of a unit-cube grid with x + y + z, then puts the mesh, scalars,
 * colour mapping and skin under one separator in that order, so traversal meets the inputs before
 * the skin. After one render pass it searches the skin's output scene for its face set and prints
 * the face count, the vertex count and three vertex colours. It then casts a ray into the grid and
 * prints the IJK cell of the picked face.
 */
package example;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.SoPickedPoint;
import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.nodes.SoGroup;
import com.calnedor.inventor.nodes.SoIndexedFaceSet;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.meshvizxlm.mapping.details.MoFaceDetailIjk;
import com.calnedor.meshvizxlm.mapping.nodes.MoColorMapping;
import com.calnedor.meshvizxlm.mapping.nodes.MoMesh;
import com.calnedor.meshvizxlm.mapping.nodes.MoMeshSkin;
import com.calnedor.meshvizxlm.mapping.nodes.MoScalarSetI;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;

/**
 * Shows the skin of a 2x2x2 grid coloured by x + y + z, then picks one of its faces.
 */
public class SkinExample {
    public static void main(String[] args) {
        HexahedronGrid grid = new HexahedronGrid(2, 2, 2);
        // A 2x2x2 grid has 3 * 3 * 3 = 27 nodes, so the int cast holds.
        double[] values = new double[(int) grid.getNumNodes()];
        for (int n = 0; n < values.length; ++n) {
            double[] xyz = grid.getGeometry().getCoord(n);
            values[n] = xyz[0] + xyz[1] + xyz[2];
        }

        MoMesh mesh = new MoMesh();
        mesh.setMesh(grid);
        MoScalarSetI scalars = new MoScalarSetI();
        scalars.setScalarSet(new ArrayScalarSet(values, DataBinding.PER_NODE));
        MoColorMapping colorMapping = new MoColorMapping() { };
        // Node values run from 0 at the origin to 2 + 2 + 2 = 6 at the far corner, so the range 0
        // to 6 covers the whole ramp.
        colorMapping.colorMapping = new LinearColorMapping(0, 6);
        MoMeshSkin skin = new MoMeshSkin();

        SoSeparator root = new SoSeparator();
        root.addChild(mesh);
        root.addChild(scalars);
        root.addChild(colorMapping);
        root.addChild(skin);
        // The skin's surfaceMesh is read only after this render pass has traversed the root.
        new SoGLRenderAction().apply(root);

        SoIndexedFaceSet faceSet = find(skin.surfaceMesh.rootNode, SoIndexedFaceSet.class);
        SoVertexProperty vertices = (SoVertexProperty) faceSet.vertexProperty.getValue();
        // Each -1 in coordIndex ends one face, so counting them gives the number of faces.
        long faces = java.util.Arrays.stream(faceSet.coordIndex.getValues(0)).filter(i -> i == -1).count();
        System.out.println("skin: " + faces + " faces, " + vertices.vertex.getNum() + " vertices");
        int[] colors = vertices.orderedRGBA.getValues(0);
        for (int n = 0; n < 3; ++n) {
            SbVec3f v = vertices.vertex.getValues(n)[0];
            System.out.printf("vertex (%.0f, %.0f, %.0f) colour 0x%08X%n", v.getX(), v.getY(), v.getZ(), colors[n]);
        }

        SoRayPickAction pick = new SoRayPickAction();
        // The ray starts below the grid at z = -1 and travels along +z. It crosses z = 0 at (1.5,
        // 0.5), inside the cell spanning x 1 to 2 and y 0 to 1.
        pick.setRay(new SbVec3f(1.5f, 0.5f, -1f), new SbVec3f(0, 0, 1));
        pick.apply(root);
        SoPickedPoint point = pick.getPickedPoint();
        MoFaceDetailIjk detail = (MoFaceDetailIjk) point.getDetail();
        System.out.println("picked cell (" + detail.cellIndexI + "," + detail.cellIndexJ + "," + detail.cellIndexK + ")");
    }

    /** @return the first node of the type under the group, depth first */
    public static <T> T find(SoNode node, Class<T> type) {
        // The given node itself is tested before any of its children.
        if (type.isInstance(node)) {
            return type.cast(node);
        }
        if (node instanceof SoGroup) {
            for (int i = 0; i < ((SoGroup) node).getNumChildren(); ++i) {
                T found = find(((SoGroup) node).getChild(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
