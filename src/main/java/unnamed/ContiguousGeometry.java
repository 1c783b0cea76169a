package unnamed;

import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;

/**
 * A geometry holding all its coordinates in one array.
 */
public interface ContiguousGeometry extends MeXGeometryI {
    CoordinateArray getCoordinates();
}
