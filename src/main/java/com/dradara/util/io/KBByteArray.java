/*
 * Stores a growing byte sequence as a list of fixed-size blocks, so appending never moves bytes
 * already stored. Appends fill the last block from nextIndex and add a new block when it is full;
 * size counts every appended byte. Byte i lives in block i / blockSize at offset i % blockSize,
 * which getByte and the getBytes methods use, and the input stream class reads through them.
 */
package com.dradara.util.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class KBByteArray
{
	private static int DEFAULT_BLOCK_SIZE = 4096;

	private int blockSize;
	private Vector<byte[]> buffer = new Vector<byte[]>();

	/**
	 * Next free slot in the last block; 0 means no block exists yet or the last one is full, so
	 * the next append allocates a block.
	 */
	private int nextIndex = 0;

	long size = 0;

	public KBByteArray()
	{
		this(DEFAULT_BLOCK_SIZE);
	}

	public KBByteArray(int blockSize)
	{
		this.blockSize = blockSize;
	}

	public KBByteArray(byte[] bytes)
	{
		this(DEFAULT_BLOCK_SIZE, bytes);
	}

	public KBByteArray(int blockSize, byte[] bytes)
	{
		this.blockSize = blockSize;
		append(bytes);
	}

	public int getBlockSize()
	{
		return blockSize;
	}

	public long getSize()
	{
		return size;
	}
	
	public void append(byte b)
	{
		byte[] bb;
		
		if(nextIndex == 0)
		{
			bb = new byte[blockSize];
			buffer.add(bb);
		}
		else
		{
			bb = buffer.lastElement();
		}

		bb[nextIndex++] = b;
		// Wraps to 0 when the block fills: with blockSize 4096, index 4095 + 1 becomes 0.
		nextIndex %= blockSize;

		size++;
	}
	
	public void append(byte[] bytes)
	{
		append(bytes, 0, bytes.length);
	}

	public void append(byte[] bytes, int pos, int length)
	{
		// Size grows by the full length before copying; the loop then fills blocks until length
		// reaches 0.
		size += length;
		
		while(length > 0)
		{
			byte[] b;
			
			if(nextIndex == 0)
			{
				b = new byte[blockSize];
				buffer.add(b);
			}
			else
			{
				b = buffer.lastElement();
			}

			// Example with blockSize 4096, nextIndex 4000 and length 200: 96 bytes finish this
			// block, then the next pass allocates a block and copies the other 104, leaving
			// nextIndex 104.
			if(length >= (blockSize - nextIndex))
			{
				/*
				 *
				 *            ________
				 * bytes : __|
				 *         |<length>|
				 *
				 *
				 *            ________
				 * b     __  |
				 *    <-(blockSize - nextIndex)->
				 *             <-nextIndex->
				 *        <-nextIndex->|
				 *                     ≡
				 * b1: __|
				 */

				System.arraycopy(bytes, pos, b, nextIndex, blockSize - nextIndex);
				
				length -= (blockSize - nextIndex);
				pos += (blockSize - nextIndex);
				nextIndex = 0;
			}
			else
			{
				System.arraycopy(bytes, pos, b, nextIndex, length);
				nextIndex += length;
				length = 0;
			}
		}
	}
	
	public byte getByte(long index)
	{
		if(index < 0 || index >= getSize())
		{
			throw new ArrayIndexOutOfBoundsException("" + index);
		}
		// Example with blockSize 4096: index 5000 reads block 1 at offset 904.
		return buffer.elementAt((int)(index / blockSize))[(int)(index % blockSize)];
	}

	public byte[] getBytes()
	{
		return getBytes(0, (int)getSize());
	}
	
	public byte[] getBytes(int pos, int length)
	{
		byte[] result = new byte[length];
		int arrayIndex = pos / blockSize;
		int posInArray = pos % blockSize;
		int index = 0;

		byte[] b;
		int currentBlockSize;

		// Copies the rest of each block in turn, moving to the next block each time, until the
		// final partial piece.
		while (length > 0)
		{
			b = buffer.elementAt(arrayIndex);
			currentBlockSize = (arrayIndex == buffer.size() - 1)?
				(nextIndex == 0? blockSize: nextIndex + 1):
				blockSize;
			
			if(length >= currentBlockSize - posInArray)
			{
				System.arraycopy(b, posInArray, result, index, currentBlockSize - posInArray);
				index += currentBlockSize - posInArray;
				length -= currentBlockSize - posInArray;
				arrayIndex++;
				posInArray = 0;
			}
			else
			{
				System.arraycopy(b, posInArray, result, index, length);
				length = 0;
			}
		}
		
		return result;
	}
	

	/**
	 * Gets a copy of the byte array as byte array
	 * @param result byte array to read the data into it
	 * @param pos the first bytes index to read
	 * @param length number of bytes to read
	 */
	public void getBytes(byte[] result, int pos, int length)
	{
		getBytes(result, pos, length, 0);
	}

	/**
	 * Same block walk as the array-returning form, but writes into the caller's array from
	 * resultOffset and takes a long start position.
	 */
	public void getBytes(byte[] result, long pos, int length, int resultOffset)
	{
		int arrayIndex = (int)(pos / blockSize);
		int posInArray = (int)(pos % blockSize);

		byte[] b;
		int currentBlockSize;

		while (length > 0)
		{
			b = buffer.elementAt(arrayIndex);
			currentBlockSize = (arrayIndex == buffer.size() - 1)?
				(nextIndex == 0? blockSize: nextIndex + 1):
				blockSize;

			if(length >= currentBlockSize - posInArray)
			{
				System.arraycopy(b, posInArray, result, resultOffset, currentBlockSize - posInArray);
				resultOffset += currentBlockSize - posInArray;
				length -= currentBlockSize - posInArray;
				arrayIndex++;
				posInArray = 0;
			}
			else
			{
				System.arraycopy(b, posInArray, result, resultOffset, length);
				length = 0;
			}
		}
	}

	public static void main(String[] args)
	{
		byte[] b = new byte[300];
		KBByteArrayOutputStream out = new KBByteArrayOutputStream();

		for (int i = 0; i < 1000; i++)
		{
			try
			{
				out.write(i);
				System.out.println(i + " (w): " + out.getBuffer().getByte(i));
			}
			catch (Exception ex)
			{
			}
		}
		
		KBByteArrayInputStream in = new KBByteArrayInputStream(out.getBuffer());

		int i = 0;
		int len = 0;
		
		do
		{
			try
			{
				len = in.read();
				System.out.println((i++) + ": " + len);
			}
			catch(Exception ex)
			{
			}
		}
		while (len >= 0);

		out.getBuffer().append(b);
	}

	public boolean isEmpty()
	{
		return size == 0;
	}

	public void dump(OutputStream os) throws IOException
	{
		int toWrite = 0;
		long remainingBytesToWrite = getSize();

		for(byte[] data: buffer)
		{
			// Caps each write at the bytes still owed, so unused space in the last block is not
			// written: size 5000 with blockSize 4096 writes 4096, then 904.
			toWrite = (int)Math.min(remainingBytesToWrite, data.length);

			if(toWrite <= 0)
			{
				break;
			}

			os.write(data, 0, toWrite);
			remainingBytesToWrite -= toWrite;
		}
	}

}
