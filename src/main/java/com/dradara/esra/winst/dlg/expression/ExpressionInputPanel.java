/*
 * Swing panel, shown inside an OkCancelDialog, for editing an expression channel's name, alias,
 * unit and expression text, or for creating a new channel when the given channel is null. The
 * constructor builds the components, installs length-limited documents, copies the channel's
 * values into the fields and then sets which fields are editable. The check button tests the typed
 * expression without keeping any change. For an existing channel it swaps the expression and alias
 * in and restores them afterwards; for a new channel it adds a throwaway channel and removes it
 * again. refresh validates the alias, stores the new Expression, applies the edits to the channel
 * and hides the dialog. Documents carrying a FieldValidityListener share flag fields, so OK is
 * enabled only while every one of them holds non-blank text.
 */
package com.dradara.esra.winst.dlg.expression;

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
import com.dradara.esra.winst.dlg.ui.OkCancelDialog;
import com.dradara.esra.winst.dlg.ui.Refreshable;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Dialog to create expression channels
 */
public class ExpressionInputPanel extends javax.swing.JPanel implements Refreshable {
  
  /**
   * Set only by refresh once the input is accepted, and read under expressionTreeLock;
   * onCheckClicked uses its own local of the same name and never touches this field.
   */
  private Expression expression=null;
  /**
   * Null when the panel creates a new channel; it then decides which alias document is installed
   * and how the check button tests the expression.
   */
  protected ExpressionChannel myChannel=null;
  /**
   * Guards expression and serialises the check and the accept steps, so a check cannot run while
   * refresh is applying changes.
   */
  final Object expressionTreeLock=new Object();
  /**
   * Becomes true in refresh only after alias and input validation pass; a read-only panel never
   * sets it.
   */
  public boolean accepted=false;
  OkCancelDialog parent;
  /**
   * When false, refresh skips validation and applying and only calls onAccepted and hides the
   * dialog.
   */
  private boolean enabled=true;
  /**
   * Characters of expression text shown on each side of the error marker in a check message.
   */
  private static final int MAX_DISPLAY_LENGTH=40;
  
  /**
   * Delegates with editing enabled.
   */
  public ExpressionInputPanel(ExpressionChannel _myChannel, OkCancelDialog _parent) {
    this(_myChannel,_parent,true);
  }
  
