/*
 * Maps a mesh to the surface where it meets a sphere, given by the center and radius fields. The
 * constructor fixes the root's children: shape hints at index 0 and a surface-mesh node at index
 * 1. getMesh, getMeshType, updateSlice and reset all look that node up at index 1. Each
 * updateRepresentation fetches the mesh, builds the extractor manager on first use, updates it,
 * and extracts the slice with its color scalar set into that node. Scalar sets, vector sets and
 * the three extractor getters all go through the manager and give null while it is absent.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFVec3f;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoShapeHints;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import unnamed.ElementRegistry;

public class MoMeshSphereSlice extends MoMeshRepresentation
{
    // Fields
    public SoSFVec3f center = new SoSFVec3f(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, new SbVec3f(0.0f, 0.0f, 0.0f));
    public SoSFFloat radius = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 1.0f);

    // Data
    public MxSphereSliceExtractorManager extractorManager;

    @Override
    public MiMesh getMesh()
    {
        try
        {
            // The cast expects child 1 to be the MoSurfaceMesh inserted by the constructor. Any
            // exception from the lookup or the cast yields null instead.
            MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) rootNode.getChild(1);
            return surfaceMesh.getMiMesh();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public void updateSlice(SoState state)
    {
        SbVec3f centerValue = center.getValue();
        // The radius is widened from float to double, and the center is copied component by
        // component into a double vector for the extractor.
        double radiusValue = radius.getValue();

        // No null check on the manager here: updateRepresentation calls this only after the
        // manager is non-null. Exceptions from this call are not caught in this method.
        MeXSurfaceMeshUnstructured sliceMesh = extractorManager.extractSurface
        (
                state,
                new SbVec3d(centerValue.array[0], centerValue.array[1], centerValue.array[2]),
                radiusValue
        );

        // A null slice skips setSurfaceMesh, so the child keeps whatever surface it held before.
        if (sliceMesh != null)
        {
            try
            {
                MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) rootNode.getChild(1);
                if (surfaceMesh == null)
                {
                    System.err.println(ElementRegistry.decode(""));
                    reset();
                }
                else
                {
                    // The color scalar set is taken for the same state after the geometry. The
                    // same cellIndexer goes to both calls.
                    MeXScalardSetI scalarSet = extractorManager.getColorScalarSet(state, this.scalarSetNode.getValue(), this.colorScalarSetId.getValue(), this.cellIndexer);
                    surfaceMesh.setSurfaceMesh(sliceMesh, scalarSet, this.cellIndexer);
                }
            }
            catch (Exception e)
            {
                // Any failure while coloring or storing the slice resets the node, which drops the
                // manager so the next traversal rebuilds it.
                System.err.println(ElementRegistry.decode(""));
                System.err.println(e.getMessage());
                e.printStackTrace();
                reset();
            }
        }
    }

    @Override
    public MiScalardSetI getScalarSet(SoState state, int fieldIndex)
    {
        // With no manager, or if the manager throws, the error is printed and null is returned, so
        // callers must handle null.
        if (extractorManager == null)
        {
            System.err.println(ElementRegistry.decode(""));
            return null;
        }
        else
        {
            try
            {
                return extractorManager.getScalarSet(state, fieldIndex);
            }
            catch (Exception e)
            {
                System.err.println(ElementRegistry.decode("") + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Child order matters: index 0 must stay the shape hints and index 1 the surface mesh, because
     * the rest of the class reads index 1.
     */
    public MoMeshSphereSlice()
    {
        // Shape hints
        SoShapeHints shapeHints = new SoShapeHints();
        shapeHints.vertexOrdering.setValue(SoShapeHints.VertexOrderings.COUNTERCLOCKWISE);
        shapeHints.faceType.setValue(SoShapeHints.FaceTypes.CONVEX);
        shapeHints.shapeType.setValue(SoShapeHints.ShapeTypes.UNKNOWN_SHAPE_TYPE);
        // Inserted ahead of the surface mesh so these hints are already in the traversal state
        // when the surface is drawn.
        rootNode.insertChild(shapeHints, 0);

        // Surface mesh
        MoSurfaceMesh surfaceMesh = new MoSurfaceMesh();
        rootNode.insertChild(surfaceMesh, 1);

        // Mesh extractor
        extractorManager = null;
    }

    @Override
    public MiVec3dSetI getVectorSet(SoState state, int fieldIndex)
    {
        // Same pattern as getScalarSet: null without a manager or when the manager throws.
        if (extractorManager == null)
        {
            System.err.println(ElementRegistry.decode(""));
            return null;
        }
        else
        {
            try
            {
                return extractorManager.getVectorSet(state, fieldIndex);
            }
            catch (Exception e)
            {
                System.err.println(ElementRegistry.decode("") + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
    }

    public MiSphereSliceExtractIjk getIjkExtractor()
    {
        // Each of the three extractor getters returns null until updateRepresentation has built a
        // manager.
        if (extractorManager == null)
            return null;
        else
            return extractorManager.getIjkExtractor();
    }

    public MiSphereSliceExtractHexahedronIjk getHexahedronIjkExtractor()
    {
        if (extractorManager == null)
            return null;
        else
            return extractorManager.getHexahedronIjkExtractor();
    }

    public MiSphereSliceExtractUnstructured getUnstructuredExtractor()
    {
        if (extractorManager == null)
            return null;
        else
            return extractorManager.getUnstructuredExtractor();
    }

    @Override
    public MoMeshVizDataMapping.MeshType getMeshType()
    {
        // Falls back to UNDEFINED_MESH when child 1 cannot be read as a MoSurfaceMesh.
        try
        {
            MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) rootNode.getChild(1);
            return surfaceMesh.getMeshType();
        }
        catch (Exception e)
        {
            return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        }
    }

    @Override
    public void reset()
    {
        super.reset();
        // The manager is dropped before the child is reset. Any exception from the child lookup is
        // swallowed, so the rest of reset still completes.
        extractorManager = null;
        try
        {
            MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) rootNode.getChild(1);
            if (surfaceMesh != null)
            {
                surfaceMesh.reset();
            }
        }
        catch (Exception e)
        {}
    }

    @Override
    public void updateRepresentation(SoAction action)
    {
        SoState state = action.getState();

        // Update mesh
        MxAttributesManager.Mesh mesh = fetchMesh(state);
        if (mesh.mesh != null)
        {
            if (extractorManager == null)
            {
                try
                {
                    extractorManager = new MxSphereSliceExtractorManager(mesh.mesh, mesh.meshType);
                    extractorManager.setExtractorCallback(this.extractorCallback);
                }
                catch (UnsupportedOperationException e)
                {
                    // Here a construction failure only prints, without calling reset. The manager
                    // stays null and construction is tried again on the next traversal.
                    System.err.println(ElementRegistry.decode(""));
                }
            }
            if (extractorManager != null)
            {
                // The manager gets the freshly fetched mesh before updateSlice extracts from it.
                extractorManager.updateMesh(mesh);
                updateSlice(state);
            }
        }
    }
}
