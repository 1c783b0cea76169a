/*
 * Probes the current mesh at the 3D point in position and reports the values of the listed scalar
 * and vector sets through a callback. doAction calls updateProbe, which fetches the mesh, builds a
 * point-probe manager when none exists, updates it and calls probePoint. doAction then clears the
 * node sensor's changed flag. probePoint does nothing unless the sensor reports a change and a
 * callback is set. reset drops the manager and moves position to Float.MAX_VALUE in every
 * coordinate.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.fields.SoSFVec3f;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeIjk;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

import unnamed.ElementRegistry;

/**
 * The MoMeshPointProbe node performs data extraction
 * at a 3D position located on a CellBasicMesh.
 * <p>
 * <table border="2"><caption>Mapping</caption>
 * <tr align=left>
 * <th>Name
 * <th>Type
 * <th>Description
 * <tr align=left><td>position        <td>SoSFVec3f     <td>Position of the point.
 * <tr align=left><td>scalarSetIds    <td>SoMFInt32 <td>ID of the extracted scalar fields.
 * <tr align=left><td>vectorSetIds    <td>SoMFInt32 <td>ID of the extracted vector fields.
 * </table>
 */ 
public class MoMeshPointProbe extends MoActionNode
{

	/*************************** Fields ***************************/
	/**
	 * Position in 3D space in the coordinate system of the current mesh.
	 * <p>
	 * The default value is position = (0,0,0).
	 */
	public SoSFVec3f  position;
	
	/**
	 * List of scalarSet IDs to extract.
	 */
	public SoMFInt32 scalarSetIds;
	
	/**
	 * List of vectorSet IDs to extract.
	 */
	public SoMFInt32 vectorSetIds;


	/**
	 * Implementations must provide all three overloads; the manager passed to probe decides which
	 * one it calls.
	 */
	public static interface MoProbeCallback
	{
		void motionCallback(
			long cellId,
			long idGlobal,
			MeXScalardSetI scalarSet,
			MeXVec3dSetI vectorSet);
			
		void motionCallback(
			long idIn,
			long idGlobal,
			long nodeId,
			MeXScalardSetI scalarSet,
			MeXVec3dSetI vectorSet);
		
		void motionCallback(
			long idGlobal,
			MeXScalardSetI scalarSet,
			MeXVec3dSetI vectorSet);
	}

	/**
	 * Constructor
	 */
	public MoMeshPointProbe()
	{
		// Position starts at the origin.
		position = new SoSFVec3f(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, new SbVec3f(0.f, 0.f, 0.f));
		scalarSetIds = new SoMFInt32(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD);
		vectorSetIds = new SoMFInt32(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD);	
		// setNum(0) empties each ID list, and setValue(0) then leaves it holding the single ID 0,
		// so set 0 is requested by default.
		scalarSetIds.setNum(0);
		scalarSetIds.setValue(0);
		vectorSetIds.setNum(0);
		vectorSetIds.setValue(0);
		
		probeCallback = null;
		// probePoint reads this sensor's changed flag and doAction clears it after each update.
		nodeSensor = new MxNodeSensor(this);
		probeManager = null;
		// This node keeps its own attributes manager, used only by fetchMesh to read the mesh from
		// the state.
		attributesManager = new MxAttributesManager();
	}
	
	public void setProbeCallback(MoProbeCallback callback)
	{
		probeCallback = callback;
	}

	public void removeProbeCallback()
	{
		probeCallback = null;
	}

	/**
	 * Each of the three extractor getters returns null until updateProbe has built a manager, and
	 * again after reset.
	 */
	public MiPointProbeHexahedronIjk getHexahedronIjkExtractor()
	{
		if(probeManager == null)
			return null;
		return probeManager.getHexahedronIjkExtractor();
	}
		
	public MiPointProbeIjk getIjkExtractor()
	{
		if(probeManager == null)
			return null;
		return probeManager.getIjkExtractor();
	}

	public MiPointProbeUnstructured getUnstructuredExtractor()
	{
		if(probeManager == null)
			return null;
		return probeManager.getUnstructuredExtractor();
	}

	/************************* Internal Methods & Attributes *************************/
	private MxNodeSensor nodeSensor;
	private MoProbeCallback probeCallback;
	private MxPointProbeManager probeManager;
	private MxAttributesManager attributesManager;
	
	public void updateProbe(SoAction action)
	{
		SoState state = action.getState();

		MxAttributesManager.Mesh meshInfo = fetchMesh(state);
		if(meshInfo.mesh != null)
		{
			if(probeManager == null)
			{
				try {
					// For an unsupported mesh type the error is printed and reset runs;
					// probeManager stays null, so probing is skipped on this traversal.
					probeManager = new MxPointProbeManager(meshInfo.mesh, meshInfo.meshType);
				}
				catch (UnsupportedOperationException e) {
					System.err.println(ElementRegistry.decode(""));
					reset();
				}
			}
			if(probeManager != null)
			{
				// The manager is given the current mesh before each probe.
				probeManager.updateMesh(meshInfo);
				probePoint(state);
			}
		}
	}

	
	private MxAttributesManager.Mesh fetchMesh(SoState state)
	{
		// A new mesh resets the node, so updateProbe builds a manager for it.
		MxAttributesManager.Mesh meshInfo = attributesManager.getMesh(state);
		if(meshInfo.newMesh)
			reset();
		return meshInfo;
	}
	
	private void probePoint(SoState state)
	{
		// Traversals with no change since the last doAction return here, so the same point is not
		// probed again.
		if(!nodeSensor.isChanged())
			return;

		if(probeCallback != null)
		{
			try{
				// getValues(0) passes each ID list starting from its first entry.
				probeManager.probe(state, position.getValue(), scalarSetIds.getValues(0), vectorSetIds.getValues(0), probeCallback);
			}catch(Exception e){
				System.err.println(ElementRegistry.decode(""));
				System.err.println(e.getMessage());
				e.printStackTrace();
				// After an error the manager is dropped and the point is moved away, as in reset.
				reset();
			}
		}
	}

	@Override
	public void doAction(SoAction action)
	{
		updateProbe(action);
		// The flag is cleared only after the update, so a change is acted on during the traversal
		// that first sees it.
		nodeSensor.clearChanged();
	}
	
	
	private void reset()
	{
		probeManager = null;
		// Sets each coordinate to the largest float value.
		position.setValue(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
	}
}
