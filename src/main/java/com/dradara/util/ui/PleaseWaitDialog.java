package com.dradara.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * PleaseWaitDialog
 *
 * A standard please wait dialog, it's derived from the {@link JDialog}, shows some {@link Component}.
 * All its components inserted using GridBagLayout.
 * <br>
 * 1. The message at the top.<br>
 * 2. The {@link ImagePanel} (optional) at the center.<br>
 * 3. The button section at the bottom.<br>
 */
public class PleaseWaitDialog extends JDialog {

	/**
	 * The message of please wait dialog.
	 */
	protected JLabel message = new JLabel();

	/**
	 * The image panel of please wait dialog.
	 */
	protected ImagePanel image = null;
	
	/**
	 * Creates and returns a PleaseWaitDialog.
	 * @param parent a {@link Component} used to find the parent {@link Frame}
	 * @param title the name of please wait dialog
	 * @return the newly created PleaseWaitDialog
	 */
	public static PleaseWaitDialog create(Component parent, String title) {
		// A null parent, or one without a Frame ancestor, falls back to JOptionPane's shared root
		// frame.
		return new PleaseWaitDialog(JOptionPane.getFrameForComponent(parent),title);
	}

	/**
	 * Creates and returns a PleaseWaitDialog.
	 * @param parent a {@link Component} used to find the parent {@link Frame}
	 * @param title the name of please wait dialog
	 * @param message the message of please wait dialog
	 * @return the newly created PleaseWaitDialog
	 */
	public static PleaseWaitDialog create(Component parent, String title, String message) {
		return new PleaseWaitDialog(JOptionPane.getFrameForComponent(parent),title,message);
	}
	
	/**
	 * PleaseWaitDialog with everything but text.
	 * @param parent a {@link Frame} parent window
	 * @param title the name of please wait dialog
	 */
	public PleaseWaitDialog(Frame parent, String title) {
		super(parent,title);
		initAll();
	}
	
	/**
	 * PleaseWaitDialog with text only.
	 * @param parent a {@link Frame} parent window
	 * @param title the name of please wait dialog
	 * @param message the message of please wait dialog
	 */
	public PleaseWaitDialog(Frame parent, String title, String message) {
		super(parent,title);
		this.message.setText(message);
		initAll();
	}
	
	/**
	 * PleaseWaitDialog with a special parent dialog.
	 * @param parent the {@link Dialog} as parent window
	 * @param title the name of please wait dialog
	 */
	public PleaseWaitDialog(Dialog parent, String title) {
		super(parent,title);
		initAll();
	}
	
	/**
	 * PleaseWaitDialog with empty context.
	 */
	public PleaseWaitDialog(String title) {
		setTitle(title);
		initAll();
	}		
	
	/**
	 * PleaseWaitDialog with message only.
	 * @param message the message of please wait dialog
	 */
	public PleaseWaitDialog(String title, String message) {
		setTitle(title);
		this.message.setText(message);
		initAll();
	}

	/**
	 * PleaseWaitDialog with message and an image display.
	 * @param message the message of please wait dialog
	 * @param imageURL the image display of please wait dialog
	 */
	public PleaseWaitDialog(String title, String message, String imageURL) {
		setTitle(title);
		this.message.setText(message);
		image = new ImagePanel();
		image.setImage(imageURL);
		initAll();
		// Only this constructor shows the dialog itself.
		display();
	}

	/**
	 * PleaseWaitDialog with message and an image display.
	 * @param parent a {@link Frame} parent window
	 * @param title the name of please wait dialog
	 * @param message the message of please wait dialog
	 * @param imageURL the image display of please wait dialog
	 */
	public PleaseWaitDialog(Frame parent, String title, String message, String imageURL) {
		super(parent,title);
		this.message.setText(message);
		image = new ImagePanel();
		image.setImage(imageURL);
		initAll();
	}

