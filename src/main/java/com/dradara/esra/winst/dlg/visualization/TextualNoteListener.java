package com.dradara.esra.winst.dlg.visualization;

/**
 * This interface is to be implemented by classes that need to be
 * notified of insertion or deletion of certain textual note.
 */
public interface TextualNoteListener {

    /**
     * called when new {@link TextualNote} is added
     * 
     * @param note is an new {@link TextualNote} that has been added
     */
    void addNote(TextualNote note);

    /**
     * called when <code>note</code> is removed
     * 
     * @param note is an {@link TextualNote} to be removed
     */
    void removeNote(TextualNote note);
}
