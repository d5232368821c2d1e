/*
 * Panel for choosing an application language from locales that a subclass supplies. The combo box
 * shows each locale's display name with a small flag, and a large flag image follows the current
 * selection. Picking an entry only updates the flag; onLanguageChanged runs only when
 * changeLanguage is called, and getLanguage reads the same selected name. Combo positions match
 * the locales array, which the renderer and updateFlag use to map an index or name back to a
 * country code and a flag resource. Key presses go to the supplied listener while the list is
 * closed.
 */
package com.dradara.brick.framework;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ImagePanel;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A JPanel class that can be used to select the language for multi language applications.
 * To use this Panel derive a Class for your application that implements the initLanguages() and
 * onLanguageChanged() methods. All available Languages have to be added
 * to the locales array in the initLanguages method.
 */
public abstract class LanguageSelectionPanel extends JPanel
{
    
	// Constants
	private static HashMap<String, String> flagPaths = new HashMap<String, String>();
	/**
	 * The renderer looks up every listed locale's country here without a containsKey check, so
	 * each locale in locales needs its country code among these keys.
	 */
	private static HashMap<String, String> smallFlagPaths = new HashMap<String, String>();
	/**
	 * Both maps use the same two-letter country codes that Locale.getCountry() returns; flagPaths
	 * feeds the large image and smallFlagPaths the combo icons.
	 */
	static
	{
		// Normal flags
		flagPaths.put("GB","/com/dradara/util/graphics/flags/united-kingdom.gif");
		flagPaths.put("DE","/com/dradara/util/graphics/flags/germany.gif");
		flagPaths.put("FR","/com/dradara/util/graphics/flags/france.gif");
		flagPaths.put("ES","/com/dradara/util/graphics/flags/spain.gif");
		flagPaths.put("CN","/com/dradara/util/graphics/flags/china.gif");
		flagPaths.put("HU","/com/dradara/util/graphics/flags/hungary.gif");
		flagPaths.put("RU","/com/dradara/util/graphics/flags/russia.gif");
                flagPaths.put("PL","/com/dradara/util/graphics/flags/poland.gif");
                flagPaths.put("IT","/com/dradara/util/graphics/flags/italy.gif");
                flagPaths.put("TR","/com/dradara/util/graphics/flags/turkey.gif");
		flagPaths.put("JP","/com/dradara/util/graphics/flags/japan.gif");
		// Small flags
		smallFlagPaths.put("GB","/com/dradara/util/graphics/small_flags/united-kingdom.gif");
		smallFlagPaths.put("DE","/com/dradara/util/graphics/small_flags/germany.gif");
		smallFlagPaths.put("FR","/com/dradara/util/graphics/small_flags/france.gif");
		smallFlagPaths.put("ES","/com/dradara/util/graphics/small_flags/spain.gif");
		smallFlagPaths.put("CN","/com/dradara/util/graphics/small_flags/china.gif");
		smallFlagPaths.put("HU","/com/dradara/util/graphics/small_flags/hungary.gif");
		smallFlagPaths.put("RU","/com/dradara/util/graphics/small_flags/russia.gif");
                smallFlagPaths.put("PL","/com/dradara/util/graphics/small_flags/poland.gif");
                smallFlagPaths.put("IT","/com/dradara/util/graphics/small_flags/italy.gif");
                smallFlagPaths.put("TR","/com/dradara/util/graphics/small_flags/turkey.gif");
		smallFlagPaths.put("JP","/com/dradara/util/graphics/small_flags/japan.gif");
	}
	
	  // Variables declaration
    private JComboBox languageComboBox;
    private JLabel languageComboBoxLabel;
    private JPanel nationalFlagPanel;
	private JPanel selectionPanel;
    private JPanel skyPanel;
    private JPanel textFieldsPanel;
    private ImagePanel imagePanel;
    // End of variables declaration
    
