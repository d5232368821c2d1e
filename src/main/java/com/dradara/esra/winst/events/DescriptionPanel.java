/*
 * Swing panel that stacks three labelled, scrollable text areas in one column: a read-only
 * description, a read-only instruction (troubleshooting) text, and a comment whose editability and
 * label come from the event handler in WinstServices. createAreaPanel wraps each area in a
 * bevelled box with a label on top. The panel registers with DescriptionNameBroadcaster; while
 * descriptions are shown as names, the description box is removed, and it is put back in row
 * descrAreaGridy when that mode ends. Callers fill and read the areas through the setters and
 * getters, and can watch comment edits through document listeners.
 */
package com.dradara.esra.winst.events;

import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.events.common.DescriptionNameBroadcaster;
import com.dradara.esra.winst.events.common.DescriptionNameListener;
import com.dradara.esra.winst.events.common.DescriptionNameSettings;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentListener;

public class DescriptionPanel extends JPanel implements DescriptionNameListener
{

    /**
     * These are created in createTextAreas, so they are null until the constructor has run it;
     * handlingArea holds the text returned by getTroubleshooting.
     */
    private JTextArea descrArea, commentArea, handlingArea;
    /**
     * Grid rows of the three boxes; the description row is reused when disableDescriptionAsName
     * re-adds the box.
     */
    protected int descrAreaGridy = 0;
    protected int handlingAreaGridy = 1;
    protected int commentAreaGridy = 2;

    /**
     * The description box is kept so it can be removed and re-added without rebuilding its text
     * area.
     */
    private JPanel desc;


    public DescriptionPanel()
    {
        initComponents();
        createTextAreas();
        // Registration comes after the areas exist, because the listener callbacks work on the
        // desc box.
        DescriptionNameBroadcaster.getInstance().addListener(this);
    }

    private void initComponents()
    {
        setLayout(new GridBagLayout());
    }
    
    /**
     * Every box gets weightx and weighty of 1.0 with BOTH fill, so the boxes share extra space
     * equally; the boxes below the first get a 5-pixel top inset as a gap.
     */
    protected void createTextAreas()
    {
        descrArea = new JTextArea();
        descrArea.setLineWrap(true);
        descrArea.setWrapStyleWord(true);
        descrArea.setEditable(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = descrAreaGridy;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        
        desc = createAreaPanel(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Description"), descrArea);
        // When descriptions are shown as names at build time, the box is created but not added, so
        // its row stays empty until disableDescriptionAsName adds it.
        if(!DescriptionNameSettings.isShowDescriptionAsName())
            add(desc, gridBagConstraints);

        
        handlingArea = new JTextArea();
        handlingArea.setLineWrap(true);
        handlingArea.setWrapStyleWord(true);
        handlingArea.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = handlingAreaGridy;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(createAreaPanel(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Instruction"), handlingArea), gridBagConstraints);


        commentArea = new JTextArea();
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);
        // The initial editability comes straight from the event handler; setCommentEditable can
        // only narrow it later.
        commentArea.setEditable(WinstServices.getInstance().getEventHandler().isCommentEditable());
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = commentAreaGridy;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(createAreaPanel(WinstServices.getInstance().getEventHandler().getCommentLabel(), commentArea), gridBagConstraints);
    }


    /**
     * The label sits in row 0 with weighty 0, so all extra height goes to the scroll pane in row
     * 1; the label is fixed at 190 by 20 pixels and indented 10 pixels.
     */
    private JPanel createAreaPanel(String text, JTextArea textEditor)
    {

        JPanel mainPanel = new JPanel();
        mainPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
        mainPanel.setLayout(new GridBagLayout());

        JScrollPane textScrollPane = new JScrollPane(textEditor);
        
        // The preferred size is scaled through ResolutionHandler instead of being given in raw
        // pixels.
        textScrollPane.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(200), ResolutionHandler.calcSizeForResolution(3)));

        JLabel descriptionLabel = new JLabel(text);
        descriptionLabel.setMaximumSize(new Dimension(190, 20));
        descriptionLabel.setMinimumSize(new Dimension(190, 20));
        descriptionLabel.setPreferredSize(new Dimension(190, 20));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        mainPanel.add(descriptionLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        mainPanel.add(textScrollPane, gridBagConstraints);

        return mainPanel;
    }


    public String getDescription()
    {
        return descrArea.getText();
    }


    public String getComment()
    {
        return commentArea.getText();
    }


    public String getTroubleshooting()
    {
        return handlingArea.getText();
    }


    public void setDescription(String description)
    {
        descrArea.setText(description);
    }


    public void setComment(String comment)
    {
        commentArea.setText(comment);
    }


    public void setCommentEditable(boolean isEditable)
    {
        // The argument is ANDed with the handler's setting, so passing true cannot make the area
        // editable when the handler forbids it: handler false and isEditable true gives false.
        commentArea.setEditable(WinstServices.getInstance().getEventHandler().isCommentEditable() && isEditable);
    }


    public void setTroubleshooting(String troubleS)
    {
        handlingArea.setText(troubleS);
    }


    public void addCommentListener(DocumentListener docListener)
    {
        // The listener is attached to the comment document, so setComment also fires it, because
        // setText replaces the document text.
        commentArea.getDocument().addDocumentListener(docListener);
    }


    public void removeCommentListener(DocumentListener docListener)
    {
        commentArea.getDocument().removeDocumentListener(docListener);
    }

    @Override
    public void enableDescriptionAsName() {
        // Container.remove does nothing if desc is not currently a child, for example when it was
        // never added; updateUI then re-lays out and repaints the panel.
        remove(desc);
        updateUI();
    }

    @Override
    public void disableDescriptionAsName() {
        // Rebuilds the constraints createTextAreas used for the description box, so the box
        // returns to its original row and sizing.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = descrAreaGridy;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(desc,gridBagConstraints);
        updateUI();
    }
}
