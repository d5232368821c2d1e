/*
 * Checked exception that ODBCHandler throws when no Excel ODBC driver entry is found.
 */
package com.dradara.util.platforms.windows.exceldbhandler;

public class ODBCNotFoundException extends Exception
{
   public ODBCNotFoundException()
   {
   }

   public ODBCNotFoundException(String text)
   {
      super(text);
   }
}
