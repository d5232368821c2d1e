package com.dradara.util.platforms.windows.outlook2002;

import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

/**
 * Interface to the OutLook application.
 *
 */
public class OutLook2002Tool 
{ 
    /**
     * Both signatures are read once, when the class loads. Later changes to the signature settings
     * are not seen until the JVM restarts.
     */
    private static String newMailSignature = "";  // the signature for the new mail.
    private static String replyMailSignature = "";  // the signature for the replied mail.  
    /**
     * Appended between the mail text and the signature. setSeparateConstans changes it for all
     * later mails.
     */
    private static String separateConstans = "<BR><BR>"; // a separate string between the mail text and the signature.

    private final static String MAIL_SETTING         = "Software\\Microsoft\\Office\\10.0\\Common\\MailSettings";
    private final static String SIGNATURES_HOME      = "\\Application Data\\Microsoft\\Signatures";
    private final static String NEW_SIGNATURE        = "NewSignature";
    private final static String REPLY_SIGNATURE      = "ReplySignature";
       
    // load the native libray
    static {
        // With the lib.dir property set, the library is loaded from that directory by file name.
        // Otherwise it is loaded by name from the library path.
        try {
            if (System.getProperty("lib.dir") != null)
                System.load(System.getProperty("lib.dir") + "/" + "OUTLOOK2002.dll");
            else 
                System.loadLibrary("OUTLOOK2002");
            
            // The signatures are read inside the same try block as the library load, so a load
            // failure skips them and leaves them empty.
            newMailSignature = getMailSignature(NEW_SIGNATURE);
            replyMailSignature   = getMailSignature(REPLY_SIGNATURE);
        } catch (Throwable t) 
        {
            t.printStackTrace();
        }    
    }
    
    /**
    * Sets the separate string between the mail text and the signature
    * @param sep the separate string.
    */
    public static void setSeparateConstans(String sep)
    {
        separateConstans = sep;
    }
    
    /**
    * Gets the mail signature.
    * @param path the registry value name of the signature.
    * @return the signature or empty string if no signature was found.
    */
    public static String getMailSignature(String path)
    {
        String ret;
        // The registry value holds the signature file's base name. A missing or non-string value
        // gives an empty signature.
        Object value = RegistryHandler.readFromRegistry(RegistryHandler.HKEY_CURRENT_USER, MAIL_SETTING, path, null);
         
        if (value != null && value instanceof String)
            ret =readFromSignatureFile((String)value);
        else
            ret = "";
                    
        return ret;
    }
    
    private static String readFromSignatureFile(String fileName)
    {
        String ret = "";
        String filePath = System.getProperty("user.home");
        // Without a usable user.home, no file is read and the signature is empty.
        if (filePath != null && filePath.length() > 0)
        {
            // For example, a value of "Work" reads the home directory plus the signatures folder
            // plus "\Work.htm".
            fileName = filePath + SIGNATURES_HOME + "\\" + fileName + ".htm";
            BufferedReader buffRead = null;
            try {
                buffRead = new BufferedReader(new FileReader(fileName));
                // Lines are joined without their line breaks. Any read error discards the text
                // read so far and returns "".
                while(buffRead.ready())
                    ret += buffRead.readLine();
            }catch (Exception e) {
               ret ="";
            } finally {
                if (buffRead != null)
                    try { buffRead.close(); } catch (Exception e) { }
            }
        }
        return ret;
    }
    
    /**
    * Sets new mail to outlook.
    * @param address The address of the mail recipient.
    * @param subject The subject of the mail.
    * @param content The text of the mail., this must be a plain text,
    * @throws OutLookException when the operation can't be completed.
    */
    public native static void setMailText(String address, 
                                          String subject, 
                                          String content, 
                                          String bcc,
                                          String from) throws OutLookException;
    
    /**
    * Sets new mail to outlook with sender signature.
    * @param address The address of the mail recipient.
    * @param subject The subject of the mail.
    * @param content The html text of the mail.
    * @param newMail true if this is a new mail, otherwise it is reply or forward mail.
    * @throws OutLookException when the operation can't be completed.
    */
    public static void setMailHtmlTextWithSignature(String address, 
                                                    String subject, 
                                                    String content,
                                                    boolean newMail) throws OutLookException
    {
        // Passes null for both bcc and from.
        setMailHtmlTextWithSignature(address, subject, content, null, null, newMail);
    }
    
    /**
    * Sets new mail to outlook with sender signature.
    * @param address The address of the mail recipient.
    * @param subject The subject of the mail.
    * @param content The html text of the mail.
    * @param bcc The bcc address of the mail.
    * @param from  The from address of the mail. if it is empty, it is the user's default address in Outlook.
    * @param newMail true if this is a new mail, otherwise it is reply or forward mail.
    * @throws OutLookException when the operation can't be completed.
    */
    public static void setMailHtmlTextWithSignature(String address, 
                                                    String subject, 
                                                    String content,
                                                    String bcc,
                                                    String from,
                                                    boolean newMail) throws OutLookException
    {
        // The separator and signature are appended before conversion, so they are escaped and
        // checked along with the body.
        content += separateConstans;
        
        if (newMail)
            content += newMailSignature;
        else
            content += replyMailSignature;
          
        // Conversion must come before validation, because validation only inspects numeric
        // entities.
        content = convertHtmlString(content);
         
        // Text fails validation as soon as any numeric entity above 1399 appears.
        if (!isValidHtmlText(content))
            throw new OutLookException("The html text is wrong.");
        
        setMailText(address, subject, content, bcc, from);
    }
    
    private static String convertHtmlString(String str)
    {
        String ret = "";
        if (str != null)
        {
            for(int i = 0; i < str.length(); ++i)
            {
                char c = str.charAt(i);
                // Printable ASCII from space to '~', plus CR and LF, passes unchanged. Every other
                // char becomes a decimal entity, for example char 228 becomes "&#228;". Null input
                // gives "".
                if ((' ' <= c && c <= '~') || c == '\r' || c == '\n')
                    ret += c;
                else
                    ret += "&#" + Integer.toString(c) + ";";
            }
        }
        
        return ret;
    }
    
    private static boolean isValidHtmlText(String text)
    {
       // Splits on '&' and ';' and drops the first char of each token, so "&#228;" yields token
       // "#228" and number 228. Tokens that do not parse as an integer are ignored.
       StringTokenizer t = new StringTokenizer(text, "&;");
       boolean ret = true;
       while(t.hasMoreTokens())
       {
            String temp = t.nextToken();
            temp = temp.substring(1, temp.length());
            try
            {
                int temp_i = Integer.parseInt(temp);
                
                // Any entity number above 1399 rejects the whole text. For example, "&#1400;"
                // fails and "&#228;" passes.
                if (temp_i > 1399)
                {
                    ret = false;
                    break;
                }
            }
            catch (NumberFormatException e)
            {
            }
       }
       return ret;
    }
}
