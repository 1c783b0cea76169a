/*
 * Shows a chosen set of cells of the mesh found in the traversal state as an extracted surface
 * mesh, optionally with text labels for cell names and node names. updateRepresentation fetches
 * the mesh, creates an MxCellExtractorManager for the first non-null mesh and feeds it the mesh on
 * every traversal. It then extracts the cells selected by cellIndices, inclusiveList and factor
 * into the MoSurfaceMesh kept at child 0 of rootNode. Labels are rebuilt only when the sensor or
 * the newMesh flag reports a change. The mesh getters read that child, and the extractor getters
 * cast the manager's extractor to the requested interface.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.fields.SoSFBool;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoAnnotation;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoText2;
import com.calnedor.inventor.nodes.SoTranslation;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIj;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIjk;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import java.util.ArrayList;
import java.util.List;

import unnamed.ElementRegistry;

public class MoMeshCellShape extends MoMeshRepresentation {

    // ===========================================
    // Fields
    // ===========================================
    public SoSFBool inclusiveList;
    /**
     * Cell selection passed to extractCells together with inclusiveList and factor.
     */
    public SoMFInt64 cellIndices;
    public SoSFFloat factor;

    /**
     * The two show flags decide whether each annotation is filled or emptied; offset,
     * relativeOffset and factor are passed only to the node-name query.
     */
    public SoSFBool showCellName;
    public SoSFBool showNodeName;
    public SoSFFloat offset;
    public SoSFBool relativeOffset;

    /**
     * Null until the first non-null mesh arrives, and set back to null by reset, including when
     * extraction fails; every method that uses it checks for null first or runs after such a
     * check.
     */
    public        MxCellExtractorManager extractorManager;
    /**
     * Created lazily, the first time each kind of label is shown, and appended after the surface
     * mesh, so child 0 stays the surface mesh.
     */
    public        SoSeparator nodeNameAnnotation, cellNameAnnotation;
    /**
     * Copies of the labels currently shown, compared in updateLabels to skip rebuilding when
     * nothing changed.
     */
    public        List<MxCellExtractorManager.DisplayName> cellNameLabels, nodeNameLabels;
    /**
     * Copied from the fetched mesh attributes on each update and combined into isSensorChanged.
     */
    private       boolean newMesh;

    // ===========================================
    // Constructor
    // ===========================================
    public MoMeshCellShape()
    {
        // Display mode
        this.inclusiveList 		= new SoSFBool(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, true);
        this.cellIndices 		= new SoMFInt64(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD);
        this.factor 			= new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 1.f);

        // Cell name labels
        this.showCellName       = new SoSFBool(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, false);

        this.showNodeName       = new SoSFBool(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, false);
        this.offset             = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0.1f);
        this.relativeOffset     = new SoSFBool(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, false);


        // Surface mesh holding the extracted cells
        final MoSurfaceMesh surfaceMesh = new MoSurfaceMesh();
        // Inserted at index 0 because every getter and updateSurfaceMesh cast child 0 to
        // MoSurfaceMesh; rootNode already exists because the base constructor runs first.
        rootNode.insertChild(surfaceMesh, 0);

        this.extractorManager 	= null;
        this.nodeNameAnnotation 	= null;
        this.cellNameAnnotation 	= null;
        // The lists start empty rather than null because updateLabels and reset call methods on
        // them without a check.
        this.cellNameLabels 	= new ArrayList<>();
        this.nodeNameLabels 	= new ArrayList<>();
    }

    // ===========================================
    // Rebuilds the label annotations when the labels changed.
    // ===========================================
    public void updateLabels(final List<MxCellExtractorManager.DisplayName> newLabels, final List<MxCellExtractorManager.DisplayName> labels, final SoSeparator annotation)
    {
        // Uses List.equals, which compares size and elements pair by pair, so an unchanged label
        // set leaves the annotation as it is. For example, an empty stored list and two new names
        // differ, so both labels are built.
        if( !newLabels.equals(labels) ) {
            // The names are copied rather than aliased, so later changes to the caller's list
            // cannot alter the stored copy.
            labels.clear();
            labels.addAll(newLabels);

            // Removing the old children first means each label appears once after a rebuild.
            annotation.removeAllChildren();

            for( final MxCellExtractorManager.DisplayName name : labels ) {
                final SoTranslation translation = new SoTranslation();
                translation.translation.setValue( new SbVec3d(name.m_pos) );

                final SoText2 text = new SoText2();
                text.string.setValue(name.m_name);

                // Each label gets its own separator, so one label's translation does not add to
                // the position of the labels after it.
                final SoSeparator child = new SoSeparator();
                child.addChild(translation);
                child.addChild(text);

                annotation.addChild(child);
            }
        }
    }

    @Override
    public MiMesh getMesh() {
        // Any failure, such as a missing child or a child of another type, yields null instead of
        // an exception.
        try {
            final MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) rootNode.getChild(0);
            return surfaceMesh.getMiMesh();
        }catch( final Exception e ) {
            return null;
        }
    }

    @Override
    public MoMeshVizDataMapping.MeshType getMeshType() {
        // Falls back to UNDEFINED_MESH on the same failures as getMesh.
        try {
            final MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) rootNode.getChild(0);
            return surfaceMesh.getMeshType();
        }catch( final Exception e ) {
            return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Dropping the manager makes the next update create a new one for whatever mesh is current
        // then.
        this.extractorManager = null;

        // Errors while resetting the surface mesh are ignored so that the label cleanup below
        // still runs.
        try {
            final MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) rootNode.getChild(0);
            surfaceMesh.reset();
        }catch( final Exception e ) {};

        this.cellNameLabels.clear();

        // The annotations stay in rootNode and are only emptied; they are null if their labels
        // were never shown.
        if ( cellNameAnnotation!=null) cellNameAnnotation.removeAllChildren();

        this.nodeNameLabels.clear();
        if ( nodeNameAnnotation!=null) nodeNameAnnotation.removeAllChildren();
    }

    /** A new mesh counts as a change, so the cell list and the labels are read again as on a first traversal. */
    @Override
    public boolean isSensorChanged() {
        return super.isSensorChanged() || newMesh;
    }

    @Override
    public void updateRepresentation(final SoAction action) {
        final SoState state = action.getState();
        final MxAttributesManager.Mesh meshAttributes = fetchMesh(state);
        // Stored before updateSurfaceMesh and the label block, because both read it through
        // isSensorChanged.
        newMesh = meshAttributes.newMesh;

        // With no mesh, nothing is updated and the previous extraction and labels stay as they
        // are.
        if( meshAttributes.mesh != null ) {

            // The manager is created once; later meshes reach it through updateMesh. An
            // unsupported mesh type throws UnsupportedOperationException, which prints a message,
            // resets this node and ends the update.
            if ( extractorManager==null ) {
                try {
                    extractorManager = MxCellExtractorManager.create(meshAttributes.mesh, meshAttributes.meshType);
                    extractorManager.setExtractorCallback(extractorCallback);
                }catch( final UnsupportedOperationException e ) {
                    System.err.println(ElementRegistry.decode(""));
                    reset();
                    return;
                }
            }

            extractorManager.updateMesh(meshAttributes);

            updateSurfaceMesh(state, meshAttributes.meshType);
            // updateSurfaceMesh calls reset on failure, which nulls the manager; this check keeps
            // the label code from using it.
            if ( extractorManager == null ) return;

            // Labels are queried only when something changed or a new mesh arrived, not on every
            // traversal.
            if ( isSensorChanged() ) {
                if( showCellName.getValue() ) {
                    final List<MxCellExtractorManager.DisplayName> cellNames =
                            extractorManager.getDisplayNames(state, inclusiveList.getValue());

                    if ( cellNameAnnotation == null ) {
                        cellNameAnnotation = new SoAnnotation();
                        rootNode.addChild(cellNameAnnotation);
                    }

                    updateLabels(cellNames, this.cellNameLabels, this.cellNameAnnotation);
                }else {
                    // When names are turned off, the stored list is cleared along with the
                    // annotation, so turning them back on compares against an empty list and
                    // rebuilds the labels.
                    if ( cellNameAnnotation != null ) {
                        cellNameAnnotation.removeAllChildren();
                        this.cellNameLabels.clear();
                    }
                }

                if( showNodeName.getValue() ) {
                    // Unlike the cell-name query, this call also passes offset, relativeOffset and
                    // factor.
                    final List<MxCellExtractorManager.DisplayName> nodeNames =
                            extractorManager.getDisplayNames(state, inclusiveList.getValue(), offset.getValue(), relativeOffset.getValue(), factor.getValue());

                    if ( nodeNameAnnotation == null ) {
                        nodeNameAnnotation = new SoAnnotation();
                        rootNode.addChild(nodeNameAnnotation);
                    }

                    updateLabels(nodeNames, nodeNameLabels, nodeNameAnnotation);
                }else {
                    if ( nodeNameAnnotation != null ) {
                        nodeNameAnnotation.removeAllChildren();
                        this.nodeNameLabels.clear();
                    }
                }
            }
        }
    }

    /**
     * This and the three getters below return null when there is no manager, or when the manager's
     * extractor does not implement the requested interface, because the ClassCastException is
     * caught.
     */
    public MiCellExtractUnstructured getUnstructuredExtractor() {
        if ( extractorManager == null ) return null;

        try {
            return (MiCellExtractUnstructured) extractorManager.getExtractor();
        }catch( final ClassCastException e ) {
            return null;
        }
    }

    public MiCellExtractHexahedronIjk getHexahedronIjkExtractor() {
        if ( extractorManager == null ) return null;

        try {
            return (MiCellExtractHexahedronIjk) extractorManager.getExtractor();
        }catch( final ClassCastException e ) {
            return null;
        }
    }

    public MiCellExtractIjk getIjkExtractor() {
        if ( extractorManager == null ) return null;

        try {
            return (MiCellExtractIjk) extractorManager.getExtractor();
        }catch( final ClassCastException e ) {
            return null;
        }
    }

    public MiCellExtractIj getIjExtractor() {
        if ( extractorManager == null ) return null;

        try {
            return (MiCellExtractIj) extractorManager.getExtractor();
        }catch( final ClassCastException e ) {
            return null;
        }
    }

    // ===========================================
    // Retrieves the scalar set with the given id
    // from the extractor manager.
    // ===========================================
    @Override
    public MiScalardSetI getScalarSet(final SoState state, final int scalarSetId)
    {
        // Without a manager there is nothing to query, so a message is printed and null is
        // returned.
        if ( extractorManager == null ) {
            System.err.println(ElementRegistry.decode(""));
            return null;
        }

        // Any exception from the manager is printed with its message and stack trace, and null is
        // returned.
        try {
            return extractorManager.getScalarSet(state, scalarSetId);
        }catch( final Exception e ) {
            System.err.println(ElementRegistry.decode("") + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    // ===========================================
    // Retrieves the vector set with the given id
    // from the extractor manager.
    // ===========================================
    @Override
    public MiVec3dSetI getVectorSet(final SoState state, final int vectorSetId)
    {
        if ( extractorManager == null ) {
            System.err.println(ElementRegistry.decode(""));
            return null;
        }

        // Same handling as getScalarSet: exceptions are printed and null is returned.
        try {
            return extractorManager.getVec3Set(state, vectorSetId);
        }catch( final Exception e ) {
            System.err.println(ElementRegistry.decode("") + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    // ===========================================
    // Called from representation creation
    // ===========================================
    public void updateSurfaceMesh(final SoState state, final MoMeshVizDataMapping.MeshType meshType)
    {
        // Requires a non-null extractorManager, which updateRepresentation ensures; the change
        // flag passed here already includes the newMesh value set earlier in the same update.
        extractorManager.extractCells(state, cellIndices, inclusiveList.getValue(), factor.getValue(), isSensorChanged());

        final MeXSurfaceMeshUnstructured extractedMesh = extractorManager.getExtractedMesh();

        try {
            final MoSurfaceMesh surfaceMesh = (MoSurfaceMesh) rootNode.getChild(0);
            // The scalars come from the values of scalarSetNode and colorScalarSetId, and
            // cellIndexer is passed to both this call and setSurfaceMesh.
            final MeXScalardSetI scalars = extractorManager.getScalarSet(state, scalarSetNode.getValue(), colorScalarSetId.getValue(), cellIndexer);

            surfaceMesh.setSurfaceMesh(extractedMesh, scalars, cellIndexer);
        }catch( final Exception e ) {
            System.err.println(ElementRegistry.decode(""));
            e.printStackTrace();
            // Any failure resets the whole representation, nulling extractorManager, which
            // updateRepresentation checks right after this call.
            reset();
        }
    }
}
