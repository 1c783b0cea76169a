/*
 * Cuts the current mesh with the plane held in the plane field and shows the cut as a surface, a
 * polyline, or both, under the node's root. On each traversal, updateRepresentation fetches the
 * mesh and builds a plane-slice extractor manager on first use or after a reset. It then passes
 * the mesh to the manager and calls extractSlice. extractSlice reads the plane's normal and
 * distance and asks the draw style which extractions to run. It hands each result, with its color
 * scalar set, to the line or surface child. Any failure calls reset, which drops the manager so
 * the next traversal builds a new one.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbPlane;
import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFPlane;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoShapeHints;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractUnstructured;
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
 * The MoMeshPlaneSlice node performs planar cutting of a mesh 
 * and displays a polyhedron reduced to a plane or a polyline.
 * <p>
 * <table border="2"><caption>Mapping</caption>
 * <tr align=left>
 * <th>Name
 * <th>Type
 * <th>Description
 * <tr align=left><td>plane     <td>SoSFPlane  <td>Position of the section plane.
 * </table>
 */
public class MoMeshPlaneSlice extends MoMeshRepresentation
{

	/*************************** Fields ***************************/
	/**
	 * Equation of the section plane, given by its normal and its distance from the origin.
	 * <p>
	 * Default value is plane = (1,0,0,0).
	 */
	public SoSFPlane                  plane;	
	
	
	/*************************** Internal Components ***************************/
	public MoSurfaceMesh surfaceMesh;
	public MoLineMesh lineMesh;
	/**
	 * Null until the first traversal that finds a mesh, and null again after reset; every
	 * extractor getter below returns null while it is null.
	 */
	public MxPlaneSliceExtractorManager extractorManager;


	/******************************* Public Methods *******************************/
	/**
	 * Constructor
	 */
	public MoMeshPlaneSlice()
	{
		// The default plane has normal (1,0,0) and distance 0, which is the plane x = 0.
		plane = new SoSFPlane(
				this,                                                              // container node
				ElementRegistry.decode(""),                         // field name
				SoField.FieldTypes.EXPOSED_FIELD,                                  // field type
				new SbPlane(new SbVec3f(1.f, 0.f, 0.f), 0.f)); // default value
	
		// The shape hints go in at index 0 so that they come before, and apply to, the surface
		// child inserted after them.
		SoShapeHints shapeHints = new SoShapeHints();
		shapeHints.vertexOrdering.setValue(SoShapeHints.VertexOrderings.COUNTERCLOCKWISE);
		shapeHints.faceType.setValue(SoShapeHints.FaceTypes.CONVEX);
		shapeHints.shapeType.setValue(SoShapeHints.ShapeTypes.UNKNOWN_SHAPE_TYPE);
		rootNode.insertChild(shapeHints, 0);

		surfaceMesh = new MoSurfaceMesh();
		// Index 1 keeps the surface right after the shape hints; the line mesh is appended at the
		// end.
		rootNode.insertChild(surfaceMesh, 1);
		
		lineMesh = new MoLineMesh();
		rootNode.addChild(lineMesh);
		
		extractorManager = null;
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// Clearing the manager makes the next updateRepresentation build a new one for the current
		// mesh.
		extractorManager = null;
		surfaceMesh.reset();
		lineMesh.reset();
	}
	
	
	@Override
	public void updateRepresentation(SoAction action)
	{
		SoState state = action.getState();

		// fetchMesh resets this node when the mesh is new, so a mesh change also clears
		// extractorManager.
		MxAttributesManager.Mesh meshInfo = fetchMesh(state);
		if(meshInfo.mesh != null)
		{
			if(extractorManager == null)
			{
				try {
					// On an unsupported mesh type the constructor throws, the error is printed and
					// extractorManager stays null, so nothing is extracted and the next traversal
					// tries again.
					extractorManager = new MxPlaneSliceExtractorManager(meshInfo.mesh, meshInfo.meshType);
					extractorManager.setExtractorCallback(this.extractorCallback);
				}
				catch (UnsupportedOperationException e) {
					System.err.println(ElementRegistry.decode(""));
				}
			}
			if(extractorManager != null)
			{
				// updateMesh runs on every traversal, including the one that built the manager,
				// and always before extraction.
				extractorManager.updateMesh(meshInfo);
				extractSlice(state);
			}
		}
	}

	@Override
	public MoMeshVizDataMapping.MeshType getMeshType()
	{
		// surfaceMesh is set in the constructor but is a public field, so it is checked before
		// use.
		if(surfaceMesh == null)
			return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
		return surfaceMesh.getMeshType();
	}

	@Override
	public MiMesh getMesh()
	{
		if(surfaceMesh == null)
			return null;
		return surfaceMesh.getMiMesh();
	}

	public MiPlaneSliceExtractUnstructured getUnstructuredExtractor()
	{
		if(extractorManager == null)
			return null;
		return extractorManager.getUnstructuredExtractor();
	}
	