    protected Locale[] locales;
    
    
    /** Creates new form LanguageSelectionPanel */
    public LanguageSelectionPanel(final KeyListener listener)
    {
        System.gc();
        imagePanel = new ImagePanel();
		// initLanguages has to run before initComponents, which reads locales.length. As a call
		// from the constructor, it runs before the subclass's own field initializers.
		initLanguages();
        initComponents();
        languageComboBox.setRenderer(new DefaultListCellRenderer()
        {
        	public Component getListCellRendererComponent(JList list, Object value, int index,
        			boolean isSelected, boolean cellHasFocus)
        	{
        		JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index,
        				isSelected, cellHasFocus);
        		
        		setText(label.getText());
        		
        		// An index of -1 means the closed combo box's shown value is being drawn, so the
        		// icon comes from the selected index instead; for example, selection 2 uses
        		// locales[2].
        		if (index > -1) {
					// Load flag icon
	            	setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(smallFlagPaths.get(locales[index].getCountry())))));
        		}
        		else
        		{
        			// Load flag icon
    				setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(smallFlagPaths.get(locales[languageComboBox.getSelectedIndex()].getCountry())))));
        		}
        		return this;
        	}
        });
        // Keys are forwarded only while the popup is closed, so the arrow keys and Enter used to
        // move through the open list stay with the combo box.
        languageComboBox.addKeyListener(new KeyAdapter()
        {
        	 public void keyPressed(KeyEvent evt)
             {
        		 if(!languageComboBox.isPopupVisible())
        		 {
        			 listener.keyPressed(evt);
        		 }
             }
        });
    }//end construction
    
    public void setFlagImage(String imageURL)
    {
    	imagePanel.setImage(imageURL);
    	imagePanel.updateUI();
    }

    /**
     * Must set locales to a non-null array; initComponents builds the combo entries from it in the
     * same order.
     */
    public abstract void initLanguages();
    /**
     * Receives the selected display name, not a Locale; only changeLanguage calls it.
     */
    public abstract void onLanguageChanged(String language);

    private void initComponents()
    {
    	skyPanel = new JPanel();
    	nationalFlagPanel = new JPanel();
    	textFieldsPanel = new JPanel();
    	selectionPanel = new JPanel();
    	languageComboBoxLabel = new JLabel();
    	languageComboBox = new JComboBox();

    	setLayout(new GridBagLayout());

    	skyPanel.setLayout(new GridBagLayout());

    	GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    	gridBagConstraints1.gridx = 0;
    	gridBagConstraints1.gridy = 0;
    	gridBagConstraints1.fill = GridBagConstraints.BOTH;
    	gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
    	nationalFlagPanel.add(imagePanel,gridBagConstraints1);

    	nationalFlagPanel.setLayout(new GridBagLayout());
    	GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    	skyPanel.add(nationalFlagPanel, gridBagConstraints);
    	gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	// skyPanel, holding the large flag, sits in row 1, anchored to the top left and taking all
    	// spare space.
    	this.add(skyPanel, gridBagConstraints);

    	textFieldsPanel.setLayout(new BorderLayout());
    	selectionPanel.setLayout(new GridBagLayout());
    	languageComboBoxLabel.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("LanguageSelectionPanel.languageComboBoxLabel.text"));
    	gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.fill = GridBagConstraints.BOTH;
    	gridBagConstraints.insets = new Insets(10, 10, 2, 10);
    	selectionPanel.add(languageComboBoxLabel, gridBagConstraints);
    	languageComboBox.setBackground( new Color( 247,247,247 ) );
        // Display names are in the default locale's language; entry i stands for locales[i], the
        // pairing that the renderer and updateFlag rely on.
        String[] localeNames = new String[locales.length];
        for (int i=0; i < locales.length; i++)
            localeNames[i] = locales[i].getDisplayName();
        DefaultComboBoxModel languageComboBoxModel = new DefaultComboBoxModel(localeNames);
    	languageComboBox.setModel(languageComboBoxModel);
        // DefaultComboBoxModel starts on its first entry, and a non-editable JComboBox ignores a
        // name it does not hold. If the default locale is not listed, the first entry stays
        // selected and updateFlag finds no match, so no flag is set.
        languageComboBox.setSelectedItem(Locale.getDefault().getDisplayName());
        updateFlag(Locale.getDefault().getDisplayName());
    	// The listener is attached after the initial selection, so setting that selection does not
    	// call onLanguageSelected.
    	languageComboBox.addActionListener(new java.awt.event.ActionListener()
        {
        	public void actionPerformed(java.awt.event.ActionEvent evt)
            {
        		onLanguageSelected(evt);
            }
        });

    	gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.fill = GridBagConstraints.BOTH;
    	gridBagConstraints.insets = new Insets(2, 10, 10, 10);
    	selectionPanel.add(languageComboBox, gridBagConstraints);
    	// In the NORTH slot, the label and combo box keep their preferred height at the top of
    	// textFieldsPanel.
    	textFieldsPanel.add(selectionPanel, BorderLayout.NORTH);

    	gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.anchor = GridBagConstraints.WEST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	this.add(textFieldsPanel, gridBagConstraints);
    }
    
    /**
     * A selection only changes the flag image; the language itself changes when changeLanguage is
     * called.
     */
    private void onLanguageSelected(java.awt.event.ActionEvent evt)
    {
    	DefaultComboBoxModel languageCombo = (DefaultComboBoxModel) languageComboBox.getModel();
    	String language = (String) languageCombo.getSelectedItem();
        updateFlag(language);
    }

    private void onFocusLost(java.awt.event.FocusEvent evt)
    {
    }

    private void setVisibleOnEdt(boolean v) {
        super.setVisible(v);
    }
    
    /**
     * Off the event dispatch thread the change is posted with invokeLater, so this call returns
     * before the visibility has changed.
     */
    public void setVisible(final boolean v) {
    	boolean visibility = v;
        if (SwingUtilities.isEventDispatchThread()) {
             super.setVisible(v);
        } else {

           Runnable runMe = new Runnable() {
                  public void run() {
                         setVisibleOnEdt(visibility);
                  }
           };
           
           SwingUtilities.invokeLater(runMe);
        }
    }
    
    public void onKeyPressed(KeyEvent evt)
    {
    }
    
    private boolean keyPressedFlag = false;
    
    /**
     * Finds the first locale whose display name equals the given text and that has a large flag,
     * then shows that flag. With locales {German, UK} and "English (United Kingdom)", index 1
     * gives "GB" and united-kingdom.gif. With no match, the image stays unchanged.
     */
    protected void updateFlag(String language)
    {
    	String[] localeNames = new String[locales.length];
        for (int i=0; i < locales.length; i++)
            localeNames[i] = locales[i].getDisplayName();
        for (int i=0; i < localeNames.length; i++)
        {
        	if(localeNames[i].equals(language) && flagPaths.containsKey(locales[i].getCountry()))
        	{
            	setFlagImage(flagPaths.get(locales[i].getCountry()));
    	    	break;
        	}
        }
    }

    /**
     * Passes the current display name to the subclass hook; calling it again with the same
     * selection calls the hook again.
     */
    public void changeLanguage()
    {
    	DefaultComboBoxModel languageCombo = (DefaultComboBoxModel) languageComboBox.getModel();
    	String language = (String) languageCombo.getSelectedItem();
    	onLanguageChanged(language);
    }
    
    /**
     * Returns the selected display name, or null when the model is empty because locales has no
     * entries.
     */
    public String getLanguage()
    {
    	DefaultComboBoxModel languageCombo = (DefaultComboBoxModel) languageComboBox.getModel();
    	return (String) languageCombo.getSelectedItem();
    }
}//end LanguageSelectionPanel.java
