/*
 * Contract for history entries: parseData fills an entry from a versioned byte record,
 * getFormattedHistoryDetails returns its display text.
 */
package com.dradara.esra.service.ste;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public interface ISWIHistoryInfo {

    void parseData(byte[] data, int steVersion, HashMap<String,String> esraCatalogMap) throws UnsupportedEncodingException, IOException;

    String getFormattedHistoryDetails();
}
