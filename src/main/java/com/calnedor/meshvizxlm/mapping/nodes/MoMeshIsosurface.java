package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFInt32;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshFromPolyhedralMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import unnamed.ElementRegistry;

/**
 * Mesh Isosurface.<br>
 * Specify an isovalue to compute the polygonal isosurfacing of a volume mesh.
 */
public class MoMeshIsosurface extends MoMeshRepresentation
{
	/**
	 * Isovalue. Unit as any scalar set value.
	 */
	public SoSFFloat   isoValue;
	/**
	 * Scalar set id used to compute the isosurface.
	 */
	public SoSFInt32   isoScalarSetId;

	// Actual extractor: TYPED EXTRACTED SURFACE MESHES.
	public MxIsosurfExtractorManager     isosurfExtractorManager;

	// SUBNODES: SURFACE MESH + LINE MESH (FOR POINTS AND EDGES)
	public MoSurfaceMesh surfaceMesh;
	public MoLineMesh    lineMesh;

	// GENERIC INSTANTIATIONS BY ABSTRACT TEMPLATES.

	/**
	 * Get isosurface mesh
	 */
	@Override
	public MiMesh getMesh() {
		if (surfaceMesh == null) return null;
		return surfaceMesh.getMiMesh();
	}
	/**
	 * Get isosurface mesh type
	 */
	@Override
	public MoMeshVizDataMapping.MeshType getMeshType() {
		if (surfaceMesh == null) return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
		return surfaceMesh.getMeshType();
	}

