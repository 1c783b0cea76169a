/*
 * Sets the picked line's input cell index: the line index itself when no line mesh detail is
 * given, or the input cell id the extracted mesh topology reports for that line.
 */
package unnamed;

import com.calnedor.inventor.details.SoLineDetail;
import com.calnedor.meshvizxlm.mapping.details.MoLineDetailI;
import com.calnedor.meshvizxlm.mapping.details.MoLineMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;

public class LineCellDetailUnstructured extends MoLineDetailI{

	public LineCellDetailUnstructured(SoLineDetail aLineDetail, CellIndexer aCellIndexer, ArrayList<Long> aRemapping, MoLineMeshDetail moLineMeshDetail) {
		super(aLineDetail, aCellIndexer, aRemapping, moLineMeshDetail);
		
		if (lineMeshDetail == null) {
			cellIndex = lineIndex;
		} else {
			MeXTopologyI aTopology = lineMeshDetail.getExtractedMesh().getTopology();
			cellIndex = aTopology.getInputCellIdI(lineIndex);
		} 
	}
}
