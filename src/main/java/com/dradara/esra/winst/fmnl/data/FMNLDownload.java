package com.dradara.esra.winst.fmnl.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Represents a single file from which logs are downloaded to the server.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class FMNLDownload {

    /**
     * List of all board download information.
     */
    @XmlElement(name = "board")
    private List<FMNLBoard> boards;

    /**
     * Position information as key/value pairs.
     */
    @XmlJavaTypeAdapter(PositionInfoAdapter.class)
    @XmlElement(name = "positionInfos")
    private Map<String, String> positionInfos;

    /**
     * The visibility for the user.
     */
    @XmlAttribute(name = "visible")
    private Boolean visible = Boolean.TRUE;

    /**
     * The file name.
     */
    @XmlAttribute(name = "filename")
    private String file;

    /**
     * The date time long value.
     */
    @XmlAttribute(name = "date")
    private long date;

    /**
     * Boards and position infos start empty, so their getters return non-null until a setter
     * replaces them.
     */
    public FMNLDownload() {
        this.boards = new ArrayList<>();
        this.positionInfos = new HashMap<>();
    }

    /**
     * Returns the file name.
     *
     * @return The file name.
     */
    public String getFile() {
        return file;
    }

    /**
     * Sets the file name.
     *
     * @param file The file name.
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Returns the date time long value.
     *
     * @return The long value.
     */
    public long getDate() {
        return date;
    }

    /**
     * Sets the date time long value.
     *
     * @param date The long value.
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * @return the visible
     */
    public Boolean getVisible() {
        // This is a Boolean rather than a boolean, so setVisible(null) is allowed. The value stays
        // TRUE when the attribute is missing on read.
        return visible;
    }

    /**
     * @param visible the visible to set
     */
    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    /**
     * @return the boards
     */
    public List<FMNLBoard> getBoards() {
        return boards;
    }

    /**
     * @param boards the boards to set
     */
    public void setBoards(List<FMNLBoard> boards) {
        this.boards = boards;
    }

    /**
     * @return the positionInfos
     */
    public Map<String, String> getPositionInfos() {
        return positionInfos;
    }

    /**
     * @param positionInfo the positionInfos to set
     */
    public void setPositionInfos(Map<String, String> positionInfo) {
        this.positionInfos = positionInfo;
    }

    /**
     * The date is not compared, so two downloads that differ only in date are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FMNLDownload other = (FMNLDownload) obj;
        if (!Objects.equals(this.boards, other.boards)) {
            return false;
        }
        if (!Objects.equals(this.positionInfos, other.positionInfos)) {
            return false;
        }
        if (!Objects.equals(this.visible, other.visible)) {
            return false;
        }
        return Objects.equals(this.file, other.file);
    }

    /**
     * Leaves out positionInfos as well as date. This stays consistent with equals, because equal
     * objects share boards, visible and file.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 37 * hash + Objects.hashCode(this.boards);
        hash = 37 * hash + Objects.hashCode(this.visible);
        hash = 37 * hash + Objects.hashCode(this.file);
        return hash;
    }

    @Override
    public String toString() {
        // Prints only the board count, not the boards themselves, and needs boards to be non-null.
        return "FMNLDownload{" + "visible=" + visible + ", file=" + file + ", boards.size()=" + boards.size() + '}';
    }

}
