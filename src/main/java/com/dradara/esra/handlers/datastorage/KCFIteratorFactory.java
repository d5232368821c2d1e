package com.dradara.esra.handlers.datastorage;

import com.dradara.data.kcf.dlg.DLGDataChunk;
import com.dradara.data.kcf.dlg.DLGFullFrame;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Resolution;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Erstellt Iteratoren für eine kcf Datei
 * 
 *
 */
public class KCFIteratorFactory {

	private File kcfFile;
	/**
	 * Later addFrameID calls do not affect a buffer that was already filled.
	 */
	private HashMap<Integer, Integer> frameIDToSize = new HashMap<>();
	private List<DLGFullFrame> buffer = null;
	
	/**
	 * Setze den Pfad auf eine kcf Datei
	 */
	public void setKcfFile(final File file) {
		this.kcfFile = file;
	}
	
	/**
	 * erstelle frame id - size mapping
	 */
	public void addFrameID(final int frameID, final int size) {
		this.frameIDToSize.put(frameID, size);
	}
	
	private DLGDataChunkIterator createDLGDataChunkIterator(final Resolution resolution, final long timeOffset) {
		final DLGDataChunk dataChunk = new DLGDataChunk();
		for (final Map.Entry<Integer, Integer> entry : this.frameIDToSize.entrySet()) {
			// Each size is registered 8 smaller, and createKcfIterator applies the same reduction.
			dataChunk.addFrameID(entry.getKey(), entry.getValue() - 8);
		}

		try {
			dataChunk.read(new FileInputStream(kcfFile));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		return new DLGDataChunkIterator(dataChunk, timeOffset, resolution);
	}
	
	/**
	 * Erstelle einen Iterator auf einen Chunk; kleine kcf Dateien werden dabei einmalig gepuffert
	 * 
	 * @return
	 */
	public Iterator<DLGFullFrame> createIterator(final Resolution resolution, final long timeOffset) {
		// Files under 10 MiB (10485760 bytes) are read once. Later calls return the same buffered
		// frames and ignore the resolution and offset passed then.
		if (this.kcfFile.length() < (10 * 1024 * 1024)) {
			if (this.buffer == null) {
				
				final DLGDataChunkIterator dataChunkIterator = createDLGDataChunkIterator(resolution, timeOffset);
				
				this.buffer = new ArrayList<>();
				while(dataChunkIterator.hasNext()) {
					this.buffer.add(dataChunkIterator.next());
				}
			}
			
			return this.buffer.iterator();
		}
		
		// Larger files get a fresh iterator that reads the file again.
		return createDLGDataChunkIterator(resolution, timeOffset);
	}
	
	/**
	 * Erstelle einen Iterator auf einen Chunk der übergebenen kcf Datei
	 * 
	 * @return
	 */
	public DLGDataChunkIterator createKcfIterator(final File kcfFile, final Map<Integer, Integer> frameIDToSize, final Resolution resolution, final long timeOffset) {
		final DLGDataChunk dataChunk = new DLGDataChunk();
		for (final Map.Entry<Integer, Integer> entry : frameIDToSize.entrySet()) {
			dataChunk.addFrameID(entry.getKey(), entry.getValue() - 8);
		}

		try {
			// The chunk reads its frames from this stream while iterating, so it stays open.
			dataChunk.read(new FileInputStream(kcfFile));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		return new DLGDataChunkIterator(dataChunk, timeOffset, resolution);
	}
}
