package com.dradara.esra.handlers.datastorage;

import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Resolution;

import java.io.File;
import java.io.UncheckedIOException;

import org.junit.Test;

public class KCFIteratorFactoryTest {

    @Test(expected = UncheckedIOException.class)
    public void aMissingKcfFileIsReportedOnEveryIteratorRequest() {
        KCFIteratorFactory factory = new KCFIteratorFactory();
        factory.setKcfFile(new File("target/no-such-file.kcf"));
        try {
            factory.createIterator(Resolution.RESOLUTION_1MS, 0);
        } catch (UncheckedIOException expected) {
        }
        factory.createIterator(Resolution.RESOLUTION_1MS, 0);
    }
}
