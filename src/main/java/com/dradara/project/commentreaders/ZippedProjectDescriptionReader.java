/*
 * Reads the description of a zipped project from the archive itself. It opens the path as a
 * ZipFile and returns the comment stored on the entry named "Comment", not that entry's contents.
 * getDescriptions lists the "prz" and "mpz" extensions with labels from a bundle loaded once for
 * the class.
 */
package com.dradara.project.commentreaders;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.ICommentReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZippedProjectDescriptionReader implements ICommentReader
{
   /**
    * Loaded once when the class initialises and shared by every instance.
    */
   private static final KBResourceBundle BUNDLE = KBResourceBundle
         .getBundle("com/dradara/project/ProjectResourceBundle");

   @Override
   public String readComment(String path)
   {
      String comment = "";
      ZipFile zip = null;

      try
      {
         zip = new ZipFile(path);

         // A missing entry, or one that carries no comment, gives an empty string.
         ZipEntry ze = zip.getEntry("Comment");

         if (ze != null)
         {
            comment = ze.getComment();

            if (comment == null)
            {
               comment = "";
            }
         }
         zip.close();
      }
      catch (ZipException z)
      {
      }
      catch (IOException e)
      {
      }
      catch (Exception ex)
      {
         // A file that is not a zip archive or cannot be read yields an empty string without
         // output; only other exceptions are printed.
         ex.printStackTrace();
      }
      finally
      {
         try
         {
            if (zip != null)
            {
               zip.close();
            }
         }
         catch (IOException e)
         {
         }
      }
      return comment;
   }

   public List<CommentReaderDescription> getDescriptions()
   {
      List<CommentReaderDescription> list = new ArrayList<CommentReaderDescription>();
      list.add(new CommentReaderDescription("prz", BUNDLE.getString("Zipped_project_files")));
      list.add(new CommentReaderDescription("mpz", BUNDLE.getString("MPZ_project_files")));

      return list;
   }
}
