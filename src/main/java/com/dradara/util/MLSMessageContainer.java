package com.dradara.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.Vector;

/**
 * <p>Abspeicherung von MLS-Meldungen.</p>
 * 
 */
public class MLSMessageContainer
{
	private Vector messages = new Vector();
	
	/**
	 * <p>Methode um MLS-Meldungen hinzufuegen.</p>
	 * 
	 * @param bundle
	 * @param key
	 */	
	public void addMessage(String bundle, String key)
	{
		messages.add(new MLSMessage(bundle, key, null));
	}
	
	/**
	 * <p>Methode um parameterisierte MLS-Meldungen hinzufuegen.</p>
	 * 
	 * @param bundle
	 * @param key
	 * @param param
	 */
	public void addMessage(String bundle, String key, Object[] param)
	{
		messages.add(new MLSMessage(bundle, key, param));
	}
	
	/**
	 * <p>Methode um MLS-Meldungen zu entfernen.</p>
	 * 
	 * @param bundle
	 * @param key
	 */
	public boolean removeMessage(String bundle, String key)
	{
		// Removes the first message whose resolved text matches, whatever bundle and key it came
		// from.
		return messages.remove(new MLSMessage(bundle, key, null));
	}
	
	/**
	 * <p>Methode um parameterisierte MLS-Meldungen zu entfernen.</p>
	 * 
	 * @param bundle
	 * @param key
	 * @param param
	 */
	public boolean removeMessage(String bundle, String key, Object[] param)
	{
		return messages.remove(new MLSMessage(bundle, key, param));
	}

	/**
	 * <p>Liefert alle enthaltenen Meldungen zurueck.</p>
	 * 
	 * @return Vector
	 */
	public Vector getMessages()
	{
		Vector v = new Vector();
		for (int i = 0; i < messages.size(); i++) {
			// Texts are resolved anew on every call, with the default locale of that moment.
			v.add(((MLSMessage) messages.get(i)).toString());
		}
		return v;
	}
	
	/**
	 * <p>Anzahl der enthaltenen Meldungen.</p>
	 * 
	 * @return
	 */
	public int size()
	{
		return messages.size();
	}
	
	/**
	 * <p>Loescht alle enthaltenen Meldungen.</p>
	 */
	public void clear()
	{
		messages.clear();
	}
	
	/**
	 * <p>Erzeugt einen Klon.</p>
	 * 
	 * @return
	 */
	public MLSMessageContainer copy()
	{
		MLSMessageContainer clone = new MLSMessageContainer();
		// Copies the list only; both containers share the same message objects.
		clone.messages = new Vector(messages);
		return clone;
	}
	
	private class MLSMessage
	{
		String bundle = null;
		String key = "";
		Object[] param = null;
		
		MLSMessage(String bundle, String key, Object[] param)
		{
			this.bundle = bundle;
			this.key = key;
			// An empty array is stored as null, so it behaves like no parameters; the elements
			// themselves are shared, not copied.
			if (param != null && param.length > 0) {
				this.param = new Object[param.length];
				for (int i = 0; i < param.length; i++) {
					this.param[i] = param[i]; 
				}
			}
		}

		public boolean equals(Object o)
		{
			// Equality compares the resolved texts ignoring case, so messages from different
			// bundles or keys match if their texts do.
			if (o instanceof MLSMessage && toString().equalsIgnoreCase(((MLSMessage) o).toString())) {
				return true;
			}
			return false;
		}
	
		public String toString()
		{
			String s = "";
			try {
				// A null bundle with a key yields the key itself; a null key yields "".
				if (bundle != null && key != null) {
					if (param != null && param.length > 0) {
						// Unlike KBResourceBundle.getString(key, args), apostrophes are not
						// doubled here, so a single ' starts a quoted section.
						s = MessageFormat.format(KBResourceBundle.getBundle(bundle).getString(key), param);
					} 
					else {
						s = KBResourceBundle.getBundle(bundle).getString(key);
					}
				}
				else if (key != null) {
					s = key;
				}
			}
			catch (IllegalArgumentException e) {
				if (key != null) {
					s = key;
				}
			}
			catch (NullPointerException e) {
				if (key != null) {
					s = key;
				}
			}
			catch (MissingResourceException e) {
				if (key != null) {
					s = key;
				}
			}
			
			return s;
		}
	}	
}
