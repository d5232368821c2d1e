/*
 * Holds a board number with an optional name; identity rests on the number alone, so two ids with
 * the same number but different names are equal and hash alike.
 */
package com.dradara.esra.winst.mdp;

public class BoardId {

    private Short boardNumber;
    private String boardName;

    public BoardId(Short boardNumber) {
        this.boardNumber = boardNumber;
    }

    public BoardId(Short boardNumber, String boardName) {
        this(boardNumber);
        this.boardName = boardName;
    }

    /**
     * @return the boardNumber
     */
    public Short getBoardNumber() {
        return boardNumber;
    }

    /**
     * @param boardNumber the boardNumber to set
     */
    public void setBoardNumber(Short boardNumber) {
        this.boardNumber = boardNumber;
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

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        // A null number prints as "null"; the name is added as " : name" only when set, so 3 and
        // "IO" give "3 : IO".
        buffer.append(boardNumber);
        if (boardName != null) {
            buffer.append(" : ").append(boardName);
        }
        return buffer.toString();
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + (this.boardNumber != null ? this.boardNumber.hashCode() : 0);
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
        final BoardId other = (BoardId) obj;
        // The reference check covers both numbers being null; otherwise Short.equals compares the
        // values, and the name is never compared.
        if (this.boardNumber != other.boardNumber && (this.boardNumber == null || !this.boardNumber.equals(other.boardNumber))) {
            return false;
        }
        return true;
    }
}
