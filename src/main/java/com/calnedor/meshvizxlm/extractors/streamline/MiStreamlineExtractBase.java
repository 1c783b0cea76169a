package com.calnedor.meshvizxlm.extractors.streamline;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;

/**
 * Settings of the streamline extractors. A line stops after integrationMaxStepNumber steps, past
 * maxLength or maxLifeTime, where the speed falls under minSpeed, or where it leaves the accepted
 * cells; each step is integrationStepLengthFactor times the size of the current cell.
 */
public interface MiStreamlineExtractBase extends MiBaseExtractor {
    void setMaxLifeTime(double maxLifeTime);

    void setMaxLength(double maxLength);

    void setMinSpeed(double minSpeed);

    void setIntegrationStepLengthFactor(double factor);

    void setIntegrationMaxStepNumber(int maxStepNumber);

    void setIntegrationDirection(IntegrationDirection direction);
}
