/*
 * Reads a whole KCF container tree from one file, adds an appInfo string to every text-comment
 * chunk nested one container level down, and writes the modified tree to a second file. The read
 * must happen before the subchunks are walked, since the edits are made in memory and only reach
 * disk through the final write.
 */
package com.dradara.data.kcf.bsl;

import com.dradara.data.kcf.BslCommentChunk;
import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;
import com.dradara.data.kcf.StringChunk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class KcfMoke {

	public static void main(String[] args) throws IOException {
		InputStream is = new FileInputStream("b:\\BSL\\Application\\alap.kcf");
		
		OutputStream os = new FileOutputStream("b:\\BSL\\Application\\appinfo.kcf");
		// Builds a newline-separated block of key = value lines under an [appInfo] heading.
		String appInfo = "[appInfo]\n"+
				"appName = APP1"+'\n'+ 
				"appVersion = V1.00"+'\n'+
				"appStn = STN 34567/89"+'\n'+
				"appDate = 1999-12-12"+'\n'+
				"appDesc = App desc x";

		ContainerChunk rootChunk = new ContainerChunk(ChunkType.KCF_CHTYPE_CONT);
		rootChunk.read(is);
		
		// Only the root's subchunk list is checked for null before it is iterated.
		if (rootChunk.getSubChunks()!=null) {
			for (Chunk subChunk : rootChunk.getSubChunks()) {
				if (subChunk.getChunkType()==ChunkType.KCF_CHTYPE_CONT){
					for (Chunk subSubChunk : ((ContainerChunk)subChunk).getSubChunks()) {
						if (subSubChunk.getChunkType()==ChunkType.KCF_CHTYPE_TEXT_COMMENT) {
							// The cast assumes every chunk typed as a text comment was built as a
							// BslCommentChunk.
							BslCommentChunk commentChunk = (BslCommentChunk)subSubChunk;
							commentChunk.addStringValue(StringChunk.StringType.APP_INFO, appInfo);
						}
					}
				}
			}
		}
		
		// Serialises the entire tree, including the comment chunks changed above.
		rootChunk.write(os);
		
		os.close();
		is.close();
	}
}
