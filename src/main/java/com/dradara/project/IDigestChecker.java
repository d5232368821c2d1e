package com.dradara.project;

import com.dradara.util.io.VirtualFile;

/**
 * Errors are reported only by throwing; nothing is returned.
 */
public interface IDigestChecker
{

   /**
    * Verifiziert in dem ZIP Archive die Signature und die Checksumme
    * 
    * @throws Exception
    *            Wenn ein Fehler auftaucht
    */
   public void readDigest(final VirtualFile vFile, final int linkerLineLength) throws Exception;

}
