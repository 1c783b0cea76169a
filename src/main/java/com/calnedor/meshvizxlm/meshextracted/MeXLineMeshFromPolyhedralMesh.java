package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * The edges of an extracted surface: line cell n is the closed outline of polygon n, on the
 * surface's own nodes, so the surface's data sets also hold for it.
 */
public interface MeXLineMeshFromPolyhedralMesh extends MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> {
}
