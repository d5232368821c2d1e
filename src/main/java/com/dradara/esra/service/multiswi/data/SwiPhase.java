/*
 * Two installation phases, each paired with a fixed string key.
 */
package com.dradara.esra.service.multiswi.data;

public enum SwiPhase {
    TARGET_INFO_PHASE("Analysis"),
    ERASE_MEMORY_PHASE("EraseEventMemoy");

    String name;

    SwiPhase(String name) {
        this.name = name;
    }
}
