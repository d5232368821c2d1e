/*
 * Drawing styles fixing line width and fill: CLASSIC 1 unfilled, THICK_LINE 2 unfilled,
 * FILLED_AREA 1 filled.
 */
package com.dradara.esra.winst.dlg;

public enum LogicalDrawingStyle {
	CLASSIC {
		@Override
		public int getLineWidth() {
			return 1;
		}
		@Override
		public boolean isFilled() {
			return false;
		}
	},
	THICK_LINE {
		@Override
		public int getLineWidth() {
			return 2;
		}

		@Override
		public boolean isFilled() {
			return false;
		}
	},
	FILLED_AREA {
		@Override
		public int getLineWidth() {
			return 1;
		}

		@Override
		public boolean isFilled() {
			return true;
		}
	};
	
	public abstract int getLineWidth();
	
	public abstract boolean isFilled();
	
	/**
	 * Maps by declaration order, so id 2 gives FILLED_AREA; ids outside 0 to 2 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static LogicalDrawingStyle fromId(final int id) {
		return LogicalDrawingStyle.values()[id];
	}
}