	public MiPlaneSliceExtractIjk getIjkExtractor()
	{
		if(extractorManager == null)
			return null;
		return extractorManager.getIjkExtractor();
	}

	public MiPlaneSliceExtractHexahedronIjk getHexahedronIjkExtractor()
	{
		if(extractorManager == null)
			return null;
		return extractorManager.getHexahedronIjkExtractor();
	}	
	
	@Override
	public MiScalardSetI getScalarSet(SoState state, int setId)
	{	
		// With no manager there is no slice to query, so a message is printed and null returned.
		if(extractorManager == null)
		{
			System.err.println(ElementRegistry.decode(""));
			return null;
		}
		try{
			// Exceptions from the manager are printed and turned into a null return instead of
			// being passed to the caller.
			return extractorManager.getScalarSet(state, setId);
		}catch(Exception e){
			System.err.println(ElementRegistry.decode("") + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public MiVec3dSetI getVectorSet(SoState state, int setId)
	{	
		if(extractorManager == null)
		{
			System.err.println(ElementRegistry.decode(""));
			return null;
		}
		try{
			return extractorManager.getVectorSet(state, setId);
		}catch(Exception e){
			System.err.println(ElementRegistry.decode("") + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}



	/************************* Internal Methods & Attributes *************************/
	public double getNormalAndDistance(SoState state, SbVec3d normalDirection)
	{
		// Only the plane field is read; the state argument is unused. The normal is copied into
		// the caller's vector and the distance is returned, so one call yields both parts of the
		// plane.
		SbPlane sbPlane = plane.getValue();
		SbVec3f norm = sbPlane.getNormal();
		normalDirection.setValue(norm.getX(), norm.getY(), norm.getZ());
		return sbPlane.getDistanceFromOrigin();
	}


	/**
	 * Extracts the section and displays it in the current extract node.
	 */
	public void extractSlice(SoState state)
	{
		SbVec3d normalDirection = new SbVec3d();
		double distance = getNormalAndDistance(state, normalDirection);
		
		MeXSurfaceMeshUnstructured result = null;
		MeXLineMeshFromPolyhedralMesh lineResult = null;
		MoDrawStyleElement.DrawStyle drawStyle = null;
		try {
			// Line extraction runs only when edges or points are shown. Surface extraction runs
			// when solid display is on, or as a fallback when edges or points are wanted but no
			// line slice came back; for example, displayEdges true, displaySolid false and a null
			// line result still produce a surface.
			drawStyle = MoDrawStyleElement.getDrawStyle(state);
			if(drawStyle.displayEdges || drawStyle.displayPoints)
				lineResult = extractorManager.extractLineSlice(state, normalDirection, distance);
			if(drawStyle.displaySolid || (lineResult == null && (drawStyle.displayEdges || drawStyle.displayPoints)))
				result = extractorManager.extractSurfaceSlice(state, normalDirection, distance);
		}
		catch(Exception e) {
			// reset drops the manager and clears both children, so the next traversal rebuilds
			// everything.
			System.err.println(ElementRegistry.decode("") + e.getMessage());
			e.printStackTrace();
			reset();
		}
		
		if(lineResult != null)
		{
			try{
				// The manager receives both the custom scalar set node and the color set ID,
				// together with cellIndexer, to pick the values used for coloring.
				MeXScalardSetI scalarSet = extractorManager.getColorScalarSet(state, scalarSetNode.getValue(), colorScalarSetId.getValue(), cellIndexer);
				// The cast expects the line result to be an unstructured line mesh; a mismatch is
				// reported by the ClassCastException handler below.
				lineMesh.setUnstructuredMesh((MeXLineMeshUnstructured)lineResult, scalarSet, cellIndexer);
				// The surface child stays hidden while a line slice is shown, even if a surface is
				// also set below; only the else branch makes it visible again.
				surfaceMesh.setHidden(true);
			}
			catch(ClassCastException e) {
				System.err.println(ElementRegistry.decode(""));
				e.printStackTrace();
				reset();
			}
			catch(Exception e) {
				System.err.println(ElementRegistry.decode("") + e.getMessage());
				e.printStackTrace();
				reset();
			}
		}
		else
		{
			// No line slice: clear the line child and show the surface child again.
			lineMesh.reset();
			surfaceMesh.setHidden(false);
		}
		
		if(result != null)
		{
			try{
				MeXScalardSetI scalarSet = extractorManager.getColorScalarSet(state, scalarSetNode.getValue(), colorScalarSetId.getValue(), cellIndexer);
				surfaceMesh.setSurfaceMesh(result, scalarSet, cellIndexer);
				// The plane normal, narrowed to float, serves as the single normal of the flat
				// slice surface.
				surfaceMesh.setOverallNormal((float) normalDirection.getX(), (float) normalDirection.getY(), (float) normalDirection.getZ());
			}
			catch(Exception e) {
				System.err.println(ElementRegistry.decode(""));
				System.err.println(e.getMessage());
				e.printStackTrace();
				reset();
			}
		}
		else
			surfaceMesh.reset();
	}



}
