package com.dradara.util.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.graphics.GraphicUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class KBJOptionPane extends JDialog implements IRowHeightObserver {
  /**
   * Option types choose a button set in optionTypeToButtons; 4 has no set of its own and gets the
   * single OK button.
   */
  public static final int DEFAULT_OPTION = -1;
  public static final int YES_NO_OPTION = 0;
  public static final int YES_NO_CANCEL_OPTION = 1;
  public static final int OK_CANCEL_OPTION = 2;
  public static final int YES_YESALL_NO_NOALL_OPTION = 3;
  public static final int YES_YESALL_NO_NOALL_OPTION_CANCEL = 5;
  /**
   * Message types are shifted by one in messageTypeToIndex to pick an icon from MESSAGE_ICONS.
   */
  public static final int ERROR_MESSAGE = 0;
  public static final int INFORMATION_MESSAGE = 1;
  public static final int WARNING_MESSAGE = 2;
  public static final int QUESTION_MESSAGE = 3;
  public static final int PLAIN_MESSAGE = -1;
  /**
   * OK_OPTION shares 0 with YES_OPTION, and CLOSED_OPTION (-1) is returned whenever no button was
   * clicked.
   */
  public static final int YES_OPTION = 0;
  public static final int NO_OPTION = 1;
  public static final int YES_ALL_OPTION = 3;
  public static final int NO_ALL_OPTION = 4;
  public static final int CANCEL_OPTION = 2;
  public static final int OK_OPTION = 0;
  public static final int CLOSED_OPTION = -1;
  public static boolean CHECK_VISIBLE = true;
  public static boolean CHECK_INVISIBLE = false;
  public static boolean CHECK_ENABLED = true;
  public static boolean CHECK_DISABLED = false;
  public static boolean CHECK_SELECTED = true;
  public static boolean CHECK_DESELECTED = false;
  /**
   * For the message type.
   */
  protected final static ImageIcon[] MESSAGE_ICONS = new ImageIcon[]{
      null, ResolutionHandler.resizeIcon(new ImageIcon(KBJOptionPane.class.getResource("/com/dradara/util/graphics/" +
      "largeImages/Stop32.gif"))), ResolutionHandler.resizeIcon(new ImageIcon(KBJOptionPane.class.getResource("/com/dradara/util/graphics/" +
      "largeImages/Information32.gif"))), ResolutionHandler.resizeIcon(new ImageIcon(KBJOptionPane.class.getResource("/com/dradara/util/graphics" +
      "/largeImages/Warning32.gif"))), ResolutionHandler.resizeIcon(new ImageIcon(KBJOptionPane.class.getResource("/com/dradara/util/graphics/" +
      "largeImages/Question32.gif")))};
  /**
   * Five slots, so message types from -1 to 3 get their own icon.
   */
  private final static int NUMOF_MESSAGE_TYPES = MESSAGE_ICONS.length;
  private static float FONT_DOWNSCALE_FACTOR = 1.2f;
  /**
   * To keep the selected button (clicked by the user).
   */
  private int selectedValue = CLOSED_OPTION;
  private JPanel buttonPanel;
  protected JCheckBox checkBox;
  private JLabel iconLabel;
  private JPanel mainPanel;
  private JLabel messageLabel;
  private JPanel messagePanel;

  private KBJOptionPane(Frame parent, Object message, String title, OptionButton[] buttons, ImageIcon icon, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    // Modal, which doShow relies on to block until the dialog is hidden.
    super(parent, title, true);

    setIconImage(new ImageIcon(KBJOptionPane.class.getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif")).getImage());

    initComponents();
    initMyComponents(message, buttons, icon, showCheckBox, enableCheckBox, checkBoxText, observer);
  }

  /**
   * Constructor with parent, message, title, buttons and icon.
   *
   * @param parent parent component
   * @param message message
   * @param title title of the dialog
   * @param buttons can be used for any number of buttons (maximum is system sepandant)
   * @param icon icon if desired
   * @param showCheckBox if true the check box is showns with the checkBoxText text
   * @param enableCheckBox if true the check box will be enabled
   * @param checkBoxText text to show
   * @param observer obtain a reference to any check box that is present
   * @param buttonStateDependsOnCheckbox a dummy parameter {@link #KBJOptionPane(Frame, Object, String, OptionButton[], ImageIcon, boolean, boolean, String, SelectionObserver) <init>}
   */
  protected KBJOptionPane(Dialog parent, Object message, String title, OptionButton[] buttons, ImageIcon icon, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer, boolean buttonStateDependsOnCheckbox) {
    // The last parameter is never read; it only keeps this accessible constructor's signature
    // distinct from the private one it delegates to.
    this(parent, message, title, buttons, icon, showCheckBox, enableCheckBox, checkBoxText, observer);
  }

  private KBJOptionPane(Dialog parent, Object message, String title, OptionButton[] buttons, ImageIcon icon, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    super(parent, title, true);

    setIconImage(new ImageIcon(KBJOptionPane.class.getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif")).getImage());

    initComponents();
    initMyComponents(message, buttons, icon, showCheckBox, enableCheckBox, checkBoxText, observer);
  }

  private void initMyComponents(Object message, OptionButton[] buttons, ImageIcon icon, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    // Adds this dialog as a UITransmitter listener; as an IRowHeightObserver it receives row
    // heights through setRowHeight.
    UITransmitter.get().addListener(this);

    initIcon(icon);
    initMessage(message);
    // A null observer is replaced by an unselected one that nobody else holds, so initCheckBox
    // never sees null. initExtraPanel still receives the caller's value, which may be null.
    initCheckBox(showCheckBox, enableCheckBox, checkBoxText, observer != null ? observer : new SelectionObserver(false));
    initButtons(buttons);
    // Hook for subclasses. It runs after all standard parts exist and before initDisplay packs, so
    // anything added here is included in the dialog size.
    initExtraPanel(message, buttons, icon, showCheckBox, enableCheckBox, checkBoxText, observer);
    initDisplay();
  }

  protected void initExtraPanel(Object message, OptionButton[] buttons, ImageIcon icon, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    //dummy function for overriding
  }

  protected void initMessage(Object message) {
    // A Component message takes the label's place in the same grid cell and keeps its own font;
    // the row-height font sizing below applies only to text.
    if (message instanceof Component) {
      messagePanel.remove(messageLabel);
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(0, 4, 3, 0);
      messagePanel.add((Component) message, gridBagConstraints);
    } else {
      // A null message fails here, since only a Component skips the toString call.
      String msg = message.toString();

      // Text that already starts with <html>, in any case and after leading blanks, is used as is.
      // Other text is wrapped so each \n becomes a line break. Wrapped text is still read as HTML,
      // so a < in it is taken as markup.
      if (msg.toLowerCase(Locale.ENGLISH).trim().startsWith("<html>"))
        messageLabel.setText(msg);
      else
        messageLabel.setText("<html>" + msg.replace("\n", "<br>") + "</html>");

      // Font size is the scaled row height divided by 1.2, so a scaled height of 24 gives 20
      // points.
      messageLabel.setFont(messageLabel.getFont().deriveFont(ResolutionHandler.calcSizeForResolution(UITransmitter.get().getRowHeight()) / FONT_DOWNSCALE_FACTOR));
    }
  }

  private void initCheckBox(final boolean show, final boolean enable, final String text, final SelectionObserver observer) {
    checkBox.setVisible(show);
    checkBox.setEnabled(enable);
    checkBox.setSelected(observer.getSelection());
    checkBox.setText(text);
    checkBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Toggles the observer rather than copying the box state. The two stay equal because the
        // box starts from the observer's value and every action flips both.
        observer.setSelection(!observer.getSelection());
      }
    });
    checkBox.addFocusListener(new FocusAdapter() {
      private boolean firstTime = true;

      // Only the first focus gain is passed on to the next component; after that the box keeps
      // focus normally.
      public void focusGained(FocusEvent e) {
        if (firstTime) {
          firstTime = false;
          checkBox.transferFocus();
        }
      }
    });
  }

  protected void initIcon(ImageIcon icon) {
    // Clears the placeholder text so only the image shows; a null icon, from PLAIN_MESSAGE or an
    // unknown type, leaves the label empty.
    iconLabel.setText("");
    iconLabel.setIcon(icon);
  }

  protected void initButtons(OptionButton[] buttons) {
    //lets find the longest button to determine the button lenght
    int width = 0, widthMax = 0;

    // Every button takes the width of the widest one; with preferred widths 60, 85 and 70, all
    // three become 85. An empty array adds no buttons, leaving only Escape, Enter or the close
    // box, which all return CLOSED_OPTION.
    for (int i = 0; i < buttons.length; i++) {
      width = buttons[i].getPreferredSize().width;

      if (width > widthMax)
        widthMax = width;
    }

    for (int i = 0; i < buttons.length; i++) {
      OptionButton aButton = buttons[i];
      Dimension size = aButton.getPreferredSize();

      size.width = widthMax;
      // The preferred width is now fixed, so a later text change on the button does not resize it.
      aButton.setPreferredSize(size);

      GridBagConstraints gridBagConstraints = new GridBagConstraints();

      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.gridx = i;
      gridBagConstraints.gridy = 0;
      // Outer edges get 10 and inner edges 5, so neighbouring buttons are also 10 apart. With
      // three buttons the left insets are 10, 5, 5 and the right ones 5, 5, 10.
      gridBagConstraints.insets = new Insets(5, (i == 0) ? 10 : 5, 10, (i + 1 == buttons.length) ? 10 : 5);
      buttonPanel.add(aButton, gridBagConstraints);

      aButton.setOptionPane(this);
    }
  }


  /**
   * Centers on the screen: a 400 x 200 dialog on a 1920 x 1080 screen goes to (760, 440). The
   * static showDialog methods pack again and then move it relative to the parent.
   */
  private void initDisplay() {
    this.pack();

    this.setSize(this.getPreferredSize());

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = this.getPreferredSize();

    this.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
  }

  public void setRowHeight(int rowHeight) {
    // Row-height updates use the value as given, without calcSizeForResolution: a row height of 18
    // gives 15 points. They reach the label even when a Component message has taken its place.
    messageLabel.setFont(messageLabel.getFont().deriveFont((float) rowHeight / FONT_DOWNSCALE_FACTOR));
  }

  /**
   * To set the selected value (user clicked button)
   *
   * @param selectedValue
   */
  private void setSelectedValue(int selectedValue) {
    this.selectedValue = selectedValue;
  }

  protected int getSelectedValue() {
    return this.selectedValue;
  }

  /**
   * Maps a message type to its MESSAGE_ICONS slot by adding one. PLAIN_MESSAGE (-1) lands on the
   * empty slot 0, and ERROR_MESSAGE (0) to QUESTION_MESSAGE (3) land on slots 1 to 4. Any other
   * value, such as 4 (which would give 5, past the five slots), falls back to slot 0 and shows no
   * icon.
   */
  protected static int messageTypeToIndex(int messageType) {
    if (-1 < messageType + 1 && messageType + 1 < NUMOF_MESSAGE_TYPES)
      return messageType + 1;
    return 0; //unknown message type
  }

  /**
   * To transform the option type into the option buttons
   *
   * @param optionType
   * @return
   */
  private static OptionButton[] optionTypeToButtons(int optionType) {
    OptionButton[] result = null;

    // DEFAULT_OPTION and any option type without a case fall through to a single OK button.
    switch (optionType) {
      case YES_NO_OPTION:
        //we add Yes and No buttons
        result = new OptionButton[]{
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Yes"), YES_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("No"), NO_OPTION)
        };
        break;
      case YES_NO_CANCEL_OPTION:
        //we add Yes, No and Cancel buttons
        result = new OptionButton[]{
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Yes"), YES_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("No"), NO_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Cancel"), CANCEL_OPTION)
        };
        break;
      case OK_CANCEL_OPTION:
        //we add OK and CANCEL buttons
        result = new OptionButton[]{
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("OK"), OK_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Cancel"), CANCEL_OPTION)
        };
        break;
      case YES_YESALL_NO_NOALL_OPTION:
        //we add Yes, Yes To All, No, No To All buttons
        result = new OptionButton[]{
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Yes"), YES_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Yes_All"), YES_ALL_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("No"), NO_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("No_All"), NO_ALL_OPTION)
        };
        break;
      case YES_YESALL_NO_NOALL_OPTION_CANCEL:
        //we add Yes, Yes To All, No, No To All, Cancel buttons
        result = new OptionButton[]{
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Yes"), YES_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Yes_All"), YES_ALL_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("No"), NO_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("No_All"), NO_ALL_OPTION),
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Cancel"), CANCEL_OPTION)
        };
        break;
      default:
        //we add OK option.
        result = new OptionButton[]{
            new OptionButton(KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("OK"), OK_OPTION)
        };
        break;
    }

    return result;
  }

  private static OptionButton[] optionTypeToButtons(Map<Integer, String> buttons) {
    OptionButton[] answer;

    if (buttons == null || buttons.isEmpty()) {
      answer = new OptionButton[0];
    } else {
      // Buttons follow the map's key iteration order, so a HashMap gives no fixed order. Each key
      // becomes the value returned when its button is clicked, so a key of -1 cannot be told apart
      // from CLOSED_OPTION. A null or empty map yields no buttons.
      answer = new OptionButton[buttons.size()];

      int index = 0;
      for (Integer buttonValue : buttons.keySet()) {
        answer[index++] = new OptionButton(buttons.get(buttonValue), buttonValue);
      }
    }

    return answer;
  }

  /**
   * The primary method for message dialog
   */
  public static int showMessageDialog(Frame parent, Object message, String title, int messageType) {
    return showDialog(parent, message, title, optionTypeToButtons(DEFAULT_OPTION), messageType, CHECK_INVISIBLE, CHECK_DISABLED, null, null);
  }

  /**
   * The secondary method for message dialog
   */
  public static int showMessageDialog(Dialog parent, Object message, String title, int messageType) {
    return showDialog(parent, message, title, optionTypeToButtons(DEFAULT_OPTION), messageType, CHECK_INVISIBLE, CHECK_DISABLED, null, null);
  }

  /**
   * Rotes to the other for message dialog
   */
  public static int showMessageDialog(Component parent, Object message, String title, int messageType) {
    Window window = GraphicUtils.getWindow(parent);

    if (window instanceof Dialog)
      return showMessageDialog((Dialog) window, message, title, messageType);

    if (window instanceof Frame)
      return showMessageDialog((Frame) window, message, title, messageType);

    // Without a Dialog or Frame window the dialog is created with no owner.
    return showMessageDialog((Dialog) null, message, title, messageType);
  }

  /**
   * The primary method for confirm dialog
   */
  public static int showConfirmDialog(Dialog parent, Object message, String title, int option) {
    return showDialog(parent, message, title, option, QUESTION_MESSAGE, CHECK_INVISIBLE, CHECK_DISABLED, null, null);
  }

  /**
   * The secondary method for confirm dialog
   */
  public static int showConfirmDialog(Frame parent, Object message, String title, int option) {
    return showDialog(parent, message, title, option, QUESTION_MESSAGE, CHECK_INVISIBLE, CHECK_DISABLED, null, null);
  }

  /**
   * The primary method for confirm dialog.
   */
  public static int showConfirmDialog(Dialog parent, Object message, String title, int optionType, int messageType) {
    return showDialog(parent, message, title, optionType, messageType, CHECK_INVISIBLE, CHECK_DISABLED, null, null);
  }

  /**
   * The secondary method for confirm dialog.
   */
  public static int showConfirmDialog(Frame parent, Object message, String title, int optionType, int messageType) {
    return showDialog(parent, message, title, optionType, messageType, CHECK_INVISIBLE, CHECK_DISABLED, null, null);
  }

  /**
   * Confirm dialog with buttons map. The key is the a user defined int that the program can use to identify the choice
   * and the value is the String name of the button.
   */
  public static int showConfirmDialog(Frame parent, Object message, String title, Map<Integer, String> buttons, int messageType) {
    return showDialog(parent, message, title, buttons, messageType, CHECK_INVISIBLE, CHECK_DISABLED, null, null);
  }

  /**
   * Confirm dialog with buttons map. The key is the a user defined int that the program can use to identify the choice
   * and the value is the String name of the button.
   */
  public static int showConfirmDialog(Dialog parent, Object message, String title, Map<Integer, String> buttons, int messageType) {
    return showDialog(parent, message, title, optionTypeToButtons(buttons), messageType, CHECK_INVISIBLE, CHECK_DISABLED, null, null);
  }

  /**
   * To generate the dialog
   *
   * @param parentComponent
   * @param message
   * @param title
   * @param optionType
   * @param messageType
   * @param showCheckBox
   * @param enableCheckBox
   * @param checkBoxText
   * @param observer
   * @return To return the selected value
   */
  public static int showDialog(Frame parentComponent, Object message, String title, int optionType, int messageType, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    return showDialog(parentComponent, message, title, optionTypeToButtons(optionType), MESSAGE_ICONS[messageTypeToIndex(messageType)], showCheckBox, enableCheckBox, checkBoxText, observer);
  }

  /**
   * To generate the dialog
   *
   * @param parentComponent
   * @param message
   * @param title
   * @param buttons map with button name and returned value
   * @param messageType
   * @param showCheckBox
   * @param enableCheckBox
   * @param checkBoxText
   * @param observer
   * @return To return the selected value
   */
  public static int showDialog(Frame parentComponent, Object message, String title, Map<Integer, String> buttons, int messageType, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    return showDialog(parentComponent, message, title, optionTypeToButtons(buttons), MESSAGE_ICONS[messageTypeToIndex(messageType)], showCheckBox, enableCheckBox, checkBoxText, observer);
  }

  /**
   * To generate the dialog
   *
   * @param parentComponent
   * @param message
   * @param title
   * @param optionType
   * @param messageType
   * @param showCheckBox
   * @param enableCheckBox
   * @param checkBoxText
   * @param observer
   * @return To return the selected value
   */
  public static int showDialog(Dialog parentComponent, Object message, String title, int optionType, int messageType, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    return showDialog(parentComponent, message, title, optionTypeToButtons(optionType), MESSAGE_ICONS[messageTypeToIndex(messageType)], showCheckBox, enableCheckBox, checkBoxText, observer);
  }


  /**
   * The rotee method for the various Component based flavors of the static showDialog method.
   */
  public static int showDialog(Component parentComponent, Object message, String title, OptionButton[] optionButtons, int messageType, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    Window parent = GraphicUtils.getWindow(parentComponent);

    if (parent instanceof Dialog)
      return showDialog((Dialog) parent, message, title, optionButtons, MESSAGE_ICONS[messageTypeToIndex(messageType)], showCheckBox, enableCheckBox, checkBoxText, observer);

    if (parent instanceof Frame)
      return showDialog((Frame) parent, message, title, optionButtons, MESSAGE_ICONS[messageTypeToIndex(messageType)], showCheckBox, enableCheckBox, checkBoxText, observer);

    // A null window is passed on as a Dialog and gives an ownerless dialog.
    return showDialog((Dialog) parent, message, title, optionButtons, MESSAGE_ICONS[messageTypeToIndex(messageType)], showCheckBox, enableCheckBox, checkBoxText, observer);
  }

  /**
   * Primary dialog.
   */
  public static int showDialog(Frame parentComponent, Object message, String title, OptionButton[] optionButtons, int messageType, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    return showDialog(parentComponent, message, title, optionButtons, MESSAGE_ICONS[messageTypeToIndex(messageType)], showCheckBox, enableCheckBox, checkBoxText, observer);
  }

  /**
   * The secondary method for the static showDialog method.
   */
  public static int showDialog(Dialog parentComponent, Object message, String title, OptionButton[] optionButtons, int messageType, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    return showDialog(parentComponent, message, title, optionButtons, MESSAGE_ICONS[messageTypeToIndex(messageType)], showCheckBox, enableCheckBox, checkBoxText, observer);
  }

  /**
   * The primary method for the static showDialog methods. Creates dialog from user defined buttons, shows dialog,
   * return int that the user defined with the buttons. Also has case for no Optiontype defined.
   */
  public static int showDialog(Frame parentComponent, Object message, String title, OptionButton[] optionButtons, ImageIcon messageIcon, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    KBJOptionPane dialog = new KBJOptionPane(parentComponent, message, title, optionButtons, messageIcon, showCheckBox, enableCheckBox, checkBoxText, observer);

    dialog.pack();
    // Replaces the screen centering from initDisplay; with a null parent, setLocationRelativeTo
    // centers on the screen instead.
    dialog.setLocationRelativeTo(parentComponent);
    return dialog.doShow();
  }

  /**
   * The secondary method for the showDialog method.
   */
  public static int showDialog(Dialog parentComponent, Object message, String title, OptionButton[] optionButtons, ImageIcon messageIcon, boolean showCheckBox, boolean enableCheckBox, String checkBoxText, SelectionObserver observer) {
    KBJOptionPane dialog = new KBJOptionPane(parentComponent, message, title, optionButtons, messageIcon, showCheckBox, enableCheckBox, checkBoxText, observer);

    dialog.pack();
    dialog.setLocationRelativeTo(parentComponent);
    return dialog.doShow();
  }

  /**
   * show dialog code is common to Frame or Dialog versions of showDialog.
   */
  protected int doShow() {
    // The dialog is modal, so this call blocks until closeDialog hides it. The value read
    // afterwards is the one the clicked button stored, or CLOSED_OPTION if the dialog was closed
    // any other way.
    setVisible(true);
    return getSelectedValue();
  }

  /**
   * To initialize the components manually
   */
  private void initComponents() {
    mainPanel = new JPanel();
    messagePanel = new JPanel();
    messageLabel = new JLabel();
    checkBox = new JCheckBox();
    iconLabel = new JLabel();
    buttonPanel = new JPanel();

    setResizable(false);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    // Escape and Enter both close without recording a button, so the dialog then returns
    // CLOSED_OPTION (-1). Enter does not pick a default button.
    mainPanel.registerKeyboardAction(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            closeDialog(null);
          }
        },
        "command",
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);

    mainPanel.registerKeyboardAction(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            closeDialog(null);
          }
        },
        "command",
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);


    mainPanel.setLayout(new GridBagLayout());

    messagePanel.setLayout(new GridBagLayout());

    messageLabel.setBorder(null);
    messageLabel.setBackground(UIManager.getColor("Label.background"));
    // For text messages, initMessage later replaces this font with one sized from the row height.
    messageLabel.setFont(new Font("Dialog", Font.PLAIN, ResolutionHandler.calcSizeForResolution(12)));
    messageLabel.setFocusable(false);
    GridBagConstraints gridBagConstraints;

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(0, 4, 3, 0);
    messagePanel.add(messageLabel, gridBagConstraints);

    checkBox.setFont(new Font("Dialog", Font.PLAIN, ResolutionHandler.calcSizeForResolution(12)));
    // Placeholder, replaced by the caller's text in initCheckBox.
    checkBox.setText("<prompt>");
    checkBox.setMaximumSize(new Dimension(ResolutionHandler.calcSizeForResolution(79), ResolutionHandler.calcSizeForResolution(25)));
    checkBox.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(79), ResolutionHandler.calcSizeForResolution(25)));
    checkBox.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(79), ResolutionHandler.calcSizeForResolution(25)));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(2, 0, 0, 0);
    messagePanel.add(checkBox, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(messagePanel, gridBagConstraints);

    iconLabel.setFont(new Font("Dialog", Font.PLAIN, ResolutionHandler.calcSizeForResolution(12)));
    iconLabel.setText("<icon>");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    mainPanel.add(iconLabel, gridBagConstraints);

    getContentPane().add(mainPanel, BorderLayout.CENTER);

    buttonPanel.setLayout(new GridBagLayout());

    getContentPane().add(buttonPanel, "South");
  }

  /**
   * To close the dialog (with anything clicked)
   *
   * @param evt
   */
  private void closeDialog(WindowEvent evt) {
    // Buttons, Escape, Enter and the window close box all end here. If a subclass sets
    // DO_NOTHING_ON_CLOSE, none of them hides the dialog and doShow keeps blocking.
    if (getDefaultCloseOperation() != DO_NOTHING_ON_CLOSE) {
      setVisible(false);
      dispose();
    }
  }

  public static class OptionButton extends JButton {
    private int optionType = -1;
    private KBJOptionPane optionPane = null;

    public OptionButton(String text, int optionType) {
      this(text, null, optionType, null);
    }

    /**
     * Constructor with label text, icon image, action listener and option numerical code (used by the developer to
     * identify the button during callback)
     *
     * @param text
     * @param icon
     * @param optionType
     * @param action
     */
    public OptionButton(String text, ImageIcon icon, int optionType, ActionListener action) {
      setText(text);

      if (null != icon)
        setIcon(icon);

      this.optionType = optionType;

      if (null != action)
        addActionListener(action);

      //add a default listener that sets the selected value
      addActionListener(new ActionListener() {
        // Stores the value before closing, since closing lets doShow return and read it. This
        // relies on setOptionPane having been called; initButtons does that for every button it
        // lays out.
        public void actionPerformed(ActionEvent ae) {
          //let's set the selected value to the option type selected
          getOptionPane().setSelectedValue(getOptionType());
          //closing the message dialog
          getOptionPane().closeDialog(null);
        }
      });
    }

    public int getOptionType() {
      return optionType;
    }

    public KBJOptionPane getOptionPane() {
      return optionPane;
    }

    public void setOptionPane(KBJOptionPane optionPane) {
      this.optionPane = optionPane;
    }
  }

  public static class SelectionObserver {
    private boolean originalSelection = CHECK_DESELECTED;
    private boolean currentSelection = CHECK_DESELECTED;

    /**
     * Both values start equal, so hasValueChanged reports only a net change: toggling twice gives
     * false.
     */
    public SelectionObserver(boolean selection) {
      this.originalSelection = selection;
      this.currentSelection = selection;
    }

    public void setSelection(boolean selection) {
      this.currentSelection = selection;
    }

    public boolean getSelection() {
      return currentSelection;
    }

    public boolean hasValueChanged() {
      return this.originalSelection != this.currentSelection;
    }
  }


  //for demo purpose  
  public static void main(String args[])   {
    SelectionObserver obs=null;

        JFrame jFrame = new JFrame();
        jFrame.setSize(400,300);
        jFrame.setLocation(300,300);
        jFrame.setVisible(true);

        // obs is assigned inside the argument list so its state can be read after the modal call
        // returns.
        int answer = showDialog(
            jFrame,
            new JButton("xxxx"),
            "Test",
            new KBJOptionPane.OptionButton[]{
                new KBJOptionPane.OptionButton("Save", KBJOptionPane.YES_OPTION),
                new KBJOptionPane.OptionButton("Discard", KBJOptionPane.NO_OPTION),
                new KBJOptionPane.OptionButton("Cancel", KBJOptionPane.CANCEL_OPTION)
            },
            new ImageIcon(KBJOptionPane.class.getResource("/com/dradara/util/graphics/flags/burkina-faso.gif")),
            CHECK_VISIBLE,
            CHECK_ENABLED,
            "Don't show this again.",
            obs=new SelectionObserver(CHECK_DESELECTED));

        if (KBJOptionPane.YES_OPTION==answer) {
          System.out.println("hasChangedCheckBox="+obs.hasValueChanged());   
          System.out.println("value="+obs.getSelection());   
        }

    System.exit(1);
  }



}
