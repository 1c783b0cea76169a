package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

import unnamed.HexahedronIjkExtractor;
import unnamed.MeshQuery;
import unnamed.UnstructuredExtractor;
import unnamed.VertexHexahedronIjkExtractor;

public class MxVectorExtractorManager extends MxExtractorManager {

    public MiScalardSetI E(SoState state, int scalarSetId) {
        MiScalardSetI scalarSet = null;
        if (C != null)
            return MxAttributesManager.E(state, scalarSetId);
        else if (D != null) {
            if (D_2 == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) { 
                MiScalardSetIjk aVector = MxAttributesManager.E_7(state, scalarSetId);
                scalarSet = ((VertexHexahedronIjkExtractor)D).toScalarSetI(aVector);
            } else {
                MoDataBinding.DataBinding bind = MoDataBindingElement.getDataBinding(state);

                if (bind == MoDataBinding.DataBinding.PER_CELL || bind == MoDataBinding.DataBinding.AUTO) {
                    MiScalardSetIjk aVector = MxAttributesManager.E_7(state, scalarSetId);
                    if (aVector != null)
                        return ((VertexHexahedronIjkExtractor)D).toScalarSetI(aVector);
                }

                if (bind == MoDataBinding.DataBinding.PER_NODE || bind == MoDataBinding.DataBinding.AUTO) {
                    scalarSet = MxAttributesManager.E(state, scalarSetId);
                } 
            }
        }
        return scalarSet;
    }


    public MeshQuery E(SoState state, int aVectorField, int aMappedScalar) throws Exception {

        MeshQuery query = null;

        if (C != null) {

            MiVec3dSetI aVector = MxAttributesManager.E_5(state, aVectorField);
            if (aVector == null)
                throw new Exception(MoMeshDetail.E(""));


            MiScalardSetI aScalar = MxAttributesManager.E(state, aMappedScalar);
            if (aScalar != null && aScalar.getBinding() != aVector.getBinding())
                throw new Exception(MoMeshVizDataMapping.E(""));

            MiCellFilterI filter = MxAttributesManager.E_3(state);

            query = C.extractVectors(aVector, filter);

        } else if (D != null) {
            if (D_2 == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
                //Vertex hexahedron meshes require per-cell vectors.
                MiVec3dSetIjk aVector = MoVec3SetElementIjk.get(state, aVectorField);

                if (aVector == null)
                    throw new Exception(MoMeshDetail.E(""));

                if (aVector.getBinding() != DataBinding.PER_CELL)
                    throw new Exception(MoMeshVizDataMapping.E(""));


                MiScalardSetIjk aScalar = MxAttributesManager.E_7(state, aMappedScalar);
                if (aScalar != null && aScalar.getBinding() != DataBinding.PER_CELL)
                    throw new Exception(MoMeshDetail.E(""));

                MiCellFilterIjk filter = MxAttributesManager.E_6(state);

                query =  ((VertexHexahedronIjkExtractor)D).extractVectors(aVector, filter);
            } else {
                MoDataBinding.DataBinding bind = MoDataBindingElement.getDataBinding(state);
                if (bind == MoDataBinding.DataBinding.PER_CELL || bind == MoDataBinding.DataBinding.AUTO) {
                    MiVec3dSetIjk aVector = MoVec3SetElementIjk.get(state, aVectorField);

                    if (aVector == null && bind == MoDataBinding.DataBinding.PER_CELL)
                        throw new Exception(MoMeshVizDataMapping.E(""));

                    if (aVector != null)
                    {
                        if (bind == MoDataBinding.DataBinding.AUTO)
                            System.out.println(MoMeshDetail.E("") + aVector.getName() + MoMeshVizDataMapping.E(""));

                        if (aVector.getBinding() != DataBinding.PER_CELL)
                            throw new Exception(MoMeshDetail.E(""));

                        MiScalardSetIjk aScalar = MxAttributesManager.E_7(state, aMappedScalar);
                        if (aScalar != null && aScalar.getBinding() != DataBinding.PER_CELL)
                            throw new Exception(MoMeshVizDataMapping.E(""));

                        MiCellFilterIjk filter = MxAttributesManager.E_6(state);

                        return ((VertexHexahedronIjkExtractor)D).extractVectors(aVector, filter);
                    }
                }

                if (bind == MoDataBinding.DataBinding.PER_NODE || bind == MoDataBinding.DataBinding.AUTO) {

                    MiVec3dSetI aVector = MxAttributesManager.E_5(state, aVectorField);
                    if (aVector == null)
                        throw new Exception(MoMeshDetail.E(""));

                    if (bind == MoDataBinding.DataBinding.AUTO)
                        System.out.println(MoMeshVizDataMapping.E("") + aVector.getName() + MoMeshDetail.E(""));

                    if (aVector.getBinding() != DataBinding.PER_NODE)
                        throw new Exception(MoMeshVizDataMapping.E(""));


                    MiScalardSetI aScalar = MxAttributesManager.E(state, aMappedScalar);
                    if (aScalar != null && aScalar.getBinding() != DataBinding.PER_NODE)
                        throw new Exception(MoMeshDetail.E(""));


                    MiCellFilterIjk filter = MxAttributesManager.E_6(state);

                    query = ((HexahedronIjkExtractor)D).extractVectors(aVector, filter);
                } 
            }
        }
        return query;
    }

    public MiVec3dSetI E_2(SoState state, int aVectorField) {

        MiVec3dSetI vectorSet = null;
        if (C != null) {
            return MxAttributesManager.E_5(state, aVectorField);
        } else if (D != null) {
            if (D_2 == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
                MiVec3dSetIjk aVector = MoVec3SetElementIjk.get(state, aVectorField);
                vectorSet = ((VertexHexahedronIjkExtractor)D).toVec3dSetI(aVector);
            } else {
                MoDataBinding.DataBinding bind = MoDataBindingElement.getDataBinding(state);

                if (bind == MoDataBinding.DataBinding.PER_CELL || bind == MoDataBinding.DataBinding.AUTO) {
                    MiVec3dSetIjk aVector = MoVec3SetElementIjk.get(state, aVectorField);
                    if (aVector != null)
                        return ((VertexHexahedronIjkExtractor)D).toVec3dSetI(aVector);
                }
                if (bind == MoDataBinding.DataBinding.PER_NODE || bind == MoDataBinding.DataBinding.AUTO) {
                    vectorSet = MxAttributesManager.E_5(state, aVectorField);
                }
            }
        }

        return vectorSet;
    }



    private UnstructuredExtractor C;
    private MoMeshVizDataMapping.MeshType D_2;
    public MxVectorExtractorManager(MiMesh aMesh, MoMeshVizDataMapping.MeshType type) throws UnsupportedOperationException {
        super();
        D_2 = type;

        switch (type) {
            case VOLUME_MESH_UNSTRUCTURED:
            case SURFACE_MESH_UNSTRUCTURED:
            case LINE_MESH_UNSTRUCTURED:
                C = UnstructuredExtractor.create((MiMeshUnstructuredI)aMesh);
                break;
            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                D = VertexHexahedronIjkExtractor.create((MiVolumeMeshVertexHexahedronIjk)aMesh);
                break;
            case VOLUME_MESH_HEXAHEDRON_IJK:
                D = HexahedronIjkExtractor.create((MiVolumeMeshHexahedronIjk)aMesh);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }


}
