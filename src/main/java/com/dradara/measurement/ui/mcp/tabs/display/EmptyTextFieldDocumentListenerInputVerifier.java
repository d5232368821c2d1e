/*
 * The same object must be registered both as the document listener of the text field's document
 * and as that field's input verifier. Document edits update a flag and the background colour, and
 * verify only reads the flag, ignoring its argument.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Input verifier that listens to the document of a text field. While the text is empty
 * the component is marked red and verification fails.
 */
public class EmptyTextFieldDocumentListenerInputVerifier extends InputVerifier implements DocumentListener {

	private final JComponent component;
	private final Color originBackGroundColor;
	/**
	 * Starts false and changes only through document events. Text that was already empty when the
	 * listener was attached therefore passes verification until it is edited.
	 */
	private boolean hasEmptyField;

	public EmptyTextFieldDocumentListenerInputVerifier( JComponent comp ) {
		component = comp;
		originBackGroundColor = component.getBackground();
		hasEmptyField = false;
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		verifyLength( e.getDocument().getLength() );
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		verifyLength( e.getDocument().getLength() );
	}

	@Override
	public void changedUpdate( DocumentEvent e ) {}

	@Override
	public boolean verify( JComponent input ) {
		return !hasEmptyField;
	}

	private boolean verifyLength( int length ) {

		if( length == 0 ) {
			hasEmptyField = true;
			component.setBackground( Color.red );
		}
		else if( length > 0 ) {
			if( hasEmptyField ) {
				hasEmptyField = false;
				component.setBackground( originBackGroundColor );
			}
		}
		return hasEmptyField;
	}
	
	public boolean hasEmptyField()
	{
		return hasEmptyField;
	}
}
