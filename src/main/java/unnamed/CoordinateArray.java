package unnamed;

/**
 * Node coordinates as x, y, z floats, node after node.
 */
public interface CoordinateArray {
    boolean isBufferBacked();

    float[] toArray();
}
