package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalChannel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.text.MessageFormat;
import java.util.List;

/**
 * Table model for the digital channels. Rows map one to one to indexes of the list given to the
 * constructor, and removing a row removes it from that same list.
 */
public class SU06ADigitalChannelPropertyTableModel extends SU06AChannelPropertyAbstractTableModel {

    private final List<SU06ADigitalChannel> channels;
    private final ISU06APropertiesView mediator;
    /**
     * Must equal the length of COLUMNS and DELETE_COLUMN + 1, which is 4.
     */
    public static final int NUM_OF_COLUMNS = 4;
    // resource bundle
    private static final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private static final String REMOVE_MANAGED_CHANNEL_WARNING = "Remove_managed_channel_warning";
    // columns names management
    public String[] COLUMNS = {KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Name"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Original_name"),
        KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Description_column"), ""};
    // columns order management
    public static final int NAME_COLUMN = 0;
    public static final int ORIGINAL_NAME_COLUMN = 1;
    public static final int DESCRIPTION_COLUMN = 2;
    /**
     * The delete column has an empty header. getValueAt returns null for it, and it falls to the
     * default branches, so it reports String and is editable.
     */
    public static final int DELETE_COLUMN = 3;

    /**
     * Deklaracia konstruktora tabulky pre digitalne kanaly
     *
     * @param channels zoznam digitalnych kanalov
     * @param mediator mediator pre komunikaciu s ostatnymi objektami
     */
    public SU06ADigitalChannelPropertyTableModel(List<SU06ADigitalChannel> channels, ISU06APropertiesView mediator) {

        this.channels = channels;
        this.mediator = mediator;
    }

    /**
     * Metoda vrati pocet riadkov v tabulke
     *
     * @return pocet riadkov v tabulke digitalnych kanalov
     */
    @Override
    public int getRowCount() {

        return channels.size();
    }

    /**
     * Metoda vrati pocet stlpcov v tabulke
     *
     * @return pocet stlpcov v tabulke digitalnych kanalov
     */
    @Override
    public int getColumnCount() {

        return NUM_OF_COLUMNS;
    }

    /**
     * Metoda vrati hlavicku stlpca
     *
     * @param column cislo stlpca
     * @return nazov stlpca
     */
    @Override
    public String getColumnName(int column) {

        return COLUMNS[column];
    }

    /**
     * Metoda vrati hodnotu v riadku a stlpci
     *
     * @param rowIndex cislo riadku
     * @param columnIndex cislo stlpca
     * @return objekt hodnoty
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // A row outside the list throws IndexOutOfBoundsException.
        SU06ADigitalChannel channel = channels.get(rowIndex);
        switch ( columnIndex ) {
            case NAME_COLUMN:
                return channel.getName();
            case ORIGINAL_NAME_COLUMN:
                return channel.getOriginalName();
            case DESCRIPTION_COLUMN:
                return channel.getDescription();
            default:
                return null;
        }
    }

    /**
     * Metoda nastavi hodnotu v riadku
     *
     * @param aValue hodnota
     * @param rowIndex cislo riadku
     * @param columnIndex cislo stlpca
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        SU06ADigitalChannel channel = channels.get(rowIndex);
        switch ( columnIndex ) {
            case NAME_COLUMN:
                // rename
                if ( !channel.getName().equals((String) aValue) ) {
                    // The model does not set the name itself. The mediator does, and the cell
                    // shows whatever the channel returns afterwards.
                    mediator.renameChannel(channel, (String) aValue);
                }
                break;
        }
    }

    /**
     * Metoda vrati datovy typ hodnot v stlpci
     *
     * @param columnIndex cislo stlpca
     * @return datovy typ hodnot v stlpci
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {

        switch ( columnIndex ) {
            case NAME_COLUMN:
                return String.class;
            case ORIGINAL_NAME_COLUMN:
                return String.class;
            case DESCRIPTION_COLUMN:
                return String.class;
            default:
                return String.class;
        }
    }

    /**
     * Metoda zisti ci je povolena editacia v rovnom riadku a stlpci
     *
     * @param rowIndex cislo riadku
     * @param columnIndex cislo stlpca
     * @return tru ak je v danom riadku a stlpci povolena editacia
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        switch ( columnIndex ) {
            case NAME_COLUMN:
                return true;
            case ORIGINAL_NAME_COLUMN:
                return false;
            case DESCRIPTION_COLUMN:
                return false;
            default:
                return true;
        }
    }

    /**
     * Metoda odstrani spravovany kanal z tabulky a vola funkciu MCPu pre
     * odstranenie definicie spravovaneho kanalu
     *
     * @param row cislo riadku
     */
    @Override
    public void removeManagedChannel(int row) {

        // kontrola ci je vybrany riadok
        if ( row == -1 ) {
            // -1 is the index reported when no row is selected.
            return;
        }
        // potvrdenie odstranenia
        boolean removedCheckbox = mediator.getSettings().get(REMOVE_MANAGED_CHANNEL_WARNING, false);
        // Once the user has ticked "do not show again", the stored flag is true and removal goes
        // ahead without asking.
        if ( !removedCheckbox ) {
            KBJOptionPane.SelectionObserver obs = new KBJOptionPane.SelectionObserver(removedCheckbox);
            KBJOptionPane.OptionButton removeMChOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Remove_managed_channel"), 1);
            KBJOptionPane.OptionButton noOption = new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("No_option_name"), 4);
            int selectedID = mediator.showWarningDialog(mediator.getDigitalPanel(), MessageFormat.format(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Remove_<channel_name>_channel_warning"), channels.get(row).getName()), KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Warning"),
                    new KBJOptionPane.OptionButton[]{removeMChOption, noOption}, true, true, KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Do_not_show_this_dialog_again."), obs);
            // Only the remove button, option type 1, deletes the row. The no button or any other
            // result keeps it.
            if ( selectedID == removeMChOption.getOptionType() ) {
                // zmazaine riadku v tabulke a kanalu z konfiguracie
                SU06ADigitalChannel channel = channels.remove(row);
                mediator.removeManagedChannel(channel);
                fireTableRowsDeleted(row, row);
            }
            // ulozenie stavu checkboxu 'Remove managed channel warning'
            if ( obs.getSelection() ) {
                mediator.getSettings().put(REMOVE_MANAGED_CHANNEL_WARNING, true);
            }
        } else {
            // zmazaine riadku v tabulke a kanalu z konfiguracie
            SU06ADigitalChannel channel = channels.remove(row);
            mediator.removeManagedChannel(channel);
            fireTableRowsDeleted(row, row);
        }
    }

    public SU06ADigitalChannel getChannel(int index) {

        // The index is a model row, and a value out of range throws.
        return channels.get(index);
    }

    /**
     * metoda zaokruhli hodnotu na dany pocet desatinnych miest
     *
     * @param value hodnota pre zaokuhlenie
     * @param numOfDecimals pocet desatinnych miest pre zaokruhlenie
     *
     * @return zaokruhlena hodnota
     */
    private double round(double value, int numOfDecimals) {

        // Example: round(1.25, 1) gives Math.round(12.5) = 13, so 1.3. Math.round rounds halves
        // upward, so -1.25 gives -12 and then -1.2.
        return Math.round(value * Math.pow(10.0, numOfDecimals)) / Math.pow(10.0, numOfDecimals);
    }
}
