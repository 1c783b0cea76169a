// Stand-in for the scene-graph host: the path of a picked point; it draws nothing.
package com.calnedor.inventor;

public class SoPath {
    public final SoGeneralPath full;

    public SoPath(SoGeneralPath full) {
        this.full = full;
    }
}
