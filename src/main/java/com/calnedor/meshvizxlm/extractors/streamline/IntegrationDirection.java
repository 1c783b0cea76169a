package com.calnedor.meshvizxlm.extractors.streamline;

/** Which way a streamline goes from its seed along the vector field. */
public enum IntegrationDirection {
    FORWARD, BACKWARD, BOTH
}
