/*
 * Singleton that runs one background thread, which repeatedly walks the registered
 * VisualControlViews and calls updateUI on each control whose haveToUpdateUI flag is set, then
 * sleeps updateRate milliseconds. Views register and unregister under lock, the same monitor
 * refreshUI holds while iterating, so the list cannot change during a pass. start creates the
 * thread only if none exists, and stop ends it only once no views remain registered.
 */
package com.dradara.util.visualization;

import java.util.Vector;

public class UIRefressManager {
    
    private static UIRefressManager instance = new UIRefressManager();
    private Object lock = new Object();
    private int updateRate = 300;
    private Vector<VisualControlView>  v_view = new Vector<VisualControlView> (); 
    private volatile Thread updateThread = null;
    private boolean running  = false;
    
    public static UIRefressManager get(){
        return instance;
    }
    
    public void addVisualControlView(VisualControlView v_view){
        synchronized( this.lock ){
            // Duplicate registrations are ignored, so a view is refreshed at most once per pass.
            if(!this.v_view.contains(v_view)){
                this.v_view.add(v_view);
            }
        }
    }
    
    public void removeVisualControlView(VisualControlView v_view){
        synchronized( this.lock ){
            this.v_view.remove(v_view);
        }
    }
    
    public void setUpdateRate( int updateRate){
        this.updateRate = updateRate;
    }
    
    public synchronized void start(){
        if(this.updateThread == null){
            running  = true;
            this.updateThread = new Thread() {

                public void run() {
                    // The loop exits when running is cleared or when updateThread no longer refers
                    // to this thread. stop causes this by nulling the field, so a later start can
                    // launch a fresh thread while the old one winds down.
                    while ( running && UIRefressManager.this.updateThread == this ) {
                        try {
                            refreshUI();
                            sleep( updateRate );
                        } catch ( Exception e ) {
                            try {
                                sleep( 1000 );
                            } catch ( InterruptedException ex ) {
                            }
                            e.printStackTrace();
                        }
                    }
                }
            };
            this.updateThread.start();
        }
    }
    
    public synchronized void stop(){
        // stop does nothing while any view is still registered.
        if(this.updateThread != null && this.v_view.size() == 0){
            this.running  = false;
            this.updateThread = null;
        }
    }
    
    public void refreshUI(){
        synchronized(this.lock){
            for(VisualControlView view : this.v_view){
                for (VisualControl v_control : view.getVisualControls()) {
                    if ( v_control.haveToUpdateUI ) {
                        // The flag is cleared before updateUI, so a request raised during the
                        // update stays set for the next pass.
                        v_control.haveToUpdateUI = false;
                        v_control.updateUI();
                    }
                }                
            }
        }
    }
}
