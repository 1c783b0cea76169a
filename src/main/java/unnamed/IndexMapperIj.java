package unnamed;

/**
 * Splits the flat index i + j * numCellsI of a cell (i,j).
 */
public class IndexMapperIj {
    private final long numCellsI;

    public IndexMapperIj(long numCellsI) {
        this.numCellsI = numCellsI;
    }

    public long getI(long cellIndex) {
        return cellIndex % numCellsI;
    }

    public long getJ(long cellIndex) {
        return cellIndex / numCellsI;
    }
}
