/*
 * Reads a KCF chunk stream to extract a DLG configuration file and, when asked, the bit addresses
 * of each frame's variables. It also offers separate reads of a container header alone and of a
 * container whose chunk types pass a filter.
 */
package com.dradara.esra.handlers.kcf;

import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;
import com.dradara.data.kcf.ContainerHeaderChunk;
import com.dradara.data.kcf.IChunkTypeChecker;
import com.dradara.data.kcf.dlg.AbstractDlgFrameChunk;
import com.dradara.data.kcf.dlg.DLGHeaderChunk;
import com.dradara.data.kcf.dlg.DLGVarChunk;
import com.dradara.data.kcf.dlg.ST03ADataChunk;
import com.dradara.util.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigKCFReader {

	/**
	 * Only top-level DLG header chunks are searched, and the last ST03A data chunk found supplies
	 * the returned file, which is null if there is none. Frame addresses are collected only when
	 * the map is non-null, and a frame ID seen twice keeps the later list.
	 */
	public File read(InputStream inKCF, Map<Integer, List<Long>> frameIdToAddressList) throws IOException {
		File configuration = null;
		ContainerChunk root = new ContainerChunk(ChunkType.KCF_CHTYPE_CONT);
		root.read(inKCF);
		if (root.getSubChunks() != null) {
			for (Chunk subChunk : root.getSubChunks()) {
				if (subChunk instanceof DLGHeaderChunk) {
					DLGHeaderChunk dlgHeader = (DLGHeaderChunk)subChunk;
					for (Chunk chunk : dlgHeader.getSubChunks()) {
						if (chunk instanceof ST03ADataChunk) {
							configuration = ((ST03ADataChunk)chunk).getConfigurationFile();
						} else if (frameIdToAddressList != null && chunk instanceof AbstractDlgFrameChunk) {
							AbstractDlgFrameChunk frameChunk =  (AbstractDlgFrameChunk) chunk;
							List<Long> adressList = new ArrayList<Long>();
							
							for (Chunk ch : frameChunk.getSubChunks()) {
								// Every sub-chunk of a frame chunk must be a DLGVarChunk; any
								// other type raises ClassCastException here.
								DLGVarChunk dlgVarCh = (DLGVarChunk)ch;
								// Converts a byte address to a bit address: address 3 with bit
								// position 5 gives 3*8+5 = 29, and the 8L makes the product a
								// long.
								long bitAddress = dlgVarCh.getAddress() * 8L + dlgVarCh.getBitPos();
								adressList.add(bitAddress);
							}
							
							frameIdToAddressList.put(frameChunk.getFrameID(), adressList);
						}
					}
				}
			}
		}
		
		return configuration;
	}
	
	/**
	 * Reads four bytes into a buffer that is then discarded.
	 */
	private void skipInt(InputStream in) throws IOException {
		byte[] buffer = new byte[4];
		IOUtils.readAll(in, buffer);
	}

	public ContainerHeaderChunk readHeaderChunk(InputStream inKCF, int level) throws IOException {
		ContainerHeaderChunk chc = new ContainerHeaderChunk();		
		// Two 4-byte values come before the header chunk and are skipped before it is read.
		skipInt(inKCF);
		skipInt(inKCF);
		chc.read(inKCF);		
		return chc;
	}	
	
	public ContainerChunk readChunkForSysTGT(InputStream in) throws IOException {
		ContainerChunk root = new ContainerChunk(ChunkType.KCF_CHTYPE_CONT);
		// The checker returns false only for ST03A data chunks, so that type is reported as not
		// accepted while every other type passes.
		root.read(in, new IChunkTypeChecker() {
			@Override
			public boolean test(ChunkType checkType) {
				return checkType != ChunkType.KCF_CHTYPE_ST03A_DATA;
			}
		});
		return root;
	}	
}
