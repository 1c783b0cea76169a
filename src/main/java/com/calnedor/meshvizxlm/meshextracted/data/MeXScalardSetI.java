package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

/** Scalar values on an extracted mesh, by its node or cell index. */
public interface MeXScalardSetI extends MiScalardSetI {
}
