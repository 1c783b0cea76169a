package com.calnedor.meshvizxlm.mapping;

/**
* A <code>MiColorMapping</code> maps a value of type V to a color of type C.
*/
abstract public interface MiColorMapping<V, C> {

    /**
     * @return the minimum value that can be mapped to a color
     */
    V getMin();

    /**
     * @return the maximum value that can be mapped to a color
     */
    V getMax();

    /**
     * @return the time stamp of this <code>MiColorMapping</code>
     */
    long getTimeStamp();

    /**
     * Computes the color mapping
     * @param valeur  the value to map
     * @return the color mapped to the above value
     */
    C getColor(V valeur);
}
