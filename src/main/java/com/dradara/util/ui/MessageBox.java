package com.dradara.util.ui;

import com.dradara.util.KBResourceBundle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;

/**
 * MessageBox
 *
 * A JDialog, a message and an image and can set or define more action button in it.<br>
 *
 */
public class MessageBox extends JDialog {
	
	// The action button panel.
	private JPanel buttonPanel = new JPanel();
	
	// The default ok button.
	private JButton okButton = new MButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("OK"));

	// The panel for contain the message and image.
	private JPanel containPanel = new JPanel();

	// The default image.
	private ImagePanel image = new ImagePanel();

	// The default message.
	private JTextArea message = new JTextArea();
	
	/**
	 * MButton
	 * 
	 * My own button, actually a JButton, just make the background color same with MessageBox.
	 *
	 */
	private class MButton extends JButton {
		
		/**
		 * The background is copied once at construction; later dialog colour changes are not
		 * followed.
		 */
		private void init() {
			setBackground(MessageBox.this.getBackground());
		}
		
		MButton(Action action) {
			super(action);
			init();
		}
		
		MButton(String title) {
			super(title);
			init();
		}
	}

	/**
	 * Its name comes from the bundle and replaces the OK button's text when set as its action.
	 */
	private class OkAction extends AbstractAction {

		OkAction() {
			super(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("OK"));
		}

		public void actionPerformed(ActionEvent e) {
			// Hide the message box.
			exit();
		}
	}
	
	/**
	 * Hiding first releases a blocked modal show before the window is released.
	 */
	private void exit() {
		setVisible(false);
		dispose();
	}

	private OkAction ok = new OkAction();
	
	/**
	 * Rough size estimate at 8 px per character and 32 px per line. The appended "\n " makes the
	 * last line end with a newline so it is measured too. "ab\ncdef" gives 4 characters by 2
	 * lines, which is 32 by 64 px.
	 */
	private void updateMessageAreaSize() {
		int charWidth = 8;
		int lineHeight = 32;
		// Get the whole message text.
		String m = message.getText() + "\n ";
		// Get the line length.
		int maxWidth = 0;
		int end = 0;
		int start = 0;
		while ((end = m.indexOf("\n",start)) >= 0) {
			if (end - start > maxWidth) {
				maxWidth = end - start;
			}
			start = end + 1;
		}
		Dimension messageSize = new Dimension(maxWidth * charWidth,message.getLineCount() * lineHeight);
		message.setSize(messageSize);
		message.setPreferredSize(messageSize);
	}
		
	/**
	 * Init the messag box, take all componets into it.
	 */
	private void init() {
		setBackground(ColorUIResource.lightGray);
		setForeground(ColorUIResource.black);

		// Sized before pack so the estimate sets the packed dialog size.
		updateMessageAreaSize();
		
		message.setBackground(getBackground());
		message.setDisabledTextColor(getForeground());
		message.setBorder(new EmptyBorder(8,8,8,8));
		message.setLineWrap(true);
		message.setWrapStyleWord(true);
		message.setEditable(false);
		// Disabled so the text cannot take focus or selection; the disabled colour set above keeps
		// it readable.
		message.setEnabled(false);
		
		okButton.setBackground(getBackground());
		okButton.setAction(ok);
		
		// init runs again on every setter, so each container is cleared first to avoid duplicate
		// components.
		containPanel.removeAll();
		containPanel.setBorder(new EmptyBorder(4,4,4,4));
		containPanel.setBackground(getBackground());
		containPanel.add(image);

		buttonPanel.removeAll();
		buttonPanel.setBackground(getBackground());
		// Only the OK button is put back, so buttons from setActions or showYesNo are lost on a
		// later setMessage or setImage; set buttons last.
		buttonPanel.add(okButton);
		
		// Enter anywhere in the window closes the box without touching userDecision, so on a fresh
		// box showYesNo then returns 0.
		buttonPanel.registerKeyboardAction(new ActionListener() {   
			public void actionPerformed(ActionEvent e) {
				exit();
			}   
		}, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		Container pane = getContentPane();
		pane.removeAll();
		pane.setLayout(new BorderLayout());
		pane.add(containPanel, BorderLayout.WEST);
		pane.add(message, BorderLayout.CENTER);
		pane.add(buttonPanel, BorderLayout.SOUTH);
		
		addWindowListener(new WindowAdapter() {   
			public void windowClosing(WindowEvent e) {   
				exit();
			}
		});

		pack();
	}	

	/**
	 * MessageBox.
	 * A message box, do not have signature at all (title, image and message).
	 */
	public MessageBox() {
		init();
	}

	/**
	 * MessageBox.
	 * A message box, do not have signature at all (title, image and message).
	 * @param parent a {@link Frame} parent window
	 */
	public MessageBox(Frame parent) {
		// Only the constructors with a parent are modal. The others build a modeless dialog, whose
		// show returns at once.
		super(parent, true);
		init();
	}
	
	/**
	 * MessageBox.
	 * A message box, do not have signature at all (title, image and message).
	 * @param parent a {@link Dialog} parent window
	 */
	public MessageBox(Dialog parent) {
		super(parent, true);
		init();
	}

	/**
	 * MessageBox.
	 * A message box, contain a character message only.
	 * @param parent a {@link Frame} parent window
	 * @param title the message box title
	 * @param message the message box content
	 */
	public MessageBox(Frame parent, String title, String message) {
		// Modal, so this constructor blocks until the box is closed. setMessage has already run
		// init and packed it.
		super(parent, title, true);
		setMessage(message);
		show();
	}

	/**
	 * MessageBox.
	 * A message box, contain a character message only.
	 * @param parent a {@link Dialog} parent window
	 * @param title the message box title
	 * @param message the message box content
	 */
	public MessageBox(Dialog parent, String title, String message) {
		super(parent, title, true);
		setMessage(message);
		show();
	}

	/**
	 * MessageBox.
	 * A message box, contain an image and a character message.
	 * @param parent a {@link Frame} parent window
	 * @param title the message box title
	 * @param message the message box content
	 * @param ip the {@link ImagePanel} contain the image
	 */
	public MessageBox(Frame parent, String title, String message, ImagePanel ip) {
		super(parent, title, true);
		// The image is set before setMessage so init lays it out and packs with it.
		image.setImage(ip);
		setMessage(message);
		show();
	}

	/**
	 * MessageBox.
	 * A message box, contain an image and a character message.
	 * @param parent a {@link Dialog} parent window
	 * @param title the message box title
	 * @param message the message box content
	 * @param ip the {@link ImagePanel} contain the image
	 */
	public MessageBox(Dialog parent, String title, String message, ImagePanel ip) {
		super(parent, title, true);
		image.setImage(ip);
		setMessage(message);
		show();
	}

	/**
	 * MessageBox.
	 * A message box, contain a character message only.
	 * @param title the message box title
	 * @param message the message box content
	 */
	public MessageBox(String title, String message) {
		setTitle(title);
		setMessage(message);
		show();
	}

	/**
	 * MessageBox.
	 * A message box, contain an image and a character message.
	 * @param title the message box title
	 * @param message the message box content
	 * @param ip the {@link ImagePanel} contain the image
	 */
	public MessageBox(String title, String message, ImagePanel ip) {
		setTitle(title);
		image.setImage(ip);
		setMessage(message);
		show();
	}
	
	// Store the user decision of the message box.
	private int userDecision = 0;
	
	/**
	 * Show a yes / no question and return the user decision.
	 * @return 1 for yes, -1 for no, 0 if no decision was made
	 */
	public int showYesNo() {
		buttonPanel.removeAll();
		buttonPanel.add(new MButton(new AbstractAction(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Yes")) {
			public void actionPerformed(ActionEvent e) {
				userDecision = 1;
				exit();	
			}
		}));
		buttonPanel.add(new MButton(new AbstractAction(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("No")) {   
			public void actionPerformed(ActionEvent e) {
				userDecision = -1;
				exit();
			}
		}));
		show();
		// On a modal box this runs after the user closed it. On a modeless one show has already
		// returned, and the value is still 0 unless set earlier.
		return userDecision;
	}
	
	/**
	 * Return the user decision as an integer.
	 * @return 1 for yes, -1 for no, 0 if no decision was made
	 */
	public int getUserDecision() {
		return userDecision;
	}
	
	/**
	 * Set the image of message box.
	 * @param image the {@link Image} to display
	 */
	public void setImage(Image image) {
		this.image.setImage(image);
		init();
	}
	
	/**
	 * Set the image of message box.
	 * @param image the {@link ImagePanel} contain the image
	 */
	public void setImage(ImagePanel image) {
		this.image.setImage(image);
		init();
	}
	
	/**
	 * Set the image of message box.
	 * @param imageURL the name and path of the image file in the classpath
	 */
	public void setImage(String imageURL) {
		image.setImage(imageURL);
		init();
	}

	/**
	 * Set the message of the message box.
	 * @param message the message of message box to set.
	 */
	public void setMessage(String message) {
		this.message.setText(message);					
		init();
	}
	
	/**
	 * Set the action buttons of the message box, the actions are not member of {@link MessageBox}.
	 * @param actions the actions to put on the message box
	 */
	public void setActions(Action[] actions) {
		// Removes the OK button too. A null or empty array leaves no buttons, though Enter still
		// closes the box.
		buttonPanel.removeAll();
		if (actions == null || actions.length == 0) {
			return;
		}
		for (int i=0;i<actions.length;i++) {
			buttonPanel.add(new MButton(actions[i]));
		}		
	}
	
	/**
	 * Show the message box on the center of parent or the center of whole screen if got no parent.
	 */
	public void show() {
		Container parent = getParent();
		int w = 0;
		int h = 0;
		// A dialog built without an owner gets Swing's shared hidden frame as parent;
		// setLocationRelativeTo centres on the screen when the parent is not showing.
		if (parent != null) {
			w = parent.getWidth();
			h = parent.getHeight();
			setLocation((w - this.getWidth()) / 2, (h - this.getHeight()) / 2);
			setLocationRelativeTo(parent);
		} else {
			Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
			w = ss.width;
			h = ss.height;
			setLocation((w - this.getWidth()) / 2, (h - this.getHeight()) / 2);
		}		
		super.show();
	}	
	
	//testing.
	public static void main(String[] args) {
		// Modeless, so the demo carries on while it is on screen.
		new MessageBox("Target_Information","The_software_configuration_on_the_ESRA_target_system_does_not_match_with_the_project.");
		try {
			Thread.sleep(5000);
		} catch (InterruptedException ie) {
		}
		MessageBox mb = new MessageBox();
		mb.setImage("/com/dradara/esra/winst/ui/swinstall.jpg");
		mb.setTitle("Erase_Event_Memory");
		mb.setMessage("Event_memory_has_been_cleared._All_event_information_was_deleted_successfully._The_event_memory_is_empty.");
		mb.show();
		
		try {
			Thread.sleep(5000);
		} catch (InterruptedException ie) {
		}
		JFrame f = new JFrame("Message Box Test");
		f.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		f.setSize(600,300);
		f.show();
		mb = new MessageBox(f);
		mb.setTitle("Erase_Event_Memory");
		mb.setMessage("Do_you_want_to_erase_the_event_memory?");
		// Blocks, since the frame parent makes this box modal.
		mb.showYesNo();
		System.out.println("User decision " + mb.getUserDecision());
	}
}
