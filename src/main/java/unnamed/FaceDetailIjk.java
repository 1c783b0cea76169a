package unnamed;

import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoFaceDetailIjk;
import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;

public class FaceDetailIjk extends MoFaceDetailIjk {

	public FaceDetailIjk(SoFaceDetail aSeDetail, CellIndexer aCellIndexer, ArrayList<Long> aRemapping, MoSurfaceMeshDetail moSurfaceMeshDetail) {
		super(aSeDetail, aCellIndexer, aRemapping, moSurfaceMeshDetail);
		if (B == null) {
			C = j;
			B_2 = -1;
			D = -1;
		} else {
			MeXTopologyI aTopology = (MeXTopologyI) B.getExtractedMesh().getTopology();
			C = aTopology.getInputCellIdI(j);
			B_2 = aTopology.getInputCellIdJ(j);
			D = aTopology.getInputCellIdK(j);
		} 

		//Case of unextracted mesh  
		if (D == -1) {
			long cell[] = aCellIndexer.mapCell(C, null);
			C = cell[0];
			B_2 = cell[1];
			D = cell[2];
		}
	}

}
