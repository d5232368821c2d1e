package com.dradara.data;

import com.dradara.util.NumberUtils;

import java.util.Arrays;
import java.util.Date;

/**
 * Version of a KCF in one of three 4-byte layouts. The low 5 bits of byte 0 hold the type (BSW,
 * DSW or MPC55), and the type decides how the other bits are read.
 */
public class KcfVersion {
	public static final byte BSW=0;
	public static final byte DSW=1;
	public static final byte MPC55=2;
	
	private int major=0;	
	private int minor=0;	
	
	// V1
	private char alpha='\0';			
	
	// V2
	private int maintenance=0;		
	
	// V3
	private byte type;
	
	
	private String originalString=null;
	private int steVersion=0;

	
	/**
	 * Takes the four values from offset on, each narrowed to a byte. steVersion only affects BSW
	 * output in toString.
	 */
	public KcfVersion(short[] data, int offset, int steVersion) {
  		this.steVersion=steVersion;
  		byte[] b = new byte[4];
  		for(int i=0; i<b.length; i++) {
  			b[i] = (byte)data[i+offset];
  		}
  		
  		parse(b, 0);
	}
	public KcfVersion(byte[] data, int offset) {
  		parse(data, offset);
	}
	/**
	 * Parses text such as "V  5.57e". It skips to the first digit, reads major and minor, then
	 * reads either one letter (lowercased) or maintenance digits. A missing major or minor makes
	 * parseInt throw; the empty catch keeps the fields set so far and skips type detection.
	 */
	public KcfVersion(byte bType, String strVersion) {
		type=bType;
		// Kept as given, even null, so toString can echo it for non-MPC55 types.
		originalString=strVersion;
		if(strVersion==null) strVersion="";
		try {
			String strMajor="";
			String strMinor="";
			String strMaintenance="";
			String strAlpha="";
			int i;
			for(i=0; i<strVersion.length() && !Character.isDigit(strVersion.charAt(i)); i++) { }
			while(i<strVersion.length() && Character.isDigit(strVersion.charAt(i))) strMajor+=strVersion.charAt(i++);
			while(i<strVersion.length() && !Character.isDigit(strVersion.charAt(i))) i++;
			while(i<strVersion.length() && Character.isDigit(strVersion.charAt(i))) strMinor+=strVersion.charAt(i++);
			while(i<strVersion.length() && !Character.isLetter(strVersion.charAt(i)) && !Character.isDigit(strVersion.charAt(i))) i++;
			if(i<strVersion.length()) {
				if(Character.isLetter(strVersion.charAt(i))) {
					strAlpha+=Character.toLowerCase(strVersion.charAt(i));
				}
				else {
					while(i<strVersion.length() && Character.isDigit(strVersion.charAt(i))) strMaintenance+=strVersion.charAt(i++);
				}
			}
			this.major=Integer.parseInt(strMajor);
			this.minor=Integer.parseInt(strMinor);
			this.maintenance=(strMaintenance.length()>0?Integer.parseInt(strMaintenance):0);
			if(strAlpha.length()==1) this.alpha=strAlpha.charAt(0);
			
			
			// unless DSW is given, we try to determine type BSW or MPC55 automatically 
			if(type!=DSW) {
				// Unless the type is DSW, the text decides it: a letter gives BSW, maintenance
				// digits give MPC55. "V  5.57e" becomes BSW 5.57e even when MPC55 is passed.
				if(alpha!='\0') type=BSW;
				if(strMaintenance.length()>0) type=MPC55;
				// A one-digit minor is scaled, so "5.5" gives minor 50.
				if(strMinor.length()==1) this.minor=minor*10;
			}
			
		}
		catch(Exception e) {
		}
		
	}

	
	public int getMaintenance() { return maintenance; }
	public void setMaintenance(int maintenance) { this.maintenance = maintenance; }
	public byte getType() { return type; }
	public void setType(byte type) { this.type = type; }
	public char getAlpha() { return alpha; }
	public void setAlpha(char alpha) { this.alpha = alpha; }
	public int getMajor() { return major; }
	public void setMajor(int major) { this.major = major; }
	public int getMinor() { return minor; }
	public void setMinor(int minor) { this.minor = minor; }

	
	public String toString() {
		if(originalString!=null && type!=MPC55) return originalString;
		String strMaintenance="";
		String strMinor=Integer.toString(minor);
		switch(type) {
		case BSW:
			// BSW with steVersion below 8: a minor under 10 is zero-padded. With no letter, a
			// minor ending in 0 keeps only its first digit, so minor 50 prints "5".
			if(minor<10 && steVersion<8) {
				strMinor="0"+strMinor;
			}
			if (alpha!='\0') strMaintenance=""+alpha;
			else if (minor%10==0 && steVersion<8) strMinor=strMinor.substring(0,1); 
			break;
		case DSW: 
			// DSW shows the last two maintenance digits: 7 gives ".07", 123 gives ".23".
			strMaintenance="00"+maintenance;
			int len=strMaintenance.length();
			int start=len-2;
			strMaintenance="."+strMaintenance.substring(start,len);
			break;
		case MPC55:
			// MPC55 shows a two-digit minor, and a maintenance above 0 as four digits: 12 gives
			// ".0012".
			if(minor<10) strMinor="0"+strMinor; 
			if(maintenance>0) {
				strMaintenance="0000"+maintenance;
				len=strMaintenance.length();
				start=len-4;
				strMaintenance="."+strMaintenance.substring(start,len);
			}
			break;
		}
		// A zero version prints as empty. A one-digit major gets a leading space.
		return isZero()?"":"V "+(major<10?" ":"")+major+"."+strMinor+strMaintenance;
	}

