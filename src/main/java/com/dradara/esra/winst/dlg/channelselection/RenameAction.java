/*
 * Renames a channel, either through a dialog or directly through rename. The node constructor
 * builds an OkCancelDialog over the panel's dialog containing a field prefilled with the channel
 * name; it does not show the dialog. The field's TextDocument limits the trimmed length to
 * MAX_NAME_LENGTH, and its NameFieldListener enables OK only for non-blank text. refresh renames
 * only when the trimmed text has changed, then hides the dialog.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.ui.OkCancelDialog;
import com.dradara.esra.winst.dlg.ui.Refreshable;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;

public class RenameAction {
	private DefaultMutableTreeNode node;
	private OkCancelDialog dialog;
	private Container parent;
	private JTextField nameTextField = new JTextField();
	private Vector nodes;
	/**
	 * Read when each TextDocument is built, so a change here only affects dialogs created
	 * afterwards.
	 */
	public static int MAX_NAME_LENGTH = 40;
	private JTree tree;
	/**
	 * Trimmed text of the field once the initial name is set, not the raw channel name.
	 */
	private String oldString; // name before renaming

	public RenameAction(ChannelLeafNode node) {
		super();
		this.node = node;
		parent = ChannelSelectionHelper.getPanel().getDialog();
		tree = ChannelSelectionHelper.getPanel().getTree();
		initDialog();
	}

	/**
	 * Leaves node and dialog null, so only rename can be used on this instance.
	 */
	private RenameAction(Container parent) {
		this.parent = parent;
		tree = ChannelSelectionHelper.getPanel().getTree();
	}

	public static RenameAction forParent(Container parent) {
		return new RenameAction(parent);
	}

	private void initDialog() {
		tree.cancelEditing();
		if (parent == null) {
			dialog = new OkCancelDialog();
		} else {
			dialog = new OkCancelDialog(parent);
		}
		dialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
				.getString("Rename_the_channel"));
		dialog.addPanel(new RenamePanel());
	}

	private void renameChannel(ChannelLeafNode node, String newName) {
		((Channel)node.getUserObject()).setName(newName);
		ChannelSelectionHelper.expandTree();
	}
	
	/**
	 * Skips the dialog entirely; this is the entry point for instances made by forParent.
	 */
	public void rename(ChannelLeafNode node, String newName){
		renameChannel(node, newName);
	}

	private class RenamePanel extends JPanel implements Refreshable {

		public RenamePanel() {
			init();
		}

		private void init() {
			JLabel nameLabel = new JLabel();
			setLayout(new GridBagLayout());
			nameLabel.setText(KBResourceBundle
					.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
					.getString("Rename_the_folder_:_"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			add(nameLabel, gridBagConstraints);

			nameTextField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent evt) {
					closeOnEscape(evt);
				}
			});

			// Set before the text so both the length limit and the listener apply to the initial
			// name. For example, a 45-character name is rejected, which leaves the field empty and
			// OK disabled.
			nameTextField.setDocument(new TextDocument(MAX_NAME_LENGTH));
			nameTextField.setText(((Channel) node.getUserObject()).getName());
			oldString = nameTextField.getText().trim();
			nameTextField.setSelectionStart(0);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			gridBagConstraints.weightx = 1.0;
			add(nameTextField, gridBagConstraints);


			setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(300), ResolutionHandler.calcSizeForResolution(40)));
		}

		private void closeOnEscape(KeyEvent evt) {
			if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// Escape hides the dialog without renaming.
				dialog.setVisible(false);
			}
		}

		@Override
		public void refresh() {
			String newName = nameTextField.getText().trim();
			DefaultMutableTreeNode renamedNode = null;
			// Both sides are trimmed, so typing "Ch1  " over "Ch1" does not rename.
			if ((oldString.compareTo(newName) != 0) && (node != null)) {
				RenameAction.this.renameChannel((ChannelLeafNode) node, newName);
			}
			dialog.setVisible(false);
		}
	}

	private class NameFieldListener implements DocumentListener {
		private long lastChangeTime;
		private long lastValidateTime;

		public NameFieldListener(String s) {
			validateName(s);
		}

		/**
		 * Blank or spaces-only text disables OK; for example "   " trims to "".
		 */
		void validateName(String s) {
			s = s.trim();
			dialog.setOkEnabled(!(s == null || s.equals("") || s.length() == 0));
		}

		public void changedUpdate(DocumentEvent e) {
			try {
				validateName(e.getDocument().getText(0, e.getDocument().getLength()));
			} catch (BadLocationException ex) {
			}
		}

		public void insertUpdate(DocumentEvent e) {
			try {
				validateName(e.getDocument().getText(0, e.getDocument().getLength()));
			} catch (BadLocationException ex) {
			}
		}

		public void removeUpdate(DocumentEvent e) {
			try {
				validateName(e.getDocument().getText(0, e.getDocument().getLength()));
			} catch (BadLocationException ex) {
			}
		}
	}

	// internal class that is used for the limited text size textfield
	private class TextDocument extends PlainDocument {

		private int max;

		public TextDocument(int mx) {
			// Starting from "" disables OK until text is inserted; dialog already exists here
			// because initDialog creates it before the panel.
			addDocumentListener(new NameFieldListener(""));
			max = mx;
		}

		public void setMax(int mx) {
			max = mx;
		}

		public int getMax() {
			return max;
		}

		@Override
		public void insertString(int off, String s, AttributeSet attr) throws BadLocationException {
			// Builds the text as it would be after the insert, trimmed. With max 40, 39 characters
			// plus "ab" gives 41 and the whole insert is dropped, not truncated. Forty characters
			// plus a trailing space trims to 40 and is accepted.
			String s2 = getText(0, off) + s + getText(off, getLength() - off);
			s2 = s2.trim();
			int i = s2.length();
			if (i <= max)
				super.insertString(off, s, attr);
		}

		@Override
		public void remove(int off, int len) throws BadLocationException {
			// Removals are never limited.
			super.remove(off, len);
			
			
			String s2 = getText(0, getLength());
			s2 = s2.trim();
			int i = s2.length();
		}

	}

}
