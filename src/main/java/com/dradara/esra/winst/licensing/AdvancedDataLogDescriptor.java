package com.dradara.esra.winst.licensing;

import com.dradara.licensing.LevelDescriptor;

/**
 * The advanced data logging feature (descriptor 25). It has no menu functions of its own: the
 * data log channels ask for its level (4 and up) before they offer the advanced settings.
 */
public class AdvancedDataLogDescriptor extends WinstLevelDescriptor {

    public AdvancedDataLogDescriptor(int esraLevel, int dcuLevel) {
        super(LEVEL_25, "Advanced_data_logging", esraLevel, dcuLevel);
    }

    @Override
    protected LevelDescriptor copyWithLevels(int esraLevel, int dcuLevel) {
        return new AdvancedDataLogDescriptor(esraLevel, dcuLevel);
    }
}
