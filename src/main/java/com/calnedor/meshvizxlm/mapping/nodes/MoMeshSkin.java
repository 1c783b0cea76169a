/*
 * Extracts the outer skin of the current mesh and shows it as a surface, with a line child for
 * edges. updateRepresentation fetches the mesh and builds a skin extractor manager when none
 * exists, giving it the callback and the cell range fields. It then updates the manager on every
 * traversal and calls updateDisplay. Two field sensors watch minCellRanges and maxCellRanges and
 * pass new ranges to an existing manager through onCellRangeChanged. Extraction errors call reset,
 * which drops the manager and clears both children so the next traversal starts over.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.sensors.SoFieldSensor;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractIjk;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import unnamed.ElementRegistry;

/**
 * The MoMeshSkin node allows you to extract the "skin" of a 3D mesh.
 * <p>
 * <table border="2"><caption>Mapping</caption>
 * <tr align=left>
 * <th>Name
 * <th>Type
 * <th>Description
 * <tr align=left><td>minCellRanges    <td>SoMFInt64 <td>Lower bounds of the cell range filter.
 * <tr align=left><td>maxCellRanges    <td>SoMFInt64 <td>Upper bounds of the cell range filter.
 * </table>
 */
public class MoMeshSkin extends MoMeshRepresentation
{

	/*************************** Fields ***************************/
	@Deprecated
	public SoMFInt64 minCellRanges;
	
	@Deprecated
	public SoMFInt64 maxCellRanges;

	private SoFieldSensor maxSensor;

	/**
	 * Default constructor
	 */
	public MoMeshSkin()
	{
		minCellRanges = new SoMFInt64(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD);
		// Both sensors call the same static handler with this node, so a change to either bound
		// reapplies both fields.
		minSensor = new SoFieldSensor(new Runnable()
		{
			@Override
			public void run()
			{
				onCellRangeChanged(MoMeshSkin.this);
			}
		});
		// Priority 0 makes an Open Inventor sensor fire as soon as the field changes instead of
		// waiting in the delay queue.
		minSensor.setPriority(0);
		minSensor.attach(minCellRanges);

		maxCellRanges = new SoMFInt64(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD);
		maxSensor = new SoFieldSensor(new Runnable()
		{
			@Override
			public void run()
			{
				onCellRangeChanged(MoMeshSkin.this);
			}
		});
		maxSensor.setPriority(0);
		maxSensor.attach(maxCellRanges);

		surfaceMesh = new MoSurfaceMesh();
		// The surface goes first under the root and the line mesh is appended after it.
		rootNode.insertChild(surfaceMesh, 0);
		
		lineMesh = new MoLineMesh();
		rootNode.addChild(lineMesh);

		extractorManager = null;
	}

	@Override
	public MoMeshVizDataMapping.MeshType getMeshType()
	{
		if(surfaceMesh == null)
			return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
		return surfaceMesh.getMeshType();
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

	/**
	 * Updates representation data.
	 */
	@Override
	public void updateRepresentation(SoAction action)
	{
		SoState state = action.getState();

		MxAttributesManager.Mesh meshInfo = fetchMesh(state);
		if(meshInfo.mesh != null)
		{
			if(extractorManager == null)
			{
				try {
					// For an unsupported mesh type the error is printed and reset runs, leaving
					// extractorManager null, so nothing is extracted.
					extractorManager = new MxSkinExtractorManager(meshInfo.mesh, meshInfo.meshType);
					extractorManager.setExtractorCallback(this.extractorCallback);
					// Ranges are given once at creation and again to updateMesh on every
					// traversal.
					extractorManager.setCellRanges(minCellRanges, maxCellRanges);
				}
				catch (UnsupportedOperationException e) {
					System.err.println(ElementRegistry.decode(""));
					reset();
				}
			}
			if(extractorManager != null)
			{
				extractorManager.updateMesh(meshInfo, minCellRanges, maxCellRanges);
				
				updateDisplay(state, meshInfo.meshType);
			}
		}
	}
	
	public void updateDisplay(SoState state, MoMeshVizDataMapping.MeshType type)
	{
		// When the manager cannot extract edges, only the surface is extracted and the line child
		// is cleared.
		if(extractorManager.supportsEdgeExtraction())
		{
			boolean displaySurface = false;
			MoDrawStyleElement.DrawStyle drawStyle = MoDrawStyleElement.getDrawStyle(state);
			if(drawStyle.displaySolid || !displaySurface)
				extractSurface(state, type);
				
			if(drawStyle.displayEdges && displaySurface)
			{
				MeXLineMeshUnstructured edgeMesh = extractorManager.extractEdges(state);
				if(edgeMesh!=null)
				{
					lineMesh.setUnstructuredMesh(edgeMesh, null, this.cellIndexer);
					surfaceMesh.setHidden(true);
				}
			}
			else
			{
				lineMesh.reset();
			}
		}
		else
		{
			extractSurface(state, type);
			lineMesh.reset();
		}
	}
	
	private void extractSurface(SoState state, MoMeshVizDataMapping.MeshType type)
	{
		MeXSurfaceMeshUnstructured result = null;

		try{
			// If extraction throws, reset runs and result stays null, so the handoff below is
			// skipped.
			result = extractorManager.extractSkin(state);
		}catch(Exception e){
			System.err.println(ElementRegistry.decode("") + e.getMessage());
			e.printStackTrace();
			reset();
		}
		if(result != null)
		{
			try{
				MeXScalardSetI scalarSet = extractorManager.getColorScalarSet(state, scalarSetNode.getValue(), colorScalarSetId.getValue(), cellIndexer);
				// A successful update makes the surface visible again, undoing an earlier
				// setHidden(true).
				surfaceMesh.setSurfaceMesh(result, scalarSet, this.cellIndexer);
				surfaceMesh.setHidden(false);
			}catch(Exception e){
				System.err.println(ElementRegistry.decode("") + e.getMessage());
				e.printStackTrace();
				reset();
			}
		}
	}

	@Override
	public MiMesh getMesh()
	{
		if(surfaceMesh == null)
			return null;
		return surfaceMesh.getMiMesh();
	}

	/**
	 * Each extractor getter returns null until a manager exists, and again after reset.
	 */
	public MiSkinExtractUnstructured getUnstructuredExtractor()
	{
		if(extractorManager == null)
			return null;
		return extractorManager.getUnstructuredExtractor();
	}
	
	
	public MiSkinExtractIjk getIjkExtractor()
	{
		if(extractorManager == null)
			return null;
		return extractorManager.getIjkExtractor();
	}

	public MiSkinExtractHexahedronIjk getHexahedronIjkExtractor()
	{
		if(extractorManager == null)
			return null;
		return extractorManager.getHexahedronIjkExtractor();
	}

	
	/*************************** Internal Components ***************************/
	public MoSurfaceMesh surfaceMesh;
	public MoLineMesh lineMesh;
	public MxSkinExtractorManager extractorManager;


	/************************* Internal Methods & Attributes *************************/
	private SoFieldSensor minSensor;


	private void applyCellRanges()
	{
		// Before the manager exists this does nothing; the ranges reach the manager when
		// updateRepresentation builds it.
		if(extractorManager != null)
		{
			extractorManager.setCellRanges(minCellRanges, maxCellRanges);
		}
	}


	/**
	 * Static entry point shared by both field sensors; it forwards to the node's applyCellRanges.
	 */
	public static void onCellRangeChanged(MoMeshSkin node)
	{
		node.applyCellRanges();
	}
}
