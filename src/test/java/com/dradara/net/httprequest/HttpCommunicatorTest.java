package com.dradara.net.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** The request address of a servlet and the wait for its answer. */
public class HttpCommunicatorTest
{
	@Test
	public void hostGivenWithItsSchemeKeepsItsName()
	{
		HttpCommunicator transfer = new HttpCommunicator(new Vector(), "http://localhost", 8081, "/servlet/CustomHttpServlet");
		assertEquals("http://localhost:8081/servlet/CustomHttpServlet?rowcount=0", transfer.getURL());
	}

	@Test
	public void requestStartedInTheLastSecondOfAMinuteTimesOutAfterItsTimeout() throws Exception
	{
		CountDownLatch answer = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/servlet", exchange ->
		{
			exchange.sendResponseHeaders(200, 0);
			try
			{
				answer.await();
			}
			catch (InterruptedException e)
			{
			}
			exchange.close();
		});
		server.start();
		TimeZone zone = TimeZone.getDefault();
		// a clock that stands at second 59 now
		TimeZone.setDefault(new SimpleTimeZone(59000 - (int) (System.currentTimeMillis() % 60000), "late"));
		long start = System.currentTimeMillis();
		try
		{
			HttpCommunicator transfer = new HttpCommunicator(new Vector(), "localhost", server.getAddress().getPort(), "/servlet");
			transfer.servletTimedOutValue(2);
			transfer.requestResponse();
			fail("no answer came");
		}
		catch (IOException e)
		{
			assertTrue(System.currentTimeMillis() - start < 3000);
		}
		finally
		{
			TimeZone.setDefault(zone);
			answer.countDown();
			server.stop(0);
		}
	}
}