  /** Creates a new panel for the given channel */
  public ExpressionInputPanel(ExpressionChannel _myChannel, OkCancelDialog _parent,boolean _enabled) {
    
    enabled=_enabled;
    parent=_parent;
    myChannel=_myChannel;
    
    // Components must exist before initDocuments replaces their documents, and populateFields runs
    // after that so the text lands in the limited documents; text set before setDocument would be
    // lost with the old document.
    initComponents();
    
    checkButton.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(26),ResolutionHandler.calcSizeForResolution(26)));
    
    initDocuments();
    
    populateFields();
    
    // A measured channel keeps its expression read-only, so the expression pane and the check
    // button are disabled; name, alias and unit follow only _enabled.
    checkButton.setEnabled(_enabled&&( _myChannel==null || !_myChannel.isMeasured() ));
    this.jTextPane1.setEnabled(_enabled&&( _myChannel==null || !_myChannel.isMeasured() ));
    this.jTextField1.setEnabled(_enabled);
    aliasNameTextField.setEnabled(_enabled);
    this.unitTextField.setEnabled(_enabled);
  }
  
  public void setAliasNameEnabled(boolean _isEnabled) {
    aliasNameTextField.setEnabled(_isEnabled);
  }
  
  public void setNameFieldEnabled(boolean _isEnabled) {
    jTextField1.setEnabled(_isEnabled);
  }
  
  /** initializes the text documents
   *
   */
  public void initDocuments(){
    // The name is capped at RenameAction.MAX_NAME_LENGTH, and TextDocument adds a validity
    // listener, so a blank name disables OK.
    jTextField1.setDocument(new TextDocument(RenameAction.MAX_NAME_LENGTH));
    // A new channel gets an alias document without a validity listener, so an empty alias does not
    // block OK; when editing, a blank alias does disable it.
    if (myChannel==null) {
      aliasNameTextField.setDocument(new AliasTextDocument(ChannelAlias.MAX_NAME_LENGTH));
    } else {
      aliasNameTextField.setDocument(new TextDocument(ChannelAlias.MAX_NAME_LENGTH));
    }
  }
  
  
  
  /**
   * Initializes GUI
   */
  private void initComponents() {
    GridBagConstraints constraints;
    
    jPanel1 = new JPanel();
    jLabel111 = new JLabel();
    jTextField1 = new JTextField();
    jLabel12 = new JLabel();
    aliasNameTextField = new JTextField();
    unitLabel = new JLabel();
    unitTextField = new JTextField();
    jPanel2 = new JPanel();
    jScrollPane1 = new JScrollPane();
    jTextPane1 = new JTextPane();
    jLabel3 = new JLabel();
    checkButton = new JButton();
    
    // All sizes pass through ResolutionHandler so the layout scales with screen resolution.
    setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(400),ResolutionHandler.calcSizeForResolution(300)));
    setLayout(new GridBagLayout());
    
    jPanel1.setLayout(new GridBagLayout());
    
    jLabel111.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Channel_name"));
    constraints = new GridBagConstraints();
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(0,0,0,5);
    jPanel1.add(jLabel111,constraints);
    
    jTextField1.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(160), ResolutionHandler.calcSizeForResolution(21)));
    // The name, alias and expression key handlers are empty hooks.
    jTextField1.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        onNameKeyPressed(evt);
      }
    });
    
    constraints = new GridBagConstraints();
    constraints.fill     = GridBagConstraints.HORIZONTAL;
    constraints.weightx  = 1.0;
    constraints.insets   = new Insets(0,0,5,0);
    jPanel1.add(jTextField1,constraints);
    
    jLabel12.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Alias_name"));
    constraints = new GridBagConstraints();
    constraints.gridx  = 0;
    constraints.gridy  = 1;
    constraints.anchor = GridBagConstraints.WEST;
    jPanel1.add(jLabel12,constraints);
    
    aliasNameTextField.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(100),ResolutionHandler.calcSizeForResolution(21)));
    aliasNameTextField.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        onAliasKeyPressed(evt);
      }
    });
    
    constraints = new GridBagConstraints();
    constraints.gridx   = 1;
    constraints.gridy   = 1;
    constraints.fill    = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0;
    jPanel1.add(aliasNameTextField,constraints);
    
    unitLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Unit"));
    constraints = new GridBagConstraints();
    constraints.gridx  = 0;
    constraints.gridy  = 2;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(5,0,0,6);
    jPanel1.add(unitLabel,constraints);
    
    unitTextField.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(80), ResolutionHandler.calcSizeForResolution(20)));
    unitTextField.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(80), ResolutionHandler.calcSizeForResolution(20)));
    constraints = new GridBagConstraints();
    constraints.gridx  = 1;
    constraints.gridy  = 2;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(5,0,0,0);
    jPanel1.add(unitTextField,constraints);
    
    constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets(5,5,0,5);
    add(jPanel1,constraints);
    
    jPanel2.setLayout(new GridBagLayout());
    
    // TextStyledDocument registers a validity listener, so an empty expression disables OK.
    jTextPane1.setDocument(new TextStyledDocument(jTextPane1));
    jTextPane1.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        onTextKeyPressed(evt);
      }
    });
    
    jScrollPane1.setViewportView(jTextPane1);
    
    constraints = new GridBagConstraints();
    constraints.gridx      = 0;
    constraints.gridy      = 1;
    constraints.gridwidth  = 2;
    constraints.fill       = GridBagConstraints.BOTH;
    constraints.weightx    = 1.0;
    constraints.weighty    = 1.0;
    constraints.insets     = new Insets(5,0,0,0);
    jPanel2.add(jScrollPane1,constraints);
    
    jLabel3.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Expression"));
    constraints = new GridBagConstraints();
    constraints.gridx  = 0;
    constraints.gridy  = 0;
    constraints.anchor = GridBagConstraints.WEST;
    jPanel2.add(jLabel3,constraints);
    
    checkButton.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Properties16.gif"))));
    checkButton.setToolTipText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Check"));
    checkButton.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(26),ResolutionHandler.calcSizeForResolution(26)));
    checkButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        onCheckClicked(evt);
      }
    });
    // When focus leaves the check button, the dialog's default button goes back to OK.
    checkButton.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        onFocusLost(evt);
      }
    });
    // Keys on the button go to the same empty handler as the expression pane.
    checkButton.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        onTextKeyPressed(evt);
      }
    });
    
    constraints = new GridBagConstraints();
    constraints.gridx  = 1;
    constraints.gridy  = 0;
    constraints.anchor = GridBagConstraints.EAST;
    constraints.weightx = 1.0;
    jPanel2.add(checkButton,constraints);
    
    constraints = new GridBagConstraints();
    constraints.gridx   = 0;
    constraints.gridy   = 1;
    constraints.fill    = GridBagConstraints.BOTH;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.insets  = new Insets(5,5,0,5);
    add(jPanel2,constraints);
    
  }
  
  private void onFocusLost(FocusEvent evt) {
    
    parent.setDefaultOkButton();
    
  }
  
  private void onAliasKeyPressed(KeyEvent evt) {
    
  }
  
  private void onNameKeyPressed(KeyEvent evt) {
    
  }
  
  /**
   * Null until refresh accepts the input.
   */
  public Expression getExpression(){
    synchronized (expressionTreeLock) {
      return expression;
    }
  }
  
  public String getNameText() {
    return jTextField1.getText().trim();
  }
  /**
   * Never returns null; a null field text becomes "".
   */
  public String getUnitText() {
    if (unitTextField.getText()!=null)   return unitTextField.getText().trim();
    else return "";
  }
  public String getAliasNameText() {
    return aliasNameTextField.getText().trim();
  }
  
  private void onTextKeyPressed(KeyEvent evt) {
    
  }
  
  /**
   * Tests the expression, then restores whatever it changed and shows the outcome in a dialog; the
   * result is never stored.
   */
  private void onCheckClicked(ActionEvent evt) {
    String message = "";
    synchronized (expressionTreeLock) {
      Expression tempExpression=null;
      String tempAliasName=null;
      
      // Remembers the channel's current expression and alias so the finally block can put them
      // back.
      if (myChannel!=null) {
        tempExpression=myChannel.getExpression();
        tempAliasName=MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().getAliasOf(myChannel);
      }
      
      Expression expression = new Expression(jTextPane1.getText());
      String aliasName = aliasNameTextField.getText();
      try {
        if (myChannel!=null) {
          // add temporarily
          MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().renameChannel(myChannel,aliasName);
          // Any exception from the rename, the replacement or the binding reaches the catch blocks
          // below, and the finally block undoes it.
          myChannel.replaceExpression(expression);
          myChannel.bindExpression();
        } else {
          ExpressionChannel tmp=null;
          try {
            String name=jTextField1.getText();
            // An empty name is replaced with "a" so the temporary channel can still be built.
            if (name.length()==0) name="a";
            tmp = new ExpressionChannel(name,expression);
            // The throwaway channel is only registered while it binds and is removed right after;
            // if binding throws, the inner catch removes it before rethrowing, so it never stays
            // registered.
            MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().addChannel(tmp);
            tmp.bindExpression();
            MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().removeChannel(tmp);
          } catch (Exception e) {
            if (tmp!=null) MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().removeChannel(tmp);
            throw e;
          }
        }
        message += KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Expression_is_valid.");
      } catch (AliasNameException ane) {
        message += KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Wrong_alias_name.");
      } catch(ChannelDoesNotExistException cdnee){
        cdnee.printStackTrace();
        message += cdnee.getMessage();
        
      } catch(ExpressionParserException epe){
        // Parser errors report the expression name, the error position and the offending
        // expression text.
        message+=KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_in_")+epe.expressionName +" -> ["+expression.getErrorPos() + "] " + epe.expression + " ("+epe.getMessage()+")\n";
      } catch(InvalidExpressionException iee){
        // The error position is clamped to the range 0 to text length so the substring calls
        // cannot throw; with 10 characters, position 15 becomes 10 (marker at the end) and -1
        // becomes 0.
        int pos=Math.min(expression.getErrorPos() , jTextPane1.getText().length());
        pos=Math.max(pos, 0);
        message += KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_in_expression_->")+getTextBefore(pos) +"#"+ getTextFrom(pos) + "'\n\n ("+iee.getMessage()+")\n";
      } catch(Exception e){
        e.printStackTrace();
        message += KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Expression_check")+e.getMessage()+"\n";
      } finally{
        // Runs on success and on failure; a failing alias restore is only printed, so the result
        // message is still shown.
        if (myChannel!=null) {
          myChannel.replaceExpression(tempExpression);
          try{
            MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().renameChannel(myChannel,tempAliasName);
          } catch(Exception e) {
            e.printStackTrace();
          }
        }
        showResultMessage(message);
      }
    }
  }
  
  private void showResultMessage(String message) {
    // Angle brackets are escaped so expression text such as a<b is shown literally instead of
    // being taken as HTML by the Swing message pane.
    final String mess=message.replace("<","&lt;").replace(">","&gt;");
    // On the event thread the dialog opens at once; otherwise it is queued with invokeLater.
    if (javax.swing.SwingUtilities.isEventDispatchThread()) {
      KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(),mess,KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Expression_check_result"),JOptionPane.INFORMATION_MESSAGE);
    } else {
      Runnable runMe = new Runnable() {
        public void run() {
          KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(),mess,KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Expression_check_result"),JOptionPane.INFORMATION_MESSAGE);
        }
      };
      javax.swing.SwingUtilities.invokeLater(runMe);
      
    }
  }
  
  /** fills the fields from the channel, if one is given
   */
  private void populateFields(){
    // Null name, expression or alias values leave their fields empty.
    if (myChannel!=null) {
      if (myChannel.getName()!=null) {
        jTextField1.setText(myChannel.getName());
        
      }
      
      if (myChannel.getExpression()!=null) {
        if (myChannel.getExpression().getExpressionText()!=null) {
          jTextPane1.setText( myChannel.getExpression().getExpressionText());
        }
      }
      
      if (myChannel.getAliasName()!=null) {
        aliasNameTextField.setText(myChannel.getAliasName());
      }
      
      unitTextField.setText( myChannel.getUnit());
      
      
      // Sets OK explicitly after the validity listeners have reacted to the filled fields: an
      // existing channel starts with OK enabled, and a new one starts disabled until every
      // listened field gets text.
      parent.setOkEnabled(true);
    } else {
      parent.setOkEnabled(false);
    }
    
  }
  
  /**
   * Validates the input, applies it to the channel and hides the dialog.
   */
  @Override
  public void refresh() {
    if (enabled) {
      synchronized (expressionTreeLock) {
        String aliasName=aliasNameTextField.getText().trim();
        // True only when editing and the trimmed field equals the channel's current alias, with a
        // null alias counted as ""; always false for a new channel.
        boolean equalsAlias=(myChannel==null)?false:(myChannel.getAliasName()==null?"":myChannel.getAliasName().trim()).equals(aliasName);
        // An alias already held by a channel is refused, except the edited channel's own unchanged
        // alias, which findChannelByAlias would otherwise find.
        if ((myChannel==null||(!equalsAlias)) && MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().findChannelByAlias(aliasName)!=null) {
          new AliasExistsException(this).showMessage();
          return;
        }
        // Only non-empty aliases are checked for syntax; an empty alias skips this test.
        if (!aliasName.equals("")&&!MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().isValidAlias(aliasName)) {
          new AliasNameInvalidException(this).showMessage();
          return;
        }
        // A subclass can veto here; returning keeps the dialog open with nothing applied.
        if (!isInputValid()) return;
        
        expression=new Expression( jTextPane1.getText());
        
        accepted=true;
        if (myChannel!=null) {
          // A measured channel keeps its old expression, but its unit is always updated from the
          // field.
          if (!myChannel.isMeasured()) myChannel.replaceExpression(expression);
          myChannel.setUnit(unitTextField.getText().trim());
          
          // rename alias
          if ( !aliasName.equals("")&&!equalsAlias) {
            try {
              // The dialog is passed so the rename can show messages over it; an invalid alias
              // shows its message, and a missing channel is ignored.
              RenameAliasNameAction.renameAlias(parent==null?null:parent.getDialog(),myChannel,aliasName);
            } catch (AliasNameException e) {e.showMessage();} catch (ChannelDoesNotExistException e) {}
          }
          // The trimmed field is compared with the current name so unchanged or whitespace-only
          // edits skip the rename.
          if (!myChannel.getName().equals(jTextField1.getText().trim())) {
            RenameAction.forParent(this).rename(myChannel.getContainer(),jTextField1.getText());
          }
          ChannelSelectionHelper.expandTree();
        }
      }
    }
    // Runs even when the panel is not editable, so a read-only panel simply closes.
    onAccepted();
    parent.setVisible(false);
  }
  
  /**
   * Hook for subclasses, called just before the dialog is hidden.
   */
  protected void onAccepted() {
  }
  
  /**
   * Default accepts all input; subclasses override it to add checks.
   */
  protected boolean isInputValid() {
    return true;
  }
  
  /**
   * Next bit to hand to a FieldValidityListener; it doubles with each one, giving 1, 2, 4 and so
   * on.
   */
  byte baseFlag=0x01;
  /**
   * Sum of all bits handed out, which is the value visFlag must reach for OK to be enabled.
   */
  int  sumFlag =0;
  /**
   * Holds the bits of the listened documents that currently contain non-blank text.
   */
  int  visFlag =0;
  
  /** Enables the OK button only while every registered document is non-empty. */
  private class FieldValidityListener implements javax.swing.event.DocumentListener{
    byte bitFlag;
    
    /**
     * Claims the next bit, adds it to the target and re-evaluates with the given text; with "" the
     * bit is cleared at once. With three listeners the bits are 1, 2 and 4, the target is 7, and
     * OK is enabled only when visFlag is 7.
     */
    public FieldValidityListener(String s) {
      bitFlag=baseFlag;
      baseFlag*=2;
      sumFlag+=bitFlag;
      visFlag|=bitFlag;
      updateValidity(s);
    }
    
    void updateValidity(String s) {
      s=s.trim();
      // Whitespace-only text counts as empty; 0xff - bitFlag clears just this bit. For bit 2 and
      // visFlag 7, this gives 7 & 253 = 5, which is not 7, so OK is disabled.
      if (s==null || s.equals("") || s.length()==0) visFlag=visFlag&( 0xff - bitFlag );
      else                                          visFlag=visFlag|bitFlag;
      parent.setOkEnabled(visFlag==sumFlag);
    }
    
    /**
     * Every kind of change re-reads the whole document text, so the flag always matches the
     * current content.
     */
    public void changedUpdate(javax.swing.event.DocumentEvent e) {
      try {
        updateValidity(e.getDocument().getText(0,e.getDocument().getLength()));
      } catch(javax.swing.text.BadLocationException ee){
      }
    }
    
    public void insertUpdate(javax.swing.event.DocumentEvent e) {
      try {
        updateValidity(e.getDocument().getText(0,e.getDocument().getLength()));
      } catch(javax.swing.text.BadLocationException ee) {
      }
    }
    
    public void removeUpdate(javax.swing.event.DocumentEvent e) {
      try {
        updateValidity(e.getDocument().getText(0,e.getDocument().getLength()));
      } catch(javax.swing.text.BadLocationException ee) {
      }
    }
  }
  
  /** returns the text before pos, shortened to MAX_DISPLAY_LENGTH characters
   */
  private String getTextBefore(int pos){
    // Keeps only the last 40 characters before the marker, prefixed with "..."; at pos 50 that is
    // "..." plus characters 10 to 49.
    String ret=jTextPane1.getText().substring(0,pos);
    if (ret.length()>MAX_DISPLAY_LENGTH) ret="..."+ret.substring(ret.length()-MAX_DISPLAY_LENGTH);
    return ret;
  }
  
  private String getTextFrom(int pos){
    // The text from the marker onward is cut to 40 characters with a trailing "...".
    return truncate(jTextPane1.getText().substring(pos));
  }
  
  private String truncate(String ret){
    if (ret.length()>MAX_DISPLAY_LENGTH) ret=ret.substring(0,MAX_DISPLAY_LENGTH)+"...";
    return ret;
  }
  
  // variable declaration
  private JTextField aliasNameTextField;
  private JButton checkButton;
  private JLabel jLabel111;
  private JLabel jLabel12;
  private JLabel jLabel3;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JScrollPane jScrollPane1;
  private JTextField jTextField1;
  protected JTextPane jTextPane1;
  private JLabel unitLabel;
  private JTextField unitTextField;
  
  /**
   * Highlighted document for the expression pane, with an optional length limit; -1 means
   * unlimited.
   */
  protected class TextStyledDocument extends HighlightedDocument {
    private int max=-1;
    
    public TextStyledDocument(javax.swing.JTextPane p){
      this(p,-1);
    }
    
    public TextStyledDocument(javax.swing.JTextPane p,int _max){
      super(p);
      this.addDocumentListener(new FieldValidityListener(""));
      max=_max;
    }
    
    public  void setMax(int max) {this.max=max;}
    public  int  getMax()              {return max;}
    public void insertString(int off, String s, javax.swing.text.AttributeSet attr) throws javax.swing.text.BadLocationException{
      
      // Builds the text as it would read after the insertion and measures its trimmed length. An
      // insert that would exceed max is dropped whole; with max 5 and "abc", inserting "def" gives
      // 6 characters and is dropped. Leading and trailing blanks do not count.
      String s2=getText(0,off)+s+getText(off,this.getLength()-off);
      s2=s2.trim();
      int     i=s2.length();
      
      if (i<=max || max==-1) super.insertString(off,s,attr);
    }
    public void remove(int off, int len) throws javax.swing.text.BadLocationException {
      super.remove(off,len);
      String s2=getText(0,this.getLength());
      s2=s2.trim();
      int     i=s2.length();
    }
    
  }
  
  /**
   * The alias document's length limit plus a validity listener, so an empty field disables OK.
   */
  public class TextDocument extends AliasTextDocument {
    
    public TextDocument() {
      this(-1);
    }
    
    public TextDocument(int _max){
      super(_max);
      this.addDocumentListener(new FieldValidityListener(""));
    }
    
  }
  
  /**
   * Plain document with the same trimmed-length limit and no validity listener.
   */
  protected class AliasTextDocument extends javax.swing.text.PlainDocument {
    private int max=-1;
    
    public AliasTextDocument() {
      this(-1);
    }
    
    public AliasTextDocument(int _max){
      max=_max;
    }
    public  void setMax(int max) {this.max=max;}
    public  int  getMax()              {return max;}
    /**
     * Same rule as in TextStyledDocument: the whole insert is dropped if the trimmed result would
     * exceed max, unless max is -1.
     */
    public void insertString(int off, String s, javax.swing.text.AttributeSet attr) throws javax.swing.text.BadLocationException{
      
      String s2=getText(0,off)+s+getText(off,this.getLength()-off);
      s2=s2.trim();
      int     i=s2.length();
      
      if (i<=max || max==-1) super.insertString(off,s,attr);
    }
    public void remove(int off, int len) throws javax.swing.text.BadLocationException {
      super.remove(off,len);
      String s2=getText(0,this.getLength());
      s2=s2.trim();
      int     i=s2.length();
    }
    
  }
}
