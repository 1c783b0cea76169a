package unnamed;

/**
 * A topology holding all its cells' node indices in one array, relative to its first node.
 */
public interface CellTopology {
    ConnectivityArray getConnectivity();
}
