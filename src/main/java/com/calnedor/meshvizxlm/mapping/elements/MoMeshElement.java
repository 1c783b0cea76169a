/*
 * Scene-graph state element that carries the current mesh, its mesh type, a time stamp and a
 * connected representation node. set writes all four into the element obtained for a node. get,
 * getMesh and getConnectedRepresentation read the current element and return null when it is
 * absent; the latter two return small holder objects. matches compares the mesh and the
 * representation by reference, plus the type and the time stamp. As a result, a new time stamp on
 * the same mesh object still counts as a mismatch.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.nodes.MoMeshRepresentation;
import com.calnedor.meshvizxlm.mesh.MiMesh;

public class MoMeshElement extends SoReplacedElement {

    /**
     * Holder for mesh, type and time stamp; the connected representation is read separately
     * through getConnectedRepresentation.
     */
    public static class Mesh {

        public MiMesh      mesh;
        public MoMeshVizDataMapping.MeshType meshType;
        public long        timeStamp;
    }

    public static class ConnectedRepresentation{
        public MoMeshVizDataMapping.MeshType   meshType;
        public MoMeshRepresentation            connectedRep;
    }

    /**
     * Until set runs, these hold no mesh, UNDEFINED_MESH, no representation and time stamp -1.
     */
    public MiMesh         mesh = null;
    public MoMeshVizDataMapping.MeshType    meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
    public MoMeshRepresentation connectedRep = null;
    public long           timeStamp = -1;

    @Override
    public SoElement copyMatchInfo() {
        MoMeshElement copy = (MoMeshElement) super.copyMatchInfo();
        copy.mesh = this.mesh;
        copy.meshType = this.meshType;
        copy.timeStamp = this.timeStamp;
        copy.connectedRep = this.connectedRep;
        return copy;
    }

    @Override
    public boolean matches(SoElement element) {
        MoMeshElement other;
        try {
            other = (MoMeshElement) element;
        } catch (ClassCastException e) {
            return false;
        }

        boolean isMatching = super.matches(element);
        // Reference equality: an equal-content but distinct mesh object does not match.
        isMatching &= (this.mesh == other.mesh);
        isMatching &= (this.meshType == other.meshType);
        isMatching &= (this.timeStamp == other.timeStamp);
        isMatching &= (this.connectedRep == other.connectedRep);
        return isMatching;
    }

    public static MoMeshElement get(SoState state) {
        return (MoMeshElement) SoElement.getConstElement(state, MoMeshElement.class);
    }

    public static ConnectedRepresentation getConnectedRepresentation(SoState state) {
        MoMeshElement element;
        element = (MoMeshElement) SoElement.getConstElement(state, MoMeshElement.class);

        // null means no element; callers must check before reading the holder.
        if (element == null) {
            return null;
        }

        ConnectedRepresentation ret = new ConnectedRepresentation();
        ret.meshType = element.meshType;
        ret.connectedRep = element.connectedRep;
        return ret;
    }

    public static Mesh getMesh(SoState state) {
        MoMeshElement element;
        element = (MoMeshElement) SoElement.getConstElement(state, MoMeshElement.class);

        if (element == null) {
            return null;
        }

        Mesh ret = new Mesh();
        ret.mesh = element.mesh;
        ret.meshType = element.meshType;
        // Read through getTimeStamp, which returns the field as stored by set.
        ret.timeStamp = element.getTimeStamp();
        return ret;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public static void set(SoState state, SoNode node, MoMeshVizDataMapping.MeshType meshType,
                           MiMesh mesh, MoMeshRepresentation connectedRep, long timeStamp) {
        MoMeshElement element;
        element = (MoMeshElement) SoReplacedElement.getElement(state, MoMeshElement.class, node);

        // If no element is obtained for the node, set does nothing.
        if (element == null) {
            return;
        }

        element.mesh = mesh;
        element.meshType = meshType;
        element.connectedRep = connectedRep;
        element.timeStamp = timeStamp;
    }
}
