package example;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

/**
 * Scalar values held in an array, one per node or one per cell.
 */
public class ArrayScalarSet implements MiScalardSetI {
    private final double[] values;
    private final DataBinding binding;

    public ArrayScalarSet(double[] values, DataBinding binding) {
        this.values = values;
        this.binding = binding;
    }

    @Override
    public double get(long index) {
        return values[(int) index];
    }

    @Override
    public DataBinding getBinding() {
        return binding;
    }

    @Override
    public long getTimeStamp() {
        return 1;
    }
}
