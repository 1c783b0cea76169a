package unnamed;

/**
 * The ids of the elements (nodes or cells) a vector is drawn at.
 */
public class SceneChildren {
    private final long[] ids;

    SceneChildren(long[] ids) {
        this.ids = ids;
    }

    public long size() {
        return ids.length;
    }

    /** @return the id of the i-th element: a node id, or a flat cell index */
    public long get(long i) {
        return ids[(int) i];
    }
}
