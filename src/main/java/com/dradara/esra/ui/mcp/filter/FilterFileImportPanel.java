/*
 * Builds and shows a modal dialog with one row per board of the view, where a filter file can be
 * chosen for each board. The constructor does all the work: it fills the table, sizes the dialog
 * from saved settings, and blocks in setVisible(true) until OK, Cancel or Escape closes it. OK
 * hands the model's board-to-file map to the view. OK and Cancel both go through close(), which
 * saves the dialog size for next time. After the constructor returns, getWhichButtonPressed tells
 * the caller which button ended the dialog.
 */
package com.dradara.esra.ui.mcp.filter;

import com.dradara.data.FilterFile;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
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
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class FilterFileImportPanel extends JPanel {
    private ISettings settings;
    private static final int BORDER_WIDTH = 20;
    public static final int OkButtonPressed = 0;
    public static final int CancelButtonPressed = -1;
    /**
     * Starts as Cancel, so a dialog closed any other way than OK reads as cancelled.
     */
    private int whichButtonPressed = CancelButtonPressed;
    protected JDialog filterImpJDialog;
    /**
     * Per-column flags handed to AutoResizeTable, keyed by column index; only the node column (1)
     * and the browse column (4) are set true.
     */
    private final Map<Integer, Boolean> columnMinSizeData;
    private FilterFileView ffView;
    private JTable boardTable;
    private JButton cancelJButton;
    private JPanel controlButtonsPanel;
    private JScrollPane jScrollPane1;
    private JButton okJButton;
    private JPanel returnButtonsJPanel;

    public FilterFileImportPanel(final FilterFileView ffView) {
        this.ffView = ffView;
        this.settings = ffView.getSettings();
        JPanel parent = ffView.getParent();
        columnMinSizeData = new HashMap<Integer, Boolean>();
        columnMinSizeData.put(0, false);
        columnMinSizeData.put(1, true);
        columnMinSizeData.put(2, false);
        columnMinSizeData.put(3, false);
        columnMinSizeData.put(4, true);
        initComponents();
        // The model is set first so that resizeColumns works on this model's five columns.
        boardTable.setModel(new FilterFileImportTableModel(this.ffView));
        ((AutoResizeTable) boardTable).resizeColumns();
        boardTable.getSelectionModel().
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        boardTable.getSelectionModel().setSelectionInterval(0, 0);
        jScrollPane1.getViewport().setBackground(Color.white);
        filterImpJDialog =
            new JDialog(SwingUtilities.windowForComponent(parent),
                        Dialog.ModalityType.APPLICATION_MODAL);
        // Title comes from the filter bundle; the button texts below come from the sync wizard
        // bundle.
        filterImpJDialog.setTitle(KBResourceBundle.
            getBundle("com.dradara.esra.ui.mcp.filter.FilterResourceBundle").getString("FilterPanel"));
        filterImpJDialog.getContentPane().add(this);
        // pack lays out the panel first, so jScrollPane1.getWidth() below returns its real width
        // instead of 0.
        filterImpJDialog.pack();
        // Saved size defaults to 400 by 300 and is widened to fit the table: with a saved width of
        // 300 and a 450-pixel scroll pane, the dialog becomes 470 wide.
        int w =
            settings.get("FilterFileImportPanel.windowWidth", 400);
        int h =
            settings.get("FilterFileImportPanel.windowHeight", 300);
        if (w < (jScrollPane1.getWidth() + BORDER_WIDTH)) {
            w = (jScrollPane1.getWidth() + BORDER_WIDTH);
        }
        filterImpJDialog.setSize(w, h);
        init();
        if (parent != null) {
            filterImpJDialog.setLocationRelativeTo(parent);
        }
        // Blocks here until the application-modal dialog is hidden, so the constructor returns
        // only after the user has finished.
        filterImpJDialog.setVisible(true);
    }

    private void init() {
        // Escape anywhere in the dialog's window is handled as Cancel.
        registerKeyboardAction(
            new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelJButtonActionPerformed(
                    new ActionEvent(filterImpJDialog, 0, "window is closing"));
            }
        }, "command",
            KeyStroke.
                getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_IN_FOCUSED_WINDOW);
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        // The table is created here, before the constructor sets its model; it takes the column
        // flags and the view for its browse button's chooser.
        boardTable =
            new FilterFileImportTable(this, columnMinSizeData, ffView);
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
        gridBagConstraints.gridwidth = 2;
        // -1 is GridBagConstraints.RELATIVE, which makes the scroll pane the next-to-last cell of
        // its column so the button panel sits under it.
        gridBagConstraints.gridheight = -1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        add(jScrollPane1, gridBagConstraints);
        controlButtonsPanel.setLayout(new GridBagLayout());
        returnButtonsJPanel.setLayout(new GridBagLayout());
        okJButton.setText(KBResourceBundle.
            getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").
            getString("okJButton"));
        okJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okJButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        returnButtonsJPanel.add(okJButton, gridBagConstraints);

        cancelJButton.setText(KBResourceBundle.
            getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle").
            getString("cancelJButton"));
        ResourceBundle bundle =
            ResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle");
        cancelJButton.setLabel(bundle.getString("cancelJButton"));
        cancelJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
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
        gridBagConstraints.insets = new Insets(5, 5, 10, 11);
        controlButtonsPanel.add(returnButtonsJPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        add(controlButtonsPanel, gridBagConstraints);
    }

    /**
     * Records OK and passes the model's live board-to-file map to the view; the map holds only
     * files that were read with at least one channel.
     */
    private void okJButtonActionPerformed(ActionEvent evt) {
        whichButtonPressed = OkButtonPressed;
        Map<Board, FilterFile> boardFilterFileMap =
            ((FilterFileImportTableModel) boardTable.getModel()).
            getBoardFilterFileMap();
        ffView.setFilterFiles(boardFilterFileMap);
        close();
    }

    private void cancelJButtonActionPerformed(ActionEvent evt) {
        whichButtonPressed = CancelButtonPressed;
        close();
    }
    
    /**
     * Saves the current size before disposing, so the next dialog opens at this size; the disposal
     * itself runs on the event thread.
     */
    private void close() {
        settings.put("FilterFileImportPanel.windowWidth",
                              filterImpJDialog.getSize().width);
        settings.put("FilterFileImportPanel.windowHeight",
                              filterImpJDialog.getSize().height);
        if (SwingUtilities.isEventDispatchThread()) {
            dispose();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dispose();
                }
            });
        }
    }

    /**
     * Setting the dialog to null makes repeated calls do nothing.
     */
    public void dispose() {
        if (filterImpJDialog != null) {
            filterImpJDialog.setVisible(false);
            filterImpJDialog.dispose();
            filterImpJDialog = null;
        }
    }

    public int getWhichButtonPressed() {
        return whichButtonPressed;
    }
}
