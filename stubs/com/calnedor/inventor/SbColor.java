// Stand-in for the scene-graph host: an RGB colour; it draws nothing.
package com.calnedor.inventor;

import java.util.Objects;

public class SbColor {
    private float red;
    private float green;
    private float blue;

    public SbColor(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public SbColor(SbColor copy) {
        setValue(copy);
    }

    public void setValue(SbColor color) {
        red = color.red;
        green = color.green;
        blue = color.blue;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    /** Packs 0xRRGGBBAA, with alpha = (1 - transparency) * 255, rounded. */
    public int getPackedValue(float transparency) {
        return (channel(red) << 24) | (channel(green) << 16) | (channel(blue) << 8) | channel(1 - transparency);
    }

    private static int channel(float value) {
        return Math.round(value * 255) & 0xFF;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SbColor)) {
            return false;
        }
        SbColor color = (SbColor) other;
        return Float.compare(red, color.red) == 0 && Float.compare(green, color.green) == 0
            && Float.compare(blue, color.blue) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(red, green, blue);
    }
}
