/*
 * Reads a short description from a "prj" project file. The file is decoded through
 * FilteredInputStreamReader with a CharConvert built on OEMMap, and the text is taken from the
 * lines after a "[SERVICE TERMINAL" header. getDescription pairs the extension with a label from
 * the project resource bundle.
 */
package com.dradara.project.commentreaders;

import com.dradara.project.FilteredInputStreamReader;
import com.dradara.util.CharConvert;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.OEMMap;
import com.dradara.util.standarddialog.ICommentReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DosProjectDescriptionReader implements ICommentReader
{
   public DosProjectDescriptionReader()
   {
   }

   public String readComment(String path)
   {
      String comment = "";
      File f = new File(path);

      // A missing path or a directory yields an empty description without opening anything.
      if (!f.isFile() || !f.exists())
      {
         return comment;
      }
      
      FilteredInputStreamReader fisr = null;

      try
      {
         fisr = new FilteredInputStreamReader(new FileInputStream(f), new CharConvert(new OEMMap()));

         String row;
         // The header must be on the very first line; otherwise nothing more is read and the
         // result is empty.
         if (((row = fisr.readLine()) != null) && (row.indexOf("[SERVICE TERMINAL") >= 0))
         {
            // Up to three following lines are trimmed and joined with newlines. A file that ends
            // after two of them leaves a trailing newline in the result.
            if ((row = fisr.readLine()) != null)
            {
               comment += row.trim() + "\n";
            }
            if ((row = fisr.readLine()) != null)
            {
               comment += row.trim() + "\n";
            }
            if ((row = fisr.readLine()) != null)
            {
               comment += row.trim();
            }
         }

      }
      catch (IOException e)
      {
         // A read failure discards any lines already collected and returns an empty string.
         comment = "";
      }
      finally
      {
         if (fisr != null)
         {
            try
            {
               fisr.close();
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
      return new CommentReaderDescription("prj", KBResourceBundle.getBundle(
            "com/dradara/project/ProjectResourceBundle").getString("DOS_project_files"));
   }
}
