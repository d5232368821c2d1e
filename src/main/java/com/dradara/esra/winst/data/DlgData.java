package com.dradara.esra.winst.data;

import com.dradara.data.IData;

import java.io.Serializable;

import javax.swing.tree.TreeModel;

/**
 * This <code>DlgData</code> carries the <code>TreeModel</code>
 * of dialog elements.
 */
public class DlgData implements  IData ,Serializable{

	private TreeModel model;

	/**
	 * Serializing this object requires the given TreeModel to be serializable too.
	 */
	public DlgData(TreeModel model){
		this.model =model;
	}

	public TreeModel getModel(){
		return this.model;
	}
}
