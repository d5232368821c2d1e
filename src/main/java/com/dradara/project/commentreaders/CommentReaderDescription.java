/*
 * Immutable pair of a file extension, given without a dot as the readers in this package pass it,
 * and a display label for that file type. The readers' getDescription and getDescriptions methods
 * build these.
 */
package com.dradara.project.commentreaders;

/**
 *   Class CommentReaderDescription: Represent the file extensions and the
 *                                     description of it. 
 */
public class CommentReaderDescription
{

   private String fileExtension;

   private String fileDescription;

   public CommentReaderDescription(String fileExtension, String fileDescription)
   {
      this.fileExtension = fileExtension;
      this.fileDescription = fileDescription;
   }

   public String getFileExtension()
   {
      return fileExtension;
   }

   public String getFileDescription()
   {
      return fileDescription;
   }

}
