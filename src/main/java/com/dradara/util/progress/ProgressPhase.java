/*
 * Holds one phase of a progress sequence: its id, display name, weight, whether it can be
 * cancelled and its button text. Phases sort ascending by id.
 */
package com.dradara.util.progress;

import com.dradara.util.KBResourceBundle;

public class ProgressPhase implements Comparable<ProgressPhase> {

    private int phaseId;
    private String progressName;
    private int phaseWeight;
    private boolean cancelable;
    private String customButtonText;
    

    /**
     * Defaults the button text to the "Cancel" string from the UI resource bundle.
     */
    public ProgressPhase(int phaseId, String progressName, int phaseWeight, boolean cancelable) {
        this(phaseId, progressName, phaseWeight, cancelable, KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Cancel"));
    }
    
    public ProgressPhase(int phaseId, String progressName, int phaseWeight, boolean cancelable, String customButtonText) {
        this.phaseId = phaseId;
        this.progressName = progressName;
        this.phaseWeight = phaseWeight;
        this.cancelable = cancelable;
        this.customButtonText = customButtonText;
    }

    public int getPhaseId() {
        return phaseId;
    }

    public int getPhaseWeight() {
        return phaseWeight;
    }

    public String getProgressName() {
        return progressName;
    }

    public boolean isCancelable() {
        return cancelable;
    }


    @Override
    public int compareTo(ProgressPhase o) {
        // Orders by phaseId alone, e.g. id 2 before id 5; name, weight and the other fields play
        // no part, so equal ids compare as 0.
        return new Integer(phaseId).compareTo(o.getPhaseId());
    }

    public String getCustomButtonText() {
        return customButtonText;
    }

    public void setCustomButtonText(String customButtonText) {
        this.customButtonText = customButtonText;
    }
    
    @Override
    public String toString() {
        // Lists all five fields; a null name or button text prints as "null".
        return "ProgressPhase{" +
                "phaseId=" + phaseId +
                ", progressName=" + progressName +
                ", phaseWeight=" + phaseWeight +
                ", cancelable=" + cancelable +
                ", customButtonText=" + customButtonText +
                '}';
    }

    public void setProgressName(String progressName) {
        this.progressName = progressName;
    }

    public void setPhaseWeight(int phaseWeight) {
        this.phaseWeight = phaseWeight;
    }
}
