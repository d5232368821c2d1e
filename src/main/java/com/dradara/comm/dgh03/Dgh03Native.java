/*
 * Gives one shared bridge from Java to the DGH03 device's native library. The static block loads
 * the library when the class loads. get() lazily creates the single instance, which passes the
 * load result to its FTDI notification base. Trigger, measurement and unit calls go straight to
 * native code.
 */
package com.dradara.comm.dgh03;

import com.dradara.esra.comm.ftdi.FTDIDeviceNotificationHandler;
import com.dradara.util.LibraryLoader;

public class Dgh03Native extends FTDIDeviceNotificationHandler {
    public static int MEASUREMENT_PACKET_SIZE = 40;
    private static Dgh03Native own = null;
    static boolean dllLoaded = false;

    static {
        try
        {
        	// A lib.dir given beforehand wins; the fixed directory is only a default.
        	if( System.getProperty( "lib.dir") == null )
        		System.setProperty("lib.dir", "K:\\DSW\\ST03A\\V3\\lib");

            LibraryLoader.load("DGH03");
            dllLoaded = true;
        }
        catch (Throwable e)
        {
            // Load failures are printed, not rethrown, so the class still loads and dllLoaded
            // stays false.
            e.printStackTrace();
        }
    }

    /**
     * Konstruktor. <i>dgh03</i> sollte auf den Teil des Namens in der
     * .inf-Datei zeigen, unter dem das Gerät registriert ist.
     *
     * @param dgh03  Schlagwort im Namen der Verbindung
     */
    private Dgh03Native(String dgh03) {
        super(dgh03);
        setDllLoaded(dllLoaded);
    }

    public native boolean sendTrigger();

    public native byte[] getPacket() throws Dgh03Exception;

    public native byte[] startMeasurement(int samplePeriod) throws Dgh03Exception;

    public native void stopMeasurement();

    public native byte[] getUnit() throws Dgh03Exception;

    protected native void activateDevice(String devName);

    protected native void deactivateDevice();

    public static Dgh03Native get() {
        // The first call creates the instance with the keyword "dgh03"; later calls return that
        // same object.
        if (own == null)
            own = new Dgh03Native("dgh03");
        return own;
    }
}
