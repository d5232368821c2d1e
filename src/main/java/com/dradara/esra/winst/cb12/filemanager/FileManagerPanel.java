/*
 * Lays out two file list panels side by side in a split pane, above a row of copy, delete,
 * make-directory and refresh buttons, and tracks which of the two is active. When either panel's
 * combo box or table gains focus, that panel becomes active and the other becomes the copy
 * destination. The button actions and the keyboard shortcuts all work from this pair. The
 * constructor must call initComponents before it wires the split pane, because that method creates
 * the split and the buttons used later. Until some panel first gains focus, active and dest stay
 * null.
 */
package com.dradara.esra.winst.cb12.filemanager;

import com.dradara.esra.service.fst.LocalFileSystem;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

/**
 * Panel for the File Manager which contains two file listing panels and copy/delete buttons as well
 * as a refresh button.
 */
public class FileManagerPanel extends JPanel
{
    /**
     * Both sides are assigned once in the constructor and not reassigned anywhere in this class.
     */
    private FileListPanel leftPanel   = null;
    private FileListPanel rightPanel  = null;
    
    /**
     * File list panel which has focus and which delete, copy and refresh
     * buttons work on
     */
    private FileListPanel active;
    
    /**
     * File list panel which is not active and which copy is directed to
     */
    private FileListPanel dest;
    
    /**
     * True until the first selectPanel call, so only that first selection moves keyboard focus
     * onto the active table.
     */
    private boolean initialFocus = true;
    
    /**
     * Makes the right panel (true) or the left panel (false) active and the other one the
     * destination, and marks both through setActive. For example, focus entering the right table
     * calls selectPanel(true), giving active = rightPanel and dest = leftPanel.
     */
    private void selectPanel(boolean right)
    {
        if(right) {
            active = rightPanel;
            dest   = leftPanel;            
        } else {
            active = leftPanel;
            dest   = rightPanel;
        }
        active.setActive(true);
        dest.setActive(false);
        // On the first selection, for example when the combo box got focus, focus is pulled onto
        // the table; after that the flag stays false and focus follows the user.
        if(initialFocus)
        {
            active.getTable().requestFocus();
            initialFocus=false;
        }
        
    }
    

