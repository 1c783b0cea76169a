/*
 * Builds and refreshes the outline of the current mesh as a line mesh held at child 0 of the
 * inherited root node. On each traversal updateRepresentation reads the mesh from the state and
 * creates the outline extractor manager on the first pass. It then passes the mesh to the manager
 * and calls updateOutline. updateOutline extracts the lines, gets a color set and hands both to
 * the child line mesh. Query methods pass through to the manager and return null while it is
 * absent, and reset drops the manager and clears the child.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIj;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import unnamed.ElementRegistry;

/**
 * Mesh Outline.
 */
public class MoMeshOutline extends MoMeshRepresentation
{
	// Actual extractor.
	public MxOutlineExtractorManager extractorManager;

	/**
	 * @ignore
	 */
	public MiOutlineExtractHexahedronIjk getHexahedronIjkExtractor()
	{
		// Returns null until an update has built the manager, and again after reset.
		if (extractorManager == null) return null;
		return extractorManager.getHexahedronIjkExtractor();
	}

	/**
	 * @ignore
	 */
	public MiOutlineExtractUnstructured getUnstructuredExtractor()
	{
		if (extractorManager == null) return null;
		return extractorManager.getUnstructuredExtractor();
	}

	/**
	 * @ignore
	 */
	@Override
	public MoMeshVizDataMapping.MeshType getMeshType() {
		try {
			// Child 0 is the MoLineMesh the constructor inserted; any failure to reach it gives
			// UNDEFINED_MESH.
			MoLineMesh lineMesh = (MoLineMesh)rootNode.getChild(0);
			return lineMesh.getMeshType();
		}
		catch(Exception e) {
			return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
		}
	}

	/**
	 * @ignore
	 */
	public void updateOutline(SoState state, MoMeshVizDataMapping.MeshType meshType)
	{
		// Needs a non-null extractorManager, which updateRepresentation guarantees; a null result
		// leaves the previous lines displayed.
		MeXLineMeshUnstructured outlineMesh = extractorManager.extractLines(state);

		// CHECK EXTRACTION SUCCEEDED.
		if (outlineMesh == null) return;

		// TRY TO UPDATE LINES.
		try {
			MoLineMesh moLineMesh = (MoLineMesh)rootNode.getChild(0);
			// A missing child resets the node so the next update starts over.
			if (moLineMesh == null) {
				java.lang.System.err.println(ElementRegistry.decode(""));
				reset();
				return;
			}
			// The color set is built from the inherited scalar set node, color scalar set id and
			// cell indexer.
			MeXScalardSetI colorSet = extractorManager.getColorScalarSet(state, scalarSetNode.getValue(), colorScalarSetId.getValue(), cellIndexer);
			// UPDATE LINE MESH.
			moLineMesh.setUnstructuredMesh(outlineMesh, colorSet, cellIndexer);
		}
		catch(Exception e) {
			java.lang.System.err.println(ElementRegistry.decode(""));
			java.lang.System.err.println(e.getMessage());
			e.printStackTrace();
			reset();
		}
	}

	/**
	 * @ignore
	 */
	@Override
	public MiMesh getMesh()
	{
		try {
			MoLineMesh lineMesh = (MoLineMesh)rootNode.getChild(0);
			// Returns null if child 0 cannot be read as a MoLineMesh.
			return lineMesh.getMesh();
		}
		catch(Exception e) {
			return null;
		}
	}

	/**
	 * @ignore
	 */
	public MiOutlineExtractIj getIjExtractor()
	{
		if (extractorManager == null) return null;
		return extractorManager.getIjExtractor();
	}

	/**
	 * @ignore
	 */
	@Override
	public MiVec3dSetI getVectorSet(SoState state, int offset)
	{
		// Without a manager a message goes to standard error and null is returned; exceptions
		// below are also turned into null.
		if (extractorManager == null) {
			java.lang.System.err.println(ElementRegistry.decode(""));
			return null;
		}

		try {
			return extractorManager.getVectorSet(state, offset);
		}
		catch(Exception e) {
			java.lang.System.err.println(ElementRegistry.decode("")+e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @ignore
	 */
	@Override
	public void updateRepresentation(SoAction action)
	{
		SoState state = action.getState();
		MxAttributesManager.Mesh theMesh = fetchMesh(state);

		// With no mesh in the state, the existing outline and manager are left unchanged.
		if (theMesh.mesh == null) return;

		// 1st pass, allocate extractor.
		if (extractorManager == null) {
			// An UnsupportedOperationException leaves the field null, so the check below ends this
			// update and the next traversal tries again.
			try {
				extractorManager = new MxOutlineExtractorManager(theMesh.mesh, theMesh.meshType);
				extractorManager.setExtractorCallback(extractorCallback);
			} catch (UnsupportedOperationException e) {
				java.lang.System.err.println(ElementRegistry.decode(""));
			}
		}

		if (extractorManager == null) return;

		// Passes the current mesh to the manager on every traversal before extraction.
		extractorManager.updateMesh(theMesh);

		// UPDATE OUTLINE.
		updateOutline(state, theMesh.meshType);
	}

	/**
	 * @ignore
	 */
	@Override
	public MiScalardSetI getScalarSet(SoState state, int offset)
	{
		// Uses the same null and exception handling as getVectorSet.
		if (extractorManager == null) {
			java.lang.System.err.println(ElementRegistry.decode(""));
			return null;
		}

		try {
			return extractorManager.getScalarSet(state, offset);
		}
		catch(Exception e) {
			java.lang.System.err.println(ElementRegistry.decode("")+e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @ignore
	 */
	public MiOutlineExtractIjk getIjkExtractor()
	{
		if (extractorManager == null) return null;
		return extractorManager.getIjkExtractor();
	}

	/**
	 * @ignore
	 */
	@Override
	public void reset()
	{
		// Drops the manager so the next update builds a new one, then clears the child line mesh,
		// ignoring errors while reaching it.
		super.reset();
		extractorManager = null;
		try {
			MoLineMesh lineMesh = (MoLineMesh)rootNode.getChild(0);
			if (lineMesh != null) lineMesh.reset();
		}
		catch(Exception e) {}
	}

	/**
	 * @ignore
	 */
	public MoMeshOutline() {
		MoLineMesh lineMesh = new MoLineMesh();
		// Index 0 is where getMesh, getMeshType, updateOutline and reset look for the line mesh.
		rootNode.insertChild(lineMesh, 0);
		extractorManager = null;
	}
}
