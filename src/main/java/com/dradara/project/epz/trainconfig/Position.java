/*
 * Holds an ordered list of typed identifiers, each an ID that pairs an ID_TYPE with a string
 * value. ID is an inner class, so it is created from an existing Position, as position.new
 * ID(type, value).
 */
package com.dradara.project.epz.trainconfig;

import java.util.LinkedList;

/* POSTION:
 * Wird benutzt um die Position eines Wagens, einer UIC Station etc. zu referzieren.
 */

public class Position
{
   public enum ID_TYPE
   {
      PROJECT ("PROJET"),
      TRAIN ("TRAIN"),
      CONSIST ("CONSIST"),
      CAR ("CAR"),
      CANSEG ("CANSEG"),
      SSTYPE ("SSTYPE");

      private String text;

      ID_TYPE(String text)
      {
         this.text = text;
      }

      /**
       * Returns the text passed to the constant, which need not match the constant's name.
       */
      @Override
      public String toString()
      {
         return text;
      }
   };

   private LinkedList<ID> ids = new LinkedList<ID>();

   public void add(ID id)
   {
      ids.add(id);
   }

   /**
    * ID does not override equals, so only that same ID instance is removed.
    */
   public void remove(ID id)
   {
      ids.remove(id);
   }

   public LinkedList<ID> getIDs()
   {
      return ids;
   }

   public class ID
   {
      private ID_TYPE type;

      private String value;

      public ID(ID_TYPE type, String value)
      {
         this.type = type;
         this.value = value;
      }

      public ID_TYPE getType()
      {
         return type;
      }

      public void setType(ID_TYPE type)
      {
         this.type = type;
      }

      public String getValue()
      {
         return value;
      }

      public void setValue(String value)
      {
         this.value = value;
      }
   }
}
