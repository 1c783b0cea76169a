/*
 * Sets the picked face's input cell index: the face index itself for an unextracted surface, or
 * the input cell id the extracted topology reports for that face.
 */
package unnamed;

import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoFaceDetailI;
import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;

public class FaceDetailUnstructured extends MoFaceDetailI{

	public FaceDetailUnstructured(SoFaceDetail aFaceDetail, CellIndexer aCellIndexer, ArrayList<Long> aRemapping, MoSurfaceMeshDetail moSurfaceMeshDetail) {
		super(aFaceDetail, aCellIndexer, aRemapping, moSurfaceMeshDetail);
		if (surfaceMeshDetail == null) {
			cellIndex = faceIndex;
		} else {
			MeXTopologyI aTopology = surfaceMeshDetail.getExtractedMesh().getTopology();
			cellIndex = aTopology.getInputCellIdI(faceIndex);
		} 
	}

}
