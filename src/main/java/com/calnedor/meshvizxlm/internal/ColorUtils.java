package com.calnedor.meshvizxlm.internal;

import java.awt.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** @return the color packed as 0xRRGGBBAA */
    public static int getPackedValueRGBA(Color color) {
        return getPackedValueRGBA(color, color.getAlpha() / 255f);
    }

    /** @return the color packed as 0xRRGGBBAA with the given alpha, from 0 to 1 */
    public static int getPackedValueRGBA(Color color, float alpha) {
        return (color.getRed() << 24) | (color.getGreen() << 16) | (color.getBlue() << 8) | Math.round(alpha * 255);
    }
}
