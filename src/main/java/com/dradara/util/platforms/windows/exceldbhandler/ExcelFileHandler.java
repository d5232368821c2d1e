/*
 * Reads an Excel workbook through JDBC, using an ODBC data source that ODBCHandler sets up in the
 * registry. The constructor checks the path and derives a name. open installs the data source if
 * needed, points it at the file, connects through the JDBC-ODBC bridge driver and caches the table
 * names. After open, runSelect and select return result sets whose statements close when the
 * result set closes, and close ends the connection.
 */
package com.dradara.util.platforms.windows.exceldbhandler;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ExcelFileHandler
{
/*****************************************************************************************************/
// Data member
/*****************************************************************************************************/
   private ODBCHandler odbcHandler = null;

   private String name;

   private String targetDatabase;

   private Connection connection;

   /**
    * Stays null until open succeeds; getTableNames reports that case as SQLException.
    */
   private Vector tableNames;

/***************************************************************************************************/
// Constractor
/*****************************************************************************************************/
   public ExcelFileHandler()
   {
   }

   /**
    * Throws unless the path is an existing regular file, and opens nothing yet. The name is the
    * file name without its last extension: "C:/data/report.v2.xls" gives "report.v2", "sheet"
    * stays "sheet", and ".xls" gives an empty name.
    */
   public ExcelFileHandler(String targetDatabase) throws SQLException
   {
      odbcHandler = new ODBCHandler();
      File file = new File(targetDatabase);
      this.targetDatabase = targetDatabase;
      if (file.isFile())
      {
         name = file.getName();
         // Strip the extension, if there is one
         int dot = name.lastIndexOf('.');
         if (dot >= 0)
            name = name.substring(0, dot);
         return;
      }
      else
         throw new SQLException("DataBase Path is invalid.");
   }

   /**
    * Requires a prior successful open; before that, connection is null.
    */
   public void close() throws SQLException
   {
      connection.close();
   }

   /**
    * Order matters: the data source must exist before its file entry is written, and both must be
    * in place before connecting. Driver and data-source failures are rethrown as SQLException
    * carrying only the original message.
    */
   public void open() throws SQLException
   {
      try
      {
         odbcHandler.installConverterODBC();
         odbcHandler.installFileToOpen(new File(targetDatabase));

         // The JDBC-ODBC bridge driver ships only with older JDKs; where it is absent, this throws
         // ClassNotFoundException, which is rethrown as SQLException.
         Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
         connection = DriverManager.getConnection("jdbc:odbc:" + odbcHandler.getODBCName());

         createTablesName();
      }
      catch (ODBCNotFoundException e)
      {
         throw new SQLException(e.getMessage());
      }
      catch (ClassNotFoundException e)
      {
         throw new SQLException(e.getMessage());
      }
      catch (SQLException e)
      {
         throw new SQLException(e.getMessage());
      }
   }

   public ResultSet runSelect(String tableName) throws SQLException
   {
      // Closing brackets are doubled so the name cannot leave the bracketed identifier
      Statement statement = connection.createStatement();
      try
      {
         // String.valueOf turns a null name into the table "null", and "a]b" becomes [a]]b].
         ResultSet rs = statement.executeQuery("Select * From [" + String.valueOf(tableName).replace("]", "]]") + "]");
         // The statement then closes when the caller closes the returned result set.
         statement.closeOnCompletion();
         return rs;
      }
      catch (SQLException e)
      {
         // No result set reaches the caller in this case, so the statement is closed here before
         // rethrowing.
         statement.close();
         throw e;
      }
   }

   /**
    * The SQL runs exactly as given; the caller must build and escape it.
    */
   public ResultSet select(String sql) throws SQLException
   {
      Statement statement = connection.createStatement();
      try
      {
         ResultSet rs = statement.executeQuery(sql);
         statement.closeOnCompletion();
         return rs;
      }
      catch (SQLException e)
      {
         statement.close();
         throw e;
      }
   }

   public String getName()
   {
      return name;
   }

   public Vector getTableNames() throws SQLException
   {
      if (tableNames == null)
         throw new SQLException("Table name is not reachable.");
      return tableNames;
   }

   /*****************************************************************************************************/
   //      Private method
   /*****************************************************************************************************/
   private void createTablesName() throws SQLException
   {
      // A fresh list is made on each call, so reopening does not keep old names.
      tableNames = new Vector();

      DatabaseMetaData dbMetaData = connection.getMetaData();
      ResultSet resultSet = dbMetaData.getTables(null, null, null, null);
      while (resultSet.next())
      {
         // Column 3 of getTables is TABLE_NAME in JDBC metadata.
         String tableName = resultSet.getString(3);
         tableNames.add(tableName);
      }
      resultSet.close();
   }
}
