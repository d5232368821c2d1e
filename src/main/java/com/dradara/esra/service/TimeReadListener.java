package com.dradara.esra.service;

import java.util.Date;

/**
 * Receives each decoded terminal clock time, and errors through the inherited callbacks.
 */
public interface TimeReadListener extends ErrorListener
{

	  public abstract void onTimeRead(Date terminalsDate);
}
