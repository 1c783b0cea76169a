package com.calnedor.meshvizxlm.extractors;

/**
 * Common interface of the extractors.
 */
public interface MiBaseExtractor {
    /** The callback is told when each extraction begins and ends; null for none. */
    void setExtractorCallback(MiExtractorCallback callback);
}
