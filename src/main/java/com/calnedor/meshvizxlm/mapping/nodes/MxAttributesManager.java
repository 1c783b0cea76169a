/*
 * Gives representation nodes one place to read the current mesh and its attribute sets from the
 * traversal state. getMesh is the only stateful method: each instance remembers the mesh, type and
 * time stamp from its previous call so that it can flag a change. The other methods are static
 * pass-throughs to the scalar set, vector set and cell filter elements. The cell filter getters
 * ask MoCellFilterElement for one filter kind and cast the result, so a filter stored under
 * another kind comes back as null.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoCellFilterElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMeshElement;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

/**
 * Reads the mesh and its attributes from the state for a representation node.
 */
public class MxAttributesManager {

    /** The current mesh; newMesh tells it differs from the one of the last call. */
    public static class Mesh {
        public MiMesh mesh;
        public MoMeshVizDataMapping.MeshType meshType;
        public boolean newMesh;
    }

    /**
     * Values seen by the previous getMesh call; lastTimeStamp starts at -1, the same value getMesh
     * uses when the state has no mesh element.
     */
    private MiMesh lastMesh = null;
    private MoMeshVizDataMapping.MeshType lastMeshType = null;
    private long lastTimeStamp = -1;

    /**
     * A mesh is new when the mesh, its type or the time stamp MoMesh gave it changed since the
     * last call, so the first call always gives a new mesh.
     */
    public Mesh getMesh(SoState state) {
        MoMeshElement.Mesh element = MoMeshElement.getMesh(state);
        Mesh ret = new Mesh();
        // -1 stands for no mesh element; in that case mesh and meshType also stay null.
        long timeStamp = -1;
        if (element != null) {
            ret.mesh = element.mesh;
            ret.meshType = element.meshType;
            timeStamp = element.timeStamp;
        }
        // Any one of the three differing flags a new mesh; for example, the same mesh object given
        // a newer time stamp still counts as new. The last values are then overwritten, so a next
        // call with unchanged values reports false.
        ret.newMesh = ret.mesh != lastMesh || ret.meshType != lastMeshType || timeStamp != lastTimeStamp;
        lastMesh = ret.mesh;
        lastMeshType = ret.meshType;
        lastTimeStamp = timeStamp;
        return ret;
    }

    public static MiScalardSetI getScalarSetI(SoState state, int id) {
        return MoScalarSetElementI.get(state, id);
    }

    public static MiScalardSetIj getScalarSetIj(SoState state, int id) {
        return MoScalarSetElementIj.get(state, id);
    }

    public static MiScalardSetIjk getScalarSetIjk(SoState state, int id) {
        return MoScalarSetElementIjk.get(state, id);
    }

    public static MiVec3dSetI getVec3SetI(SoState state, int id) {
        return MoVec3SetElementI.get(state, id);
    }

    public static MiCellFilterI getCellFilterI(SoState state) {
        // Null both when no filter is set and when the stored filter's kind is not CELL_FILTER_I,
        // so the cast only applies to a filter stored under that kind.
        return (MiCellFilterI) MoCellFilterElement.getCellFilter(state, MoMeshVizDataMapping.CellFilterType.CELL_FILTER_I);
    }

    public static MiCellFilterIj getCellFilterIj(SoState state) {
        return (MiCellFilterIj) MoCellFilterElement.getCellFilter(state, MoMeshVizDataMapping.CellFilterType.CELL_FILTER_IJ);
    }

    public static MiCellFilterIjk getCellFilterIjk(SoState state) {
        return (MiCellFilterIjk) MoCellFilterElement.getCellFilter(state, MoMeshVizDataMapping.CellFilterType.CELL_FILTER_IJK);
    }
}
