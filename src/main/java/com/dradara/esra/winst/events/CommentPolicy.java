/*
 * Decides whether comments and troubleshooting text may be edited or shown, their label, and the
 * access levels offered.
 */
package com.dradara.esra.winst.events;

public interface CommentPolicy
{

    public boolean isCommentEditable();


    public boolean isCommentVisible();


    public boolean isTroubleshootingEditable();


    public String getCommentLabel();


    public AccessLevel[] getAccessLevels();

}
