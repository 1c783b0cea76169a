/*
 * Wraps an extracted unstructured line mesh and the scalar set picked on it, storing the same mesh
 * as both the unstructured mesh and the extracted mesh of the inherited detail.
 */
package unnamed;

import com.calnedor.meshvizxlm.mapping.details.MoLineMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

public class LineMeshDetailUnstructured extends MoLineMeshDetail {
	
	public LineMeshDetailUnstructured(MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> aIntermediateMesh, MeXScalardSetI aPickedDataSet) {
		unstructuredMesh = aIntermediateMesh;
		// The picked data set is stored as given, with no check against the mesh.
		dataSet = aPickedDataSet;
		extractedMesh = aIntermediateMesh;
	}
}
