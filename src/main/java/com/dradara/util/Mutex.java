package com.dradara.util;

/**
 * <p>Blockiert Zugriffsprozesse für einen kritischen Abschnitt.</p>
 *
 */
public class Mutex extends SynchObject
{
	/**
	 * Counts nested lock calls by the owning thread; each needs one release.
	 */
	private int lockCount = 0;
	private Thread currentThread = null;

	/**
	 * <p>Sperrt einen Mutex testet ansonsten auf Wartezustand.</p>
	 *
	 */
	public synchronized void lock()
	{
		//Der Mutex ist schon gesperrt
		if (lockCount != 0) {
			//Wenn der zugreifende Thread nicht der aktuell sperrende Thread ist,
			// unterbreche den laufenden Thread so lange, bis der aktuelle Zugriff frei ist.
			if (!Thread.currentThread().equals(currentThread)) {
				boolean interrupted = false;
				// The loop re-checks after every wakeup, since another waiter may have taken
				// the mutex first.
				while (lockCount != 0) {
					try {
						wait();
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
				currentThread = Thread.currentThread();
			}
		}
		else {
			currentThread = Thread.currentThread();
		}
		lockCount++;
	}

	/**
	 * <p>Gibt einen Mutex frei. Sollte ein Prozess auf den Mutex warten, tritt dieser nun in
	 * den Wirkungsbereich des Interpreters.</p>
	 *
	 */
	public synchronized void release()
	{
		// Extra releases at zero are ignored.
		if (lockCount > 0) {
			lockCount--;
		}
		if (lockCount == 0) {
			currentThread = null;
			// Wakes one waiting thread, which then re-checks lockCount.
			notify();
		}
	}

}
