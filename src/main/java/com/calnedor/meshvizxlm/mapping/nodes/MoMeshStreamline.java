/*
 * Builds streamlines from a vector set found in the traversal state. updateRepresentation fetches
 * the current mesh, creates an MxStreamlineExtractorManager on the first pass, hands it the mesh
 * and then calls updateLines. updateLines passes the integration fields to the manager, extracts
 * the lines from the starting points plus an optional color scalar set, and resizes the root
 * node's children so that child n is an MoLineMesh showing line n. The manager is the state shared
 * across calls: reset drops it so the next update builds a new one, and any exception during
 * extraction leads to reset.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFVec3f;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFInt32;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractIjk;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

import unnamed.ElementRegistry;

/**
 * Mesh streamlines: one line from each starting point, integrating the vector set, each shown by
 * a line mesh child of the root.
 */
public class MoMeshStreamline extends MoMeshRepresentation
{
	/** Which way the lines go from their starting points along the vector field. */
	public enum IntegrationDirection { FORWARD, BACKWARD, BOTH }

	/**
	 * Seeds are read as a whole array at each update; vectorSetId selects which vector set in the
	 * state the lines follow.
	 */
	public SoMFVec3f startingPoints = new SoMFVec3f(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD);
	public SoSFInt32 vectorSetId = new SoSFInt32(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
	/**
	 * maxLifeTime and maxLength default to Float.MAX_VALUE and minSpeed to 0; all five integration
	 * values and the direction are handed to the manager together in updateLines.
	 */
	public SoSFFloat maxLifeTime = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, Float.MAX_VALUE);
	public SoSFFloat maxLength = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, Float.MAX_VALUE);
	public SoSFFloat minSpeed = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0.0f);
	public SoSFFloat integrationStepLengthFactor = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0.3f);
	public SoSFInt32 integrationMaxStepNumber = new SoSFInt32(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 1000);
	public SoSFEnum<IntegrationDirection> integrationDirection = new SoSFEnum<IntegrationDirection>(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, IntegrationDirection.class, IntegrationDirection.FORWARD);

	// Actual extractor.
	public MxStreamlineExtractorManager extractorManager;

	/**
	 * These getters return null until updateRepresentation has built the manager, and again after
	 * reset.
	 */
	public MiStreamlineExtractUnstructured getUnstructuredExtractor()
	{
		if (extractorManager == null) return null;
		return extractorManager.getUnstructuredExtractor();
	}

	/**
	 * Returns the manager's vertex hexahedron IJK extractor, typed as the plain IJK extractor
	 * interface.
	 */
	public MiStreamlineExtractIjk getIjkExtractor()
	{
		if (extractorManager == null) return null;
		return extractorManager.getVertexHexahedronIjkExtractor();
	}

	public MiStreamlineExtractHexahedronIjk getHexahedronIjkExtractor()
	{
		if (extractorManager == null) return null;
		return extractorManager.getHexahedronIjkExtractor();
	}

	/**
	 * The output is several lines, not one mesh.
	 */
	@Override
	public MiMesh getMesh()
	{
		// Null because the result lives in the line mesh children of rootNode rather than in a
		// single mesh.
		return null;
	}

	@Override
	public MoMeshVizDataMapping.MeshType getMeshType()
	{
		return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
	}

	@Override
	public void updateRepresentation(SoAction action)
	{
		SoState state = action.getState();
		MxAttributesManager.Mesh theMesh = fetchMesh(state);

		// With no mesh in the state nothing is built and the existing children stay as they are.
		if (theMesh.mesh == null) return;

		// 1st pass, allocate extractor.
		if (extractorManager == null) {
			// If the manager constructor throws UnsupportedOperationException, a message is
			// printed and extractorManager stays null, so the return below skips this traversal
			// and the next one tries again.
			try {
				extractorManager = new MxStreamlineExtractorManager(theMesh.mesh, theMesh.meshType);
				extractorManager.setExtractorCallback(extractorCallback);
			} catch (UnsupportedOperationException e) {
				java.lang.System.err.println(ElementRegistry.decode(""));
			}
		}

		if (extractorManager == null) return;

		// Runs on every update, not only the first, so the manager always receives the Mesh record
		// fetched for this traversal.
		extractorManager.updateMesh(theMesh);

		updateLines(state);
	}

	/**
	 * Extracts the lines and shows line n in the n-th line mesh child of the root.
	 */
	public void updateLines(SoState state)
	{
		try {
			// Field values are pushed before each extraction, so a change to any integration field
			// takes effect at the next update.
			extractorManager.setStreamlineParameters(maxLifeTime.getValue(), maxLength.getValue(), minSpeed.getValue(),
					integrationStepLengthFactor.getValue(), integrationMaxStepNumber.getValue(), integrationDirection.getValue());
			List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> lines =
					extractorManager.extractStreamlines(state, vectorSetId.getValue(), startingPoints.getValues(0));
			// The color set uses scalarSetNode, colorScalarSetId and cellIndexer inherited from
			// MoMeshRepresentation; a null result leaves every line without colors.
			List<MeXScalardSetI> colors = extractorManager.extractColorScalarSet(state, scalarSetNode.getValue(), colorScalarSetId.getValue(), cellIndexer);
			// Children are grown or shrunk to lines.size(): with 2 children and 5 lines, 3 new
			// MoLineMesh nodes are added, and with 5 children and 2 lines the last 3 are removed.
			// The cast below requires every child of rootNode to be an MoLineMesh.
			while (rootNode.getNumChildren() < lines.size()) {
				rootNode.addChild(new MoLineMesh());
			}
			while (rootNode.getNumChildren() > lines.size()) {
				rootNode.removeChild(rootNode.getNumChildren() - 1);
			}
			for (int n = 0; n < lines.size(); ++n) {
				MoLineMesh lineMesh = (MoLineMesh)rootNode.getChild(n);
				// Line n and color set n go to child n, so the color list is indexed in step with
				// the line list.
				lineMesh.setCurvilinearMesh(lines.get(n), colors == null ? null : colors.get(n), cellIndexer);
			}
		}
		catch(Exception e) {
			// The message and stack trace are printed, then reset drops the manager and resets
			// each child, so the next updateRepresentation starts over with a new manager.
			java.lang.System.err.println(ElementRegistry.decode(""));
			java.lang.System.err.println(e.getMessage());
			e.printStackTrace();
			reset();
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		// Clearing the manager makes the next updateRepresentation build a new one; the children
		// are reset but kept, so updateLines can reuse them.
		extractorManager = null;
		for (int n = 0; n < rootNode.getNumChildren(); ++n) {
			((MoLineMesh)rootNode.getChild(n)).reset();
		}
	}
}
