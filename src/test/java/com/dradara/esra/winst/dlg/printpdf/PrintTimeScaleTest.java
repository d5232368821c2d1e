package com.dradara.esra.winst.dlg.printpdf;

import static org.junit.Assert.assertEquals;

import com.dradara.esra.winst.EnvironmentProperties;
import com.dradara.esra.winst.TestServices;
import com.dradara.esra.winst.WinStProperties;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.visualization.TimeRange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The time scale of a printed plot: major ticks every step, minor ticks every fifth of a step. */
public class PrintTimeScaleTest {

    /** The test services, with a hardware configuration that also gives the footer's date pattern. */
    @BeforeClass
    public static void services() throws ReflectiveOperationException {
        TestServices.install();
        Field f = WinstServices.class.getDeclaredField("instance");
        f.setAccessible(true);
        final WinStProperties services = (WinStProperties) f.get(null);
        final EnvironmentProperties hardware = services.getHardwareConfig();
        final EnvironmentProperties withPattern = (EnvironmentProperties) Proxy.newProxyInstance(EnvironmentProperties.class.getClassLoader(),
                new Class<?>[] { EnvironmentProperties.class },
                (p, m, a) -> m.getName().equals("getDataPath") ? "yyyy-MM-dd" : m.invoke(hardware, a));
        f.set(null, Proxy.newProxyInstance(WinStProperties.class.getClassLoader(), new Class<?>[] { WinStProperties.class },
                (p, m, a) -> m.getName().equals("getHardwareConfig") ? withPattern : m.invoke(services, a)));
    }

    @AfterClass
    public static void restoreServices() throws ReflectiveOperationException {
        TestServices.restore();
    }

    @Test(timeout = 10000)
    public void smallStepOnAScaleThatIsNotZeroBasedEnds() throws Exception {
        DisplayWindowProperties dwp = new DisplayWindowProperties("Window", new Vector<Channel>(), new Vector<Channel>());
        dwp.setTimeRange(new TimeRange(new Date(1000), new Date(11000)));
        PrintingUserProperties pup = new PrintingUserProperties();
        pup.setZeroBased(false);
        pup.setStepValue(3);
        dwp.setPrintingUserProperties(pup);
        PrintTimeScale scale = new PrintTimeScale(null, dwp);

        Method computeScale = PrintTimeScale.class.getDeclaredMethod("computeScale", double.class, double.class);
        computeScale.setAccessible(true);
        computeScale.invoke(scale, 500.0, 10000.0);

        // 1000 is 2 short of a multiple of 3, so the ticks fall at 2, 5, 8, ... 9998
        assertEquals(3333, scale.getScalePoints().size());
        assertEquals(2.0, (Double) scale.getScalePoints().get(0), 0.0);
        // a fifth of 3 is 0 in whole milliseconds: no minor ticks besides the first major one
        assertEquals(1, scale.getMinorScalePoints().size());
    }
}
