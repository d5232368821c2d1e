package com.dradara.esra.service.rwmemory.service;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.service.rwmemory.IRWMemoryView;

/**
 * Service which returns the received data staring from the node without any 
 * change. The ESRA on board 24-bit memory service which allows r/w access to ESRA devices using 24-bit address
 * The input/output data exchange service introduces the first classical byte interpretation description.
 * <p class="cleancode">
 * <table>
 * <tr>
 * <td colspan="2">Service ID</td>
 * <td colspan="2">05</td>
 * <td colspan="2">09</td>
 * </tr>
 * <tr>
 * <td>Function ID (16 bit mode)</td>
 * <td>02</td>
 * <td colspan="3">Read from memory</td>
 * <td>06</td>
 * <td>04</td>
 * <td>type</td>
 * <td>
 * <p>
 * addr L<br>
 * [byte]
 * </p>
 * </td>
 * <td>
 * <p>
 * addr H<br>
 * [byte]
 * </p>
 * </td>
 * <td>
 * <p>
 * no bytes<br>
 * [byte]
 * </p>
 * </td>
 * <td rowspan="3">(hex)<br>
 * </td>
 * <td colspan="2" rowspan="4">Service Error</td>
 * <td>01</td>
 * <td>access error</td>
 * </tr>
 * <tr>
 * <td>03</td>
 * <td>write to memory</td>
 * <td>09+x</td>
 * <td>04</td>
 * <td>type</td>
 * <td>
 * <p>
 * addr L<br>
 * [byte]
 * </p>
 * </td>
 * <td>
 * <p>
 * addr H<br>
 * [byte]
 * </p>
 * </td>
 * <td>data</td>
 * <td>02</td>
 * <td>range error</td>
 * </tr>
 * <tr>
 * <td>Function ID (24 bit mode)</td>
 * <td>02</td>
 * <td colspan="3">Read from memory</td>
 * <td>06</td>
 * <td>04</td>
 * <td>
 * <p>
 * addr LL<br>
 * [byte]
 * </p>
 * </td>
 * <td>
 * <p>
 * addr L<br>
 * [byte]
 * </p>
 * </td>
 * <td>
 * <p>
 * no bytes<br>
 * [byte]
 * </p>
 * </td>
 * <td><br>
 * </td>
 * <td>00</td>
 * <td>ok</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>03</td>
 * <td>write to memory</td>
 * <td>08+x</td>
 * <td>04</td>
 * <td>
 * <p>
 * addr LL<br>
 * [byte]
 * </p>
 * </td>
 * <td>
 * <p>
 * addr L<br>
 * [byte]
 * </p>
 * </td>
 * <td>data</td>
 * <td rowspan="2">02</td>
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
 * <td colspan="2">Reset Fct ID (hex)<br>
 * 2 bytes</td>
 * <td>002 &amp;&amp; 005 &amp;&amp; ep2)|0=unbuffered write to eeprom</td>
 * <td>rw</td>
 * <td>Read Memory Unbuffered</td>
 * <td>rw</td>
 * <td>Read Memory</td>
 * <td>rw</td>
 * <td>Write Mem S24</td>
 * </tr>
 *
 * <tr>
 * <td></td>
 * <td>0, 1 </td>
 * <td>0=5V, 1=3,3V</td>
 * <td>rw</td>
 * <td>ManufactureData</td>
 * <td>rw</td>
 * <td>Current Date/Time</td>
 * <td></td>
 * <td></td>
 * </tr>
 *
 * <tr>
 * <td></td>
 * <td>0-0x17F|0x10/0x17E</td>
 * <td>AT74L_XXX EEPROM</td>
 * <td>rw</td>
 * <td>Current Disturbances</td>
 * <td>rw</td>
 * <td>Memories</td>
 * <td></td>
 * <td></td>
 * </tr>
 *
 * <tr>
 * <td></td>
 * <td>0-0x1FF| 0x1FE</td>
 * <td>AT24xx_xx EEPROM</td>
 * <td>rw</td>
 * <td>Historic Disturbances</td>
 * <td>rw</td>
 * <td>Messages</td>
 * <td></td>
 * <td></td>
 * </tr>
 *
 * <tr>
 * <td></td>
 * <td>0-0xBFF |0x82/0x8E/0xBFE Quartz Watch</td>
 * <td></td>
 * <td>rw</td>
 * <td>Operat Data</td>
 * <td>rw</td>
 * <td>ESRA I/O</td>
 * <td></td>
 * <td></td>
 * </tr>
 *
 * <tr>
 * <td></td>
 * <td>0-0xBFF</td>
 * <td></td>
 * <td>rw</td>
 * <td>Service</td>
 * <td>rw</td>
 * <td>Operat Data</td>
 * <td></td>
 * <td></td>
 * </tr>
 *
 * <tr>
 * <td></td>
 * <td>0-0xFFF</td>
 * <td></td>
 * <td>rw</td>
 * <td>Service</td>
 * <td>rw</td>
 * <td>Recordings</td>
 * <td></td>
 * <td></td>
 * </tr>
 *
 * <tr>
 * <td></td>
 * <td colspan="4">|</td>
 * <td>rw</td>
 * <td>DIR after Reset</td>
 * <td></td>
 * <td></td>
 * </tr>
 *
 * <tr>
 * <td></td>
 * <td>rw</td>
 * <td>Modbus/Gateway Ato</td>
 * <td>rw</td>
 * <td>Warning Stat Disturb</td>
 * <td>rw</td>
 * <td>Operating Data</td>
 * <td></td>
 * <td></td>
 * </tr>
 *
 * <tr>
 * <td></td>
 * <td>rw</td>
 * <td>CanOpen</td>
 * <td>rw</td>
 * <td>StatusBit Disturb</td>
 * <td></td>
 * <td></td>
 * <td></td>
 * <td></td>
 * </tr>
 * </table>
 * </p>
 * Original description:
 * <p>
 * The ESRA onboard memory service allows r/w access to all the ESRA memories using a 24-bit address and
 * 8-bit blocks length for data.<br>
 * </p>
 * 	
 *
 */
public class OnBoard24MemoryService extends RWMemoryService
{

	/**
	 * Creates a new onboard memory service.
	 * @param dataRecordingView 
	 * @param connection the {@link AbstractTCHConnection} to use.
	 */
	public OnBoard24MemoryService(
			AbstractTCHConnection connection,
			IRWMemoryView dataRecordingView )
	{
		// Passes 0x05 and 0x09, the two service IDs in the table above, and 24 for the 24-bit
		// addressing with 8-bit data blocks.
		super( (short) 0x05, (short) 0x09, 24, true, connection,
				dataRecordingView );
	}

	@Override
	public String toString()
	{
		// Label for this service; only the bit width differs from the 16-bit onboard variant.
		return "OnBoardMemory 24 bit";
	}

}
