/*
 * Counting semaphore guarded by the object's own monitor: lock waits until the count is at least
 * one and takes one, and release returns one and wakes a single waiting thread.
 */
package com.dradara.util;

/**
 * Die Klasse <code>Semaphore</code> dient der Vermeidung von
 * Data Races zwischen Threads.
 *
 */
public class Semaphore extends SynchObject
{
  private int resourceCount = 1;

  public Semaphore()
    {
    }

  public Semaphore(int resourceCount)
    {
      this.resourceCount = resourceCount;
    }

  @Override
  public synchronized void lock()
    {
      // A loop rather than an if, so that a woken thread checks the count again before taking a
      // resource.
      while(resourceCount < 1)
      {
	try
	  {
	    wait();
	  }
	catch(Exception e)
	  {
	    e.printStackTrace();
	  }
      }
      resourceCount--;
    }

  @Override
  public synchronized void release()
    {
      resourceCount++;
      notify();
    }
}
