package com.dradara.util.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.MLSMessageContainer;
import com.dradara.util.Settings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

/**
 * The MessageWindow shows messages in a Dialog.
 * The Messages must be some MLSMessages.
 * If the window was destroyed and is not shown, displayIn
 * can be called to create a new Dialog for the MessageWindow.
 * It will be also possible to add New Messages, and when the Dialog will be shown
 * again this will be recognised. In addition this will store / lookup its
 * information to the Settings.
 */

public class MessageWindow extends JPanel
{

    /** Stores all the MLSMessages to be displayed */
    private MLSMessageContainer messages = new MLSMessageContainer();

    /** Settings to save the Values */
    private Settings settings = null;

    /** Defines when a scrollpane  will be introduced to show the List of Error Messages  */
    private int messageBoundToShowInList = 3;

    /** The dialog */
    private Window parent = null;

    /** Title MLSMessage */
    private MLSMessageContainer title = new MLSMessageContainer();

    /** Main Message MLSMessage, will be localised and its text will be shown at the top of the panel */
    private MLSMessageContainer mainMessage = new MLSMessageContainer();

    /** Lockobject */
    private Object lock = new Object();

    /** True if the MessageWindow is shown in a dialog */
    private boolean isShown = false;

    private JLabel mainMessageLabel;
    private JPanel messagesPanel;
    private JPanel buttonsPanel;
    private JButton okButton;

    /**
     * default Constructor
     */
    public MessageWindow()
    {
        // Without settings, the dialog bounds are neither restored nor stored.
        this(null);
    }


    /**
     * Constructor with the Settings to store the dialog bounds in
     */
    public MessageWindow(Settings settings)
    {
        this.settings = settings;
        initComponents();
    }


    /**
     * Registers the message
     */
    public void addMessage(String bundle, String key)
    {
        addMessage(bundle, key, null);
    }


    /**
     * Registers the message with parameters to work with
     */
    public void addMessage(String bundle, String key, Object[] param)
    {
        messages.addMessage(bundle, key, param);
    }


    /**
     * Removes a message from the Message List
     */
    public void removeMessage(String bundle, String key)
    {
        this.removeMessageWithParams(bundle, key, null);
    }


    /**
     * Removes a message from the Message List
     */
    public void removeMessageWithParams(String bundle, String key, Object[] param)
    {
        synchronized(lock)
        {
            messages.removeMessage(bundle, key, param);
        }
    }


    /**
     * Registers the num of messages to show in list
     */
    public void setMessageBoundToShowInList(int bound)
    {
        synchronized(lock)
        {
            // Values below 1 are raised to 1, so a single message is always shown as a label.
            this.messageBoundToShowInList = Math.max(1, bound);
        }
    }


    /**
     * Sets the Title
     */
    public void setTitle(String bundle, String key)
    {
        synchronized(lock)
        {
            this.title.clear();
            this.title.addMessage(bundle, key);
        }
    }


    /**
     * Sets the MainMessage
     */
    public void setMainMessage(String bundle, String key)
    {
        synchronized(lock)
        {
            this.mainMessage.clear();
            this.mainMessage.addMessage(bundle, key);
        }
    }



