/*
 * Subclasses JCheckBoxMenuItem without adding state: each constructor passes its arguments
 * straight to the matching superclass constructor, and KBJMenu builds anonymous subclasses of it
 * for check box actions.
 */
package com.dradara.util.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

class KBJCheckBoxMenuItem extends JCheckBoxMenuItem{
	public KBJCheckBoxMenuItem(){
		super();
	}
	public KBJCheckBoxMenuItem(Icon icon){
		super(icon);
	}
	public KBJCheckBoxMenuItem(String text){
		super(text);
	}
	public KBJCheckBoxMenuItem(Action action){
		super(action);
	}
	public KBJCheckBoxMenuItem(String text, Icon icon){
		super(text, icon);
	}
	public KBJCheckBoxMenuItem(String text, boolean state){
		super(text,state);
	}
	public KBJCheckBoxMenuItem(String text, Icon icon, boolean state){
		super(text, icon, state);
	}
}
