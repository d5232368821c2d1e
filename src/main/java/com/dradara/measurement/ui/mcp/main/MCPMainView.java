/*
 * Builds the measurement configuration panel through the mediator, shows it in a window created
 * from the measurement properties, and handles how that window closes. `createPanel` must run
 * before any other method that uses `panel`, because the field stays null until then. `show`
 * restores the saved layout when panel settings exist: selected path, window bounds, divider, tab,
 * expanded folders and scroll positions. Without settings it applies defaults, then sets the
 * window title. The three exit methods close the panel in different ways and then notify the
 * single registered listener, if there is one.
 */
package com.dradara.measurement.ui.mcp.main;

import com.dradara.measurement.configurationdata.MeasurementConfigurationPanelSettings;
import com.dradara.measurement.handlers.IDateFormatter;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanel;
import com.dradara.measurement.ui.mcp.tabs.TabsView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.property.IWindow;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBGraphicData;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBToolkit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * {@link IMCPMainView} implementieren und die Schnittstelle des MCPMain verstecken
 */
public class MCPMainView implements IMcpMainUsedInterface, IMCPMainView {
    /**
     * Resource bundle for the dialog texts; the keys used here are "Error_in_the_title", "OK",
     * "Cause" and "Information_in_the_title".
     */
    private static final String BUNDLE = "com/dradara/measurement/ui/mcp/main/MCPMainResourceBundle";
    protected MeasurementConfigurationPanelMediator mediator;
    /**
     * Null until `createPanel` runs; each call to `createPanel` replaces it with a new `MCPMain`.
     */
    protected MCPMain panel;
    /**
     * Only stored and returned by this class; it stays null until its setter is called.
     */
    private Integer selectedPlotTab;
    private Integer selectedWindowTab;
    /**
     * Set on every `show` call and read only by `cancelView`, where `true` skips restoring the
     * configuration.
     */
    private boolean exitOnCancel;

    /**
     * Single optional listener; a later `registerCloseListener` call replaces it, and every
     * notification checks it for null first.
     */
    private IMCPListener listener;

    /**
     * @param mediator der Mediator des Dialogs
     */
    public MCPMainView(MeasurementConfigurationPanelMediator mediator) {
        this.mediator = mediator;
    }

    /**
     * Erstellen und zurückgeben des erzeugten Hauptpanels
     *
     * @return das angezeigte Panel
     */
    @Override
    public JPanel createPanel() {
        panel = new MCPMain(mediator);
        panel.handleUI();
        return panel;
    }

    /**
     * Registriert den Listener, der beim Schließen des Panels benachrichtigt wird
     *
     * @param listener der Listener
     */
    @Override
    public void registerCloseListener(IMCPListener listener) {
        this.listener = listener;
    }

