/*
 * Picks one extractor for a mesh when constructed and uses it to turn vector and scalar data sets
 * from the Inventor traversal state into vector extraction queries or flat per-index data sets.
 * The constructor sets either unstructuredExtractor or the inherited extractor, depending on the
 * mesh type. Each method branches first on which of the two is set, then on meshType, then on the
 * data binding read from the state. For hexahedron IJK meshes, AUTO binding tries per-cell IJK
 * sets first and falls back to per-node sets.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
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
import unnamed.ElementRegistry;

public class MxVectorExtractorManager extends MxExtractorManager {

    /**
     * Returns the scalar set with the given id as a flat set, converting IJK sets through the
     * vertex hexahedron extractor. Unstructured meshes get the per-index set as found. The result
     * is null when no matching set is found or when neither extractor field is set.
     */
    public MiScalardSetI getScalarSet(SoState state, int scalarSetId) {
        MiScalardSetI scalarSet = null;
        if (unstructuredExtractor != null)
            return MxAttributesManager.getScalarSetI(state, scalarSetId);
        else if (extractor != null) {
            if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) { 
                MiScalardSetIjk aScalar = MxAttributesManager.getScalarSetIjk(state, scalarSetId);
                scalarSet = ((VertexHexahedronIjkExtractor)extractor).toScalarSetI(aScalar);
            } else {
                MoDataBinding.DataBinding bind = MoDataBindingElement.getDataBinding(state);

                // Under PER_CELL or AUTO the IJK set is tried first and returned converted. If it
                // is missing, AUTO goes on to the per-node lookup below, while PER_CELL ends with
                // null.
                if (bind == MoDataBinding.DataBinding.PER_CELL || bind == MoDataBinding.DataBinding.AUTO) {
                    MiScalardSetIjk aScalar = MxAttributesManager.getScalarSetIjk(state, scalarSetId);
                    if (aScalar != null)
                        return ((VertexHexahedronIjkExtractor)extractor).toScalarSetI(aScalar);
                }

                if (bind == MoDataBinding.DataBinding.PER_NODE || bind == MoDataBinding.DataBinding.AUTO) {
                    scalarSet = MxAttributesManager.getScalarSetI(state, scalarSetId);
                } 
            }
        }
        return scalarSet;
    }


    /**
     * Builds the vector extraction query for the vector set aVectorField and checks that the
     * optional mapped scalar set aMappedScalar has a compatible binding. A missing vector set or a
     * mismatched binding throws an Exception whose message comes from ElementRegistry.decode. A
     * binding other than PER_CELL, PER_NODE or AUTO leaves the query null.
     */
    public MeshQuery extract(SoState state, int aVectorField, int aMappedScalar) throws Exception {

        MeshQuery query = null;

        if (unstructuredExtractor != null) {

            MiVec3dSetI aVector = MxAttributesManager.getVec3SetI(state, aVectorField);
            if (aVector == null)
                throw new Exception(ElementRegistry.decode(""));


            MiScalardSetI aScalar = MxAttributesManager.getScalarSetI(state, aMappedScalar);
            // The scalar is optional, but when present its binding must equal the vector's; for
            // example, a per-node vector with a per-cell scalar throws.
            if (aScalar != null && aScalar.getBinding() != aVector.getBinding())
                throw new Exception(ElementRegistry.decode(""));

            MiCellFilterI filter = MxAttributesManager.getCellFilterI(state);

            query = unstructuredExtractor.extractVectors(aVector, filter);

        } else if (extractor != null) {
            if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
                //Vertex hexahedron meshes require per-cell vectors.
                MiVec3dSetIjk aVector = MoVec3SetElementIjk.get(state, aVectorField);

                if (aVector == null)
                    throw new Exception(ElementRegistry.decode(""));

                if (aVector.getBinding() != DataBinding.PER_CELL)
                    throw new Exception(ElementRegistry.decode(""));


                MiScalardSetIjk aScalar = MxAttributesManager.getScalarSetIjk(state, aMappedScalar);
                if (aScalar != null && aScalar.getBinding() != DataBinding.PER_CELL)
                    throw new Exception(ElementRegistry.decode(""));

                MiCellFilterIjk filter = MxAttributesManager.getCellFilterIjk(state);

                query =  ((VertexHexahedronIjkExtractor)extractor).extractVectors(aVector, filter);
            } else {
                MoDataBinding.DataBinding bind = MoDataBindingElement.getDataBinding(state);
                // Per-cell attempt: under PER_CELL a missing IJK vector is an error, while under
                // AUTO it only means the per-node branch below is tried next.
                if (bind == MoDataBinding.DataBinding.PER_CELL || bind == MoDataBinding.DataBinding.AUTO) {
                    MiVec3dSetIjk aVector = MoVec3SetElementIjk.get(state, aVectorField);

                    if (aVector == null && bind == MoDataBinding.DataBinding.PER_CELL)
                        throw new Exception(ElementRegistry.decode(""));

                    if (aVector != null)
                    {
                        // In AUTO mode the chosen vector set's name is printed to standard output
                        // between two decoded strings.
                        if (bind == MoDataBinding.DataBinding.AUTO)
                            System.out.println(ElementRegistry.decode("") + aVector.getName() + ElementRegistry.decode(""));

                        // A set found here that is not bound per cell throws instead of falling
                        // back, even under AUTO.
                        if (aVector.getBinding() != DataBinding.PER_CELL)
                            throw new Exception(ElementRegistry.decode(""));

                        MiScalardSetIjk aScalar = MxAttributesManager.getScalarSetIjk(state, aMappedScalar);
                        if (aScalar != null && aScalar.getBinding() != DataBinding.PER_CELL)
                            throw new Exception(ElementRegistry.decode(""));

                        MiCellFilterIjk filter = MxAttributesManager.getCellFilterIjk(state);

                        // Returning here skips the per-node branch, so AUTO uses per-node data
                        // only when no IJK vector set is found.
                        return ((VertexHexahedronIjkExtractor)extractor).extractVectors(aVector, filter);
                    }
                }

                // Per-node path: the vector must exist and be bound PER_NODE, and so must any
                // mapped scalar. The cell filter is still taken in its IJK form.
                if (bind == MoDataBinding.DataBinding.PER_NODE || bind == MoDataBinding.DataBinding.AUTO) {

                    MiVec3dSetI aVector = MxAttributesManager.getVec3SetI(state, aVectorField);
                    if (aVector == null)
                        throw new Exception(ElementRegistry.decode(""));

                    if (bind == MoDataBinding.DataBinding.AUTO)
                        System.out.println(ElementRegistry.decode("") + aVector.getName() + ElementRegistry.decode(""));

                    if (aVector.getBinding() != DataBinding.PER_NODE)
                        throw new Exception(ElementRegistry.decode(""));


                    MiScalardSetI aScalar = MxAttributesManager.getScalarSetI(state, aMappedScalar);
                    if (aScalar != null && aScalar.getBinding() != DataBinding.PER_NODE)
                        throw new Exception(ElementRegistry.decode(""));


                    MiCellFilterIjk filter = MxAttributesManager.getCellFilterIjk(state);

                    query = ((HexahedronIjkExtractor)extractor).extractVectors(aVector, filter);
                } 
            }
        }
        return query;
    }

    /**
     * Returns the vector set as a flat per-index set and resolves bindings the same way as
     * getScalarSet: IJK sets go through the vertex hexahedron extractor, and AUTO prefers them
     * over per-node sets. Unlike extract, it throws no binding errors, so a missing set yields
     * null.
     */
    public MiVec3dSetI getVectorSet(SoState state, int aVectorField) {

        MiVec3dSetI vectorSet = null;
        if (unstructuredExtractor != null) {
            return MxAttributesManager.getVec3SetI(state, aVectorField);
        } else if (extractor != null) {
            if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
                MiVec3dSetIjk aVector = MoVec3SetElementIjk.get(state, aVectorField);
                vectorSet = ((VertexHexahedronIjkExtractor)extractor).toVec3dSetI(aVector);
            } else {
                MoDataBinding.DataBinding bind = MoDataBindingElement.getDataBinding(state);

                if (bind == MoDataBinding.DataBinding.PER_CELL || bind == MoDataBinding.DataBinding.AUTO) {
                    MiVec3dSetIjk aVector = MoVec3SetElementIjk.get(state, aVectorField);
                    if (aVector != null)
                        return ((VertexHexahedronIjkExtractor)extractor).toVec3dSetI(aVector);
                }
                if (bind == MoDataBinding.DataBinding.PER_NODE || bind == MoDataBinding.DataBinding.AUTO) {
                    vectorSet = MxAttributesManager.getVec3SetI(state, aVectorField);
                }
            }
        }

        return vectorSet;
    }



    /**
     * Set only for the three unstructured mesh types; when it is non-null, every method takes the
     * unstructured path and ignores meshType.
     */
    private UnstructuredExtractor unstructuredExtractor;
    /**
     * Kept from the constructor so methods can tell vertex hexahedron meshes, which take per-cell
     * data only, from plain hexahedron meshes, which follow the state's binding.
     */
    private MoMeshVizDataMapping.MeshType meshType;
    /**
     * Casts aMesh to the interface matching type, so a mesh that does not implement it throws
     * ClassCastException. Any other type, such as a curvilinear surface, throws
     * UnsupportedOperationException.
     */
    public MxVectorExtractorManager(MiMesh aMesh, MoMeshVizDataMapping.MeshType type) throws UnsupportedOperationException {
        super();
        meshType = type;

        switch (type) {
            case VOLUME_MESH_UNSTRUCTURED:
            case SURFACE_MESH_UNSTRUCTURED:
            case LINE_MESH_UNSTRUCTURED:
                unstructuredExtractor = UnstructuredExtractor.create((MiMeshUnstructuredI)aMesh);
                break;
            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = VertexHexahedronIjkExtractor.create((MiVolumeMeshVertexHexahedronIjk)aMesh);
                break;
            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = HexahedronIjkExtractor.create((MiVolumeMeshHexahedronIjk)aMesh);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }


}
