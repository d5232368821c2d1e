package com.dradara.encrypted;

import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.BoardAddress;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's own list of unit addresses (the custom list of the Ethernet device options)
 * in the file CustomAddresses.cfg of the user's application data folder, and exports and
 * imports it as CSV ("Id;Name;IP;Port;Description" lines) or as CFG, the same CSV with a digest.
 */
public class AddressStore {

    private static final String STORE_FILE = "CustomAddresses.cfg";
    private static final String HEADER = "Id;Name;IP;Port;Description";

    /**
     * @return the stored addresses; an empty list when none are stored or the store cannot be read
     */
    public static List<BoardAddress> getAddresses() {
        File file = getStoreFile();
        if (!file.isFile()) {
            return new ArrayList<BoardAddress>();
        }
        try (InputStream in = DigestManager.readDigest(file, false)) {
            return read(in);
        } catch (IOException | InvalidDigestException ex) {
            return new ArrayList<BoardAddress>();
        }
    }

    /**
     * @return the highest id of the addresses, 0 for an empty list
     */
    public static long getLastId(List<BoardAddress> addresses) {
        long lastId = 0;
        for (BoardAddress address : addresses) {
            lastId = Math.max(lastId, address.getId());
        }
        return lastId;
    }

    /**
     * Stores the addresses as the custom list.
     *
     * @param addresses the addresses
     * @param withDigest true to protect the stored list with a digest
     */
    public void writeAddresses(List<BoardAddress> addresses, boolean withDigest) throws IOException {
        exportAddresses(addresses, getStoreFile(), withDigest);
    }

    /**
     * Writes the addresses to a file.
     *
     * @param addresses the addresses
     * @param file the file
     * @param withDigest true to write a digest line before the addresses (CFG)
     */
    public void exportAddresses(List<BoardAddress> addresses, File file, boolean withDigest) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            out.print(HEADER + "\r\n");
            for (BoardAddress address : addresses) {
                out.print(address.getId() + ";" + quote(address.getBoardName()) + ";" + quote(address.getIp()) + ";"
                        + address.getPort() + ";" + quote(address.getDescription()) + "\r\n");
            }
        }
        if (withDigest) {
            DigestManager.writeDigest(file);
        }
    }

    /**
     * Adds the addresses of a file that the custom list does not hold yet (same IP and port),
     * with new ids. Nothing happens without a file.
     *
     * @param file the file
     * @param digestAdded true when the file carries a digest that must match
     */
    public void importMerge(File file, boolean digestAdded) throws IOException, InvalidDigestException {
        if (file == null) {
            return;
        }
        List<BoardAddress> addresses = getAddresses();
        long lastId = getLastId(addresses);
        for (BoardAddress imported : readFile(file, digestAdded)) {
            boolean known = false;
            for (BoardAddress address : addresses) {
                known |= same(address.getIp(), imported.getIp()) && address.getPort() == imported.getPort();
            }
            if (!known) {
                imported.setId(++lastId);
                addresses.add(imported);
            }
        }
        writeAddresses(addresses, true);
    }

    /**
     * Replaces the custom list by the addresses of a file. Nothing happens without a file.
     *
     * @param file the file
     * @param digestAdded true when the file carries a digest that must match
     */
    public void importReplace(File file, boolean digestAdded) throws IOException, InvalidDigestException {
        if (file == null) {
            return;
        }
        List<BoardAddress> addresses = readFile(file, digestAdded);
        long id = 0;
        for (BoardAddress address : addresses) {
            address.setId(++id);
        }
        writeAddresses(addresses, true);
    }

    private static File getStoreFile() {
        return new File(WinstServices.getUserAppDataFolder(), STORE_FILE);
    }

    private static List<BoardAddress> readFile(File file, boolean digestAdded) throws IOException, InvalidDigestException {
        try (InputStream in = DigestManager.readDigest(file, digestAdded)) {
            return read(in);
        }
    }

    private static List<BoardAddress> read(InputStream in) throws IOException {
        List<BoardAddress> addresses = new ArrayList<BoardAddress>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.trim().isEmpty() || line.startsWith(HEADER)) {
                continue;
            }
            List<String> fields = split(line);
            if (fields.size() < 5) {
                throw new IOException("Invalid address line: " + line);
            }
            try {
                BoardAddress address = new BoardAddress();
                address.setId(Long.parseLong(fields.get(0).trim()));
                address.setBoardName(fields.get(1));
                address.setIp(fields.get(2));
                address.setPort(Integer.parseInt(fields.get(3).trim()));
                address.setDescription(fields.get(4));
                addresses.add(address);
            } catch (NumberFormatException ex) {
                throw new IOException("Invalid address line: " + line);
            }
        }
        return addresses;
    }

    /**
     * Quotes a value that holds the separator or a quote; quotes inside are doubled.
     */
    private static String quote(String value) {
        if (value == null) {
            return "";
        }
        if (value.contains(";") || value.contains("\"")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    private static List<String> split(String line) {
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ';') {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
