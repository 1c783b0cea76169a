/*
 * Adds a FloatBuffer over the coordinates for buffer-based readers.
 */
package unnamed;

import java.nio.FloatBuffer;

public interface BufferCoordinateArray extends CoordinateArray {
    FloatBuffer getBuffer();
}
