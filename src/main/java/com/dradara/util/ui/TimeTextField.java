package com.dradara.util.ui;

import com.dradara.util.InvalidTimeException;
import com.dradara.util.TimeFormat;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This is a text field where you can enter or edit all types of times. Empty
 * blocks are displayed as "0". An example for some constructors:
 * TimeTextField(); // DEFAULT_MODE
 * TimeTextField(TimeTextField.HOUR); TimeTextField(TimeTextField.MINUTE_SECOND,
 * false); TimeTextField(TimeTextField.HOUR, 3); TimeTextField(MINUTE_SECOND_MILLISECOND, 2,
 * true); The first block length is the maximum number of digits that can be
 * entered in the first block. It is limited to [1,7], or to [1,10] in the
 * single unit modes. The default value is 7. These setter methods are supported:
 * setTime(), setMode(), setFirstBlockLength(), setFirstBlockValidation(), setText(String);
 * The time getter method is: getTime();
 */
public class TimeTextField extends JTextField {
    /**
     * getPreferredFormat() returns TimeFormat's value and main() passes it as the mode, so these
     * numbers must agree with the ones TimeFormat uses.
     */
    public final static int MILLISECOND = 31;
    public final static int SECOND = 32;
    public final static int MINUTE = 33;
    public final static int HOUR = 34;
    public final static int DAY = 35;

    // Modes combining several blocks.
    public final static int SECOND_MILLISECOND = 21;
    public final static int MINUTE_SECOND = 12;
    public final static int MINUTE_SECOND_MILLISECOND = 20;
    public final static int HOUR_MINUTE = 13;
    public final static int HOUR_MINUTE_SECOND = 14;
    public final static int HOUR_MINUTE_SECOND_MILLISECOND = 19;
    public final static int DAY_HOUR = 15;
    public final static int DAY_HOUR_MINUTE = 16;
    public final static int DAY_HOUR_MINUTE_SECOND = 17;
    public final static int DAY_HOUR_MINUTE_SECOND_MILLISECOND = 18;

    /**
     * DEFAULT_MODE matches no case in configure() or getTime(). In this mode setText() works and
     * getTime() returns -1.
     */
    public final static int DEFAULT_MODE = 101;

    // Separators between the individual blocks.
    private final static String SEPARATOR_BETWEEN_DAY_AND_HOUR = "-";
    private final static String SEPARATOR_BETWEEN_HOUR_AND_MINUTE = ":";
    private final static String SEPARATOR_BETWEEN_MINUTE_AND_SECOND = ":";
    private final static String SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND = ".";

    // Standard values that are displayed in an empty text field,
    // without the first block.
    private String DEFAULT_SECOND_MILLISECOND;
    private String DEFAULT_MINUTE_SECOND;
    private String DEFAULT_MINUTE_SECOND_MILLISECOND;
    private String DEFAULT_HOUR_MINUTE;
    private String DEFAULT_HOUR_MINUTE_SECOND;
    private String DEFAULT_HOUR_MINUTE_SECOND_MILLISECOND;
    private String DEFAULT_DAY_HOUR;
    private String DEFAULT_DAY_HOUR_MINUTE;
    private String DEFAULT_DAY_HOUR_MINUTE_SECOND;
    private String DEFAULT_DAY_HOUR_MINUTE_SECOND_MILLISECOND;

    // Multipliers converting each unit to milliseconds.
    private final static long MS_VALUE = 1;
    private final static long SECOND_VALUE = 1000;
    /**
     * MINUTE_VALUE is 60 * 1000, HOUR_VALUE is 60 * MINUTE_VALUE and DAY_VALUE is 24 * HOUR_VALUE.
     */
    private final static long MINUTE_VALUE = 60000;
    private final static long HOUR_VALUE = 3600000;
    private final static long DAY_VALUE = 86400000;
    public final static int DEFAULT_FIRST_BLOCK_LENGTH = 7;
    /**
     * The largest single-unit value, 9999999999 days, is about 8.6e17 ms and still fits in a long,
     * whose maximum is about 9.2e18.
     */
    public final static int DEFAULT_MAX_LENGHT = 10;

    // The length of the first block.
    private int currentFirstBlockLength = 0;

    // The separators between the blocks, with their positions relative to
    // the end of the first block.
    private Separator[] separatorPositions;

    // The bounds of the blocks, for example a minute block must always lie
    // between 0 and 59. Null if no block is checked.
    private BlockBound[] blockBounds;
    // The current mode of the text field.
    // With DEFAULT_MODE no configure() is done; this is used by the default constructor.
    private int currentMode = 0;
    // The length of the text after the first block, e.g. 3 for ":00" in mode 12.
    private int minLength = 0;
    // Whether the first block must always be valid.
    private boolean theFirstBlockMustBeValid = false;

    /**
     * Creates a text field with standard settings. Mode: DEFAULT_MODE Length
     * Block 1: DEFAULT_FIRST_BLOCK_LENGTH
     */
    public TimeTextField() {
        // No time document is installed here, so the field behaves as a plain JTextField until
        // setMode() is called.
        super();
        currentMode = DEFAULT_MODE;
        currentFirstBlockLength = DEFAULT_FIRST_BLOCK_LENGTH;
        initDeafultStrings();
    }

    /**
     * Creates the text field with the specified mode and length
     * DEFAULT_FIRST_BLOCK_LENGTH for the first block. The first block is not
     * checked for validity.
     *
     * @param mode the mode in which the text field works
     */
    public TimeTextField(int mode) {
        this(mode, DEFAULT_FIRST_BLOCK_LENGTH, false);
    }

    /**
     * Creates the text field with the specified mode and length
     * DEFAULT_FIRST_BLOCK_LENGTH for the first block.
     *
     * @param mode                     the mode in which the text field works
     * @param theFirstBlockMustBeValid whether the first block must be valid
     */
    public TimeTextField(int mode, boolean theFirstBlockMustBeValid) {
        this(mode, DEFAULT_FIRST_BLOCK_LENGTH, theFirstBlockMustBeValid);
    }

    /**
     * Creates the text field with the specified mode and length of the first
     * block. The first block is not checked for validity.
     *
     * @param mode             the mode in which the text field works
     * @param firstBlockLength this is the length of the first block
     */
    public TimeTextField(int mode, int firstBlockLength) {
        this(mode, firstBlockLength, false);
    }

