/*
 * File chooser filter with a description that accepts directories and files whose extension, as
 * returned by KBFileChooser.getExtension, is in its list.
 */
package com.dradara.util.standarddialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

public class SeveralFilesFilter extends FileFilter implements Serializable {

    private ArrayList<String> list = new ArrayList<String>();
    private String desc;

    public SeveralFilesFilter(String desc) {
        this.desc = desc;
    }

    public void addExtension(String ext) {
        // Lowercased with the English locale so the stored form does not depend on the default
        // locale.
        list.add(ext.toLowerCase(Locale.ENGLISH));
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public boolean accept(File f) {
        // Directories always pass so the chooser can still navigate into them.
        if (f.isDirectory()) {
            return true;
        }

        String ext = KBFileChooser.getExtension(f);

        // Files with no extension are rejected; the match against the lowercased list is exact.
        if (ext != null) {
            if (list.contains(ext)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public ArrayList<String> getExtensions() {
        return list;
    }

    public int getIndexInList(ArrayList<SeveralFilesFilter> sffList) {
        int ret = -1;
        for (int i = 0; i < sffList.size(); i++) {
            SeveralFilesFilter sff = sffList.get(i);
            if (sff.sameAs(this)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public boolean sameAs(SeveralFilesFilter other) {
        // Two filters count as the same when their descriptions are equal and they hold the same
        // number of extensions; null never matches.
        return other == null ? false : other.getDescription().equals(desc) && other.getExtensions().size() == list.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public String getDescription() {
        return desc;
    }

    @Override
	public String toString() {
        return desc;
    }
}
