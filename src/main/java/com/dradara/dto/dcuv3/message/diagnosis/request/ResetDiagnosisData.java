/*
 * Builds a diagnosis-reset request with frame id 0x43: a fixed run of header bytes followed by the
 * current local date and time, each field packed as two-digit BCD. main prints the encoded bytes
 * as space-separated hex for inspection.
 */
package com.dradara.dto.dcuv3.message.diagnosis.request;

import com.dradara.dto.dcuv3.message.DcuV3Dto;

import java.util.Date;
import java.util.Locale;

public class ResetDiagnosisData extends DcuV3Dto {
	public ResetDiagnosisData() {
		super((short) 0x43);
	}

	@Override
	public byte[] getBytes() {

		Date d = new Date();
		// Date.getYear counts from 1900 and getMonth from zero, hence the modulo 100 and the plus
		// one.
		byte yearPart = toBCD(d.getYear() % 100);
		byte monthYear = toBCD(d.getMonth() + 1);
		byte dayMonth = toBCD(d.getDate());
		byte dayHour = toBCD(d.getHours());
		byte hourMinute = toBCD(d.getMinutes());
		byte minuteSecond = toBCD(d.getSeconds());

		return new byte[] { (byte) mFrameId, (byte) 0x80, (byte) 0x1D, (byte) 0x05, (byte) 0x0F, (byte) 0x17, (byte) 0x0C, yearPart, monthYear,
				dayMonth, dayHour, hourMinute, minuteSecond };
	}

	private byte toBCD(int val) {
		// Packs 0..99 as two decimal digits per byte: 47 gives 4*16+7 = 0x47.
		return (byte) (((val / 10) * 16 + (val % 10)));
	}

	public static void main(String[] args) {
		ResetDiagnosisData data = new ResetDiagnosisData();
		byte[] b = data.getBytes();
		System.out.println(dumpByteArray(b, b.length));

	}

	private static String dumpByteArray(byte data[], int len) {
		String ret = "";
		for (int i = 0; i < len; i++) {
			// Adding 256 shows a negative byte as unsigned hex, so -128 prints as 80.
			String bval = Integer.toHexString(data[i] < 0 ? data[i] + 256 : data[i]).toUpperCase(Locale.ENGLISH);
			if (bval.length() < 2) {
				bval = "0" + bval;
			}
			if (i > 0) {
				bval = " " + bval;
			}

			ret += bval;
			if (i % 16 == 15) {
			}
		}

		return ret;
	}

}