    /**
     * Both panels must be non-null, since their combo boxes, tables and children are used directly
     * below.
     */
    public FileManagerPanel(FileListPanel left, FileListPanel right)
    {
        this.leftPanel  = left;
        this.rightPanel = right;
        initComponents();
        
        split.setRightComponent(rightPanel);
        split.setLeftComponent (leftPanel );
        // A proportional divider location only takes effect once the split has a size. So the
        // divider is centered at the first resize with a positive width. The listener then removes
        // itself so later resizes keep the user's divider position.
        split.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                if(split.getWidth() > 0)
                {
                    split.setDividerLocation(0.5);
                    split.removeComponentListener(this);
                }
            }
        });
        
        // Focus handling
        FocusAdapter leftFocusAdapter = new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                selectPanel(false);
            }
        };
        
        FocusAdapter rightFocusAdapter = new FocusAdapter()
        {
            public void focusGained(FocusEvent e)
            {
                selectPanel(true);
            }
        };
        
        // Focus on either the combo box or the table of one side selects that side, and each side
        // shares one adapter between both components.
        leftPanel.getComboBox().addFocusListener( leftFocusAdapter );
        leftPanel.getTable   ().addFocusListener( leftFocusAdapter );
        
        rightPanel.getComboBox().addFocusListener( rightFocusAdapter );
        rightPanel.getTable   ().addFocusListener( rightFocusAdapter );
        
        // Connect the file list panels with each other
        rightPanel.setNext(leftPanel);
        // Each panel is linked to the other, in both directions.
        leftPanel.setNext(rightPanel);
        
        // Key shortcuts
        KeyShortcutAdapter keyListener = new KeyShortcutAdapter();
        // Key events go to the component holding focus, so the shared listener is added to each
        // direct child of both panels, to both panels and to this panel. The loops reach only
        // direct children, not components nested deeper.
        for(Component c:leftPanel.getComponents())
        {
            c.addKeyListener(keyListener);
        }
        for(Component c:rightPanel.getComponents())
        {
            c.addKeyListener(keyListener);
        }
        leftPanel.addKeyListener(keyListener);
        rightPanel.addKeyListener(keyListener);
        addKeyListener(keyListener);
    }

    /**
     * @return the leftPanel
     */
    public FileListPanel getLeftPanel()
    {
        return leftPanel;
    }

    /**
     * @return the rightPanel
     */
    public FileListPanel getRightPanel()
    {
        return rightPanel;
    }
    
    /**
     * @return file list panel which has focus and operations should be performed on,
     *         or <code>null</code> if no panel has focus
     */
    public FileListPanel getActivePanel()
    {
        // Stays null until a panel first gains focus, so callers must check for null.
        return active;
    }
    
    /**
     * @return file list panel which copy is directed to,
     *         or <code>null</code> if no panel has focus
     */
    public FileListPanel getDestPanel()
    {
           // Stays null whenever active is null, because selectPanel sets both together.
           return dest;
    }
    
    /**
     * Creates and lays out the buttons and the split pane.
     */
    private void initComponents()
    {                                 
        buttonPanel = new JPanel();
        copyButton = new JButton();
        deleteButton = new JButton();
        mkDirButton = new JButton();
        refreshButton = new JButton();
        split = new JSplitPane();

        setLayout(new GridBagLayout());

        buttonPanel.setLayout(new GridBagLayout());

        copyButton.setAction(new CopyAction());
        // The four buttons use the default relative placement, so they line up left to right in
        // one row. With equal weights, extra width is split evenly among them.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(copyButton, gridBagConstraints);

        deleteButton.setAction(new DeleteAction());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(deleteButton, gridBagConstraints);

        mkDirButton.setAction(new MkDirAction());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(mkDirButton, gridBagConstraints);

        refreshButton.setAction(new RefreshAction());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(refreshButton, gridBagConstraints);

        // The button panel sits at gridy 2, below the split at gridy 1. Only the split has
        // weighty, so it alone takes extra vertical space.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(buttonPanel, gridBagConstraints);

        // The 200 pixel divider holds until the resize listener centers it. Resize weight 0.5 then
        // shares later size changes evenly between the two sides.
        split.setDividerLocation(200);
        split.setResizeWeight(0.5);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(split, gridBagConstraints);

    }                        
    
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton copyButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton mkDirButton;
    private javax.swing.JButton refreshButton;
    private javax.swing.JSplitPane split;
    
    
    /**
     * Builds the panel on the event dispatch thread, with two local file systems rooted at C:\ and
     * K:\.
     */
    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
                new FileManagerPanel( new FileListPanel(new LocalFileSystem("C:\\")), new FileListPanel(new LocalFileSystem("K:\\")) ).setVisible(true);
            }
        });
    }
    
    class DeleteAction extends AbstractAction
    {
        public DeleteAction()
        {
            putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Delete" ) );
            putValue(MNEMONIC_KEY,  KeyStroke.getKeyStroke( KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString( "file_manager_delete.Mnemonic"    ) ).getKeyCode());
        }

        /**
         * Each delete hands this panel to a new FileOperations, which performs the delete.
         */
        public void actionPerformed(ActionEvent e)
        {
            FileOperations operations = new FileOperations( FileManagerPanel.this );
            
            operations.delete();
        }
    }
    
    
    class CopyAction extends AbstractAction
    {
        public CopyAction()
        {
            putValue(NAME,        KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Copy" ));
            putValue(ACCELERATOR_KEY,  KeyStroke.getKeyStroke( KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("file_manager_copy_hotkey"   ) ));
            putValue(MNEMONIC_KEY,     KeyStroke.getKeyStroke( KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString( "file_manager_copy.Mnemonic"    ) ).getKeyCode());
        }
        
        /**
         * Each copy hands this panel to a new FileOperations, which performs the copy from the
         * active panel's side.
         */
        public void actionPerformed(ActionEvent e)
        {
            FileOperations operations = new FileOperations( FileManagerPanel.this );
            
            operations.copy();
            
        }
        
    }
    
    class MkDirAction extends AbstractAction
    {
        public MkDirAction()
        {
            putValue(NAME,        KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Make_dir"));
            putValue(ACCELERATOR_KEY,  KeyStroke.getKeyStroke( KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("file_manager_makedir_hotkey"   ) ));
            putValue(MNEMONIC_KEY,     KeyStroke.getKeyStroke( KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString( "file_manager_makedir.Mnemonic"    ) ).getKeyCode());
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Without an active panel nothing happens: no dialog is shown and no directory is
            // created.
            if (getActivePanel() != null)
            {
                String name = JOptionPane.showInputDialog(FileManagerPanel.this,KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("New_directory_name"),KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Create_directory"),JOptionPane.QUESTION_MESSAGE);
            	// The input dialog returns null when cancelled. Names longer than 8 characters get
            	// an error dialog: "LOGFILES" (8 characters) passes, "LOGFILES1" (9) is refused.
            	// An empty name passes this check and goes on to createDirectory.
            	if (name != null)
            	{
            		if ( name.length() > 8 )
            		{
            			KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Directory_name_too_long"), FileManagerPanel.this, false);
            		}
            		else
            		{
            			FileOperations operations = new FileOperations(FileManagerPanel.this);
            			operations.createDirectory(name);
            		}
            	}
            }
        }
    }
    
    class RefreshAction extends AbstractAction
    {
        public RefreshAction()
        {
            putValue(NAME,        KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Refresh"));
            putValue(ACCELERATOR_KEY,  KeyStroke.getKeyStroke( KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("file_manager_refresh_hotkey"   ) ));
            putValue(MNEMONIC_KEY,     KeyStroke.getKeyStroke( KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString( "file_manager_refresh.Mnemonic"    ) ).getKeyCode());
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Only the active side is refreshed. Before any panel has had focus, both sides are
            // refreshed.
            if(active!=null)
            {
                active.refresh();
            }
            else
            {
                leftPanel.refresh();
                rightPanel.refresh();
            }
        }
    }

    /**
     * Passes key events on to the default handling
     * @param e
     */
    protected void processKeyEvent(KeyEvent e)
    {
        // Delegates unchanged to the default JPanel key handling.
        super.processKeyEvent(e);
    }
    
    /**
     * Keyboard shortcuts for operations on the two file list panels
     * 
     */
    class KeyShortcutAdapter extends KeyAdapter
    {
        /**
         * A shortcut fires only when the modifier mask matches exactly. With no modifiers, F5
         * copies, F7 makes a directory, and Delete and F8 both delete. With exactly Ctrl, R
         * refreshes, so Ctrl+Shift+R does nothing. Each handled key is consumed so the focused
         * component does not also act on it. The button's action is then called directly with a
         * null event, so these actions must not read their ActionEvent.
         */
        public void keyPressed(KeyEvent e)
        {
            if( e.getModifiers() == 0)
            {
                if(e.getKeyCode()==KeyEvent.VK_F5) // copy
                {
                    e.consume();
                    copyButton.getAction().actionPerformed(null);
                }
                if(e.getKeyCode()==KeyEvent.VK_F7) // create directory
                {
                    e.consume();
                    mkDirButton.getAction().actionPerformed(null);
                }
                if(e.getKeyCode()==KeyEvent.VK_DELETE) // delete entry
                {
                    e.consume();
                    deleteButton.getAction().actionPerformed(null);
                }
                if(e.getKeyCode()==KeyEvent.VK_F8) // delete entry
                {
                    e.consume();
                    deleteButton.getAction().actionPerformed(null);
                }
            }
            else if( e.getModifiers() == InputEvent.CTRL_MASK)
            {
                if(e.getKeyCode()==KeyEvent.VK_R) // refresh
                {
                    e.consume();
                    refreshButton.getAction().actionPerformed(null);
                }
            }
        }
    }
}