    /**
     * Darstellen des Panels im Parent-Fenster
     *
     * @param mcpro          die Informationen zum Verhalten des Panels
     * @param exitOnCancel {@code true} wenn beim Abbrechen das Panel nur geschlossen
     *                               und keine Konfiguration wiederhergestellt werden soll
     */
    @Override
    public void show(MeasurementProperties mcpro, boolean exitOnCancel) {
        // Requires that `createPanel` has already run, since `panel` receives the new window as
        // its parent here.
        IWindow parent = mcpro.createWindow();
        this.exitOnCancel = exitOnCancel;
        panel.setParent(parent);

        // Null settings select the default layout branch below instead of restoring a saved one.
        MeasurementConfigurationPanelSettings panelSettings = mediator.getConfiguration().getSettings();
        if (panelSettings != null) {
            // No stored opened-folder list means there is no saved tree state, so the whole tree
            // is expanded further down.
            boolean fullExpandNeeded = mediator.getConfiguration().getOpenedFolders() == null;

            // A null or empty saved path falls back to selecting the first CHG in the resource
            // panel.
            if (panelSettings.getLastSelectedPath() == null || "".equals(panelSettings.getLastSelectedPath())) {
                ((ResourcePanel) mediator.getResourcePanelView().getPanel()).selectFirstCHG();
            } else {
                panel.setLastSelectedPath(panelSettings.getLastSelectedPath());
            }

            Point cspPosition = panelSettings.getCspPosition();
            Dimension cspSize = panelSettings.getCspSize();
            KBGraphicData graphicData = KBToolkit.getGraphicData(cspPosition, cspSize);
            // The saved position and size pass through `KBToolkit.getGraphicData` before the
            // window is shown, and the divider is placed only after `show`.
            parent.show(panel, panel.getCloseAction(), graphicData.getPoint(), graphicData.getDimension());
            panel.setDividerLocation(panelSettings.getDividerLocation());

            // The saved tab value is a `Tab` id, not an index. When every `Tab` value has a tab,
            // the id is used directly as the index. Otherwise the index is found by title: with
            // saved id 3 and one tab hidden, the title of tab 3 is searched among the remaining
            // tabs.
            if(panel.getTabs().getTabCount() == TabsView.Tab.values().length){
                panel.getTabs().setSelectedIndex(panelSettings.getSelectedTab());
            } else{
                panel.getTabs().setSelectedIndex(getTabIndexByTitle(panelSettings));
            }

            if (fullExpandNeeded) {
                ((ResourcePanel) mediator.getResourcePanelView().getPanel()).fullExpand();
            } else {
                ((ResourcePanel) mediator.getResourcePanelView().getPanel()).expandFolders(mediator.getConfiguration().getOpenedFolders());
            }
            // Scroll positions are applied last, after the tree has been expanded.
            panel.setScrollBarPositions(panelSettings.getHorizontalScrollPos(), panelSettings.getVerticalScrollpos());
        } else {
            // Default layout: the divider sits at the resource panel's preferred width, and the
            // window gets null position and size.
            panel.setDividerLocation(mediator.getResourcePanelView().getPanel().getPreferredSize().width);
            parent.show(panel, panel.getCloseAction(), null, null);
            ((ResourcePanel) mediator.getResourcePanelView().getPanel()).fullExpand();
            ((ResourcePanel) mediator.getResourcePanelView().getPanel()).selectRoot();
            panel.getTabs().setSelectedIndex(0);
        }
        // The title is changed only when a container and its configuration exist; otherwise it
        // stays as the window set it.
        if (mediator.getMeasurementContainer() != null && mediator.getMeasurementContainer().getMcd() != null) {
            updateConfigurationName(mediator.getMeasurementContainer().getMcd().getName());
        }
    }

    /**
     * Anpassen des Namens der Konfiguration, ggf. ergänzt um Start- und Stop-Zeit der Messung
     * @param name neuer Name
     */
    @Override
    public void updateConfigurationName(String name) {
        // A stop time above zero adds the time span, so name "Run" becomes "Run (start - stop)"
        // with both times formatted by `getDate`; otherwise the plain name is the title.
        if (mediator.getMeasurementContainer() != null
                && mediator.getMeasurementContainer().getMeasurements() != null
                && mediator.getMeasurementContainer().getMeasurements().getStopTime() > 0) {
            panel.getParentWindow().setTitle(name
                    + " (" + getDate(mediator.getMeasurementContainer().getMeasurements().getStartTime())
                    + " - " + getDate(mediator.getMeasurementContainer().getMeasurements().getStopTime())
                    + ")");
        } else {
            panel.getParentWindow().setTitle(name);
        }
    }

