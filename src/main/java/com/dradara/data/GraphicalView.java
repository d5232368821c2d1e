/*
 * Collects controls in one list and finds them by id with a linear scan; toString prints each
 * control on its own line.
 */
package com.dradara.data;

import java.util.Iterator;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class GraphicalView {

	private Vector controls = new Vector();
	public GraphicalView() {
	}
	public void addControls(Vector controls)
	{
		this.controls.addAll(controls);
	}
	public Control getControl(int id)
	{
		// Returns the first control whose id matches, or null if none does; with duplicate ids the
		// earliest added wins.
		Iterator i = controls.iterator();
		Control ret = null;
		while(i.hasNext())
		{
			Control control = (Control)(i.next());
			if(control.getId() == id)
			{
				ret = control;
				break;
			}
		}
		return ret;
	}
	@Override
	public String toString()
	{
		Iterator i = controls.iterator();
		String ret = "";
		while(i.hasNext())
		{
			ret = ret + i.next() + "\n";
		}
		return ret;
	}
}
