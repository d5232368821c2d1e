/*
 * Reads the description of an encrypted zipped project. OpenZippedProject.isProjectEncryped
 * decides whether the path is one, and only then does Encryption.readComment extract the text.
 * Files that are not encrypted, or that fail to open, give an empty string. getDescriptions lists
 * the two extensions this reader handles, "empz" and "eprz", each with a bundle label.
 */
package com.dradara.project.commentreaders;

import com.dradara.crypto.Encryption;
import com.dradara.project.OpenZippedProject;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.ICommentReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;

public class EncryptedZippedProjectDescriptionReader implements ICommentReader
{
   public String readComment(String path)
   {
      String comment = "";

      try
      {
         if (OpenZippedProject.isProjectEncryped(path))
         {
            comment = Encryption.readComment(path);
         }
      }
      catch (ZipException z)
      {
      }
      catch (IOException e)
      {
      }
      catch (Exception ex)
      {
         // Unexpected exceptions are printed, while zip and I/O errors are dropped silently.
         // Either way the result stays empty, because comment is assigned only when readComment
         // returns.
         ex.printStackTrace();
      }
      return comment;
   }

   public List<CommentReaderDescription> getDescriptions()
   {
      List<CommentReaderDescription> list = new ArrayList<CommentReaderDescription>();
      list.add(new CommentReaderDescription("empz", KBResourceBundle.getBundle(
            "com/dradara/project/ProjectResourceBundle").getString("EMPZ_project_files")));
      list.add(new CommentReaderDescription("eprz", KBResourceBundle.getBundle(
         "com/dradara/project/ProjectResourceBundle")
            .getString("Encrypted_zipped_project_files")));

      return list;
   }
}
