/*
 * Adds an IntBuffer over the connectivity indices for buffer-based readers.
 */
package unnamed;

import java.nio.IntBuffer;

public interface BufferConnectivityArray extends ConnectivityArray {
    IntBuffer getBuffer();
}
