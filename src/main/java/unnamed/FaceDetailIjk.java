/*
 * Resolves a picked face to the I, J and K indices of its input cell. It takes them from the
 * extracted mesh topology when there is one, and otherwise splits the flat face index with the
 * cell indexer.
 */
package unnamed;

import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoFaceDetailIjk;
import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;

public class FaceDetailIjk extends MoFaceDetailIjk {

	public FaceDetailIjk(SoFaceDetail aFaceDetail, CellIndexer aCellIndexer, ArrayList<Long> aRemapping, MoSurfaceMeshDetail moSurfaceMeshDetail) {
		super(aFaceDetail, aCellIndexer, aRemapping, moSurfaceMeshDetail);
		// K = -1 is the marker tested below; J is set to -1 as well, but only K decides whether
		// mapping runs.
		if (surfaceMeshDetail == null) {
			cellIndexI = faceIndex;
			cellIndexJ = -1;
			cellIndexK = -1;
		} else {
			MeXTopologyI aTopology = surfaceMeshDetail.getExtractedMesh().getTopology();
			cellIndexI = aTopology.getInputCellIdI(faceIndex);
			cellIndexJ = aTopology.getInputCellIdJ(faceIndex);
			cellIndexK = aTopology.getInputCellIdK(faceIndex);
		} 

		//Case of unextracted mesh  
		if (cellIndexK == -1) {
			// Runs for an unextracted face or whenever the topology returns -1 for K. It reads
			// three entries, so the indexer must return an array of length three or more.
			long cell[] = aCellIndexer.mapCell(cellIndexI, null);
			cellIndexI = cell[0];
			cellIndexJ = cell[1];
			cellIndexK = cell[2];
		}
	}

}
