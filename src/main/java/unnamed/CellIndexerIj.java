package unnamed;

import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiMeshIj;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

public class CellIndexerIj<TopologyT extends MiTopologyIj> extends CellIndexer {


	public CellIndexerIj(MiMesh aMesh, MoMeshVizDataMapping.MeshType aType) {
		super(aMesh, aType);
	}

	public CellIndexerIj(MiMesh aMesh, MoMeshVizDataMapping.MeshType aType, MiDataSet aDataset) {
		super(aMesh, aType, aDataset);
	}

	@Override
	public long[] mapCell(long aCellIndex, long aNewCellIndex[]){

		//Create the indexer.
		MiMeshIj m = (MiMeshIj) mesh;
		// The mapper is rebuilt on every call from the current topology, and the mesh must
		// implement MiMeshIj or the cast above throws.
		IndexMapperIj indexer =  new IndexMapperIj(m.getTopology().getNumCellsI());

		// A null array is replaced by a new two-element one; a supplied array is filled in place
		// and must hold at least two entries.
		if (aNewCellIndex == null)
			aNewCellIndex = new long[2];

		aNewCellIndex[0] = indexer.getI(aCellIndex);
		aNewCellIndex[1] = indexer.getJ(aCellIndex);

		return aNewCellIndex; 
	}


}
