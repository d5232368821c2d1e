package com.dradara.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dradara.data.PositionInfoDataContainer;
import com.dradara.data.PositionInfoDataContainer.POS_INFO_ID_TYPE;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The sources (unit positions) of a bulk download folder and their sub folders. */
public class SourceStoreTest {

    @Test
    public void aPositionKeepsItsFolderAcrossLoads() throws Exception {
        File folder = Files.createTempDirectory("bup").toFile();
        PositionInfoDataContainer read = new PositionInfoDataContainer();
        read.setData(POS_INFO_ID_TYPE.TRAIN_NUMBER, "T 17");
        read.setData(POS_INFO_ID_TYPE.CAR_TYPE, "A/1");
        PositionInfoSnapshot fromUnit = new PositionInfoSnapshot(read);
        PositionInfoSnapshot entered = new PositionInfoSnapshot("T 17", "", "", "A/1", "", "", "", "");
        PositionInfoSnapshot other = new PositionInfoSnapshot("T 18", "", "", "A/1", "", "", "", "");

        SourceStore store = new SourceStoreImpl();
        store.load(folder.getPath());
        String first = store.getFolderName(fromUnit);
        assertEquals(first, store.getFolderName(entered));
        assertNotEquals(first, store.getFolderName(other));

        SourceStore reloaded = new SourceStoreImpl();
        reloaded.load(folder.getPath());
        assertEquals(2, reloaded.getSources().size());
        assertEquals(first, reloaded.getFolderName(entered));
        assertEquals("A/1", reloaded.getSources().get(0).getData(POS_INFO_ID_TYPE.CAR_TYPE));
    }
}