    /**
     * Creates the text field with the specified mode and length of the first
     * block.
     *
     * @param mode                     the mode in which the text field works
     * @param firstBlockLength         this is the length of the first block
     * @param theFirstBlockMustBeValid whether the first block must be valid
     */
    public TimeTextField(int mode, int firstBlockLength, boolean theFirstBlockMustBeValid) {
        super();
        this.theFirstBlockMustBeValid = theFirstBlockMustBeValid;
        // This must run before configure(), which reads the DEFAULT_ strings. They are instance
        // fields, so they are still null until this call.
        initDeafultStrings();
        // configure() also clamps the first block length
        configure(mode, null, firstBlockLength);
        // The public setHorizontalAlignment() does nothing, so the alignment is set through super.
        super.setHorizontalAlignment(JTextField.RIGHT);

    }

    /**
     * Initializes the default values shown by configure() when no text is
     * given.
     */
    private void initDeafultStrings() {
        // Each default is the fixed part after the first block, e.g. "-00:00:00.000" (13
        // characters) for DAY_HOUR_MINUTE_SECOND_MILLISECOND. Its length becomes minLength.
        DEFAULT_SECOND_MILLISECOND = SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND
                + create0String(3);
        DEFAULT_MINUTE_SECOND = SEPARATOR_BETWEEN_MINUTE_AND_SECOND + create0String(2);
        DEFAULT_MINUTE_SECOND_MILLISECOND = SEPARATOR_BETWEEN_MINUTE_AND_SECOND + create0String(2)
                + SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND + create0String(3);
        DEFAULT_HOUR_MINUTE = SEPARATOR_BETWEEN_HOUR_AND_MINUTE + create0String(2);
        DEFAULT_HOUR_MINUTE_SECOND = SEPARATOR_BETWEEN_HOUR_AND_MINUTE + create0String(2)
                + SEPARATOR_BETWEEN_MINUTE_AND_SECOND + create0String(2);
        DEFAULT_HOUR_MINUTE_SECOND_MILLISECOND = SEPARATOR_BETWEEN_HOUR_AND_MINUTE
                + create0String(2) + SEPARATOR_BETWEEN_MINUTE_AND_SECOND + create0String(2)
                + SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND + create0String(3);
        DEFAULT_DAY_HOUR = SEPARATOR_BETWEEN_DAY_AND_HOUR + create0String(2);
        DEFAULT_DAY_HOUR_MINUTE = SEPARATOR_BETWEEN_DAY_AND_HOUR + create0String(2)
                + SEPARATOR_BETWEEN_HOUR_AND_MINUTE + create0String(2);
        DEFAULT_DAY_HOUR_MINUTE_SECOND = SEPARATOR_BETWEEN_DAY_AND_HOUR + create0String(2)
                + SEPARATOR_BETWEEN_HOUR_AND_MINUTE + create0String(2) + SEPARATOR_BETWEEN_MINUTE_AND_SECOND
                + create0String(2);
        DEFAULT_DAY_HOUR_MINUTE_SECOND_MILLISECOND = SEPARATOR_BETWEEN_DAY_AND_HOUR
                + create0String(2) + SEPARATOR_BETWEEN_HOUR_AND_MINUTE + create0String(2)
                + SEPARATOR_BETWEEN_MINUTE_AND_SECOND + create0String(2)
                + SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND + create0String(3);
    }

    /**
     * Returns a string with the desired length of 0s, for example length 2:
     * "00"
     *
     * @param length the desired length of the 0 string
     * @return the created string
     */
    private String create0String(int length) {
        String s = "";
        for (int j = 0; j < length; j++) {
            s += "0";
        }
        return s;
    }

