/*
 * Dialog panel that creates a note on a chart channel or edits one. The user picks a channel from
 * a combo box filled from chList, then types a header text and a description. OK either builds a
 * new note data and adds it to the plot data, or writes the channel segment, the texts and a
 * shifted label offset into the existing note. It then asks the chart handler to redraw and closes
 * the dialog, while Cancel only closes it. The public constructor that is called decides the mode,
 * and every apply step reads the combo's selected index as an index into chList.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextualNotePropertiesPanel extends JPanel {

    /**
     * CREATE or MODIFY; the public constructor sets it, and okAction reads it to pick the apply
     * step.
     */
    private int mode;
    private JDialog parent;
    private static int MODIFY = 0;
    private static int CREATE = 1;
    private AbstractGraphicArea aga;
    private ChartPlotData chartPlotData;
    private TextualNoteData textualNoteData;
    private ArrayList<ChartUtil.ChannelInfo> chList;
    /**
     * Mouse position in the graphic area when the dialog opened; a new note receives it.
     */
    private int mouseX;
    private int mouseY;

    // Variables declaration - do not modify
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox<ChartChannelData> channelComboBox;
    private javax.swing.JLabel channelLabel;
    private javax.swing.JTextArea desriptionTextArea;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel noteLabel;
    private javax.swing.JTextArea noteTextField;
    private javax.swing.JButton okButton;
    // End of variables declaration

    // Class used for displaying channel in the combo box
    class ComboBoxRenderer extends javax.swing.DefaultListCellRenderer {

        /**
         * Graphics of the 16x16 image inside the renderer's own icon. Each cell refills this image
         * with its channel colour just before it is painted, so one icon serves every row.
         */
        private java.awt.Graphics2D g;

        /**
         * Creates a new instance of ComboBoxRenderer
         */
        public ComboBoxRenderer() {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            g = image.createGraphics();
            javax.swing.ImageIcon i = new javax.swing.ImageIcon(image);
            setIcon(i);
        }

        @Override
        public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected,
                                                               boolean cellHasFocus) {
            setComponentOrientation(list.getComponentOrientation());
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // Combo items are channel data objects, so the value is cast to take its colour and
            // name.
            g.setColor(((ChartChannelData) value).getColor());
            g.fillRect(0, 0, 16, 16);
            setText(((ChartChannelData) value).getName());

            if (isSelected) {
                setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, list.getSelectionBackground()));
            } else {
                setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, list.getBackground()));
            }
            setFont(list.getFont());
            setEnabled(list.isEnabled());
            return this;
        }
    }

    // Constructor used internally, must be minimal.
    private TextualNotePropertiesPanel(JDialog parent, int mode) {
        this.mode = mode;
        this.parent = parent;
        initComponents();
        // Makes the description area four text lines tall. Example: a 14 pixel line height gives
        // 56 pixels.
        jScrollPane2.setPreferredSize(new Dimension(desriptionTextArea.getPreferredSize().width,
                desriptionTextArea.getFontMetrics(desriptionTextArea.getFont()).getHeight() * 4));
    }

    /**
     * Creates new form TextualProperties to add a graphic note.
     *
     * @param parent     The actual dialog in which this panel is to be added.
     * @param plotData   The graph from which plot data comes.
     * @param aga        The graphicArea in which the new note is to be added.
     * @param timeRng    The timeRng of the graph
     * @param width      The width of the chart group.
     * @param x          The x position of the mouse in the graphicArea.
     * @param y          The y position of the mouse in the graphicArea.
     * @param chList     A list of displayable channels.
     */
    public TextualNotePropertiesPanel(JDialog parent, ChartPlotData plotData, AbstractGraphicArea aga, TimeRange timeRng, int width, int x,
                                      int y, ArrayList<ChartUtil.ChannelInfo> chList) {
        // chList must hold at least one entry, because its first channel becomes the default
        // selection.
        this(parent, CREATE);
        this.chartPlotData = plotData;
        this.chList = chList;
        this.aga = aga;
        this.mouseX = x;
        this.mouseY = y;
        ChartChannelData closestChannel = chList.get(0).getChartChannelData();
        init(closestChannel);
    }

    /**
     * Creates new form TextualProperties to modify a graphic note.
     *
     * @param parent          The actual dialog in which this panel is to be added.
     * @param textualNoteData The note in which the modifications are to be applied.
     * @param plotData        The graph from which plot data comes.
     * @param aga             The graphicArea in which the note is displayed.
     * @param timeRng         The timeRng of the graph
     * @param width           The width of the chart group.
     * @param x               The x position of the mouse in the graphicArea.
     * @param y               The y position of the mouse in the graphicArea.
     * @param chList          A list of displayable channels.
     */
    public TextualNotePropertiesPanel(JDialog parent, TextualNoteData textualNoteData, ChartPlotData plotData, AbstractGraphicArea aga,
                                      TimeRange timeRng, int width, int x, int y, ArrayList<ChartUtil.ChannelInfo> chList) {
        // Selects the plot channel whose source id matches the note's channel id, and falls back
        // to chList's first channel when none matches.
        this(parent, MODIFY);
        this.textualNoteData = textualNoteData;
        this.chartPlotData = plotData;
        this.chList = chList;
        this.aga = aga;
        this.mouseX = x;
        this.mouseY = y;
        ChartChannelData closestChannel = chList.get(0).getChartChannelData();
        for (ChartChannelData ch : chartPlotData.getChannels()) {
            if (ch.getSourceId() == textualNoteData.getChannelID()) {
                closestChannel = ch;
                break;
            }
        }
        init(closestChannel);
        // Runs after init, so the note's own text replaces the default header that init wrote.
        noteTextField.setText(textualNoteData.getText());
        desriptionTextArea.setText(textualNoteData.getDescription());
    }

    /**
     * Fills and selects the combo box, then writes the localized default header into the note
     * text.
     */
    private void init(ChartChannelData closestChannel) {
        selectChannelsInCombo(chList, closestChannel);

        //put default note header
        String newNoteString = KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("New_note");

        noteTextField.setText(newNoteString);
    }

    /**
     * Adds every chList channel in order, so combo index i matches chList index i, and
     * createNewNote and modifyNote depend on that.
     */
    private void selectChannelsInCombo(ArrayList<ChartUtil.ChannelInfo> displayableChannels, ChartChannelData closestChannel) {
        //add available channels
        for (ChartUtil.ChannelInfo closestChannels : chList) {
            ChartChannelData dCh = closestChannels.getChartChannelData();
            channelComboBox.addItem(dCh);
        }

        if (null != closestChannel) {
            channelComboBox.setSelectedItem(closestChannel);
        } else if (displayableChannels.size() > 0) {
            channelComboBox.setSelectedItem(displayableChannels.get(displayableChannels.size() - 1));
        }
    }

    //_________________ apply actions __________________
    // create new note apply model
    private void createNewNote() {
        // When the combo box is disabled, no note is added, but the dialog still closes.
        if (channelComboBox.isEnabled()) {
            ChartUtil.ChannelInfo chInfo = chList.get(channelComboBox.getSelectedIndex());

            // The new note stores the channel's source id, both texts, the channel info's
            // timestamp, the segment's start and end timestamps and values, and the mouse
            // position.
            TextualNoteData newNoteData = new TextualNoteData(chInfo.chartChannelData.getSourceId(), noteTextField.getText(),
                    desriptionTextArea.getText(), chInfo.timeStamp, chInfo.segment.from.getTimestamp(), chInfo.segment.from.getDoubleValue(),
                    chInfo.segment.to.getTimestamp(), chInfo.segment.to.getDoubleValue(), mouseX, mouseY);
            // Adding to the plot data is enough; the line layer builds the component on its next
            // update and draw.
            chartPlotData.addNote(newNoteData);
        }
        closeAction();
    }

    // modify note apply model
    private void modifyNote() {
        // The existing note is rebound to whatever channel is now selected, using the same index
        // match with chList.
        ChartUtil.ChannelInfo chInfo = chList.get(channelComboBox.getSelectedIndex());

        textualNoteData.setChannelID(chInfo.chartChannelData.getSourceId());
        textualNoteData.setTs(chInfo.timeStamp);
        textualNoteData.setPreTs(chInfo.segment.from.getTimestamp());
        textualNoteData.setPreValue(chInfo.segment.from.getDoubleValue());
        textualNoteData.setPostTs(chInfo.segment.to.getTimestamp());
        textualNoteData.setPostValue(chInfo.segment.to.getDoubleValue());
        textualNoteData.setText(noteTextField.getText());
        textualNoteData.setDescription(desriptionTextArea.getText());
        // The label offset is shifted by the channel info's dx and dy rather than replaced.
        // Example: dxLab 30 with dx -5 becomes 25.
        textualNoteData.setDxLab(textualNoteData.getDxLab() + chInfo.dx);
        textualNoteData.setDyLab(textualNoteData.getDyLab() + chInfo.dy);

        closeAction();
    }

    /**
     * Builds the layout. The OK and Cancel buttons sit right-aligned at the bottom. Above them, a
     * grid holds the note label and header text in row 0, the channel label and combo in row 1,
     * and the description across both columns from row 2.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        jPanel1 = new JPanel();
        noteLabel = new JLabel();
        channelLabel = new JLabel();
        channelComboBox = new JComboBox<ChartChannelData>();
        ComboBoxRenderer rend = new ComboBoxRenderer();
        jScrollPane2 = new JScrollPane();
        desriptionTextArea = new JTextArea();
        jScrollPane1 = new JScrollPane();
        noteTextField = new JTextArea();
        setLayout(new BorderLayout());
        jPanel2.setMinimumSize(new Dimension(300, 33));
        jPanel2.setPreferredSize(new Dimension(300, 33));
        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        // Button and label texts come from a chart resource bundle; a missing key makes getString
        // throw.
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle");
        okButton.setText(bundle.getString("OK"));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        jPanel2.add(okButton);
        cancelButton.setText(bundle.getString("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel2.add(cancelButton);
        add(jPanel2, BorderLayout.SOUTH);
        jPanel1.setMinimumSize(new Dimension(86, 128));
        jPanel1.setName("");
        jPanel1.setPreferredSize(new Dimension(300, 230));
        jPanel1.setLayout(new GridBagLayout());
        noteLabel.setText(bundle.getString("Note:"));
        noteLabel.setToolTipText("");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanel1.add(noteLabel, gridBagConstraints);
        channelLabel.setText(bundle.getString("Channel:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanel1.add(channelLabel, gridBagConstraints);
        channelComboBox.setRenderer(rend);
        channelComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                channelComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanel1.add(channelComboBox, gridBagConstraints);
        desriptionTextArea.setColumns(20);
        desriptionTextArea.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
        desriptionTextArea.setRows(5);
        desriptionTextArea.setMinimumSize(new Dimension(104, 64));
        desriptionTextArea.setName("");
        jScrollPane2.setViewportView(desriptionTextArea);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Adds 50 pixels of internal height to the description scroll pane on top of its preferred
        // size.
        gridBagConstraints.ipady = 50;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanel1.add(jScrollPane2, gridBagConstraints);
        noteTextField.setColumns(20);
        noteTextField.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
        noteTextField.setRows(3);
        noteTextField.setMinimumSize(new Dimension(104, 64));
        noteTextField.setName("");
        jScrollPane1.setViewportView(noteTextField);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        jPanel1.add(jScrollPane1, gridBagConstraints);
        add(jPanel1, BorderLayout.PAGE_START);
    }

    /**
     * Cancel closes the dialog without touching any note data.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        parent.setVisible(false);
        parent.dispose();
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        okAction();
    }

    private void okAction() {
        if (mode == CREATE) {
            createNewNote();
        } else {
            modifyNote();
        }
        // Asks for a redraw after either apply step so that the change shows on the chart.
        aga.getCh().redraw(aga.getCg());
    }

    /**
     * Hides the dialog and then disposes it, which frees its native window resources.
     */
    private void closeAction() {
        parent.setVisible(false);
        parent.dispose();
    }

    private void channelComboBoxActionPerformed(ActionEvent evt) {
    }
}
