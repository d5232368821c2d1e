package com.dradara.util.ui;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Hilfe fuer Grafische Funktionen (schlagt nach, was "Toolkit" heißt :)
 */
public class KBToolkit {

    private static Point DEFAULT_POSITION = new Point(0, 0);

    /**
     * prueft, ob das angeforderte Fenster-Rechteck in einem richtigen Bildschirm ist oder nicht.
     * <p>
     * Bildschirm ist das aktuelle Bildschirm, wenn mindestens 30 Pixel im aktuellen
     * Windows sichtbar bleibt
     *
     * @param origPoint Die gewuenschte Position
     * @param size      Die gewuenschte Dimensionen
     * @return Gibt true zurueck, wenn die Bedingungen erfuellt ist.
     */
    public static boolean isInScreen(Point origPoint, Dimension size)
    {
	// Changes the caller's Point: a negative y is set to 0, even when the method returns false.
	if (origPoint.y < 0)
	{
	    origPoint.y = 0;
	}

	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	GraphicsDevice[] gds = ge.getScreenDevices();

	int origRecangle_x1 = origPoint.x;
	int origRecangle_x2 = origRecangle_x1 + size.width;
	int origRecangle_y1 = origPoint.y;
	int origRecangle_y2 = origRecangle_y1 + size.height;

	for (int i = 0; i < gds.length; i++)
	{
	    try
	    {
		Rectangle actualScreen = gds[i].getDefaultConfiguration().getBounds();
		// At least 30 px of the rectangle must overlap a screen on each axis. Example: on a screen
		// from 0 to 1920, x 1900 fails because 1930 > 1920.
		if (origRecangle_x1 + 30 > actualScreen.x + actualScreen.width ||
			origRecangle_x2 < actualScreen.x + 30 ||
			origRecangle_y1 + 30 > actualScreen.y + actualScreen.height ||
			origRecangle_y2 < actualScreen.y + 30)
		{
		    continue;
		}
		return true;
	    }
	    catch (Exception e)
	    {/* tu nichts. Moege wahrsheinlich passieren. */ }

	}
	// Also false when there are no screen devices.
	return false;
    }

    /**
     * gibt Position+ Groesse-Informationen der Fenster zurueck.
     * Die zurueck gegebene Position-Informationen sind mit grossster Wahrscheinlichkeit
     * mit angeforderte Position uebereintereinstimmt.
     * <p>
     * Ist das Original-Rechteck nicht irgendwo im "Screen", wird das Fenster in der Mitte
     * des Bildschirms zentralisiert. Ist es dafuer zu gross, bekommt es die ganze
     * Bildschirmflaeche.
     *
     * @param origPos  Die Position des Fensters
     * @param origSize Dimenestionen des Fensters
     * @return Gibt neue Fenster Position + Dimension Informationen zurueck.
     */
    public static KBGraphicData getGraphicData(Point origPos, Dimension origSize)
    {
	Point position = origPos;
	Dimension size = origSize;

	if (!KBToolkit.isInScreen(position, size))
	{
	    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

	    int defaultScreenWidth = ge.getDefaultScreenDevice().getDefaultConfiguration().getBounds().width;
	    int defaultScreenHeight = ge.getDefaultScreenDevice().getDefaultConfiguration().getBounds().height;

	    // Strict comparison: a window exactly as large as the screen gets the full screen at 0,0.
	    // Example: 800x600 on 1920x1080 gives (560,240).
	    if (size.width < defaultScreenWidth && size.height < defaultScreenHeight)
	    {
		// Fenster in defaultScreen zentralisieren
		position = new Point((defaultScreenWidth - size.width) / 2, (defaultScreenHeight - size.height) / 2);
	    }
	    else
	    {
		// nehme die ganze Bildschirmfläche als Dimension
		position = new Point(0, 0);
		size = new Dimension(defaultScreenWidth, defaultScreenHeight);
	    }
	}
	return new KBGraphicData(position, size);
    }

}
