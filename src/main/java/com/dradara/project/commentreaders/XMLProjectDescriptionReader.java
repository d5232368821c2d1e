/*
 * Extracts the description attribute of the project element by scanning the file's first lines as
 * plain UTF-8 text, without an XML parser. The search stops at the first description=" found on or
 * after the line holding "<project". A value that runs over several lines is joined with newlines.
 */
package com.dradara.project.commentreaders;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.ICommentReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class XMLProjectDescriptionReader implements ICommentReader
{
   public String readComment(String path)
   {
      String comment = "";
      File f = new File(path);
      if (!f.isFile() || !f.exists())
      {
         return comment;
      }
      BufferedReader br = null;
      try
      {
         br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
         String row = "";

         int i = 0;
         boolean found = false;
         boolean foundProjectTag = false;
         // At most 10 lines are read in this search, so a file whose project tag or description
         // lies further down gives an empty string.
         while (i++ < 10 && !found && row != null)
         {

            if ((row = br.readLine()) != null)
            {
               // Once "<project" is seen the flag stays set, so the attribute may sit on that same
               // line or on a later one.
               foundProjectTag = foundProjectTag
                     || (row.indexOf("<project") >= 0);

               if (foundProjectTag)
               {
                  int index = -1;
                  // For a line such as <project name="a" description="Main unit">, the text
                  // between the quotes, "Main unit", is returned.
                  if ((index = row.indexOf("description=\"")) >= 0)
                  {
                     index += "description=\"".length();
                     int endIndex;
                     if ((endIndex = row.indexOf("\"", index)) >= 0)
                     {
                        // Entities such as &amp; are returned as written, without decoding.
                        comment = row.substring(index, endIndex);
                     }
                     else
                     {
                        // With no closing quote on this line, up to 10 more lines are appended,
                        // each after a newline, until one contains a quote. If none does, the text
                        // gathered so far is returned.
                        comment = row.substring(index, row.length());
                        row = br.readLine();

                        int j = 0;
                        while (j++ < 10 && endIndex == -1 && row != null)
                        {
                           if ((endIndex = row.indexOf("\"")) >= 0)
                           {
                              comment += "\n" + row.substring(0, endIndex);
                           }
                           else
                           {
                              comment += "\n" + row;
                           }
                           row = br.readLine();
                        }
                     }
                     // Ends the outer search after the first description attribute, whether or not
                     // its closing quote was found.
                     found = true;
                  }
               }
            }
         }
      }
      catch (IOException e)
      {
         // An I/O error discards any partial text.
         comment = "";
      }
      finally
      {
         if (br != null)
         {
            try
            {
               br.close();
            }
            catch (IOException e)
            {
            }
         }
      }
      return comment;
   }

   public CommentReaderDescription getDescription()
   {
      return new CommentReaderDescription("project", KBResourceBundle.getBundle(
            "com/dradara/project/ProjectResourceBundle").getString("XML_project_files"));
   }

}
