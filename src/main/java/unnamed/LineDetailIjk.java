package unnamed;

import com.calnedor.inventor.details.SoLineDetail;
import com.calnedor.meshvizxlm.mapping.details.MoLineDetailIjk;
import com.calnedor.meshvizxlm.mapping.details.MoLineMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;

public class LineDetailIjk extends MoLineDetailIjk {

	public LineDetailIjk(SoLineDetail aSeDetail, CellIndexer aCellIndexer, ArrayList<Long> aRemapping, MoLineMeshDetail moLineMeshDetail) {
		super(aSeDetail, aCellIndexer, aRemapping, moLineMeshDetail);
		
		if (D == null) {
			B = C;
			D_2 = -1L;
			j = -1L;
		} else {
			MeXTopologyI aTopology = (MeXTopologyI) D.getExtractedMesh().getTopology();
			B = aTopology.getInputCellIdI(C);
			D_2 = aTopology.getInputCellIdJ(C);
			j = aTopology.getInputCellIdK(C);
		} 

		//Case of unextracted mesh  
		if (j == -1) {
			long cell[] = aCellIndexer.mapCell(B, null);
			B = cell[0];
			D_2 = cell[1];
			j = cell[2];
		}
	}

}
