// Stand-in for the scene-graph host: the output of a write action, kept as lines; it draws nothing.
package com.calnedor.inventor;

import java.util.ArrayList;
import java.util.List;

public class SoOutput {
    public enum Stages { COUNT_REFS, WRITE }

    private final List<String> lines = new ArrayList<>();
    private Stages stage = Stages.WRITE;

    public Stages getStage() {
        return stage;
    }

    public void setStage(Stages stage) {
        this.stage = stage;
    }

    public List<String> getLines() {
        return lines;
    }
}
