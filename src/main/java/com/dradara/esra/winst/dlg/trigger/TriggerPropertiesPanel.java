/*
 * Edits one trigger channel in a dialog: its name, alias, logical expression and which state
 * change fires it. The constructor builds the form, swaps in length-limited documents, then copies
 * the channel's values in; a null channel leaves the fields empty and disables OK. The check
 * button validates the typed expression by applying it to the channel, or to a temporary channel,
 * binding it and then restoring the old state. refresh() writes the edits back to the channel and
 * hides the dialog. ValidityListener bit flags keep OK enabled only while each tracked field is
 * non-blank.
 */
package com.dradara.esra.winst.dlg.trigger;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.dlg.channelselection.AliasExistsException;
import com.dradara.esra.winst.dlg.channelselection.AliasNameException;
import com.dradara.esra.winst.dlg.channelselection.AliasNameInvalidException;
import com.dradara.esra.winst.dlg.channelselection.ChannelAlias;
import com.dradara.esra.winst.dlg.channelselection.ChannelDoesNotExistException;
import com.dradara.esra.winst.dlg.channelselection.ChannelSelectionHelper;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.channelselection.RenameAction;
import com.dradara.esra.winst.dlg.channelselection.RenameAliasNameAction;
import com.dradara.esra.winst.dlg.expression.Expression;
import com.dradara.esra.winst.dlg.expression.ExpressionParserException;
import com.dradara.esra.winst.dlg.expression.HighlightedDocument;
import com.dradara.esra.winst.dlg.expression.InvalidExpressionException;
import com.dradara.esra.winst.dlg.ui.OkCancelDialog;
import com.dradara.esra.winst.dlg.ui.Refreshable;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class TriggerPropertiesPanel extends JPanel implements Refreshable {
    /**
     * Held while the expression pane text is turned into an Expression, so checkTrigger's
     * temporary apply-and-restore and getExpression never run at the same time.
     */
    final Object expressionTreeLock = new Object();
    /**
     * Caps the context shown on each side of the error marker in an invalid-expression message;
     * see textBeforeError and truncateForDisplay.
     */
    private static final int maxDisplayLength = 40;
    private ButtonGroup buttonGroup1;
    private JButton checkButton;
    private JPanel jPanel1;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JRadioButton jRadioButton3;
    private JScrollPane jScrollPane1;
    private JTextPane expressionPane;
    private JLabel jLabel2;
    private JLabel jLabel;
    private JLabel nameLabel;
    private JTextField aliasNameTextField;
    private JTextField nameTextField;
    private JPanel namesPanel;

    OkCancelDialog dialog;

    /**
     * Set true only by refresh after the alias passes both of its checks; populateFields resets it
     * to false when a channel is loaded.
     */
    public boolean accepted = false;

    private TriggerChannel trChannel;

    /**
     * When false the whole form is read-only and refresh commits nothing, it only hides the
     * dialog.
     */
    private boolean enabled = true;

    public TriggerPropertiesPanel(TriggerChannel trChannel, OkCancelDialog dialog) {
        this(trChannel, dialog, true);
    }

    public TriggerPropertiesPanel(TriggerChannel trChannel, OkCancelDialog dialog, boolean enabled) {
        this.trChannel = trChannel;
        this.dialog = dialog;
        this.enabled = enabled;

        initComponents();

        // initComponents set fixed pixel sizes; these lines replace them with sizes scaled by
        // ResolutionHandler for the current screen resolution.
        checkButton.setMaximumSize(new Dimension(ResolutionHandler.calcSizeForResolution(137),
                ResolutionHandler.calcSizeForResolution(26)));
        checkButton.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(26),
                ResolutionHandler.calcSizeForResolution(26)));

        nameTextField.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(100), ResolutionHandler.calcSizeForResolution(21)));
        aliasNameTextField.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(100), ResolutionHandler.calcSizeForResolution(21)));

        // Order matters: setupDocuments replaces documents created by initComponents, and
        // populateFields must run afterwards so the loaded text goes into the new documents and
        // their ValidityListeners see it.
        setupDocuments();
        populateFields();

        nameTextField.setEnabled(enabled);
        aliasNameTextField.setEnabled(enabled);
        // Name and alias follow only the enabled flag, but the expression pane, check button and
        // edge buttons are also locked once the channel is measured; with a null channel they
        // follow enabled alone.
        boolean isEnabled = enabled && (trChannel == null || !trChannel.isMeasured());

        checkButton.setEnabled(isEnabled);
        expressionPane.setEnabled(isEnabled);

        jRadioButton1.setEnabled(isEnabled);
        jRadioButton2.setEnabled(isEnabled);
        jRadioButton3.setEnabled(isEnabled);

        // Keeps the width the layout computed but scales it, and fixes the preferred height at 300
        // before scaling.
        jPanel1.setPreferredSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(jPanel1.getPreferredSize().width), ResolutionHandler.calcSizeForResolution(300)));
    }

    /**
     * Each TextDocument registers one ValidityListener, so the name field always counts toward OK.
     * An existing channel's alias field gets one too and must be non-blank; with a null channel
     * the alias gets AliasTextDocument, which has no listener, so an empty alias never blocks OK.
     * Both alias documents cap trimmed length at ChannelAlias.MAX_NAME_LENGTH.
     */
    public void setupDocuments() {
        nameTextField.setDocument(new TextDocument());
        if(trChannel == null){
            aliasNameTextField.setDocument(new AliasTextDocument(ChannelAlias.MAX_NAME_LENGTH));
        }
        else{
            aliasNameTextField.setDocument(new TextDocument(ChannelAlias.MAX_NAME_LENGTH));
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        expressionPane = new JTextPane();
        checkButton = new JButton();
        jPanel6 = new JPanel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jRadioButton3 = new JRadioButton();
        namesPanel = new JPanel();
        nameTextField = new JTextField();
        nameLabel = new JLabel();
        jLabel = new JLabel();
        aliasNameTextField = new JTextField();

        setLayout(new GridBagLayout());

        jPanel1.setMinimumSize(new Dimension(350, 200));
        jPanel1.setLayout(new GridBagLayout());

        jPanel5.setPreferredSize(new Dimension(113, 160));
        jPanel5.setLayout(new GridBagLayout());

        jLabel2.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Logical_expression:")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel5.add(jLabel2, gridBagConstraints);

        // The expression document is created here, before setupDocuments runs, so its
        // ValidityListener takes the first flag bit (1); the name field then gets 2 and an
        // existing channel's alias 4.
        expressionPane.setDocument(
                new TextStyledDocument(expressionPane));
        expressionPane.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                handleKey(evt);
            }
        });
        jScrollPane1.setViewportView(expressionPane);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel5.add(jScrollPane1, gridBagConstraints);

        checkButton.setIcon(new ImageIcon(
                getClass().getResource("/toolbarButtonGraphics/general/Properties16.gif")));
        checkButton.setToolTipText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Check_trigger")); // NOI18N
        checkButton.setMaximumSize(new Dimension(137, 26));
        checkButton.setPreferredSize(new Dimension(26, 26));
        checkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                checkTrigger(evt);
            }
        });
        // When the check button loses focus, the dialog's default button is handed back to OK.
        checkButton.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                onFocusLost(evt);
            }
        });
        checkButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                handleKey(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        jPanel5.add(checkButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanel1.add(jPanel5, gridBagConstraints);

        jPanel6.setBorder(BorderFactory.createTitledBorder(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("State_change"))); // NOI18N
        jPanel6.setLayout(new GridBagLayout());

        // All three buttons share buttonGroup1 so exactly one edge mode is selected; the first is
        // the default until populateFields picks another.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("false_>>_true")); // NOI18N
        jRadioButton1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                handleKey(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel6.add(jRadioButton1, gridBagConstraints);

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Both")); // NOI18N
        jRadioButton2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                handleKey(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel6.add(jRadioButton2, gridBagConstraints);

        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("true_>>_false")); // NOI18N
        jRadioButton3.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                handleKey(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel6.add(jRadioButton3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(jPanel6, gridBagConstraints);

        namesPanel.setLayout(new GridBagLayout());

        nameTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                onNameKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        namesPanel.add(nameTextField, gridBagConstraints);

        nameLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Trigger_name:")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        namesPanel.add(nameLabel, gridBagConstraints);

        jLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Alias_name")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        namesPanel.add(jLabel, gridBagConstraints);

        aliasNameTextField.setPreferredSize(new Dimension(100, 21));
        aliasNameTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                onAliasKeyPressed(evt);
            }
        });
        // No gridx is set, so GridBagLayout places the alias field right after the previously
        // added component in row 1, its label, and without fill it keeps its preferred width.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        namesPanel.add(aliasNameTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        jPanel1.add(namesPanel, gridBagConstraints);

        // As the only component of this panel, jPanel1 takes the single cell and fills it in both
        // directions.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);
    }

    private void onFocusLost(FocusEvent evt)
    {
        dialog.setDefaultOkButton();
    }

    /**
     * Builds an Expression from the pane text and proves it binds by installing it on a channel
     * the alias registry knows, then reports a single message. For an existing channel it saves
     * the current expression and alias, applies the typed alias and expression, and binds; the
     * finally block puts both back, so a check does not leave the channel changed. Without a
     * channel it builds a throwaway TriggerChannel instead.
     */
    private void checkTrigger(ActionEvent evt)
    {

        String message = "";
        synchronized (expressionTreeLock) {

            Expression tempExpression = null;
            String tempAliasName = null;
            // The snapshot is only taken for an existing channel; with none, the finally block has
            // nothing to restore.
            if (trChannel != null) {
                tempExpression = trChannel.getExpression();
                tempAliasName = MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().getAliasOf(trChannel);
            }

            Expression expression = new Expression(expressionPane.getText());

            try
            {

                if (trChannel != null) {
                    MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().renameChannel(trChannel, aliasNameTextField.getText());
                    trChannel.setExpression(expression);
                    trChannel.bindExpression();
                } else {
                    TriggerChannel tmp = null;
                    try {
                        String name = nameTextField.getText();
                        // An empty name is replaced by "a" so the temporary channel can still be
                        // constructed; the name field itself is untouched.
                        if (name.length() == 0) {
                            name = "a";
                        }
                        tmp = new TriggerChannel(name, expression);
                        // The temporary channel is registered only for the duration of
                        // bindExpression and removed right after, so a passing check leaves the
                        // registry as it found it.
                        MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().addChannel(tmp);
                        tmp.bindExpression();
                        MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().removeChannel(tmp);
                    } catch (Exception e) {
                        if (tmp != null) {
                            MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().removeChannel(tmp);
                        }
                        throw e;
                    }

                }

                // data type 2 is the boolean result type
                if (expression.getOperation().getDataType() != 2) {
                    // Binding succeeded, yet the check still reports a failure when the result
                    // type is not boolean; only the message differs, nothing is thrown.
                    message += KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Trigger_cannel_must_be_use_boolean_expression.");
                } else {
                    message += KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Trigger_is_valid.");
                }
            } catch (AliasNameException ane) {
                // An alias rejected by renameChannel ends the check here, before the new
                // expression is set or bound.
                message += KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Wrong_alias_name.");
            } catch (ChannelDoesNotExistException cdnee) {
                cdnee.printStackTrace();
                message += cdnee.getMessage();
            } catch (ExpressionParserException epe) {
                // The message names the failing expression, shows the error position in brackets
                // and appends the parser's own message.
                message += KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_in_") + epe.expressionName + " -> [" + expression.getErrorPos() + "] " + epe.expression
                        + " (" + epe.getMessage() + ")\n";
            } catch (InvalidExpressionException iee) {
                // Clamps the error position into 0..text length so the substring calls below stay
                // in range; for an 80-character text, a position of 120 becomes 80 and -1 becomes
                // 0.
                int pos = Math.max(Math.min(expression.getErrorPos(), expressionPane.getText().length()), 0);

                // The '#' marks the error position, with at most 40 characters of context on each
                // side.
                message += KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_in_expression_->")
                        + textBeforeError(pos) + "#"
                        + textAfterError(pos) + "'\n\n ("
                        + iee.getMessage() + ")\n";
            } catch (Exception e) {
                e.printStackTrace();
                message += KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Expression_check") + e.getMessage() + "\n";
            } finally {
                // Runs on success and on every caught failure: the channel gets back the
                // expression and alias saved above. A failure to restore the alias is only
                // printed, so the result dialog is still shown.
                if (trChannel != null) {
                    trChannel.setExpression(tempExpression);
                    try {
                        MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().renameChannel(trChannel, tempAliasName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showCheckResult(message);
            }
        }
    }

    /**
     * Angle brackets in the message are replaced by HTML entities before display. The dialog is
     * shown at once on the event dispatch thread and queued with invokeLater from any other
     * thread, so Swing is only touched on that thread.
     */
    private void showCheckResult(final String message) {
        final String mess = message.replace("<", "&lt;").replace(">", "&gt;");
        if(SwingUtilities.isEventDispatchThread()) {
            KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(),
                    mess,
                    KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Trigger_check_result"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        else {
            Runnable runMe = new Runnable() {
                    public void run() {
                        KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(),
                            mess,
                            KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Trigger_check_result"),
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                };
            SwingUtilities.invokeLater(runMe);
        }
    }

    private void onAliasKeyPressed(KeyEvent evt) {
        handleKey(evt);
    }

    private void onNameKeyPressed(KeyEvent evt) {
        handleKey(evt);
    }

    private void handleKey(KeyEvent evt) {
    }

    /**
     * Returns null rather than an empty string when the field is empty; any other value is
     * returned untrimmed, so a name of only spaces comes back as is.
     */
    public String getTriggerName()
    {
        if (nameTextField.getText().compareTo("") == 0)
        {
            return null;
        }
        else
            return nameTextField.getText();
    }

    /**
     * Each call parses a fresh Expression from the pane text under expressionTreeLock, so it
     * cannot interleave with a running check.
     */
    public Expression getExpression()
    {
        synchronized (expressionTreeLock) {
            return new Expression(expressionPane.getText());
        }
    }

    /**
     * Unlike getTriggerName, the alias is trimmed and an empty field yields an empty string, not
     * null.
     */
    public String getAliasName()
    {
        return aliasNameTextField.getText().trim();
    }

    /**
     * @return 2 if state change mode set to false -> true
     *         3 if state change mode set to both
     *         1 if state change mode set to true -> false
     */
    public int getStateChangeMode()
    {
        // Starts at 1 so that the third button, and the case of no selection at all, both end in
        // 1.
        int ret = 1;
        if (jRadioButton1.isSelected())
        {
            ret = 2;
        }
        else
            if (jRadioButton2.isSelected())
            {
                ret = 3;
            }
            else
            {
                ret = 1;
            }
        return ret;
    }

    /**
     * Copies the channel's non-null values into the form; with a null channel the fields stay
     * empty and OK is disabled until the ValidityListeners re-enable it on input.
     */
    public void populateFields()
    {
        if (trChannel != null)
        {
            if (trChannel.getName() != null)
                nameTextField.setText(trChannel.getName());
            if (trChannel.getAliasName() != null)
                aliasNameTextField.setText(trChannel.getAliasName());
            if(trChannel.getExpression() != null && trChannel.getExpression().getExpressionText() != null){
                expressionPane.setText(trChannel.getExpression().getExpressionText());
                // Moves the caret to the start so a long expression is shown from its beginning
                // rather than scrolled to its end.
                expressionPane.setCaretPosition(0);
            }

            // Edge flags map to buttons: only false-to-true picks the first, both picks the
            // second, and anything else, including neither flag set, picks the third. refresh
            // applies the reverse mapping.
            if (trChannel.getTrueToFalse() == false && trChannel.getFalseToTrue() == true)
            {
                jRadioButton1.setSelected(true);
            }
            else
                if (trChannel.getTrueToFalse() && trChannel.getFalseToTrue())
                {
                    jRadioButton2.setSelected(true);
                }
                else
                {
                    jRadioButton3.setSelected(true);
                }
            accepted = false;
        }
        else
        {
            dialog.setOkEnabled(false);
        }
    }

    /**
     * Commits the form when the panel is editable, then hides the dialog; a failed alias check
     * returns early and leaves the dialog open so the alias can be corrected.
     */
    @Override
    public void refresh()
    {
        if (enabled) {
            String aliasName = aliasNameTextField.getText().trim();
            // False when there is no channel or it has no alias; otherwise compares trimmed
            // aliases, so "ab " and "ab" count as unchanged.
            boolean equalsAlias = trChannel == null || trChannel.getAliasName() == null ? false : trChannel.getAliasName().trim().equals(aliasName);

            // The uniqueness lookup is skipped only when the alias equals the channel's own, which
            // the registry would otherwise find. Example: channel alias "x" with field "x" skips
            // the lookup; field "y" already held by another channel shows AliasExistsException.
            if ((trChannel == null || !equalsAlias) && MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().findChannelByAlias(aliasName) != null) {
                new AliasExistsException(this).showMessage();
                return;
            } else if (!aliasName.equals("") && !MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().isValidAlias(aliasName)) {
                new AliasNameInvalidException(this).showMessage();
                return;
            }

            accepted = true;
            if (trChannel != null) {
                // The rename targets the channel's container and is issued even when the name is
                // unchanged.
                RenameAction.forParent(this).rename(trChannel.getContainer(), nameTextField.getText());

                // A measured channel keeps its expression and edge flags; the matching controls
                // were disabled in the constructor.
                if(!trChannel.isMeasured()){
                    trChannel.setExpression(new Expression(expressionPane.getText()));
                    // The flag pairs mirror populateFields: first button gives (false, true),
                    // second (true, true), third (true, false).
                    if (jRadioButton1.isSelected()) {
                        trChannel.setEdgeFlags(false, true);
                    } else if (jRadioButton2.isSelected()) {
                        trChannel.setEdgeFlags(true, true);
                    } else {
                        trChannel.setEdgeFlags(true, false);
                    }
                }

                // The alias is renamed only when non-empty and different; a rejected name shows
                // its message, a missing channel is passed over, and in both cases the tree is
                // still expanded.
                if (!aliasName.equals("") && !equalsAlias) {
                    try {
                        RenameAliasNameAction.renameAlias(dialog == null ? null : dialog.getDialog(), trChannel, aliasName);
                    } catch (AliasNameException e) {
                        e.showMessage();
                    } catch (ChannelDoesNotExistException e) {
                    }
                    ChannelSelectionHelper.expandTree();
                }
            }
        }
        // Reached on every path except the two early returns, including when the panel is not
        // enabled.
        dialog.setVisible(false);
    }


    /**
     * Bit allocator shared by all ValidityListeners of this panel: baseFlag is the next bit to
     * hand out, sumFlag the sum of all bits handed out, and visFlag the bits whose documents now
     * hold non-blank text. OK is enabled exactly when visFlag equals sumFlag.
     */
    byte baseFlag = 1;
    int sumFlag = 0;
    int visFlag = 0;

    /**
     * Tracks one document's blankness as one bit in visFlag and re-evaluates the OK button after
     * every insert, remove or attribute change, using the document's full text.
     */
    private class ValidityListener implements DocumentListener {
        byte flagBit;

        public ValidityListener(String text) {
            // Claims the next power of two: with three listeners the bits are 1, 2 and 4, and
            // sumFlag becomes 7.
            flagBit = baseFlag;
            baseFlag *= 2;
            sumFlag += flagBit;
            visFlag |= flagBit;

            // The bit is set first, then re-evaluated against the initial text; every listener
            // here is created with "", so its bit starts cleared and OK starts disabled.
            updateValidity(text);
        }

        void updateValidity(String text) {
            // Whitespace-only text counts as blank because it is trimmed first.
            text = text.trim();
            if (text == null || text.equals("") || text.length() == 0) {
                // Clears only this listener's bit. Example: bits 1, 2 and 4 all set give 7;
                // emptying the bit-2 field leaves 7 & 253 = 5, which is not 7, so OK is disabled.
                visFlag &= 0xff - flagBit;
            } else {
                visFlag |= flagBit;
            }

            dialog.setOkEnabled(visFlag == sumFlag);
        }

        public void changedUpdate(DocumentEvent e){
            try {
                updateValidity(e.getDocument().getText(0, e.getDocument().getLength()));
            }
            catch (BadLocationException ex) {
            }
        }

        public void insertUpdate(DocumentEvent e) {
            try {
                updateValidity(e.getDocument().getText(0, e.getDocument().getLength()));
            }
            catch (BadLocationException ex) {
            }
        }

        public void removeUpdate(DocumentEvent e) {
            try {
                updateValidity(e.getDocument().getText(0, e.getDocument().getLength()));
            }
            catch (BadLocationException ex) {
            }
        }
    }

    /**
     * Alias document used when there is no channel: limits length like TextDocument but adds no
     * ValidityListener, so it never affects the OK button.
     */
    private class AliasTextDocument extends javax.swing.text.PlainDocument {

        private int max = -1;

        public AliasTextDocument() {
            this(-1);
        }

        public AliasTextDocument(int max) {
            this.max = max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMax() {
            return max;
        }

        @Override
        public void insertString(int off, String s, javax.swing.text.AttributeSet attr) throws javax.swing.text.BadLocationException {
            // Builds the text as it would be after the insert and silently rejects the whole
            // insert if its trimmed length exceeds max; -1 means no limit. Example: max 10 with 9
            // characters present, pasting "jk" would give 11, so nothing is inserted, while a
            // trailing space alone is allowed.
            String s2 = getText(0,off) + s + getText(off,getLength()-off);
            s2 = s2.trim();
            if (s2.length() <= max || max == -1) {
                super.insertString(off, s, attr);
            }
        }

        @Override
        public void remove(int off, int len) throws javax.swing.text.BadLocationException {
            super.remove(off,len);
            String s2 = getText(0,getLength());
            s2 = s2.trim();
        }
    }

    /**
     * Plain document for the name field and an existing channel's alias; its constructor registers
     * a ValidityListener, so the field must be non-blank for OK to be enabled.
     */
    private class TextDocument extends javax.swing.text.PlainDocument {

        private int max = -1;

        public TextDocument() {
            this(-1);
        }

        public TextDocument(int max) {
            // The listener is added before max is set; its constructor claims the next flag bit
            // and updates the OK state immediately.
            addDocumentListener(new ValidityListener(""));
            this.max = max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMax() {
            return max;
        }

        @Override
        public void insertString(int off, String s, javax.swing.text.AttributeSet attr) throws javax.swing.text.BadLocationException {
            // Same trimmed-length rule as AliasTextDocument.insertString.
            String s2 = getText(0,off) + s + getText(off,getLength()-off);
            s2 = s2.trim();
            if (s2.length() <= max || max == -1) {
                super.insertString(off, s, attr);
            }
        }

        @Override
        public void remove(int off, int len) throws javax.swing.text.BadLocationException {
            super.remove(off,len);
            String s2 = getText(0,getLength());
            s2 = s2.trim();
        }
    }

    /**
     * Highlighted expression document with the same length rule and one ValidityListener, so an
     * empty expression keeps OK disabled. The pane uses the one-argument constructor, so max is -1
     * and expression length is unlimited.
     */
    private class TextStyledDocument extends HighlightedDocument{

        private int max = -1;

        public TextStyledDocument(JTextPane pane) {
            this(pane, -1);
        }

        public TextStyledDocument(JTextPane pane, int max) {
            super(pane);
            addDocumentListener(new ValidityListener(""));
            this.max = max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getMax() {
            return max;
        }

        @Override
        public void insertString(int off, String s, javax.swing.text.AttributeSet attr) throws javax.swing.text.BadLocationException {
            // The length check uses the trimmed text, but the inserted string itself is passed on
            // unchanged.
            String s2 = getText(0,off) + s + getText(off,getLength()-off);
            s2 = s2.trim();
            if (s2.length() <= max || max == -1) {
                super.insertString(off, s, attr);
            }
        }

        @Override
        public void remove(int off, int len) throws javax.swing.text.BadLocationException {
            super.remove(off,len);
            String s2 = getText(0,getLength());
            s2 = s2.trim();
        }
    }

    /**
     * Keeps only the last 40 characters before the error, prefixed with "..."; a 50-character
     * prefix becomes "..." plus characters 10 to 49.
     */
    private String textBeforeError(int pos) {
        String before = expressionPane.getText().substring(0, pos);
        if (before.length() > maxDisplayLength)
            before = "..." + before.substring(before.length() - maxDisplayLength);
        return before;
    }
    private String textAfterError(int pos) {
        // The caller has already clamped pos to the text length, so substring(pos) yields at worst
        // an empty string.
        return truncateForDisplay(expressionPane.getText().substring(pos));
    }

    /**
     * Cuts to the first 40 characters and appends "..."; text of 40 characters or fewer is
     * returned as is.
     */
    private String truncateForDisplay(String ret) {
        if (ret.length() > maxDisplayLength)
            ret = ret.substring(0, maxDisplayLength) + "...";
        return ret;
    }

}
