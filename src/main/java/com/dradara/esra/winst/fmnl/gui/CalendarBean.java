/*
 * Date picker panel: a text field shows the current date as yyyy-MM-dd and a button toggles a
 * popup holding a CalendarPanel. The date lives in the calendar bound to the DateFormat, and
 * getDate and getGlobalDate read it through the format, while the isNull flag overrides it to mean
 * no date. Picks in the popup arrive as "Calendar" property changes, which replace the calendar,
 * refresh the text and notify every registered DateChanged listener. The setDate overloads write a
 * date in directly, updating text field and popup.
 */
package com.dradara.esra.winst.fmnl.gui;

import com.dradara.util.ui.CalendarPanel;
import com.dradara.util.ui.DateChanged;
import com.dradara.util.ui.KBPopupPanel;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class CalendarBean extends JPanel implements PropertyChangeListener {

	public static final String DEFAULT_DATE_FORMAT_STRING = "yyyy-MM-dd";
	/**
	 * getDate returns this while null, whatever nullText the constructor was given; only the text
	 * field shows nullText.
	 */
	public static final String DEF_NULL_TEXT = "null";

	private DateFormat format;
	GregorianCalendar currentCalendar;
	Point locationOnScreen;
	/**
	 * When true the held calendar is ignored: getDate yields DEF_NULL_TEXT and getGlobalDate null,
	 * though the calendar keeps its last value.
	 */
	boolean isNull;
	// Provides the ability for the calendarBean to input/edit null dates
	boolean nullable;
	/**
	 * Copy-on-write so a listener may add or remove listeners while being notified; adding the
	 * same listener twice keeps one entry.
	 */
	CopyOnWriteArraySet<DateChanged> dateChangedListeners;
	private final String nullText;

	/** Creates new form CalendarBean */
	public CalendarBean() { this(false, DEF_NULL_TEXT); }
	public CalendarBean(boolean nullable) { this(nullable, DEF_NULL_TEXT); }
	/**
	 * Order matters: initComponents must create the text field and button before the text is set
	 * and the popup is anchored to the button, and calendarPanel only exists after it, so nothing
	 * reached from initComponents at construction may use calendarPanel.
	 */
	public CalendarBean(boolean nullable, String nullText) {
		format = new SimpleDateFormat(DEFAULT_DATE_FORMAT_STRING);
		currentCalendar = new GregorianCalendar();
		dateChangedListeners = new CopyOnWriteArraySet<>();
		initComponents();
		// From here the format and currentCalendar share one calendar, initially holding the
		// current time, so getDate renders "now" until a date is set.
		format.setCalendar(currentCalendar);
		jTextField1.setText(getDate());
		jTextField1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		this.nullText = nullText;
		this.nullable = nullable;
		calendarPanel = new CalendarPanel(currentCalendar, nullable);
		calendarPanel.addPropertyChangeListener(this);
		popupPanel.setBorder(new LineBorder(SystemColor.textText,1));
		// Anchors the popup at the button's left edge, offset down by the button's preferred
		// height so it opens just below it.
		popupPanel.setInvoker(jButton1,0,jButton1.getPreferredSize().height);
		popupPanel.add(calendarPanel,BorderLayout.CENTER);
		popupPanel.pack();
	}

	/**
	 * Shows and edits dates in the given time zone.
	 */
	public CalendarBean(boolean nullable, String nullText, TimeZone timeZone) {
		this(nullable, nullText);
		// Zone is set on calendar and format, and the text is rebuilt because the delegating
		// constructor already rendered it in the default zone.
		currentCalendar.setTimeZone(timeZone);
		format.setTimeZone(timeZone);
		jTextField1.setText(getDate());
	}

	public DateFormat getFormat() { return format; }

	private void initComponents() {

		jTextField1 = new JTextField();
		jButton1 = new JButton();

		// Caps the height at 21 pixels while letting width grow in layouts that honour maximum
		// size.
		setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));

		// Moving or resizing any ancestor repositions the popup so it stays attached to the
		// button.
		addHierarchyBoundsListener(new HierarchyBoundsListener() {
				@Override
				public void ancestorMoved(HierarchyEvent evt) {
					updatePopupLocation( evt );
				}
				@Override
				public void ancestorResized(HierarchyEvent evt) {
					updatePopupLocation( evt );
				}
			});

		setLayout(new GridBagLayout());
		jTextField1.setColumns(12);
		jTextField1.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
		// Focus reaching the text field is passed on to the next component, so the field is not
		// left holding keyboard focus and dates change through the popup or setDate.
		jTextField1.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent evt) {
				onFocusGained( evt );
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		add(jTextField1, gridBagConstraints);

		jButton1.setText("...");
		jButton1.setMargin(new Insets(1, 14, 1, 14));
		// Minimum, preferred and maximum are all the same value, 22 passed through
		// ResolutionHandler.calcSizeForResolution, so layouts cannot stretch or shrink the button.
		jButton1.setMaximumSize(new Dimension(ResolutionHandler.calcSizeForResolution(22), ResolutionHandler.calcSizeForResolution(22)));
		jButton1.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(22), ResolutionHandler.calcSizeForResolution(22)));
		jButton1.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(22), ResolutionHandler.calcSizeForResolution(22)));
		jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				togglePopup( evt );
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 2);
		add(jButton1, gridBagConstraints);
	}

	private void onFocusGained( FocusEvent evt ){
		FocusManager.getCurrentManager().focusNextComponent(jTextField1);
	}

	private void updatePopupLocation( HierarchyEvent evt ){
		// Deferred with invokeLater so the popup moves after the current hierarchy event has been
		// handled.
		SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					popupPanel.updateLocation();
				}
			});

	}

	private void togglePopup( ActionEvent evt ){
		popupPanel.setVisible(!popupPanel.getVisible());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		// Only "Calendar" events count: a null value marks the date unset, a GregorianCalendar
		// replaces currentCalendar and rebinds the format, any other Calendar type is ignored, and
		// listeners are notified in all three cases.
		if (evt.getPropertyName().equals("Calendar")) {
			if (evt.getNewValue() == null) {
				setNull();
			}
			else{
				Calendar cal = (Calendar) evt.getNewValue();
				if (cal instanceof GregorianCalendar) {
					isNull = false;
					currentCalendar = (GregorianCalendar) cal;
					format.setCalendar(currentCalendar);
					jTextField1.setText(getDate());
				}
			}
			for (Iterator<DateChanged> i = dateChangedListeners.iterator(); i.hasNext();) {
				i.next().dateChanged();
			}
		}
	}

	public void addListener(DateChanged d) {
		dateChangedListeners.add(d);
	}

	public void removeListener(DateChanged d) {
		dateChangedListeners.remove(d);
	}

	public String getDate() {
		if (isNull) {
			return DEF_NULL_TEXT;
		}
		return format.format(format.getCalendar().getTime());
	}

	public Date getGlobalDate() {
		if (isNull) {
			return null;
		}
		return format.getCalendar().getTime();
	}

	/**
	 * Leaves the calendar value untouched; only the flag, the field text (nullText, not
	 * DEF_NULL_TEXT) and the popup's null display change.
	 */
	public void setNull() {
		isNull = true;
		jTextField1.setText(nullText);
		calendarPanel.setNullVisible(nullable);
	}

	/**
	 * Null goes to setNull; otherwise the date is written into the shared calendar, shown as text
	 * and pushed to the popup, and field and button are re-enabled when the popup panel reports
	 * itself disabled.
	 */
	public void setDate(Date date){
		if (date == null) {
			setNull();
		} else {
			isNull = false;
			format.getCalendar().setTime(date);
			jTextField1.setText(format.format(date));
			calendarPanel.setDate(format.getCalendar().getTime());
			if (calendarPanel == null || !calendarPanel.isEnabled()) {
				jButton1.setEnabled(true);
				jTextField1.setEnabled(true);
			}
		}
	}

	/**
	 * Milliseconds since the Java epoch; unlike the Date overload there is no null case, so this
	 * always clears isNull.
	 */
	public void setDate(long date){
		isNull = false;
		format.getCalendar().setTime(new Date(date));
		jTextField1.setText(format.format(new Date(date)));
		calendarPanel.setDate(format.getCalendar().getTime());
		if (calendarPanel == null || !calendarPanel.isEnabled()) {
			jButton1.setEnabled(true);
			jTextField1.setEnabled(true);
		}
	}

	/**
	 * Parses with the yyyy-MM-dd format; a date equal to the held instant leaves text and popup as
	 * they are. isNull is cleared first, so even a failed parse leaves the bean non-null, showing
	 * the old calendar value.
	 */
	public void setDate(String datestring) {
		isNull = false;
		Date oldDate = format.getCalendar().getTime();
		try {
			Date date = format.parse(datestring);
			if (!date.equals(oldDate)) {
				format.getCalendar().setTime(date);
				calendarPanel.setDate(format.getCalendar().getTime());
				jTextField1.setText(datestring);
			}

			if (calendarPanel == null || !calendarPanel.isEnabled()) {
				jButton1.setEnabled(true);
				jTextField1.setEnabled(true);
			}
		} catch (Exception e) {
			// Any failure, parse error included, restores the previous date into calendar, text
			// field and popup.
			format.getCalendar().setTime(oldDate);
			jTextField1.setText(format.format(oldDate));
			calendarPanel.setDate(format.getCalendar().getTime());
		}
	}

	public void cancelSelection() { calendarPanel.cancelSelection(); }
	public void endSelection() { calendarPanel.endSelection(); }

	/**
	 * Only the child field and button change; super.setEnabled is not called, so the bean's own
	 * isEnabled keeps its earlier value.
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		jTextField1.setEnabled(isEnabled);
		jButton1.setEnabled(isEnabled);
	}
	private JButton jButton1;
	private JTextField jTextField1;
	/**
	 * Created at field initialisation, before the constructor body, so it exists when the
	 * constructor configures and anchors it.
	 */
	private KBPopupPanel popupPanel = new KBPopupPanel();
	private CalendarPanel calendarPanel;

	/**
	 * Standalone demo showing a non-nullable bean in a 400 by 300 frame; closing the window exits
	 * the JVM.
	 */
	public static void main(String[] args) {
		JFrame myFrm = new JFrame("CalendarBean Panel");
		myFrm.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e){
					System.exit(0);
				}
			});
		CalendarBean myPanel = new CalendarBean();
		myPanel.setPreferredSize(new Dimension(150, 21));
		myPanel.setSize(150, 21);
		myFrm.setSize(400, 300);
		myFrm.getContentPane().add(myPanel);
		myFrm.show();
	}
}
