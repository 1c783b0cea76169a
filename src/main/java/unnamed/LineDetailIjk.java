/*
 * Resolves a picked line segment to the I, J and K indices of its input cell. It uses the
 * extracted mesh topology when a line mesh detail is given, and otherwise splits the flat line
 * index with the cell indexer.
 */
package unnamed;

import com.calnedor.inventor.details.SoLineDetail;
import com.calnedor.meshvizxlm.mapping.details.MoLineDetailIjk;
import com.calnedor.meshvizxlm.mapping.details.MoLineMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;

public class LineDetailIjk extends MoLineDetailIjk {

	public LineDetailIjk(SoLineDetail aLineDetail, CellIndexer aCellIndexer, ArrayList<Long> aRemapping, MoLineMeshDetail moLineMeshDetail) {
		super(aLineDetail, aCellIndexer, aRemapping, moLineMeshDetail);
		
		// K = -1 marks an index that still needs mapping below; the same test also catches a
		// topology that reports -1 for K.
		if (lineMeshDetail == null) {
			cellIndexI = lineIndex;
			cellIndexJ = -1L;
			cellIndexK = -1L;
		} else {
			MeXTopologyI aTopology = lineMeshDetail.getExtractedMesh().getTopology();
			cellIndexI = aTopology.getInputCellIdI(lineIndex);
			cellIndexJ = aTopology.getInputCellIdJ(lineIndex);
			cellIndexK = aTopology.getInputCellIdK(lineIndex);
		} 

		//Case of unextracted mesh  
		if (cellIndexK == -1) {
			// The first three entries of the result are read, so the indexer must return at least
			// three, as an IJK indexer is expected to.
			long cell[] = aCellIndexer.mapCell(cellIndexI, null);
			cellIndexI = cell[0];
			cellIndexJ = cell[1];
			cellIndexK = cell[2];
		}
	}

}
