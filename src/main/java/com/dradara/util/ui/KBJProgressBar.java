package com.dradara.util.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class shows a progress bar with the option of automatic update.
 * In order to advance automatically, a thread is started with start() and
 * the wanted begin value, end value and time for the progress are set.
 * If no updates are wanted the thread can be stopped.
 */
public class KBJProgressBar extends JPanel {
    
   /**
    * Guards the thread's phase fields and is the monitor for its wait and notify calls.
    */
   private final Object lock = new Object();
    
    private ProgressBarSettingThread thread;
    
    /**
     * Thread for asynchronous update of progress.
     * Works by adjusting the value of progressBar at a given interval, moving
     * from the start value to the end value over the set time.
     * About every 200 milliseconds the value is computed and applied,
     * never surpassing the end value.
     */
    private class ProgressBarSettingThread extends Thread {
        
        private boolean isRunning = true;
        
        private int from;
        private int to;
        private long time;
        private boolean update = false;
        private long startTime;
        private int value;
        private boolean suspended = false;
        private long suspendStart = 0;
        private long totalSuspend = 0;
        
        public ProgressBarSettingThread() {
            super("KBJProgressBar.ProgressBarSettingThread");
        }

        public void run() {
            while (this.isRunning) {
                while (update && from < to) {
                    try {
                        
                        synchronized(lock ) {
                            if (update) {
                                if (!suspended) {
                                    // Inside this synchronized block
                                    value = Math.min(to, from + (int) ((System.currentTimeMillis() - startTime - totalSuspend) * (to - from) / time));
                                    
                                    SwingUtilities.invokeLater(new Runnable(){
                                        public void run() {
                                            // Needs to be on proper thread
                                            progressBar.setValue(Math.max(value, 0));
                                        }
                                    });
                                }
                                
                                // Waiting on the lock frees it, so setValue or stopThread can get
                                // in and notify to end the wait early.
                                lock.wait(200);
                            }
                        }
                    } catch (InterruptedException e) {
                        //Should not get interrupted off hand
                    }
                }
                try {
                    
                    synchronized(lock) {
                        // Idle wait while no phase is running; isRunning is checked again at least
                        // every 200 ms.
                        lock.wait(200);
                    }
                } catch (InterruptedException e) {
                    //If noone calls this, this is ok
                }
            }
        }

