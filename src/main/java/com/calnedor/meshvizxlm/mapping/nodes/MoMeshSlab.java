/*
 * Maps a mesh to a slab, which is a surface extracted at one index along a chosen dimension with a
 * given thickness, and shows it through a surface-mesh child node. On each updateRepresentation
 * the mesh is fetched from the traversal state. An extractor manager is built for it on first use
 * and given the current mesh, and updateSlab then extracts the slab surface and a color scalar set
 * and hands both to the child node. A failed extraction calls reset, which drops the manager so
 * the next traversal builds a new one.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFInt32;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractIjk;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import unnamed.ElementRegistry;

public class MoMeshSlab extends MoMeshRepresentation {

    /**
     * Created on first use in updateRepresentation and cleared by reset. While it is null,
     * getIjkExtractor and getHexahedronIjkExtractor return null.
     */
    public MxSlabExtractorManager extractorManager;
    /**
     * Scene node that receives the extracted surface. The constructor inserts it at child index 0
     * of rootNode, and getMesh and getMeshType read from it.
     */
    public MoSurfaceMesh surfaceMesh;
    /**
     * Slab parameters, read again on every updateSlab: dimension (default I), index (default 0)
     * and thickness (default 1). They are passed to extractSurface in the order index, thickness,
     * dimension.
     */
    public SoSFEnum<Dimension> dimension = new SoSFEnum<Dimension>(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, Dimension.class, Dimension.I);
    public SoSFInt32 index = new SoSFInt32(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
    public SoSFInt32 thickness = new SoSFInt32(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 1);

    @Override
    public MoMeshVizDataMapping.MeshType getMeshType() {
        if (surfaceMesh == null)
            return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        else return surfaceMesh.getMeshType();
    }

    public void updateSlab(SoState state, MoMeshVizDataMapping.MeshType meshType) {
        // This local shadows the surfaceMesh field: it holds the extracted geometry, while
        // this.surfaceMesh is the scene node that receives it.
        MeXSurfaceMeshUnstructured surfaceMesh = null;

        try {
            surfaceMesh = extractorManager.extractSurface(index.getValue(), thickness.getValue(), dimension.getValue(Dimension.class), state);
        } catch (Exception e) {
            System.err.println(ElementRegistry.decode("") + e.getMessage());
            e.printStackTrace();
            // After reset the local stays null, so the coloring step below is skipped and the
            // child keeps only what reset left it.
            reset();
        }
        if (surfaceMesh != null) {
            try {
                // The color scalar set is computed for the same state from the selected scalar-set
                // node and color id. The same cellIndexer is passed here and to setSurfaceMesh, so
                // both use one indexer.
                MeXScalardSetI scalarSet = extractorManager.getColorScalarSet(state, this.scalarSetNode.getValue(), this.colorScalarSetId.getValue(), this.cellIndexer);
                this.surfaceMesh.setSurfaceMesh(surfaceMesh, scalarSet, this.cellIndexer);
            } catch (Exception e) {
                System.err.println(ElementRegistry.decode("") + e.getMessage());
                e.printStackTrace();
                reset();
            }
        }
    }

    public MoMeshSlab() {
        surfaceMesh = new MoSurfaceMesh();
        rootNode.insertChild(surfaceMesh, 0);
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
                    // If construction throws UnsupportedOperationException, reset leaves the
                    // manager null, so the block below is skipped and construction is tried again
                    // on the next traversal.
                    extractorManager = new MxSlabExtractorManager(mesh.mesh, mesh.meshType);
                    extractorManager.setExtractorCallback(extractorCallback);
                } catch (UnsupportedOperationException exc) {
                    System.err.println(ElementRegistry.decode(""));
                    reset();
                }
            }
            if (extractorManager != null) {
                // updateMesh runs before updateSlab so that extraction works on the mesh just
                // fetched.
                extractorManager.updateMesh(mesh);
                updateSlab(state, mesh.meshType);
            }
        }
    }

    public MiSlabExtractIjk getIjkExtractor() {
        if (extractorManager == null)
            return null;
        else
            return extractorManager.getIjkExtractor();
    }

    public MiSlabExtractHexahedronIjk getHexahedronIjkExtractor() {
        if (extractorManager == null)
            return null;
        else
            return extractorManager.getHexahedronIjkExtractor();
    }
}
