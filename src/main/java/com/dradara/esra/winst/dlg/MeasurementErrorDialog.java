/*
 * Shows measurement errors in a panel hosted by a JFrame it creates itself. Each message gets a
 * timestamped row in the list, and a parallel details vector keeps the matching stack trace, shown
 * in the text area when that row is selected. The constructor builds the layout, restores details
 * visibility and window size from Settings, and shows the frame; closing, Escape and OK only
 * iconify it, so errors keep accumulating. showError and showErrorMessage route through
 * showMessage, which does its list and frame work on the event dispatch thread. destroy saves the
 * settings, clears everything, disposes the frame and leaves the instance unusable.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.esra.service.measurement.data.ErrorMessageContainer;
import com.dradara.esra.winst.WinstServices;
import com.dradara.licensing.LicenseManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import com.dradara.util.ILogView;

/**
 * This is the container class for the Errors dialog.
 */
public class MeasurementErrorDialog extends JPanel
{

	/** The settings used for this dialog. */
	private Settings settings;

	/** Vector containing all details. */
	private Vector details = new Vector();

	/**
	 * Owned by this instance; set to null by destroy, after which any method touching the frame
	 * fails with NullPointerException.
	 */
	private JFrame parent;

	/**
	 * Formats the row prefix; used only inside event dispatch thread work, since SimpleDateFormat
	 * instances are not meant to be shared across threads.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

	// GUI components
	private JPanel buttonsPanel;
	private JButton detailsButton;
	private JLabel detailsLabel;
	private JPanel detailsPanel;
	private JTextArea detailsTextArea;
	private JLabel errorsLabel;
	/**
	 * Its DefaultListModel row i pairs with details element i; showMessage appends to both
	 * together.
	 */
	private JList errorsList;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JPanel measurementErrorsPanel;
	private JButton okButton;

	/** Creates new form MeasurementErrorDialog */
	public MeasurementErrorDialog(final Component p)
	{
		this(p, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Measurement_error"));
	}

	public MeasurementErrorDialog(final Component p, final String dialogTitle)
	{
		// A new frame is created regardless of p, which is only used to position it.
		parent = new JFrame();

		// With window close disabled, the windowClosing listener below iconifies instead, so the
		// error history survives closing.
		parent.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		parent.setIconImage(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/DradaRa16.gif"))).getImage());

		// Must run before the code below, which configures detailsButton, detailsPanel, errorsList
		// and the scroll panes it creates.
		initComponents();

		parent.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(final WindowEvent e)
			{
				parent.setExtendedState(Frame.ICONIFIED);
			}
		});

		parent.getRootPane().registerKeyboardAction(
				new ActionListener()
				{
					@Override
					public void actionPerformed(final ActionEvent e)
					{
						parent.setExtendedState(Frame.ICONIFIED);
					}
				},
				"command",
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		settings = new Settings("MeasurementErrors");

		// Defaults to hidden details and no stored size on first use; destroy writes both keys
		// back.
		final boolean isDetailsVisible = settings.getUserAndMachineSpecificValue("MeasurementErrorsDetailsVisibility", false);

		final Dimension dim = (Dimension) settings.getUserAndMachineSpecificValue("MeasurementErrorsDialogSize", (Object) null);

		detailsButton.setText
		(
			(isDetailsVisible) ?
					(("<< " + KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Details")))
					:
					(
						KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Details") + " >>"
					)
		);

		detailsPanel.setVisible(isDetailsVisible);

		// showMessage and destroy cast the model to DefaultListModel, so it must stay that type.
		errorsList.setModel(new DefaultListModel());
		errorsList.setCellRenderer(new ErrorListCellRenderer());

		jScrollPane1.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(300), ResolutionHandler.calcSizeForResolution(100)));

		jScrollPane1.setSize(jScrollPane1.getPreferredSize());
		measurementErrorsPanel.setSize(measurementErrorsPanel.getPreferredSize());

		parent.getContentPane().add(this);

		parent.setTitle(dialogTitle);

		// Starts from the preferred size, then a size saved by an earlier destroy overrides it.
		parent.setSize(parent.getPreferredSize());

		if (dim != null)
		{
			parent.setSize(dim);
		}

		parent.setLocationRelativeTo(p);

		// The frame becomes visible at construction, before any error is shown.
		parent.setVisible(true);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		measurementErrorsPanel = new JPanel();
		errorsLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		errorsList = new JList();
		detailsPanel = new JPanel();
		detailsLabel = new JLabel();
		jScrollPane2 = new JScrollPane();
		detailsTextArea = new JTextArea();
		buttonsPanel = new JPanel();
		okButton = new JButton();
		detailsButton = new JButton();

		setLayout(new GridBagLayout());

		measurementErrorsPanel.setLayout(new GridBagLayout());

		errorsLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Errors"));
		// Within measurementErrorsPanel the label takes row 0 across the full width and the list's
		// scroll pane fills row 1.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		measurementErrorsPanel.add(errorsLabel, gridBagConstraints);

		// Single selection lets onErrorSelected rely on one selected index.
		errorsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		errorsList.setVisibleRowCount(5);
		errorsList.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(final ListSelectionEvent evt)
			{
				onErrorSelected(evt);
			}
		});

