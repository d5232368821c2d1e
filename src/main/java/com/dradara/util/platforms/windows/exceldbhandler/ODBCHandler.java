/*
 * Creates and maintains one user ODBC data source, named by ODBCName, that reads Excel files
 * through the Excel ODBC driver. installConverterODBC builds the data source when it is not yet
 * registered, copying the driver path, driver id and thread count from existing registry entries.
 * installFileToOpen then points its DBQ entry at the file to read. ExcelFileHandler calls these
 * two in that order and then connects by the data source name.
 */
package com.dradara.util.platforms.windows.exceldbhandler;

import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;

import java.io.File;
import java.sql.Connection;

public class ODBCHandler extends RegistryHandler
{

/*****************************************************************************************************/
//      Data member
/*****************************************************************************************************/

   private Connection connection;

   /**
    * Used both as the registry key of the data source and, through getODBCName, in the jdbc:odbc
    * connection URL.
    */
   private String ODBCName = "XLStoXML";
/*****************************************************************************************************/
//      Public method
/*****************************************************************************************************/
   public void installConverterODBC() throws ODBCNotFoundException
   {
      // Setup runs only when the data source is absent from ODBC Data Sources or is listed there
      // with another driver text; otherwise the method does nothing.
      String sValue = null;
      //Check if the ODBC exist
      if (readFromRootUserRegistry("software\\ODBC\\ODBC.INI\\ODBC Data Sources", ODBCName, null) == null || ((String) readFromRootUserRegistry("software\\ODBC\\ODBC.INI\\ODBC Data Sources", ODBCName, null)).compareTo("Microsoft Excel Driver (*.xls)") != 0)
      {
         // The driver path comes first from the user's Excel Files source, then from the
         // machine-wide driver entry under its English name, then under its German name.
         sValue = (String) readFromRootUserRegistry("software\\ODBC\\ODBC.INI\\Excel Files", "Driver", null);
         if (sValue == null)
         {
            sValue = (String) readFromRootMachineRegistry("software\\ODBC\\ODBCINST.INI\\Microsoft Excel Driver (*.xls)", "Driver", null);
            if (sValue == null)
               sValue = (String) readFromRootMachineRegistry("software\\ODBC\\ODBCINST.INI\\Microsoft Excel-Treiber (*.xls)", "Driver", null);
         }

         if (sValue == null)
            throw new ODBCNotFoundException("No Excel available on this machine!");

         // DriverId must be stored as an integer value. A missing DriverId, like a missing driver
         // path, aborts setup before any write.
         Integer iValue = (Integer) readFromRootUserRegistry("software\\ODBC\\ODBC.INI\\Excel Files", "DriverId", null);
         if (iValue == null)
            throw new ODBCNotFoundException("No Excel available on this machine!");

         //Create an ODBC converter
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName, "DBQ", "");
         // The empty DBQ written just above is filled in later by installFileToOpen.
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName, "Driver", sValue);
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName, "DriverId", iValue);
         // ReadOnly is stored as a one-byte value of 1.
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName, "ReadOnly", new Byte((byte) 1));
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName, "SafeTransactions", new Integer(0));
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName, "UID", "");

         // Makes the driver take the first sheet row as column names.
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName + "\\Engines\\Excel", "FirstRowHasNames", new Byte((byte) 1));
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName + "\\Engines\\Excel", "ImplicitCommitSync", "");
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName + "\\Engines\\Excel", "MaxScanRows", new Integer(8));

         // Copies the thread count from the user's Excel Files engine settings, using 3 when it is
         // absent.
         Integer threads = (Integer) readFromRootUserRegistry("software\\ODBC\\ODBC.INI\\Excel Files\\Engines\\Excel", "Threads", new Integer(3));

         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName + "\\Engines\\Excel", "Threads", threads);
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName + "\\Engines\\Excel", "UserCommitSync", "Yes");

         // Listing the data source last means the check at the top passes only after every setting
         // above has been written.
         writeToUserRegistry("software\\ODBC\\ODBC.INI\\ODBC Data Sources", ODBCName, "Microsoft Excel Driver (*.xls)");
      }
   }

   /**
    * All handlers share this one data source, so each call repoints DBQ to the latest file, stored
    * as an absolute path.
    */
   public void installFileToOpen(File file)
   {
      writeToUserRegistry("software\\ODBC\\ODBC.INI\\" + ODBCName, "DBQ", file.getAbsolutePath());
   }

   public String getODBCName()
   {
      return ODBCName;
   }

   //-----------------------------------------------------------------------
   // Write to user's registry
   //-----------------------------------------------------------------------
   public static void writeToUserRegistry(String sSubKey, String sValueName, Object value)
   {
      // Writes with root selector 0, the selector used for every data source write in this class.
      writeToRegistry(0, sSubKey, sValueName, value);
   }
}
