/*
 * An editable combo box that refills its item list from a KBAutoComboBoxData source as the user
 * types, and shows the matches in its popup. Each insert or removal in the editor's document
 * schedules an update on the event thread. While the editing flag is set, that update rebuilds the
 * list through fillItemList and reopens the popup; otherwise it closes the popup, detaches the
 * document listener and clears the items. fillItemList and setValue detach the document and item
 * listeners while they change the model, so their own edits do not re-enter the update path.
 */
package com.dradara.util.ui.autocombobox;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class KBAutoComboBox extends JComboBox {

	private KBAutoComboBoxData data;
	private DocumentListener documentListener;
	/**
	 * Chooses which branch the deferred update takes; it changes only through setEditing.
	 */
	private boolean isEditing = false;

	public KBAutoComboBox(KBAutoComboBoxData s) {

		data = s;

		this.setEditable(true);
		putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

		Component c = this.getEditor().getEditorComponent();
		if (c instanceof JTextComponent) {
			final JTextComponent tc = (JTextComponent) c;
			tc.getDocument().addDocumentListener(
					documentListener = new DocumentListener() {

						public void changedUpdate(DocumentEvent e) {
						}

						public void insertUpdate(DocumentEvent e) {
							update();
						}

						public void removeUpdate(DocumentEvent e) {
							update();
						}

						public void update() {

							// Thread safe to update the JComboBox

							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (isEditing) {

										setPopupVisible(false);
										// removes old item list and fills it up with fitting values
										fillItemList(tc.getText());
										setPopupVisible(true);
									} else {
										setPopupVisible(false);
										((JTextComponent) KBAutoComboBox.this
												.getEditor().getEditorComponent())
												.getDocument()
												.removeDocumentListener(
														documentListener);

										// save itemListeners and restore them later, so we don't get to an endless loop
										List<ItemListener> itemListeners = removeItemListeners();

										removeAllItems();
										addItemListeners(itemListeners);
									}
								}
							});
						}
					});

			tc.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					// Opens the popup only if there is typed text and the model has an element at
					// index 1.
					if (tc.getText().length() > 0
							&& getModel().getElementAt(1) != null)
						setPopupVisible(true);
				}

				public void focusLost(FocusEvent e) {
				}
			});
		} else {
			// The whole auto-complete mechanism relies on the editor's document and caret, so
			// other editors are rejected.
			throw new IllegalStateException(
					"Editing component is not a JTextComponent!");
		}
	}

	private List<ItemListener> removeItemListeners() {
		// The listeners are copied before they are removed, and the copy is returned so
		// addItemListeners can restore them in order.
		List<ItemListener> itemListeners = new ArrayList<ItemListener>();
		for (ItemListener il : getItemListeners())
			itemListeners.add(il);
		for (ItemListener il : itemListeners)
			removeItemListener(il);
		return itemListeners;
	}

	private void addItemListeners(List<ItemListener> itemListeners) {
		for (ItemListener il : itemListeners)
			addItemListener(il);
	}

	private void fillItemList(String currentValue) {
		// save document listener for later
		DocumentListener tempDocumentListener = documentListener;

		// see above, got to an endless loop
		List<ItemListener> itemListeners = removeItemListeners();

		((JTextComponent) KBAutoComboBox.this.getEditor().getEditorComponent())
				.getDocument().removeDocumentListener(documentListener);
		documentListener = null;

		// save pos of cursor
		int caretPosition = Math
				.max(
						0,
						((JTextComponent) KBAutoComboBox.this.getEditor()
								.getEditorComponent()).getCaretPosition());

		List founds = new ArrayList(data.search(currentValue));

		removeAllItems();

		boolean found = false;
		for (Object s : founds) {
			// The match is case-insensitive, and a null result matches only empty input. For typed
			// "ab" with results "AB" and "abc", found is true and nothing is inserted; with
			// results "abc" alone, "ab" goes in at index 0.
			found |= s != null ? s.toString().equalsIgnoreCase(
					currentValue.toLowerCase()) : "".equalsIgnoreCase(currentValue
					.toLowerCase());
			addItem(s);
		}
		if (!found)
			insertItemAt(currentValue, 0);
		super.setSelectedIndex(0);

		((JTextComponent) KBAutoComboBox.this.getEditor().getEditorComponent())
				.setCaretPosition(Math.min(caretPosition,
						((JTextComponent) KBAutoComboBox.this.getEditor()
								.getEditorComponent()).getText().length()));

		documentListener = tempDocumentListener;
		((JTextComponent) KBAutoComboBox.this.getEditor().getEditorComponent())
				.getDocument().addDocumentListener(documentListener);
		addItemListeners(itemListeners);
	}

	public boolean isEditing() {
		return isEditing;
	}

	public void setEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}

	/**
	 * this method is added to securely set the value of the combobox, safely no
	 * documentListener 
	 */
	public void setValue(Object anObject) {
		fillItemList(anObject == null ? "" : anObject.toString());
		((JTextComponent) KBAutoComboBox.this.getEditor().getEditorComponent())
				.getDocument().removeDocumentListener(documentListener);
		// The list is rebuilt from the value's text, then the object itself is selected while the
		// document listener is off.
		super.setSelectedItem(anObject);
		((JTextComponent) KBAutoComboBox.this.getEditor().getEditorComponent())
				.getDocument().addDocumentListener(documentListener);
	}

	public void setSelectedItem(Object anObject) {
		super.setSelectedItem(anObject);
	}

	public KBAutoComboBoxData getData() {
		return data;
	}

	public void setData(KBAutoComboBoxData data) {
		this.data = data;
	}

}
