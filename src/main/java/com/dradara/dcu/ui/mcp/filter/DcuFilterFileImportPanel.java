/*
 * Builds and shows a modal dialog in which a filter file is chosen for each DCU listed by the
 * view, using a table of application name, file path and browse button. The constructor does all
 * the work: it lays out the table and buttons, sizes the dialog from stored settings, registers
 * Escape as cancel and shows the dialog. Because the dialog is application modal, showing it
 * blocks until it closes. OK copies the model's map of chosen files into the view, while cancel
 * and Escape leave the view untouched. Both paths save the dialog size to settings and dispose the
 * dialog, after which getWhichButtonPressed reports which path ran.
 */
package com.dradara.dcu.ui.mcp.filter;

import com.dradara.data.FilterFile;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.property.ISettings;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

// This panel is used to configure the filter file.
public class DcuFilterFileImportPanel extends JPanel {

    private ISettings settings;
    /**
     * The table's outer insets are half of this, 10 pixels per side, and the width floor adds the
     * full 20 to the scroll pane width.
     */
    private static final int BORDER_WIDTH = 20;
    public static final int OkButtonPressed = 0;
    public static final int CancelButtonPressed = -1;
    /**
     * Stays CancelButtonPressed unless the OK handler runs, so any other way of closing reports
     * cancel.
     */
    private int whichButtonPressed = CancelButtonPressed;
    protected JDialog filterImpJDialog;
    /**
     * Maps column index to a flag passed to the table: true for the app and browse columns, false
     * for the path column.
     */
    private final Map<Integer, Boolean> columnMinSizeData;
    private DcuFilterFileView ffView;
    private JTable boardTable;
    private JButton cancelJButton;
    private JPanel controlButtonsPanel;
    private JScrollPane jScrollPane1;
    private JButton okJButton;
    private JPanel returnButtonsJPanel;

    public DcuFilterFileImportPanel(final DcuFilterFileView ffView) {
        this.ffView = ffView;
        settings = ffView.getSettings();
        JPanel synchronizeWizardPanel = ffView.getParent();
        columnMinSizeData = new HashMap<>();
        columnMinSizeData.put(DcuFilterFileImportTableModel.APP_COLUMN, true);
        columnMinSizeData.put(DcuFilterFileImportTableModel.PATH_COLUMN, false);
        columnMinSizeData.put(DcuFilterFileImportTableModel.BROWSE_COLUMN, true);
        initComponents();

        // The model is attached after initComponents has built the table, and resizeColumns runs
        // only once the model, which supplies the three columns, is set.
        boardTable.setModel(new  DcuFilterFileImportTableModel(ffView));
        ((AutoResizeTable) boardTable).resizeColumns();
        boardTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first row is selected before the dialog blocks, so Enter has a row to act on from
        // the start.
        boardTable.getSelectionModel().setSelectionInterval(0, 0);
        jScrollPane1.getViewport().setBackground(Color.white);

        // APPLICATION_MODAL makes the setVisible(true) call at the end block the constructor until
        // the dialog is hidden or disposed.
        filterImpJDialog = new JDialog(SwingUtilities.windowForComponent(synchronizeWizardPanel),
            Dialog.ModalityType.APPLICATION_MODAL);
        filterImpJDialog.setTitle(KBResourceBundle.getBundle("com.dradara.dcu.ui.mcp.filter.FilterResourceBundle").getString("FilterPanel"));
        filterImpJDialog.getContentPane().add(this);
        // pack gives the scroll pane a real width, which the width floor below reads.
        filterImpJDialog.pack();
        // The stored size defaults to 400 by 150. The width is raised to at least the packed
        // scroll pane width plus 20, so a 450-pixel pane gives 470; the height is used as stored.
        int w = settings.get("DcuFilterFileImportPanel.windowWidth", 400);
        int h = settings.get("DcuFilterFileImportPanel.windowHeight", 150);
        if (w < jScrollPane1.getWidth() + BORDER_WIDTH) {
            w = jScrollPane1.getWidth() + BORDER_WIDTH;
        }
        filterImpJDialog.setSize(w, h);
        // Must run before setVisible, since that modal call does not return until the dialog
        // closes.
        init();
        if (synchronizeWizardPanel != null) {
            filterImpJDialog.setLocationRelativeTo(synchronizeWizardPanel);
        }
        filterImpJDialog.setVisible(true);

    }
    
