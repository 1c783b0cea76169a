/*
 * Wraps one of three streamline extractors, chosen at construction from the mesh type, and routes
 * each request to it. Unstructured meshes use a dedicated field, while both IJK mesh kinds share
 * the inherited extractor field and are told apart by the stored mesh type. Each method reads the
 * vector or scalar set, cell filter and data binding from the scene-graph state, casts the
 * extractor to its concrete class and calls it. For plain hexahedron IJK meshes, the state's data
 * binding picks either a per-cell IJK set or a per-node indexed set. Set lookups return null when
 * the state holds nothing usable, but streamline extraction throws instead.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.streamline.IntegrationDirection;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractBase;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractIjk;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

import unnamed.CellIndexer;
import unnamed.ElementRegistry;

public class MxStreamlineExtractorManager extends MxExtractorManager {

    /**
     * Set only for VOLUME_MESH_UNSTRUCTURED. Whenever it is non-null, every method uses it and
     * never looks at the inherited extractor.
     */
    public MiStreamlineExtractUnstructured unstructuredStreamlineExtractor;
    /**
     * Needed because both IJK extractor classes sit in the same inherited field, so the casts
     * below choose a class from this value.
     */
    private MoMeshVizDataMapping.MeshType meshType;

    /**
     * Applies all six settings to whichever extractor exists, checking the unstructured one first.
     * If neither exists, the call does nothing.
     */
    public void setStreamlineParameters(double maxLifeTime, double maxLength, double minSpeed, double integrationStepLengthFactor, int integrationMaxStepNumber, MoMeshStreamline.IntegrationDirection integrationDirection) {

        if (unstructuredStreamlineExtractor != null) {
            applyStreamlineSettings(unstructuredStreamlineExtractor, maxLifeTime, maxLength, minSpeed, integrationStepLengthFactor, integrationMaxStepNumber, integrationDirection);
        } else if (extractor != null) {
            // The same cast is applied for both IJK mesh types.
            applyStreamlineSettings((MiStreamlineExtractIjk) extractor, maxLifeTime, maxLength, minSpeed, integrationStepLengthFactor, integrationMaxStepNumber, integrationDirection);
        }
    }

    /**
     * Shared by both branches so that the unstructured and IJK extractors receive identical
     * settings, each passed through unchanged.
     */
    private static void applyStreamlineSettings(MiStreamlineExtractBase processor,
                                                double maxLifeTime, double maxLength, double minSpeed,
                                                double integrationStepLengthFactor, int integrationMaxStepNumber,
                                                MoMeshStreamline.IntegrationDirection integrationDirection) {

        processor.setMaxLifeTime(maxLifeTime);
        processor.setMaxLength(maxLength);
        processor.setMinSpeed(minSpeed);

        processor.setIntegrationStepLengthFactor(integrationStepLengthFactor);
        processor.setIntegrationMaxStepNumber(integrationMaxStepNumber);
        // the node's direction enum is mapped by name onto the extractor's enum
        processor.setIntegrationDirection(IntegrationDirection.valueOf(integrationDirection.name()));
    }

    /**
     * The callback goes to the unstructured extractor when it exists, and otherwise to the base
     * class, which handles the inherited extractor.
     */
    @Override
    public void setExtractorCallback(MiExtractorCallback extractCallback) {
        if (unstructuredStreamlineExtractor != null) {
            unstructuredStreamlineExtractor.setExtractorCallback(extractCallback);
        } else {
            super.setExtractorCallback(extractCallback);
        }
    }

    /**
     * Returns the inherited extractor only for VOLUME_MESH_HEXAHEDRON_IJK. For every other mesh
     * type, including unstructured, it returns null.
     */
    public MiStreamlineExtractHexahedronIjk getHexahedronIjkExtractor() {
        if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK) {
            return (MiStreamlineExtractHexahedronIjk) extractor;
        }
        return null;
    }

    /**
     * Returns the inherited extractor only for VOLUME_MESH_VERTEX_HEXAHEDRON_IJK, and null
     * otherwise.
     */
    public MiStreamlineExtractIjk getVertexHexahedronIjkExtractor() {
        if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
            return (MiStreamlineExtractIjk) extractor;
        }
        return null;
    }

    /**
     * Extracts a scalar set along the streamlines for colouring. The set is fetched through
     * MoMeshRepresentation using the node, field index and cellIndexer, in the indexed or IJK form
     * that the mesh needs.
     */
    public List<MeXScalardSetI> extractColorScalarSet(SoState state, SoNode node, int fieldIndex, CellIndexer cellIndexer) throws Exception {
        if (unstructuredStreamlineExtractor != null) {
            MiScalardSetI scalarSetI = MoMeshRepresentation.getScalarSetI(state, node, fieldIndex, cellIndexer);
            if (scalarSetI != null) {
                return unstructuredStreamlineExtractor.extractScalarSet(scalarSetI);
            }
        } else if (extractor != null) {
            // Vertex hexahedron meshes always take the IJK set, whatever the data binding.
            if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
                MiScalardSetIjk scalarSetIjk = MoMeshRepresentation.getScalarSetIjk(state, node, fieldIndex, cellIndexer);
                if (scalarSetIjk != null) {
                    return ((MiStreamlineExtractIjk) extractor).extractScalarSet(scalarSetIjk);
                }
            } else  {
                // PER_CELL binding takes an IJK set through the MiStreamlineExtractIjk cast.
                // PER_NODE binding takes an indexed set through the
                // MiStreamlineExtractHexahedronIjk cast.
                MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
                if (dataBinding == MoDataBinding.DataBinding.PER_CELL) {
                    MiScalardSetIjk scalarSetIjk = MoMeshRepresentation.getScalarSetIjk(state, node, fieldIndex, cellIndexer);
                    if (scalarSetIjk != null) {
                        return ((MiStreamlineExtractIjk) extractor).extractScalarSet(scalarSetIjk);
                    }
                } else if (dataBinding == MoDataBinding.DataBinding.PER_NODE) {
                    MiScalardSetI scalarSetI = MoMeshRepresentation.getScalarSetI(state, node, fieldIndex, cellIndexer);
                    if (scalarSetI != null) {
                        return ((MiStreamlineExtractHexahedronIjk) extractor).extractScalarSet(scalarSetI);
                    }
                } else {
                    // Any other binding throws instead of returning null, so callers can tell an
                    // unsupported binding apart from a missing set.
                    throw new Exception(ElementRegistry.decode(""));
                }
            }
        }
        // Reached when no extractor exists or when the lookup found no set.
        return null;
    }

    /**
     * meshType is stored before the switch because the getters and the branching methods depend on
     * it. The mesh is cast to the class that matches meshType, so a mesh of a different class
     * throws ClassCastException. Any other mesh type throws UnsupportedOperationException.
     */
    public MxStreamlineExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        this.meshType = meshType;
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                unstructuredStreamlineExtractor = MiStreamlineExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiStreamlineExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiStreamlineExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public MiStreamlineExtractUnstructured getUnstructuredExtractor() {
        return unstructuredStreamlineExtractor;
    }

    /**
     * Returns the getExtract result of whichever extractor exists, or null when neither does.
     */
    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> getExtractedLines() {
        if (unstructuredStreamlineExtractor != null) {
            return unstructuredStreamlineExtractor.getExtract();
        }
        if (extractor != null) {
            return ((MiStreamlineExtractIjk) extractor).getExtract();
        }
        return null;
    }

    /**
     * Follows the same branching as extractColorScalarSet, but reads each set directly from the
     * state's scalar-set elements by field number instead of through MoMeshRepresentation.
     */
    public List<MeXScalardSetI> extractScalarSetFromState(SoState state, int fieldNumber) throws Exception {
        if (unstructuredStreamlineExtractor != null) {
            MiScalardSetI scalarSetI = MoScalarSetElementI.get(state, fieldNumber);
            if (scalarSetI != null) {
                return unstructuredStreamlineExtractor.extractScalarSet(scalarSetI);
            }
        } else if (extractor != null) {

            if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
                MiScalardSetIjk scalarSetIjk = MoScalarSetElementIjk.get(state, fieldNumber);

                if (scalarSetIjk != null) {
                    return ((MiStreamlineExtractIjk)extractor).extractScalarSet(scalarSetIjk);
                }

            } else {
                MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
                if (dataBinding == MoDataBinding.DataBinding.PER_CELL) {
                    MiScalardSetIjk scalarSetIjk = MoScalarSetElementIjk.get(state, fieldNumber);
                    if (scalarSetIjk != null) {
                        return ((MiStreamlineExtractIjk) extractor).extractScalarSet(scalarSetIjk);
                    }
                } else if (dataBinding == MoDataBinding.DataBinding.PER_NODE) {
                    MiScalardSetI scalarSetI = MoScalarSetElementI.get(state, fieldNumber);
                    if (scalarSetI != null) {
                        return ((MiStreamlineExtractHexahedronIjk) extractor).extractScalarSet(scalarSetI);
                    }
                } else {
                    // An unsupported binding throws, exactly as it does in the other extraction
                    // methods.
                    throw new Exception(ElementRegistry.decode(""));
                }
            }
        }
        return null;
    }

    /**
     * Extracts a vector set along the streamlines, choosing the indexed or IJK element from the
     * mesh type and, for hexahedron meshes, from the binding.
     */
    public List<MeXVec3dSetI> extractVec3Set(SoState state, int fieldNumber) throws Exception {

        if (unstructuredStreamlineExtractor != null) {

            MiVec3dSetI vec3dSetI = MoVec3SetElementI.get(state, fieldNumber);
            if (vec3dSetI != null) {
                return unstructuredStreamlineExtractor.extractVec3Set(vec3dSetI);
            }

        } else if (extractor != null) {

            if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
                MiVec3dSetIjk vec3dSetIjk = MoVec3SetElementIjk.get(state, fieldNumber);

                if (vec3dSetIjk != null) {
                    return ((MiStreamlineExtractIjk)extractor).extractVec3Set(vec3dSetIjk);
                }

            } else {

                MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
                if (dataBinding == MoDataBinding.DataBinding.PER_CELL) {

                    MiVec3dSetIjk vec3dSetIjk = MoVec3SetElementIjk.get(state, fieldNumber);

                    if (vec3dSetIjk != null) {
                        return ((MiStreamlineExtractIjk)extractor).extractVec3Set(vec3dSetIjk);
                    }

                } else if (dataBinding == MoDataBinding.DataBinding.PER_NODE) {

                    MiVec3dSetI vec3dSetI = MoVec3SetElementI.get(state, fieldNumber);
                    if (vec3dSetI != null) {
                        return ((MiStreamlineExtractHexahedronIjk) extractor).extractVec3Set(vec3dSetI);
                    }

                } else {
                    throw new Exception(ElementRegistry.decode(""));
                }
            }
        }
        return null;
    }

    /**
     * Seeds are converted to double rows before each call. Unlike the set lookups, a missing
     * vector set here throws, so null is returned only when no extractor exists.
     */
    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(SoState state, int fieldNumber, SbVec3f[] vec3fSeeds) throws Exception {

        if (unstructuredStreamlineExtractor != null) {

            // The indexed cell filter is read before the vector set and is passed on as read.
            MiCellFilterI cellFilterI = MxAttributesManager.getCellFilterI(state);
            MiVec3dSetI vec3dSetI = MoVec3SetElementI.get(state, fieldNumber);
            if (vec3dSetI != null) {
                return unstructuredStreamlineExtractor.extractStreamlines(vec3dSetI, cellFilterI, toDoubleArray(vec3fSeeds));
            } else {
                throw new Exception(ElementRegistry.decode(""));
            }

        } else if (extractor != null) {

            // A single IJK cell filter is read for all IJK branches. It is passed even on the
            // PER_NODE path, where the vector set is indexed rather than IJK.
            MiCellFilterIjk miCellFilterIjk = MxAttributesManager.getCellFilterIjk(state);

            if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK) {
                MiVec3dSetIjk vec3dSetIjk = MoVec3SetElementIjk.get(state, fieldNumber);

                if (vec3dSetIjk != null) {
                    return ((MiStreamlineExtractIjk)extractor).extractStreamlines(vec3dSetIjk, miCellFilterIjk, toDoubleArray(vec3fSeeds));
                } else {
                    throw new Exception(ElementRegistry.decode(""));
                }

            } else {

                // The binding decides which vector-set element and which cast to use, mirroring
                // the scalar-set methods.
                MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
                if (dataBinding == MoDataBinding.DataBinding.PER_CELL) {

                    MiVec3dSetIjk vec3dSetIjk = MoVec3SetElementIjk.get(state, fieldNumber);

                    if (vec3dSetIjk != null) {
                        return ((MiStreamlineExtractIjk)extractor).extractStreamlines(vec3dSetIjk, miCellFilterIjk, toDoubleArray(vec3fSeeds));
                    } else {
                        throw new Exception(ElementRegistry.decode(""));
                    }

                } else if (dataBinding == MoDataBinding.DataBinding.PER_NODE) {

                    MiVec3dSetI vec3dSetI = MoVec3SetElementI.get(state, fieldNumber);
                    if (vec3dSetI != null) {
                        return ((MiStreamlineExtractHexahedronIjk) extractor).extractStreamlines(vec3dSetI, miCellFilterIjk, toDoubleArray(vec3fSeeds));
                    } else {
                        throw new Exception(ElementRegistry.decode(""));
                    }

                } else {
                    throw new Exception(ElementRegistry.decode(""));
                }
            }
        }

        return null;
    }

    /**
     * Copies each float seed into a row of three doubles. For example, the seed (1.5, 2, 0.25)
     * becomes {1.5, 2.0, 0.25}. An empty array gives an empty result, and a null array throws
     * NullPointerException when its length is read.
     */
    private static double[][] toDoubleArray(SbVec3f[] vec3fs) {
        double[][] doubles = new double[vec3fs.length][3];
        for (int i = 0; i < vec3fs.length; i++) {
            doubles[i][0] = vec3fs[i].getX();
            doubles[i][1] = vec3fs[i].getY();
            doubles[i][2] = vec3fs[i].getZ();
        }
        return doubles;
    }
}
