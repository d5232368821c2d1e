/*
 * Fixed-capacity ring of objects: add writes one slot past the newest element and, once full,
 * overwrites the oldest by advancing the start, while getElement takes from the start. counter,
 * startIndex and endIndex are changed under the instance lock in the synchronized methods. The
 * count, mod and fraction fields take no part in the ring and are printed by toString.
 */
package com.dradara.esra.winst.dlg.visualization;

class CircularBuffer {
    int cDcCount = 0;
    int cDdcCount = 0;
    int cDc2Count = 0;
    int cDdc2Count = 0;
    long mod = 0L;
    double fillFraction = 0.0;
    int pDcCount = 0;
  Object[] buffer;

  int startIndex = 0;

  int endIndex = 0;

  int counter = 0;

  public CircularBuffer(int length) {
    buffer = new Object[length];
  }

  public synchronized void add(Object obj) throws ArrayIndexOutOfBoundsException {

    // An empty buffer writes at startIndex, otherwise one past endIndex with wraparound: with
    // length 3 and endIndex 2 the new end is 0.
    int newEndIndex = startIndex;

    if (counter != 0) {
      if (endIndex == (buffer.length - 1)) {
        newEndIndex = 0;
      } else {
        newEndIndex = endIndex + 1;
      }
    }

    if (counter + 1 <= buffer.length) {

      counter++;

    }
    else if (counter == buffer.length) {

      // When full, the new element lands on the oldest slot, so the start moves one step forward.
      startIndex++;

      if (startIndex > (buffer.length - 1)) {
        startIndex = 0;
      }
    }
    
    
    endIndex = newEndIndex;

    buffer[endIndex] = obj;

  }

  private void remove() {

    if (counter == 0)
      return;

    counter--;

    buffer[startIndex] = null;

    startIndex++;
    if (startIndex > (buffer.length - 1))
      startIndex = 0;
  }
  
  
  public synchronized Object getElement() {
    Object o = buffer[startIndex];
    remove();
    return  o;
  
  }
  
  public int getCapacity() {
    return buffer.length;
  }
  
  
  
  public synchronized int getSize() { 
    return counter;
  }
  
  
  public synchronized boolean hasElements() {
    return  counter != 0;
  }
  
  public synchronized void clear() {
    while (counter != 0)
      remove();
  
  }
  
  public static void main(String[] args) {
    new CircularBuffer(5);

  }

  @Override
  public String toString() {
    return "size : " + getSize() + " mod : " + mod + " f : " + fillFraction + " pDC : " + pDcCount + " cDC : " + cDcCount + " cDDC : " + cDdcCount + " cDC2 : " + cDc2Count + " cDDC2 : " + cDdc2Count; 
    
  }
}
