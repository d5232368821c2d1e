package com.dradara.data.kcf.dlg;

public class AbstractDLGFrame {

	// frame types
	public static enum TYPE{
		/**
		 * Each id is the one-byte marker that opens a frame in the data stream.
		 */
		TIME_FRAME("TimeFrame",0),FULL_FRAME("FullFrame",1), DELTA_FRAME("DeltaFrame",2), END_FRAME("EndFrame",3),
		/**
		 * This type is read by DLGDataChunk, but addFrames has no branch for it.
		 */
		DELTA_FRAME_GLOBAL("DeltaFrameGlobal",4);
		
		private String name;
		private int id;
		
		private TYPE(String name, int id ) {
			this.name = name;
			this.id = id;
		}
		
		public int getId() {
			return id;
		}
		
		public String getName() {
			return name;

		}
	}

	// the type of the frame
	private TYPE type;
	

	// the size of the frame in bytes. it takes into consideration the allocation size, not the written one.
	private int sizeInBytes = 0;

	// the common frame header have a total size of one byte
	public static int MARKER_SIZE = 1;
			
	/**
	 * ctor. constructs the object with the given frame type
	 * @param type the frame type
	 */
	public AbstractDLGFrame(TYPE type){
		// sizeInBytes starts at 0, and subclasses add their own field sizes to it.
		this.type = type;
	}
	
	/**
	 * @return the frame type
	 */
	public TYPE getType() {
		return type;
	}

	/**
	 * @return the size of the frame in bytes. it takes into consideration the allocation size, not the written one.
	 */
	public int getSizeInBytes() {
		return sizeInBytes;
	}

	public void setSizeInBytes(int sizeInBytes) {
		this.sizeInBytes = sizeInBytes;
	}
	
}
