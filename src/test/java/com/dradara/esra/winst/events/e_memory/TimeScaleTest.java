package com.dradara.esra.winst.events.e_memory;

import static org.junit.Assert.assertEquals;

import com.dradara.data.Project;
import com.dradara.esra.service.eventhistory.FMNFilter;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventListwithMasters;
import com.dradara.esra.winst.WinStProperties;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import org.junit.Test;

/** The event memory view: the board table while the memories are read. */
public class TimeScaleTest {

    @Test
    public void boardTableAnswersWhileTheMemoriesAreRead() throws Exception {
        Field services = WinstServices.class.getDeclaredField("instance");
        services.setAccessible(true);
        KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle");
        services.set(null, Proxy.newProxyInstance(WinStProperties.class.getClassLoader(), new Class<?>[] { WinStProperties.class },
                (proxy, method, args) -> method.getName().equals("getResourceBundle") ? bundle : null));
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger calls = new AtomicInteger();
        // the third call is the reading loop of readOnce (after the resets of constructor and readOnce)
        EventListwithMasters events = new EventListwithMasters(new Project(null, null)) {
            @Override
            public Collection<EventList> getAllMasterLists() {
                if (calls.incrementAndGet() == 3) {
                    reading.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return Collections.emptyList();
            }
        };
        TimeScale view = new TimeScale(events, new FMNFilter(0), 0);
        JTable boards = (JTable) ((JScrollPane) ((JSplitPane) view.getComponent(0)).getTopComponent()).getViewport().getView();
        Thread reader = new Thread(view::readOnce);
        reader.start();
        reading.await();
        FutureTask<Integer> rows = new FutureTask<>(() -> boards.getModel().getRowCount());
        new Thread(rows).start();
        try {
            assertEquals(0, (int) rows.get(5, TimeUnit.SECONDS));
        } finally {
            release.countDown();
            reader.join();
            view.close();
        }
    }
}
