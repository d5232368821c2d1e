/*
 * Shared fan-out point for the description-as-name toggle. Calls to enable, disable or setChecked
 * are relayed to each element held by the inherited Transmitter that implements the matching
 * interface. Views and toggle actions register with it to stay in step with each other.
 */
package com.dradara.esra.winst.events.common;

import com.dradara.util.Transmitter;

public class DescriptionNameBroadcaster extends Transmitter implements Checkable, DescriptionNameListener{
       
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static DescriptionNameBroadcaster INSTANCE = new DescriptionNameBroadcaster();

    private DescriptionNameBroadcaster() {
        super();
    }

    public static DescriptionNameBroadcaster getInstance() {
        return INSTANCE;
    }
    
    
   @Override
    public void enableDescriptionAsName() {
        for (DescriptionNameListener enc: elements(DescriptionNameListener.class)){
            enc.enableDescriptionAsName();
        }
    }

   @Override
    public void disableDescriptionAsName() {
        for (DescriptionNameListener enc: elements(DescriptionNameListener.class)){
            enc.disableDescriptionAsName();
        }
    }

   @Override
    public void setChecked(boolean value) {
        for (Checkable enc: elements(Checkable.class)){
            enc.setChecked(value);
        }
    }
}
