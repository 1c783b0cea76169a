package unnamed;

/**
 * Cell node indices as a face or line set reads them: each cell's nodes, then -1.
 */
public interface ConnectivityArray {
    boolean isBufferBacked();

    int[] toArray();
}
