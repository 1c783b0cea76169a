/*
 * Turns a flat cell index into structured cell indices for picking details. create chooses the
 * subclass by mesh type, and this base class, used for every other type, does no mapping.
 */
package unnamed;

import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;

public class CellIndexer extends MoMeshDetail {

	public CellIndexer(MiMesh aMesh, MoMeshVizDataMapping.MeshType aType) {
		this(aMesh, aType, null);
	}

	public CellIndexer(MiMesh aMesh, MoMeshVizDataMapping.MeshType aType, MiDataSet aDataset) {
		super(aMesh, aType, aDataset);
	}

	// Base indexer leaves the given array untouched.
	public long[] mapCell(long aCellIndex, long aNewCellIndex[]){
		return aNewCellIndex;
	}

	public void setDataSet(MiDataSet aDataset) {dataSet = aDataset;}
	
	/**
	 * Both hexahedron IJK types get an IJK indexer and curvilinear surfaces get an IJ one. Every
	 * other type falls out of the switch to the base class, whose mapCell returns its argument
	 * unchanged, null included.
	 */
	public static CellIndexer create(MiMesh aMesh, MoMeshVizDataMapping.MeshType aType) {
		
		switch (aType) {
		case VOLUME_MESH_HEXAHEDRON_IJK: 
		case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK: 
			return new CellIndexerIjk<>(aMesh, aType);
		case SURFACE_MESH_CURVILINEAR:
			return new CellIndexerIj<>(aMesh, aType);
		}
		return new CellIndexer(aMesh, aType);
	}
	
}
