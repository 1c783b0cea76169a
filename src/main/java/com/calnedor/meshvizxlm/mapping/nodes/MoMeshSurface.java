package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import unnamed.ElementRegistry;

public class MoMeshSurface extends MoMeshRepresentation {
    public MoSurfaceMesh D;
    private MxSurfaceExtractorManager C_3;

    private void E(SoState state, MoMeshVizDataMapping.MeshType meshType) {
        MeXSurfaceMeshUnstructured surfaceMesh = null;

        try {
            surfaceMesh = C_3.E(state);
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
                System.err.println(ElementRegistry.unscramble("") + e.getMessage());
                e.printStackTrace();
                E_2();
            }
        }
    }

    public MoMeshSurface() {
        D = new MoSurfaceMesh();
        C.addChild(D);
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
                    C_3 = new MxSurfaceExtractorManager(mesh.mesh, mesh.meshType);
                    C_3.E(B);
                } catch (UnsupportedOperationException exc) {
                    System.err.println(ElementRegistry.unscramble(""));
                    E_2();
                }
            }
            if (C_3 != null) {
                C_3.E(mesh);
                E(state, mesh.meshType);
            }
        }
    }

    @Override
    public MoMeshVizDataMapping.MeshType E_5() {
        if (D == null)
            return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        else
            return D.E_3();
    }
}
