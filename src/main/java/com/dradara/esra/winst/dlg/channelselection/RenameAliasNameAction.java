/*
 * Renames a channel's alias and keeps the expression channels that refer to it consistent. The
 * instance side builds an OK/Cancel dialog with a text panel; the panel's refresh reads the new
 * name and calls the static rename path, which works on the configuration held by
 * MeasurementTransmitter. That path validates the new name and collects the users of the alias. It
 * asks whether to update or deselect those users, rewrites expression texts and renames the alias,
 * then recompiles the rewritten expressions and reinserts the tree node. renameAliasNodeNumber
 * reuses the same path without a dialog or tree refresh, and replace does the whole-identifier
 * substitution.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.esra.winst.dlg.ui.OkCancelDialog;
import com.dradara.esra.winst.dlg.ui.Refreshable;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.TreePath;

/**
 * Action class to rename an alias name
 */
public class RenameAliasNameAction {
	   
	 /**
     * TextField for editing the alias name of the selected channel
     */
    JTextField aliasNameTextField;
    /**
     * The channel being renamed; it must be set before the dialog is built, because the panel
     * reads its current alias.
     */
    private Channel selectedChannel;
    /**
     * Created once in initRenameDialog; the panel and the validation listener both reach it
     * through this field.
     */
    OkCancelDialog dialog;

	/**
	 * Assigns selectedChannel before initRenameDialog, since building the panel calls
	 * getAliasOf(selectedChannel) and would otherwise see null.
	 */
	RenameAliasNameAction(Channel selectedAlias) {

		selectedChannel = selectedAlias;
		initRenameDialog();
	}
	
	public static boolean renameAlias(Dialog parent, Channel selectedAlias, String aliasName) 
	throws AliasNameException, ChannelDoesNotExistException{

		// Always renames within the configuration currently held by MeasurementTransmitter.
		MeasurementConfiguration m = MeasurementTransmitter.getInstance().getConfiguration();
		return renameAliasInConfig(m, parent, selectedAlias, aliasName);
		
	}
	
	public static boolean renameAliasInConfig(MeasurementConfiguration mc, Dialog parent, Channel selectedAlias, String aliasName)
	 throws AliasNameException, ChannelDoesNotExistException{
		// User-facing path: it always shows the confirmation dialog when the alias has users, and
		// always refreshes the tree afterwards.
		return applyAliasRename(mc, parent, selectedAlias, aliasName, true, true) ;
	}

