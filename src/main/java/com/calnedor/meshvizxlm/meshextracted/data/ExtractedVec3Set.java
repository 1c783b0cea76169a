/*
 * Holds one three-component vector per node or cell, as rows of an array handed in by the caller,
 * with its binding, a name and a stamp fixed at construction.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;

/**
 * Vectors held in an array.
 */
public class ExtractedVec3Set implements MeXVec3dSetI {
    private final double[][] values;
    private final DataBinding binding;
    private final String name;
    private final long timeStamp = MxTimeStamp.getTimeStamp();

    public ExtractedVec3Set(double[][] values, DataBinding binding, String name) {
        this.values = values;
        this.binding = binding;
        this.name = name;
    }

    @Override
    public double[] get(long index) {
        // Returns the stored row itself, not a copy, so a caller writing into the returned array
        // changes the set.
        return values[(int) index];
    }

    @Override
    public DataBinding getBinding() {
        return binding;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }
}
