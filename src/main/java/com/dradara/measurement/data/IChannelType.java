package com.dradara.measurement.data;

/** Alle Objekte, die den Typ eines Kanals definieren muessen dieses Interface
 * implementieren.
 */
public interface IChannelType
{
	//gibt an, dass der Kanal Long-Werte haelt
	final int	LONGCHANNEL    = 0;

	//gibt an, dass der Kanal Double-Werte haelt
	final int	DOUBLECHANNEL  = 1;

	//gibt an, dass der Kanal Boolean-Werte haelt
	final int	BOOLEANCHANNEL = 2;

	//gibt an, dass der Kanal Trigger-Werte haelt
	final int	TRIGGERCHANNEL = 3;

	//gibt an, dass der Kanal keine Daten an den Frontend liefert
	final int	NODATA         = 4;

	//gibt an, dass der Kanal Date-Werte haelt
	final int	DATECHANNEL    = 5;
}
