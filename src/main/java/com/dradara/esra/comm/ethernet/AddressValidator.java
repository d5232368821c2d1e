package com.dradara.esra.comm.ethernet;

/**
 * Checks the address text typed for an Ethernet unit: an IPv4 address of four decimal numbers up
 * to 255, or a host name, optionally followed by ":" and a UDP port (1 to 65535).
 */
public final class AddressValidator {

    private static final String HOST_LABEL = "[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?";

    private AddressValidator() {
    }

    public static boolean isValidAddress(String address) {
        if (address == null || address.trim().isEmpty()) {
            return false;
        }
        String text = address.trim();
        int colon = text.indexOf(':');
        if (colon >= 0) {
            // the callers read the port from the untrimmed text
            String port = address.substring(address.indexOf(':') + 1);
            if (!port.matches("[0-9]{1,5}") || Integer.parseInt(port) < 1 || Integer.parseInt(port) > 0xFFFF) {
                return false;
            }
            text = text.substring(0, colon);
        }
        if (text.matches("[0-9.]+")) {
            String[] parts = text.split("\\.", -1);
            if (parts.length != 4) {
                return false;
            }
            for (String part : parts) {
                if (part.isEmpty() || part.length() > 3 || Integer.parseInt(part) > 255) {
                    return false;
                }
            }
            return true;
        }
        return text.length() <= 253 && text.matches(HOST_LABEL + "(\\." + HOST_LABEL + ")*");
    }
}