	/**
	 * Returns false only when the user cancels the confirmation; otherwise it returns true after
	 * renaming. withDialog=false behaves as if the user picked Update. The alias map is renamed
	 * only after expression texts are rewritten, and expressions are recompiled only after the
	 * rename.
	 */
	private static boolean applyAliasRename(MeasurementConfiguration mc, Dialog parent, Channel selectedAlias, String aliasName, boolean withDialog, boolean isRefreshTree) 
	throws AliasNameException, ChannelDoesNotExistException{
		
		// Captured before the rename, because every text replacement below looks for this old
		// name.
		String oldAliasName = selectedAlias.getAliasName();
		
		boolean withMeasuredReferences = false;
		// True only when the selected channel is an expression whose own text contains its old
		// name as a whole identifier.
		boolean isRecursive = wouldChangeExpressions(selectedAlias, aliasName);
		
		// Runs before any expression text is touched, so if it throws, nothing has been changed
		// yet.
		mc.getChannelAlias().validateRename(selectedAlias, aliasName);
		
		List<Channel> users = selectedAlias.collectUsers(new Vector<Channel>());
		// Expressions that are not measured are not registered as users; they are found by their
		// text.
		for (Channel ch : mc.getChannelAlias().getAliasMap().values()) {
			// A text change by replace means the old name occurs as a whole identifier, so this
			// expression depends on the alias even though it was not registered as a user.
			if (ch != selectedAlias && ch instanceof ExpressionChannel && !users.contains(ch)
					&& ((ExpressionChannel) ch).getExpression() != null
					&& ((ExpressionChannel) ch).getExpression().getExpressionText() != null
					&& !replace(((ExpressionChannel) ch).getExpression().getExpressionText(), oldAliasName, aliasName)
							.equals(((ExpressionChannel) ch).getExpression().getExpressionText())) {
				users.add(ch);
			}
		}
		
		// Collects rewritten expressions so they can be recompiled after renameChannel, when the
		// new name is in place.
		Set<ExpressionChannel> expToRebuild = new HashSet<ExpressionChannel>();
		
		// This reads: isRecursive, or an alias, measured or not, that has users.
		withMeasuredReferences = isRecursive || !users.isEmpty();
		
		if (withMeasuredReferences){
			// ask the user what to do
			
			int ret = 2;
			// The answer codes are 0 for Update, 1 for Deselect and 2 for Cancel. ret starts at 2,
			// so any other answer falls through to the cancel branch.
			if (! withDialog) {
				ret = 0;
			} else if (selectedAlias.isMeasured()){
				ret = KBJOptionPane.showDialog(parent, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
						.getString("There_are_some_expressions_using_this_channel._What_should_happen_with_them?"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
						new KBJOptionPane.OptionButton[] {
							new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Update"), 0),
							new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Deselect"), 1),
							new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Cancel"), 2)
						}, 
						ResolutionHandler.resizeIcon(new ImageIcon(Object.class.getResource("/com/dradara/util/graphics/largeImages/Warning32.gif"))),
						false, false, null, null);
		} else {
				ret = KBJOptionPane.showDialog(parent, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
						.getString("There_are_some_expressions_using_this_channel._What_should_happen_with_them?"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
						new KBJOptionPane.OptionButton[] {
							new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Update"), 0), 
							new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Cancel"), 2)
						}, 
						ResolutionHandler.resizeIcon(new ImageIcon(Object.class.getResource("/com/dradara/util/graphics/largeImages/Warning32.gif"))),
						false, false, null, null);
				
			}	

			// Deselect: each expression user is switched off instead of being rewritten, so its
			// text keeps the old name. An exception from setMeasuredBy ends the loop, leaving
			// later users and the self-reference as they were.
			if (ret == 1){
				try {

					for (Channel ch : users){
						if (ch instanceof ExpressionChannel){
							Vector<Channel> exprUsers = new Vector<Channel>();
							((ExpressionChannel) ch).collectUsers(exprUsers);
							ch.setMeasuredBy(false, null);
						}
					}
					// A self-referencing expression is deselected too, and its compiled form is
					// dropped.
					if (isRecursive){
						selectedAlias.setMeasuredBy(false, null);
						if (selectedAlias instanceof ExpressionChannel){
					        
					        try {
					            if (((ExpressionChannel) selectedAlias).getExpression() != null){
					                ((ExpressionChannel) selectedAlias).getExpression().clearCompiled();
					            }
					        } catch (Exception e) {
					            // no need to deal with the exception here
					        }
						}
					}
					
				} catch (ChannelCannotBeMeasuredException e) {
					
				}
				
			} else if (ret == 0){
				// Replace in all affected expression
				
                for (Channel ch : users){
                    // Only expression channels have text to rewrite; other kinds of user are
                    // passed over here.
                    if (ch instanceof ExpressionChannel){
                        ExpressionChannel expChannel = (ExpressionChannel) ch;
                        if (expChannel.getExpression() != null){ 
                            String exp = expChannel.getExpression().getExpressionText();
                            exp = replace(exp, oldAliasName, aliasName);
                            expChannel.getExpression().setExpressionText(exp);
                            // defer rebuild until rename
                            expToRebuild.add(expChannel);
                        }
                    }
                }
                
                // The cast cannot fail: isRecursive is only true for an ExpressionChannel with a
                // non-null expression and text.
                if (isRecursive){
                    ExpressionChannel expChannel = (ExpressionChannel) selectedAlias;
                    String exp = expChannel.getExpression().getExpressionText();
                    exp = replace(exp, oldAliasName, aliasName);
                    expChannel.getExpression().setExpressionText(exp);
                    // defer rebuild until rename
                    expToRebuild.add(expChannel);
                }
		        
				
			} else {
				return false;
			}
		}
		// Reached both after Update and Deselect and when the alias has no users at all.
		mc.getChannelAlias().renameChannel(selectedAlias, aliasName);
		
		// rebuild all expressions with valid expression, now that the alias is renamed
        for (ExpressionChannel expChannel : expToRebuild) {
            // Exceptions are dropped per expression, so one expression that fails to compile does
            // not stop the others from rebuilding.
            try {
                expChannel.getExpression().clearCompiled();
                expChannel.getExpression().compile(expChannel);
            } catch (Exception e) {
                // no need to deal with the exception here
            }
        }
		
		// Clears the selection, reinserts the node so it is placed again under its new name,
		// expands the tree, and selects the node again by its new path.
		if ((selectedAlias.getContainer() != null) && isRefreshTree) {
			
			// clear the selection before reinserting the node
			ChannelSelectionHelper.getPanel().getTree().setSelectionPath(null);
			ChannelLeafNode node = selectedAlias.getContainer();
			
			mc.getTreeModel().reinsertNode(node);
			ChannelSelectionHelper.expandTree();
			
			ChannelSelectionHelper.getPanel().getTree().setSelectionPath(new TreePath(node.getPath()));
			
		}

		return true;

	}
	
	/**
	 * Replaces the node number at the end of the alias name with the new node number
	 * @param mc
	 * @param selectedAlias
	 * @param oldNr
	 * @param nodeNumber
	 */
	
	public static void renameAliasNodeNumber(MeasurementConfiguration mc, Channel selectedAlias, int oldNr, int nodeNumber){
		
		// Example: name "Temp_3", oldNr 3, nodeNumber 12 gives "Temp_12"; "Temp_13" with oldNr 3
		// is left alone, because it does not end with "_3".
		String name = selectedAlias.getAliasName();
		// the node number is expected at the end, after an underscore
		if (name.endsWith("_" + Integer.toString(oldNr))){
			// lastIndexOf cuts at the final occurrence, so "A_3_3" becomes "A_3_12" rather than
			// losing its middle part.
			name = name.substring(0, name.lastIndexOf("_" + Integer.toString(oldNr))) + "_" + Integer.toString(nodeNumber);
			try {
				// Runs without a dialog, so users are updated automatically; exceptions are
				// swallowed, which leaves the alias unchanged when validation fails.
				applyAliasRename(mc, null, selectedAlias,name, false, false);
			} catch (AliasNameException e) {
				// no reason to deal with the exception here
			} catch (ChannelDoesNotExistException e) {
			}
		}
		
	}
	
	/**
	 * determines, if a renaming would change the expression of the channel itself
	 * @param ch
	 * @param newName
	 */
	private static boolean wouldChangeExpressions(Channel ch, String newName){
		
		// For a channel that is not an expression, or one without expression text, the result is
		// false.
		if (ch instanceof ExpressionChannel){
            
            ExpressionChannel e = (ExpressionChannel) ch;
            
            // perform replacements only if we have an expression !!!
            if (e != null && e.getExpression() != null && e.getExpression().getExpressionText() != null){
                String oldAliasName = e.getAliasName();
                String exp = e.getExpression().getExpressionText();

                exp = replace(exp, oldAliasName, newName);

                return ! e.getExpression().getExpressionText().equals(exp);
            }
		}
		return false;
	}
	
	/**
     * Initiates the rename dialog
     */
    private void initRenameDialog(){

        // Must be assigned before the panel is built: TextDocument creates a
        // NameValidationListener that immediately calls dialog.setOkEnabled.
        dialog = new OkCancelDialog(ChannelSelectionHelper.getPanel().getDialog());

        dialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Rename_the_alias"));

        dialog.addPanel(new NewAliasNamePanel());

    }

    /**
     * Panel for the rename alias dialog
     */
    private class NewAliasNamePanel extends JPanel implements Refreshable{

        private JLabel aliasNameLabel;

        /**
         * Also assigns the outer aliasNameTextField, which the key handler and refresh use.
         */
        NewAliasNamePanel(){

            initComponents();
            
        }

        private void initComponents(){

            aliasNameLabel = new JLabel();
            aliasNameTextField = new JTextField();

            setLayout(new GridBagLayout());

            aliasNameLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("New_alias_name:"));
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            add(aliasNameLabel, gridBagConstraints);

            aliasNameTextField.addKeyListener(new KeyAdapter(){

                @Override
                public void keyPressed(KeyEvent evt){

                    closeOnEscape(evt);
                }

            });
            // Installed before setText, so the initial name goes through the same trimmed-length
            // check in insertString; a name longer than the limit is not inserted at all.
            aliasNameTextField.setDocument(new TextDocument(ChannelAlias.MAX_NAME_LENGTH));
            aliasNameTextField.setText(MeasurementTransmitter.getInstance().getConfiguration().getChannelAlias().getAliasOf(selectedChannel));
            aliasNameTextField.setSelectionStart(0);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints.weightx = 1;
            add(aliasNameTextField, gridBagConstraints);

            setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(300), ResolutionHandler.calcSizeForResolution(40)));

        }

