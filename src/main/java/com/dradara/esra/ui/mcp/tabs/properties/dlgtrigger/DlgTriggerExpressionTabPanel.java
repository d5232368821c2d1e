/*
 * Edits the trigger condition of a DlgTriggerChannel as text, with an optional status line, a
 * caret position pane and a checkbox that switches channel names between full and minimum paths.
 * setTriggerChannel loads the condition, installs a DlgTriggerExpressionParser as the
 * HighlightedDocument's channel resolver and calls adjustHD, which expands resolved channel
 * references to full dotted paths and then applies the checkbox's path form. checkSyntax debounces
 * validation on a timer shared by all instances; the surviving task runs on the event thread,
 * stores and builds the condition and shows the result. Drops insert path-adjusted text at the
 * caret.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionContext;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilderFactory;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ResourcePanelTransferable;
import com.dradara.measurement.ui.mcp.tabs.expressions.ExpressionCheckResult;
import com.dradara.measurement.ui.mcp.tabs.expressions.ExpressionStatusInfoPanel;
import com.dradara.util.KBResourceBundle;
import java_cup.runtime.Symbol;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class DlgTriggerExpressionTabPanel extends JPanel
{
    private boolean editMode = false;
    private DlgTriggerChannel triggerChannel;
    private DlgTriggerChannelPropertiesPanel mainPanel;
    
    /**
     * The editor's document; adjustHD and setTriggerChannel reach it by casting
     * editor.getDocument() back to HighlightedDocument, so the editor must keep this document.
     */
    private HighlightedDocument document;
    /**
     * The pending debounced check, kept so the next checkSyntax call can cancel it before it
     * fires.
     */
    private TimerTask timerTask = null;
    /**
     * Static, so every panel shares one background timer thread; it is a daemon, so it never keeps
     * the JVM alive on its own. Tasks scheduled here only hand their work to the Swing event
     * thread.
     */
    private static final Timer timer = new Timer(true);
    /**
     * Status line styles, black for an OK result and red bold for any other; both are built once
     * in the constructor from a private StyleContext.
     */
    private final Style blackStyle;
    private final Style redBoldStyle;
    
    /**
     * When showValidity is false the status and position panes are hidden and no caret listeners
     * are installed, so the position text is never refreshed by mouse or key events.
     */
    DlgTriggerExpressionTabPanel(DlgTriggerChannelPropertiesPanel mainPanel, boolean showValidity)
    {
        initComponents();
        
        if (showValidity)
        {
            initPositionListening();
        }
        else       
        {        
            jScrollPane2.setVisible(false);
            jScrollPane3.setVisible(false);        
        }
        
        this.mainPanel = mainPanel;

        // The document is created after initComponents has built the editor and replaces the
        // JTextPane's default one, which is what makes the later casts to HighlightedDocument
        // valid.
        editor.setDocument(document = new HighlightedDocument(this, editor));

        StyleContext sc = new StyleContext();
        blackStyle = sc.addStyle(null, null);
        StyleConstants.setForeground(blackStyle, Color.black);
        redBoldStyle = sc.addStyle(null, null);
        StyleConstants.setForeground(redBoldStyle, Color.red);
        StyleConstants.setBold(redBoldStyle, true);
     }

    /**
     * JCheckBox.setSelected does not fire the action listener, so the text is rewritten here
     * directly and, unlike a user click, the setting is not passed on to the view.
     */
    public void setShowFullQualifiedNames(boolean isSelected)
    {
        namespaceOptionCheckBox.setSelected(isSelected);
        adjustHD();
    }
    
    /**
     * GridBagLayout: the editor fills row 0 across both columns and takes all extra height
     * (weighty 1.0); below it the status pane in column 0 and the position pane in column 1 split
     * extra width 0.85 to 0.15; the checkbox spans both columns at row 3.
     */
    private void initComponents(){
        
        jScrollPane1 = new JScrollPane();
        editor = new JTextPane();
        jScrollPane2 = new JScrollPane();
        expressionStatusInfoPanel = new ExpressionStatusInfoPanel();
        jScrollPane3 = new JScrollPane();
        positionPane = new JTextPane();
        namespaceOptionCheckBox = new JCheckBox();
        
        setMaximumSize(null);
        setPreferredSize(new Dimension(200, 200));
        setRequestFocusEnabled(false);
        setLayout(new GridBagLayout());
        
        editor.setPreferredSize(new Dimension(100, 150));
        jScrollPane1.setViewportView(editor);
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 10);
        add(jScrollPane1, gridBagConstraints);
        
        jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane2.setMaximumSize(null);
        jScrollPane2.setRequestFocusEnabled(false);
        jScrollPane2.setVerifyInputWhenFocusTarget(false);
        jScrollPane2.setWheelScrollingEnabled(false);
        
        expressionStatusInfoPanel.setBackground(new Color(212, 208, 200));
        expressionStatusInfoPanel.setFocusable(false);
        expressionStatusInfoPanel.setMaximumSize(null);
        expressionStatusInfoPanel.setMinimumSize(null);
        expressionStatusInfoPanel.setPreferredSize(new Dimension(100, 22));
        jScrollPane2.setViewportView(expressionStatusInfoPanel);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.85;
        add(jScrollPane2, gridBagConstraints);
        
        jScrollPane3.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane3.setMaximumSize(null);
        jScrollPane3.setRequestFocusEnabled(false);
        
        positionPane.setEditable(false);
        positionPane.setBackground(new Color(212, 208, 200));
        positionPane.setFocusCycleRoot(false);
        positionPane.setFocusable(false);
        positionPane.setMaximumSize(null);
        positionPane.setMinimumSize(null);
        positionPane.setPreferredSize(new Dimension(40, 22));
        positionPane.setRequestFocusEnabled(false);
        positionPane.setVerifyInputWhenFocusTarget(false);
        jScrollPane3.setViewportView(positionPane);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.15;
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        add(jScrollPane3, gridBagConstraints);
        
        // The label comes from the same expression UI resource bundle used for the position and
        // status messages.
        namespaceOptionCheckBox.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString("Show_full_qualified_name"));
        namespaceOptionCheckBox.setHorizontalAlignment(SwingConstants.RIGHT);
        namespaceOptionCheckBox.setVerticalAlignment(SwingConstants.BOTTOM);
        namespaceOptionCheckBox.setVerticalTextPosition(SwingConstants.BOTTOM);
        namespaceOptionCheckBox.addActionListener(new ActionListener()
                                        {
                                            public void actionPerformed(ActionEvent evt)
                                            {
                                                namespaceOptionCheckBoxActionPerformed(evt);
                                            }
                                        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(10, 0, 0, 10);
        add(namespaceOptionCheckBox, gridBagConstraints);
        
    }
    
    /**
     * A user click first rewrites the editor text into the newly chosen path form, then passes the
     * choice on to the view.
     */
    private void namespaceOptionCheckBoxActionPerformed(ActionEvent evt)
    {
        adjustHD();
        
        
        mainPanel.getView().setShowFullQualifiedNames(namespaceOptionCheckBox.isSelected());
       
        
    }    
    
    /**
     * Converts the text to the current full or minimum path form relative to the selected object's
     * channel group, then inserts it at the caret position.
     */
    void insertDNDText(String text)
    {
        try
        {
            String toInsert = getAdjustedPath(text, mainPanel.view.getSelectedObject().getChannelGroup());
            editor.getDocument().insertString(editor.getCaretPosition(), toInsert, null);
            
            // invokeLater defers the focus request until the current event, such as the drop, has
            // been fully processed, so the editor ends up focused.
            SwingUtilities.invokeLater(() -> 
            {
                editor.requestFocus();
            });
        }
        catch (BadLocationException e1)
        {
        }     
    }    

    /**
     * Like the String overload, but the text is the transferable's insert text for its managed
     * channel path; insertion is at the caret.
     */
    void insertDNDText(Point dropLocation, ResourcePanelTransferable rpt)
    {
        try
        {
            String toInsert = getAdjustedPath(rpt.getInsertText(rpt.getManagedChannelPath()), mainPanel.view.getSelectedObject().getChannelGroup());    
            editor.getDocument().insertString(editor.getCaretPosition(), toInsert, null);
            
              // After the insert, the editor scroll pane's preferred size is set to the editor's
              // current size.
              jScrollPane1.setPreferredSize(new Dimension(editor.getSize().width, editor.getSize().height));    
            
            SwingUtilities.invokeLater(() -> 
            {
                editor.requestFocus();
            });
        }
        catch (BadLocationException e1)
        {
           
        }
    }

    
    /**
     * The editable flag, background and transfer handler always change together: edit mode uses
     * the look and feel's combo-box background and an accepting handler, read-only mode the
     * disabled background and a refusing one.
     */
    void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
    
        editor.setEditable(editMode);
        editor.setBackground(editMode ? UIManager.getColor("ComboBox.background") : UIManager.getColor("ComboBox.disabledBackground"));

        if (editMode)
        {
            // In edit mode drops are handled by a TriggerConditionDNDTextHandler created with
            // mainPanel.
            editor.setTransferHandler(new TriggerConditionDNDTextHandler(mainPanel));
        }
        else
        {
            // Both canImport overloads return false, so neither the TransferSupport check nor the
            // older flavor-array check accepts an import.
            editor.setTransferHandler(new TransferHandler()
            {                
                @Override
                public boolean canImport(TransferSupport support)
                {
                    return false;
                }
                
                @Override
                public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
                {
                    return false;
                }
            });
        }
    }
    
    /**
     * Every mouse and key event on the editor refreshes the position text; keyPressed fires before
     * the caret moves, so keyReleased is the call that shows the final position after typing or
     * arrow keys.
     */
    private void initPositionListening()
    {
        editor.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
                updatePositionInfo();
            }
            
            public void mousePressed(MouseEvent e)
            {
                updatePositionInfo();
            }
            
            public void mouseReleased(MouseEvent e)
            {
                updatePositionInfo();
            }
            
            public void mouseEntered(MouseEvent e)
            {
                updatePositionInfo();
            }
            
            public void mouseExited(MouseEvent e)
            {
                updatePositionInfo();
            }
        });

        editor.addKeyListener(new KeyListener()
        {
            public void keyTyped(KeyEvent e)
            {
                updatePositionInfo();
            }
            
            public void keyPressed(KeyEvent e)
            {
                updatePositionInfo();
            }
            
            public void keyReleased(KeyEvent e)
            {
                updatePositionInfo();
            }
        });
    }
    
    /**
     * Shows the caret as a 1-based position: caret offset 0 displays as position 1, offset 4 as 5.
     * With no trigger channel selected the pane is blanked.
     */
    private void updatePositionInfo()
    {
        if (triggerChannel == null)
        {
            positionPane.setText("");
        }
        else
        {
            // The bundle entry takes the position as its single argument.
            positionPane.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString("Position_<0>", new Object[] { editor.getCaretPosition() + 1 }));
        }
    }
    
    public boolean showFullPath()
    {
        return namespaceOptionCheckBox.isSelected();
    }
    
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTextPane editor;
    private JTextPane positionPane;
    private ExpressionStatusInfoPanel expressionStatusInfoPanel;
    private JCheckBox namespaceOptionCheckBox;

    
    /**
     * Normalises channel references in the editor text. The updater tokenizes the text with a
     * resolver backed by the document's ExpressionContext, rewrites each known channel reference
     * to its full path, and the result is then shortened or kept by getAdjustedPath according to
     * the checkbox, written back, and the position refreshed.
     */
    private void adjustHD()
    {
       
        // The context is read once here and captured by both lambdas below, so they must run
        // before it is cleared.
        ExpressionContext ec = ((HighlightedDocument) editor.getDocument()).getContext();
        DlgTriggerExpressionTextUpdater updater = new DlgTriggerExpressionTextUpdater(
                channelWithNameSpace ->
                {
                    Symbol ret = null;
                    // Names the context knows become symbol 20 carrying a ChannelWrapper with the
                    // channel and its original text; any other name becomes symbol 21 with the
                    // text alone.
                    IChannel ch = ec.getChannel(channelWithNameSpace);
                    if (ch != null)
                    {
                        // known channel token
                        ret = new Symbol(20, new ChannelWrapper(ch, channelWithNameSpace));
                    }
                    
                    else
                    {
                        // unresolved name, kept as plain text
                        ret = new Symbol(21, channelWithNameSpace);
                    }
                    return ret;
                },
                (channel, text) ->
                {
                    IChannel ch = ec.getChannel(text);
                    if (ch != null)
                    {
                        String[] path = ch.getPath();
                        // Paths with more than one part are joined with dots and wrapped in double
                        // quotes, single-part paths stay bare: parts A and B give "A.B" with
                        // quotes, part A alone gives A. Text the context does not know is returned
                        // unchanged.
                        text = (path.length <= 1 ? "" : "\"") + String.join(".", path) + (path.length <= 1 ? "" : "\"");
                    }
                    
                   
                    return text;
                });       
        // update must run before the context is cleared on the next line, since both lambdas look
        // names up in that context.
        String textWithFullPath = updater.update(editor.getText());
       
        ((HighlightedDocument) editor.getDocument()).getContext().clear();
        // Path adjustment here uses the group of the resource panel view's selected object,
        // reached through mainPanel.mediator rather than mainPanel.view as in the other methods.
        editor.setText(getAdjustedPath(textWithFullPath, mainPanel.mediator.getResourcePanelView().getSelectedObject().getChannelGroup()));
       
        updatePositionInfo();
    }
    
     /**
      * A new DlgTriggerExpressionBuilder is created for the given group on every call.
      */
     private String getAdjustedPath(String text, ChannelGroup chg)
    {
        return getAdjustedPathPrivate(text, new DlgTriggerExpressionBuilder(chg, mainPanel.mediator.getMLSHandler()));
    }
     
    /**
     * The checkbox decides the form: selected gives the builder's full path expression, unselected
     * its minimum path expression.
     */
    private String getAdjustedPathPrivate(String text, DlgTriggerExpressionBuilder builder)
    {
        String ret = text;
        if (showFullPath())
        {
            ret = builder.getFullPathExpression(text);
        }
        else
        {
            ret = builder.getMinimumPathExpression(text);
        }
        return ret;
    }
    
    String getExpressionText()
    {
        return editor.getText();
    }
    
    /**
     * Debounces validation: it cancels any pending task, blanks the status line and schedules a
     * new one 200 ms later, so a burst of calls validates only the last text. It is synchronized
     * with setTriggerChannel on the same monitor.
     */
    public synchronized void checkSyntax()
    {
         if (timerTask != null)
        {
            timerTask.cancel();
            expressionStatusInfoPanel.setText("");
        }

        // Channel and text are captured now, so a later channel switch or edit does not change
        // what this task checks.
        DlgTriggerChannel fTriggerChannel = triggerChannel;
        String expressionText = getExpressionText();

        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // run executes on the timer thread; invokeLater moves all channel updates and UI
                // work onto the Swing event thread.
                SwingUtilities.invokeLater(this::checkOnEventThread);
            }

            private void checkOnEventThread()
            {
                // Null or empty text skips validation and the status update; it only clears the
                // channel's operation and dependencies if a channel is set.
                if (expressionText != null & !"".equals(expressionText))
                {
                    ExpressionCheckResult ret = new ExpressionCheckResult();
                    // With no trigger channel the result stays OK, so non-empty text without a
                    // channel still shows the OK message.
                    ret.setCode(ExpressionCheckResult.ERROR_CODES.OK);

                    if (fTriggerChannel != null)
                    {
                        MLSHandler mlsHandler = new MLSHandler(mainPanel.mediator.getController().getDataSourceHandlerContainer(),
                                                               mainPanel.mediator.getController().getChannelHandler());
                        // The condition is first stored on the channel in non-MLS full path form,
                        // then a DlgTriggerExpressionBuilder builds the channel from it.
                        fTriggerChannel.setCondition(ExpressionBuilderFactory.createExpressionBuilder(
                                                           mainPanel.mediator.getMeasurementContainer().getMcd(),
                                                           mainPanel.mediator.getController(),
                                                           mainPanel.view.getSelectedObject().getChannelGroup(),
                                                           mlsHandler).getNonMLSFullPathExpression(expressionText));
                               
   
                        try
                        {
                            DlgTriggerExpressionBuilder builder = new DlgTriggerExpressionBuilder(mainPanel.view.getSelectedObject().getChannelGroup(), mainPanel.mediator.getMLSHandler());                  
                            builder.build(fTriggerChannel);
                            ret.setCode(ExpressionCheckResult.ERROR_CODES.OK);
                        }
                        catch (InvalidExpressionException ex)
                        {
                            // On a build failure the channel's operation and dependencies are
                            // cleared and the exception message becomes the status details.
                            fTriggerChannel.setOperation(null);
                            fTriggerChannel.clearDependencies();
                            ret.setCode(ExpressionCheckResult.ERROR_CODES.EXPRESSION);
                            ret.setDetails(ex.getMessage());
                        }
                    }
                    // The status text comes from getResultText and is drawn in black only for OK,
                    // in red bold for any other code.
                    expressionStatusInfoPanel.updateStatusInfo(getResultText(ret, mainPanel.view.getSelectedObject().getChannelGroup().getName()), ret.getCode() == ExpressionCheckResult.ERROR_CODES.OK ? DlgTriggerExpressionTabPanel.this.blackStyle : redBoldStyle);
                }
                else
                {
                    if (fTriggerChannel != null)
                    {
                        fTriggerChannel.setOperation(null);
                        fTriggerChannel.clearDependencies();
                    }
                }
            }
        };

        // 200 ms is the debounce window; a checkSyntax call within it cancels this task before it
        // runs.
        timer.schedule(timerTask, 200);
    }
    
    /**
     * Maps a result code to a localized message. EXPRESSION with non-empty details gives the error
     * message, ": " and the details; without details the instruction variant plus the field label.
     * NAME_FORMAT and NAME_CONFLICT append a newline, the field label and the name; other codes
     * give an empty string. checkSyntax only sets OK or EXPRESSION.
     */
    private String getResultText(ExpressionCheckResult result, String name)
    {
        switch (result.getCode())
        {
            case EXPRESSION:
                if (result.getDetails() != null && !result.getDetails().isEmpty())
                {
                    return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString("Expression_is_not_valid_error_message") + ": " + result.getDetails();
                }
                else
                {
                    return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString("Expression_is_not_valid_error_message_with_instruction") + ": " + KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString("Expression_text_field");
                }
            case NAME_FORMAT:
                return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString("Name_is_not_valid") + "\n" +
                       KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString("Expression_text_field") + " " + name;
            case NAME_CONFLICT:
                return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString("Name_is_not_unique") + "\n" +
                       KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString("Expression_text_field") + " " + name;
            case OK:
                return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/expressions/ExpressionUIResourceBundle").getString("Expression_is_OK_message");
            default:
                return "";
        }
    }
    

    /**
     * Loads the channel's condition, or empty text for null, installs a parser for the selected
     * group and channel as the document's resolver, then rewrites names into the current path
     * form. No syntax check is scheduled here.
     */
    synchronized void setTriggerChannel(DlgTriggerChannel selectedChannel)
    { 
 
        // new trigger selected
        triggerChannel = selectedChannel;

        String expressionText = triggerChannel == null ? "" : triggerChannel.getCondition();

        editor.setText(expressionText);
        ((HighlightedDocument) editor.getDocument()).setChannelResolver(new DlgTriggerExpressionParser(mainPanel.view.getSelectedObject().getChannelGroup(), triggerChannel, mainPanel.mediator.getMLSHandler()));

        // Runs after the resolver is installed, so the rewrite sees the context built for the new
        // channel.
        adjustHD();
    }
}
