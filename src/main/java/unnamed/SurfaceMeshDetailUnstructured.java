/*
 * Wraps an extracted unstructured surface mesh and the scalar set picked on it, storing the same
 * mesh object as both the unstructured mesh and the extracted mesh of the inherited detail.
 */
package unnamed;

import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class SurfaceMeshDetailUnstructured extends MoSurfaceMeshDetail {

	public SurfaceMeshDetailUnstructured(MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> aIntermediateMesh, MeXScalardSetI aPickedDataSet) {
		unstructuredMesh = aIntermediateMesh;
		// The picked data set is stored as given, with no check that it belongs to this mesh.
		dataSet = aPickedDataSet;
		extractedMesh = aIntermediateMesh;
	}
}
