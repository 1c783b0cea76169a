/*
 * Holds one scalar per node or cell in an array handed in by the caller, tagged with its binding
 * and with a stamp taken once when the set is built.
 */
package com.calnedor.meshvizxlm.meshextracted.data;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;

/**
 * Scalar values held in an array.
 */
public class ExtractedScalarSet implements MeXScalardSetI {
    private final double[] values;
    private final DataBinding binding;
    /**
     * Taken once at construction, so the stamp stays the same for the life of the set.
     */
    private final long timeStamp = MxTimeStamp.getTimeStamp();

    public ExtractedScalarSet(double[] values, DataBinding binding) {
        this.values = values;
        this.binding = binding;
    }

    @Override
    public double get(long index) {
        // The array is the one given to the constructor, so writes to it after construction show
        // through here.
        return values[(int) index];
    }

    @Override
    public DataBinding getBinding() {
        return binding;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }
}