        /** For stopping this thread */
        public void stopThread() {
            synchronized(lock) {
                // Both flags are cleared so the inner and the outer loop end, and notify wakes a
                // pending wait.
                this.isRunning = false;
                this.update = false;
                lock.notify();
            }
        }
        /** Sets the new progress phase
         * @param fromValue progress before using this thread
         * @param toValue next wanted progress
         * @param time expected time from fromValue to toValue
         */
        public void setValue(final int fromValue, final int toValue, final long time) {
            // A range that does not rise just holds fromValue. Example: setValue(60, 40, 1000)
            // shows 60 at once.
            if (fromValue < toValue) {

                this.update = true;
                synchronized(lock) {
                    startTime = System.currentTimeMillis();
                    this.from = fromValue;
                    this.to = toValue;
                    // At least 1 ms, so the division in run() never divides by zero; a time of 0
                    // jumps straight to toValue.
                    this.time = Math.max(time, 1);
                    this.suspended = false;
                    // Each new phase starts without any pause time left over from the previous
                    // one.
                    this.totalSuspend = 0;
                    lock.notify();
                }
                
                
            } else {
                this.setValue(fromValue);
            }
        }
        /** Sets the current value for the progressbar, and holds it there untill the function is called aigain
         * @param toValue Progress to hold
         */
        public void setValue(final int toValue) {
            synchronized(lock) {
                // Clearing update ends the animation loop, so the thread no longer overwrites the
                // held value.
                this.update = false;
                lock.notify();
            }
            // The bar is changed on the event thread, as Swing requires.
            SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        // Needs to be on proper thread
                        progressBar.setValue(toValue);
                    }
                });
        }
        
        /** Will stop the progress bar, maintaining the current value. Will continue
         * from there, on resumeing it
         */
        private void suspendProgress() {
            // A second suspend before resuming keeps the first start time, so the pause is counted
            // only once.
            if (!this.suspended) {
                this.suspendStart = System.currentTimeMillis();
                this.suspended = true;
            }
        }
        /** Resumes this thread after suspending. This function does not synchronize, so that
         * should be added before use, if this is the intent.
         */
        private void resumeProgress() {
            
            if (this.suspended) {
                // The pause is added to totalSuspend, which run() subtracts so the bar continues
                // from where it stopped.
                this.totalSuspend += System.currentTimeMillis() - this.suspendStart;
                this.suspended = false;
            }
        }
    }
                                     
    
    /** Variables for GUI stuff */                                                                                                                  
    private javax.swing.JProgressBar progressBar;  
    
    /**
     * Creates new form ProgressBar
     */
    public KBJProgressBar() {
        initComponents();
        
        // With a null string JProgressBar paints the percentage instead of the empty text set in
        // initComponents.
        progressBar.setString(null);
        this.progressBar.setMinimum(0);
        this.progressBar.setMaximum(100);
    }
    
    /**
     * Ask for showing the string in a progressbar. see JProgressBar for more details
     * @param isPainted whether the string in the progressbar is shown or not.
     */
    public void setStringPainted(boolean isPainted) {
        progressBar.setStringPainted(isPainted);
    }
    
    /**
     * Sets the string in the progressbar.
     * @param str the string to be shown in the progressbar
     */
    public void setString(String str) {
        progressBar.setString(str);
    }
    
    public void addChangeListener(javax.swing.event.ChangeListener listner) {
        progressBar.addChangeListener(listner);
    }
    
    public void removeChangeListener(javax.swing.event.ChangeListener listner) {
        progressBar.removeChangeListener(listner);
    }
    
    public int getValue() {
        return progressBar.getValue();
    }
    
    /**
     * Has no effect unless a start call has been made and not stopped since.
     * 
     * Sets the progress value to that value, it will be unaffected till set value is called
     * again, or thread set start/end value
     * 
     * @param value the value to set the progress bar to. <=100
     */
    public synchronized void setValue(final int value) {
        // Ignored without a running thread, so start() must be called first.
        if (this.thread != null) {
            this.thread.setValue(value);
        }
    }
    
    
    /**
     * Has no effect unless a start call has been made and not stopped since.
     * 
     * Sets up the progress function for slow adjustment mode
     * @param fromValue value to start slowly adjustment
     * @param toValue what value to stop adjust
     * @param time how long time this shold use in milliseconds
     */
    public synchronized void setValue(final int fromValue, final int toValue, final long time) {
        if (this.thread != null) {
            this.thread.setValue(fromValue, toValue, time);
        }
    }
    
    /**
     * Will start a thread for this progressbar, only if none is already running.
     */
    public synchronized void start() {
        // Calling it twice does nothing; after stop() a new thread is created.
        if (this.thread == null) {
            this.thread = new ProgressBarSettingThread();
            this.thread.start();
        }
    }
    
    /**
     * Stops the thread for this progressbar, if so exists.
     */
    public synchronized void stop() {
        if (this.thread != null) {
            this.thread.stopThread();
            // Dropping the reference makes later setValue calls no-ops until start() is called
            // again.
            this.thread = null;
        }
    }
    
    /**
     * Suspends the progress bar update of the timer.
     * This call is not synchronized against the controlling mechanism
     */
    public void suspend() {
        if (this.thread != null) {
            this.thread.suspendProgress();
        }
    }
    
    /**
     * Resumes the progress bar update of the timer.
     * This call is not synchronized against the controlling mechanism
     */
    public void resume() {
        if (this.thread != null) {
            this.thread.resumeProgress();
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        GridBagConstraints gridBagConstraints;

        progressBar = new JProgressBar();

        setLayout(new GridBagLayout());

        progressBar.setString("");
        progressBar.setStringPainted(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(progressBar, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        
        try {
            JDialog d = new JDialog();
            final KBJProgressBar bar = new KBJProgressBar();
            
            bar.setPreferredSize(new Dimension(300, 20));
            bar.setStringPainted(true);
            d.getContentPane().add(bar);
            d.pack();
            d.setModal(true);
            d.setTitle("KBProgressBar test dialog");
            d.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            
            bar.start();
            
            bar.progressBar.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    System.out.println(bar.progressBar.getValue() + " %");
                }
                
            });
            
            Thread thread = new Thread("KBProgressBar.TestThread") {

                public void run() {
                    try {
                        sleep(2000);
                        System.out.println("Test start");
                        // Moves from 0 to 40 over 3 s, but after 2 s the next phase takes over at
                        // about 27.
                        bar.setValue(0, 40, 3000);
                        sleep(2000);

                        bar.setValue(40, 60, 1000);
                        sleep(1000);

                        for (int i = 60; i < 100; i++) {
                            System.out.println("i: " + i);
                            bar.setValue(i);
                            Thread.sleep(20);
                        }

                        // Jumps back to 0 and holds there until the thread is stopped.
                        bar.setValue(0);

                        sleep(30000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bar.stop();
                }
            };

            thread.start();
 
            d.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
