/*
 * Holds one JDBC connection opened through an ODBC data source name and runs SQL text on it. Each
 * constructor opens the connection at once, and open stores the name and credentials so reConnect
 * can close the current connection and open a new one with the same values. Queries return a live
 * ResultSet whose statement closes along with it, while updates close their statement before
 * returning.
 */
package com.dradara.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ODBCDatabaseHandler {

    private Connection connection;
    private String odbcName;
    private String passw;
    private String userName;

    public ODBCDatabaseHandler(String odbcName) throws SQLException {
        open(odbcName, null, null);
    }

    public ODBCDatabaseHandler(String odbcName, String userName, String passw) throws SQLException {
        open(odbcName, userName, passw);
    }

    private void open(String odbcName, String userName, String passw) throws SQLException {
        // A failure to load the driver class is only printed and does not stop the connection
        // attempt that follows.
        try {
            // load the JDBC-ODBC bridge driver
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null user name selects the overload without credentials, so any password is ignored in
        // that case.
        if (userName == null) {
            connection = DriverManager.getConnection("jdbc:odbc:" + odbcName);
        } else {
            connection = DriverManager.getConnection("jdbc:odbc:" + odbcName, userName, passw);
        }
        this.odbcName = odbcName;
        this.passw = passw;
        this.userName = userName;
    }

    public void close() throws SQLException {

        if (connection != null) {
            connection.close();
        }
    }

    public ResultSet selectSqlCommand(String command) throws SQLException {

        ResultSet ret = null;
        Statement statement = null;

        // The statement stays open for the returned ResultSet and closes when the caller closes
        // that ResultSet.
        statement = connection.createStatement();
        ret = statement.executeQuery(command);
        statement.closeOnCompletion();

        return ret;
    }

    public void executeUpdate(String command) throws SQLException {

        // The command is first translated into the driver's native SQL grammar, and that
        // translated text is what runs.
        String nativ = connection.nativeSQL(command);
        Statement statement = null;

        statement = connection.createStatement();
        try {
            statement.executeUpdate(nativ);
        } finally {
            statement.close();
        }

    }

    public void reConnect() throws SQLException {
        // A failure while closing the old connection is swallowed, so the reopen with the stored
        // values is still attempted.
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException E) {
        }
        open(odbcName, userName, passw);
    }

    public Connection getConnection() {
        return connection;
    }
}