    /**
     * Formats a time value with year, month, day, hour, minutes and seconds, using the container's
     * date formatter and its time zone.
     */
    private String getDate(long time){
        return mediator.getMeasurementContainer().getProperties().getMcc().getDateFormatter()
                .formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS,
                        mediator.getMeasurementContainer().getProperties().getTimeZone(), time);
    }


    /**
     * Linear scan over the tab titles for the title of the saved `Tab` id; if titles repeat, the
     * last match wins, and 0 is returned when nothing matches.
     */
    private int getTabIndexByTitle(MeasurementConfigurationPanelSettings settings) {
        int id = 0;
        String tabName = TabsView.Tab.getById(settings.getSelectedTab()).getTabName();
        for(int i = 0; i<panel.getTabs().getTabCount(); i++){
            if(panel.getTabs().getTitleAt(i).equals(tabName)){
                id = i;
            }
        }
        return id;
    }

    /**
     * Anzeigen eines Fehlerdialogs
     */
    @Override
    public void showError(String msg, boolean showReportButton) {
        // The dialog is owned by the window that contains `panel`.
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(BUNDLE)
                .getString("Error_in_the_title"), msg, SwingUtilities.windowForComponent(panel), showReportButton);
    }


    @Override
    public void showWarning(String msg, String title) {
        // The warning offers a single localized OK button.
        KBJOptionPane.OptionButton[] optionButtons = new KBJOptionPane.OptionButton[] {
                new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(BUNDLE).getString("OK"), 1000)
        };

        // No check box is shown: it is neither visible nor enabled, and has no message or
        // observer.
        KBJOptionPane.showDialog(SwingUtilities.windowForComponent(panel), msg, title, optionButtons, KBJOptionPane.WARNING_MESSAGE, false, false, null, null);
    }
    /**
    * Anzeigen eines Fehlerdialogs
    */
    @Override
    public void showError(String msg, JPanel parent, boolean showReportButton) {
        // A null `parent` falls back to `panel` when looking up the owning window.
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(BUNDLE)
                .getString("Error_in_the_title"), msg, SwingUtilities.windowForComponent(parent != null ? parent : panel), showReportButton);
    }

    /**
     * Anzeigen eines Fehlerdialogs
     */
    @Override
    public void showError(String message, String cause, JPanel parent, boolean showReportButton) {
        // The text becomes the message, a blank line, then the localized "Cause" label, ": " and
        // the cause.
        showError(message + "\n\n" + KBResourceBundle.getBundle(BUNDLE)
                .getString("Cause") + ": " + cause, parent, showReportButton);
    }

    /**
     * Anzeigen eines Informationsdialogs
     */
    @Override
    public void showInformation(String message) {
        // Unlike the error dialogs, this one is given `panel` itself as its parent component.
        KBJOptionPane.showMessageDialog(panel, message, KBResourceBundle.getBundle(BUNDLE)
                .getString("Information_in_the_title"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Anzeigen eines Fehlerdialogs
     */
    @Override
    public void showError(String message, String cause, boolean showReportButton) {
        // Uses the two-argument `showError`, so the owner is the window of `panel`.
        showError(message + "\n\n" + KBResourceBundle.getBundle(BUNDLE)
                .getString("Cause") + ": " + cause, showReportButton);
    }

    @Override
    public int showWarningDialog(Component parentComponent, Object message, String title, KBJOptionPane.OptionButton[] optionButtons, boolean showCheck, boolean enableCheck, String checkMessage, KBJOptionPane.SelectionObserver checkObserver) {
        // The message type is always a warning; everything else is passed through unchanged.
        return KBJOptionPane.showDialog(parentComponent, message, title, optionButtons, JOptionPane.WARNING_MESSAGE, showCheck, enableCheck, checkMessage, checkObserver);
    }

    @Override
    public int showConfirmDialog(Component parentComponent, Object message, String title, int optionType, int messageType) {
        // A null parent gives a dialog without an owner; the cast to `JDialog` only picks the
        // matching overload.
        if (parentComponent == null) {
            return KBJOptionPane.showConfirmDialog((JDialog)null, message, title, optionType, messageType);
        }

        // A `JDialog` ancestor becomes the owner; any other ancestor, including none, is cast to
        // `Frame`.
        Window window = SwingUtilities.getWindowAncestor(parentComponent);
        if (window instanceof JDialog) {
            return KBJOptionPane.showConfirmDialog((JDialog)window, message, title, optionType, messageType);
        } else {
            return KBJOptionPane.showConfirmDialog((Frame)window, message, title, optionType, messageType);
        }
    }

    @Override
    public int showConfirmDialog(Component parentComponent, Object message, String title, KBJOptionPane.OptionButton[] optionButtons, String checkMessage, KBJOptionPane.SelectionObserver checkObserver) {
        if (parentComponent == null) {
            // The same owner rules as the method above apply, but the check box is always visible
            // and enabled.
            return showWarningDialog((JDialog)null, message, title, optionButtons, KBJOptionPane.CHECK_VISIBLE, KBJOptionPane.CHECK_ENABLED, checkMessage, checkObserver);
        }

        java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(parentComponent);
        if (window instanceof JDialog) {
            return showWarningDialog((JDialog)window, message, title, optionButtons,
                    KBJOptionPane.CHECK_VISIBLE, KBJOptionPane.CHECK_ENABLED, checkMessage, checkObserver);
        }

        return showWarningDialog((Frame)window, message, title, optionButtons,
                KBJOptionPane.CHECK_VISIBLE, KBJOptionPane.CHECK_ENABLED, checkMessage, checkObserver);
    }



    /**
     * Holt die aktuelle Position des AuswahlPanels
     *
     * @return die aktuelle Position des AuswahlPanels
     */
    @Override
    public int getDividerLocation() {
        return panel.getDividerLocation();
    }


    /**
     * Holt den zuletzt ausgewählten Pfad im Baum des AuswahlPanels
     *
     * @return der Pfad
     */
    @Override
    public String getLastSelectedPath() {
        return mediator.getResourcePanelView().getLastSelectedPath();
    }

    /**
     * Holt den gewählten Reiter
     *
     * @return der Reiter
     */
    @Override
    public int getSelectedTab() {
        // Maps the selected index to its title and then to its `Tab` id, which is the form `show`
        // expects when it restores the tab.
        return TabsView.Tab.getByName(panel.getTabs().getTitleAt(panel.getTabs().getSelectedIndex())).getId();
    }

    /**
     * Gibt die horizontale ScrollBar-Position zurück
     *
     * @return die horizontale ScrollBar-Position
     */
    @Override
    public int getHorizontalScrollPos() {
        return mediator.getResourcePanelView().getHorizontalScrollPos();
    }

    /**
     * Gibt die vertikale ScrollBar-Position zurück
     *
     * @return die vertikale ScrollBar-Position
     */
    @Override
    public int getVerticalScrollPos() {
        return mediator.getResourcePanelView().getVerticalScrollPos();
    }

    /**
     * Gibt das erzeugte Panel zurück
     *
     * @return das erzeugte Panel
     */
    @Override
    public JPanel getPanel() {
        return panel;
    }

    /**
     * Erzeugen des Dialogs
     *
     * @return entsprechender Dialog
     */
    @Override
    public KBFileChooser createOpenFileDialog() {
        // Requires a measurement container with a configuration, whose name is passed to the
        // chooser.
        return new KBFileChooser(getPanel(), true, mediator.getMeasurementContainer().getMcd().getName(), false);
    }

    /**
     * Schließt das Panel per OK-Button
     */
    @Override
    public void closeView() {
        // If the tabs view refuses to close, the method returns at once, with nothing committed
        // and the listener not notified.
        if (!mediator.getTabsView().checkCloseAble()) {
            return;
        }
        // Order: file manager changes are committed and the data saved before the panel closes and
        // the measurement window is shown again.
        mediator.commitFileManagerChanges();
        mediator.saveCSPData();
        showWindows();

        if (listener != null) {
            listener.closeView();
        }
    }

    /**
     * Schließt das Panel per Cancel-Button
     */
    @Override
    public void cancelView() {
        // The configuration is restored only when chart groups exist and `exitOnCancel` is false.
        // Otherwise the panel just closes, with no restore or save.
        if (mediator.getMeasurementContainer().getChartDataContainer() != null
                && !mediator.getMeasurementContainer().getChartDataContainer().getChartGroupDataList().isEmpty()
                && !exitOnCancel) {
            mediator.restoreConfiguration();
            mediator.saveCSPData();

            showWindows();
        } else {
            panel.close();
        }

        // The listener is notified in both branches.
        if (listener != null) {
            listener.cancelView();
        }
    }

    /**
     * Schließt das Panel und meldet das Schließen der Messung
     */
    @Override
    public void closeMeasurement() {
        // Closes without committing or saving anything.
        panel.close();

        if (listener != null) {
            listener.closeMeasurement();
        }
    }

    private void showWindows() {
        // The panel closes first, then the chart handler shows the measurement window for the
        // current container.
        panel.close();
        mediator.getController().getMcChartHandler().showMeasurementWindow(mediator.getMeasurementContainer(), mediator.getProperties().getMcc());
    }

    @Override
    public Integer getSelectedPlotTab() {
        return selectedPlotTab;
    }

    @Override
    public void setSelectedPlotTab(int selectedIndex) {
        this.selectedPlotTab=selectedIndex;
    }

    @Override
    public Integer getSelectedWindowTab() {
        return selectedWindowTab;
    }

    @Override
    public void setSelectedWindowTab(int selectedIndex) {
        this.selectedWindowTab=selectedIndex;
    }

    @Override
    public Point getWindowLocation() {
        // Returns the location of the enclosing window, not of the panel itself.
        Window mainWindow = GraphicUtils.getWindow(getPanel());
        return mainWindow.getLocation();
    }

    @Override
    public Dimension getWindowSize() {
        // Returns the size of the enclosing window.
        Window mainWindow = GraphicUtils.getWindow(getPanel());
        return mainWindow.getSize();
    }
}
