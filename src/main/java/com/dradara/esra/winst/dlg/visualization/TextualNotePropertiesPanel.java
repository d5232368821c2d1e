/*
 * Builds the Swing panel for a dialog that either creates a textual note on a displayed channel or
 * edits an existing note. The two creation constructors turn a pixel x into a time with a
 * coordinate mapper. They then fill the channel combo box with channels that have long, double or
 * boolean data at that time, and prepare a default "time / value" text for each one. The edit
 * constructor fixes the channel and pre-fills the text. OK, or Enter outside the Cancel button,
 * calls submit, which runs createNote or updateNote by mode. Cancel and Escape only hide and
 * dispose the parent dialog. The shared fields timeStamp, the analog or logical transformer,
 * defaultTexts and lastText link construction, default-text handling and note placement.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.DrawableData;
import com.dradara.measurement.data.LongData;
import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.TimeFormat;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class TextualNotePropertiesPanel extends javax.swing.JPanel {

    /**
     * Mirrors whether the note text field holds any text; NoteTextListener updates it together
     * with the OK button's enabled state.
     */
    private boolean noteText = false;
    private TextualNote note = null;
    private JDialog parent;
    private DisplayTransmitter transmitter;
    private MeasuredDataOutputStream outputStream;
    /**
     * The creation path sets at most one of these two transformers, chosen in initializeEditor;
     * the edit path sets one only when the panel is analog or logical. createNote and updateNote
     * use whichever is non-null.
     */
    private TimeRangeTransformer analogTransformer = null;
    private ChannelScale logicalTransformer = null;
    private int clickX;
    private int clickY;
    /**
     * Channels after trigger channels are filtered out, kept so createNote can count a channel's
     * position among them; it stays null in edit mode.
     */
    private Vector myChannels = null;
    /**
     * Mode values: MODIFY edits an existing note, CT creates a new one; submit dispatches on them.
     */
    private static int MODIFY = 0;
    private static int CT = 1;
    private int mode;
    private DisplayProperties properties = null;
    /**
     * Maps each offered DisplayableChannel to its generated default note text, looked up when the
     * combo box selection changes.
     */
    private HashMap defaultTexts = new HashMap();
    /**
     * True only for the creation constructors; it enables default texts, the selection listener
     * and the bold-font switch when the user edits.
     */
    private boolean needToSetTheDefaultText = false;
    private Date timeStamp = null;
    /**
     * The last default text placed in the field; a case-insensitive match with the current text
     * means the user has not changed it.
     */
    private String lastText = "";
    private Font defaultFont = null;
    private Font boldFont = null;

    /** Creates a new instance of TextualNotePropertiesPanel */
    private TextualNotePropertiesPanel(javax.swing.JDialog parent, int mode) {
        // Common setup shared by all public constructors. The fonts are captured after
        // initComponents so the bold font copies the text field's own font name and size.
        this.mode = mode;
        this.parent = parent;
        outputStream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
        initComponents();
        defaultFont = noteTextField.getFont();
        boldFont = new Font(defaultFont.getName(), Font.BOLD, defaultFont.getSize());
        // Sizes the description scroll pane to the area's preferred width and exactly four text
        // lines of height.
        jScrollPane1.setPreferredSize(new Dimension(desriptionTextArea.getPreferredSize().width, desriptionTextArea.getFontMetrics(desriptionTextArea.getFont()).getHeight() * 4));
    }

    /**
     * This constructor creates a panel which can be used by the parent dialog to create a new textual note.
     * It receives the displayed channels, the time range, the transmitter, the display properties
     * and the graphic panel the note is placed on.
     */
    public TextualNotePropertiesPanel(javax.swing.JDialog parent, Vector channel, TimeRange timeRange, DisplayTransmitter dispTransmitter, DisplayProperties dispProperties, GraphicPanel panel) {
        // Builds its own mapper from the whole panel size: TimeRangeTransformer for analog panels,
        // ChannelScale for any other panel. The x position is the pixel of the window's time
        // cursor, so the note is placed at the cursor with no preferred channel.
        this(parent,CT);
        needToSetTheDefaultText = true;
        CoordinateMapper tr;
        int x = 0;
        if (panel instanceof AnalogGraphicPanel) {
            tr = new TimeRangeTransformer(dispProperties.getVerticalRange(),dispTransmitter.getWindowProperties().getTimeRange(),panel.getSize());
            x = ((TimeRangeTransformer)tr).timeToPixel(dispTransmitter.getWindowProperties().getTimeCursor());
        }
        else {
            tr = new ChannelScale(dispProperties.getVerticalRange(),dispTransmitter.getWindowProperties().getTimeRange(),panel.getSize());
            x = ((ChannelScale)tr).timeToPixel(dispTransmitter.getWindowProperties().getTimeCursor());
        }
        initializeEditor(parent, filterOutTriggerChannels(channel),timeRange,tr,dispTransmitter,dispProperties,null,x,0);
    }

    public TextualNotePropertiesPanel(javax.swing.JDialog parent,Vector channel, TimeRange timeRange, CoordinateMapper transformer, DisplayTransmitter dispTransmitter, com.dradara.esra.winst.dlg.channelselection.DisplayProperties dispProperties,DisplayableChannel closestChannel, int x, int y) {
        this(parent,CT);
        // Must be set before initializeEditor, which only installs the default-text selection
        // listener when it is true.
        needToSetTheDefaultText = true;
        initializeEditor(parent,filterOutTriggerChannels(channel),timeRange,transformer,dispTransmitter,dispProperties,closestChannel,x,y);
    }


    /**
     * Edit-mode constructor: the note's own channel is the only combo entry and is disabled, so
     * createNote's channel-enabled check never applies here.
     */
    public TextualNotePropertiesPanel(javax.swing.JDialog parent, TextualNote note, GraphicPanel p) {
        this(parent,MODIFY);
        this.note = note;

        channelComboBox.addItem(note.getDisplayableChannel());
        channelComboBox.setEnabled(false);
        channelLabel.setEnabled(false);

        long minTime = note.getDisplayedSourceLocation().getTimeStamp().getTime();
        if (minTime-1000 > 0) minTime = minTime-1000; else minTime = 0;

        noteTextField.setText(note.getText());
        desriptionTextArea.setText(note.getDescription());

        // Edit mode keeps the note's original anchor time rather than a clicked position.
        timeStamp = note.getDisplayedSourceLocation().getTimeStamp();

        if (p instanceof AnalogGraphicPanel) {
            // Transformers here use the graphic area size of the given panel; if the panel is
            // neither analog nor logical, both stay null and no note indices are refreshed on
            // submit.
            analogTransformer = new TimeRangeTransformer(p.getDisplayProperties().getVerticalRange(), p.getDispTransmitter().getWindowProperties().getTimeRange(), p.getGraphicAreaSize());
        }
        else if (p instanceof LogicalGraphicPanel) {
            logicalTransformer = new ChannelScale(p.getDisplayProperties().getVerticalRange(), p.getDispTransmitter().getWindowProperties().getTimeRange(), p.getGraphicAreaSize());
        }
        properties = p.getDisplayProperties();

    }

    /**
     * Fills the combo box and, in creation mode, defaultTexts. Channels are visited from last to
     * first, so the combo lists them in reverse order. Only effectively displayed channels whose
     * data type is not 3 are considered.
     */
    private void populateChannelChoices(Vector displayableChannels, DisplayableChannel closestChannel) {

        String timeStampString = "";
        if ( timeStamp!=null && needToSetTheDefaultText) {
            timeStampString = getTimeString(timeStamp.getTime());
        }

        for (int i = displayableChannels.size()-1; i>-1 ; i--) {
            DisplayableChannel dCh = (DisplayableChannel)displayableChannels.elementAt(i);


            if (dCh.isDisplayedEffective() && (dCh.getChannel().getDataType() != 3)) {
                if (timeStamp == null) {
                    ChannelInfo info = outputStream.getChannelInfo(dCh.getChannel());
                    if (info != null && info.getLastMeasuredValue() != null ) {
                    if (needToSetTheDefaultText && (!(timeStamp==null))) {
                     String s = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Time:_") +
                     timeStampString
                     +
                     KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("_Value:_") +
                     formatChannelValue(dCh,dCh.getChannel().getDataAt(timeStamp));
                     defaultTexts.put(dCh,s);
                    }
                    channelComboBox.addItem(dCh);
                    }
                }
                else {
                    // Only channels whose sample at the chosen time is long, double or boolean
                    // data are offered. The default text is put into defaultTexts before addItem,
                    // because adding the first item selects it and fires the selection listener,
                    // which looks the text up.
                    Data d = dCh.getChannel().getDataAt(timeStamp);
                    if (d instanceof LongData || d instanceof DoubleData || d instanceof BooleanData) {
                        if (needToSetTheDefaultText){
                          String s= KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Time:_") +
                          timeStampString
                          +
                          KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("_Value:_") +
                          formatChannelValue(dCh,d);
                          defaultTexts.put(dCh,s);
                        }
                        channelComboBox.addItem(dCh);
                    }
                }

            }
        } //for

        // Without a closest channel, the last element of the input vector is selected; because of
        // the reverse loop, that is the first entry added to the combo box.
        if (null != closestChannel) {
            channelComboBox.setSelectedItem(closestChannel);
        }
        else if (displayableChannels.size() > 0) {
            channelComboBox.setSelectedItem(displayableChannels.get(displayableChannels.size()-1));
        }
    }

    /**
     * Stores the shared state, derives timeStamp from pixel x, installs the default-text listener
     * and fills the channel list. The mapper must also be a TimeTransformer, or the cast below
     * throws.
     */
    private void initializeEditor(javax.swing.JDialog parent,Vector channel, TimeRange timeRange, CoordinateMapper transformer, DisplayTransmitter dispTransmitter, com.dradara.esra.winst.dlg.channelselection.DisplayProperties dispProperties,DisplayableChannel closestChannel, int x, int y) {

        transmitter = dispTransmitter;
        properties = dispProperties;
        clickX = x;
        clickY = y;
        myChannels = channel;



        timeStamp = new Date(((TimeTransformer)transformer).pixelToTime(x).getTime());

        if (needToSetTheDefaultText ) {
            channelComboBox.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        // Replaces the text only when the field is blank or still holds the
                        // previous default. For example, switching from channel A to B swaps A's
                        // default for B's, but text the user typed is kept. setText passes through
                        // TextDocument, which sets the bold font, so the default font is restored
                        // afterwards.
                        if (needToSetTheDefaultText) {
                        String def = (String)defaultTexts.get(channelComboBox.getSelectedItem());
                        String currentText = noteTextField.getText().trim();
                        if (def != null && (currentText.length() == 0 || currentText.equalsIgnoreCase(lastText))) {
                            noteTextField.setText(def);
                            noteTextField.setFont(defaultFont);
                            lastText = def;
                        }
                     }
                   }
                }
            );
        }





        // Picks the logical path when the first channel has data type 2, or, for an empty list,
        // when the mapper is a ChannelScale. Otherwise the mapper must be a TimeRangeTransformer,
        // or the cast throws ClassCastException.
        if (channel!=null && (channel.isEmpty() ? transformer instanceof ChannelScale : ((DisplayableChannel)channel.get(0)).getChannel().getDataType() == 2))  {
            logicalTransformer = (ChannelScale)transformer;
            populateChannelChoices(channel,closestChannel);
        }
        else {
            analogTransformer = (TimeRangeTransformer)transformer;         
            populateChannelChoices(channel,closestChannel);              
        }
    }

    /**
     * Returns a new vector without channels whose underlying channel is a TriggerChannel; a null
     * input gives an empty vector, so later code never sees null here.
     */
    private Vector filterOutTriggerChannels(Vector channels) {
        Vector filteredChannels = new Vector();
        if (channels != null) {
          for (int i = 0; i < channels.size(); i++) {
            if (!(((DisplayableChannel) channels.get(i)).getChannel() instanceof TriggerChannel)) {
              filteredChannels.add(channels.get(i));
            }
          }
        }
        return filteredChannels;
    }


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel2 = new javax.swing.JPanel();
		noteLabel = new javax.swing.JLabel();		
		channelLabel = new javax.swing.JLabel();
		noteTextField = new javax.swing.JTextField();
		channelComboBox = new javax.swing.JComboBox();
		ComboBoxRenderer renderer = new ComboBoxRenderer();
		jScrollPane1 = new javax.swing.JScrollPane();
		desriptionTextArea = new javax.swing.JTextArea();
		jPanel11 = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		jPanel2.setLayout(new java.awt.GridBagLayout());

		noteLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Note"));
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		jPanel2.add(noteLabel, gridBagConstraints1);

		channelLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Channel"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		jPanel2.add(channelLabel, gridBagConstraints1);
                noteTextField.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("edit_..."));
            int x = 200;
        // Pins the note field to a width of 200 pixels for its size and its preferred, minimum and
        // maximum sizes, keeping the row width fixed whatever the text.
        noteTextField.setSize(x,noteTextField.getPreferredSize().height);
        noteTextField.setPreferredSize(new Dimension(x,noteTextField.getPreferredSize().height));
        noteTextField.setMaximumSize(new Dimension(x,noteTextField.getPreferredSize().height));
        noteTextField.setMinimumSize(new Dimension(x,noteTextField.getPreferredSize().height));
        // Installs a new, empty document that accepts at most 45 characters and whose listener
        // enables OK only when text is present.
        noteTextField.setDocument(new TextDocument(45));
        noteTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                handleKeyPress(evt);
            }
        });
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
		jPanel2.add(noteTextField, gridBagConstraints1);
                
		// At most four channels show in the drop-down before it scrolls.
		channelComboBox.setMaximumRowCount(4);
		channelComboBox.setRenderer(renderer);
		channelComboBox.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				handleKeyPress(evt);
			}
		});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(5, 0, 0, 5);
		jPanel2.add(channelComboBox, gridBagConstraints1);
		
		desriptionTextArea.setLineWrap(true);
		// The description area handles only Escape, so Enter there stays a normal newline instead
		// of submitting.
		desriptionTextArea.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				handleEscapeKey(evt);
			}
		});
		jScrollPane1.setViewportView(desriptionTextArea);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		// The description spans all three grid columns from row 4, with 50 extra pixels of
		// internal height.
		gridBagConstraints1.ipady = 50;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
		jPanel2.add(jScrollPane1, gridBagConstraints1);

		add(jPanel2, java.awt.BorderLayout.CENTER);

		jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		okButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("OK"));
		okButton.setHorizontalAlignment(SwingConstants.RIGHT);	
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onOk(evt);
			}
		});
		okButton.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				handleKeyPress(evt);
			}
		});
		jPanel11.add(okButton);

		cancelButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Cancel"));
		cancelButton.setHorizontalAlignment(SwingConstants.RIGHT);
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				onCancel(evt);
			}
		});
		cancelButton.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				handleKeyPress(evt);
			}
		});
		
		jPanel11.add(cancelButton);

		add(jPanel11, java.awt.BorderLayout.SOUTH);
	}
    
    private void handleEscapeKey(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            closeAction();
        }
    }
    
    /**
     * Escape closes the dialog from any component wired here. Enter closes it on the Cancel button
     * and submits everywhere else, including the OK button and the text field.
     */
    private void handleKeyPress(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            closeAction();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (evt.getComponent().equals(cancelButton)) {
                closeAction();
            }
            else {
                submit();
            }
        }
    }
    
    private void onCancel(java.awt.event.ActionEvent evt) {
        parent.setVisible(false);
        parent.dispose();
    }
    
    private void closeAction() {
        parent.setVisible(false);
        parent.dispose();
    }
    
	/**
	 * Renders each channel as its alias beside a square of the channel's colour. A single 20×20
	 * image is reused for every cell, so its contents change each time a cell is rendered.
	 */
	class ComboBoxRenderer extends DefaultListCellRenderer {
		private Graphics iconGraphics;
		public ComboBoxRenderer() {
            BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
            ImageIcon icon = ResolutionHandler.resizeIcon(new ImageIcon(image));
            iconGraphics = image.getGraphics();
			setIcon(icon);
		}

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {			
            setComponentOrientation(list.getComponentOrientation());

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            if (value != null) {
            // Paints the channel's colour into the shared image through the Graphics captured in
            // the constructor before this cell is returned.
            iconGraphics.setColor(((DisplayableChannel)value).getColor());
            iconGraphics.fillRect(0, 0, 20, 20);
            
            setText(((DisplayableChannel)value).getAlias());
            } else {
                setText("");
            }

            if (isSelected) {
                setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, list.getSelectionBackground()));
            } else {
                setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, list.getBackground()));
            }
                              
			setFont(list.getFont());			                    
            setEnabled(list.isEnabled());

            return this;
        }

    }

	/**
	 * Creates a note for the selected channel at timeStamp, computes where its label goes,
	 * attaches it to the channel and closes the dialog. It only acts when the combo box is
	 * enabled, which holds in creation mode.
	 */
	private void createNote()
	{
		DoubleData noteLocation = null;
		DoubleData sourceLocation = null;
		Data value = null;
                if (channelComboBox.isEnabled()) {
		value = ((DisplayableChannel)channelComboBox.getSelectedItem()).getChannel().getDataAt(timeStamp);
                ChannelInfo info = outputStream.getChannelInfo(((DisplayableChannel)channelComboBox.getSelectedItem()).getChannel());
                // The sample value is read at the clicked time first. Then, if the channel's last
                // measured value is older than that time, timeStamp is moved back to that
                // measurement's time so the note anchors there.
                if (info!=null && info.getLastMeasuredValue()!=null && info.getLastMeasuredValue().getTimeStamp().getTime()<timeStamp.getTime())
                    timeStamp = info.getLastMeasuredValue().getTimeStamp();
		
		DisplayableChannel channel = (DisplayableChannel)channelComboBox.getSelectedItem();
                // The note counts as default text when its current text still equals the last
                // inserted default, ignoring case. It is then measured and stored as two-line
                // HTML.
                boolean isDefaultText = needToSetTheDefaultText && lastText != null && lastText.equalsIgnoreCase(noteTextField.getText());
                JLabel testLabel = new JLabel();
                if (isDefaultText){
                    testLabel.setText(toHtmlDefaultText(noteTextField.getText()));
                }
                else {
                    testLabel.setText(TextualNote.wrapText(noteTextField.getText()));
                }                
                // The note's label size is measured from a throwaway JLabel holding the same text,
                // so computeNoteLocation can keep the whole label inside the graphic area.
                Dimension preferredSize = testLabel.getPreferredSize();

		if (value instanceof DrawableData)
		{
			switch (((DrawableData)value).getDataType())
			{
				// Types 0 and 1 are long and double samples placed with the analog transformer;
				// type 2 is boolean and uses the logical one.
				case 0: {
					sourceLocation = new DoubleData(((LongData)value).getLongValue(), timeStamp);
					noteLocation = computeNoteLocation(preferredSize, analogTransformer, sourceLocation);
					break;
				}
				case 1: {
					sourceLocation = new DoubleData(((DoubleData)value).getDoubleValue(), timeStamp);
					noteLocation = computeNoteLocation(preferredSize, analogTransformer, sourceLocation);
					break;
				}
				case 2: {
				    
					DisplayableChannel selCh = (DisplayableChannel)channelComboBox.getSelectedItem();
					// The order is the number of displayed channels, other than data type 3, that
					// come before the selected one in myChannels. For example, with [A shown, B
					// hidden, C shown, selected], the order is 2. It tells ChannelScale which lane
					// to map into.
					int order = 0;
					if (myChannels!=null) 
						for (int i = 0; i < myChannels.size() && ! ((DisplayableChannel)myChannels.get(i)).equals(selCh); i++) 
							if (((DisplayableChannel)myChannels.get(i)).isDisplayedEffective() && (((DisplayableChannel)myChannels.get(i)).getChannel().getDataType()!=3)) order++;
					logicalTransformer.setChannelOrder(order);
					// The boolean value is turned into a pixel in the channel's lane and back into
					// a value, so the source location holds the lane-scaled value rather than the
					// raw boolean.
					sourceLocation = new DoubleData(logicalTransformer.toValue(DrawableDataConverter.toPixel(logicalTransformer, (BooleanData)value)),timeStamp);
					noteLocation = computeNoteLocation(preferredSize, logicalTransformer, sourceLocation);
					break;
				}

			}
		}
		// If the sample is not DrawableData, both locations are still null when the note is built.
		TextualNote newNote = new TextualNote(transmitter,channel, noteTextField.getText(), desriptionTextArea.getText(), sourceLocation, noteLocation, properties);	        
            channel.addNote(newNote);
        		if (isDefaultText){
            // Stores the HTML form after the note is added, so the note's display text shows the
            // value part on its own line.
            newNote.setTextAndHtml(newNote.getText(), toHtmlDefaultText(newNote.getText()));
                        }
            
		// Recomputes the channel's note indices with whichever transformer is set; the logical one
		// takes precedence.
		if (logicalTransformer != null) newNote.getDisplayableChannel().updateNoteIndices(logicalTransformer);
		else if (analogTransformer != null) newNote.getDisplayableChannel().updateNoteIndices(analogTransformer);
                }
		closeAction();
	}

	/**
	 * Writes the edited text and description back into the existing note, refreshes the channel's
	 * note indices and closes the dialog.
	 */
	private void updateNote()
	{
		Data value = null;		
		value = note.getDisplayableChannel().getChannel().getDataAt(timeStamp);
		DoubleData noteLocation = null;
		DoubleData sourceLocation = null;
		note.setNoteText(noteTextField.getText());
		note.setDescription(desriptionTextArea.getText());

		if (value instanceof DrawableData)
		{
			switch (((DrawableData)value).getDataType())
			{
				case 0: {
					sourceLocation = new DoubleData(((LongData)value).getLongValue(), timeStamp);					
					break;
				}
				case 1: {
					sourceLocation = new DoubleData(((DoubleData)value).getDoubleValue(), timeStamp);
					break;
				}
				case 2: {

					DisplayableChannel selCh = (DisplayableChannel)channelComboBox.getSelectedItem();
					int order = 0;
					// Here every channel before the selected one counts toward the order.
					// myChannels is null in edit mode, so the order stays 0.
					if (myChannels!=null)
						for (int i = 0; i < myChannels.size() && ! ((DisplayableChannel)myChannels.get(i)).equals(selCh); i++)
							order++;
					logicalTransformer.setChannelOrder(order);
					sourceLocation = new DoubleData(logicalTransformer.toValue(DrawableDataConverter.toPixel(logicalTransformer, (BooleanData)value)), timeStamp);					
					break;
				}

			}
		}
		if (logicalTransformer != null) note.getDisplayableChannel().updateNoteIndices(logicalTransformer);
		else if (analogTransformer != null) note.getDisplayableChannel().updateNoteIndices(analogTransformer);
		closeAction();
	}

    /**
     * Single entry for both OK and Enter; mode was fixed by the constructor used.
     */
    private void submit() {
		if (mode == CT)  {
			createNote();                                
		} else {
			updateNote();
		}
    }
    
    
    private void onOk(java.awt.event.ActionEvent evt) {
       submit();    
    }
    
	
	private class NoteTextListener implements DocumentListener {
		private long firstEditTime;
		private long lastEditTime;

		public NoteTextListener(String s) {
            updateOkState(s);
		}
		
        /**
         * Null, empty and zero-length text all disable OK; any other text, including spaces only,
         * enables it.
         */
        void updateOkState(String s) {
            if (s==null || s.equals("") || s.length()==0) noteText = false; else noteText = true;
            okButton.setEnabled(noteText);
        }		
		public void changedUpdate(javax.swing.event.DocumentEvent e) {
            try {
                // Each change reads the whole document, from 0 to its current length, so the range
                // is within bounds.
                updateOkState(e.getDocument().getText(0, e.getDocument().getLength()));
            } catch (BadLocationException ex) {                
            }
		}

		public void insertUpdate(javax.swing.event.DocumentEvent e) {
            try {
                updateOkState(e.getDocument().getText(0, e.getDocument().getLength()));
            } catch (BadLocationException ex) {                
            }
		}

		public void removeUpdate(javax.swing.event.DocumentEvent e) {
            try {
                updateOkState(e.getDocument().getText(0, e.getDocument().getLength()));
            } catch (BadLocationException ex) {                
            }
		}

	}
    
	/**
	 * A plain document with a character limit and an edit hook. It sets the bold font whenever the
	 * user changes text in creation mode, marking edited text apart from generated defaults.
	 */
	private class TextDocument extends PlainDocument {
        private int max;
		public TextDocument(int max) {
			super();
			addDocumentListener(new NoteTextListener(""));
			this.max = max;
		}
        public void setMax(int max) {
            this.max = max;
        }
        public int getMax() {return this.max;}


        public void insertString(int off, String s, javax.swing.text.AttributeSet attr) throws javax.swing.text.BadLocationException {
            // Builds the text as it would be after the insertion, to check the limit before
            // changing anything.
            String s2 = this.getText(0,off) + s + getText(off,getLength()-off);
                s2.trim();
            int i = s2.length();
            // An insertion that would exceed the limit is dropped completely, not truncated. With
            // 40 characters present, pasting 10 more gives 50, which is over 45, so nothing is
            // inserted.
            if (i <= max) {
                if (needToSetTheDefaultText) {
                    noteTextField.setFont(boldFont);
                }
                super.insertString(off,s,attr);


            }
        }

        public void remove(int off, int len) throws BadLocationException {
            if (needToSetTheDefaultText) {
                noteTextField.setFont(boldFont);
            }
            super.remove(off,len);
            String s2 = this.getText(0,getLength());
                s2.trim();
            int i = s2.length();

        }
		
		
	}


	/**
	 * Returns the label's anchor as a value and time, moved so the label stays inside the graphic
	 * area, or null for non-drawable data. The selected channel's display transformer is delegated
	 * to the given mapper before the check, so that side effect happens either way.
	 */
	private DoubleData computeNoteLocation(Dimension preferredSize, CoordinateMapper transf, Data chkData)
	{
		DisplayTransformer displayTransformer = properties.getDisplayTransformer((DisplayableChannel)channelComboBox.getSelectedItem());
		displayTransformer.setDelegate(transf);


		if (!(chkData instanceof DrawableData)) {
			return null;
		}
		double value;
		// check to see if the rounded chars also fit into the graphics area;
		int xMinVal = 0;
		// The right edge is the pixel of the window's end time; the left edge is fixed at 0.
		int xMaxVal = transf.timeToPixel(transmitter.getWindowProperties().getTimeRange().getToTime());
		int xVal = transf.timeToPixel(chkData.getTimeStamp());
			
			// The label is normally placed 10% of the width to the right of the point. If it would
			// cross the right edge, it goes to the left instead, and if that passes 0, it starts
			// at 0. Example: width 500, label 120, point 450 gives dx 50; 450+50+120 exceeds 500,
			// so dx becomes -170 and the label starts at 280.
			int dx = (int)((xMaxVal-xMinVal) * 0.1);
			if (xVal + dx + preferredSize.width > xMaxVal) {
				dx = -dx - preferredSize.width;
				if (xVal + dx < 0) {
					dx = -xVal;
				}
			}
			int yVal = DrawableDataConverter.toPixel(displayTransformer,(DrawableData)chkData);
			int dy = (int)(preferredSize.height * 0.05);
			value = ((DrawableData)chkData).getValueAsDouble();

			// If the label would pass the bottom by its height plus 5%, it is raised by its
			// height, clamped at 0. The value is then recomputed from that pixel through the
			// display transformer, so the value matches the new row.
			if (yVal + preferredSize.height + dy > transf.getHeight()) {
				yVal = yVal - preferredSize.height;
				if (yVal < 0)
					yVal = 0;								
				value = displayTransformer.fromDisplayValue(transf.toValue(yVal));
			}
			return new DoubleData(value, transf.pixelToTime(xVal+dx));
    }
	
	    private String formatChannelValue(DisplayableChannel channel, Data data) {
        return channel.formatValue(data);
    }


    /**
     * Picks the coarsest time format the value reaches, by milliseconds per day, hour and minute.
     * For example, 90,000 ms is at least one minute but under an hour, so
     * minute-second-millisecond is used; 5,000 ms uses second-millisecond. On
     * InvalidTimeException, the plain millisecond count is returned.
     */
    private String getTimeString(long ts) {
        String timeStampString = Long.toString(ts);

        try {
          int formatID = TimeFormat.SECOND_MILLISECOND;
          if (ts/8.64E07 >= 1.0)
              formatID = TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND;
          else if (ts/3.6E06 >= 1.0)
              formatID = TimeFormat.HOUR_MINUTE_SECOND_MILLISECOND;
          else if (ts/60000.0 >= 1.0)
              formatID = TimeFormat.MINUTE_SECOND_MILLISECOND;

          TimeFormat format = new TimeFormat(formatID);
          timeStampString = format.toString(ts);
        }
        catch (InvalidTimeException e) {}
        return timeStampString;
    }
        
    /**
     * Breaks the text into two HTML lines just before the localized value label. If the label
     * starts at index 12, characters 0 to 11 go before the line break and the rest after it. Text
     * without the label is returned unchanged, without HTML.
     */
    private String toHtmlDefaultText(String defString) {
        String s = defString;
        int pos = defString.indexOf(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Value:"));
        if (pos >=0) {
            s = "<html>"+defString.substring(0,pos)+"<br>"+defString.substring(pos,defString.length())+"</html>";
        }
        return s;
    }
        
	private javax.swing.JButton cancelButton;
	private javax.swing.JComboBox channelComboBox;
	private javax.swing.JLabel channelLabel;
	private javax.swing.JTextArea desriptionTextArea;
	private javax.swing.JPanel jPanel11;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JLabel noteLabel;
	private javax.swing.JTextField noteTextField;
	private javax.swing.JButton okButton;
    
}
