/*
 * Background thread that detects nodes which stopped sending. Each node maps to the wall-clock
 * time it was last heard from; once timeTolerance milliseconds pass without news, the listener's
 * measurementRestarted is called for it and the node is dropped. addNode, dataReceived and
 * removeAllNodes change the map under the shared lock and notify it, so the thread rechecks at
 * once. stopThread ends the loop, and isStopped turns true after run returns.
 */
package com.dradara.esra.service.measurement.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WatchDog extends Thread implements IMeasurementHandler{
	private IWatchDogListener measurmentService;
	private HashMap<Integer,Long> nodesToLastTime = new HashMap<Integer, Long>();
	private boolean isRunning = true;	
	private Object lock = new Object();
	private long timeTolerance;
	private boolean isStopped = false;
	
	

	public WatchDog(IWatchDogListener measurmentService, long timeTolerance) {
		super();
		this.timeTolerance = timeTolerance;
		this.measurmentService = measurmentService;
		setName("WatchDog");
	}

	@Override
	public void run() {
		long timeToSleep = timeTolerance;
		while (isRunning) {
			synchronized (lock) {
				// Expired nodes are collected first and removed after the key iteration, since
				// removing during it would fail; the listener is called while the lock is held.
				List<Integer> nodesToBeRemoved = new ArrayList<Integer>();
				Iterator<Integer> nodesToBeChecked = nodesToLastTime.keySet().iterator();
				long currentTime = System.currentTimeMillis();
				timeToSleep = timeTolerance;
				while (nodesToBeChecked.hasNext()) {
					int node = nodesToBeChecked.next();
					long time = nodesToLastTime.get(node);
					if ((time +timeTolerance)<=currentTime) {
						nodesToBeRemoved.add(node);
					} else {
						// Sleeps until the nearest deadline, but at least 100 ms: a tolerance of
						// 1000 and a node heard 700 ms ago give 300.
						timeToSleep = Math.min(timeToSleep, Math.max(100, timeTolerance-(currentTime-time)));
					}
				}
				for (Integer nodeToBeRemoved : nodesToBeRemoved) {
					measurmentService.measurementRestarted(nodeToBeRemoved);
				}
				for (Integer nodeToBeRemoved : nodesToBeRemoved) {
					nodesToLastTime.remove(nodeToBeRemoved);
				}
				
				try {
					if (isRunning) {
						// With no nodes there is no deadline, so the thread waits until it is
						// notified.
						if (nodesToLastTime.isEmpty()) {
							lock.wait();
						} else {
							lock.wait(timeToSleep);
						}
					}
				} catch (InterruptedException e) {
				}		
			}
		}
		isStopped = true;
	}

	@Override
	public boolean isStopped() {
		return isStopped;
	}

	public void stopThread() {
		synchronized (lock) {
			isRunning = false;
			lock.notify();
		}
	}

	public void addNode(int node) {
		synchronized (lock) {
			// A node already tracked keeps its time; only dataReceived refreshes it.
			if (!nodesToLastTime.containsKey(node)) {
				nodesToLastTime.put(node, System.currentTimeMillis());
			}
			lock.notify();
		}
	}

	public void removeAllNodes() {
		synchronized (lock) {
			nodesToLastTime.clear();
			lock.notify();
		}
	}

	public void dataReceived(int node, long time) {
		synchronized (lock) {
			// Stamps the current wall-clock time; the time argument is not used.
			nodesToLastTime.put(node, System.currentTimeMillis());
			lock.notify();
		}
	}
	


}