	/**
	 * Inverse of parse. Unknown types give four zero bytes. BSW stores the letters 'a'..'z' as
	 * 1..26. MPC55 packs (major*100+minor)*10000+maintenance into 27 bits: 5.57 with maintenance
	 * 12 gives 5570012. Bits 24-26 go to the top 3 bits of byte 0, and higher bits are dropped.
	 */
	public byte[] getBytes() {
		byte[] data=new byte[4];
			
			switch(type) {
			case BSW:
				data[0]=type;
				data[1]=(byte)major;
				data[2]=(byte)minor;
				data[3]=(byte)(alpha=='\0'?0:(alpha-'a'+1));
				break;
			case DSW:
				data[0]=type;
				data[1]=(byte)major;
				data[2]=(byte)minor;
				data[3]=(byte)maintenance;
				break;
			case MPC55:
				int v=(major*100+minor)*10000+maintenance;
				data[3]=(byte)(v&0xFF); v=v>>8;
				data[2]=(byte)(v&0xFF); v=v>>8;
				data[1]=(byte)(v&0xFF); v=v>>8;				
				data[0]=(byte)(((v<<5)&0xFF)|type);
				break;
			}

		return data;
	}
	
	/**
	 * Bytes compare as signed values. equals uses only whether the result is zero.
	 */
	private int compareTo(KcfVersion o) {
		byte[] b1=this.getBytes();
		byte[] b2=o.getBytes();
		for(int i=0; i<b1.length; i++) if (b1[i]!=b2[i]) return b1[i]-b2[i]; 
		return 0;
	}
	
	/**
	 * Compares KCF versions according to priority in following order:
	 * 1.) time of file stamp
	 * 2.) software version
	 * 
	 * Compares values of sums of time and KcfVersion
	 * 
	 * @param prjVersion
	 * @param prjDate date of upload of  ECU software to measured ECU
	 * @param targetVersion
	 * @param targetDate date file stamp of ECU software in database
	 * @return  -1 if PRJ values smaller than Target values
	 * 		     0 if PRJ values the same  as Target values
	 *          1 if PRJ values greater than Target values
	 */
	public static int compareValues(KcfVersion prjVersion, Date prjDate, KcfVersion targetVersion, Date targetDate) {
		// A missing date sets both times to 0, so the versions alone decide.
		if (prjDate == null || targetDate == null)
			return compareValues(prjVersion, 0, targetVersion, 0);
		return compareValues(prjVersion, prjDate.getTime(),  targetVersion, targetDate.getTime());
	}
  	
