package com.dradara.net.httprequest;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** The request address of a servlet. */
public class HttpCommunicatorTest
{
	@Test
	public void hostGivenWithItsSchemeKeepsItsName()
	{
		HttpCommunicator transfer = new HttpCommunicator(new Vector(), "http://localhost", 8081, "/servlet/CustomHttpServlet");
		assertEquals("http://localhost:8081/servlet/CustomHttpServlet?rowcount=0", transfer.getURL());
	}
}
