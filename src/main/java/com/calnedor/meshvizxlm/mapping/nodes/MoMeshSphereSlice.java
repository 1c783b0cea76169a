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
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import unnamed.ElementRegistry;

public class MoMeshSphereSlice extends MoMeshRepresentation
{
    // Fields
    public SoSFVec3f center = new SoSFVec3f(this, MoMeshRepresentationDetail.E(""), SoField.FieldTypes.EXPOSED_FIELD, new SbVec3f(0.0f, 0.0f, 0.0f));
    public SoSFFloat radius = new SoSFFloat(this, ElementRegistry.unscramble(""), SoField.FieldTypes.EXPOSED_FIELD, 1.0f);

    // Data
    public MxSphereSliceExtractorManager D;

    @Override
    public MiMesh E_4()
    {
        try
        {
            MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) C.getChild(1);
            return surfaceMesh.E_4();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public void E_9(SoState state)
    {
        SbVec3f centerValue = center.getValue();
        double radiusValue = radius.getValue();

        MeXSurfaceMeshUnstructured sliceMesh = D.E
        (
                state,
                new SbVec3d(centerValue.array[0], centerValue.array[1], centerValue.array[2]),
                radiusValue
        );

        if (sliceMesh != null)
        {
            try
            {
                MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) C.getChild(1);
                if (surfaceMesh == null)
                {
                    System.err.println(ElementRegistry.unscramble(""));
                    E_2();
                }
                else
                {
                    MeXScalardSetI scalarSet = D.E(state, this.C_2.getValue(), this.colorScalarSetId.getValue(), this.L);
                    surfaceMesh.setSurfaceMesh(sliceMesh, scalarSet, this.L);
                }
            }
            catch (Exception e)
            {
                System.err.println(MoMeshRepresentationDetail.E(""));
                System.err.println(e.getMessage());
                e.printStackTrace();
                E_2();
            }
        }
    }

    @Override
    public MiScalardSetI E(SoState state, int fieldIndex)
    {
        if (D == null)
        {
            System.err.println(ElementRegistry.unscramble(""));
            return null;
        }
        else
        {
            try
            {
                return D.E_3(state, fieldIndex);
            }
            catch (Exception e)
            {
                System.err.println(MoMeshRepresentationDetail.E("") + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
    }

    public MoMeshSphereSlice()
    {
        // Shape hints
        SoShapeHints shapeHints = new SoShapeHints();
        shapeHints.vertexOrdering.setValue(SoShapeHints.VertexOrderings.COUNTERCLOCKWISE);
        shapeHints.faceType.setValue(SoShapeHints.FaceTypes.CONVEX);
        shapeHints.shapeType.setValue(SoShapeHints.ShapeTypes.UNKNOWN_SHAPE_TYPE);
        C.insertChild(shapeHints, 0);

        // Surface mesh
        MoSurfaceMesh surfaceMesh = new MoSurfaceMesh();
        C.insertChild(surfaceMesh, 1);

        // Mesh extractor
        D = null;
    }

    @Override
    public MiVec3dSetI E_6(SoState state, int fieldIndex)
    {
        if (D == null)
        {
            System.err.println(ElementRegistry.unscramble(""));
            return null;
        }
        else
        {
            try
            {
                return D.E(state, fieldIndex);
            }
            catch (Exception e)
            {
                System.err.println(MoMeshRepresentationDetail.E("") + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
    }

    public MiSphereSliceExtractIjk getIjkExtractor()
    {
        if (D == null)
            return null;
        else
            return D.E();
    }

    public MiSphereSliceExtractHexahedronIjk getHexahedronIjkExtractor()
    {
        if (D == null)
            return null;
        else
            return D.E_2();
    }

    public MiSphereSliceExtractUnstructured getUnstructuredExtractor()
    {
        if (D == null)
            return null;
        else
            return D.E_4();
    }

    @Override
    public MoMeshVizDataMapping.MeshType E_5()
    {
        try
        {
            MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) C.getChild(1);
            return surfaceMesh.E_3();
        }
        catch (Exception e)
        {
            return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        }
    }

    @Override
    public void E_2()
    {
        super.E_2();
        D = null;
        try
        {
            MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) C.getChild(1);
            if (surfaceMesh != null)
            {
                surfaceMesh.E_2();
            }
        }
        catch (Exception e)
        {}
    }

    @Override
    public void E(SoAction action)
    {
        SoState state = action.getState();

        // Update mesh
        MxAttributesManager.Mesh mesh = E(state);
        if (mesh.mesh != null)
        {
            if (D == null)
            {
                try
                {
                    D = new MxSphereSliceExtractorManager(mesh.mesh, mesh.meshType);
                    D.E(this.B);
                }
                catch (UnsupportedOperationException e)
                {
                    System.err.println(MoMeshRepresentationDetail.E(""));
                }
            }
            if (D != null)
            {
                D.E(mesh);
                E_9(state);
            }
        }
    }
}
