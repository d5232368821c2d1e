/*
 * Opens measurement files for the EDLG function and registers comment readers for the XDL and DLG
 * file types.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.esra.winst.dlg.channelselection.MDFFileDialog;
import com.dradara.esra.winst.ui.STStandardDialog;

import java.awt.Component;

public class DlgFileDialog extends MDFFileDialog
{

	public DlgFileDialog(final Component parent, final boolean openFile)
	{
		super(parent, openFile, STStandardDialog.Function.EDLG);
	}

	@Override
	protected void addCommentReaders()
	{
		// Each reader is keyed by the extension of the same supported file type it was looked up
		// with.
		addCommentReader(CommentReader.getCommentReader(CommentReader.SUPPORTED_FILE_TYPE.XDL), CommentReader.SUPPORTED_FILE_TYPE.XDL.getFileExtension());
		addCommentReader(CommentReader.getCommentReader(CommentReader.SUPPORTED_FILE_TYPE.DLG), CommentReader.SUPPORTED_FILE_TYPE.DLG.getFileExtension());
	}


}
