/*
 * Restricts a Swing text field to input that fits a RegularExpression, using the sets of
 * characters the expression expects next to guide the user. A custom PlainDocument intercepts
 * inserts and, when auto-editing is on, appends each character that is the only possible
 * continuation. Gaining focus completes the text the same way, caret moves and deletions report
 * the allowed characters, and losing focus checks the whole text. Hints go to the attached frame's
 * status bar unless silent mode is on or no frame is set. The expression, the auto-editing flag
 * and the frame are state shared by all these paths.
 */
package com.dradara.brick.celleditors;

import com.dradara.brick.framework.IFrameWindow;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashSet;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import com.dradara.util.ILogView;

//
//Description:  Class for automated editing; subclass of JTextField
//

public class RegularExpressionJTextField extends JTextField implements
		IEditingOption {
	/**
	 * Parsed pattern; it stays null when the constructor's expression fails to parse, and then the
	 * default document is kept.
	 */
	private RegularExpression exp;

	/**
	 * When true, the document fills in forced characters while text is inserted.
	 */
	private boolean autoEditable;

	/**
	 * When true, println drops status-bar hints.
	 */
	private boolean silentRuning;

	/**
	 * Target of status messages; while null, hints are dropped and losing focus does not clear the
	 * status.
	 */
	private IFrameWindow frame = null;

	public RegularExpressionJTextField() {
		this("T+E+S+T", true);
	}

	public RegularExpressionJTextField(String RegExp) {
		this(RegExp, true);
	}

	/**
	 * Parses the expression and installs the filtering document; on a parse error only a
	 * programmer log line is written and typing is not filtered.
	 */
	public RegularExpressionJTextField(String RegExp, boolean auto) {
		super();
		try {
			exp = new RegularExpression(RegExp);
			setDocument(new RegularExperssionDocument());
			autoEditable = auto;
		} catch (WrongRegExp e) {
			LogViewTransmitter.create().println(ILogView.PROGRAMMER, "Error in Regular expression");
		}
		// The modes are then read from the shared EditingTransmitter, and the field registers
		// itself as one of its listeners.
		autoEditable = EditingTransmitter.getInstance().isAutoEditing();
		silentRuning = EditingTransmitter.getInstance().isSilent();
		EditingTransmitter.getInstance().addListener(this);
		addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent evt) {
				completeOnFocusGained(evt);
			}

			@Override
			public void focusLost(FocusEvent evt) {
				validateOnFocusLost(evt);
			}
		});
		addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent evt) {
				updateOnCaretMove(evt);
			}
		});
	}

	/**
	 * Repeatedly asks which characters may follow the text and appends one whenever it is the only
	 * choice and ending is not allowed. Example: if only 'C' may follow "AB", and either 'D' or
	 * the end may follow "ABC", the text becomes "ABC", all of it is selected and the options are
	 * shown.
	 */
	private void completeOnFocusGained(FocusEvent evt) {
		boolean selectAll = true;
		Character ch;
		HashSet next;
		String newString = getText();
		try {
			do {
				try {
					next = exp.getExpectedChars(newString);
					// EPSILON in the set means the text may end here; removing it leaves only real
					// characters.
					boolean stop = next.remove(RegularExpression.EPSILON);
					if (!stop && next.size() == 1) {
						ch = (Character) next.toArray()[0];
						newString = newString.concat(ch.toString());
					} else {
						showNextOptions(next, stop);
						break;
					}
				} catch (FittingException e) {
					selectAll = false;
					next = e.getNecessary();
					boolean stop = false;
					if (next.size() == 1
							&& e.getPosition() == getCaretPosition() + 1) {
						ch = (Character) next.toArray()[0];
						newString = newString.concat(ch.toString());
					} else {
						if (e.getPosition() == getCaretPosition()) {
							showNextOptions(next, stop);
							getToolkit().beep();
							throw (e);
						} else if (e.getPosition() < getCaretPosition()) {
							getToolkit().beep();
							setCaretPosition(e.getPosition());
							throw (e);
						} else
							throw (e);
					}
				}

			} while (true);

			// Reached only through the break, so the text is replaced only by a string that fits.
			setText(newString);
			if (selectAll) {
				setSelectionStart(0);
				setSelectionEnd(newString.length());
			}
		} catch (FittingException e1) {
		} catch (Exception e2) {
		}
	}

	/**
	 * On a mismatch, focus is requested back and a beep sounds, but in both cases the status is
	 * cleared and an action event is fired.
	 */
	private void validateOnFocusLost(FocusEvent evt) {
		try {
			if (exp != null)
				exp.matches(getText());
		} catch (PatternMatchException e) {
			requestFocus();
			getToolkit().beep();
		} // when o.k. don't do anything
		if (frame != null)
			frame.setStatusText("");
		
		fireActionPerformed();
	}

	/**
	 * Evaluates only the text before the caret; if that prefix does not fit, the caret jumps to
	 * the failing position, which triggers another caret update.
	 */
	private void updateOnCaretMove(CaretEvent evt) {
		try {
			String s = getText(0, evt.getDot());
			HashSet next = exp.getExpectedChars(s);
			boolean stop = next.remove(RegularExpression.EPSILON);
			showNextOptions(next, stop);
		} catch (FittingException e) {
			setCaretPosition(e.getPosition());
			getToolkit().beep();
			showNextOptions(e.getNecessary(), (false));
		} catch (Exception e2) {
		}
	}

	@Override
	public void setAutoEditing(boolean set) {
		autoEditable = set;
	}

	@Override
	public boolean isAutoEditing() {
		return autoEditable;
	}

	@Override
	public void setSilent(boolean silent) {
		silentRuning = silent;
	}

	@Override
	public boolean isSilent() {
		return silentRuning;
	}

	public void setFrame(IFrameWindow frame) {
		this.frame = frame;
	}

	public IFrameWindow getFrame() {
		return frame;
	}

	/**
	 * Builds one hint line, naming a whole character class instead of listing it when the set
	 * contains all of its members. Each named class is removed, so later tests and the leftover
	 * list see only the remaining characters. Example: digits plus '-' with stop allowed gives the
	 * decimal label, then the leftover set printed as a collection, then the may-stop notice.
	 */
	private void showNextOptions(HashSet Next, boolean Stop) {
		String message = "";
		if (Next.isEmpty()) {
			println(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("You_must_stop_here!"));
		} else {

			// Copied so the removals do not change the caller's set.
			HashSet myNext = (HashSet) (Next.clone());
			boolean isItFirst = true;
			message = appendMessage(message,
					KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("You_should_type_one_of_:_"));
			if (myNext.containsAll(RegularExpression.ALPHANUMERIC_SET)) {
				myNext.removeAll(RegularExpression.ALPHANUMERIC_SET);
				message = appendMessage(message, (isItFirst ? "" : KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("or_")) + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("alfanumerical_"));
				isItFirst = false;
			}
			if (myNext.containsAll(RegularExpression.LETTERS_SET)) {
				myNext.removeAll(RegularExpression.LETTERS_SET);
				message = appendMessage(message, (isItFirst ? "" : KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("or_")) + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("letter_"));
				isItFirst = false;
			}
			if (myNext.containsAll(RegularExpression.UPPER_CASE_SET)) {
				myNext.removeAll(RegularExpression.UPPER_CASE_SET);
				message = appendMessage(message, (isItFirst ? "" : KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("or_")) + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("uppercase_letter_"));
				isItFirst = false;
			}
			if (myNext.containsAll(RegularExpression.LOWER_CASE_SET)) {
				myNext.removeAll(RegularExpression.LOWER_CASE_SET);
				message = appendMessage(message, (isItFirst ? "" : KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("or_")) + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("lowercase_letter_"));
				isItFirst = false;
			}
			if (myNext.containsAll(RegularExpression.HEX_DIGITS_SET)) {
				myNext.removeAll(RegularExpression.HEX_DIGITS_SET);
				message = appendMessage(message, (isItFirst ? "" : KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("or_")) + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("_hexadecimal_"));
				isItFirst = false;
			}
			if (myNext.containsAll(RegularExpression.DIGITS_SET)) {
				myNext.removeAll(RegularExpression.DIGITS_SET);
				message = appendMessage(message, (isItFirst ? "" : KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("or_")) + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("_decimal_"));
				isItFirst = false;
			}
			if (myNext.containsAll(RegularExpression.SPACE_SET)) {
				myNext.removeAll(RegularExpression.SPACE_SET);
				message = appendMessage(message, (isItFirst ? "" : " " + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("or_")) + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Space_"));
				isItFirst = false;
			}
			if (!myNext.isEmpty()) {
				message = appendMessage(message, (isItFirst ? "" : " " + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("or_")) + myNext);
				isItFirst = false;
			}
			if (Stop)
				message = appendMessage(message,  (isItFirst ? " "
						: " " + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("or_")) + KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("you_may_stop_here."));
			println(message);
		}
	}

	private String appendMessage(String mess, String s) {
		return mess + s;
	}

	/**
	 * Every hint passes through here, so silent mode and a missing frame both suppress it.
	 */
	private void println(String mess) {
		if (!silentRuning && frame != null)
			frame.setStatusText(mess);
	}

	/**
	 * Returns true when the text matches, and also when no expression was parsed.
	 */
	public boolean isTextValid() {
		try {
			if (exp != null)
				exp.matches(getText());
		} catch (PatternMatchException e) {
			return false;
		}
		return true;
	}

	/**
	 * Filtering document: with auto-editing on, each insertion is checked and completed against
	 * the expression before it reaches the model.
	 */
	private class RegularExperssionDocument extends PlainDocument {

		/**
		 * Tests the whole would-be text and grows a tail of forced characters meant for the end. A
		 * FittingException either extends the inserted string by one required character or rejects
		 * the insertion by escaping before super.insertString. With auto-editing off, the string
		 * is inserted unchanged.
		 */
		@Override
		public void insertString(int off, String s, AttributeSet attr)
				throws BadLocationException {
			Character ch;
			HashSet next;
			String tailer = "";
			try {
				if (autoEditable) {
					do {
						// Rebuilt on each pass because both s and tailer can grow.
						String newString = getText(0, off)
								+ s
								+ getText(off, getLength() - off)
								+ tailer;

						try {
							next = exp.getExpectedChars(newString);
							boolean stop = next
									.remove(RegularExpression.EPSILON);
							if (!stop && next.size() == 1) {
								ch = (Character) next.toArray()[0];
								tailer = tailer.concat(ch.toString());
							} else {
								showNextOptions(next, stop);
								break;
							}
						} catch (FittingException e) {
							next = e.getNecessary();
							boolean stop = false;
							if (next.size() == 1
									&& e.getPosition() == (getCaretPosition() + 1)) {
								ch = (Character) next.toArray()[0];
								s = s.concat(ch.toString());

							} else {
								if (e.getPosition() == getCaretPosition()) {

									showNextOptions(next, stop);
									throw (e);

								} else if (e.getPosition() < getCaretPosition()) {

									setCaretPosition(e.getPosition());
									throw (e);

								} else
									throw (e);
							}
						}
					} while ((true));
				}
				// The tail goes at the current end, the same place it held when the combined text
				// was tested.
				super.insertString(off, s, attr);
				if (tailer != "") {
					super.insertString(getLength(), tailer, attr);
				}

			} catch (FittingException e1) {
			} catch (Exception e2) {
			}

		}

		@Override
		public void remove(int offs, int len) throws BadLocationException {
			// Deletion is never blocked; afterwards, with auto-editing on, hints are shown for the
			// text before the caret.
			super.remove(offs, len);
			if (autoEditable) {
				try {
					String s = getText(0, getCaretPosition());
					HashSet next = exp.getExpectedChars(s);
					boolean stop = next.remove(RegularExpression.EPSILON);
					showNextOptions(next, stop);
				} catch (FittingException e) {
					showNextOptions(e.getNecessary(), (false));
				} catch (Exception e2) {
				}
			}
		}

	}
}
