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

    public MxSlabExtractorManager C_3;
    public MoSurfaceMesh D;
    public SoSFEnum<Dimension> dimension = new SoSFEnum<Dimension>(this, ElementRegistry.unscramble(""), SoField.FieldTypes.EXPOSED_FIELD, Dimension.class, Dimension.I);
    public SoSFInt32 index = new SoSFInt32(this, ElementRegistry.unscramble(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
    public SoSFInt32 thickness = new SoSFInt32(this, MoMeshVizDataMapping.E(""), SoField.FieldTypes.EXPOSED_FIELD, 1);

    @Override
    public MoMeshVizDataMapping.MeshType E_5() {
        if (D == null)
            return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        else return D.E_3();
    }

    public void E(SoState state, MoMeshVizDataMapping.MeshType meshType) {
        MeXSurfaceMeshUnstructured surfaceMesh = null;

        try {
            surfaceMesh = C_3.E(index.getValue(), thickness.getValue(), dimension.getValue(Dimension.class), state);
        } catch (Exception e) {
            System.err.println(ElementRegistry.unscramble("") + e.getMessage());
            e.printStackTrace();
            E_2();
        }
        if (surfaceMesh != null) {
            try {
                MeXScalardSetI scalarSet = C_3.E(state, this.C_2.getValue(), this.colorScalarSetId.getValue(), this.L);
                this.D.setSurfaceMesh(surfaceMesh, scalarSet, this.L);
            } catch (Exception e) {
                System.err.println(MoMeshVizDataMapping.E("") + e.getMessage());
                e.printStackTrace();
                E_2();
            }
        }
    }

    public MoMeshSlab() {
        D = new MoSurfaceMesh();
        C.insertChild(D, 0);
        C_3 = null;
    }

    @Override
    public MiMesh E_4() {
        if (D == null)
            return null;
        else
            return D.E_4();
    }

    @Override
    public void E_2() {
        super.E_2();
        C_3 = null;
        D.E_2();
    }

    @Override
    public void E(SoAction action) {
        SoState state = action.getState();
        MxAttributesManager.Mesh mesh = E(state);
        if (mesh.mesh != null) {
            if (C_3 == null) {
                try {
                    C_3 = new MxSlabExtractorManager(mesh.mesh, mesh.meshType);
                    C_3.E(B);
                } catch (UnsupportedOperationException exc) {
                    System.err.println(MoMeshVizDataMapping.E(""));
                    E_2();
                }
            }
            if (C_3 != null) {
                C_3.E(mesh);
                E(state, mesh.meshType);
            }
        }
    }

    public MiSlabExtractIjk getIjkExtractor() {
        if (C_3 == null)
            return null;
        else
            return C_3.E();
    }

    public MiSlabExtractHexahedronIjk getHexahedronIjkExtractor() {
        if (C_3 == null)
            return null;
        else
            return C_3.E_2();
    }
}
