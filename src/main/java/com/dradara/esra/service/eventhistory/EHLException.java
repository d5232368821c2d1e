/*
 * Checked exception carrying a numeric result code and the node it came from. getMessage turns
 * codes 1, 2, 3 and 254 into localized texts from the service resource bundle, and falls back to
 * the inherited message for any other code.
 */
package com.dradara.esra.service.eventhistory;

import com.dradara.util.KBResourceBundle;

public class EHLException extends Exception {
		private final int type;
		private final int node;

		public EHLException(int type, int node) {
			this.type = type;
			this.node = node;
		}

		public int getType() {
			return type;
		}

		public int getNode() {
			return node;
		}

		/**
		 * Prepares message of text according to error type.
		 */
		@Override
		public String getMessage() {
			switch (type) {
			case 1:
				return KBResourceBundle.getBundle(
						"com/dradara/esra/service/ServiceResourceBundle").getString("Parameter_error_in_terminal_message!");
			case 2:
				return KBResourceBundle.getBundle(
						"com/dradara/esra/service/ServiceResourceBundle").getString("HSP_reading_error!");
			case 3:
				return KBResourceBundle.getBundle(
						"com/dradara/esra/service/ServiceResourceBundle").getString("No_access");
			case 254:
				return KBResourceBundle.getBundle(
						"com/dradara/esra/service/ServiceResourceBundle").getString("Invalid_command!");
			// Codes such as 0x20, raised by EHLServiceBSW2, land here.
			default:
				return super.getMessage();
			}
		}

}
