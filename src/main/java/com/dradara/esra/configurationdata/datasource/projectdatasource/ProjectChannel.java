/*
 * Represents a channel inside a project data source, tied to a board and a data source, and
 * exposes it as an array of names. getPath builds display paths at three levels of detail from the
 * data source name, the channel type's folder name, the board's full name and the current name.
 * getOriginalPath uses the original name instead. Identity rests on the original path: equals
 * compares it element by element and hashCode caches a value derived from it, so setBoard and
 * setDataSource clear that cache.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.util.DataType;

import java.util.Arrays;

public abstract class ProjectChannel extends TransformedDSChannel implements IProjectChannel {

    /**
     * Chooses how many names getPath returns: FULL gives four, FOLDER_TYPE drops the type folder
     * name, and FOLDER_NAME keeps only the board and channel names.
     */
    public enum PATH_DETAIL {
        FULL,
        FOLDER_TYPE,
        FOLDER_NAME
    }
    
    /**
     * Contains the {@link IDataSource}.
     */
    protected IDataSource dataSource;
    private Board board;
    private boolean visible;
    private DataType type;
    protected boolean manuallySelectable;
    /**
     * Subclasses assign this. getOriginalPath and the FULL path call getFolderName on it, so while
     * it is null those calls, and therefore equals and hashCode, throw a NullPointerException.
     */
    protected ProjectChannelType projectChannelType;
    /**
     * These are plain flags; setting them changes no factor or offset here.
     */
    protected boolean hasFactorSet = false;
    protected boolean hasOffsetSet = false;
    // hash code
    private boolean hashCalculated = false;
    private int hashCode;

    /**
     * The name and originalChannelType go to the superclass. The project channel type, data type
     * and factor/offset flags are left for subclasses or setters.
     */
    public ProjectChannel(final String name, IDataSource dataSource,
            Board board, final int originalChannelType, final boolean visible,
            final boolean manuallySelectable) {
        super(name, originalChannelType);
        this.dataSource = dataSource;
        this.board = board;
        this.visible = visible;
        this.manuallySelectable = manuallySelectable;
    }

    public Board getBoard() {
        return board;
    }

    public void setBoard(Board board) {
        this.board = board;
        // The board's full name is part of the original path, so the cached hash has to be
        // recomputed.
        this.hashCalculated = false;
    }
    
    public ProjectChannelType getProjectChannelType() {
        return projectChannelType;
    }

    public String[] getPath() {
        return getPath(PATH_DETAIL.FULL);
    }
    
    /**
     * A null detail falls back to FULL. Example: data source "P1", type folder "F", board "B2" and
     * name "x" give {P1, F, B2, x} for FULL, {P1, B2, x} for FOLDER_TYPE and {B2, x} for
     * FOLDER_NAME.
     */
    public String[] getPath(PATH_DETAIL details) {
        if(details == null) {
            details = PATH_DETAIL.FULL;
        }
        String[] ret = null;
        switch(details) {
            case FULL:
                ret = new String[]{
                    this.getDataSource().getName(),
                    this.getProjectChannelType().getFolderName(),
                    this.getBoard().getFullName(),
                    this.getName()
                };
                break;
            case FOLDER_TYPE:
                ret = new String[]{
                    this.getDataSource().getName(),
                    this.getBoard().getFullName(),
                    this.getName()
                };
                break;
            case FOLDER_NAME:
                ret = new String[]{
                    this.getBoard().getFullName(),
                    this.getName()
                };
                break;
        }
        return ret;
    }

    /**
     * Same layout as the FULL path but with the original name, so renaming a channel leaves its
     * equality unchanged.
     */
    public String[] getOriginalPath() {
        return new String[] {
            this.getDataSource().getName(),
            this.getProjectChannelType().getFolderName(),
            this.getBoard().getFullName(),
            this.getOriginalName()
        };
    }

    public IDataSource getDataSource() {
        return dataSource;
    }

    /**
     * Takes a ProjectDataSource, although the field and getter use IDataSource. The data source
     * name is in the original path, so the hash cache is cleared.
     */
    public void setDataSource(ProjectDataSource dataSource) {
        this.dataSource = dataSource;
        this.hashCalculated = false;
    }

    public void setType(DataType type) {
        this.type = type;
    }

    public DataType getType() {
        return type;
    }

    public boolean isHasFactorSet() {
        return hasFactorSet;
    }

    public void setHasFactorSet(boolean hasFactorSet) {
        this.hasFactorSet = hasFactorSet;
    }

    public boolean isHasOffsetSet() {
        return hasOffsetSet;
    }

    public void setHasOffsetSet(boolean hasOffsetSet) {
        this.hasOffsetSet = hasOffsetSet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isManuallySelectable() {
        return manuallySelectable;
    }
    
    @Override
    public int hashCode() {
            // Computed once, as 329 plus the deep hash of the original path, then cached. Setting
            // the board or data source clears the cache; later changes to the names do not alter it.
            if(!this.hashCalculated) {
                    this.hashCode = 329;
                    this.hashCode += Arrays.deepHashCode(this.getOriginalPath());
                    this.hashCalculated = true;
            }
            return this.hashCode;
    }	

	/**
	 * Both objects must have the same runtime class, so two different subclasses never compare
	 * equal. Otherwise equality is element-wise equality of getOriginalPath, which subclasses such
	 * as SniffedChannel may extend.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ProjectChannel other = (ProjectChannel) obj;
		if(!Arrays.deepEquals(this.getOriginalPath(), other.getOriginalPath())) {
			return false;
		}
		return true;
	}

}