    private void init() {
        ActionListener cancelAction = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                cancelJButtonActionPerformed(new ActionEvent(filterImpJDialog,
                    0, "window is closing"));
            }
        };
        // WHEN_IN_FOCUSED_WINDOW lets Escape cancel from whichever component has focus in the
        // dialog, including the table.
        this.registerKeyboardAction(cancelAction, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        // The table receives this panel as its parent, along with the column flags and the view,
        // which it passes on to its browse renderer.
        boardTable = new DcuFilterFileImportTable(this, columnMinSizeData, ffView);
        controlButtonsPanel = new JPanel();
        returnButtonsJPanel = new JPanel();
        okJButton = new JButton();
        cancelJButton = new JButton();

        setLayout(new GridBagLayout());

        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane1.setMaximumSize(null);
        jScrollPane1.setMinimumSize(null);
        jScrollPane1.setViewportView(boardTable);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The table spans both grid columns and takes all extra space in both directions; the
        // button row below gets none.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(BORDER_WIDTH / 2, BORDER_WIDTH / 2, BORDER_WIDTH / 2, BORDER_WIDTH / 2);
        add(jScrollPane1, gridBagConstraints);

        controlButtonsPanel.setLayout(new GridBagLayout());

        returnButtonsJPanel.setLayout(new GridBagLayout());

        okJButton.setText(KBResourceBundle.getBundle("com/dradara/dcu/ui/mcp/filter/FilterResourceBundle").getString("okJButton"));
        okJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                okJButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        returnButtonsJPanel.add(okJButton, gridBagConstraints);

        ResourceBundle resourceBundle = ResourceBundle.getBundle("com/dradara/dcu/ui/mcp/filter/FilterResourceBundle"); //NOI18N.
        cancelJButton.setText(resourceBundle.getString("cancelJButton")); //NOI18N
        ResourceBundle resourceBundle2 = ResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle"); //NOI18N.
        cancelJButton.setLabel(resourceBundle2.getString("cancelJButton")); //NOI18N

        cancelJButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                cancelJButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        returnButtonsJPanel.add(cancelJButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        // OK and cancel sit side by side in a nested panel pushed to the east edge of the bottom
        // row.
        gridBagConstraints.insets = new Insets(5, 5, 10, 11);
        controlButtonsPanel.add(returnButtonsJPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        add(controlButtonsPanel, gridBagConstraints);
    }

    private void okJButtonActionPerformed(final ActionEvent evt) {
        whichButtonPressed = OkButtonPressed;
        // OK commits the model's map as it stands; rows with no chosen file simply have no entry
        // in it.
        Map<Dcu, FilterFile> boardFilterFileMap = ((DcuFilterFileImportTableModel) 
            boardTable.getModel()).getBoardFilterFileMap();
        ffView.setFilterFiles(boardFilterFileMap);
        close();
    }

    private void cancelJButtonActionPerformed(final ActionEvent evt) {
        whichButtonPressed = CancelButtonPressed;
        close();
    }

    private void close() {
        // The size is saved before dispose, because dispose clears filterImpJDialog.
        settings.put("DcuFilterFileImportPanel.windowWidth", filterImpJDialog.getSize().width);
        settings.put("DcuFilterFileImportPanel.windowHeight", filterImpJDialog.getSize().height);
        // Disposal always happens on the event thread: directly if already there, otherwise queued
        // with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            dispose();
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dispose();
                }
            });
        }

    }
    
    public void dispose() {
        // The field is cleared on the first call, so a second call does nothing.
        if (filterImpJDialog != null) {
            filterImpJDialog.setVisible(false);
            filterImpJDialog.dispose();
            filterImpJDialog = null;
        }
    }

    /**
     * Meaningful once the constructor has returned, because the modal dialog blocks until it
     * closes.
     */
    public int getWhichButtonPressed() {
        return whichButtonPressed;
    }

}