	/**
	 * Get vector set with specified id.
	 */
	@Override
	public MiVec3dSetI getVectorSet(SoState state, int offset) {
		if (isosurfExtractorManager == null) {
			java.lang.System.err.println(ElementRegistry.decode(""));
			return null;
		}

		try {
			return isosurfExtractorManager.getVectorSet(state, offset);
		}
		catch(Exception e) {
			java.lang.System.err.println(ElementRegistry.decode("")+e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	// //// NODE SPECIFIC METHODS.////////////////

	/**
	 * Fetch draw style information and update 3D result.
	 */
	public void updateIsosurface(SoState state) {
		MeXSurfaceMeshUnstructured isoSurface = null;
		MeXLineMeshFromPolyhedralMesh edges = null;

		// GET DRAWING STYLE.
		MoDrawStyleElement.DrawStyle drawStyle = null;
		try {
			drawStyle = MoDrawStyleElement.getDrawStyle(state);
			// GET EDGES / SURFACE MESH. (SURFACE ALSO WHEN NO EDGES COULD BE EXTRACTED).
			if (drawStyle.displayEdges || drawStyle.displayPoints)
				edges = isosurfExtractorManager.extractLines(isoValue.getValue(), state, isoScalarSetId.getValue());
			if (drawStyle.displaySolid || (edges == null && (drawStyle.displayEdges || drawStyle.displayPoints))) {
				isoSurface = isosurfExtractorManager.extractSurface(isoValue.getValue(), state, isoScalarSetId.getValue());
			}
		}
		catch(Exception e) {
			java.lang.System.err.println(ElementRegistry.decode("")+e.getMessage());
			e.printStackTrace();
			reset();
		}

		// LINES.
		if (edges != null) {
			try {
				MeXScalardSetI colorSet = isosurfExtractorManager.getColorScalarSet(state, scalarSetNode.getValue(), colorScalarSetId.getValue(), cellIndexer);
				// UPDATE LINES.
				lineMesh.setUnstructuredMesh((MeXLineMeshUnstructured)edges, colorSet, cellIndexer);
				// HIDE FACES IN THIS CASE.
				surfaceMesh.setHidden(true);
			}
			catch(java.lang.ClassCastException e) {
				java.lang.System.err.println(ElementRegistry.decode(""));
				e.printStackTrace();
				reset();
			}
			catch(Exception e) {
				java.lang.System.err.println(ElementRegistry.decode("")+e.getMessage());
				e.printStackTrace();
				reset();
			}
		}
		else {
			// DON'T DISPLAY LINES ANYMORE.
			lineMesh.reset();
			// SHOW FACES IN THIS CASE.
			surfaceMesh.setHidden(false);
		}

		// SURFACES.
		if (isoSurface != null) {
			// TRY TO UPDATE SURFACE.
			try {
				// UPDATE SURFACE MESH.
				MeXScalardSetI colorSet = isosurfExtractorManager.getColorScalarSet(state, scalarSetNode.getValue(), colorScalarSetId.getValue(), cellIndexer);
				surfaceMesh.setSurfaceMesh(isoSurface, colorSet, cellIndexer);
			}
			catch(java.lang.ClassCastException e) {
				java.lang.System.err.println(ElementRegistry.decode(""));
				e.printStackTrace();
				reset();
			}
			catch(Exception e) {
				java.lang.System.err.println(ElementRegistry.decode("")+e.getMessage());
				e.printStackTrace();
				reset();
			}
		}
		else surfaceMesh.reset();
	}

	/**
	 * Update surface mesh.
	 */
	@Override
	public void updateRepresentation(SoAction action) {
		SoState state = action.getState();
		MxAttributesManager.Mesh theMesh = fetchMesh(state);

		if (theMesh.mesh == null) return;

		// 1st pass, allocate extractor.
		if (isosurfExtractorManager == null) {
			try {
				isosurfExtractorManager = new MxIsosurfExtractorManager(theMesh.mesh, theMesh.meshType);
				isosurfExtractorManager.setExtractorCallback(extractorCallback);
			} catch (UnsupportedOperationException e) {
				java.lang.System.err.println(ElementRegistry.decode(""));
			}
		}

		if (isosurfExtractorManager == null) return;

		isosurfExtractorManager.updateMesh(theMesh);

		// UPDATE ISOSURFACE.
		updateIsosurface(state);
	}

	/**
	 * Get hexahedron Ijk extractor.<br>
	 * If extractor is not available returns null.
	 */
	public MiIsosurfExtractHexahedronIjk getHexahedronIjkExtractor() {
		if (isosurfExtractorManager == null) return null;
		return isosurfExtractorManager.getHexahedronIjkExtractor();
	}

	/**
	 * Get polyhedron Unstructured extractor.<br>
	 * If extractor is not available returns null.
	 */
	public MiIsosurfExtractUnstructured getUnstructuredExtractor() {
		if (isosurfExtractorManager == null) return null;
		return isosurfExtractorManager.getUnstructuredExtractor();
	}

	/**
	 * Get surface mesh scalar set with specified id.
	 */
	@Override
	public MiScalardSetI getScalarSet(SoState state, int offset) {
		if (isosurfExtractorManager == null) {
			java.lang.System.err.println(ElementRegistry.decode(""));
			return null;
		}

		try {
			return isosurfExtractorManager.getScalarSet(state, offset);
		}
		catch(Exception e) {
			java.lang.System.err.println(ElementRegistry.decode("")+e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Reset surface mesh.
	 */
	@Override
	public void reset() {
		super.reset();
		isosurfExtractorManager = null;
		surfaceMesh.reset();
		lineMesh.reset();
	}

	/**
	 * Get Ijk extractor.<br>
	 * If extractor is not available returns null.
	 */
	public MiIsosurfExtractIjk getIjkExtractor() {
		if (isosurfExtractorManager == null) return null;
		return isosurfExtractorManager.getIjkExtractor();
	}
	/**
	 * Instantiates a <b>MoMeshIsosurface</b> node.
	 */
	public MoMeshIsosurface() {
		isoValue = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0.f);
		isoScalarSetId = new SoSFInt32(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
		surfaceMesh = new MoSurfaceMesh();
		rootNode.insertChild(surfaceMesh, 0);
		lineMesh    = new MoLineMesh(true);
		rootNode.addChild(lineMesh);
		isosurfExtractorManager = null;
	}
}
