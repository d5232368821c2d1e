package com.dradara.util.ui;

import com.dradara.brick.framework.FrameWork;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Stellt einen JDialog zur Verfuegung, um einen Vektor von Stringobjekten in einem dafuer angepassten
 * JDialog darzustellen.
 */
public class ListDialog extends JPanel
{
    private JPanel listviewPanel;
    private JButton okButton;
    private JLabel headerLabel;
    private JPanel listPanel;
    private JPanel buttonPanel;

    /** Die maximale Anzahl der Elemente des Vektors bis zu der ein Label verwendet wird
     *  ansonsten wird eine ScrollPane eingesetzt
     */
    private int maxRow = 8;

    /**
     * Die Keylisteners, die auf den Dialog installiert werden
     */
    KeyListener keyListener = null;

    /**
     * Das Rahmenobjekt des ListDialogs
     */
    JDialog dialog = FrameWork.getInstance().createDialog(true);

    /**
     * Instances are only created through showDialog.
     */
    private ListDialog()
    {
        init();
    }

    /**
     * Initialisiert den Dialog
     */
    private void init()
    {
        // The components must exist before the listeners below are attached to okButton.
        initComponents();

        // Listener installieren
        dialog.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });

        dialog.setResizable(false);

        // This listener is created here, before fillContent runs, because the list branch attaches
        // the same instance to the JList. Escape or Enter closes the dialog from the dialog, the
        // OK button or the list.
        keyListener = new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    close();
                }
            }
        };

        dialog.addKeyListener(keyListener);
        okButton.addKeyListener(keyListener);
    }

    /**
     * Zeigt den mit den uebergebenen Daten gefuellten Dialog auf der Oberflaeche an
     * @param parent Komponente, relativ zu der der Dialog positioniert wird
     * @param title Bezeichnung im Titel des Dialogs
     * @param header Ueberschrift des Inhaltsfeldes
     * @param list Vektor der Stringobjekte, die angezeigt werden sollen
     */
    public static void showDialog(Component parent, String title, String header, Vector list)
    {
        ListDialog listDialog = new ListDialog();

        // The content must be filled before showAt, because showAt packs the dialog around it.
        listDialog.fillContent(title, header, list);
        listDialog.showAt(parent);
    }

    /**
     * Setzt den uebergebenen Title des Dialogs
     * @param title
     */
    private void setTitle(String title)
    {
        dialog.setTitle(title);
    }

    /**
     * Setzt den uebergebenen Headerwert des Infofeldes
     * @param header
     */
    private void setHeader(String header)
    {
        // A missing or empty header removes the label so that no empty row keeps its insets.
        if (header == null || header.length() == 0)
        {
            listPanel.remove(headerLabel);
        }
        else
        {
            headerLabel.setText(header);
        }
    }

    /**
     * Fuellt den Inhalt des Dialogs mit den uebergebenen Daten
     * @param title Bezeichnung im Titel des Dialogs
     * @param header Ueberschrift des Inhaltsfeldes
     * @param list Vektor der Stringobjekte, die angezeigt werden sollen
     */
    private void fillContent(String title, String header, Vector list)
    {
        setHeader(header);
        setTitle(title);

        // Es wird ein Label verwendet
        if (list.size() <= maxRow)
        {
            JLabel listLabel = new JLabel();
            listviewPanel.add(listLabel);

            GridBagConstraints constraint = new GridBagConstraints();
            constraint.anchor = GridBagConstraints.CENTER;
            ((GridBagLayout)listviewPanel.getLayout()).setConstraints(listLabel, constraint);

            String text = "<html>";
            for(int i = 0; i < list.size(); i++)
            {
                // Each entry's toString is inserted unescaped, so markup in an entry is rendered
                // as HTML. A null entry throws.
                text += list.get(i).toString();

                // There is no break after the last entry, so ["a","b"] becomes
                // "<html>a<br>b</html>".
                if (i < list.size() - 1)
                {
                    text += "<br>";
                }
            }

            text += "</html>";
            listLabel.setText(text);
        }
        // Es wird eine ScrollPane verwendet
        else
        {
            JScrollPane scrollPane = new JScrollPane();

            // erzeugt die benoetigte Liste und fuellt diese mit den uebergebenen Eintraegen
            JList jList = new JList(list);
            jList.addKeyListener(keyListener);
            // The scroll pane's height fits five rows, whatever the entry count.
            jList.setVisibleRowCount(5);
            scrollPane.setViewportView(jList);

            // verbreitert die ScrollPane um 10 Prozent
            Dimension d = scrollPane.getPreferredSize();
            // The width is taken after the list is in the viewport so it reflects the entries. For
            // example, 200 pixels becomes 220.
            scrollPane.setPreferredSize(new Dimension((int)Math.round(d.width * 1.1), d.height));
            listviewPanel.add(scrollPane);

            GridBagConstraints constraint = new GridBagConstraints();
            constraint.weightx = 1.0;
            constraint.weighty = 1.0;
            constraint.anchor = GridBagConstraints.CENTER;
            ((GridBagLayout)listviewPanel.getLayout()).setConstraints(scrollPane, constraint);
        }
    }

    /**
     * Erzeugt die notwendigen Daten und zeigt den Dialog an dieser Position an
     */
    private void showAt(Component parent)
    {
        okButton.setDefaultCapable(true);

        // Inhalt des Frames setzen
        dialog.getContentPane().add(this);

        // Breite wird ggf. auf Titel abgestimmt
        if (dialog.getTitle() != null && dialog.getTitle().length() != 0)
        {
            //  Breite der Panelkomponente wird ggf. vergroessert, um zusaetzlich den Windowtitle
            //  anzeigen zu koennen
            Dimension d = this.getPreferredSize();

            Font font = dialog.getFont();
            // The title is measured in a 16-point version of the dialog font plus 40 pixels, and
            // the panel only grows. For example, a 300-pixel title with a 200-pixel panel gives
            // 340.
            Dimension min = new Dimension(Math.max(d.width, dialog.getFontMetrics(new Font(font.getName(), font.getStyle(), 16)).stringWidth(dialog.getTitle())+40), d.height);
            // The wider preferred size must be set before pack, otherwise pack sizes the dialog to
            // the narrower panel.
            setPreferredSize(min);
        }

        // Frame korrekt anzeigen
        dialog.pack();
        // The location is set after pack so the final size is known; a null parent centers the
        // dialog on the screen.
        dialog.setLocationRelativeTo(parent);

        // Anzeige erfolgt im Event-Dispatch-Thread
        if (SwingUtilities.isEventDispatchThread())
        {
            // Off the event dispatch thread, showing is queued, so showDialog may return before
            // the dialog is visible.
            dialog.setVisible(true);
        }
        else
        {
            Runnable thread = new Runnable(){
                public void run()
                {
                    dialog.setVisible(true);
                }
            };

            SwingUtilities.invokeLater(thread);
        }
    }

    /**
     * Schliesst den Dialog. Laeuft der Aufruf bereits im Event-Dispatch-Thread, wird der
     * Dialog direkt geschlossen, ansonsten wird das Schliessen dort eingereiht.
     */
    private void close()
    {
        // close may be reached from any thread, but the hiding always runs on the event dispatch
        // thread.
        if (SwingUtilities.isEventDispatchThread())
        {
            hideDialog();
        }
        else
        {
            Runnable r = new Runnable()
            {
                public void run()
                {
                    hideDialog();
                }
            };

            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Versteckt und entsorgt den Dialog
     */
    private void hideDialog()
    {
        dialog.setVisible(false);
        // The dialog is disposed, so each showDialog call builds a new instance.
        dialog.dispose();
    }

    /** This method is called during initialization to
     * initialize the form.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        listPanel = new JPanel();
        listviewPanel = new JPanel();
        headerLabel = new JLabel();
        buttonPanel = new JPanel();
        okButton = new JButton();

        setLayout(new java.awt.GridBagLayout());

        listPanel.setLayout(new java.awt.GridBagLayout());

        listviewPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        listPanel.add(listviewPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        listPanel.add(headerLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        // The list area has no grid position, so it lands in row 0, above the button panel in row
        // 1.
        add(listPanel, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onOkClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        buttonPanel.add(okButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(buttonPanel, gridBagConstraints);

    }

    private void onOkClicked(java.awt.event.ActionEvent evt)
    {
        close();
    }
}
