package com.dradara.util.ui.chart.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Class for handling easily a TextualProperties Panel inside a dialog.
 */
public class TextualNotePanelHandler {

    private Component panel;
    private ChartGroupData cgd;
    private ChartPlotData plotData;
    private AbstractGraphicArea aga;
    private TextualNoteData textualNoteData;
    private ArrayList<ChartUtil.ChannelInfo> chList;

    /**
     * Create a TextualNotePanelHandler to add a new TextualNote
     *
     * @param panel     associated panel
     * @param aga
     * @param cgd
     * @param plotData
     * @param chList    list of possible associated channels
     */
    public TextualNotePanelHandler(Component panel, AbstractGraphicArea aga, ChartGroupData cgd, ChartPlotData plotData,
                                   ArrayList<ChartUtil.ChannelInfo> chList) {
        // textualNoteData stays null, which makes createNewNoteDialog build a create panel.
        this.panel = panel;
        this.aga = aga;
        this.cgd = cgd;
        this.plotData = plotData;
        this.chList = chList;
    }

    /**
     * Create a TextualNotePanelHandler to edit a TextualNote
     *
     * @param panel            associated panel
     * @param aga
     * @param cgd
     * @param plotData
     * @param textualNoteData  TextualData to edit
     * @param chList           list of possible associated channels
     */
    public TextualNotePanelHandler(Component panel, AbstractGraphicArea aga, ChartGroupData cgd, ChartPlotData plotData,
                                   TextualNoteData textualNoteData, ArrayList<ChartUtil.ChannelInfo> chList) {
        // A non-null textualNoteData makes createNewNoteDialog open the panel in modify mode on
        // that note.
        this.panel = panel;
        this.aga = aga;
        this.cgd = cgd;
        this.plotData = plotData;
        this.textualNoteData = textualNoteData;
        this.chList = chList;
    }

    /**
     * Creates a *new* modal dialog with a TextualNotePropertiesPanel, centered on its parent window.
     *
     * @param x X coordinate of the mouse position for the note
     * @param y Y coordinate of the mouse position for the note
     */
    public void createNewNoteDialog(int x, int y) {
        // create a new dialog
        final JDialog newNoteDialog = createDialog(true);
        // set the title of the dialog
        newNoteDialog.setTitle(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Note_properties"));
        // The mode follows textualNoteData, not the method name. Both variants receive the same
        // mouse position.
        TextualNotePropertiesPanel txtNotePanel;
        // create a new TextualNotePropertiesPanel depending of the dialog (new note or existing note edit)
        if (textualNoteData == null) {
            txtNotePanel = new TextualNotePropertiesPanel(newNoteDialog, plotData, aga, cgd.getDisplayedHorizontalRange(), cgd.getWidth(), x, y,
                    chList);
        } else {
            txtNotePanel = new TextualNotePropertiesPanel(newNoteDialog, textualNoteData, plotData, aga, cgd.getDisplayedHorizontalRange(),
                    cgd.getWidth(), x, y, chList);
        }
        // add the panel to the dialog
        newNoteDialog.getContentPane().add(txtNotePanel);
        // Packing first gives the dialog its final size, so the centring below uses it. The
        // centring done in createDialog ran on an unsized dialog.
        newNoteDialog.pack();
        //put the dialog in the center of its parent
        newNoteDialog.setLocationRelativeTo(newNoteDialog.getParent());
        //dialog size can not be modified
        newNoteDialog.setResizable(false);
        // The dialog is modal, so this call blocks until the panel closes it.
        newNoteDialog.setVisible(true);
    }

    /**
     * Creates a dialog with settings for the window.
     *
     * @param isModal <b>true</b> if the dialog is modal, <b>false</b> if is not modal
     * @return a JDialog with the specified settings
     */
    private JDialog createDialog(boolean isModal) {
        // get the window handler for the ancestor of the panel
        Window parent = SwingUtilities.windowForComponent(panel);
        // create the dialog
        JDialog dialog = new JDialog(parent);
        // set the option for modal
        dialog.setModal(isModal);
        // put dialog in the center of the parent
        dialog.setLocationRelativeTo(parent);
        // do not show the dialog
        dialog.setVisible(false);
        // return the dialog
        return dialog;
    }

}