    /**
     * Configures the text field: clamps the first block length, sets the
     * separators and block bounds when the mode changes and installs a new
     * document holding the given text.
     *
     * @param mode  the new mode, one of the mode constants
     * @param s     the text to show, or null for the mode's default text
     * @param first the length of the first block
     */
    private void configure(int mode, String s, int first) {
        // Single-unit modes allow up to DEFAULT_MAX_LENGHT digits, the others up to
        // DEFAULT_FIRST_BLOCK_LENGTH, and values below 1 become 1. For example, 12 becomes 7 in
        // HOUR_MINUTE_SECOND.
        if ((mode == DAY) || (mode == HOUR) || (mode == MINUTE) || (mode == SECOND)
                || (mode == MILLISECOND)) {
            currentFirstBlockLength = Math.min(Math.max(1, first), DEFAULT_MAX_LENGHT);
        } else {
            currentFirstBlockLength = Math.min(Math.max(1, first), DEFAULT_FIRST_BLOCK_LENGTH);
        }
        // currentMode is updated only after the switch, so the comparisons below see the previous
        // mode. It starts at 0, which matches no mode, so the first call always builds separators
        // and bounds.
        switch (mode) {
            case HOUR_MINUTE_SECOND_MILLISECOND:
                // Separators and bounds are rebuilt only on a change of mode; the document with
                // the new text is installed on every call.
                if (currentMode != mode) {
                    separatorPositions = new Separator[3];

                    // Separator positions count from the end of the first block and follow the
                    // default string: in ":00:00.000" they are 0, 3 and 6.
                    separatorPositions[0] = new Separator(0, SEPARATOR_BETWEEN_HOUR_AND_MINUTE);
                    separatorPositions[1] = new Separator(3, SEPARATOR_BETWEEN_HOUR_AND_MINUTE);
                    separatorPositions[2] = new Separator(6, SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND);
                    if (theFirstBlockMustBeValid) {
                        blockBounds = new BlockBound[3];
                        // With validation, the first block (hours) is bounded to 0..23 and the
                        // following blocks to 0..59. Without validation only the following blocks
                        // are checked.
                        blockBounds[0] = new BlockBound(-1, 0, 0, 23);
                        blockBounds[1] = new BlockBound(1, 3, 0, 59);
                        blockBounds[2] = new BlockBound(4, 6, 0, 59);
                    } else {
                        blockBounds = new BlockBound[2];
                        blockBounds[0] = new BlockBound(1, 3, 0, 59);
                        blockBounds[1] = new BlockBound(4, 6, 0, 59);
                    }
                }
                if (s == null) {
                    s = DEFAULT_HOUR_MINUTE_SECOND_MILLISECOND;
                }
                setDocument(new TimeTextFieldDocument(s, DEFAULT_HOUR_MINUTE_SECOND_MILLISECOND.length()));
                break;
            case DAY_HOUR_MINUTE_SECOND_MILLISECOND:
                if (currentMode != mode) {
                    separatorPositions = new Separator[4];
                    separatorPositions[0] = new Separator(0, SEPARATOR_BETWEEN_DAY_AND_HOUR);
                    separatorPositions[1] = new Separator(3, SEPARATOR_BETWEEN_HOUR_AND_MINUTE);
                    separatorPositions[2] = new Separator(6, SEPARATOR_BETWEEN_MINUTE_AND_SECOND);
                    separatorPositions[3] = new Separator(9, SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND);

                    blockBounds = new BlockBound[3];
                    blockBounds[0] = new BlockBound(1, 3, 0, 23);
                    blockBounds[1] = new BlockBound(4, 6, 0, 59);
                    blockBounds[2] = new BlockBound(7, 9, 0, 59);
                }
                if (s == null) {
                    s = DEFAULT_DAY_HOUR_MINUTE_SECOND_MILLISECOND;
                }
                setDocument(new TimeTextFieldDocument(s, DEFAULT_DAY_HOUR_MINUTE_SECOND_MILLISECOND.length()));
                break;
            case DAY_HOUR_MINUTE_SECOND:
                if (currentMode != mode) {
                    separatorPositions = new Separator[3];
                    separatorPositions[0] = new Separator(0, SEPARATOR_BETWEEN_DAY_AND_HOUR);
                    separatorPositions[1] = new Separator(3, SEPARATOR_BETWEEN_HOUR_AND_MINUTE);
                    separatorPositions[2] = new Separator(6, SEPARATOR_BETWEEN_MINUTE_AND_SECOND);
                    blockBounds = new BlockBound[3];
                    blockBounds[0] = new BlockBound(1, 3, 0, 23);
                    blockBounds[1] = new BlockBound(4, 6, 0, 59);
                    blockBounds[2] = new BlockBound(7, 9, 0, 59);
                }
                if (s == null) {
                    s = DEFAULT_DAY_HOUR_MINUTE_SECOND;
                }
                setDocument(new TimeTextFieldDocument(s, DEFAULT_DAY_HOUR_MINUTE_SECOND.length()));
                break;
            case DAY_HOUR_MINUTE:
                if (currentMode != mode) {
                    separatorPositions = new Separator[2];
                    separatorPositions[0] = new Separator(0, SEPARATOR_BETWEEN_DAY_AND_HOUR);
                    separatorPositions[1] = new Separator(3, SEPARATOR_BETWEEN_HOUR_AND_MINUTE);
                    blockBounds = new BlockBound[2];
                    blockBounds[0] = new BlockBound(1, 3, 0, 23);
                    blockBounds[1] = new BlockBound(4, 6, 0, 59);
                }
                if (s == null) {
                    s = DEFAULT_DAY_HOUR_MINUTE;
                }
                setDocument(new TimeTextFieldDocument(s, DEFAULT_DAY_HOUR_MINUTE.length()));
                break;
            case DAY_HOUR:
                if (currentMode != mode) {
                    separatorPositions = new Separator[1];
                    separatorPositions[0] = new Separator(0, SEPARATOR_BETWEEN_DAY_AND_HOUR);
                    blockBounds = new BlockBound[1];
                    blockBounds[0] = new BlockBound(1, 3, 0, 23);
                }
                if (s == null) {
                    s = DEFAULT_DAY_HOUR;
                }
                setDocument(new TimeTextFieldDocument(s, DEFAULT_DAY_HOUR.length()));
                break;
            case HOUR_MINUTE_SECOND:
                if (currentMode != mode) {
                    separatorPositions = new Separator[2];
                    separatorPositions[0] = new Separator(0, SEPARATOR_BETWEEN_HOUR_AND_MINUTE);
                    separatorPositions[1] = new Separator(3, SEPARATOR_BETWEEN_HOUR_AND_MINUTE);

                    if (theFirstBlockMustBeValid) {
                        blockBounds = new BlockBound[3];
                        blockBounds[0] = new BlockBound(-1, 0, 0, 23);
                        blockBounds[1] = new BlockBound(1, 3, 0, 59);
                        blockBounds[2] = new BlockBound(4, 6, 0, 59);
                    } else {
                        blockBounds = new BlockBound[2];
                        blockBounds[0] = new BlockBound(1, 3, 0, 59);
                        blockBounds[1] = new BlockBound(4, 6, 0, 59);
                    }
                }
                if (s == null) {
                    s = DEFAULT_HOUR_MINUTE_SECOND;
                }
                setDocument(new TimeTextFieldDocument(s, DEFAULT_HOUR_MINUTE_SECOND.length()));
                break;
            case HOUR_MINUTE:
                if (currentMode != mode) {
                    separatorPositions = new Separator[1];
                    separatorPositions[0] = new Separator(0, SEPARATOR_BETWEEN_HOUR_AND_MINUTE);
                    if (theFirstBlockMustBeValid) {
                        blockBounds = new BlockBound[2];
                        blockBounds[0] = new BlockBound(-1, 0, 0, 23);
                        blockBounds[1] = new BlockBound(1, 3, 0, 59);
                    } else {
                        blockBounds = new BlockBound[1];
                        blockBounds[0] = new BlockBound(1, 3, 0, 59);
                    }
                }
                if (s == null) {
                    s = DEFAULT_HOUR_MINUTE;
                }
                setDocument(new TimeTextFieldDocument(s, DEFAULT_HOUR_MINUTE.length()));
                break;
            case MINUTE_SECOND_MILLISECOND:
                if (currentMode != mode) {
                    separatorPositions = new Separator[2];
                    separatorPositions[0] = new Separator(0, SEPARATOR_BETWEEN_MINUTE_AND_SECOND);
                    separatorPositions[1] = new Separator(3, SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND);

                    if (theFirstBlockMustBeValid) {
                        blockBounds = new BlockBound[2];
                        blockBounds[0] = new BlockBound(-1, 0, 0, 59);
                        blockBounds[1] = new BlockBound(1, 3, 0, 59);
                    } else {
                        blockBounds = new BlockBound[1];
                        blockBounds[0] = new BlockBound(1, 3, 0, 59);
                    }
                }
                if (s == null) {
                    s = DEFAULT_MINUTE_SECOND_MILLISECOND;
                }
                setDocument(new TimeTextFieldDocument(s, DEFAULT_MINUTE_SECOND_MILLISECOND.length()));
                break;
            case MINUTE_SECOND:
                if (currentMode != mode) {
                    separatorPositions = new Separator[1];
                    separatorPositions[0] = new Separator(0, SEPARATOR_BETWEEN_MINUTE_AND_SECOND);
                    if (theFirstBlockMustBeValid) {
                        blockBounds = new BlockBound[2];
                        blockBounds[0] = new BlockBound(-1, 0, 0, 59);
                        blockBounds[1] = new BlockBound(1, 3, 0, 59);
                    } else {
                        blockBounds = new BlockBound[1];
                        blockBounds[0] = new BlockBound(1, 3, 0, 59);
                    }
                }
                if (s == null) {
                    s = DEFAULT_MINUTE_SECOND;
                }
                setDocument(new TimeTextFieldDocument(s, DEFAULT_MINUTE_SECOND.length()));

                break;
            case SECOND_MILLISECOND:
                if (currentMode != mode) {
                    separatorPositions = new Separator[1];
                    separatorPositions[0] = new Separator(0, SEPARATOR_BETWEEN_SECOND_AND_MILLISECOND);
                    if (theFirstBlockMustBeValid) {
                        blockBounds = new BlockBound[1];
                        blockBounds[0] = new BlockBound(-1, 0, 0, 59);
                    } else {
                        // No block is checked here: the first block is unbounded and the
                        // milliseconds have no bound.
                        blockBounds = null;
                    }
                }
                if (s == null) {
                    s = DEFAULT_SECOND_MILLISECOND;
                }
                setDocument(new TimeTextFieldDocument(s, DEFAULT_SECOND_MILLISECOND.length()));
                break;
            case MILLISECOND:
                try {
                    // Set the text field so that it displays only a positive number
                    separatorPositions = null;
                    blockBounds = null;
                    // Single-unit modes show a plain number without separators or bounds, limited
                    // to the clamped first block length.
                    setDocument(new NumberTextFieldDocument(s, currentFirstBlockLength));
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                break;
            case SECOND:
                try {
                    // Set the text field so that it displays only a positive number
                    separatorPositions = null;
                    blockBounds = null;
                    setDocument(new NumberTextFieldDocument(s, currentFirstBlockLength));
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                break;
            case MINUTE:
                try {
                    // Set the text field so that it displays only a positive number
                    separatorPositions = null;
                    blockBounds = null;
                    setDocument(new NumberTextFieldDocument(s, currentFirstBlockLength));
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }

                break;
            case HOUR:
                try {
                    // Set the text field so that it displays only a positive number
                    separatorPositions = null;
                    blockBounds = null;
                    setDocument(new NumberTextFieldDocument(s, currentFirstBlockLength));
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                break;
            case DAY:
                try {
                    // Set the text field so that it displays only a positive number
                    separatorPositions = null;
                    blockBounds = null;
                    setDocument(new NumberTextFieldDocument(s, currentFirstBlockLength));
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                break;
        }
        // set the final new current state
        currentMode = mode;
    }

    /**
     * Ignored; the field sets its own alignment.
     */
    public void setHorizontalAlignment(int s) {
    }

    /**
     * Returns the preferred display format for the time t, as given by
     * TimeFormat.
     */

    public static int getPreferredFormat(long t) {
        return TimeFormat.getPreferredFormat(t);
    }

    /**
     * Sets the contents of the text field, but only in DEFAULT_MODE. Use
     * setTime() to change the display in the other modes.
     */
    public void setText(String s) {
        // In the other modes the document is filled by configure(), and text passed here is
        // ignored.
        if (currentMode == DEFAULT_MODE) {
            super.setText(s);
        }
    }

    /**
     * Sets the time t in the text field, shown in the current mode. t is
     * specified in milliseconds.
     */
    public void setTime(long t) throws InvalidTimeException {
        setTime(t, currentMode, currentFirstBlockLength, theFirstBlockMustBeValid);
    }

    /**
     * Sets the mode in which the text field should work.
     */
    public void setMode(int mode) throws InvalidTimeException {
        // getTime() returns -1 for unreadable text, and setTime() rejects negative times, so the
        // value is raised to 0. The current time is kept and shown again in the new mode.
        setTime(Math.max(0, getTime()), mode, currentFirstBlockLength, theFirstBlockMustBeValid);
    }

    /**
     * Sets if the first block needs to be validated or not.
     */
    public void setFirstBlockValidation(boolean hasToBeValid) throws InvalidTimeException {
        setTime(Math.max(0, getTime()), currentMode, currentFirstBlockLength, hasToBeValid);
    }

    /**
     * Sets the length of the first block. Default is 7.
     */
    public void setFirstBlockLength(int length) {
        if (getDocument() instanceof TimeTextFieldDocument) {
            // Clamping has to happen before the document is told, because TimeTextFieldDocument
            // reads currentFirstBlockLength rather than its argument.
            currentFirstBlockLength = Math.min(Math.max(1, length),
                    DEFAULT_FIRST_BLOCK_LENGTH);
            ((TimeTextFieldDocument) getDocument()).setFirstBlockLength(currentFirstBlockLength);
        } else {
            if (getDocument() instanceof NumberTextFieldDocument) {
                currentFirstBlockLength = Math.min(Math.max(1, length),
                        DEFAULT_MAX_LENGHT);
                ((NumberTextFieldDocument) getDocument()).setFirstBlockLength(currentFirstBlockLength);
            }
        }
    }

    private void setTime(long t, int mode, int firstBlockLength,
                         boolean theFirstBlockMustBeValid) throws InvalidTimeException {
        if (mode == DEFAULT_MODE) {
            throw new InvalidTimeException();
        }
        boolean validationChanged = this.theFirstBlockMustBeValid != theFirstBlockMustBeValid;
        this.theFirstBlockMustBeValid = theFirstBlockMustBeValid;
        // The validation flag is already stored when a negative time is rejected.
        if (t < 0)
            throw new InvalidTimeException();
        super.setHorizontalAlignment(JTextField.RIGHT);
        // TimeFormat produces the text for the mode, and configure() installs it as a new
        // document, replacing whatever was typed.
        String s = new TimeFormat(mode, theFirstBlockMustBeValid).toString(t);
        if (validationChanged) {
            // A changed validation flag needs new block bounds, so configure() must rebuild them.
            currentMode = 0;
        }
        configure(mode, s, firstBlockLength);
    }

    /**
     * Returns the time value entered in the text field in milliseconds, or -1
     * if it cannot be read.
     */
    public long getTime() {
        // '-', ':' and '.' are all delimiters (':' is listed twice), so the text splits into one
        // token per block: "12:34:56" gives 12, 34 and 56.
        StringTokenizer stForGetTime = new StringTokenizer(getText(), "-::.");

        long returnValue = -1;
        try {
            switch (currentMode) {
                case MILLISECOND:
                    // An empty field has no token and reads as 0.
                    if ((stForGetTime.countTokens() == 1))
                        returnValue = Long.parseLong(stForGetTime.nextToken()) * MS_VALUE;
                    else returnValue = 0;

                    break;

                case SECOND:
                    if ((stForGetTime.countTokens() == 1))
                        returnValue = Long.parseLong(stForGetTime.nextToken()) * SECOND_VALUE;
                    else returnValue = 0;

                    break;
                case MINUTE:
                    if ((stForGetTime.countTokens() == 1))
                        returnValue = Long.parseLong(stForGetTime.nextToken()) * MINUTE_VALUE;
                    else returnValue = 0;
                    break;
                case HOUR:
                    if ((stForGetTime.countTokens() == 1))
                        returnValue = Long.parseLong(stForGetTime.nextToken()) * HOUR_VALUE;
                    else returnValue = 0;
                    break;
                case DAY:
                    if ((stForGetTime.countTokens() == 1))
                        returnValue = Long.parseLong(stForGetTime.nextToken()) * DAY_VALUE;
                    else returnValue = 0;
                    break;
                case SECOND_MILLISECOND:
                    if ((stForGetTime.countTokens() == 2))
                        returnValue = Long.parseLong(stForGetTime.nextToken()) * SECOND_VALUE;
                    else returnValue = 0;

                    // The first block can be empty, as in ".250", which gives one token fewer. The
                    // first block then counts as 0 and the remaining tokens are the fixed blocks.
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * MS_VALUE;
                    break;
                case MINUTE_SECOND:
                    if ((stForGetTime.countTokens() == 2))
                        returnValue = Long.parseLong(stForGetTime.nextToken()) * MINUTE_VALUE;
                    else returnValue = 0;

                    returnValue += Long.parseLong(stForGetTime.nextToken()) * SECOND_VALUE;
                    break;
                case MINUTE_SECOND_MILLISECOND:
                    if ((stForGetTime.countTokens() == 3))
                        returnValue = Long.parseLong(stForGetTime.nextToken()) * MINUTE_VALUE;
                    else returnValue = 0;

                    returnValue += Long.parseLong(stForGetTime.nextToken()) * SECOND_VALUE;
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * MS_VALUE;
                    break;
                case HOUR_MINUTE:
                    if ((stForGetTime.countTokens() == 2)) returnValue = Long
                            .parseLong(stForGetTime.nextToken())
                            * HOUR_VALUE;
                    else returnValue = 0;

                    returnValue += Long.parseLong(stForGetTime.nextToken()) * MINUTE_VALUE;
                    break;
                case HOUR_MINUTE_SECOND:
                    // "12:34:56" gives 12 * 3600000 + 34 * 60000 + 56 * 1000 = 45296000 ms.
                    // ":05:00" has only two tokens and gives 300000.
                    if ((stForGetTime.countTokens() == 3))
                        returnValue = Long
                                .parseLong(stForGetTime.nextToken())
                                * HOUR_VALUE;
                    else returnValue = 0;

                    returnValue += Long.parseLong(stForGetTime.nextToken()) * MINUTE_VALUE;
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * SECOND_VALUE;
                    break;
                case HOUR_MINUTE_SECOND_MILLISECOND:
                    if ((stForGetTime.countTokens() == 4)) returnValue = Long
                            .parseLong(stForGetTime.nextToken())
                            * HOUR_VALUE;
                    else returnValue = 0;

                    returnValue += Long.parseLong(stForGetTime.nextToken()) * MINUTE_VALUE;
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * SECOND_VALUE;
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * MS_VALUE;
                    break;
                case DAY_HOUR:
                    if ((stForGetTime.countTokens() == 2)) returnValue = Long
                            .parseLong(stForGetTime.nextToken())
                            * DAY_VALUE;
                    else returnValue = 0;

                    returnValue += Long.parseLong(stForGetTime.nextToken()) * HOUR_VALUE;
                    break;
                case DAY_HOUR_MINUTE:
                    if ((stForGetTime.countTokens() == 3)) returnValue = Long
                            .parseLong(stForGetTime.nextToken())
                            * DAY_VALUE;
                    else returnValue = 0;

                    returnValue += Long.parseLong(stForGetTime.nextToken()) * HOUR_VALUE;
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * MINUTE_VALUE;
                    break;
                case DAY_HOUR_MINUTE_SECOND:
                    if ((stForGetTime.countTokens() == 4)) returnValue = Long
                            .parseLong(stForGetTime.nextToken())
                            * DAY_VALUE;
                    else returnValue = 0;

                    returnValue += Long.parseLong(stForGetTime.nextToken()) * HOUR_VALUE;
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * MINUTE_VALUE;
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * SECOND_VALUE;
                    break;
                case DAY_HOUR_MINUTE_SECOND_MILLISECOND:
                    if ((stForGetTime.countTokens() == 5)) returnValue = Long
                            .parseLong(stForGetTime.nextToken())
                            * DAY_VALUE;
                    else returnValue = 0;

                    returnValue += Long.parseLong(stForGetTime.nextToken()) * HOUR_VALUE;
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * MINUTE_VALUE;
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * SECOND_VALUE;
                    returnValue += Long.parseLong(stForGetTime.nextToken()) * MS_VALUE;
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Pads a number with leading zeros to the given length. Ex: 5 with length
     * 2 gives "05"
     *
     * @param value  This is the number to be padded
     * @param length Length to which this number is padded.
     */
    private String getBlock(long value, int length) {
        // A value with more digits than length is returned unchanged; 123 with length 2 stays
        // "123".
        String newBlockValue = Long.toString(value);
        if (newBlockValue.length() != length) {
            for (int k = newBlockValue.length(); k < length; k++) {
                newBlockValue = "0" + newBlockValue;
            }
        }
        return newBlockValue;
    }

    /**
     * The Document object containing only numeric text content.
     */
    private class NumberTextFieldDocument extends PlainDocument {

        int maxLength;

        NumberTextFieldDocument(String s) {
            this(s, DEFAULT_MAX_LENGHT);
        }

        NumberTextFieldDocument(String s, int max) {
            this.maxLength = max;
            try {
                super.insertString(0, s, null);
            } catch (BadLocationException e) {
            }
        }

        public void setFirstBlockLength(int l) {
            maxLength = l;
        }

        public void insertString(int off, String s, AttributeSet attr)
                throws BadLocationException {
            // The whole text of the field is read, since this document is the field's only
            // content.
            String oldValue = TimeTextField.this.getText();
            // Check whether the old value still has space
            if ((oldValue.length() + s.length() <= maxLength)) {
                try {
                    // Both parses serve only as checks: a non-digit, or a number too large for a
                    // long, throws and the input is dropped.
                    long newValue = Long.parseLong(s);

                    oldValue = oldValue.substring(0, off) + s
                            + oldValue.substring(off, oldValue.length());

                    long newValue2 = Long.parseLong(oldValue);

                    super.insertString(off, s, attr);
                } catch (NumberFormatException e) {
                }
            } else {
                // The field is full: overwrite the digit at the input position,
                // at the end of the text the last digit
                if (off == oldValue.length()) {
                    // The field is full, so the digit at the input position is overwritten. At the
                    // end of the text the last digit is overwritten; typing 9 at the end of
                    // "12345" with a limit of 5 gives "12349".
                    off--;
                }
                // keep the offset non-negative, e.g. for an empty text
                off = Math.max(0, off);
                try {
                    long newValue = Long.parseLong(s);

                    oldValue = oldValue.substring(0, off)
                            + s
                            + oldValue.substring(Math.min(oldValue.length() - 1, off + 1),
                            oldValue.length());
                    long newValue2 = Long.parseLong(oldValue);

                    // The digit is overwritten by a remove followed by an insert, so the text does
                    // not grow, and the caret moves behind the new digit. Typing 7 at offset 1 of
                    // "12345" gives "17345" with the caret at 2.
                    super.remove(off, s.length());
                    super.insertString(off, s, attr);
                    off = Math.min(off, oldValue.length());
                    setCaretPosition(off + 1);
                } catch (BadLocationException e) {
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * The Document object containing the content of the text field
     */
    private class TimeTextFieldDocument extends PlainDocument {

        int maxLength;

        TimeTextFieldDocument(String s, int length) {
            // This writes the outer field's minLength, so the separators, the bounds and remove()
            // always work with the fixed part of the most recently created document. For
            // HOUR_MINUTE_SECOND that fixed part is ":00:00", so minLength is 6.
            minLength = length;
            // The text holds at most the first block plus the fixed part. With a first block of 2
            // in HOUR_MINUTE_SECOND that is 2 + 6 = 8, as in "12:34:56". currentFirstBlockLength
            // must already be clamped, which is why configure() clamps before building the
            // document.
            this.maxLength = currentFirstBlockLength + minLength;
            try {
                super.insertString(0, s, null);
            } catch (BadLocationException e) {
            }
        }

        public void setFirstBlockLength(int l) {
            // The argument is not used: the caller updates currentFirstBlockLength first, and the
            // limit is recomputed from it. Text that is already longer than the new limit is left
            // as it is.
            this.maxLength = currentFirstBlockLength + minLength;
        }

        public void insertString(int off, String s, AttributeSet attr)
                throws BadLocationException {
            // 'off' is the position where the input is made
            String oldValue = TimeTextField.this.getText();
            // Only one character at a time is handled; longer strings and offsets past the end are
            // dropped without notice. The initial text is not affected, because the constructor
            // calls super.insertString directly.
            if ((s.length() == 1) && off <= oldValue.length()) {
                try {
                    // Parsing a single character succeeds only for a digit. A lone '-' or '+'
                    // throws, so it ends up in the separator branch.
                    int newValue = Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    // A non-digit is only accepted as the separator expected at
                    // this position; the caret then moves past it.
                    if (separatorPositions != null) {
                        // A typed separator is never inserted, since every separator is already in
                        // the text. It only moves the caret over the separator expected at this
                        // offset.
                        for (int i = 0; i < separatorPositions.length; i++) {
                            String currentS = separatorPositions[i].s;
                            // The first block ends at the text length minus minLength, so a
                            // separator at relative position pos sits at length - minLength + pos.
                            // In "12:34:56" with minLength 6 the separators are at 2 + 0 and 2 +
                            // 3.
                            if (off == oldValue.length() - minLength
                                    + separatorPositions[i].pos
                                    && currentS.equals(s)) {
                                setCaretPosition(off + currentS.length());
                            }
                        }
                    }
                    return;
                }

                // Here you can find out where a character has been entered
                if (off == oldValue.length() - minLength) {
                    // The input is at the first separator, right after the first block.
                    boolean insert = (maxLength != oldValue.length());

                    // The caret is at the first separator. While the text is shorter than
                    // maxLength the digit is appended to the first block; otherwise it replaces
                    // the last digit of the first block.
                    if (insert) {
                        oldValue = oldValue.substring(0, off) + s
                                + oldValue.substring(Math.min(oldValue.length(), off), oldValue
                                        .length());
                    } else {
                        // The first block is full: the new character replaces
                        // the digit before the separator
                        oldValue = oldValue.substring(0, off - 1) + s
                                + oldValue.substring(Math.min(oldValue.length(), off), oldValue
                                        .length());
                    }

                    // With insert true, checkValidation() refuses an out-of-range value without
                    // correcting it. The digit is therefore tried once more as a replacement
                    // before the input is dropped.
                    if (theFirstBlockMustBeValid
                            && !checkValidation(oldValue, off, attr, insert)) {
                        // If inserting makes the first block invalid, try
                        // replacing the digit instead.
                        if (!insert) {
                            return;
                        }
                        oldValue = TimeTextField.this.getText();
                        oldValue = oldValue.substring(0, off - 1) + s
                                + oldValue.substring(Math.min(oldValue.length(), off), oldValue
                                        .length());
                        insert = false;
                        if (!checkValidation(oldValue, off, attr, insert))
                            return;
                    }

                    if (insert) {
                        super.insertString(off, s, attr);
                    } else {
                        // After the digit in front of the separator is replaced, the caret jumps
                        // past the separator, so the next digit lands in the second block.
                        if (!replace(off - 1, s, attr)) {
                            return;
                        }
                        setCaretPosition(off
                                + separatorPositions[0].s.length());
                    }

                } else if (off < oldValue.length() - minLength) {
                    // The caret is inside the first block: insert while there is room, otherwise
                    // overwrite the digit under the caret.
                    boolean insert = (maxLength != oldValue.length());

                    if (insert) {
                        oldValue = oldValue.substring(0, off) + s
                                + oldValue.substring(Math.min(oldValue.length(), off), oldValue
                                        .length());
                    } else {
                        oldValue = oldValue.substring(0, off) + s
                                + oldValue.substring(Math.min(oldValue.length(), off + 1),
                                oldValue.length());
                    }

                    if (theFirstBlockMustBeValid
                            && !checkValidation(oldValue, off, attr, insert)) {
                        // If inserting makes the first block invalid, try
                        // replacing the digit instead.
                        if (!insert)
                            return;
                        insert = false;
                        oldValue = TimeTextField.this.getText();
                        oldValue = oldValue.substring(0, off) + s
                                + oldValue.substring(Math.min(oldValue.length(), off + 1),
                                oldValue.length());
                        if (!checkValidation(oldValue, off, attr, insert))
                            return;
                    }
                    if (insert) {
                        super.insertString(off, s, attr);
                    } else {
                        if (!replace(off, s, attr))
                            return;
                        // When the overwritten digit was the last one of the first block, the
                        // caret skips the first separator.
                        if (off + 1 == oldValue.length() - minLength
                                + separatorPositions[0].pos) {
                            setCaretPosition(off
                                    + separatorPositions[0].s.length() + 1);
                        }
                    }
                } else {
                    // The caret is in the fixed part. Here digits are always overwritten, never
                    // inserted, so the text after the first block keeps exactly minLength
                    // characters. At the very end of the text the last digit is replaced.
                    if (off == oldValue.length()) {
                        off--;
                    }
                    // In the fixed blocks digits are replaced; on a separator
                    // the digit before it is replaced
                    int separatorNumber = -1;
                    for (int i = 0; i < separatorPositions.length
                            && separatorNumber == -1; i++) {
                        if (off == oldValue.length() - minLength
                                + separatorPositions[i].pos) {
                            separatorNumber = i;
                        }
                    }

                    // On a separator, the digit to its left is replaced and the caret moves past
                    // the separator. All separators are one character long, so the length of the
                    // first one serves for each of them.
                    if (separatorNumber != -1) {
                        oldValue = oldValue.substring(0, off - 1) + s
                                + oldValue.substring(Math.min(oldValue.length(), off), oldValue
                                        .length());
                        if (!checkValidation(oldValue, off, attr, false))
                            return;
                        if (!replace(off - 1, s, attr))
                            return;

                        setCaretPosition(off + separatorPositions[0].s.length());
                    } else {
                        oldValue = oldValue.substring(0, off) + s
                                + oldValue.substring(Math.min(oldValue.length(), off + 1),
                                oldValue.length());
                        // The fixed blocks are checked whatever theFirstBlockMustBeValid says;
                        // only the first block's bound depends on that flag.
                        if (!checkValidation(oldValue, off, attr, false))
                            return;
                        if (!replace(off, s, attr))
                            return;

                        // If the position after the replaced digit is a separator, the caret skips
                        // it. For example, typing over the 4 of "12:34:56" leaves the caret at 6,
                        // before the seconds.
                        off++;
                        separatorNumber = -1;
                        for (int i = 0; i < separatorPositions.length
                                && separatorNumber == -1; i++) {
                            if (off == oldValue.length() - minLength
                                    + separatorPositions[i].pos) {
                                separatorNumber = i;
                            }
                        }
                        if (separatorNumber != -1) {
                            setCaretPosition(off
                                    + separatorPositions[0].s.length());
                        }
                    }
                }
            }
        }

        /**
         * Only single characters may be pasted into the document.
         */
        public void replace(int offset, int length, String text,
                            AttributeSet attrs) throws BadLocationException {
            // Typing over a selection arrives here. Only a single character or a pure deletion
            // (null text) is passed on, so pasting several characters does nothing. The inherited
            // replace calls the overridden remove() and insertString(), which apply their own
            // rules.
            if ((text == null) || (text.length() == 1)) {
                super.replace(offset, length, text, attrs);
            }
        }

        /**
         * Checks the blocks against their bounds. When replacing, the other
         * digits of an out-of-range block are set to 0 if that makes it valid.
         */
        private boolean checkValidation(String oldValue, int off,
                                        AttributeSet attr, boolean insert) {
            // A null blockBounds means that no block is checked, e.g. SECOND_MILLISECOND without
            // first-block validation.
            if (blockBounds != null) {
                try {
                    for (int i = 0; i < blockBounds.length; i++) {

                        // correctContent() returns null when off lies outside the block or the
                        // block's value is in range. It returns a list of positions to zero when
                        // zeroing the block's other digits brings the value into range, and it
                        // throws otherwise.
                        Vector v = blockBounds[i].correctContent(off, oldValue);
                        if (v != null) {
                            // When inserting, an out-of-range value is refused rather than
                            // corrected, so the caller can retry the digit as a replacement.
                            if (insert)
                                return false;

                            // The positions come from the candidate text, which in replace mode
                            // has the same length as the document, so they address the same
                            // characters. The zeros are written before the caller replaces the
                            // typed digit.
                            for (int j = 0; j < v.size(); j++) {
                                try {
                                    int g = ((Integer) v.get(j)).intValue();
                                    super.remove(g, 1);
                                    super.insertString(g, "0", attr);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                    return true;
                } catch (InvalidTimeException e) {
                    return false;
                } catch (BadLocationException e) {
                    return false;
                }
            } else
                return true;
        }

        private boolean replace(int off, String s, AttributeSet attr) {
            try {
                super.remove(off, s.length());
                super.insertString(off, s, attr);
            } catch (BadLocationException ex) {
                return false;
            }
            return true;
        }

        public void remove(int off, int len) throws BadLocationException {
            String oldValue = TimeTextField.this.getText();
            if (len > 1) {
                // r is true when the selection starts inside the first block. Only if the
                // selection also ends there, leaving at least minLength characters behind it, is
                // the text removed as it is.
                boolean r = (oldValue.length() - off > minLength);
                if (r
                        && oldValue.length() - (off + len) >= minLength) {
                    super.remove(off, len);
                } else {
                    // Otherwise the fixed part keeps its shape: separators stay, its digits turn
                    // into 0, and digits of the first block are dropped. Removing indices 1 to 5
                    // of "12:34:56" (minLength 6) gives "1:00:56"; removing just "34" gives
                    // "12:00:56".
                    String newValue = "";
                    boolean separator = false;
                    for (int k = off; k < off + len; k++) {
                        char c = oldValue.charAt(k);

                        if (Character.isDigit(c)) {
                            if (r) {
                                if (separator)
                                    newValue += "0";
                            } else {
                                newValue += "0";
                            }
                        } else {
                            newValue += c;
                            separator = true;
                        }
                    }
                    super.remove(off, len);
                    super.insertString(off, newValue, null);
                    setCaretPosition(off);
                }
            } else if (off + len < oldValue.length() - minLength
                    || ((off + len == oldValue.length() - minLength) && (oldValue
                    .length() >= minLength))) {
                // A single character is removed only inside the first block, up to the digit just
                // before the first separator. Deleting in the fixed part is ignored, so separators
                // and fixed digits cannot be removed one by one.
                super.remove(off, len);
            }
        }
    }

    /**
     * Describes where a separator is placed and what the separator
     * looks like.
     */
    private class Separator {
        // Position relative to the end of the first block
        int pos;

        String s;

        Separator(int pos, String s) {
            this.pos = pos;
            this.s = s;
        }
    }

    /**
     * The bounds of a block of the text field, e.g. 0 to 59 for minutes and
     * seconds.
     */
    private class BlockBound {
        int startPos;

        int endPos;

        int lowValue;

        int highValue;

        /**
         * @param startPos  start position relative to the end of the first block, -1 for the start of the text.
         * @param endPos    end position relative to the end of the first block
         * @param lowValue  lowest possible value which could be typed in.
         * @param highValue highest possible value.
         */
        BlockBound(int startPos, int endPos, int lowValue, int highValue) {
            this.startPos = startPos;
            this.endPos = endPos;
            this.lowValue = lowValue;
            this.highValue = highValue;
        }

        Vector correctContent(int pos, String oldValue)
                throws InvalidTimeException {

            // A startPos of -1 makes the block start at index 0, so the whole first block is
            // checked. Otherwise positions are relative to the end of the first block: in
            // "12:34:56" with minLength 6, the block (1, 3) spans indices 3 to 4, the minutes.
            int currentStartPos = Math.max(0, ((startPos == -1) ? 0
                    : oldValue.length() - minLength + startPos));
            int currentEndPos = oldValue.length() - minLength + endPos;
            // An offset equal to the block end, which is the separator right after the block,
            // still counts as inside the block.
            if (pos < currentStartPos || pos > currentEndPos) {
                return null;
            }

            String s = oldValue.substring(currentStartPos, currentEndPos);

            int value = -1;
            try {
                // An empty block, such as a first block with no digits, cannot be parsed and
                // counts as invalid.
                value = Integer.parseInt(s);
            } catch (NumberFormatException ex) {
                throw new InvalidTimeException();
            }

            // here we correcting the value

            Vector returnVector = new Vector();
            if (lowValue <= value && value <= highValue) {
                return null;
            } else {
                String newValue = "";
                // The digit at pos is kept and every other digit of the block becomes 0. With
                // hours bounded to 23, typing 2 over the 1 of "19:00" gives "29". This is
                // corrected to "20", and position 1 is returned to be zeroed.
                for (int i = currentStartPos; i < currentEndPos; i++) {
                    if (i == pos) {
                        newValue += oldValue.substring(pos, pos + 1);
                    } else {
                        returnVector.add(new Integer(i));
                        newValue += "0";
                    }
                }
                // The corrected value must lie within the bounds.
                value = -1;
                try {
                    value = Integer.parseInt(newValue);
                } catch (NumberFormatException ex) {
                    throw new InvalidTimeException();
                }
                // If even the corrected value is out of range, the input is refused. For example,
                // typing 6 over the 4 of "00:49" gives minutes "69", which become "60" and are
                // still above 59.
                if (lowValue <= value && value <= highValue) {
                    return returnVector;
                } else
                    throw new InvalidTimeException();
            }
        }
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        frame.setLocation(200, 200);

        // 37404456 ms is 10 h 23 min 24 s 456 ms.
        final long LONG_TEST = 37404456;

        // The first block length of 12 is clamped by configure() to 7, or to 10 in a single-unit
        // mode.
        final TimeTextField f = new TimeTextField(getPreferredFormat(LONG_TEST),
                12, true);
        try {
            // Test a time
            f.setTime(LONG_TEST);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        frame.getContentPane().add(f);
        frame.pack();

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Prints the value read back from the text when the window closes.
                System.out.println("GET : " + f.getTime());
                System.exit(0);
            }
        });

        frame.show();
    }
}
