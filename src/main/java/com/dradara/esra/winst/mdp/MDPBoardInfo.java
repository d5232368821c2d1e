/*
 * Pairs a board name with its manufacturing data and converts it to and from one delimited line of
 * four fields: name, STN, board revision and serial number. toString(separator) writes the fields
 * in the same order parseBoardInfo reads them, and equality and hashing cover both the name and
 * the data bean.
 */
package com.dradara.esra.winst.mdp;

import com.dradara.esra.data.ManufactureData;

import java.io.Serializable;
import java.util.Objects;

public class MDPBoardInfo implements Serializable {

    private String boardName;
    private ManufactureData manuFactBean;

    public MDPBoardInfo(String boardName, ManufactureData manuFactData) {
        this.boardName = boardName;
        this.manuFactBean = manuFactData;
    }

    /**
     * @return the boardName
     */
    public String getBoardName() {
        return boardName;
    }

    /**
     * @param boardName the boardName to set
     */
    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    /**
     * @return the manuFactBean
     */
    public ManufactureData getManuFactBean() {
        return manuFactBean;
    }

    /**
     * @param manuFactBean the manuFactBean to set
     */
    public void setManuFactBean(ManufactureData manuFactBean) {
        this.manuFactBean = manuFactBean;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 67 * hash + Objects.hashCode(this.boardName);
        hash = 67 * hash + Objects.hashCode(this.manuFactBean);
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
        final MDPBoardInfo other = (MDPBoardInfo) obj;
        if (!Objects.equals(this.boardName, other.boardName)) {
            return false;
        }
        if (!Objects.equals(this.manuFactBean, other.manuFactBean)) {
            return false;
        }
        return true;
    }

    public static MDPBoardInfo parseBoardInfo(String data, String separator) {
        // String.split treats the separator as a regular expression, so characters such as "|" or
        // "." must be escaped; trailing empty fields are dropped, so a line ending in an empty
        // serial yields three parts and null.
        String[] splitData = data.split(separator);
        // Any count other than four returns null rather than a partial object.
        if (splitData != null && splitData.length == 4) {
            ManufactureData manufactureData = new ManufactureData();
            manufactureData.setStn(splitData[1]);
            manufactureData.setBoardRevision(splitData[2]);
            manufactureData.setSerialNumber(splitData[3]);
            return new MDPBoardInfo(splitData[0], manufactureData);
        }
        return null;
    }

    public String toString(String separator) {
        StringBuilder buf = new StringBuilder();
        // Requires a non-null manufacturing bean; null fields are written as "null", and ";" gives
        // a line such as "IO;ABCDE;A01;1234567".
        buf.append(boardName).append(separator).append(getManuFactBean().getStn()).append(separator).append(getManuFactBean().getBoardRevision()).append(separator).append(getManuFactBean().getSerialNumber());
        return buf.toString();
    }
}
