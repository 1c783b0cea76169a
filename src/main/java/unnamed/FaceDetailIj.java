package unnamed;

import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoFaceDetailIj;
import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;

public class FaceDetailIj extends MoFaceDetailIj {

	public FaceDetailIj(SoFaceDetail aSeDetail, CellIndexer aCellIndexer, ArrayList<Long> aRemapping, MoSurfaceMeshDetail moSurfaceMeshDetail) {
		super(aSeDetail, aCellIndexer, aRemapping, moSurfaceMeshDetail);
		if (B == null) {
			C = j;
			D = -1;
		} else {
			MeXTopologyI aTopology = (MeXTopologyI) B.getExtractedMesh().getTopology();
			C = aTopology.getInputCellIdI(j);
			D = aTopology.getInputCellIdJ(j);
		} 

		//Case of unextracted mesh  
		if (D == -1) {
			long cell[] = aCellIndexer.mapCell(C, null);
			C = cell[0];
			D = cell[1];
		}
	}

}
