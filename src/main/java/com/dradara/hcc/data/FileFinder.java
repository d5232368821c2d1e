/*
 * A mutable holder for one search result. setData fills eight entry fields in a single call, while
 * setFindProperties and setPosition each replace a whole nested immutable record. The getFP* and
 * getP* getters read through those records. Until the matching setter has run, the record is null,
 * so those getters throw NullPointerException. Nothing ties the three setters to an order, and
 * each may be called again to overwrite earlier values.
 */
package com.dradara.hcc.data;

public class FileFinder {
	
	/**
	 * An immutable record of four values. As a non-static inner class, each instance is bound to
	 * an enclosing FileFinder, so it is built through setFindProperties rather than on its own.
	 */
	public class FindProperties{
		private final int driveNum;
		private final String path;
		private final String fileName;
		private final String extension;
		
		public FindProperties(int driveNum, String path, String fileName, String extension) {
			this.driveNum = driveNum;
			this.path = path;
			this.fileName = fileName;
			this.extension = extension;
		}

		public int getDriveNum() {
			return driveNum;
		}

		public String getPath() {
			return path;
		}

		public String getFileName() {
			return fileName;
		}

		public String getExtension() {
			return extension;
		}

		@Override
		public String toString() {
			return "FindProperties{" + "driveNum=" + driveNum + ", path=" + path + ", fileName=" + fileName + ", extension=" + extension + '}';
		}	
	}
	
	/**
	 * An immutable record of six long values. setPosition replaces it whole instead of changing
	 * its fields.
	 */
	public class Position{
		private final long cluster;
		private final long prevCluster;
		private final long sectorBegin;
		private final long sector;
		private final long sectorEnd;
		private final long position;

		public Position(long cluster, long prevCluster, long sectorBegin, long sector, long sectorEnd, long position) {
			this.cluster = cluster;
			this.prevCluster = prevCluster;
			this.sectorBegin = sectorBegin;
			this.sector = sector;
			this.sectorEnd = sectorEnd;
			this.position = position;
		}

		public long getCluster() {
			return cluster;
		}

		public long getPrevCluster() {
			return prevCluster;
		}

		public long getSectorBegin() {
			return sectorBegin;
		}

		public long getSector() {
			return sector;
		}

		public long getSectorEnd() {
			return sectorEnd;
		}

		public long getPosition() {
			return position;
		}

		@Override
		public String toString() {
			return "Position{" + "cluster=" + cluster + ", prevCluster=" + prevCluster + ", sectorBegin=" + sectorBegin + ", sector=" + sector + ", sectorEnd=" + sectorEnd + ", position=" + position + '}';
		}
	}
	
	/**
	 * These stay null or zero until setData assigns all eight together; there is no partial
	 * update.
	 */
	private String fileName;
	private String name;
	private String extension;
	private char attribute;
	private int creationTime;
	private int creationDate;
	private long fileSize;
	private long cluster;
	/**
	 * Both are null until setFindProperties and setPosition run, respectively.
	 */
	private FindProperties findFsname;
	private Position position;

	public String getFileName() {
		return fileName;
	}

	public String getName() {
		return name;
	}

	public String getExtension() {
		return extension;
	}
	
	public char getAttribute() {
		return attribute;
	}
	
	public int getCreationTime() {
		return creationTime;
	}
	
	public int getCreationDate() {
		return creationDate;
	}
	
	public long getFileSize() {
		return fileSize;
	}
	
	public long getCluster() {
		return cluster;
	}
	
	public FindProperties getFindFsname() {
		return findFsname;
	}
	
	public Position getPosition() {
		return position;
	}
	
	/**
	 * This getter and the three below dereference findFsname, so they throw NullPointerException
	 * if setFindProperties was never called.
	 */
	public int getFPDriveNum() {
		return findFsname.getDriveNum();
	}
	
	public String getFPPath() {
		return findFsname.getPath();
	}
	
	public String getFPFileName() {
		return findFsname.getFileName();
	}
	
	public String getFPExtension() {
		return findFsname.getExtension();
	}
	
	/**
	 * This getter and the five below dereference position, so they fail the same way if
	 * setPosition was never called.
	 */
	public long getPCluster() {
		return position.getCluster();
	}
	
	public long getPPrevCluster() {
		return position.getPrevCluster();
	}
	
	public long getPSectorBegin() {
		return position.getSectorBegin();
	}
	
	public long getPSector() {
		return position.getSector();
	}
	
	public long getPSectorEnd() {
		return position.getSectorEnd();
	}
	
	public long getPPosition() {
		return position.getPosition();
	}

	@Override
	public String toString() {
		// attribute is cast to int so it prints as a number: a char of value 16 shows as 16 rather
		// than as an unprintable character. The nested records print through their own toString,
		// or as null if unset.
		return "FileFinder{" + "fileName=" + fileName + ", name=" + name + ", extension=" + extension + ", attribute=" + (int) attribute + ", creationTime=" + creationTime + ", creationDate=" + creationDate + ", fileSize=" + fileSize + ", cluster=" + cluster + ", findFsname=" + findFsname + ", position=" + position + '}';
	}

	public void setData(String fileName, String name, String extension, char attribute, int creationTime, int creationDate, long fileSize, long cluster) {
		this.fileName = fileName;
		this.name = name;
		this.extension = extension;
		this.attribute = attribute;
		this.creationTime = creationTime;
		this.creationDate = creationDate;
		this.fileSize = fileSize;
		this.cluster = cluster;
	}

	public void setFindProperties(int driveNum, String path, String fileName, String extension) {
		// A new record is built on every call, so a FindProperties returned earlier by
		// getFindFsname keeps its old values.
		this.findFsname = new FindProperties(driveNum, path, fileName, extension);
	}
	
	public void setPosition(long cluster, long prevCluster, long sectorBegin, long sector, long sectorEnd, long position){
		// As with setFindProperties, references fetched earlier still see the previous Position.
		this.position = new Position(cluster, prevCluster, sectorBegin, sector, sectorEnd, position);
	}
}
