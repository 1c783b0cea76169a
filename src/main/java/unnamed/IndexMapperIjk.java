package unnamed;

/**
 * Splits the flat index i + j * numCellsI + k * numCellsI * numCellsJ of a cell (i,j,k).
 */
public class IndexMapperIjk {
    private final long numCellsI;
    private final long numCellsJ;

    public IndexMapperIjk(int numCellsI, int numCellsJ) {
        this.numCellsI = numCellsI;
        this.numCellsJ = numCellsJ;
    }

    /**
     * Fills ijk with i, j and k, allocating it when null, and returns it.
     */
    public long[] getIjk(long cellIndex, long[] ijk) {
        if (ijk == null) {
            ijk = new long[3];
        }
        ijk[0] = cellIndex % numCellsI;
        ijk[1] = cellIndex / numCellsI % numCellsJ;
        ijk[2] = cellIndex / (numCellsI * numCellsJ);
        return ijk;
    }
}
