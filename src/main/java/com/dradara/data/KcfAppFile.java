/*
 * Treats a .kcf file as an application file whose metadata is embedded in its chunk tree.
 * findAndReadInfo calls readAndFillKCFAppInfo, which calls readKCFAppInfo. That method reads the
 * root container from getInputStream and finds a BslCommentChunk carrying an APP_INFO string. It
 * parses that string into key/value pairs, after which the caller requires exactly five pairs and
 * copies them into name, version, STN number, creation date and description. getAppLines yields no
 * lines for this type.
 */
package com.dradara.data;

import com.dradara.data.kcf.BslCommentChunk;
import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;
import com.dradara.data.kcf.StringChunk;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.io.KBByteArrayInputStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Klasa opisuje informacje o pliku *.kcf.
 */
public class KcfAppFile extends ApplicationFile {
    
    public KcfAppFile(String name) {
        super(name);
        setType(AppFileType.Kcf);
    }
    
    public void findAndReadInfo() throws IOException, ProjectException {
        readAndFillKCFAppInfo();
    }
        
    /**
     * Each call returns a new, empty vector.
     */
    public Vector<String> getAppLines() throws IOException {
        return new Vector<String>();
    }
    
    /**
     * Returns null when no comment chunk holds non-empty APP_INFO, or when a non-IO exception is
     * printed and swallowed. IOException is rethrown to the caller.
     */
    public Map<String, String> readKCFAppInfo() throws IOException {
        Map<String, String> appInfoMap = null;
        
        ContainerChunk rootChunk = new ContainerChunk(ChunkType.KCF_CHTYPE_CONT);
        
        try {
            KBByteArrayInputStream is = this.getInputStream();

            rootChunk.read(is);
            
            String appInfo = null;

            if (rootChunk.getSubChunks() != null) {
                // The search covers only two levels: ContainerChunk children of the root, and
                // their direct children.
                for (Chunk subChunk : rootChunk.getSubChunks()) {
                    if (subChunk instanceof ContainerChunk) {
                        ContainerChunk contChunk = (ContainerChunk) subChunk;
                        if (contChunk.getSubChunks() != null) {
                            for (Chunk subSubChunk : contChunk.getSubChunks()) {
                                if (subSubChunk instanceof BslCommentChunk) {
                                    if (((BslCommentChunk)subSubChunk).getStringValue(StringChunk.StringType.APP_INFO) != null) {
                                        appInfo = ((BslCommentChunk)subSubChunk).getStringValue(StringChunk.StringType.APP_INFO);
                                        if (appInfo != null && appInfo.length() > 0) {
                                            appInfoMap = new HashMap<String, String>();
                                            
                                            // Splits on '=' and any spaces around it, so "appName
                                            // = Foo" becomes the key appName and the value Foo.
                                            String clearEqual = "\\s*=\\s*";  // delete ' ' before '=' and after '='

                                            BufferedReader br = new BufferedReader(new StringReader(appInfo));
                                            // The first line of the APP_INFO text is read and
                                            // dropped, so a pair written on that line is never
                                            // stored.
                                            br.readLine();  // skip the header line
                                            String line = null;
                                            while((line = br.readLine()) != null) {
                                                String keyAndValue[] = line.split(clearEqual);
                                                // Lines with no '=', or more than one, are skipped.
                                                // So is a line with an empty value: "appDesc ="
                                                // splits to one element, because split drops
                                                // trailing empty strings. A repeated key keeps its
                                                // last value.
                                                if (keyAndValue.length == 2) {
                                                    appInfoMap.put(keyAndValue[0], keyAndValue[1]);
                                                }
                                            }                                            
                                        }
                                    }
                                    // Stops at the first BslCommentChunk of this container, even
                                    // one without APP_INFO. The outer loop goes on, so a later
                                    // container's chunk replaces the map already built.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
        }        
        
        return appInfoMap;
    }
    
    public void readAndFillKCFAppInfo() throws IOException, ProjectException {
        Map<String, String> appInfo = readKCFAppInfo();
        // Only the entry count is checked, not the key names. Five entries under other names pass,
        // and each expected key that is missing gives null to its setter.
        if (appInfo != null && appInfo.size() == 5) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            setName(appInfo.get("appName"));
            setVersion(appInfo.get("appVersion"));
            setStnNumber(appInfo.get("appStn"));
            try {
                setCreationDate(df.parse(appInfo.get("appDate")));
            } catch (ParseException ex) {
                setCreationDate(null);
            }
            setDescription(appInfo.get("appDesc"));
            
        } else {
            // Also thrown when readKCFAppInfo found no app info and returned null.
            throw new ProjectException("Number of .kcf file attributes is not 5");
        }
    }
    
}
