/*
 * Stores node coordinates in one flat double array, three entries per node, and serves them either
 * one node at a time or as a float array for buffer-based drawing. The stamp is fixed when the
 * geometry is built.
 */
package com.calnedor.meshvizxlm.meshextracted.geometry;

import com.calnedor.meshvizxlm.MxTimeStamp;

import java.nio.FloatBuffer;

import unnamed.BufferCoordinateArray;
import unnamed.ContiguousGeometry;

/**
 * Nodes of an extracted mesh, x, y, z node after node.
 */
public class ExtractedGeometry implements ContiguousGeometry {
    private final double[] coords;
    private final long timeStamp = MxTimeStamp.getTimeStamp();

    public ExtractedGeometry(double[] coords) {
        this.coords = coords;
    }

    @Override
    public double[] getCoord(long nodeIndex) {
        // Node n starts at entry 3n: node 2 reads coords[6], coords[7] and coords[8].
        int i = 3 * (int) nodeIndex;
        return new double[] {coords[i], coords[i + 1], coords[i + 2]};
    }

    @Override
    public long getSize() {
        // Integer division, so one or two trailing entries that don't complete a node are not
        // counted.
        return coords.length / 3;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public BufferCoordinateArray getCoordinates() {
        // Each call builds a fresh float copy, narrowing every double to float.
        float[] values = new float[coords.length];
        for (int i = 0; i < values.length; ++i) {
            values[i] = (float) coords[i];
        }
        return new BufferCoordinateArray() {
            @Override
            public boolean isBufferBacked() {
                return true;
            }

            @Override
            public float[] toArray() {
                return values;
            }

            @Override
            public FloatBuffer getBuffer() {
                // wrap shares the array, so the buffer and toArray read the same float values.
                return FloatBuffer.wrap(values);
            }
        };
    }
}
