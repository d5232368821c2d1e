/*
 * Builds a two-row form with localized labels for a name and an alias name, each with a text
 * field. The fields are sized through ResolutionHandler so they scale with screen resolution. The
 * constructor first creates and lays out the components, then applies the sizes again and adds a
 * shared focus listener that selects a field's whole content when it gains focus. Callers read and
 * fill the fields through the getters.
 */
package com.dradara.esra.winst.dlg.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel with Name and Alias name label on left hand side and TextFields for
 * name and alias name on right.
 */
public class NamePanel extends JPanel
{

    private JLabel aliasLabel;

    private JTextField aliasNameTextField;

    private JLabel nameLabel;

    private JTextField nameTextField;

    /**
     * Creates new NamePanel
     */
    public NamePanel()
    {
        // initComponents must run first, because init works on the fields it creates.
        initComponents();
        init();
    }

    /**
     * Repeats the sizes set in initComponents. The name field's maximum width is ten times its
     * preferred width (2450 vs 245 before scaling), while the alias field is fixed at 245 by 21 in
     * all three sizes.
     */
    private void init()
    {
        // need to set sizes programaticaly for higig resolution
        nameTextField.setMaximumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 2450 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );
        nameTextField.setMinimumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 245 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );
        nameTextField.setPreferredSize( new Dimension( ResolutionHandler.calcSizeForResolution( 245 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );

        aliasNameTextField.setMaximumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 245 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );
        aliasNameTextField.setMinimumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 245 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );
        aliasNameTextField.setPreferredSize( new Dimension( ResolutionHandler.calcSizeForResolution( 245 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );

        // One listener instance serves both fields; it finds the field through the event source.
        SelectAllOnFocus l = new SelectAllOnFocus();

        nameTextField.addFocusListener( l );
        aliasNameTextField.addFocusListener( l );

    }

    /**
     * Gets the nameTextField
     */
    public JTextField getNameTextField()
    {
        return nameTextField;
    }

    /**
     * Gets the aliasNameTextField
     */
    public JTextField getAliasNameTextField()
    {
        return aliasNameTextField;
    }

    /**
     * Gets the nameLabel
     */
    public JLabel getNameLabel()
    {
        return nameLabel;
    }

    /**
     * Gets the aliasLabel
     */
    public JLabel getAliasLabel()
    {
        return aliasLabel;
    }

    private void initComponents()
    {
        nameLabel = new JLabel();
        aliasLabel = new JLabel();
        nameTextField = new JTextField();
        aliasNameTextField = new JTextField();
        GridBagConstraints gridBagConstraints;

        setLayout( new GridBagLayout() );

        // Label texts come from the measurement resource bundle, so the words shown depend on the
        // locale.
        nameLabel
                .setText( KBResourceBundle.getBundle( "com/dradara/esra/winst/measurement/MeasurementResourceBundle" ).getString( "Name" )); 
        gridBagConstraints = new GridBagConstraints();
        // Labels stretch horizontally and align left; each cell keeps 5-pixel insets on all sides.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        add( nameLabel, gridBagConstraints );

        aliasLabel.setText( KBResourceBundle.getBundle( "com/dradara/esra/winst/measurement/MeasurementResourceBundle" ).getString(
                "Alias_name" )); 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        add( aliasLabel, gridBagConstraints );

        nameTextField.setMaximumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 2450 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );
        nameTextField.setMinimumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 245 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );
        nameTextField.setPreferredSize( new Dimension( ResolutionHandler.calcSizeForResolution( 245 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );
        gridBagConstraints = new GridBagConstraints();
        // VERTICAL fill lets the name field take its cell's height but keeps its own width, unlike
        // the alias field, which fills both ways.
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        add( nameTextField, gridBagConstraints );

        aliasNameTextField.setMaximumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 245 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );
        aliasNameTextField.setMinimumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 245 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );
        aliasNameTextField.setPreferredSize( new Dimension( ResolutionHandler.calcSizeForResolution( 245 ),
                ResolutionHandler.calcSizeForResolution( 21 ) ) );
        // The alias field is placed explicitly in column 1 of row 1, beside the alias label in
        // column 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );
        add( aliasNameTextField, gridBagConstraints );

    }

    /**
     * FOcusAdapter, which causes that content of textfield gets selected when
     * it gains focus.
     */
    private class SelectAllOnFocus extends FocusAdapter
    {

        /** Invoked when textfields gains focus */
        @Override
        public void focusGained( FocusEvent e )
        {
            // The type check keeps the listener from failing if it is attached to a component that
            // isn't a text field. Selecting all on focus means typing replaces the old value.
            if( e.getSource() instanceof JTextField )
            {
                (( JTextField ) e.getSource()).selectAll();
            }
        }
    }
}
