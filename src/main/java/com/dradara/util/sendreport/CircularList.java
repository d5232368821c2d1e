package com.dradara.util.sendreport;

import java.util.AbstractQueue;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Queue of limited capacity: when it is full, adding an element drops the oldest one, so it always
 * holds the latest elements in the order they were added. Safe for use from several threads.
 */
public class CircularList<E> extends AbstractQueue<E>
{
	private final int capacity;
	private final ArrayDeque<E> elements;

	public CircularList(int capacity)
	{
		this.capacity = capacity;
		this.elements = new ArrayDeque<E>(capacity);
	}

	@Override
	public synchronized boolean offer(E e)
	{
		if (capacity <= 0)
			return false;
		if (elements.size() >= capacity)
			elements.pollFirst();
		elements.addLast(e);
		return true;
	}

	@Override
	public synchronized E poll()
	{
		return elements.pollFirst();
	}

	@Override
	public synchronized E peek()
	{
		return elements.peekFirst();
	}

	@Override
	public synchronized int size()
	{
		return elements.size();
	}

	/**
	 * Iterates over a copy, from the oldest to the latest element.
	 */
	@Override
	public synchronized Iterator<E> iterator()
	{
		return new ArrayList<E>(elements).iterator();
	}

	@Override
	public synchronized <T> T[] toArray(T[] a)
	{
		return elements.toArray(a);
	}
}
