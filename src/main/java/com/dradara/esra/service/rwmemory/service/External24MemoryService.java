package com.dradara.esra.service.rwmemory.service;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.service.rwmemory.IRWMemoryView;

/**
 * Service which returns the received data staring from the node without any 
 * change. The ESRA external 24-bit memory service which allows r/w access to ESRA devices using 24-bit address
 * The input/output data exchange service introduces the first classical byte interpretation description.
 * <p class="cleancode">
 * <table>
 * <tr>
 * <td colspan="2">Service ID</td>
 * <td colspan="2">06</td>
 * <td colspan="2">0A</td>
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
 * </p>
 * Original description:
 * <p>
 * The ESRA external memory service allows read‚Äêwrite access to external devices using 24-bit addressing.
 * </p>
 * <p>
 * <b>Note:</b> on 24-bit servcies 8-bit blocks length for data is always used (e.g. 0x34 0x00 0x60 0x20)
 * </p>
 *
 */
public class External24MemoryService extends RWMemoryService
{

	/**
	 * Creates a new external memory service.
	 * @param dataRecordingView 
	 * @param connection the {@link AbstractTCHConnection} to use. 
	 */
	public External24MemoryService(
			AbstractTCHConnection connection,
			IRWMemoryView dataRecordingView )
	{
		// Passes 0x06 and 0x0A, the two service IDs in the table above, and 24 for the 24-bit
		// addressing, where data lengths go as 8-bit blocks.
		super( (short) 0x06, (short) 0x0A, 24, true, connection,
				dataRecordingView );
	}

	@Override
	public String toString()
	{
		// Label for this service; only the bit width differs from the 16-bit variant.
		return "ExternalMemory 24 bit";
	}

}
