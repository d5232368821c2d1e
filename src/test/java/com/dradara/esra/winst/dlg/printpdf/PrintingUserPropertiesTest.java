package com.dradara.esra.winst.dlg.printpdf;

import static org.junit.Assert.assertEquals;

import com.dradara.esra.winst.GlobalTimeFormat;
import com.dradara.esra.winst.TestServices;
import com.dradara.esra.winst.WinStProperties;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Print page setup of a display window: one setting per plot, for the first four plots. */
public class PrintingUserPropertiesTest {

    /** The test services, with the hardware configuration that gives the print time format. */
    @BeforeClass
    public static void services() throws ReflectiveOperationException {
        TestServices.install();
        Field f = WinstServices.class.getDeclaredField("instance");
        f.setAccessible(true);
        WinStProperties base = (WinStProperties) f.get(null);
        f.set(null, Proxy.newProxyInstance(WinStProperties.class.getClassLoader(), new Class<?>[] { WinStProperties.class },
                (proxy, method, args) -> method.getName().equals("getHardwareConfig") ? new GlobalTimeFormat() : method.invoke(base, args)));
    }

    @AfterClass
    public static void restoreServices() throws ReflectiveOperationException {
        TestServices.restore();
    }

    @Test
    public void updateWithFivePlotsSetsUpTheFirstFour() {
        DisplayWindowProperties dwp = DisplayWindowProperties.createEmpty();
        for (int i = 0; i < 5; i++) {
            dwp.addDisplayProperties(new DisplayProperties(new Vector<Channel>(), i != 1));
        }
        PrintingUserProperties pup = new PrintingUserProperties();

        pup.update(dwp);

        assertEquals(Boolean.TRUE, pup.getPlotEnabled(0));
        assertEquals(Boolean.FALSE, pup.getPlotEnabled(1));
        assertEquals(Boolean.TRUE, pup.getPlotEnabled(3));
    }
}
