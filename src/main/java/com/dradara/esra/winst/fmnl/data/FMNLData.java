/*
 * Root of the XML document: a "data" element whose repeated "download" children unmarshal into the
 * list of FMNLDownload, each holding its boards and their logs.
 */
package com.dradara.esra.winst.fmnl.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class FMNLData {

    @XmlElement(name = "download")
    private List<FMNLDownload> files;

    public FMNLData() {
        this.files = new ArrayList<>();
    }

    /**
     * @return the downloads
     */
    public List<FMNLDownload> getFiles() {
        return files;
    }

    /**
     * @param files the downloads to set
     */
    public void setFiles(List<FMNLDownload> files) {
        this.files = files;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // A null list hashes as 0, giving 11 * 5 = 55, and equal lists give equal hashes, as
        // equals needs.
        hash = 11 * hash + (this.files != null ? this.files.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FMNLData other = (FMNLData) obj;
        // True when both fields hold the same list (including both null) or equal lists element by
        // element; a null list never equals a non-null one.
        return this.files == other.files || this.files != null && this.files.equals(other.files);
    }

    @Override
    public String toString() {
        return "FMNLData{" + "downloads=" + files + '}';
    }

}
