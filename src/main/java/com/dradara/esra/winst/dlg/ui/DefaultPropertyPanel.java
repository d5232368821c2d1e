/*
 * Enables a dialog's OK button only while every tracked text field counts as valid. Each
 * FieldValidityListener takes the next power of two as its bit (1, 2, 4, ...) and adds it to sum.
 * flag collects the bits of fields that are non-empty or disabled, and OK is enabled exactly when
 * flag equals sum. TextDocument creates and attaches such a listener, while BaseDocument limits
 * the trimmed text length and can push its text to the listener or disable it. All listeners of
 * one panel share flag, sum and the counter, so creation order fixes each field's bit.
 */
package com.dradara.esra.winst.dlg.ui;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DefaultPropertyPanel extends JPanel{

	
    /**
     * Last bit handed out. Doubling an int means the 32nd listener gets bit 31, the sign bit, and
     * later ones get 0.
     */
    private int staticCounter = 0;
    /**
     * Sum of all bits handed out, which is the flag value meaning every field is valid; three
     * listeners give 1+2+4 = 7.
     */
    private int sum = 0;
	/**
	 * Bits of the fields currently counted as valid.
	 */
	private int flag = 0;
	protected OkCancelDialog parent;
	
	public DefaultPropertyPanel(OkCancelDialog parent){
		this.parent = parent;
	}
	
	protected int getFlag(){
		return flag;
	}
        
        /**
         * One listener per field; its bit is fixed at construction and never changes.
         */
        public class FieldValidityListener implements DocumentListener
	{
		protected int counter;
		protected boolean isActive = true;
		
		public FieldValidityListener(){
			if( staticCounter == 0 ){
				staticCounter = 1;
			}
			else{
				staticCounter *= 2;
			}
			counter = staticCounter;
			sum += staticCounter;
		}
		
		public void onTextChanged( String currentText ){
			// Reactivates the listener, so a field disabled earlier is validated from its text
			// again.
			isActive = true;
			applyText(currentText);
		}
		
		/**
		 * A disabled field counts as valid whatever its text. Later document events are ignored
		 * until onTextChanged reactivates the listener.
		 */
		public void disableAndMarkValid(){
			isActive = false;
			flag = flag | counter;
			refreshParentValidity();
		}
		
		protected void applyText(String text){
			if (! isActive){
				return;
			}
			// Whitespace-only text counts as empty.
			text = text.trim();
			if( ! text.equals(new String ( "" ))){
				markFilled();
			}
			else{
				markEmpty();
			}
			// The OK state is recomputed after every change, so editing one field can toggle the
			// dialog.
			refreshParentValidity();
			
		}
		
		protected void markFilled(){
			flag = flag | counter;
		}
		
		protected void markEmpty(){
			// The mask spans all bits. Example: counter 4 gives mask ~4, which clears only
			// that bit.
			flag = flag & ~counter;
		}
		
		protected void refreshParentValidity(){
			// Example: with three fields (sum 7), if only fields 1 and 4 are filled, flag is 5 and
			// OK stays disabled until field 2 is filled.
			if( flag == sum ){
				parent.setOkEnabled(true);
			}
			else{
				parent.setOkEnabled(false);
			}
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
		 */
		public void changedUpdate( DocumentEvent e ){
			// All three document events re-read the whole text; a BadLocationException is ignored
			// and leaves the state unchanged.
			try{
				applyText(e.getDocument().getText(0, e.getDocument().getLength()));
			} catch( BadLocationException e1 ){
			}
		}

		/* (non-Javadoc)
		 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
		 */
		public void insertUpdate( DocumentEvent e ){
			try{
				applyText(e.getDocument().getText(0, e.getDocument().getLength()));
			} catch( BadLocationException e1 ){
			}		}

		/* (non-Javadoc)
		 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
		 */
		public void removeUpdate( DocumentEvent e ){
			try{
				applyText(e.getDocument().getText(0, e.getDocument().getLength()));
			} catch( BadLocationException e1 ){
			}
		}
	}

	/**
	 * Document with an optional maximum length of its trimmed text,
	 * which can pass its text on to a FieldValidityListener.
	 * 
	 *
	 */
	public class BaseDocument extends PlainDocument
	{
		/**
		 * -1 means no length limit.
		 */
		private int max = -1;
		private FieldValidityListener listener = null;
		
		public BaseDocument(){
			this(-1);
		}
		
		public BaseDocument( int max ){
			super();
			this.max = max;
		}

		public void setListener(FieldValidityListener listener){
			this.listener = listener;
		}
		
		/**
		 * @param max The max to set.
		 */
		public void setMax( int max ){
			this.max = max;
		}

		/**
		 * @return Returns the max.
		 */
		public int getMax(){
			return max;
		}

		/* (non-Javadoc)
		 * @see javax.swing.text.AbstractDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
		 */
		public void insertString( int off, String s, AttributeSet attr ) throws BadLocationException{
			// Builds the text as it would be after the insertion and checks its trimmed length, so
			// leading and trailing spaces don't count toward max. An insertion that would exceed
			// max is dropped without notice. Example: with max 3 and text "ab", inserting "cd"
			// gives length 4, so nothing is inserted.
			String combined = getText(0, off) + s + getText(off, getLength() - off);
			combined = combined.trim();
			int length = combined.length() ;
			
			if(  length <= max || max == -1  ){
				super.insertString(off, s, attr);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see javax.swing.text.AbstractDocument#remove(int, int)
		 */
		public void remove( int off, int len ) throws BadLocationException{
			super.remove(off, len);
			String combined = getText(0, getLength());
			combined = combined.trim();
			int length = combined.length() ;
		}
		
		/**
		 * Sends the full text to the listener and reactivates it. If the text can't be read, the
		 * empty string is sent, which marks the field empty.
		 */
		public void notifyListenerOfText(){
			if(listener != null){
				String text = "";
				try {
					text = getText(0, getLength());
				} catch( BadLocationException e ){
					e.printStackTrace();
				}
				listener.onTextChanged(text);
			}
		}
		
		public void disableListener(){
			if(listener != null){
				listener.disableAndMarkValid();
			}
		}
	}
	

	/**
	 * a Base document that processes text fields
	 * 
	 *
	 */
	public class TextDocument extends BaseDocument
	{
		public TextDocument(){
			super();
			init();
		}
		
		public TextDocument(int max){
			super(max);
			init();
		}
		
		/**
		 * Each TextDocument takes a new bit from the enclosing panel and raises sum, so from the
		 * next refresh on OK also needs this field.
		 */
		private void init(){
			FieldValidityListener listener = new FieldValidityListener();
			addDocumentListener(listener);
			setListener(listener);
		}
	}
}
