package com.dradara.esra.service.rwmemory.service;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.rwmemory.IRWMemoryView;
import com.dradara.esra.service.rwmemory.data.Memory;
import com.dradara.esra.service.rwmemory.data.MemoryInfo;
import com.dradara.esra.service.rwmemory.exception.RWMemoryEEpromErrorException;
import com.dradara.esra.service.rwmemory.exception.RWMemoryOutOfRangeException;
import com.dradara.esra.service.rwmemory.exception.RWMemoryRangeErrorException;
import com.dradara.esra.service.rwmemory.exception.ReadInterruptedException;
import com.dradara.esra.service.rwmemory.exception.ReadWriteMemoryException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.StringConvert;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;
import com.dradara.util.ILogView;

/**
 * The eeprom service provides access to the external eeprom non-volatile memory containing manufacture information such as serial number
 * of the ESRA and service structures such as (disturbance records, register dumps, etc).
 * It also allows the read‚Äêwrite access to user accessible memory area 1.
 * <p class="cleancode">
 * <table>
 * <tr>
 * <td colspan=2>Service ID</td>
 * <td>05</td>
 * <td>13</td>
 * </tr>
 * 
 * <tr>
 * <td>Function ID (16 bit mode)</td>
 * <td>03</td>
 * <td>Read from memory</td>
 * <td>06</td>
 * <td>04</td>
 * <td>area</td>
 * <td>addr L</td>
 * <td>addr H</td>
 * <td>no bytes</td>
 * 
 * <td rowspan=3>(hex)<br>
 * </td>
 * <td rowspan=4>Service Error</td>
 * <td>01</td>
 * <td>non-valid command</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>04</td>
 * <td>Write to memory</td>
 * <td>09+x</td>
 * <td>04</td>
 * <td>area</td>
 * <td>addr L</td>
 * <td>addr H</td>
 * <td>data</td>
 * <td>02</td>
 * <td>range error</td>
 * </tr>
 * 
 * <tr>
 * <td>Function ID (24 bit mode)</td>
 * <td>A01</td>
 * <td>Read from memory</td>
 * <td>06</td>
 * <td>04</td>
 * <td>addr LL</td>
 * <td>addr L</td>
 * <td>data</td>
 * <td>no bytes</td>
 * <td>00</td>
 * <td>ok</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>A02</td>
 * <td>Write to memory</td>
 * <td>08+x</td>
 * <td>04</td>
 * <td>addr LL</td>
 * <td>addr L</td>
 * <td>data</td>
 * <td>02</td>
 * <td>
 * <p>
 * maximum supported packet size
 * </p>
 * </td>
 * </tr>
 * </table>
 * 
 * <table>
 * <tr>
 * <td>Service Function ID (hex)</td>
 * <td>002 &amp;&amp; 005 &amp;&amp; ep2)| 0=unbuffered write to eeprom</td>
 * <td>rw</td>
 * <td>Read Memory Unbuffered</td>
 * <td>rw</td>
 * <td>Read Memory</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>0, 1| 0=5V, 1=3,3V</td>
 * <td>rw</td>
 * <td><b>Manufacture Data</b></td>
 * <td>rw</td>
 * <td>Current Date/Time</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>0-0x17F| 0x10/0x17E at74l_xxx Eeprom</td>
 * <td>rw</td>
 * <td>Current Disturbances</td>
 * <td>rw</td>
 * <td>Memories</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>0-0x1FF| 0x1FE  at24xx_xx Eeprom</td>
 * <td>rw</td>
 * <td>Historic Disturbances</td>
 * <td>rw</td>
 * <td>Memories</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>0-0xBFF| 0x82/0x8E/0xBFE  Quartz watch</td>
 * <td>rw</td>
 * <td>Messages</td>
 * <td>rw</td>
 * <td>ESRA I/O</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>0-0xBFF</td>
 * <td>rw</td>
 * <td>Operating Data</td>
 * <td>rw</td>
 * <td>ESRA I/O</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>0-0xFFF</td>
 * <td>rw</td>
 * <td>Service</td>
 * <td>rw</td>
 * <td>operating Data</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>0-0xFFF</td>
 * <td>rw</td>
 * <td>Service</td>
 * <td>rw</td>
 * <td>Recordings</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td colspan="4">|
 * <td>rw</td>
 * <td>DIR after Reset</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>rw</td>
 * <td>Modbus/Gateway</td>
 * <td>rw</td>
 * <td>Ato Warning Status</td>
 * <td>rw</td>
 * <td>Disturbances</td>
 * </tr>
 * 
 * <tr>
 * <td></td>
 * <td>rw</td>
 * <td>Operating Data</td>
 * <td>rw</td>
 * <td>CanOpenStatusBit</td>
 * <td>rw</td>
 * <td>Disturbances</td>
 * </tr>
 * </table>
 * </p>
 * Original description:
 * <p>
 * The eeprom service provides access to the external eeprom non-volatile memory. It allows longer buffering of disturbance records,
 * register dumps, etc. as well as the read‚Äêwrite access to user accessible memory area 1.
 * Area Id is formatted to fit into byte.
 * </p>
 * There are two different sets of Services (24 bit and 16 bit).
 *
 *
 */