	/**
	 * It will call after initiate all {@link Component} inside the {@link PleaseWaitDialog},
	 * immediately after configured the dialog.
	 */
	protected void initAll() {

		// default not resizable.
		setResizable(false);
		setBackground(new Color(SystemColor.control.getRGB()));
		// default modal.
		setModal(true);
		// The close button is disabled just below, so only code can hide or dispose the dialog.
		init();

		// default do nothing close operation.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * Lays out the message and the optional image and packs the dialog.
	 */
	protected void init() {
		
		// reset the contain pane.
		Container c = getContentPane();
		// Clearing the pane also drops a button panel added by setActions, so set actions after
		// any setImage or setMessage.
		c.removeAll();
		c.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		// keep message always full width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// fix the margin.
		gbc.insets = new Insets(10,10,10,10);
		// add the message to the top.
		c.add(message, gbc);
		// is there any image? add it too.
		if (image != null) {
			// set the constraint.
			gbc.gridy = 1;
			// keep the image in the original size.
			gbc.fill = GridBagConstraints.NONE;
			// align at the CENTER.
			gbc.anchor = GridBagConstraints.CENTER;
			// set margin.
			gbc.insets = new Insets(0,10,10,10);
			// add the image.
			c.add(image, gbc);
		}
		// let main window decide the size.
		pack();
	}
	
	/**
	 * In case no one can predict, if later somebody wants to change/set the image using the
	 * setImage method also I want to allow the image to be changed at runtime too make sure
	 * the please wait dialog is working properly if the image is modified even if the original
	 * image was null (not defined at the time of construction).
	 *
	 */
	private void initImagePanel() {
		// The image row is only laid out when image is non-null, so it is created here before any
		// setImage.
		if (image == null) {
			image = new ImagePanel();
		}
	}

	/**
	 * Set the image of please wait dialog.
	 * @param image the image displays in please wait dialog
	 */
	public void setImage(Image image) {
		// override the image.
		initImagePanel();
		this.image.setImage(image);
		// Not opaque, so the dialog background shows around the image.
		this.image.setOpaque(false);
		init();				
	}
	
	/**
	 * Set the image of please wait dialog.
	 * @param image the image displays in please wait dialog
	 */
	public void setImage(ImagePanel image) {
		// override the image.
		initImagePanel();
		this.image.setImage(image);
		this.image.setOpaque(false);
		init();		
	}
	
	/**
	 * Set the image of please wait dialog.
	 * @param imageURL the location of the image in classpath
	 */
	public void setImage(String imageURL) {
		// override the image.
		initImagePanel();
		image.setImage(imageURL);
		image.setOpaque(false);
		init();		
	}	
	
	/**
	 * Set the message of please wait dialog.
	 * @param message the message displays in please wait dialog
	 */
	public void setMessage(String message) {
		// override the message.
		this.message.setText(message);			
		init();		
	}
	
	/**
	 * Set the actions buttons of please wait dialog.
	 * @param actions an array of {@link Action}
	 */
	public void setActions(Action[] actions) {
		// get the contain pane.
		Container c = getContentPane();
		// A null array leaves the dialog unchanged. Each call adds another panel in row 2, below
		// the message and the image.
		if (actions != null) {
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			for (int i=0;i<actions.length;i++) {
				// add all actions as button to the buttonPanel.
				buttonPanel.add(new JButton(actions[i]),
						new GridBagConstraints(i, 0, 1, 1, 0.0,
								0.0, GridBagConstraints.PAGE_END,
								GridBagConstraints.NONE, new Insets(2,5,2,5),
								0, 0));
			}

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridy = 2;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.insets = new Insets(0,10,10,10);
			c.add(buttonPanel, gbc);
			pack();
		}
	}
	
	/**
	 * Display please wait dialog center to parent or in case parent is unknown
	 * get the screen center (default).
	 */
	public void display() {
		// Always queued, even on the event thread, so the dialog appears after the current event
		// finishes and a modal show blocks inside that queued event, not the caller.
		SwingUtilities.invokeLater(new Runnable () {
			public void run () {
				showTS();
			}
		});
	}
	
	/**
	 * Display please wait dialog center to parent or in case parent is unknown
	 * get the screen center (default) and start the given thread when opened.
	 */
	public final void show(final Thread thread) {
		// The listener removes itself once it has run, so a dialog disposed and shown again starts
		// only the thread passed with that show. The thread starts once the dialog is on screen,
		// while the modal show blocks.
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				e.getWindow().removeWindowListener(this);
				if (thread != null) {
					thread.start();
				}
			}
		});
		show();
	}
	
	/**
	 * Override show, and implements a thread safe locate operation.
	 */
	public void show() {
		// On the event thread this blocks until the modal dialog is hidden; elsewhere it is queued
		// and returns at once.
		if (SwingUtilities.isEventDispatchThread()) {
			setParent();
			super.show();
		} else {
			SwingUtilities.invokeLater(new Runnable () {
				public void run () {		
					showTS();
				}
			});
		}
	}		
	
	private void setParent() {
		Container parent = getParent();
		int w = 0;
		int h = 0;
		// A dialog built without an owner gets Swing's shared hidden frame as parent;
		// setLocationRelativeTo centres on the screen when the parent is not showing.
		if (parent != null) {
			setLocationRelativeTo(parent);
		} else {
			Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
			w = ss.width;
			h = ss.height;
			setLocation((w - this.getWidth()) / 2, (h - this.getHeight()) / 2);
		}		
	}

	/**
	 * Thread safe implementation of showing the please wait dialog.
	 */
	private void showTS() {
		setParent();
		super.show();
	}
	
	/**
	 * Override dispose, implements a thread safe dispose operation.
	 */
	public void dispose() {
		// Off the event thread the dispose is only queued, and this returns before the window is
		// gone.
		if (SwingUtilities.isEventDispatchThread()) {
			super.dispose();
		} else {
			Runnable runMe = new Runnable() {
				public void run() {
					disposeThreadSafe();
				}
			};
			SwingUtilities.invokeLater(runMe);
		}
	}
	
	/**
	 * Override setVisible, implements a thread safe visibility operation.
	 */
	public void setVisible(final boolean b) {
		// Queued calls run in call order, so a queued show followed by a queued hide ends hidden.
		if (SwingUtilities.isEventDispatchThread()) {
			super.setVisible(b);
		} else {   
			Runnable runMe = new Runnable() {    
				public void run() {
					setVisibleThreadSafe(b);
				}    
			};    
			SwingUtilities.invokeLater(runMe);
		}		
	}	
	
	/**
	 * Calls the JDialog version; calling setVisible from the Runnable would reach the override
	 * again.
	 */
	private void setVisibleThreadSafe(boolean visibility) {
		super.setVisible(visibility);
	}
	
  /**
   * Calls the JDialog version; calling dispose from the Runnable would reach the override again.
   */
  private void disposeThreadSafe() {
  	super.dispose();
  }
}
