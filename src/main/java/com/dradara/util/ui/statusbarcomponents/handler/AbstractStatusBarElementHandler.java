/*
 * Tracks every UI component a handler has created and re-applies the handler's state to them.
 * createUIElement builds a component through newUIElement, fills it through updateUIElement, then
 * registers it. updateAll later repeats updateUIElement on every registered component.
 */
package com.dradara.util.ui.statusbarcomponents.handler;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractStatusBarElementHandler<E extends Component>
{
	/**
	 * A copy-on-write list, so iteration sees a snapshot while components are added or removed at
	 * the same time.
	 */
	List<E> uiElements = new CopyOnWriteArrayList<E>();

	protected final Iterable<E> getDisplayableElements()
	{
		uiElements.removeAll(Collections.<E> singleton(null));

		ArrayList<E> a = new ArrayList<E>();

		// Components not yet laid out are included too, so none keeps a stale state.
		for (E e : uiElements)
			if (e != null)
				a.add(e);

		return a;
	}

	protected abstract E newUIElement();

	public final E createUIElement()
	{
		E e = newUIElement();
		updateUIElement(e);
		uiElements.add(e);
		return e;
	}

	public final void remove(E uiElement)
	{
		uiElements.remove(uiElement);
	}

	public final void clearUIElements()
	{
		uiElements.clear();
	}

	public void refreshAll()
	{
	}

	protected final void updateAll()
	{
		for (E e : getDisplayableElements())
			updateUIElement(e);
	}

	protected void updateUIElement(E e)
	{
	}
}