public class EEpromService extends RWMemoryBaseService
{

	/**
	 * Maximum data bytes per TCH message in both directions; longer ranges are split into several
	 * packets.
	 */
	public static final int		PACKET_SIZE					= 58;
	/**
	 * readMemory uses these IDs; writeMemory takes its service and 8-bit write command from the
	 * inherited serivceID and writeCommandID and only uses WRITE_COMMAND_ID_16 from here.
	 */
	protected short SERVICE_ID				= 0x05;
	protected short READ_COMMAND_ID			= 0x01;
	protected short WRITE_COMMAND_ID		= 0x02;
	protected short READ_COMMAND_ID_16		= 0x03;
	protected short WRITE_COMMAND_ID_16		= 0x04;

	/**
	 * Set again by the constructor; when false neither readMemory nor writeMemory notifies
	 * dataRecordingView.
	 */
	private boolean dataRecordingRegistered = true;

	/**
	 * Progress bounds are addresses, not percentages; each read or write resets them before its
	 * first packet.
	 */
	private volatile int				progressMax					= 100;
	private volatile int				progressMin					= 100;
	private volatile int				progress					= 0;

	private AbstractTCHConnection	connection;

	/**
	 * EEPROM area number holding the manufacture data.
	 */
	public final static short		MANU_FACT_DATA_EEPROM_AREA_NO	= 1;
	/**
	 * The 20-byte manufacture block: STN at bytes 0-9, serial at 10-16, board revision at 17-19.
	 */
	public static final int			STN_NO_START_OFFSET				= 0;
	public static final int			STN_NO_BYTES_LEN				= 10;
	public static final int			SERIAL_NO_START_OFFSET			= 10;
	public static final int			SERIAL_NO_BYTES_LEN				= 7;
	public static final int			REV_CODE_START_OFFSET			= 17;
	public static final int			REV_CODE_BYTES_LEN				= 3;

	private final static int		MANU_FACT_DATA_OFFSET			= 0x00;
	private final static int		MANU_FACT_DATA_LEN				= 20;
	/**
	 * Zero template copied into every new block so bytes after a short field value are zero.
	 */
	private static short[]			SPACE_FILLER					= new short[ MANU_FACT_DATA_LEN ];
	static
	{
		java.util.Arrays.fill( SPACE_FILLER, (short) 0x00 );
	}

	/**
	 * Creates a new eeprom service.
	 * @param dataRecordingView 
	 * @param connection the {@link AbstractTCHConnection} to use.
	 */
	public EEpromService(AbstractTCHConnection connection, IRWMemoryView dataRecordingView )
	{
		this( connection, true, dataRecordingView );
	}

	/**
	 * Creates a new eeprom service.
	 * @param dataRecordingView 
	 * @param registerDataRecording true, if the service updates the {@link IRWMemoryView}.
	 * @param connection the {@link AbstractTCHConnection} to use.
	 */
	public EEpromService(AbstractTCHConnection connection,
			boolean registerDataRecording, IRWMemoryView dataRecordingView)
	{
		super( (short) 0x05, (short) 0x01, (short) 0x02, registerDataRecording, dataRecordingView );
		this.connection = connection;
		// readMemory and writeMemory test this local copy of the flag.
		dataRecordingRegistered = registerDataRecording;
	}

