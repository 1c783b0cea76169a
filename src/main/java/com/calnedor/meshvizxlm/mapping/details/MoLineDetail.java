package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoLineDetail;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import java.util.ArrayList;

/**
 * Line detail holding the mesh detail and the line mesh representation detail of a line.
 */
public class MoLineDetail extends SoLineDetail implements Cloneable {

    /**
     * lineIndex is first the index read from the line detail; with dead cells it becomes the live
     * cell index set in the constructor.
     */
    public long lineIndex;
    public MoMeshDetail meshDetail;
    public MoLineMeshDetail lineMeshDetail;

    /**
     * Copy constructor: the mesh detail is cloned; the line mesh detail, which has no clone, is
     * shared.
     */
    public MoLineDetail(MoLineDetail copy) {
        super(copy);
        lineIndex = copy.lineIndex;
        meshDetail = copy.meshDetail == null ? null : copy.meshDetail.clone();
        lineMeshDetail = copy.lineMeshDetail;
    }

    /**
     * The detail argument must be non-null, since it is cloned last. Without an extracted line
     * mesh, the line detail is dropped and the line index is kept as read.
     */
    public MoLineDetail(SoLineDetail coinDetail, MoMeshDetail detail, ArrayList<Long> liveCells4Index, MoLineMeshDetail extractorDetails) {
        super(coinDetail);
        lineIndex = getLineIndex();
        MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> lineMesh = null;
        if (extractorDetails != null) {
            lineMesh = extractorDetails.getExtractedMesh();
        }
        if (lineMesh == null) {
            lineMeshDetail = null;
        } else {
            lineMeshDetail = extractorDetails;
            // with dead cells, the line index is translated to the index of the live cell
            if (lineMesh.getTopology().hasDeadCells()) {
                lineIndex = liveCells4Index.get((int) lineIndex);
            }
        }
        meshDetail = detail.clone();
    }

    /**
     * Returns this class's own clone, so copies made through SoDetail keep the line index and both
     * mesh details.
     */
    @Override
    public SoDetail copy() {
        return clone();
    }

    @Override
    public MoLineDetail clone() {
        return new MoLineDetail(this);
    }
}
