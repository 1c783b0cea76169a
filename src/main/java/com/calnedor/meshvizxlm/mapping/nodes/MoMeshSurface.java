/*
 * Maps a mesh to its extracted surface and shows it through a surface-mesh child appended to the
 * root. updateRepresentation fetches the mesh from the traversal state, builds the extractor
 * manager on first use and passes it the mesh. extractSurface then takes the surface and its color
 * scalar set from the manager and stores both in the child. Any failure resets the node, which
 * drops the manager so it is rebuilt on the next traversal.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import unnamed.ElementRegistry;

public class MoMeshSurface extends MoMeshRepresentation {
    public MoSurfaceMesh surfaceMesh;
    /**
     * Private and created on first use. It is null until a mesh is accepted and again after every
     * reset.
     */
    private MxSurfaceExtractorManager extractorManager;

    private void extractSurface(SoState state, MoMeshVizDataMapping.MeshType meshType) {
        // This local shadows the surfaceMesh field: it holds the extracted geometry, while
        // this.surfaceMesh is the node that receives it.
        MeXSurfaceMeshUnstructured surfaceMesh = null;

        try {
            surfaceMesh = extractorManager.getSurfaceMesh(state);
        } catch (Exception e) {
            System.err.println(ElementRegistry.decode("") + e.getMessage());
            e.printStackTrace();
            // After reset the local stays null, so the coloring step below is skipped.
            reset();
        }
        if (surfaceMesh != null) {
            try {
                // The scalar set is extracted for the same state, with the same cellIndexer that
                // setSurfaceMesh receives.
                MeXScalardSetI scalarSet = extractorManager.extractScalarSet(state, this.scalarSetNode.getValue(), this.colorScalarSetId.getValue(), this.cellIndexer);
                this.surfaceMesh.setSurfaceMesh(surfaceMesh, scalarSet, this.cellIndexer);
            } catch (Exception e) {
                System.err.println(ElementRegistry.decode("") + e.getMessage());
                e.printStackTrace();
                reset();
            }
        }
    }

    public MoMeshSurface() {
        surfaceMesh = new MoSurfaceMesh();
        // Appended with addChild, so it follows any children rootNode already holds.
        rootNode.addChild(surfaceMesh);
        extractorManager = null;
    }

    @Override
    public MiMesh getMesh() {
        if (surfaceMesh == null)
            return null;
        else
            return surfaceMesh.getMiMesh();
    }

    @Override
    public void reset() {
        super.reset();
        extractorManager = null;
        surfaceMesh.reset();
    }

    @Override
    public void updateRepresentation(SoAction action) {
        SoState state = action.getState();
        MxAttributesManager.Mesh mesh = fetchMesh(state);
        if (mesh.mesh != null) {
            if (extractorManager == null) {
                try {
                    extractorManager = new MxSurfaceExtractorManager(mesh.mesh, mesh.meshType);
                    extractorManager.setExtractorCallback(extractorCallback);
                } catch (UnsupportedOperationException exc) {
                    System.err.println(ElementRegistry.decode(""));
                    // reset leaves the manager null, so nothing further runs this traversal and
                    // construction is tried again next time.
                    reset();
                }
            }
            if (extractorManager != null) {
                // The manager must hold the current mesh before extractSurface reads from it.
                extractorManager.updateMesh(mesh);
                extractSurface(state, mesh.meshType);
            }
        }
    }

    @Override
    public MoMeshVizDataMapping.MeshType getMeshType() {
        if (surfaceMesh == null)
            return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        else
            return surfaceMesh.getMeshType();
    }
}
