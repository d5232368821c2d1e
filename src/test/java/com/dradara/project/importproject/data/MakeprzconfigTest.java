package com.dradara.project.importproject.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The root element of a project import, built with its with-methods. */
public class MakeprzconfigTest {

    @Test
    public void secondConfigurationLeavesTheFirstOnesTargetPath() {
        Makeprzconfig first = new Makeprzconfig().withTargetFilePath("first.prz");
        new Makeprzconfig().withTargetFilePath("second.prz");
        assertEquals("first.prz", first.getTargetFilePath());
    }
}
