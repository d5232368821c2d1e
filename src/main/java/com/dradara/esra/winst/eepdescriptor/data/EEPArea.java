/*
 * Represents one memory area of a board: its structures, the memory blocks read for it, and
 * readValue, which turns a variable of a structure into text. readValue adds the structure's start
 * position to the variable's offset to get an absolute address. It gathers the covering bytes from
 * the memoryData blocks and decodes them by the variable's type through decodeValue,
 * selectAggregate or toHexString. memoryData is not set by the constructor, so setMemoryData must
 * be called before readValue or print, which both iterate it.
 */
package com.dradara.esra.winst.eepdescriptor.data;

import com.dradara.util.DecimalToByteArray;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class EEPArea {

	private int areaId;
	private String name;
	private String areaType;
	private String comment;
	private String key;
	
	private Vector<EEPStructure> structures;
	private Vector<MemoryInfoWithData> memoryData;
	
	/** ref to the board */
	private EEPBoard board;

	public EEPArea(String areaId, String name, Vector<EEPStructure> structures, EEPBoard board, String key) {
		// areaId arrives as text and is parsed with Integer.parseInt, which throws
		// NumberFormatException on non-numeric input.
		this.areaId = Integer.parseInt(areaId);
		this.name = name;
		this.structures = structures;
		this.board = board;
		this.key = key;
	}

	/**
	 * @return Returns the areaId.
	 */
	public int getAreaId() {
		return areaId;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the areaType.
	 */
	public String getAreaType() {
		return areaType;
	}

	/**
	 * @return Returns the comment.
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @return Returns the structures.
	 */
	public List getStructures() {
		return structures;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void print() {
		System.out.println("-----EEPArea-----");
		System.out.println("areaId: " + areaId);
		System.out.println("name: " + name);
		System.out.println("areaType: " + areaType);
		System.out.println("comment: " + comment);
		System.out.println("key: " + getKey());
		for (Iterator iter = structures.iterator(); iter.hasNext();) {
			EEPStructure element = (EEPStructure) iter.next();
			element.print();
		}
		for (Iterator iter = memoryData.iterator(); iter.hasNext();) {
			MemoryInfoWithData element = (MemoryInfoWithData) iter.next();
			element.print();
		}
	}

	/**
	 * @return Returns the board.
	 */
	public EEPBoard getBoard() {
		return board;
	}

	/**
	 * @return Returns the memoryData.
	 */
	public Vector<MemoryInfoWithData> getMemoryData() {
		return memoryData;
	}

	/**
	 * @param memoryData
	 *            The memoryData to set.
	 */
	public void setMemoryData(Vector<MemoryInfoWithData> memoryData) {
		this.memoryData = memoryData;
	}
	
	public String readValue(Variable2 variable, EEPStructure currStructure) {
		// Absolute address of the variable: a structure start of 100 plus a variable offset of 6
		// gives 106.
		int offset = variable.getOffset()+currStructure.getStartPosition();
		int length=0;
		// Big-endian is the default, and only a byteOrder equal to LITTLE_ENDIAN_NAME switches to
		// little-endian, so a null or any other value keeps big-endian.
		boolean isBigEndian = true;
		VariableType.TypeOfVariable typeOfVariable;
		
		VariableType variableType=variable.getVariableType();
		
		
		if(variableType instanceof RegularVariable){
			// A special variable spans its allocated memory size, which may hold several values of
			// the base type; otherwise the length is the single type size, such as 2 for uint16.
			if(((RegularVariable) variableType).getSpecialVariable()!=null) {
				typeOfVariable = VariableType.TypeOfVariable.SPECIAL_VARIABLE;
				length = ((RegularVariable) variableType).getSpecialVariable().getAllocatedMemorySize();
			} else {
				typeOfVariable = VariableType.TypeOfVariable.REGULAR_VARIABLE;
				length = ((RegularVariable) variableType).getTypeSize();
			}
			
			if(((RegularVariable) variableType).getByteOrder() != null){
				if(((RegularVariable) variableType).getByteOrder().compareTo(RegularVariable.LITTLE_ENDIAN_NAME)==0) {
					isBigEndian = false;
				}
			}
		} else {
			// Any variable type that is not a RegularVariable is cast to UserDefinedVariable,
			// whose size gives the byte count.
			length = ((UserDefinedVariable) variableType).getSize();
			typeOfVariable = VariableType.TypeOfVariable.USERDEFINED_VARIABLE;
		}
		
		// Read data range
		int dataPos = 0;
		short[] data = new short[length];
		// Each piece is placed at its own position within the range, in any block order. Example:
		// reading 10..14 from blocks 0..12 and 12..20 takes 2 bytes from each, and dataPos reaches
		// 4. Bytes that no block covers stay 0.
		for (MemoryInfoWithData memInfo : memoryData) {
			// does the range partially intersect with the range to be read
			if (offset < memInfo.getStartAddress() + memInfo.getSize()
					&& offset + length > memInfo.getStartAddress()) {
				// copyRange returns only the bytes where the block and the wanted range intersect.
				// Reading 10..14 from a block at 12 of size 8 copies addresses 12 and 13 into
				// data[2] and data[3].
				short[] sourceData = memInfo.copyRange(offset, offset + length);
				
				System.arraycopy(sourceData, 0, data, Math.max(memInfo.getStartAddress() - offset, 0), sourceData.length);
				dataPos += sourceData.length;
			}
			
			if (dataPos == length)
				break;
		}
		
		// Read value
		String value = "";
		switch (typeOfVariable) {
			case REGULAR_VARIABLE:
				value = String.valueOf(decodeValue(data, ((RegularVariable) variableType).getType(), isBigEndian, 0));
				break;
			case SPECIAL_VARIABLE:
				// Allocated size divided by type size gives the value count, and remainder bytes
				// are ignored. For example, 8 bytes of uint16 give 4 values, decoded at byte
				// offsets 0, 2, 4 and 6.
				int typeSize=((RegularVariable) variableType).getTypeSize();
				int numStoredVariables = length/typeSize;
			    long[] storedVariables=new long[numStoredVariables];
			    for(int index=0;index<numStoredVariables;index++){
			      storedVariables[index] = decodeValue(data, ((RegularVariable) variableType).getType(), isBigEndian, index*typeSize);
				}
				value = String.valueOf(selectAggregate(storedVariables, ((RegularVariable)variableType).getSpecialVariable().getAlgorithmType()));
				break;
			case USERDEFINED_VARIABLE:
				value = toHexString(data);
				break;
			}
		
		return value;
	}
	
	/**
	 * Sorts values in place, then returns the last element for MAX_ALGORITHM or the first for
	 * MIN_ALGORITHM; any other algType yields 0. For example, {5, -2, 9} gives 9 for max and -2
	 * for min.
	 */
	long selectAggregate(long[] values,String algType){
	    long retVal=0;
	    Arrays.sort(values);
	    if(algType.compareTo(SpecialVariable.MAX_ALGORITHM) == 0)
	      retVal = values[values.length-1];
	    else if(algType.compareTo(SpecialVariable.MIN_ALGORITHM) == 0)
	      retVal = values[0];
	    return(retVal);
	}
	  
	/**
	 * Builds "0x" followed by each element's low byte in lowercase hex, so null gives "0x". Bytes
	 * below 16 get a leading 0 only after the first byte: {0x1F, 0x05} gives "0x1f05". It also
	 * prints the array length and element count to standard output.
	 */
	public static String toHexString(short[] data) {
		String show = "0x";
    	if(data == null)
    		return show;

    	System.out.println("data.length: "+data.length);
    	int counter=0;
    	for (short element : data) {
    		int loc = element & 255;
    		if (16 > loc && show.length() > 2) {
    			show += "0";
    		}
    		show += Integer.toHexString(loc);
			counter++;
    	}
    	System.out.println("counter: "+counter);

    	return show;
    }
	
	/**
	 * Narrows each element to its low 8 bits, then reads the value at offset according to type,
	 * using the DecimalToByteArray readers for the chosen byte order. An unrecognised type returns
	 * 0.
	 */
	public static long decodeValue(short[] data, String type,
			boolean isBigEndian, int offset) {

		byte[] byteArray = new byte[data.length];
		long retVal = 0;
		
		for (int i = 0; i < data.length; i++) {
			byteArray[i] = (byte) ((data[i] & 0xff));
		}
		
		if (type.compareTo("sint8") == 0) {
			// Assigning the byte to a long sign-extends it, so 0xFF reads as -1 for sint8.
			retVal = byteArray[offset];
		} else if (type.compareTo("uint8") == 0) {
			retVal = DecimalToByteArray.getUByte(byteArray, offset);
		} else if (type.compareTo("sint16") == 0) {
			if (isBigEndian) {
				retVal = DecimalToByteArray.getSInt2(byteArray, offset);
			} else {
				retVal = DecimalToByteArray.getSInt2LE(byteArray, offset);
			}
		} else if (type.compareTo("uint16") == 0) {
			if (isBigEndian) {
				retVal = DecimalToByteArray.getUInt2(byteArray, offset);
			} else {
				retVal = DecimalToByteArray.getUInt2LE(byteArray, offset);
			}
		} else if (type.compareTo("sint32") == 0) {
			if (isBigEndian) {
				retVal = DecimalToByteArray.getSInt4(byteArray, offset);
			} else {
				retVal = DecimalToByteArray.getSInt4LE(byteArray, offset);
			}
		} else if (type.compareTo("uint32") == 0) {
			if (isBigEndian) {
				retVal = DecimalToByteArray.getUInt4(byteArray, offset);
			} else {
				retVal = DecimalToByteArray.getUInt4LE(byteArray, offset);
			}
		}

		return retVal;
	}

	/**
	 * @return Returns the key.
	 */
	public String getKey() {
		return key;
	}
}
