/*
 * Holds the mesh a scene graph should display and publishes it to the traversal state. The mesh
 * comes either from one of the typed setMesh overloads, which record the matching MeshType and a
 * fresh time stamp, or from a connected MoMeshRepresentation, which then takes precedence over the
 * stored mesh and type. getMesh and getMeshType copy the representation's time stamp as a side
 * effect. doAction calls both before it reads that stamp, so MoMeshElement receives the type,
 * mesh, representation and stamp from the same up-to-date read.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoCellFilterElement;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMaterialElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMeshElement;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoCellRangesElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

import unnamed.ElementRegistry;

/**
 * <pre>
 * This node contains mesh and its representation to display in a Viewer.
 * </pre>
 */
public class MoMesh extends MoActionNode {
    // ===========================================
    // static class constructor
    // ===========================================

    static
    {
        // Enable the elements used by this node class
        ElementRegistry.enableElement(MoMeshElement.class);
        // The static initializer runs once, when the class is loaded, so these registrations are
        // in place before any instance is created or traversed.
        ElementRegistry.enableElement(MoCellFilterElement.class);
        ElementRegistry.enableElement(MoColorMappingElement.class);
        ElementRegistry.enableElement(MoDataBindingElement.class);
        ElementRegistry.enableElement(MoDrawStyleElement.class);
        ElementRegistry.enableElement(MoMaterialElement.class);
        ElementRegistry.enableElement(MoScalarSetElementI.class);
        ElementRegistry.enableElement(MoScalarSetElementIjk.class);
        ElementRegistry.enableElement(MoVec3SetElementI.class);
        ElementRegistry.enableElement(MoVec3SetElementIjk.class);
        ElementRegistry.enableElement(MoScalarSetElementIj.class);
        ElementRegistry.enableElement(MoVec3SetElementIj.class);
        ElementRegistry.enableElement(MoCellRangesElement.class);
    }

    // ===========================================
    // fields
    // ===========================================
    private MiMesh              mesh = null;

    /**
     * When non-null, this overrides mesh and meshType in both getters; storeMesh sets it back to
     * null, so the most recent setMesh or connectFrom call decides the source.
     */
    private MoMeshRepresentation representation           = null;       // The mesh representation
    /**
     * Set by each setMesh overload to the type that matches the overload's parameter interface;
     * reset puts it back to UNDEFINED_MESH.
     */
    private MoMeshVizDataMapping.MeshType               meshType             = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
    /**
     * Stays -1 until a mesh is stored or a representation is read; storeMesh takes a new value
     * from MxTimeStamp, and the getters overwrite it with the representation's own stamp.
     */
    private long            timeStamp = -1;

    // ===========================================
    // Constructor
    // ===========================================
    public MoMesh()
    {
    }

    // ===========================================
    // The mesh to represent, taken from the
    // connected representation if there is one.
    // ===========================================
    public MiMesh getMesh() {
        // Without a representation, this returns the stored mesh, which is null before any setMesh
        // call and after reset.
        if( representation == null ) {
            return mesh;
        }else {
            // The stamp is refreshed on every read, so timeStamp always matches the representation
            // at the moment its mesh was last fetched.
            timeStamp = representation.getTimeStamp();
            return representation.getMesh();
        }
    }

    // ===========================================
    // The type of the mesh to represent.
    // ===========================================
    public MoMeshVizDataMapping.MeshType getMeshType() {
        // Same precedence as getMesh: the representation's type wins over the type recorded by
        // setMesh.
        if( representation == null ) {
            return meshType;
        }else {
            timeStamp = representation.getTimeStamp();
            return representation.getMeshType();
        }
    }

    // ===========================================
    // Stores the mesh and drops any connected representation.
    // ===========================================
    private void storeMesh(MiMesh m) {
        // Storing a mesh disconnects any representation; otherwise the getters would keep
        // returning the representation's mesh and the new one would never be seen.
        mesh = m;
        representation = null;
        timeStamp = MxTimeStamp.getTimeStamp();

        // touch() runs only after the mesh, the cleared representation and the new stamp are all
        // in place.
        touch();
    }

    @Override
    public void doAction(SoAction action) {
        final SoState state = action.getState();
        // Java evaluates arguments left to right, so getMeshType() and getMesh() run before the
        // timeStamp field is read. With a connected representation, this means the stamp passed is
        // the one those two calls just copied, not an older value.
        MoMeshElement.set(state, this, getMeshType(), getMesh(), representation, timeStamp);
    }

    public void reset() {
        // The type is cleared before storeMesh(null), so a null mesh is never published with the
        // type of the previous mesh; storeMesh also drops the representation and issues a new
        // stamp.
        meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        storeMesh(null);
    }

    // ===========================================
    // Specialization for MiVolumeMeshVertexHexahedronIjk meshes.
    // ===========================================
    public <TopologyT extends MiTopologyIjk, GeometryT extends MiGeometryHexahedronIjk> void setMesh(MiVolumeMeshVertexHexahedronIjk<TopologyT,GeometryT> m) {
        // Java picks the overload from the argument's static type. For example, passing an
        // MiSurfaceMeshCurvilinear selects the overload that records SURFACE_MESH_CURVILINEAR, and
        // getMeshType returns that value while no representation is connected.
        meshType = MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK;

        // meshType is assigned before storeMesh, so the type already matches the new mesh when
        // touch() is called.
        storeMesh(m);
    }

    // ===========================================
    // Specialization for MiVolumeMeshHexahedronIjk meshes.
    // ===========================================
    public <TopologyT extends MiHexahedronTopologyExplicitIjk, GeometryT extends MiGeometryI> void setMesh(MiVolumeMeshHexahedronIjk<TopologyT,GeometryT> m) {
        meshType = MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK;

        storeMesh(m);
    }

    // ===========================================
    // Specialization for MiVolumeMeshUnstructured meshes.
    // ===========================================
    public <CellT extends MiVolumeCell, TopologyT extends MiVolumeTopologyExplicitI<CellT>, GeometryT extends MiGeometryI> void setMesh(MiVolumeMeshUnstructured<CellT,TopologyT,GeometryT> m)
    {
        meshType = MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED;

        storeMesh(m);
    }

    // ===========================================
    // Specialization for MiSurfaceMeshCurvilinear meshes.
    // ===========================================
    public <Topology extends MiTopologyIj, Geometry extends MiGeometryIj> void setMesh(MiSurfaceMeshCurvilinear<Topology,Geometry> m) {
        meshType = MoMeshVizDataMapping.MeshType.SURFACE_MESH_CURVILINEAR;

        storeMesh(m);
    }

    // ===========================================
    // Specialization for MiSurfaceMeshUnstructured meshes.
    // ===========================================
    public <Cell extends MiSurfaceCell, Topology extends MiSurfaceTopologyExplicitI<Cell>, Geometry extends MiGeometryI> void setMesh(MiSurfaceMeshUnstructured<Cell,Topology,Geometry> m) {
        meshType = MoMeshVizDataMapping.MeshType.SURFACE_MESH_UNSTRUCTURED;

        storeMesh(m);
    }

    // ===========================================
    // Uses the given representation as the mesh source.
    // ===========================================
    public void connectFrom(MoMeshRepresentation r)
    {
        // The stored mesh and meshType are left untouched and are only hidden by the getters while
        // representation is non-null. timeStamp is not updated here; it changes on the next
        // getMesh or getMeshType call.
        representation = r;

        touch();
    }
}
