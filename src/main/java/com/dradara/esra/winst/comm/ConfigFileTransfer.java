package com.dradara.esra.winst.comm;

import com.dradara.brick.framework.FrameWindow;
import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.AddressStore;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Class for transferring configuration files via CSV and CFG
 *
 */
public class ConfigFileTransfer {
    
    /**
     * Holds messages bundle
     */
    private final KBResourceBundle bundle;
    
    /**
     * Holds codec
     */
    private final AddressStore codec = new AddressStore();
    
    /**
     * Holds extension for CSV
     */
    private static final String CSV_EXTENSION = "csv";
    
    /**
     * Holds extension for CFG
     */
    private static final String CFG_EXTENSION = "cfg";
    
    /**
     * Constructor
     */
    public ConfigFileTransfer() {
        bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle");
    }
    
    /**
     * Creates and returns the dialog for reading and writing CSV and CFG files
     * @param open - true for an open dialog, false for a save dialog
     * @param role user role
     * @return created dialog
     */
    private STStandardDialog createDialog(boolean open, String role) {
        FrameWindow parent = FrameWork.getInstance().getMainFrame();
        STStandardDialog dia = new STStandardDialog(parent, open, STStandardDialog.Function.CVS_FILES);
        // CFG files are offered for ONLY_CFG or ANY, CSV only for ANY. A role with no property set
        // passes both checks, so it gets both filters.
        if (RolePermissions.hasPermission(role, RolePermissions.ONLY_CFG_VALUE) ||
                RolePermissions.hasPermission(role, RolePermissions.ANY_VALUE)) {
            dia.addFilter(bundle.getString("CFG_file"), new String[] {CFG_EXTENSION});
        }
        if (RolePermissions.hasPermission(role, RolePermissions.ANY_VALUE)) {
            dia.addFilter(bundle.getString("CSV_file"), new String[] {CSV_EXTENSION});
        }
        return dia;
    }
    
    /**
     * Exports configuration
     * @param boardAdresses list of board addresses
     * @throws IOException throws IOexception
     */
    public void exportConfig(List<BoardAddress> boardAdresses) throws IOException {
        
        STStandardDialog dialog = createDialog(false, RolePermissions.EXPORT_KEY);
        File file = dialog.showDialogForFile();
        // Only a file with the cfg extension is exported with a digest; CSV is written without
        // one. No file is written when the dialog returns null.
        boolean cfgWithDigest = dialog.checkExtension(CFG_EXTENSION);
        if (file != null) {
            codec.exportAddresses(boardAdresses, file, cfgWithDigest);
        }
    }
    
    /**
     * Imports and merges configuration
     * @throws IOException throws IOexception
     * @throws InvalidDigestException throws InvalidDigestException
     */
    public void importAndMerge() throws IOException, InvalidDigestException {
        
        STStandardDialog dialog = createDialog(true, RolePermissions.IMPORT_MERGE_KEY);
        File file = dialog.showDialogForFile();
        // The cfg extension tells the codec that the file carries a digest to check. This can
        // throw InvalidDigestException.
        boolean digestAdded = dialog.checkExtension(CFG_EXTENSION);
        if (file != null) {
            codec.importMerge(file, digestAdded);
        }
    }
    
    /**
     * Imports and replaces configuration
     * @throws IOException throws IOexception
     * @throws InvalidDigestException throws InvalidDigestException
     */
    public void importAndReplace() throws IOException, InvalidDigestException {
        
        STStandardDialog dialog = createDialog(true, RolePermissions.IMPORT_REPLACE_KEY);
        File file = dialog.showDialogForFile();
        boolean digestAdded = dialog.checkExtension(CFG_EXTENSION);
        // Differs from importAndMerge only in the role key and the codec call.
        if (file != null) {
            codec.importReplace(file, digestAdded);
        }
    }
    
    
}
