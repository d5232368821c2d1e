/*
 * Loads the selected configuration into a measurement container on a progress-listener thread. It
 * then shows the boards of that configuration's first project data source as HTML in a dialog. The
 * action also groups CompareAction instances: every setEnabled call refreshes each of them.
 * createToolbarButton puts the group's actions into one combo button. The dialog parent is the
 * nearest window ancestor of the component given at construction.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.winst.datalog.actions.MeasurementActionHolder;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ShowProjectInfoFromConfigAction extends GroupAction {
    
    /**
     * Bundle for the action name and for the title and text of the no-project message.
     */
    private final KBResourceBundle bundle;
    
    /**
     * Resolved once in the constructor to a Window where one exists; used as parent for the error
     * message and the board dialog.
     */
    private final Component parent;
    
    private final ConfigurationChooserPanel ccPanel;
    
    /**
     * Builds the board HTML and creates and lays out the dialog that shows it.
     */
    private final BoardInfoDialog infoHelper;

    /**
     * Actions array.
     */
    private CompareAction[] actionsArray = null;
    
    /**
     * Creates new ShowProjectInfoFromConfigAction object. 
     * @param actionsArray actions array.
     * @param parent parent component.
     * @param ccPanel configuration chooser panel.
     */
    public ShowProjectInfoFromConfigAction(final CompareAction[] actionsArray, final Component parent, final ConfigurationChooserPanel ccPanel) {
        // GroupAction receives the same array that is kept in actionsArray for the refresh loop in
        // setEnabled.
        super(actionsArray);
        
        this.bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle");
        this.infoHelper = new BoardInfoDialog();
        // Must be assigned before setEnabled(true) below, because the overridden setEnabled
        // iterates this array.
        this.actionsArray = actionsArray;
        this.parent = findWindowAncestor(parent);
        this.ccPanel = ccPanel;
        
        putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
                "/toolbarButtonGraphics/general/Information16.gif"))));
        putValue(Action.NAME, bundle.getString("Show_project_info_from_configuration"));
        putValue(Action.SHORT_DESCRIPTION, bundle.getString("Show_project_info_from_configuration"));
        // Triggers refresh on every CompareAction at construction time.
        setEnabled(true);
    }

    /* (non-Javadoc)
     * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        
        // Closes the measurement action holder before a new container is loaded.
        MeasurementActionHolder.getInstance().close();
        
        final DefaultProgressListener listener = new DefaultProgressListener(GraphicUtils.getWindow(e), "");
        // Loading and dialog creation run on the thread started through the progress listener,
        // which is also passed to the loader.
        listener.startThread(new Thread() {

            @Override
            public void run() {
                // Downloads and loads the selected configuration, reporting progress to the
                // listener.
                final MeasurementContainer mc = ConfigHandler.loadMeasurementContainer(ccPanel.getSelectedConfig(), listener);
                // null: the download was cancelled, or the loader has reported the error.
                if (mc == null) {
                    // Stops here when the load yields no container; no further message is shown at
                    // this point.
                    return;
                }
                final MeasurementConfigurationData configuration = mc.getMcd();
                // Uses the first ProjectDataSource of the loaded configuration; an error is shown
                // when it holds none.
                if (configuration.getDataSources(ProjectDataSource.class).isEmpty()) {
                    // Shown when the configuration has no ProjectDataSource, because there are no
                    // boards to build HTML from.
                    JOptionPane.showMessageDialog(parent, bundle.getString("No_project_data_in_configuration"),
                            bundle.getString("Show_project_info_from_configuration"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Only the first ProjectDataSource is used, even if the configuration holds
                // several.
                final String html = infoHelper.buildConfigHtml(configuration.getDataSources(ProjectDataSource.class).get(0).getSvBoards());
                final JDialog dialog = infoHelper.showBoardDialog(html, parent);
                // Layout runs after the dialog has been created with its HTML content.
                infoHelper.layoutDialog(dialog);
            }
        });
    }

    /**
     * Creates toolbar button.
     * @return toolbar button.
     */
    public JButton createToolbarButton() {

        // The button starts without text; the icon set below identifies it.
        final JButton button = new KBComboButton("");
        // Each action returned by getActions becomes an entry of the combo button.
        getActions().stream().forEach(action -> ((KBComboButton) button).addAction(action));
        button.setIcon((Icon)getValue(SMALL_ICON));
        // Clears the tooltip, so the button shows no tooltip.
        button.setToolTipText(null);
        return button;
    }

    /**
     * Finds window ancestor.
     * @param comp input component.
     * @return ancestor component.
     */
    protected static Component findWindowAncestor(final Component comp) {

        // if it is window
        if (comp instanceof Window) {

            // A Window is returned as it is, without walking its parents.
            return (Window)comp;
        }

        // comp must be non-null here, since getParent is called on it whenever it is not a Window.
        Container cont = comp.getParent();

        // searching for first ancestor who is a window
        while ((cont != null) && (!(cont instanceof Window))) {

            // Walks up the container hierarchy until a Window or the root is reached.
            cont = cont.getParent();
        }

        // if no window found
        if (cont == null) {

            // With no Window among the ancestors, the component itself is returned. For example, a
            // panel not yet added to a frame is returned unchanged.
            return comp;
        }
        else {

            return (Window)cont;
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.Action#setEnabled(boolean)
     */
    @Override
    public final void setEnabled(final boolean newValue) {
        
        super.setEnabled(newValue);
        
        // Refreshes every CompareAction after the state change, so they can update themselves from
        // the new enabled state.
        for (CompareAction action : actionsArray) {
            
            action.refresh();
        }
    }

}
