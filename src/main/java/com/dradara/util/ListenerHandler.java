package com.dradara.util;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * <p>Diese Klasse dient der Registrierung und dem Aufruf von Listenern.</p>
 *
 */
public class ListenerHandler
{
	/**
	 * Konstruktor mit der Übergabe des Listener-Interface.
	 *
	 */
	public ListenerHandler(String newListenerClass)
	{
		listenerClass = newListenerClass;
	}

	/**
	 * Fügt einen zusätzlichen Listener der Liste hinzu.
	 *
	 */
	public void addListener(IListener listener)
	{
		listenerList.addElement(listener);
	}

	/**
	 * Entfernt einen zuvor registrierten Listener von der Liste.
	 *
	 */
	public boolean removeListener(IListener listener)
	{
		return listenerList.removeElement(listener);
	}

	/**
	 * Ruft definierte Benachrichtigungs-Methoden auf allen registrierten Listener auf.
	 *
	 */
	public boolean fireEvent(String event, Object[] argument)
	{
		Class[] argumentClass = new Class[argument.length];
		for (int i = 0; i < argument.length; i++) {
			// A null argument throws NullPointerException here, outside the try.
			argumentClass[i] = argument[i].getClass();
		}
		try {
			for(int i = 0;i < listenerList.size(); i++)
			{
				// getMethod needs an exact public match on the arguments' runtime classes, so a
				// listener method taking a supertype such as Object is not found.
				Method method = listenerList.elementAt(i).getClass().getMethod(event, argumentClass);
				method.invoke(listenerList.elementAt(i), argument);
			}
			// Stops at the first failure: earlier listeners have been called, later ones are not.
			return true;
		}
		catch (Throwable e) {
			return false;
		}
	}

	private String listenerClass = new String();
	private Vector listenerList = new Vector();
}