	/**
	 * Reads info.getSize() bytes in packets of up to PACKET_SIZE. An odd start address is read
	 * from the even address below it and the extra leading byte is dropped, so the result starts
	 * exactly at the requested address.
	 */
	@Override
	public short[] readMemory(MemoryInfo info ) throws ReadWriteMemoryException,
			CommunicationException
	{
		// Example: start 0x0B with size 5 gives readAddress 0x0A and readSize 6.
		short readAddress = (short)( info.getStartAddress() & 0xFFFE );
		short readSize = (short)( info.getSize() + info.getStartAddress() % 2 );
		Vector dataContainer = new Vector();
		short[] data;
		// Packet count, e.g. readSize 130 gives 3 packets.
		int circle = (int)Math.ceil( readSize / (double)PACKET_SIZE );
		short offset;
		short size;
		TerminalMessage terminalMessage = null;
		// For the 8-bit form the area is shifted into bits 3 and up of the command byte, e.g. area
		// 1 with command 0x01 gives 0x09.
		short area = (short)(info.getArea() << 3);

		// Progress runs from the requested start over readSize, e.g. start 0x0B and readSize 6
		// give 11 to 17.
		progressMin = info.getStartAddress();
		progressMax = progressMin +  readSize;
		progress = progressMin;
		showProgress();

		// Once address plus size exceeds 255 every packet uses the 16-bit command, e.g. 0xFA plus
		// 6 gives 256; it sends the area separately with low and high address bytes.
		boolean useAddress16bit = readAddress + readSize > 255;
		for( int i = 0; i < circle; i++ )
		{
			// The last packet takes the remainder, e.g. 130 bytes give 58, 58 and 14.
			size = (short)Math.min( PACKET_SIZE, readSize - ( i * PACKET_SIZE ) );
			progress += size;
			offset = (short)( readAddress + i * PACKET_SIZE );
			if( !useAddress16bit )
			{
				terminalMessage = new TerminalMessage( info.getNode(), SERVICE_ID, (short)(READ_COMMAND_ID | area),
						new short[] { offset, size } );
			}
			else
			{
				terminalMessage = new TerminalMessage( info.getNode(), SERVICE_ID, (READ_COMMAND_ID_16),
						new short[] {
								info.getArea(),
								(short)(offset & 0xFF),
								(short)((offset & 0xFF00) >> 8),
								size
						} );
			}

			// Checked on both sides of the blocking send; the flag is cleared before throwing so
			// the next read is not cancelled by it.
			if( interrupt )
			{
				interrupt = false;
				throw new ReadInterruptedException();
			}
			terminalMessage = connection.sendTCHMessage( terminalMessage, true );
			if( interrupt )
			{
				interrupt = false;
				throw new ReadInterruptedException();
			}

			if( terminalMessage.getData().length > 0 )
			{
				// Byte 0 of the reply is the status; data starts at index 1.
				switch( terminalMessage.getData()[ 0 ] )
				{
					case 0x00:
						// Only the first packet can carry the padding byte from an odd start
						// address.
						for( int number = ( i == 0 ? 1 + info.getStartAddress() % 2 : 1 ); number < terminalMessage
								.getData().length; number++ )
						{
							dataContainer.addElement( new Short( terminalMessage.getData()[ number ] ) );
						}

						// A reply of any length other than size plus one status byte ends the
						// read; the bytes of all packets so far go into the exception.
						if( terminalMessage.getData().length != size + 1 )
						{
							data = new short[dataContainer.size()];
							for( int j = 0; j < data.length; j++ )
							{
								data[ j ] = ( (Short)dataContainer.elementAt( j ) ).shortValue();
							}
							throw new RWMemoryOutOfRangeException( new Memory( data, info.getStartAddress(), dataContainer
									.size(), info.getNode(), info.getArea() ) );
						}

						break;

					case 0x01:
						throw new RWMemoryEEpromErrorException( KBResourceBundle.getBundle(
								"com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle" ).getString(
								"Invalid_Area_ID_or_access_error!" ) );

					case 0x02:
						throw new RWMemoryRangeErrorException( KBResourceBundle.getBundle(
								"com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle" ).getString(
								"Address_not_in_allowed_range!" ) );
					// Any other status is reported as an EEPROM error carrying the code.
					default:
						throw new RWMemoryEEpromErrorException("Eeprom read failed, error code: " + 
								terminalMessage.getData()[ 0 ]);
				}
			}
			else
			{
				// An empty reply is reported as a range error.
				throw new RWMemoryRangeErrorException( KBResourceBundle.getBundle(
						"com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle" ).getString(
						"Invalid_TCH_response" ) );
			}
		}
		short retVal[] = new short[dataContainer.size()];
		for( int i = 0; i < retVal.length; i++ )
		{
			retVal[ i ] = ( (Short)dataContainer.elementAt( i ) ).shortValue();
		}

		// The view gets the requested info, not the aligned range that was read.
		if( dataRecordingRegistered )
		{
			dataRecordingView.readMemory( info, retVal, Calendar.getInstance().getTime() );
		}

		return retVal;
	}

