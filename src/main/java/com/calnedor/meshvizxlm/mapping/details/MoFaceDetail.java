/*
 * Wraps a picked face detail from the scene graph together with a mesh detail and, when one
 * exists, the surface-mesh extraction detail, so that a picked point can be turned into a data
 * value. The building constructor takes the face index from the base detail. If the extracted
 * surface topology has dead cells, it remaps that index through the live-cell table, and getValue
 * then hands the index to the surface mesh detail. Copying calls clone on both held details
 * instead of passing on the same references.
 */
package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.ArrayList;

/**
 * Face detail holding the mesh detail and the surface mesh representation detail of a face.
 */
public class MoFaceDetail extends SoFaceDetail implements Cloneable {

    /**
     * Index handed to the surface mesh detail in getValue; after construction it may be a
     * live-cell index rather than the raw picked face index.
     */
    public long faceIndex;
    public MoMeshDetail meshDetail;
    public MoSurfaceMeshDetail surfaceMeshDetail;

    public MoFaceDetail(MoFaceDetail copy) {
        super(copy);
        faceIndex = copy.faceIndex;
        // The null checks let a detail that lacks a mesh or surface detail be copied without a
        // NullPointerException.
        meshDetail = copy.meshDetail == null ? null : copy.meshDetail.clone();
        surfaceMeshDetail = copy.surfaceMeshDetail == null ? null : copy.surfaceMeshDetail.clone();
    }

    @Override
    public SoDetail copy() {
        return clone();
    }

    @Override
    public MoFaceDetail clone() {
        return new MoFaceDetail(this);
    }

    public MoFaceDetail(SoFaceDetail coinDetail, MoMeshDetail detail, ArrayList<Long> liveCells4Index, MoSurfaceMeshDetail extractorDetails){
        super(coinDetail);
        // Seeded from the base detail's face index; the dead-cell branch below may replace it.
        this.faceIndex = getFaceIndex();
        MeXSurfaceMeshUnstructured surfaceMesh = null;
        if(extractorDetails != null)
            surfaceMesh = extractorDetails.getExtractedMesh();

        // Without an extracted mesh the surface detail stays null, so getValue later returns
        // Double.MAX_VALUE.
        if(surfaceMesh == null){
            surfaceMeshDetail = null;
        }else{
            surfaceMeshDetail = extractorDetails;
            MeXSurfaceTopologyExplicitI extractedTopology = (MeXSurfaceTopologyExplicitI)surfaceMesh.getTopology();

            // with dead cells, the face index is translated to the index of the live cell
            if (extractedTopology.hasDeadCells()) {
                // The assertion runs only with assertions enabled. Otherwise an index past the
                // table's end throws IndexOutOfBoundsException. Example: with liveCells4Index [0,
                // 2, 5] and a picked face index of 2, faceIndex becomes 5.
                assert liveCells4Index != null && liveCells4Index.size() <= extractedTopology.getNumCells();
                faceIndex = liveCells4Index.get((int) faceIndex);
            }
        }
        // detail is dereferenced unconditionally, so it must be non-null even when there is no
        // surface detail.
        this.meshDetail = detail.clone();
    };

    public MoMeshDetail getMeshDetail(){
        return  meshDetail;
    }

    public MoSurfaceMeshDetail getMeshRepresentationDetail(){
        return  surfaceMeshDetail;
    }

    /**
     * @return the value at the given point, or Double.MAX_VALUE when there is no surface mesh detail
     */
    public double getValue(SbVec3f intersectionPointI) {
        if (surfaceMeshDetail == null) {
            return Double.MAX_VALUE;
        }
        return surfaceMeshDetail.getValue(intersectionPointI, faceIndex);
    }

}
