// Stand-in for the scene-graph host: the base of the details of a picked point; it draws nothing.
package com.calnedor.inventor.details;

public abstract class SoDetail {
    public abstract SoDetail copy();
}