	/**
	 * Writes data.getSize() bytes in packets of up to PACKET_SIZE from the start address as given,
	 * with no alignment. The view is notified with the whole Memory once, after the last
	 * packet.
	 */
	@Override
	public void writeMemory(Memory data) throws ReadWriteMemoryException,
			CommunicationException
	{

		int packetSize = PACKET_SIZE;
		// Packet count follows getSize() while packet lengths follow the values array, so both
		// must agree.
		int circle = (int)Math.ceil( data.getSize() / (double)packetSize );
		int offset;
		short[] termData;
		short fullAddress = (short)data.getStartAddress();
		short area = (short)(data.getArea() << 3);
		int fullSize = data.getSize();
		int size;

		progressMin = data.getStartAddress();
		progressMax = progressMin +  fullSize;
		progress = progressMin;
		showProgress();

		// Same 255 threshold as readMemory, so a range is written in the same address form it is
		// read with.
		boolean useAddress16bit = fullAddress + fullSize > 255;
		for( int i = 0; i < circle; i++ )
		{
			size = (short)Math.min( packetSize, data.getAllValues().length - ( i * packetSize ) );
			progress += size;
			offset = (short)( fullAddress + i * packetSize );
			TerminalMessage terminalMessage;
			if( !useAddress16bit )
			{
				// 8-bit form: one address byte, then the data; the area travels in the command
				// byte.
				termData = new short[1 + size];
				termData[ 0 ] = (short)( offset & 0x00FF );
				for( int j = 0; j < size; j++ )
				{
					termData[ 1 + j ] = data.getAllValues()[ i * packetSize + j ];
				}
				terminalMessage = new TerminalMessage( data.getNode(), serivceID, (short)(writeCommandID | area), termData );
			}
			else
			{
				// 16-bit form: area, address low byte, address high byte, then data; e.g. offset
				// 0x0123 gives 0x23 and 0x01.
				termData = new short[3 + size];
				termData[ 0 ] = data.getArea();
				termData[ 1 ] = (short)( offset & 0x00FF );
				termData[ 2 ] = (short)((offset & 0xFF00) >> 8);
				for( int j = 0; j < size; j++ )
				{
					termData[ 3 + j ] = data.getAllValues()[ i * packetSize + j ];
				}
				terminalMessage = new TerminalMessage( data.getNode(), serivceID, WRITE_COMMAND_ID_16, termData );

			}
			terminalMessage = connection.sendTCHMessage( terminalMessage, true );
			// A null or empty reply raises no error and the next packet is sent.
			if( terminalMessage != null && terminalMessage.getData() != null && terminalMessage.getData().length != 0 )
			{
				switch( terminalMessage.getData()[ 0 ] )
				{
					case 0:
						break;

					case 1:
						throw new RWMemoryEEpromErrorException( KBResourceBundle.getBundle(
								"com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle" ).getString(
								"Invalid_Area_ID_or_access_error!" ) );
					case 2:
						throw new RWMemoryRangeErrorException( KBResourceBundle.getBundle(
								"com/dradara/esra/service/rwmemory/RWMemoryServiceResourceBundle" ).getString(
								"Address_not_in_allowed_range!" ) );
					// Any other status is reported as an EEPROM error carrying the code.
					default:
						throw new RWMemoryEEpromErrorException("Eeprom write failed, error code: " + 
								terminalMessage.getData()[ 0 ]);
				}
			}
		}
		// The view is notified once, only after every packet has been sent.
		if( dataRecordingRegistered )
		{
			dataRecordingView.writeMemory( data, Calendar.getInstance().getTime() );
		}
	}

