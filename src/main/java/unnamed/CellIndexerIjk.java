package unnamed;

import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class CellIndexerIjk<TopologyT extends MiTopologyIjk> extends CellIndexer {
	
	public CellIndexerIjk(MiMesh aMesh, MoMeshVizDataMapping.MeshType aType) {
		super(aMesh, aType);
	}
	
	public CellIndexerIjk(MiMesh aMesh, MoMeshVizDataMapping.MeshType aType, MiDataSet aDataset) {
		super(aMesh, aType, aDataset);
	}

	@Override
	public long[] mapCell(long aCellIndex, long aNewCellIndex[]){
		
		//Create the indexer.
		MiMeshIjk m = (MiMeshIjk) mesh;
		IndexMapperIjk indexer =  new IndexMapperIjk(m.getTopology().getNumCellsI(), m.getTopology().getNumCellsJ());
		// Allocating and filling the array are left to getIjk; the IJK face and line details pass
		// null here and then read three entries from the result.
		return indexer.getIjk(aCellIndex, aNewCellIndex);
	}

	
}
