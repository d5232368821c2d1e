package com.dradara.util.sendreport;

import com.dradara.util.chunkedzip.ChunkedZipOutputStream;

import java.io.InputStream;
import java.util.Map;

/**
 * Interface to get informed if the report sending takes place. 
 * 
 */
public interface ILogCollector {
	
	/**
	 * Maximum number of log lines per log type. 
	 */
	static final int MAX_LOG_LINES = 1000;
	
	/**
	 * Called when the report zip is assembled; the collector adds its entries to the given stream.
	 * @param cz the stream to add the entries to
	 */
	void gather(ChunkedZipOutputStream cz);
	
	/**
	 * A suspend request may be sent before the content of the zip entry is read
	 */
	void suspend();
	
	/**
	 * A resume request is sent when no more content is needed.
	 */
	void resume();
	
	/**
	 * This method should return the content required to put into the zip file. Each entry has a name and an InputStream that contains the required information.<br>
	 * Some data may be transferred in an encrypted form using {@link Encryption#encrypt(InputStream,OutputStream,String)}.<br>
	 * <br>
	 * Example:
	 * <pre>
	 * KBByteArrayOutputStream out=new KBByteArrayOutputStream();
	 * KBByteArrayInputStream is=new KBByteArrayInputStream(new KBByteArray(data));
	 * try	{
	 * 	Encryption.encrypt(is,out,&quot;password&quot;);
	 * 	is.close();
	 * 	is=new KBByteArrayInputStream(out.getBuffer());
	 * }
	 * catch(IOException e)
	 * {
	 * }
	 * result.put("config.dat",is);
	 * </pre> 
	 *
	 * @return a map containing the names of the entries, content might be readed immediately
	 */
	Map<String,InputStream> getContent();
}
