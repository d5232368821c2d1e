package com.dradara.esra.service.multiswi.data;

/**
 * Common part of the elements of a software installation tree (train, unit, rack, board): name,
 * problem level, selection and the progress of the installation.
 */
public abstract class SwiComponent {

    private String name;
    private int problemType;
    private boolean selected;
    private ProgressInfo progressInfo;

    public SwiComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public void setProgressInfo(ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }

    @Override
    public String toString() {
        return name;
    }
}