		jScrollPane1.setViewportView(errorsList);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		measurementErrorsPanel.add(jScrollPane1, gridBagConstraints);

		// The errors panel sits in row 0 of this panel, the details panel in row 1 and the buttons
		// in row 2; the first two share extra space.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(measurementErrorsPanel, gridBagConstraints);

		detailsPanel.setLayout(new GridBagLayout());

		detailsLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Details"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		detailsPanel.add(detailsLabel, gridBagConstraints);

		detailsTextArea.setEditable(false);
		// The row count drives the details panel's preferred height, which toggleDetails falls
		// back to when no earlier size is known.
		detailsTextArea.setRows(14);
		jScrollPane2.setViewportView(detailsTextArea);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		detailsPanel.add(jScrollPane2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(detailsPanel, gridBagConstraints);

		buttonsPanel.setLayout(new GridBagLayout());

		okButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("OK"));
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent evt)
			{
				onOkClicked(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		buttonsPanel.add(okButton, gridBagConstraints);

		detailsButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Details"));
		detailsButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent evt)
			{
				toggleDetails(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		buttonsPanel.add(detailsButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(buttonsPanel, gridBagConstraints);
	}

	/**
	 * OK also just iconifies; nothing is cleared.
	 */
	private void onOkClicked(final ActionEvent evt)
	{
		parent.setExtendedState(Frame.ICONIFIED);
	}


	private void toggleDetails(final ActionEvent evt)
	{
		// Height choice: when the panel is hidden but was laid out before, its last height is
		// reused; when it is visible or has never been sized, its preferred height is used. Width
		// always matches the errors panel.
		int height = 0;
		if ((!detailsPanel.isVisible() && detailsPanel.getSize().height != 0))
			height = detailsPanel.getSize().height;
		else
			height = detailsPanel.getPreferredSize().height;
		detailsPanel.setSize(measurementErrorsPanel.getSize().width, height);
		detailsPanel.setPreferredSize(detailsPanel.getSize());

		detailsPanel.setVisible(!detailsPanel.isVisible());

		detailsButton.setText
		(
			(detailsPanel.isVisible()) ?
					(("<< " + KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Details")))
					:
					(
						KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Details") + " >>"
					)
		);

		// Freezing the current sizes as preferred sizes makes pack() keep the list and errors
		// panel as they are and only grow or shrink the frame by the details panel.
		jScrollPane1.setPreferredSize(jScrollPane1.getSize());
		jScrollPane2.setPreferredSize(new Dimension(jScrollPane1.getSize().width, jScrollPane2.getPreferredSize().height));
		measurementErrorsPanel.setPreferredSize(measurementErrorsPanel.getSize());
		parent.pack();
	}


	private void onErrorSelected(final ListSelectionEvent evt)
	{
		// The bounds check skips -1, reported when the selection is cleared, and indexes not yet
		// in details.
		final int index = errorsList.getSelectedIndex();

		if (index >= 0 && index < details.size())
		{
			// An entry with no stack trace hides a visible details panel and disables the button.
			// For example, selecting a message logged with a null exception while details show
			// collapses them. In any other case the button is re-enabled.
			if ("".equals(details.get(index)) && detailsPanel.isVisible())
			{
				toggleDetails(null);
				detailsButton.setEnabled(false);
			}
			else
			{
				detailsButton.setEnabled(true);
			}

			// The text area always shows the selected entry, even an empty one.
			detailsTextArea.setText((String) details.get(index));
		}
	}

	/**
	 * Shows an error using the exception's own message.
	 *
	 * @param e Exception that was thrown
	 */
	public void showError(final Exception e)
	{
		// e must be non-null here, since its message is read directly.
		showMessage(e.getMessage(), e);
	}

	/**
	 * Shows message for  specific exception, using the ErrorMessageContainer object together with exception
	 *
	 * @param e Exception that was thrown
	 * @param message the container for simple and advanced error message
	 */
	public void showErrorMessage(final ErrorMessageContainer message, final Exception e)
	{
		// Levels 4 and 8 get the advanced text; every other level gets the simple text.
		final int level = LicenseManager.getInstance().getLicenseLevel(24, WinstServices.getLicenseType());

		switch (level)
		{
			case 4 :
			case 8 :
					showMessage(message.getAdvanced(), e);
				break;

			default :
					showMessage(message.getSimple(), e);
		}
	}

	/**
	 * Thread safe way to write a message to the dialog
	 *
	 * @param message The message to write
	 * @param e the exception to write to the Details pane
	 */
	public void showMessage(final String message, final Exception e)
	{
		// Logging happens on the calling thread, before and regardless of the thread check.
		LogViewTransmitter.create().println(ILogView.CUSTOMER, message);

		// Both branches do the same work; off the event dispatch thread it is posted with
		// invokeLater, so the list model, details and frame are only touched on that thread.
		if (SwingUtilities.isEventDispatchThread())
		{
			final String msg = sdf.format(new Date()) + ": " + message;
			((DefaultListModel) errorsList.getModel()).addElement(msg);
			String stackTrace = "";
			if (e != null)
			{
				final StringWriter sw = new StringWriter();
				final PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				stackTrace = sw.toString();
			}
			// One details entry per list row, an empty string when there is no exception, keeps
			// the two indexes aligned.
			details.add(stackTrace);

			// Only the first error is auto-selected; details must already hold it so the selection
			// listener's bounds check passes and the text area is filled.
			if (details.size() == 1)
			{
				errorsList.setSelectedIndex(0);
			}

			// Each new error restores the frame from its iconified state and brings it to the
			// front.
			parent.setExtendedState(Frame.NORMAL);
			parent.setVisible(true);
			parent.toFront();
		}
		else
		{
			final Runnable runMe = new Runnable()
			{
				@Override
				public void run()
				{
					final String msg = sdf.format(new Date()) + ": " + message;
					((DefaultListModel) errorsList.getModel()).addElement(msg);
					String stackTrace = "";
					if (e != null)
					{
						final StringWriter sw = new StringWriter();
						final PrintWriter pw = new PrintWriter(sw);
						e.printStackTrace(pw);
						stackTrace = sw.toString();
					}
					details.add(stackTrace);

					if (details.size() == 1)
					{
						errorsList.setSelectedIndex(0);
					}

					parent.setExtendedState(Frame.NORMAL);
					parent.setVisible(true);
					parent.toFront();
				}
			};

			SwingUtilities.invokeLater(runMe);
		}
	}

	/**
	 * Empties the errors list/details lists, saves settings, and destroys the measurement error window.
	 */
	public void destroy()
	{
		details.clear();
		((DefaultListModel) errorsList.getModel()).removeAllElements();

		try
		{
			// Removes the whole document text, range 0 to its length; a BadLocationException is
			// ignored.
			detailsTextArea.getDocument().remove(0, detailsTextArea.getDocument().getLength());
		}
		catch (final BadLocationException e)
		{
		}

		// Settings are written while the frame still exists, so its current size is saved, and the
		// next constructor reloads it.
		settings.setUserAndMachineSpecificValue("MeasurementErrorsDetailsVisibility", detailsPanel.isVisible());
		settings.setUserAndMachineSpecificValue("MeasurementErrorsDialogSize", parent.getSize());

		parent.setVisible(false);
		parent.dispose();
		parent = null;
	}

	/**
	 * Renders each error row as an opaque label.
	 */
	class ErrorListCellRenderer extends JLabel implements ListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
		{
			// Rows are the timestamped strings from showMessage; colours follow the list's
			// selection state, and opacity lets the background show.
			String s = value.toString();

			setText(s);

			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setOpaque(true);

			return this;
		}
	}
}
