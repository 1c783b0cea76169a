/*
 * Gives a clamped linear ramp from blue at min to red at max, used as the colour mapping for
 * scalar values.
 */
package example;

import com.calnedor.meshvizxlm.mapping.MiColorMapping;

import java.awt.Color;

/**
 * Maps min to blue and max to red, linearly in between.
 */
public class LinearColorMapping implements MiColorMapping<Double, Color> {
    private final double min;
    private final double max;

    public LinearColorMapping(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Double getMin() {
        return min;
    }

    @Override
    public Double getMax() {
        return max;
    }

    @Override
    public long getTimeStamp() {
        return 1;
    }

    @Override
    public Color getColor(Double value) {
        // Values outside the range are clamped. With min 0 and max 6, the value 3 gives t = 0.5
        // and the colour (0.5, 0, 0.5).
        float t = (float) Math.max(0, Math.min(1, (value - min) / (max - min)));
        return new Color(t, 0f, 1f - t);
    }
}
