/*
 * Downloads every configuration listed in the chooser panel and updates each one from the project
 * on a worker thread. The updated configurations are then placed back into the panel on the Swing
 * event thread. A ConfigProgressListener sized to the number of configurations tracks progress and
 * advances once per configuration. It also receives the worker thread before it is opened. If the
 * logger status read before the loop was 16, logging is started again afterwards.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.actions.MeasurementActionHolder;
import com.dradara.esra.winst.datalog.configchooser.ConfigUpdater;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigProgressListener;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 *
 * When activated it starts update of all configurations in viewer.
 */
public class UpdateAllConfigurationsAction extends AbstractAction {
    
    /**
     * Passed to addOrReplaceConfig for each updated configuration.
     */
    private final MeasurementProperties mp;
    
    private final ConfigurationChooserPanel ccPanel;
    
    private final KBResourceBundle bundle;

    /**
     * Creates new UpdateAllConfigurationsAction object.
     * @param mp Measurementproperties
     * @param ccPanel ConfigurationChooserPanel
     */
    public UpdateAllConfigurationsAction(final MeasurementProperties mp, final ConfigurationChooserPanel ccPanel) {
        
        // The action has no icon; only name and tooltip are set below.
        super(0, "");
        
        this.bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle");
        
        this.mp = mp;
        this.ccPanel = ccPanel;
        putValue(Action.NAME, bundle.getString("Update_all_configurations"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("Update_all_configurations"));
        
        setEnabled(true);
    }

    /* (non-Javadoc)
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
	
	// Closes the measurement action holder before configurations are downloaded and updated.
	MeasurementActionHolder.getInstance().close();
        
        // The list is read once; the progress total and the loop both use it.
        final List<ConfigFileInfo> cfgFiles = ccPanel.getConfigFiles();
        
        // Progress total equals the number of configurations, for example 3 configs give 3 steps.
        ConfigProgressListener listener = new ConfigProgressListener(FrameWork.getInstance().getMainFrame(), cfgFiles.size());
        		
        // The thread is not started here. It is handed to the listener before the listener is
        // opened.
        final Thread workerThread = new Thread() {
            
            @Override
            public void run() {
                // Read before any download, so the restart check below uses the logger status from
                // before the update.
                final short status = ccPanel.getActDlgStatus();
                final Vector<ConfigFileInfo> toBeUpdated = new Vector<>();
                for (final ConfigFileInfo configInfo : cfgFiles) {
                    try {
                        // A null file skips the update for this configuration without an error
                        // message.
                        final File dlgConfigFile = ConfigHandler.downloadConfiguration(configInfo, ccPanel.getLevel(), ccPanel.getController(), listener);
                        if (dlgConfigFile != null) {
                            // A null result means nothing is queued for replacement for this
                            // configuration.
                            final ConfigFileInfo cfi = ConfigUpdater.updateConfigFromProject(ccPanel.getController(), dlgConfigFile, configInfo, listener, ccPanel, true);
                            if(cfi!=null) {
                                // If config has been updated, add it to the list to be replaced
                                // in the ConfigurationChooserPanel
                                toBeUpdated.add(cfi);
                            }
                        }
                    }
                    catch (InvalidDigestException ex) {
                        // Digest errors show their own message; any other exception shows a
                        // generic upload error. The loop then continues with the next
                        // configuration.
                        KBErrorDialog.showMessageDialog(bundle.getString("Error"),
                                ex.getMessage(), FrameWork.getInstance().getMainFrame());
                    }
                    catch (Exception ex) {
                        KBErrorDialog.showMessageDialog(bundle.getString("Error"),
                                bundle.getString("Error_when_uploading_configuration"),
                          FrameWork.getInstance().getMainFrame());
                    }
                    finally {
                        // Advances progress once per configuration, even on failure. For example,
                        // with 3 configs where the second throws, next is still called 3 times,
                        // matching the total.
                        listener.next();
                    }
                }
                // The list is read only inside a task queued after the loop ends, and the panel is
                // changed only on the event thread.
                if(toBeUpdated.size()>0) {
                	SwingUtilities.invokeLater(() -> {
                   	 toBeUpdated.stream().forEach(updated -> {
                   		 ccPanel.addOrReplaceConfig(updated, mp);
                   	 });
                	});
                }
                // Restart logging depending on the status read before the update
                if(status == 16) {
                	try {
                    ConfigHandler.startLogging(WinstConnectionManager.getInstance().getTchConnection(), ccPanel.getController());
                	}catch (CommunicationException e1) {
                		// A failed restart shows the error and still lets the listener close
                		// below.
                		KBErrorDialog.showMessageDialog(bundle.getString("Error"),
                                e1.getMessage(), FrameWork.getInstance().getMainFrame());
                	}
                }
                // Closes the progress display once all configurations and the optional restart are
                // done.
                listener.close();
            }
        };

        listener.setWorkerThread(workerThread);
        listener.open();
    }
}