	/**
	 * Read the manufacture data into a {@link ManufactureData} bean.
	 */
	public ManufactureData readManuFactData(short node)
			throws ReadWriteMemoryException, CommunicationException
	{

		// Reads the 20-byte block at address 0 of area 1.
		short[] manuFactData = readMemory( new MemoryInfo(
				MANU_FACT_DATA_OFFSET, MANU_FACT_DATA_LEN, node,
				MANU_FACT_DATA_EEPROM_AREA_NO ) );
		ManufactureData bean = new ManufactureData();
		bean.setNode( node );
		try
		{
			// copyOfRange pads a field that runs past the end with zeros and throws only when the
			// field starts beyond it, e.g. a 15-byte result fails at the revision offset 17.
			short[] boardSTN = Arrays.copyOfRange( manuFactData,
					STN_NO_START_OFFSET, STN_NO_START_OFFSET
							+ STN_NO_BYTES_LEN );
			short[] serial = Arrays.copyOfRange( manuFactData,
					SERIAL_NO_START_OFFSET, SERIAL_NO_START_OFFSET
							+ SERIAL_NO_BYTES_LEN );
			short[] revCode = Arrays.copyOfRange( manuFactData,
					REV_CODE_START_OFFSET, REV_CODE_START_OFFSET
							+ REV_CODE_BYTES_LEN );

			bean.setStn( StringConvert.getStringFromShort( boardSTN ) );
			bean
					.setBoardRevision( StringConvert
							.getStringFromShort( revCode ) );
			bean.setSerialNumber( StringConvert.getStringFromShort( serial ) );
			bean.setType( ManufactureData.Type.GENERAL );
		}
		catch(ArrayIndexOutOfBoundsException aioob)
		{
			throw new ReadWriteMemoryException("Manufacture data could not be read!");
		}

		return bean;
	}

	/**
	 * Writes the manufacture data into the ESRA eeprom.
	 */
	public boolean writeManuFactData(short node, ManufactureData bean) throws ReadWriteMemoryException,
			CommunicationException
	{
		// Builds the 20-byte block, writes it to area 1 and reports success only if a readback
		// equals bean.
		short[] manuFactData = new short[MANU_FACT_DATA_LEN];
		System.arraycopy( SPACE_FILLER, 0, manuFactData, 0,	manuFactData.length );

		short[] stnNumberFromInput = StringConvert.getShortArrFromString( bean.getStn() );
		// Each field is copied with its own length; an array longer than its field runs into the
		// next field, where the later copy overwrites it only as far as its own length reaches,
		// and one reaching past byte 20 throws IndexOutOfBoundsException.
		System.arraycopy( stnNumberFromInput, 0, manuFactData, STN_NO_START_OFFSET, stnNumberFromInput.length );

		short[] serial = StringConvert.getShortArrFromString( bean.getSerialNumber() );
		System.arraycopy( serial, 0, manuFactData, SERIAL_NO_START_OFFSET, serial.length );

		short[] revCode = StringConvert.getShortArrFromString( bean.getBoardRevision() );
		System.arraycopy( revCode, 0, manuFactData, REV_CODE_START_OFFSET, revCode.length );
		
		connection.sendTCHMessage( new TerminalMessage( node, (short)0x00, (short)0x03 ), false );// Empty line
		connection.sendTCHMessage( new TerminalMessage( node, (short)0x00, (short)0x03 ), false );// Empty line
		connection.sendTCHMessage( new TerminalMessage( node, (short)0x00, (short)0x03 ), false );// Empty line
		
		try
		{
			// Area 1 matches MANU_FACT_DATA_EEPROM_AREA_NO, which readManuFactData reads back.
			writeMemory( new Memory( manuFactData, MANU_FACT_DATA_OFFSET, MANU_FACT_DATA_LEN, node, (short)(1) ) );
		}
		catch(TimeoutException toe)
		{
			// Timeouts are ignored; the readback below verifies the written data.
		}
		
		// A write problem that was not thrown shows up here as a mismatch and a false result.
		ManufactureData readBackBean = readManuFactData( node );
		boolean retVal;
		if(readBackBean.equals( bean ))
		{
			LogViewTransmitter.create().println( ILogView.CUSTOMER, "Manufacturing data write successful." );
			retVal = true;
		}
		else
		{
			LogViewTransmitter.create().println( ILogView.CUSTOMER, "Manufacturing data write failed. Readback doesn't match. Read:" + readBackBean + "  Expected:" + bean);
			retVal = false;
		}
		return retVal;
	}

	
	@Override
	public synchronized int getProgressMax()
	{
		return progressMax;
	}

	@Override
	public synchronized int getProgress()
	{
		return progress;
	}

	@Override
	public String toString()
	{
		return "EEpromMemory";
	}

	@Override
	public int getProgressMin(){ return progressMin; }
}
