/*
 * Abstract base for nodes that extract a representation from the mesh in the traversal state and
 * display it. doAction calls the subclass's updateRepresentation before the parent's doAction.
 * Subclasses call fetchMesh at the start of each update. When the attributes manager reports a new
 * mesh, fetchMesh resets the node and builds a cellIndexer for that mesh. The static helpers take
 * a scalar set from a custom node of the matching type, or else from the state by ID, and bind it
 * to a cellIndexer.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFInt32;
import com.calnedor.inventor.fields.SoSFNode;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

import unnamed.CellIndexer;
import unnamed.ElementRegistry;

/**
 * The MoMeshRepresentation node is an abstract node for mesh extraction and visualization.
 * <p>
 * <table border="2"><caption>Mapping</caption>
 * <tr align=left>
 * <th>Name
 * <th>Type
 * <th>Description
 * <tr align=left><td>colorScalarSetId   <td>SoSFInt32  <td>ID of the scalarSet used for coloring.
 * <tr align=left><td>scalarSetNode   <td>SoSFNode  <td>Custom scalar set node used instead of the scalarSet ID.
 * </table>
 */
public abstract class MoMeshRepresentation extends MoMeshBaseRepresentation
{

	/*************************** Fields ***************************/
	public SoSFInt32 colorScalarSetId;
	/**
	 * When this holds a scalar set node of the kind a helper expects, that node takes priority
	 * over colorScalarSetId.
	 */
	public SoSFNode scalarSetNode;
	
	
	/*************************** Static Methods ***************************/
	
	public static MiScalardSetIjk getScalarSetIjk(SoState state, SoNode scalarSetNode, int scalarSetId, CellIndexer cellIndexer) 
	{
		MiScalardSetIjk scalarSet;
		// Any node other than a MoScalarSetIjk, including null, falls back to the set stored in
		// the state under scalarSetId.
		if(scalarSetNode == null || !(scalarSetNode instanceof MoScalarSetIjk))
		{
			scalarSet = MxAttributesManager.getScalarSetIjk(state, scalarSetId);
		}else{
			scalarSet = ((MoScalarSetIjk)scalarSetNode).getScalarSet();
		}
		// The chosen set is handed to cellIndexer before it is returned, so cellIndexer must not
		// be null here.
		cellIndexer.setDataSet(scalarSet);
		return scalarSet;
	}

	
	public static MiScalardSetIj getScalarSetIj(SoState state, SoNode scalarSetNode, int scalarSetId, CellIndexer cellIndexer) 
	{
		MiScalardSetIj scalarSet;
		// Same choice as above for two-index sets: a MoScalarSetIj node wins, otherwise the set is
		// looked up by ID.
		if(scalarSetNode == null || !(scalarSetNode instanceof MoScalarSetIj))
		{
			scalarSet = MxAttributesManager.getScalarSetIj(state, scalarSetId);
		}else{
			scalarSet = ((MoScalarSetIj)scalarSetNode).getScalarSet();
		}
		cellIndexer.setDataSet(scalarSet);
		return scalarSet;
	}

	public static MiScalardSetI getScalarSetI(SoState state, SoNode scalarSetNode, int scalarSetId, CellIndexer cellIndexer) 
	{
		
		MiScalardSetI scalarSet;
		// Same choice for single-index sets: a MoScalarSetI node wins, otherwise the set is looked
		// up by ID.
		if(scalarSetNode == null || !(scalarSetNode instanceof MoScalarSetI))
		{
			scalarSet = MxAttributesManager.getScalarSetI(state, scalarSetId);
		}else{
			scalarSet = ((MoScalarSetI)scalarSetNode).getScalarSet();
		}
		cellIndexer.setDataSet(scalarSet);
		return scalarSet;
	}

		/*************************** Interface, Abstract Methods ***************************/
	public MiScalardSetI getScalarSet(SoState state, int component)
	{
		// Default with no scalar set; subclasses that expose data override it.
		return null;
	}
	
	
	/*************************** Methods ***************************/
	public MoMeshRepresentation()
	{
		// colorScalarSetId defaults to 0 and scalarSetNode to no node.
		colorScalarSetId = new SoSFInt32(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
		scalarSetNode = new SoSFNode(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, null);
		
		extractorCallback = null;
		attributesManager = new MxAttributesManager();
		// Each node starts with its own time stamp, which reset renews.
		timeStamp = MxTimeStamp.getTimeStamp();
		// cellIndexer stays null until fetchMesh first sees a new mesh.
		cellIndexer = null;
	}

	public void setExtractorCallback(MiExtractorCallback callback)
	{
		extractorCallback = callback;
	}

	@Override
	public void doAction(SoAction action)
	{
		// Extraction runs first, so the parent's doAction works with the freshly updated children.
		updateRepresentation(action);
		super.doAction(action);
	}



	public abstract MoMeshVizDataMapping.MeshType getMeshType();
	public abstract MiMesh getMesh();
	/**
	 * Extracts the representation of the current mesh and displays it.
	 */
	public abstract void updateRepresentation(SoAction action);
	
	/*************************** Internal Components ***************************/
	public MiExtractorCallback extractorCallback;
	

	
	/************************************ Methods ***********************************/
	public MxAttributesManager.Mesh fetchMesh(SoState state)
	{
		MxAttributesManager.Mesh meshInfo = attributesManager.getMesh(state);
		if(meshInfo.newMesh)
		{
			// The indexer is rebuilt only for a new mesh; otherwise the existing one is kept
			// across traversals.
			reset();
			cellIndexer = CellIndexer.create(meshInfo.mesh, meshInfo.meshType);
		}
		return meshInfo;
	}
	
	@Override
	public void reset()
	{
		super.reset();
		// A new time stamp is taken on every reset, so getTimeStamp changes whenever derived data
		// is dropped.
		timeStamp = MxTimeStamp.getTimeStamp();
	}

	public MiVec3dSetI getVectorSet(SoState state, int component)
	{
		// Default with no vector set; subclasses override it.
		return null;
	}
	

	/************************************ Attributes ***********************************/
	
	private MxAttributesManager attributesManager;
	private long timeStamp;
	public CellIndexer cellIndexer;
	
	public long getTimeStamp()
	{
		return timeStamp;
	}



}
