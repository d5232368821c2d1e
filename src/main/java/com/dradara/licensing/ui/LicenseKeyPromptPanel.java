/*
 * Shows a labelled row of five four-column text fields separated by dashes for entering a license
 * key, and returns their joined text. The constructor builds the components first and then
 * installs a LicenseKeyCheckDocument on each field. Each document is linked to its neighbour
 * fields, so typing advances focus and a paste into the first field spreads over the rest. getKey
 * reads the five fields in order, and the dashes are labels only. A nested document class repeats
 * the same chaining on top of HexCheckDocument.
 */
package com.dradara.licensing.ui;

import com.dradara.brick.celleditors.HexCheckDocument;
import com.dradara.util.KBResourceBundle;

import java.awt.Frame;
import java.awt.GridBagConstraints;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class LicenseKeyPromptPanel extends javax.swing.JPanel {


	private javax.swing.JLabel Connector2;
	private javax.swing.JLabel Connector3;
	private javax.swing.JLabel Connector4;
	private javax.swing.JLabel ConnectorLabel1;
	private javax.swing.JLabel LicenseKeyLabel;
	private javax.swing.JTextField Segment1TextField;
	private javax.swing.JTextField Segment2TextField;
	private javax.swing.JTextField Segment3TextField;
	private javax.swing.JTextField Segment4TextField;
	private javax.swing.JTextField Segment5TextField;
	
	public LicenseKeyPromptPanel()
	{
		// Must run before linkDocuments, which passes these fields as neighbours; in the other
		// order every link would be null.
		initComponents();
		
		linkDocuments();
		
	}
	
	private void linkDocuments()
	{
		LicenseKeyCheckDocument segment1Document = null;
		LicenseKeyCheckDocument segment2Document = null;
		LicenseKeyCheckDocument segment3Document = null;
		LicenseKeyCheckDocument segment4Document = null;
		LicenseKeyCheckDocument segment5Document = null;
		
		// The first document has no previous field and the last has no next one, which enables the
		// spreading paste at the head of the chain and ends the cascade at the tail; every segment
		// holds 4 characters, matching the 4 columns set in initComponents.
		segment1Document = new LicenseKeyCheckDocument(4, null, Segment2TextField);
		segment2Document = new LicenseKeyCheckDocument(4, Segment1TextField, Segment3TextField);
		segment3Document = new LicenseKeyCheckDocument(4, Segment2TextField, Segment4TextField);
		segment4Document = new LicenseKeyCheckDocument(4, Segment3TextField, Segment5TextField);
		segment5Document = new LicenseKeyCheckDocument(4, Segment4TextField, null);
		
		// The documents keep references to the fields and fetch the neighbour's document only at
		// edit time, so creating all documents before installing any of them still links them
		// correctly.
		Segment1TextField.setDocument(segment1Document);
		Segment2TextField.setDocument(segment2Document);
		Segment3TextField.setDocument(segment3Document);
		Segment4TextField.setDocument(segment4Document);
		Segment5TextField.setDocument(segment5Document);
		
	}
	
	public String getKey()
	{
		// Joins the segments with no separator: five full segments give a 20-character key, and
		// shorter segments shorten it without padding.
		String key =
			Segment1TextField.getText() +
			Segment2TextField.getText() +
			Segment3TextField.getText() +
			Segment4TextField.getText() +
			Segment5TextField.getText();
		
		return key;
	}
	
	/**
	 * Same previous/next chaining as LicenseKeyCheckDocument, but character and length checks come
	 * from HexCheckDocument, which is built with the same field length.
	 */
	private class LinkedHexCheckDocument extends HexCheckDocument
	{
		private int fieldLength;
		private JTextField prevComponent = null;
		private JTextField nextComponent = null;
		
		
		LinkedHexCheckDocument(int fieldLen, JTextField prevComp, JTextField nextComp)
		{
			super(fieldLen);
			fieldLength = fieldLen;
			prevComponent = prevComp;
			nextComponent = nextComp;
		}
		
		/**
		 * Recursive cascade step; the next field must carry a LinkedHexCheckDocument for the cast
		 * below to succeed.
		 */
		private void insertSegment(int offset, int length, String text,
				AttributeSet attrs) throws BadLocationException
				{
			String inserted = text.substring(0, Math.min(fieldLength, text.length()));
			String nextString = text.replaceFirst(inserted, "");

			super.replace(offset, getLength(), inserted, attrs);
			
			if(nextComponent != null)
			{
				((LinkedHexCheckDocument)nextComponent.getDocument())
				.insertSegment(0, length, nextString, attrs);
			}
				}

		public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException
		{
			System.out.println("Replaced string:" + text + " offset:"+offset);
			if(offset ==0 && prevComponent == null)
			{
				String inserted = text.substring(0, Math.min(fieldLength, text.length()));
				String nextString = text.replaceFirst(inserted, "");

				super.replace(offset, getLength(), inserted, attrs);
				
				if(nextComponent != null)
				{
					((LinkedHexCheckDocument)nextComponent.getDocument())
					.insertSegment(0, length, nextString, attrs);
				}
			}
			else
			{
				// The edit is applied only if the resulting text still fits in fieldLength, as in
				// the top-level document.
				String s = getText(0,offset) + text + getText(offset+length,getLength()-(offset+length));
				
				if(s.length()<=fieldLength)
				{
					super.replace(offset,length,text,attrs);
					
					if(offset == (fieldLength - 1) && nextComponent != null)
					{
						nextComponent.requestFocus();
						nextComponent.setCaretPosition(0);
					}
				}
			}
		}
		
		
		
		public void removeUpdate(DefaultDocumentEvent event)
		{
			super.removeUpdate(event);
			if(2 > this.getLength() && null != prevComponent)
			{
				prevComponent.requestFocus();
			}
		}
	}

	/**
	 * Each add uses fresh constraints with default relative grid positions, so the components sit
	 * in one row in add order: label, then field and dash alternating, ending with the fifth
	 * field.
	 */
	private void initComponents() {

		LicenseKeyLabel = new javax.swing.JLabel();
		Segment1TextField = new javax.swing.JTextField();
		ConnectorLabel1 = new javax.swing.JLabel();
		Segment2TextField = new javax.swing.JTextField();
		Connector2 = new javax.swing.JLabel();
		Segment3TextField = new javax.swing.JTextField();
		Connector3 = new javax.swing.JLabel();
		Segment4TextField = new javax.swing.JTextField();
		Connector4 = new javax.swing.JLabel();
		Segment5TextField = new javax.swing.JTextField();
		GridBagConstraints gridBagConstraints;

		setLayout(new java.awt.GridBagLayout());

		LicenseKeyLabel.setText(
				KBResourceBundle.getBundle("com/dradara/licensing/LicensingResourceBundle")
				.getString("License_key")+ ":");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		// Only the label gets horizontal weight, so extra width goes to the label cell while the
		// fields keep their four-column width.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(LicenseKeyLabel, gridBagConstraints);

		Segment1TextField.setColumns(4);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(Segment1TextField, gridBagConstraints);

		ConnectorLabel1.setText(" - ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(ConnectorLabel1, gridBagConstraints);

		Segment2TextField.setColumns(4);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(Segment2TextField, gridBagConstraints);

		Connector2.setText(" - ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(Connector2, gridBagConstraints);

		Segment3TextField.setColumns(4);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(Segment3TextField, gridBagConstraints);

		Connector3.setText(" - ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(Connector3, gridBagConstraints);

		Segment4TextField.setColumns(4);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(Segment4TextField, gridBagConstraints);

		Connector4.setText(" - ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(Connector4, gridBagConstraints);

		Segment5TextField.setColumns(4);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		add(Segment5TextField, gridBagConstraints);
	}

	public static void main(String[] args)
	{
		// Standalone launcher that shows the panel in a packed plain AWT frame.
		Frame frame = new java.awt.Frame();
		
		frame.add(new LicenseKeyPromptPanel());
		
		frame.pack();
		frame.setVisible(true);
	}

}
