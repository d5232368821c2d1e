/*
 * Reads a DCU Kcf application file into memory, checks its header and CRC, and fills the inherited
 * name, stn, version and description fields plus its own CRC string. readApplicationFile loads the
 * bytes first; checkValidity then calls findAndReadInfo, which relies on readKCFAppInfo parsing
 * the loaded content, so content must be set before either runs. The header is a four-byte total
 * length, then a length-prefixed validator key, stn-plus-version text and description, then a CRC
 * field.
 */
package com.dradara.data;

import com.dradara.project.exception.ProjectException;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.VirtualFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Represents a DCU Kcf Application file
 */
public class DcuKcfAppFile extends ApplicationFile {

	private String crc;

	public DcuKcfAppFile(String appFileName) {
		super(appFileName);
		setType(AppFileType.DCU_Kcf);
	}

	/**
	 * Opens the application file and reads the contents of the file.
	 */
	public void readApplicationFile(VirtualFile file, boolean checkAppFile) throws IOException {
		fileName = file.getName();
		filePath = file.getPath();
		content = new KBByteArray(type.getBlockSize(), file.getBuff());
		size = 0;
		valid = false;
		size = calcSize();
		if (size > 0) {
			// Validity is reached only when the computed size is positive; otherwise valid stays
			// false.
			valid = (type == AppFileType.BCL15A) ? true : checkValidity();
		}
	}

	/**
	 * A ProjectException counts as invalid, but an IOException from parsing reaches the caller.
	 */
	private boolean checkValidity() throws IOException {
		try {
			findAndReadInfo();
			// check name, stn and version. Missing one  will invalidate whole block
			return ((getName() != null) && (getStnNumber() != null) && (getVersion() != null));
		} catch (ProjectException ex) { // some error has occurred
			return false;
		}
	}

	public Map<String, String> readKCFAppInfo() throws IOException {
		Map<String, String> appInfoMap = new HashMap<String, String>();

		int size = 0;

		NumberUtils.bytesToInt(this.content.getBytes(), 0, 4);
		try {
			KBByteArrayInputStream is = this.getInputStream();

			byte[] b = new byte[4];
			// The first four bytes hold the total file length, which must match the loaded content
			// size.
			IOUtils.readAll(is, b);
			// check the file size
			size = NumberUtils.bytesToInt(b);
			if (content.getSize() != size) {
				throw new IOException("Invalid application file - Invalid file size");
			}

			// Each text field is preceded by a single length byte giving how many bytes follow.
			int len = is.read();
			b = new byte[len];
			IOUtils.readAll(is, b);
			if (!"*FLEX_DCU#".equals(new String(b))) {
				throw new IOException("Invalid application file - Validator key missing");
			}

			// Read version
			len = is.read();
			b = new byte[len];
			int l = IOUtils.readAll(is, b);
			if(l < len) {
				throw new IOException("Invalid application file - Missing version");
			}
			String s = new String(b);
			// For "ABC123V1_2" the last V is at index 6, giving stn "ABC123" and version "V1.2";
			// with no V, or V only at index 0, the whole text is used for both.
			int vPos = s.lastIndexOf("V");
			if (vPos > 0) {
				appInfoMap.put("stn", s.substring(0, vPos));
				appInfoMap.put("version", createVersionString(s.substring(vPos)));
			} else {
				appInfoMap.put("stn", s);
				appInfoMap.put("version", s);
			}

			// Read description
			len = is.read();
			b = new byte[len];
			l = IOUtils.readAll(is, b);
			if(l < len) {
				throw new IOException("Invalid application file - Missing description");
			}
			appInfoMap.put("description", new String(b));

			// Read CRC
			len = is.read();
			// The length byte is consumed, but the CRC field is always taken as four bytes.
			len = 4;
			b = new byte[len];
			l = IOUtils.readAll(is, b);
			if(l < len) {
				throw new IOException("Invalid application file - Missing CRC");
			}
			// Stored as uppercase hex without leading zeros, so a value of 2843 becomes "B1B".
			appInfoMap.put("crc", Integer.toHexString(NumberUtils.bytesToInt(b)).toUpperCase());

			// check  crc on file contents
			b = this.content.getBytes((int) content.getSize() - 4, 4);
			DcuCrc32 crc32 = new DcuCrc32();
			// The CRC covers every byte except the final four, and both values are masked to
			// unsigned 32 bits before comparing.
			long calculatedCrc = crc32.calculate(this.content.getBytes(0, (int)content.getSize()-4)) & 0xffffffffl;
			long readCrc = NumberUtils.bytesToLong(b) & 0xffffffffl;
			if ( readCrc != calculatedCrc) {
				throw new IOException("Invalid application file - File CRC error: " +
						Long.toHexString(readCrc) + " != " + Long.toHexString(calculatedCrc));
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Any other exception is printed and the map filled so far is returned.
			e.printStackTrace();
		}
		return appInfoMap;
	}

	/**
	 * Finds and reads application file information
	 * @throws IOException
	 */
	public void findAndReadInfo() throws IOException, ProjectException{
		Map<String, String> appInfo = readKCFAppInfo();

		String name = appInfo.get("description");
		if (name != null && name.length() > 8) {
			// The name is the description cut to eight characters, so "Traction control" becomes
			// "Traction".
			name = name.substring(0, 8);
		}
		setName(name);
		setStnNumber(appInfo.get("stn"));
		setVersion(appInfo.get("version"));
		setCrc(appInfo.get("crc"));
		setDescription(appInfo.get("description"));
	}
	
	/**
	 * Retrieves the lines in the application file
	 */
	public Vector<String> getAppLines() throws IOException {
		// Returns a new empty vector on each call.
		return new Vector<String>();
	}

	public String getCrc() {
		return crc;
	}

	public void setCrc(String crc) {
		this.crc = crc;
	}

	public static String createVersionString(String s) {
		// s must be non-empty, since substring(1) sits outside the try; "V3_14" becomes "V3.14",
		// while "V3" or "V3_x" is returned unchanged.
		String[] parts = s.substring(1).split("_"); // skip the leading V
		try {
			// make sure version numbers are valid
			if (parts.length == 2) {
				Integer.parseInt(parts[0]);
				Integer.parseInt(parts[1]);
				s = "V" + parts[0] + "." + parts[1];
			}
		} catch (Exception ex) {}

		return s;
	}
}
