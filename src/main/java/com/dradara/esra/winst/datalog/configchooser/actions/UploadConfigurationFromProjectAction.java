/*
 * Uploads one configuration file from the current project over the TCH connection, offered as an
 * action labelled with that file's name. When triggered, it starts a worker thread under a
 * progress listener. The thread builds a fresh measurement properties object, container and
 * controller, links them to each other, reads the file into the container and passes everything to
 * ConfigHandler.uploadConfiguration. When the upload returns a file, an entry for its parent
 * folder is added to the chooser panel on the event thread; I/O failures are only logged.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.handlers.configurationdatahandlers.DlgConfigurationHandlerFactory;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.datalog.actions.AbstractDlgAction;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.handler.DataLogChartHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.datalog.logic.DataLogLogicFactory;
import com.dradara.esra.winst.importconfiguration.ConfigurationFileManager;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.progress.PhasedProgressAdapter;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Uploads a configuration file of the actual WinST project into the TCH.
 */
public class UploadConfigurationFromProjectAction extends AbstractAction {

    private final File                      file;
    private final ConfigurationChooserPanel panel;

    public UploadConfigurationFromProjectAction(final ConfigurationFileManager.ConfigFileEntry configFile, final ConfigurationChooserPanel panel) {
        super(0, "");
        putValue("Name", KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle")
                .getString("Upload:", new Object[] { configFile.getName() }));
        // Only the file is kept; the entry's name is used just for the label built above.
        file = configFile.getFile();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        final DefaultProgressListener dpListner = new DefaultProgressListener((JFrame) null,
                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Upload_configuration"));
        dpListner.startThread(new Thread("Upload action") {
            @Override
            public void run() {
                try {
                    // Each run builds its own properties and container, so nothing is shared
                    // between separate uploads.
                    MeasurementProperties mp = new EsraDataLogConfig(WinstServices.getEEC(),
                            EsraDataLogConfig.hasAdvancedLicense(), false);
                    MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
                    mp.addMeasurementContainer(mc);
                    MeasurementConfigurationController mcc = AbstractDlgAction.createMeasurementController(mc, mp.getMeasPath(), true, null);
                    FileManager fm = new FileManager(mp.getMeasPath());
                    mcc.setMcChartHandler(new DataLogChartHandler());
                    // Properties, container and controller point at each other before the file is
                    // read, so the reader receives a fully linked container.
                    mp.setMcc(mcc);
                    mc.setProperties(mp);
                    new DlgConfigurationHandlerFactory().read(mc, file, new PhasedProgressAdapter(), fm);

                    DataLogLogic dataLogLogic = DataLogLogicFactory.create();
                    // The last flag is true when the file name ends with a dot plus the DCC
                    // extension; String.endsWith compares case-sensitively, so the same extension
                    // in different letter case yields false.
                    IFile uploadedFile = ConfigHandler.uploadConfiguration(WinstConnectionManager.getInstance().getTchConnection(),
                            ((EsraDataLogProperties) mc.getProperties()), mc, dataLogLogic, false, dpListner,
                            false, false, false, file.getName().endsWith("." + ESRAFileTypes.DCC.getExtension()));
                    if (uploadedFile != null) {
                        // The panel entry points to the uploaded file's parent folder, and both
                        // its name and its description take the configuration's name.
                        ConfigFileInfo cfi = new ConfigFileInfo(uploadedFile.getParentIFile().getPath(), uploadedFile.getParentIFile().getName());
                        cfi.setConfigName(mc.getMcd().getName());
                        cfi.setDescription(mc.getMcd().getName());
                        SwingUtilities.invokeLater(() -> {
                            panel.addOrReplaceConfig(cfi, null);
                            panel.setConfigButtonsEnabled(true);
                        });
                    }
                }
                catch (final IOException ex) {
                    // Only IOException is caught; the failure is logged and no message is shown to
                    // the user.
                    Logger.getLogger(UploadConfigurationFromProjectAction.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
    }
}