    /**
     * Shows the Messages in the Dialog
     * @param dialog The dialog where this panel will be hosted in
     * @param parent Component where the dialog will be related to
     */
    public void displayIn(final JDialog dialog, Component parent)
    {
        synchronized(lock)
        {
            // While a dialog or frame is shown, further display calls are ignored until destroy
            // resets the flag.
            if(isShown)
                return;

            // A null dialog shows nothing and leaves isShown false.
            if(dialog != null)
            {
                // Installiere eine Listener auf den 'Schliessen-X-Button'
                dialog.addWindowListener(new WindowAdapter(){
                    public void windowClosing(WindowEvent e){
                        MessageWindow.this.destroy();
                    }
                });

                // Installiere eine KeyBoardAction auf das Schliessen durch Escape
                dialog.getRootPane().registerKeyboardAction(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        MessageWindow.this.destroy();
                    }
                }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JPanel.WHEN_IN_FOCUSED_WINDOW);

                // The messages are laid out before pack, so the dialog is sized around them.
                layoutMessages();

                String title = getTitle();
                if(title != null)
                    dialog.setTitle(title);

                // The content pane is cleared so this panel is the only content.
                dialog.getContentPane().removeAll();
                dialog.getContentPane().add(this);
                dialog.pack();
                // The window is kept so destroy can store its bounds and dispose it.
                this.parent = dialog;

                if(parent != null)
                    dialog.setLocationRelativeTo(parent);

                if(settings != null)
                {
                    //  restore the stored size and location of the dialog
                    int w =  settings.getUserAndMachineSpecificValue("messagedialog.width", dialog.getSize().width);
                    int h =  settings.getUserAndMachineSpecificValue("messagedialog.height", dialog.getSize().height);
                    int x =  settings.getUserAndMachineSpecificValue("messagedialog.x", dialog.getLocation().x);
                    int y =  settings.getUserAndMachineSpecificValue("messagedialog.y", dialog.getLocation().y);

                    // The stored size never shrinks the packed size. A stored 300x200 with a
                    // packed 400x150 gives 400x200.
                    dialog.setSize(Math.max(w, dialog.getSize().width), Math.max(h, dialog.getSize().height));
                    // A stored location replaces the one from setLocationRelativeTo. On first use
                    // the defaults are the current values, so nothing moves.
                    dialog.setLocation(x, y);
                }


                // isShown is set before setVisible, because a modal dialog blocks inside
                // setVisible until it is closed.
                isShown = true;
                dialog.setVisible(true);
            }
        }
    }

    /**
     * Shows the Messages in the Frame
     * @param dialog The frame where this panel will be hosted in
     * @param parent Component where the frame will be related to
     */
    public void displayInFrame(final JFrame dialog, Component parent)
    {
        // This is the same as displayIn, but it does not restore stored bounds.
        synchronized(lock)
        {
            if(isShown)
                return;

            if(dialog != null)
            {
                // Installiere eine Listener auf den 'Schliessen-X-Button'
                dialog.addWindowListener(new WindowAdapter(){
                    public void windowClosing(WindowEvent e){
                        MessageWindow.this.destroy();
                    }
                });

                // Installiere eine KeyBoardAction auf das Schliessen durch Escape
                dialog.getRootPane().registerKeyboardAction(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        MessageWindow.this.destroy();
                    }
                }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JPanel.WHEN_IN_FOCUSED_WINDOW);

                layoutMessages();

                String title = getTitle();
                if(title != null)
                    dialog.setTitle(title);

                dialog.getContentPane().removeAll();
                dialog.getContentPane().add(this);
                dialog.pack();
                this.parent = dialog;

                if(parent != null)
                    dialog.setLocationRelativeTo(parent);


                isShown = true;
                dialog.setVisible(true);
            }
        }
    }

	/**
     * Returns the value of the title
     */
    private String getTitle()
    {
        String titleString = null;

        Vector t = this.title.getMessages();
        if(t != null && t.size() != 0)
        {
            // Only the first title message is used. When there is none, null is returned and the
            // window keeps its own title.
            titleString = t.get(0).toString();
        }

        return titleString;
    }


	/**
     * Creates the layout for the Components and adds the Messages to this
     */
    private void layoutMessages()
    {
        // Set the main Message
        String mainString = "";
        Vector m = this.mainMessage.getMessages();
        if(m != null && m.size() != 0)
            mainString = m.get(0).toString();

        mainMessageLabel.setText(mainString);

        if(mainString == null || mainString.length() == 0)
        {
            // A zero preferred size keeps an empty main message from taking space in the layout.
            mainMessageLabel.setPreferredSize(new Dimension(0,0));
            mainMessageLabel.setVisible(false);
        }
        else
        {
            mainMessageLabel.setPreferredSize(null);
            mainMessageLabel.setVisible(true);
        }

        // Show the messages
        messagesPanel.removeAll();
        Vector messageStrings = messages.getMessages();
        if(messageStrings != null)
        {
            // create a JLabel to show the error
            if (messageStrings.size() <= this.messageBoundToShowInList)
            {
                // The fixed paragraph width of 350 makes long messages wrap instead of widening
                // the dialog.
                String message =  "<HTML><P width=350>";

                for(int i = 0; i < messageStrings.size(); i++)
                {
                    // The separator is added only between messages, never after the last one.
                    message += messageStrings.get(i).toString() + (i == messageStrings.size()-1 ? "" : "<BR>");
                }

                message += "</P></HTML>";

                JLabel messageLabel = new JLabel(message);
                // Fixing the size and minimum size to the preferred size keeps GridBagLayout from
                // shrinking the wrapped label.
                messageLabel.setSize(messageLabel.getPreferredSize());
                messageLabel.setMinimumSize(messageLabel.getPreferredSize());

                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.anchor = GridBagConstraints.CENTER;
                gridBagConstraints.fill = GridBagConstraints.VERTICAL;
                gridBagConstraints.weighty = 1.0;

                messagesPanel.add(messageLabel, gridBagConstraints);
            }
            else
            {
                JScrollPane pane = new JScrollPane();

                JList list = new JList();
                // DefaultComboBoxModel also implements ListModel, so it can back the JList.
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                list.setModel(model);

                for(int i = 0; i < messageStrings.size(); i++)
                {
                    model.addElement(messageStrings.get(i));
                }

                list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // The scroll pane's preferred size is 200x300 scaled by ResolutionHandler, independent of
                // the message count.
                pane.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(200), ResolutionHandler.calcSizeForResolution(300)));
                list.setSize(200,300);

                pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                pane.setViewportView(list);

                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;

                messagesPanel.add(pane, gridBagConstraints);
            }
        }
    }


    /**
     * Causes this Window to be deallocated
     */
    public void destroy()
    {
        // After a window is disposed, parent is null, so repeated calls from the button, Escape or
        // window closing do nothing.
        if(this.parent != null)
        {
            if(settings != null)
            {
                // The bounds are read before dispose and stored under the same keys that displayIn
                // restores.
                settings.setUserAndMachineSpecificValue("messagedialog.width", parent.getSize().width);
                settings.setUserAndMachineSpecificValue("messagedialog.height", parent.getSize().height);
                settings.setUserAndMachineSpecificValue("messagedialog.x", parent.getLocation().x);
                settings.setUserAndMachineSpecificValue("messagedialog.y", parent.getLocation().y);
            }

            isShown = false;
            this.parent.setVisible(false);
            this.parent.dispose();
            this.parent = null;
        }
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        mainMessageLabel = new JLabel();
        messagesPanel = new JPanel();
        buttonsPanel = new JPanel();
        okButton = new JButton();

        setLayout(new java.awt.GridBagLayout());

        // This text is always replaced in layoutMessages before display.
        mainMessageLabel.setText(KBResourceBundle.getBundle("com/dradara/util/WinSTUtilResourceBundle").getString("Main_Messages"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        add(mainMessageLabel, gridBagConstraints);

        messagesPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        add(messagesPanel, gridBagConstraints);

        buttonsPanel.setLayout(new java.awt.GridBagLayout());

        okButton.setText(KBResourceBundle.getBundle("com/dradara/util/WinSTUtilResourceBundle").getString("OK"));
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onOkClicked(evt);
            }
        });

        buttonsPanel.add(okButton, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        add(buttonsPanel, gridBagConstraints);

    }

    private void onOkClicked(java.awt.event.ActionEvent evt)
    {
        this.destroy();
    }



    public static void main(String [] args)
    {
        try
        {
            Settings s = new Settings("MessageWindow");
            JDialog dialog = new JDialog();
            dialog.setModal(true);

            MessageWindow w = new MessageWindow(s);
            w.addMessage(null, "Message1 sdjnfjksd kjnvkj yxykjncjkv nyjkxcnv yjkxcnjk vynxcjkv nyjxcnkj ynxkj");
            // The dialog is modal, so this call returns only after the dialog is closed and
            // destroy has stored the bounds for Settings.save.
            w.displayIn(dialog, null);

            Settings.save();
            System.exit(0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
