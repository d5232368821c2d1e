package com.dradara.measurement.ui.mcp.tabs.connections;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * The view as seen from the point of view of the ConnectionsTabPanel and all other classes
 * in the connections tab.
 */
public interface IConnectionsTabUsedInterface {

	/**
	 * Result codes; 0 means success, and any other value names the reason a name or connection was
	 * rejected.
	 */
	int ADD_OK = 0;
	int ADD_FAILURE_NAME_NOT_UNIQUE = 1;
	int ADD_FAILURE_CONNECTION_NOT_UNIQUE = 2;
	int ADD_FAILURE_EMPTY_FIELD = 3;

	// connection data model
	
	void conn_ActivateConnection(final Connection connection, final boolean activate);

	void conn_AddChgToConnection(final Connection connection, final ChannelGroup cg);
	
	void conn_RemoveChgFromConnection(final Connection connection, final ChannelGroup cg);
		
	/**
	 * Returns one of the ADD_ result codes.
	 */
	int conn_UpdateConnection(final Connection connection, final String name, final IConnectionDescriptor descriptor);

	/**
	 * Returns one of the ADD_ result codes.
	 */
	int conn_AddConnection(final String name, final IConnectionDescriptor descriptor);
	
	void conn_DeleteConnection(final Connection connection);

	// ui
	
	/**
	 * Displays an error message to the user.
	 *
	 * @param pMessage the message which is displayed
	 * @param parent the MessageDialog's parent component
	 * @param modal if true the dialog is modal
	 */
	void showError(final String pMessage, JPanel parent, boolean modal);
	
    int showWarningDialog(Component parent, 
            Object message, 
            String title, 
            KBJOptionPane.OptionButton[] buttons, 
            boolean showDoNotAskAgainOption, 
            boolean doNotAskValueDefault, 
            String doNotAskString, 
            KBJOptionPane.SelectionObserver selectionObserver);
	
	/**
	 * Get access to the configuration
	 * @return measurementConfiguration
	 */	
	MeasurementConfigurationData getConfiguration();

}
