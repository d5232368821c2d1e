/*
 * A file-system root that also gives a textual drive type description.
 */
package com.dradara.esra.service.fst;

public interface IDrive extends IFile {
    public String getDriveTypeDescription();
}
