/*
 * Builds and refreshes a polygonal slice of the current volume mesh along a cylinder given by the
 * center, radius and direction fields. The constructor fills the inherited root node with shape
 * hints at child 0 and an MoSurfaceMesh at child 1, and the getters and updates find the output by
 * that index. On each traversal updateRepresentation reads the mesh from the state, creates the
 * extractor manager the first time, passes the current mesh to it, then calls updateSlice.
 * updateSlice extracts the surface, gets the color set and hands both to the child surface mesh.
 * Query methods pass through to the manager and return null while it is absent, and reset discards
 * it so the next update builds a new one.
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
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import unnamed.ElementRegistry;

/**
 * Mesh Cylinder slice.<br>
 * Computes the polygonal slicing of a volume mesh by a cylinder.
 */
public class MoMeshCylinderSlice extends MoMeshRepresentation
{
	/**
	 * Cylinder radius
	 */
	public SoSFFloat radius;
	/**
	 * Cylinder center point
	 */
	public SoSFVec3f center = new SoSFVec3f(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, new SbVec3f(0.f,0.f,0.f));
	/**
	 * Slicing direction.
	 */
	public SoSFVec3f direction;

	// Actual extractor.
	public MxCylinderSliceExtractorManager extractorManager;

	// GENERIC INSTANTIATIONS BY ABSTRACT TEMPLATES.

	/**
	 * @ignore
	 */
	@Override
	public MiVec3dSetI getVectorSet(SoState state, int offset)
	{
		// No manager exists before the first successful update or after a reset, so a message goes
		// to standard error and null is returned instead of throwing.
		if (extractorManager == null) {
			java.lang.System.err.println(ElementRegistry.decode(""));
			return null;
		}

		// Any exception from the manager is printed and swallowed, so callers only ever see a
		// result or null.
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
	public MiScalardSetI getScalarSet(SoState state, int offset)
	{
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
	public MiCylinderSliceExtractIjk getIjkExtractor()
	{
		// Returns null before the first successful update or after reset.
		if (extractorManager == null) return null;
		return extractorManager.getIjkExtractor();
	}

	/**
	 * @ignore
	 */
	public MiCylinderSliceExtractHexahedronIjk getHexahedronIjkExtractor()
	{
		if (extractorManager == null) return null;
		return extractorManager.getHexahedronIjkExtractor();
	}

	// //// NODE SPECIFIC METHODS.////////////////

	/**
	 * @ignore
	 */
	@Override
	public MiMesh getMesh()
	{
		try {
			// Child 1 is the MoSurfaceMesh the constructor inserted; if the cast or index lookup
			// throws, null is returned.
			MoSurfaceMesh surfaceMesh = (MoSurfaceMesh)rootNode.getChild(1);
			return surfaceMesh.getMiMesh();
		}
		catch(Exception e) {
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

		// With no mesh in the state, the existing manager and slice are left unchanged.
		if (theMesh.mesh == null) return;

		// 1st pass, allocate extractor.
		if (extractorManager == null) {
			// If the manager constructor throws UnsupportedOperationException, the field stays
			// null, the check below ends this update, and the next traversal tries again.
			try {
				extractorManager = new MxCylinderSliceExtractorManager(theMesh.mesh, theMesh.meshType);
				extractorManager.setExtractorCallback(extractorCallback);
			} catch (UnsupportedOperationException e) {
				java.lang.System.err.println(ElementRegistry.decode(""));
			}
		}

		if (extractorManager == null) return;

		// This runs on every traversal, not just the first, so the manager always receives the
		// current mesh before extracting.
		extractorManager.updateMesh(theMesh);

		// UPDATE SLICE.
		updateSlice(state);
	}
	/**
	 * Needs a non-null extractorManager, which updateRepresentation guarantees before calling; the
	 * cylinder fields are read again on each call.
	 */
	public void updateSlice(SoState state)
	{
		// CURRENT CYLINDER.
		SbVec3f ctr = center.getValue();
		double r = radius.getValue();
		SbVec3f dir = direction.getValue();
		// The float fields are widened to doubles one component at a time, e.g. a center of (1.5,
		// 0, 2) becomes SbVec3d(1.5, 0.0, 2.0).
		MeXSurfaceMeshUnstructured surfaceMesh = extractorManager.extractSurface(state, new SbVec3d(ctr.array[0], ctr.array[1], ctr.array[2]), r, new SbVec3d(dir.array[0], dir.array[1], dir.array[2]));
		// CHECK EXTRACTION SUCCEEDED.
		if (surfaceMesh == null) return;

		// TRY TO UPDATE SURFACE.
		try {
			// MO SURFACE MESH.
			MoSurfaceMesh moSurfaceMesh = (MoSurfaceMesh)rootNode.getChild(1);
			// A missing child resets the node, so the next update starts over with a new manager.
			if (moSurfaceMesh == null) {
				java.lang.System.err.println(ElementRegistry.decode(""));
				reset();
				return;
			}
			// Coloring uses the inherited scalar set node, color scalar set id and cell indexer,
			// and the same indexer is passed to the surface mesh.
			MeXScalardSetI colorSet = extractorManager.getColorScalarSet(state, scalarSetNode.getValue(), colorScalarSetId.getValue(), cellIndexer);
			// UPDATE SURFACE MESH.
			moSurfaceMesh.setSurfaceMesh(surfaceMesh, colorSet, cellIndexer);
		}
		catch(Exception e) {
			// On any failure the node is reset, which drops the manager and clears the surface
			// mesh.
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
	public MoMeshVizDataMapping.MeshType getMeshType() {
		// Falls back to UNDEFINED_MESH if child 1 is not a MoSurfaceMesh.
		try {
			MoSurfaceMesh surfaceMesh = (MoSurfaceMesh)rootNode.getChild(1);
			return surfaceMesh.getMeshType();
		}
		catch(Exception e) {
			return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
		}
	}

	/**
	 * @ignore
	 */
	@Override
	public void reset()
	{
		// Clears the inherited state, then drops the manager, then clears the child surface; an
		// error while reaching the child is ignored.
		super.reset();
		extractorManager = null;
		try {
			MoSurfaceMesh surfaceMesh = (MoSurfaceMesh)rootNode.getChild(1);
			if (surfaceMesh != null) surfaceMesh.reset();
		}
		catch(Exception e) {}
	}

	/**
	 * @ignore
	 */
	public MiCylinderSliceExtractUnstructured getUnstructuredExtractor()
	{
		if (extractorManager == null) return null;
		return extractorManager.getUnstructuredExtractor();
	}

	/**
	 * Instantiates a <b>MoMeshCylinderSlice</b> node.
	 */
	public MoMeshCylinderSlice() {
		// The defaults are radius 1 and direction +X; the center field defaults to the origin
		// where it is declared.
		radius = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 1.f);
		direction = new SoSFVec3f(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, new SbVec3f(1.f,0.f,0.f));
		SoShapeHints shapeHints = new SoShapeHints();
		shapeHints.vertexOrdering.setValue(SoShapeHints.VertexOrderings.COUNTERCLOCKWISE);
		shapeHints.faceType.setValue(SoShapeHints.FaceTypes.CONVEX);
		shapeHints.shapeType.setValue(SoShapeHints.ShapeTypes.UNKNOWN_SHAPE_TYPE);
		// Inserting the hints before the surface mesh makes them apply to it, and every child
		// lookup in this class relies on the surface mesh staying at index 1.
		rootNode.insertChild(shapeHints, 0);
		MoSurfaceMesh surfaceMesh = new MoSurfaceMesh();
		rootNode.insertChild(surfaceMesh, 1);
		extractorManager = null;
	}
}
