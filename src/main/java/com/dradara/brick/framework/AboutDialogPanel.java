package com.dradara.brick.framework;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.Browser;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/** 
 * Panel of about dialog.
 *
 */
public class AboutDialogPanel extends JPanel {

	private Panel panel4;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	/**
	 * Link to the wiki page; the constructor's engAccessRight flag decides whether it is shown.
	 */
	private JLabel wikiBudLabel;
	private JButton okButton;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JTabbedPane aboutTabbedPanel;
	private JPanel aboutInfo;
	private JPanel technicalPanel;
	private JSeparator jSeparator1;
	private JPanel okButtonPanel;
	private JPanel buttonPanel;
	private JLabel copyrightInformation;
	/**
	 * Window disposed by every close path; it must be non-null, otherwise closing throws a
	 * NullPointerException at dispose.
	 */
	private JDialog aboutDialog;

	/** 
	 * Creates new form AboutDialog.
	 * 
	 * @param aboutDialog Dialog model to which is created panel coupled.
	 * @param engAccessRight whether the wiki link is shown
	 */

	public AboutDialogPanel(JDialog aboutDialog, boolean engAccessRight) {
		// Must run first: every field used below is null until initComponents creates it.
		initComponents();

		// Keeps the two text labels out of keyboard focus traversal, so focus stays on the OK
		// button and tabs.
		jLabel1.setFocusable(false);
		copyrightInformation.setFocusable(false);

		/* rename label to standard: WinST version information */
		
		aboutTabbedPanel.setTitleAt(aboutTabbedPanel.indexOfComponent(aboutInfo),
				KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("WinST_Version_information")); //$NON-NLS-1$
		
		// Assigned after the handlers exist, which is fine because the key and button handlers
		// read the field only when they fire.
		this.aboutDialog = aboutDialog;

		// WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child of the dialog holds focus, not
		// only when this panel has it.
		registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog(null);
			}
		}, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_IN_FOCUSED_WINDOW); //$NON-NLS-1$

		// ENTER closes the dialog the same way the OK button does.
		registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmAndClose(null);
			}
		}, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), WHEN_IN_FOCUSED_WINDOW); //$NON-NLS-1$

		// Replaces the "Version_Text" placeholder set in initComponents; for example, version
		// "4.2" and build "118" give the product name followed by " 4.2-118".
		jLabel1.setText(FrameWorkProperties.getProductName() + " " + WinstServices.getVersion() + "-" //$NON-NLS-1$ //$NON-NLS-2$
				+ WinstServices.getBuildNumber());
		okButton.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("AboutDialogPanel.okButton.label")); //$NON-NLS-1$ //$NON-NLS-2$

		// A null preferred size makes panel4 report a size computed from its children.
		panel4.setPreferredSize(null);
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy"); //$NON-NLS-1$
		copyrightInformation.setText(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Copyright_<i>_(c)"), //$NON-NLS-1$ //$NON-NLS-2$
				simpleDateformat.format(new Date())));

		// The label still keeps its click listener, but a hidden label cannot be clicked, so the
		// wiki page opens only when engAccessRight is true.
		wikiBudLabel.setVisible(engAccessRight);
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
    	// All components are created before any is configured, because later steps nest them into
    	// one another.
    	jLabel3 = new JLabel();
		jSeparator1 = new JSeparator();
		aboutTabbedPanel = new JTabbedPane();
		aboutInfo = new JPanel();
		panel4 = new Panel();
		jLabel1 = new JLabel();
		copyrightInformation = new JLabel();
		technicalPanel = new JPanel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		wikiBudLabel = new JLabel();
		jPanel1 = new JPanel();
		jLabel8 = new JLabel();
		buttonPanel = new JPanel();
		jLabel2 = new JLabel();
		okButtonPanel = new JPanel();
		okButton = new JButton();
		
		setAlignmentX(0.0F);
		setAlignmentY(0.0F);
		setAutoscrolls(true);
		// Only resize events are forwarded; moves of an ancestor are ignored.
		addHierarchyBoundsListener(new java.awt.event.HierarchyBoundsListener() {
			public void ancestorMoved(java.awt.event.HierarchyEvent evt) {
			}
			public void ancestorResized(java.awt.event.HierarchyEvent evt) {
				hierarchyResized(evt);
			}
		});

		// The main panel is one column: row 0 logo, row 1 separator, row 2 tab pane, row 3 button
		// bar.
		setLayout(new GridBagLayout());
		
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		// The logo is loaded from the classpath; if the resource is missing, getResource returns
		// null and constructing the ImageIcon fails, so the panel cannot be built.
		jLabel3.setIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/largeImages/WinSTLogo.gif"))); //$NON-NLS-1$
		jLabel3.setOpaque(true);
		java.awt.GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		// weightx 1 lets the logo row stretch across the dialog width.
		gridBagConstraints1.weightx = 1.0;
		add(jLabel3, gridBagConstraints1);
		
		jSeparator1.setPreferredSize(null);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		add(jSeparator1, gridBagConstraints1);
		
		aboutTabbedPanel.setMaximumSize(null);
		aboutInfo.setMaximumSize(null);
		aboutInfo.setMinimumSize(null);
		aboutInfo.setName(""); //$NON-NLS-1$
		aboutInfo.setOpaque(false);
		aboutInfo.setLayout(new GridBagLayout());
		
		panel4.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		panel4.setLayout(new GridBagLayout());
		
		jLabel1.setFont(new Font("Dialog", Font.BOLD, 24));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		// Placeholder only; the constructor overwrites it with product name, version and build
		// number.
		jLabel1.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Version_Text")); //$NON-NLS-1$ //$NON-NLS-2$
		jLabel1.setAlignmentX(0.5F);
		jLabel1.setMaximumSize(null);
		jLabel1.setMinimumSize(null);
		jLabel1.setPreferredSize(null);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(15, 10, 10, 10);
		panel4.add(jLabel1, gridBagConstraints1);

		copyrightInformation.setFont(new Font("Dialog", Font.PLAIN, 10));
		copyrightInformation.setText("<html><table><tr><td width='500'>Copyright (c) 1999-2011 Sample Vendor Inc. All rights reserved.<br>Warning: This computer program is protected by copyright law and international treaties. Unauthorized reproduction or distribution of this program, or any portion of it, may result in severe civil and criminal penalties, and will be prosecuted to the maximum extent possible under the law.</td></tr></table></html>"); //$NON-NLS-1$
		copyrightInformation.setMaximumSize(null);
		copyrightInformation.setMinimumSize(null);
		copyrightInformation.setPreferredSize(null);
		copyrightInformation.setRequestFocusEnabled(false);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		panel4.add(copyrightInformation, gridBagConstraints1);
		// No grid position is set because panel4 is the only child of aboutInfo and fills it
		// completely.
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		aboutInfo.add(panel4, gridBagConstraints1);

		// Tabs are added in the order version information, technical support, web; the constructor
		// looks the first one up by component rather than by index.
		aboutTabbedPanel.addTab(
				KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("WinST_Version_information"), aboutInfo); //$NON-NLS-1$ //$NON-NLS-2$
		
		technicalPanel.setName(""); //$NON-NLS-1$
		technicalPanel.setLayout(new GridBagLayout());
		
		jLabel4.setBackground(new Color(0, 51, 51));
		jLabel4.setFont(new Font("Dialog", Font.BOLD, 24));
		jLabel4.setForeground(new Color(0, 51, 0));
		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Knorr-Bremse_Service_Terminal_Hotline")); //$NON-NLS-1$ //$NON-NLS-2$
		jLabel4.setAlignmentX(0.5F);
		jLabel4.setMaximumSize(null);
		jLabel4.setMinimumSize(null);
		jLabel4.setPreferredSize(null);
		jLabel4.setRequestFocusEnabled(false);
		// With default constraints, this first child lands in cell 0,0, above the wiki link in row
		// 1 and the contact rows 2 to 4.
		technicalPanel.add(jLabel4, new GridBagConstraints());
		
		jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel5.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("e-mail_address:_esraterm@knorr-bremse.com")); //$NON-NLS-1$ //$NON-NLS-2$
		jLabel5.setMaximumSize(null);
		jLabel5.setMinimumSize(null);
		jLabel5.setPreferredSize(null);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		technicalPanel.add(jLabel5, gridBagConstraints1);
		
		jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel6.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Phone_number:_+36_(1)")); //$NON-NLS-1$ //$NON-NLS-2$
		jLabel6.setMaximumSize(null);
		jLabel6.setMinimumSize(null);
		jLabel6.setPreferredSize(null);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		technicalPanel.add(jLabel6, gridBagConstraints1);
		jLabel6.getAccessibleContext().setAccessibleName("<Phone_number:_+36_(1)>"); //$NON-NLS-1$
		
		jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel7.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Fax_number:_+36_(1)")); //$NON-NLS-1$ //$NON-NLS-2$
		jLabel7.setMaximumSize(null);
		jLabel7.setMinimumSize(null);
		jLabel7.setPreferredSize(null);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		technicalPanel.add(jLabel7, gridBagConstraints1);
		jLabel7.getAccessibleContext().setAccessibleName("<Fax_number:_+36_(1)>"); //$NON-NLS-1$

		// Sits in row 1 directly under the heading; whether it is shown is decided later by the
		// constructor.
		wikiBudLabel.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("wikibud_link")); //$NON-NLS-1$
		wikiBudLabel.setMaximumSize(null);
		wikiBudLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				openWikiPage(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		technicalPanel.add(wikiBudLabel, gridBagConstraints1);
		
		aboutTabbedPanel.addTab(
				KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Technical_support_information"), //$NON-NLS-1$ //$NON-NLS-2$
				technicalPanel);
		jPanel1.setLayout(new GridBagLayout());
		
		jLabel8.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("hompage_link")); //$NON-NLS-1$
		jLabel8.setMaximumSize(null);
		jLabel8.setMinimumSize(null);
		jLabel8.setPreferredSize(null);
		// A click anywhere on the label opens the homepage; the event itself is not used.
		jLabel8.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				openHomepage(evt);
			}
		});
		jPanel1.add(jLabel8, new GridBagConstraints());
		aboutTabbedPanel.addTab(
				KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("web_tab"), jPanel1); //$NON-NLS-1$ //$NON-NLS-2$

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		// This is the only row with weighty, so any extra dialog height goes to the tab pane and
		// the button bar stays at the bottom.
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		add(aboutTabbedPanel, gridBagConstraints1);
		buttonPanel.setLayout(new GridBagLayout());
		
		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 10));
		jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel2.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Knorr-Bremse_Service_Terminal_Development_Team")); //$NON-NLS-1$ //$NON-NLS-2$
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		// The team line fills column 0 with weightx 1, which pushes the OK button panel in column
		// 1 to the right edge.
		gridBagConstraints1.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		buttonPanel.add(jLabel2, gridBagConstraints1);

		okButtonPanel.setLayout(new GridBagLayout());

		// The action command comes from the bundle, but the listener below closes the dialog
		// whatever the command is.
		okButton.setActionCommand(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("AboutDialogPanel.okButton.actionCommand")); //$NON-NLS-1$ //$NON-NLS-2$
		okButton.setHorizontalAlignment(SwingConstants.RIGHT);
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				confirmAndClose(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		okButtonPanel.add(okButton, gridBagConstraints1);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		// Column 1 of the button bar, to the right of the team line in column 0.
		buttonPanel.add(okButtonPanel, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
		// Row 3 of the main panel, below the tab pane.
		add(buttonPanel, gridBagConstraints1);
	}

	private void hierarchyResized(java.awt.event.HierarchyEvent evt) {
	}

	/**
	 * Disposes the dialog directly when already on the event dispatch thread, otherwise queues the
	 * dispose there with invokeLater. The event argument is ignored, and the ESC handler passes
	 * null.
	 */
	private void closeDialog(ActionEvent evt) {
		if (SwingUtilities.isEventDispatchThread()) {
			aboutDialog.dispose();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					aboutDialog.dispose();
				}
			});
		}

	}

	/**
	 * Used by the OK button and the ENTER key; it takes the same thread path as closeDialog and
	 * also ignores its event argument.
	 */
	private void confirmAndClose(ActionEvent evt) {
		if (SwingUtilities.isEventDispatchThread()) {
			aboutDialog.dispose();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					aboutDialog.dispose();
				}
			});
		}
	}

	/**
	 * Browser errors are only printed to standard error; the dialog stays open and nothing is
	 * shown to the user.
	 */
	private void openHomepage(MouseEvent evt) {
		try {
			Browser.open("http://st03a.vendor.example/"); //$NON-NLS-1$
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reachable only while wikiBudLabel is visible; failures are printed the same way as for the
	 * homepage.
	 */
	private void openWikiPage(MouseEvent evt) {
		try {
			Browser.open("https://wiki.vendor.example/display/wikiElEngRail/ST03A"); //$NON-NLS-1$
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Calls JPanel's setVisible directly, so the deferred call from the Runnable does not go back
	 * through the thread check in the override.
	 */
	private void setVisibleInternal(boolean isVisible) {
		super.setVisible(isVisible);
	}

	/**
	 * Off the event dispatch thread the change is only queued, so visibility may not have changed
	 * yet when this returns.
	 */
	public void setVisible(boolean isVisible) {
		if (SwingUtilities.isEventDispatchThread()) {
			super.setVisible(isVisible);
		} else {
			final boolean visibility = isVisible;
			Runnable runMe = new Runnable() {
				public void run() {
					setVisibleInternal(visibility);
				}
			};
			SwingUtilities.invokeLater(runMe);
		}
	}
}