        private void closeOnEscape(KeyEvent evt){

            // Escape only hides the dialog; no rename is attempted.
            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                dialog.setVisible(false);

        }

        @Override
        public void refresh(){

                
        	// Surrounding whitespace is trimmed before the rename; TextDocument already measures
        	// the trimmed length.
        	String newAliasName = aliasNameTextField.getText().trim();
        	try{
        		// Repaints only when the rename went through, not when the user cancelled the
        		// confirmation.
        		if 	(renameAlias(ChannelSelectionHelper.getPanel().getDialog(), selectedChannel, newAliasName)) {
        			ChannelSelectionHelper.getPanel().repaint();
        		}
        	} catch (AliasNameException ex) {
                // Returns early so the dialog stays open and the user can correct the name.
                ex.showMessageIn(this);
                return;
        	} catch (ChannelDoesNotExistException de){
        		
        	}
            // Reached after success, after cancelling the confirmation, and after
            // ChannelDoesNotExistException, which is ignored.
            dialog.setVisible(false);


        }

    }

    /**
     * Keeps OK enabled only while the trimmed text is non-empty, checking the whole document again
     * after every insert, remove or attribute change.
     */
    private class NameValidationListener implements DocumentListener{

        private long lastEditTime;
        private long editSerial;
        public NameValidationListener(String currentName){

            // With "" this starts with OK disabled until the document receives text.
            validateInput(currentName);

        }

        void validateInput(String name){

            name = name.trim();
            dialog.setOkEnabled(name != null &&
                                !name.equals("") &&
                                name.length() != 0);
        }

        @Override
        public void changedUpdate(DocumentEvent documentEvent){

            try{
                validateInput(documentEvent.getDocument().getText(0, documentEvent.getDocument().getLength()));
            }
            catch (BadLocationException e){
            }
        }

        @Override
        public void insertUpdate(DocumentEvent documentEvent){

            try{
                validateInput(documentEvent.getDocument().getText(0, documentEvent.getDocument().getLength()));
            }
            catch (BadLocationException e){
            }
        }

        @Override
        public void removeUpdate(DocumentEvent documentEvent){

            try{
                validateInput(documentEvent.getDocument().getText(0, documentEvent.getDocument().getLength()));
            }
            catch (BadLocationException e){
            }
        }

    }

    /**
     * Plain document that rejects any insertion which would make the trimmed text longer than max.
     */
    private class TextDocument extends PlainDocument{

        private int max;

        public TextDocument(int max){

            // Adding the listener here means it also sees the initial setText, which re-enables OK
            // once a name is shown.
            addDocumentListener(new NameValidationListener(""));
            this.max = max;
        }

        public void setMax(int max){

            this.max = max;
        }

        public int getMax(){

            return max;
        }

        @Override
        public void insertString(int off, String s, AttributeSet attr) throws BadLocationException{

            // Builds the text as it would be after the insertion, so the check covers pastes in
            // the middle as well as at the end.
            String s2 = getText(0, off) + s + getText(off, getLength() - off);
            s2 = s2.trim();
            int i = s2.length();
            // the length limit applies to the trimmed text
            if (i <= max){
                super.insertString(off, s, attr);
                
            }
        }

        @Override
        public void remove(int off, int len) throws BadLocationException{

            super.remove(off, len);
            String s2 = getText(0, getLength());
            s2 = s2.trim();
            int i = s2.length();

        }

    }
    
    /**
     * Replaces each occurrence of from that is neither preceded nor followed by a letter, digit or
     * underscore. Example: replace("a+a_1*xa", "a", "b") gives "b+a_1*xa"; the second "a" is
     * followed by "_" and the third is preceded by "x".
     */
    private static String replace(String baseText, String from, String to){
        int curOffs = 0;
        boolean doReplacement = true;
        int lastOffs = 0;
        
        while ((curOffs = baseText.indexOf(from, curOffs)) >=0){
            
            doReplacement = true;
            
            // for replacement to happen, the surrounding characters must not be letters, digits or underscores
            if (curOffs > 0){
                if (Character.isLetter(baseText.charAt(curOffs-1)) || Character.isDigit(baseText.charAt(curOffs-1)) || '_' == baseText.charAt(curOffs-1)){
                    doReplacement = false;
                }
            }
            
            if (doReplacement){
                lastOffs = curOffs + from.length();
                if (lastOffs < baseText.length() && (Character.isLetter(baseText.charAt(lastOffs)) || Character.isDigit(baseText.charAt(lastOffs)) || '_' == baseText.charAt(lastOffs))){
                    doReplacement = false;
                }
            }
                
            if (doReplacement){
                baseText = baseText.substring(0, curOffs) + to + baseText.substring(curOffs + from.length());
                // Scanning resumes after the inserted text, so a replacement that contains from is
                // never matched again.
                curOffs = curOffs + to.length();
            } else {
                // Skips past a rejected match so the loop always advances.
                curOffs = curOffs + from.length();
            }
        }
        
        return baseText;
    }

}
