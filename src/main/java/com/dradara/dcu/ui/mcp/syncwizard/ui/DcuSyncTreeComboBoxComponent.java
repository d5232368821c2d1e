/*
 * Base panel for a tree row that shows a status icon, a text label and a value combo box from left
 * to right. After construction init must be called: createComponents builds the widgets through
 * the overridable createJComboBox hook, then initComponents places them, and until then the fields
 * are null. Two optional formatters turn values into text, one for the label and one for combo
 * entries. A null value is shown as the bundle text under the key Will_be_deleted.
 * getSelectedValue maps typed text back to a combo item through the combo formatter.
 */
package com.dradara.dcu.ui.mcp.syncwizard.ui;

import com.dradara.util.KBResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class DcuSyncTreeComboBoxComponent<T> extends JPanel
{

    /**
     * Run by selectionChanged and by subclasses when the chosen value changes; while null nobody
     * is notified.
     */
    protected Runnable             valueChangeListener;
    protected JLabel               label;
    protected JLabel               statusLabel;
    protected JComboBox            valuesComboBox;

    /**
     * A null formatter falls back to toString of the value.
     */
    protected IDcuDataFormatter<T> labelFormatter;
    protected IDcuDataFormatter<T> comboFormatter;

    /**
     * The icon for each state is loaded from a class-path resource once, when the enum is
     * initialized.
     */
    protected enum STATUS
    {
        ASSIGNED(new ImageIcon( DcuSyncTreeComboBoxComponent.class.getResource( "/com/dradara/util/graphics/icons/checkmark.gif" ) )),
        NOT_ASSIGNED(new ImageIcon( DcuSyncTreeComboBoxComponent.class.getResource( "/com/dradara/util/graphics/icons/unknown_board.gif" ) ));

        private ImageIcon image;

        STATUS( ImageIcon image )
        {

            this.image = image;
        }

        public ImageIcon getImage()
        {
            return image;
        }
    }

    /**
     * The order matters, because initComponents adds the components that createComponents makes.
     */
    public void init()
    {
        createComponents();
        initComponents();
    }

    protected void createComponents()
    {
        label = new JLabel();
        statusLabel = new JLabel( "" );
        valuesComboBox = createJComboBox();
    }

    /**
     * Hook for subclasses that need a different combo; it is called inside createComponents,
     * before the combo is placed.
     */
    protected JComboBox createJComboBox()
    {
        return new JComboBox<>();
    }

    protected void selectionChanged()
    {
        if ( valueChangeListener != null )
        {
            valueChangeListener.run();
        }
    }

    public Runnable getValueChangeListener()
    {
        return valueChangeListener;
    }

    public void setValueChangeListener( Runnable valueChangeListener )
    {
        this.valueChangeListener = valueChangeListener;
    }

    /**
     * All three components sit in row 0 with weight 1, anchored west; the icon and the label get a
     * 10-pixel left inset and the combo a 20-pixel gap.
     */
    protected void initComponents()
    {
        setOpaque( false );
        setLayout( new GridBagLayout() );
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets( 0, 10, 0, 0 );
        add( statusLabel, gbc );

        gbc.gridx = 1;
        add( label, gbc );

        gbc.gridx = 2;
        gbc.insets = new Insets( 0, 20, 0, 0 );
        valuesComboBox.setOpaque( false );
        add( valuesComboBox, gbc );

    }

    public void setStatus( STATUS status )
    {

        statusLabel.setIcon( status.getImage() );
    }

    /**
     * The label shows the short form and the tooltip the detailed form of the same value; a null
     * value shows the deletion text in both.
     */
    public void setText( T s )
    {
        label.setText( format( labelFormatter, s ) );
        label.setToolTipText( formatDetailed( labelFormatter, s ) );
    }

    /**
     * A null value gives the bundle text whatever the formatter is; otherwise the formatter is
     * used, or toString when none is set.
     */
    protected String format( IDcuDataFormatter<T> formatter, T t )
    {
        if ( t == null )
        {
            return KBResourceBundle.getBundle( "com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle" ).getString( "Will_be_deleted" );
        }
        return formatter == null ? t.toString() : formatter.toString( t );
    }

    protected String formatDetailed( IDcuDataFormatter<T> formatter, T t )
    {
        if ( t == null )
        {
            return KBResourceBundle.getBundle( "com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle" ).getString( "Will_be_deleted" );
        }
        return formatter == null ? t.toString() : formatter.toDetailedString( t );
    }

    public void setValuesEditable( boolean editable )
    {
        valuesComboBox.setEditable( editable );
    }

    /**
     * When the selection is typed text, the items are scanned in order and the first non-String
     * item whose combo-formatted text equals it, ignoring case, is returned: typed "ch1" matches
     * an item shown as "CH1". No match, or no selection, gives null. A selection that is not a
     * String is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public T getSelectedValue()
    {
        T ret = null;

        if ( valuesComboBox.getSelectedItem() != null )
        {
            if ( valuesComboBox.getSelectedItem() instanceof String )
            {
                String textValue = (String) valuesComboBox.getSelectedItem();
                for ( int i = 0; i < valuesComboBox.getItemCount(); i++ )
                {
                    T temp = (T) valuesComboBox.getItemAt( i );
                    // String items are free text rather than values, so they are never returned.
                    if ( !( temp instanceof String ) )
                    {
                        if ( textValue.equalsIgnoreCase( format( comboFormatter, temp ) ) )
                        {
                            ret = temp;
                            break;
                        }
                    }
                }
            }
            else
            {
                ret = (T) valuesComboBox.getSelectedItem();
            }
        }

        return ret;
    }

    public void setLabelFormatter( IDcuDataFormatter<T> formatter )
    {
        labelFormatter = formatter;
    }

    public void setComboboxFormatter( IDcuDataFormatter<T> formatter )
    {
        comboFormatter = formatter;
    }

    public JLabel getLabel()
    {
        return label;
    }

    public JLabel getStatusLabel()
    {
        return statusLabel;
    }

    public JComboBox getValuesComboBox()
    {
        return valuesComboBox;
    }

}
