/*
 * Looks up strings in the service resource bundle through KBResourceBundle, fetching the bundle on
 * every call. The varargs form passes its arguments along with the key.
 */
package com.dradara.esra.service;

import com.dradara.util.KBResourceBundle;

public class ServiceResourceBundleHelper
{
  public final static String BASE_NAME = "com/dradara/esra/service/ServiceResourceBundle";

  public static String getString(String key)
  {
    return KBResourceBundle.getBundle(BASE_NAME).getString(key);
  }

  public static String getString(String key, Object... arguments)
  {
    return KBResourceBundle.getBundle(BASE_NAME).getString(key, arguments);
  }
}