	/**
	 * Compares KCF versions according to priority in following order:
	 * 1.) time of file stamp
	 * 2.) software version
	 * 
	 * Compares values of sums of time and KcfVersion
	 * 
	 * @param prjVersion
	 * @param prjDate date of upload of  ECU software to measured ECU
	 * @param targetVersion
	 * @param targetDate date file stamp of ECU software in database
	 * @return  -1 if PRJ values smaller than Target values
	 * 		     0 if PRJ values the same as Target values
	 *          1 if PRJ values greater than Target values
	 */
	public static int compareValues(KcfVersion prjVersion, long prjDate, KcfVersion targetVersion, long targetDate) {
		// The time difference takes precedence. Versions are weighed only when both times are
		// equal and both versions are non-null: major 1e8, minor 1e6, maintenance 100, letter 1.
		long ret = prjDate - targetDate;
		
		if(ret == 0 && prjVersion != null && targetVersion != null)
		{
			long majorDiff = 100000000L * (prjVersion.getMajor() - targetVersion.getMajor());
			long minorDiff = 1000000 * (prjVersion.getMinor() - targetVersion.getMinor());
			
			long maintenanceDiff = 100 * (prjVersion.getMaintenance() - targetVersion.getMaintenance());

			// getNumericValue maps 'a'..'z' to 10..35 and '\0' to -1, so a letter ranks above no
			// letter.
			int alphaDiff = Character.getNumericValue(prjVersion.getAlpha()) - Character.getNumericValue(targetVersion.getAlpha());
			
			// The letter counts only when both are BSW (type 0). Maintenance counts only when
			// neither is BSW.
			if (prjVersion.getType() != 0 || targetVersion.getType() != 0)
				alphaDiff = 0;
			
			if (prjVersion.getType() == 0 || targetVersion.getType() == 0)
				maintenanceDiff = 0;

			if ((prjVersion.getType() == 2 && targetVersion.getType() == 2) ||
				(prjVersion.getType() == 1 && targetVersion.getType() == 1) ){
				ret = majorDiff + minorDiff + maintenanceDiff;
			} else {

				// consider special case where number 1..9 and xx0 have same meaning, e.g. 45 should equal 450 (45 * 10) 
				
				int pm1 = prjVersion.getMinor();
				// Each minor gets an alternate: under 10 it is multiplied by 10, ending in 0 it is
				// divided by 10. The smallest of the four differences is used, so 5 against 50
				// compares equal. Ties keep the earlier difference.
				int pm2;
				if (pm1 < 10)
					pm2 = pm1 * 10;
				else if ((pm1 % 10) == 0)
					pm2 = pm1 / 10;
				else
					pm2 = pm1;
			
				int tm1 = targetVersion.getMinor();
				int tm2;
				if (tm1 < 10)
					tm2 = tm1 * 10;
				else if ((tm1 % 10) == 0)
					tm2 = tm1 / 10;
				else
					tm2 = tm1;
				
				int d11 = pm1 - tm1;
				int d12 = pm1 - tm2;
				int d21 = pm2 - tm1;
				int d22 = pm2 - tm2;
				
				minorDiff = d11;
				
				if (Math.abs(d12) < Math.abs(minorDiff))
					minorDiff = d12;
				if (Math.abs(d21) < Math.abs(minorDiff))
					minorDiff = d21;
				if (Math.abs(d22) < Math.abs(minorDiff))
					minorDiff = d22;

				minorDiff *= 1000000;
				
				ret = majorDiff + minorDiff + maintenanceDiff + alphaDiff;
			}
		}
		
		// ret is widened to float here. Only its sign is returned.
		return (int)Math.signum(ret);
	}
	
	/**
	 * Equality is by encoded bytes, so the original string and steVersion are ignored. Two
	 * versions of an unknown type are always equal.
	 */
	public boolean equals(Object o) {
		if(o!=null && o instanceof KcfVersion) {
			KcfVersion v=(KcfVersion)o;
			return compareTo(v)==0;
		}
		else return false;
	}
	
	public int hashCode() {
		return Arrays.hashCode(getBytes());
	}
	
	/**
	 * True when the version encodes like BSW 0.0 with no letter, which includes every unknown
	 * type.
	 */
	public boolean isZero() {
		KcfVersion v2= new KcfVersion(new byte[4], 0);
		return this.equals(v2);
	}
	
	/**
	 * Reads the type from the low 5 bits. An unknown type leaves the other fields at their
	 * defaults.
	 */
	private void parse(byte[] data, int offset) {
  		 
  		type=(byte)(data[offset]&0x1F);
  		switch(type) {
  		case BSW:
  			this.major=0xFF&data[offset+1];
  			this.minor=0xFF&data[offset+2];
  			if(data[offset+3]==0) alpha='\0';
  			else alpha=(char)('a'+(0xFF&data[offset+3])-1);
  			break;

  		case DSW:
  			this.major=0xFF&data[offset+1];
  			this.minor=0xFF&data[offset+2];
  			this.maintenance=0xFF&data[offset+3];
  			break;
  			
  		case MPC55: {
	  			byte[] d=new byte[4];
	  			d[0]=(byte)((data[offset]&0xE0)>>5); // shift v3 type field to LSBs
	  			d[1]=data[offset+1];
	  			d[2]=data[offset+2];
	  			d[3]=data[offset+3];
	  			long v=NumberUtils.bitsOfByteArrayToLong(d, 5, 27, true);
	
	  			// Splits the packed number into decimal fields: 5570012 gives maintenance 12,
	  			// minor 57 and major 5.
	  			maintenance=(int)(v%10000);
	  			v=v-maintenance;
	  			v=v/10000;
	  			minor=(int)(v%100);
	  			v=v-minor;
	  			major=(int)v/100;
  			}
	  			break;
  		}
	}
	

	public static void main(String[] args) {
		byte[] s= {0x10, 0x02, (byte)0xbf, 0x4a};
		
		System.out.println(""+new KcfVersion(s, 0));
		
		System.out.println(""+new KcfVersion(MPC55, "V  5.57e"));

	}

}
