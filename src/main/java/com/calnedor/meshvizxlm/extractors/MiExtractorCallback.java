package com.calnedor.meshvizxlm.extractors;

/**
 * Implemented by the library's caller to follow extractions.
 */
public interface MiExtractorCallback {
    void beginExtract();

    void endExtract();
}
