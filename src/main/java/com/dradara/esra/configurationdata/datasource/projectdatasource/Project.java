/*
 * Serializable bean for a project's name, STN, description (empty by default) and version.
 * toString formats the STN into a board label and joins it with the version.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import java.io.Serializable;

public class Project implements Serializable {

	private String name;
	private String stn;
	private String description = "";
	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStn() {
		return stn;
	}

	public void setStn(String stn) {
		this.stn = stn;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		String actSTN = this.stn;
		String boardSTN = "";
		if (actSTN != null) {
			// Removes a leading "stn" in any letter case, so "STN 12345" becomes "12345" after the
			// trim.
			if (actSTN.toLowerCase().startsWith("stn")) {
				actSTN = actSTN.substring(3);
			}
			actSTN = actSTN.trim();

			String[] stnParts;
			// A slash after the first character splits the string on slashes. Otherwise the first
			// five characters form one part and any rest forms a second, so "12345678" gives
			// "12345" and "678".
			if (actSTN.indexOf('/') > 0) {
				stnParts = actSTN.split("/");
			} else {
				stnParts = new String[actSTN.length() > 5 ? 2 : 1];
				stnParts[0] = actSTN.substring(0, Math.min(5, actSTN.length()));
				if (actSTN.length() > 5) {
					stnParts[1] = actSTN.substring(5);
				}
			}

			if (stnParts.length == 1) {
				String stn1st5char = stnParts[0];
				boardSTN = "STN " + stn1st5char;
			} else if (stnParts.length == 2) {
				String stn1st5char = stnParts[0];
				String stn2nd5char = stnParts[1];

				// A second part shorter than five characters after trimming is joined in trimmed
				// form, and longer ones are joined as they are. For example, "12345678" yields
				// "STN 12345/678".
				if (stn2nd5char.trim().length() < 5) {
					stn1st5char += "/" + stn2nd5char.trim();
					stn2nd5char = "";
					boardSTN = "STN " + stn1st5char;
				} else {
					boardSTN = "STN " + stn1st5char + "/" + stn2nd5char;
				}
			}
		}
		// When the STN is null, or the split gives more than two parts, the label stays empty and
		// the result is just ", " followed by the version.
		return boardSTN + ", " + version;
	}
}
