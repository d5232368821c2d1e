/*
 * Simulates a unit's file service over terminal messages by backing unit file paths with working
 * copies on the local disk. loadFileMap copies each configured local file or folder to a sibling
 * with a "_temp" suffix and records in localPathMap which unit path stands for which copy.
 * processRequest then serves open, read, write, seek, close, delete, size, listing and directory
 * requests against those copies, so writes and deletes act on the copies. Open files are kept as
 * OpenFile entries in openFiles, found by handle or unit path, and clear() closes them all. Paths
 * resolve only after loadFileMap has run.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.winst.simulator.jaxb.XMLFST;
import com.dradara.esra.winst.simulator.jaxb.XMLFileMap;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class FSTSimulator {

    /**
     * Access granted by an open request, chosen from the low three bits of its first data element:
     * 0 read-only, 1 write-only, 5 read-write; other values are refused.
     */
    private enum FILE_MODE {
        RDONLY,
        WRONLY,
        RDWR
    };

    /**
     * One successful open: the unit path as requested, the handle given back to the unit, the
     * local file and a RandomAccessFile. The RandomAccessFile's file pointer is the position that
     * read, write and seek share, and the RandomAccessFile stays open until a close request or
     * clear().
     */
    class OpenFile {

        FSTSimulator.FILE_MODE mode;
        String filePath;
        int handle;
        File file;
        RandomAccessFile randomAccessFile;
        int offset = 0;
    }

    /**
     * Maps a unit path, with backslashes and in the letter case the unit sends, to the path of its
     * local working copy; lookups are case-sensitive. Entries are added by loadFileMap,
     * copyDirectory and localPath and are never removed, so a deleted file keeps its mapping and
     * can be opened for writing again.
     */
    private final HashMap<String, String> localPathMap = new HashMap<>();
    /**
     * Static, so handle numbers keep counting up across every FSTSimulator instance and are not
     * reset by clear().
     */
    private static int nextHandle = 0;
    /**
     * Searched linearly by path or by handle; an entry leaves only through a close request or
     * clear().
     */
    private final List<OpenFile> openFiles = new ArrayList<>();

    FSTSimulator() {
    }

    /**
     * For a folder, the unit path's last character is dropped to give copyDirectory its prefix, so
     * that unit path must not be empty. For example, unit "A:\DATA\" with local "C:\sim\data" is
     * copied to "C:\sim\data_temp"; "A:\DATA" then maps there and "A:\DATA\x.bin" maps to
     * "C:\sim\data_temp\x.bin". A single file is copied byte for byte over any existing copy.
     */
    void loadFileMap(XMLFST xmlFST) {
        for(XMLFileMap fm : xmlFST.getFileMap()) {
            try {
                File localFile = new File(fm.getLocalFilePath());
                if(localFile.isDirectory()) {
                    File localDestination = new File(fm.getLocalFilePath() + "_temp");
                    copyDirectory(localFile, localDestination, fm.getLocalFilePath(), fm.getUnitFilePath().substring(0, fm.getUnitFilePath().length()-1));
                } else {
                    try (FileOutputStream tempOut = new FileOutputStream(fm.getLocalFilePath() + "_temp")) {
                        Files.copy(localFile.toPath(), tempOut);
                    }
                }
            } catch(IOException ex) {
                System.out.println("FST Sim: Source file cannot be copied: " + fm.getLocalFilePath());
            }
            // Stored even when the copy failed. It keeps the unit path exactly as configured, so
            // for a folder both the form with its last character and the form without it resolve
            // to the copy.
            localPathMap.put(fm.getUnitFilePath(), fm.getLocalFilePath() + "_temp");
        }
    }

    /**
     * Works depth first: listFiles returns null for a plain file, which ends the recursion, and a
     * folder is deleted only after its contents. Failed deletes are ignored.
     */
    private void deleteRecursively(File directoryToBeDeleted) {
        File[] allContents = directoryToBeDeleted.listFiles();
        if (allContents != null) {
            for (File file : allContents) {
                deleteRecursively(file);
            }
        }
        directoryToBeDeleted.delete();
    }
    
    /**
     * Rebuilds destination as a copy of source, mapping the folder itself and then each file and
     * subfolder below it to unit plus its unitPath relative to local. The folder's mapping is
     * stored before its entries are copied, so it stays mapped if copying stops part way. An
     * exception ends only the current folder's loop, and the caller's loop goes on with its next
     * entry.
     */
    private void copyDirectory(File source, File destination, String local, String unit)  {
        // Removes an earlier copy so that files no longer in the source do not linger in the
        // working copy.
        if(destination.exists()) {
            deleteRecursively(destination);
        }
        try {
            destination.mkdir();
            localPathMap.put(unit + unitPath(source, local), destination.getPath());
            System.out.println(unit + unitPath(source, local) + " mapped to " + destination.getPath());
            for(File file : source.listFiles()) {
                String destinationPathString = destination.getPath() + File.separator + file.getName();
                if(file.isDirectory()) {
                    copyDirectory(file, new File(destinationPathString), local, unit);
                } else {                    
                    Files.copy(file.toPath(), Paths.get(destinationPathString), StandardCopyOption.REPLACE_EXISTING);
                    localPathMap.put(unit + unitPath(file, local), destinationPathString);
                    System.out.println(unit + unitPath(file, local) + " mapped to " + destinationPathString);
                }
            }
        } catch(UnsupportedOperationException e) {
            System.out.println("UnsupportedOperationException " + source.getPath() + " to " + destination);
        } catch(DirectoryNotEmptyException e) {
            System.out.println("DirectoryNotEmptyException " + source.getPath() + " to " + destination);
        } catch(IOException e) {
            System.out.println("IOException " + source.getPath() + " to " + destination);
        } catch(SecurityException e) {
            System.out.println("SecurityException " + source.getPath() + " to " + destination);
        }
    }

    /**
     * The unit path of a local file below local: the rest of its path with the unit's backslashes.
     */
    private static String unitPath(File file, String local) {
        return file.getPath().substring(local.length()).replace(File.separatorChar, '\\');
    }

    /**
     * An unmapped path is resolved under its mapped parent and cached even if the file does not
     * exist yet, e.g. "A:\DATA\new.bin" becomes "<copy of A:\DATA>\new.bin", as the unit finds,
     * makes or opens for writing an entry of an existing folder. Null without a mapped parent.
     */
    private String localPath(String unitPath) {
        String localPath = localPathMap.get(unitPath);
        if(localPath == null) {
            String name = unitPath.substring(unitPath.lastIndexOf('\\') + 1);
            // With no backslash, lastIndexOf gives -1: the whole string is taken as the name, and
            // Math.max keeps the parent substring from starting below zero.
            String parentPath = unitPath.substring(0, Math.max(0, unitPath.lastIndexOf('\\')));
            String localParentPath = localPathMap.get(parentPath);
            if(localParentPath != null) {
                localPath = localParentPath + File.separator + name;
                // Cached so that later direct lookups, such as the containsKey checks of the
                // delete and size commands, find the derived path.
                localPathMap.put(unitPath, localPath);
            }
        }
        return localPath;
    }

    /**
     * Closes every open file, logging a failure and going on, then forgets them all; path mappings
     * and the handle counter are kept.
     */
    void clear() {
        for(OpenFile openFile : openFiles) {
            try {
                openFile.randomAccessFile.close();
            } catch(IOException ex) {
                System.out.println("FST Sim: File cannot be closed, path: " + openFile.filePath);
            }
        }
        openFiles.clear();
    }

    /**
     * Compares case-insensitively, unlike localPathMap, so the same file requested in another
     * letter case counts as already open.
     */
    private OpenFile findOpenFileByPath(String path) {
        for(OpenFile openFile : openFiles) {
            if(openFile.filePath.equalsIgnoreCase(path)) {
                return openFile;
            }
        }
        return null;
    }

    /**
     * The handle arrives as a short from the request and is compared by value with the int handle.
     */
    private OpenFile findOpenFileByHandle(int handle) {
        for(OpenFile openFile : openFiles) {
            if(openFile.handle == handle) {
                return openFile;
            }
        }
        return null;
    }

    /**
     * Widens each byte to its unsigned value so payload elements are never negative, e.g. (byte)
     * 0xF0, which is -16, becomes 240.
     */
    private short[] toShortArray(byte[] data) {
        short[] sdata = new short[data.length];
        for(int i=0; i<data.length; ++i) {
            sdata[i] = (short) (data[i] & 0xff);
        }
        return sdata;
    }

    /**
     * Keeps the low eight bits of length elements starting at from, e.g. 0x7F stays 0x7F and 0x1FF
     * becomes (byte) 0xFF; from plus length must not exceed data.length.
     */
    private byte[] toByteArray(short[] data, int from, int length) {
        byte[] bdata = new byte[length];
        for(int i=0; i<length; ++i) {
            bdata[i] = (byte) data[from + i];
        }
        return bdata;
    }

    /**
     * Handles only service 0x14 and switches on the command id. Every reply carries the request's
     * node number and service id, mostly echoes the command id, and starts its payload with a
     * status element that is 0x00 on success. Any other service, an unknown command, or a listing
     * whose folder is not mapped yields null.
     */
    SimulatorResponseMessage processRequest(TerminalMessage request) {
        SimulatorResponseMessage ret = null;
        if(request.getServiceId() == 0x14) {
            switch(request.getCommandId()) {
                case 0:  {
                    // Open: data[0] holds the mode in its low three bits, and the path runs from
                    // data[2] up to, but not including, the last element, e.g. a 13-element
                    // request gives a 10-character path.
                    String filePath = new String(toByteArray(request.getData(), 2, request.getData().length-3));
                    // Checked before the path is resolved. Both this failure and the resolution
                    // failure put 0xff where the handle would go.
                    OpenFile openFile = findOpenFileByPath(filePath);
                    if(openFile != null) {
                        System.out.println("FST Sim: Already opened: " + localPathMap.get(filePath));
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x0c, 0xff});                    
                        break;
                    }
                    // localPath may add a mapping for a new file in a mapped folder, and the later
                    // localPathMap.get calls in this case depend on that entry.
                    if(localPath(filePath) == null) {
                        System.out.println("FST Sim: not found: " + filePath);
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x05, 0xff});                    
                        break;
                    }
                    // Only write-only mode, bits 001, may name a file that does not exist yet,
                    // which RandomAccessFile then creates. An unsupported mode on a missing file
                    // is answered here with 0x05, before the mode itself is checked.
                    if(!(new File(localPathMap.get(filePath)).exists()) && (request.getData()[0] & 0x07) != 0x01) {
                        System.out.println("FST Sim: Source file does not exist: " + localPathMap.get(filePath));
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x05, 0xff});                    
                        break;                    
                    }
                    openFile = new OpenFile();
                    switch(request.getData()[0] & 0x07) {
                        case 0x00:
                            openFile.mode = FSTSimulator.FILE_MODE.RDONLY;                        
                            break;
                        case 0x01:
                            openFile.mode = FSTSimulator.FILE_MODE.WRONLY;
                            break;
                        case 0x05:
                            openFile.mode = FSTSimulator.FILE_MODE.RDWR;
                            break;
                        default:
                            System.out.println("FST Sim: not supported file mode, " + request.getData()[1]);
                    }
                    // mode stays null only for an unsupported value, which is answered with 0x1c
                    // without using a handle.
                    if(openFile.mode != null) {
                        openFile.filePath = filePath;
                        openFile.file = new File(localPathMap.get(filePath));
                        // The handle is taken before the file is opened, so a failed open still
                        // advances nextHandle.
                        openFile.handle = nextHandle++;
                        try {
                            // Always opened "rw", which creates a missing file and does not
                            // truncate an existing one, so a write-only open writes over old
                            // contents from position 0; the read and write commands check the mode
                            // themselves.
                            openFile.randomAccessFile = new RandomAccessFile(openFile.file, "rw");
                        } catch(FileNotFoundException e) {
                            System.out.println("FST Sim: File cannot be opened: " + localPathMap.get(filePath));
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               new short[] { 0x1c, 0xff});
                            // This break leaves the switch before the entry is added, so a failed
                            // open leaves nothing in openFiles.
                            break;
                        }
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x00, (short) openFile.handle});
                        
                        // Added after the reply is built; until this entry is closed, a later open
                        // of the same path in any letter case is refused.
                        openFiles.add(openFile);
                    } else {
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x1c, 0xff});                    
                    }
                    break;
                }
                case 1: {
                    // Read: data[0] is the handle and data[1..2] the byte count, combined by
                    // NumberUtils.shortsToInt.
                    OpenFile openFile = findOpenFileByHandle(request.getData()[0]);

                    if(openFile == null) {
                        System.out.println("FST Sim: File is not opened for handle: " + (int) request.getData()[0]);
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x1c});
                    } else if(openFile.mode != FSTSimulator.FILE_MODE.RDONLY && openFile.mode != FSTSimulator.FILE_MODE.RDWR) {
                        System.out.println("FST Sim: File was not opened for reading for handle: " + (int) request.getData()[0] + ", path: " + openFile.filePath);
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x1c});
                    } else {
                        int number = NumberUtils.shortsToInt(request.getData(), 1, 2, false);
                        // One extra slot at index 0 stays 0 and becomes the success status, so a
                        // count of 4 yields a 5-element reply: 0 followed by the 4 bytes read from
                        // the current position.
                        byte[] data = new byte[number+1];
                        try {
                            int size = openFile.randomAccessFile.read(data, 1, data.length-1);
                            // Anything short of the full count is answered with 0x1c, including
                            // end of file where read returns -1; the file pointer still moves past
                            // whatever was read.
                            if(size != number) throw new IOException();
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               toShortArray(data));                            
                        } catch(IOException ex) {
                            System.out.println("FST Sim: File cannot be read " + (int) request.getData()[0] + ", path: " + openFile.filePath);
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               new short[] { 0x1c});
                        }
                    }
                    break;
                    } 
                case 2: {
                    OpenFile openFile = findOpenFileByHandle(request.getData()[0]);

                    if(openFile == null) {
                        System.out.println("FST Sim: File is not opened for handle: " + (int) request.getData()[0]);
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x1c});
                    } else if(openFile.mode != FSTSimulator.FILE_MODE.WRONLY && openFile.mode != FSTSimulator.FILE_MODE.RDWR) {
                        System.out.println("FST Sim: File was not opened for writting for handle: " + (int) request.getData()[0] + ", path: " + openFile.filePath);
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x1c});
                    } else {
                        try {
                            // Write: everything after the handle, from data[1] to the end, is
                            // written at the current position and extends the file if it runs past
                            // the end.
                            openFile.randomAccessFile.write(toByteArray(request.getData(), 1, request.getData().length-1));
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               new short[] { 0x00});                            
                        } catch(IOException ex) {
                            System.out.println("FST Sim: File cannot be read " + (int) request.getData()[0] + ", path: " + openFile.filePath);
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               new short[] { 0x1c});
                        }
                    }
                    break;
                }
                case 3: {
                    OpenFile openFile = findOpenFileByHandle(request.getData()[0]);
                    if(openFile == null) {
                        System.out.println("FST Sim: File is not opened: " + (int) request.getData()[0]);
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x1c});
                    } else {
                        try {
                            // A failed close is only logged; the entry is still removed and
                            // success returned, so the handle cannot be used again.
                            openFile.randomAccessFile.close();
                        } catch(IOException ex) {
                            System.out.println("FST Sim: File cannot be closed " + (int) request.getData()[0] + ", path: " + openFile.filePath);
                        }
                        openFiles.remove(openFile);
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x00});
                    }
                    break;
                }
                case 4: {
                    // Delete file: the path runs from data[1] up to, but not including, the last
                    // element. Only paths already in localPathMap are found, from loadFileMap or
                    // cached by an earlier localPath call, and the mapping stays after the delete.
                    String fd = new String(toByteArray(request.getData(), 1, request.getData().length-2));
                    System.out.println("fd: " + fd);
                    if(!localPathMap.containsKey(fd)) {
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x05});                    
                    } else if(!(new File(localPathMap.get(fd)).exists())) {
                        System.out.println("FST Sim: Source file does not exist: " + localPathMap.get(fd));
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x05});
                    } else {
                        System.out.println("local: " + localPathMap.get(fd));
                        // Answers 0x00 when File.delete succeeds and 0x1c when it fails; an
                        // unmapped path or a missing copy got 0x05 above.
                        if(new File(localPathMap.get(fd)).delete()) {
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               new short[] { 0x00});
                        } else {
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               new short[] { 0x1c});                        
                        }
                    }
                    break;
                }
                case 5: {
                    
                    // Size: same path layout as delete file. Unmapped or missing paths get 0x05
                    // with 0xff after it.
                    String fp = new String(toByteArray(request.getData(), 1, request.getData().length-2));
                    if(!localPathMap.containsKey(fp)) {
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x05, 0xff});                    
                    }
                    else if(!(new File(localPathMap.get(fp)).exists())) {
                        System.out.println("FST Sim: Source file does not exist: " + localPathMap.get(fp));
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x05, 0xff});                    
                    } else {
                        
                        long size = new File(localPathMap.get(fp)).length();
                        // The length becomes four bytes through NumberUtils.getBytes, and each
                        // byte is widened to 0..255 after the status 0.
                        byte[] sizeArray = NumberUtils.getBytes(size, 4, false);
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0, (short) (sizeArray[0] & 0xff),
                                                                        (short) (sizeArray[1] & 0xff),
                                                                        (short) (sizeArray[2] & 0xff),
                                                                        (short) (sizeArray[3] & 0xff),
                                                           });                        
                    }
                    break;
                }
                case 6: {
                    OpenFile openFile = findOpenFileByHandle(request.getData()[0]);
                    if(openFile == null) {
                        System.out.println("FST Sim: File is not opened for seeking: " + (int) request.getData()[0]);
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x1c});
                    } else {
                        // Seek: the handle is in data[0], data[1] is skipped, and the absolute
                        // position comes from the four elements data[2..5]. No mode check applies.
                        // A negative position makes RandomAccessFile.seek throw and is answered
                        // with 0x05. A position past the end is accepted, and a later write there
                        // extends the file.
                        int newPos = NumberUtils.shortsToInt(request.getData(), 2, 4, false);
                        try {
                            openFile.randomAccessFile.seek(newPos);
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               new short[] { 0x00});
                        } catch(IOException ex) {
                            System.out.println("FST Sim: File cannot be seeked " + (int) request.getData()[0] + ", path: " + openFile.filePath);
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               new short[] { 0x05});
                            
                        }
                    }
                    break;
                }                
                case 0x10: {
                    // The path starts at data[3], with the last entry dropped.
                    // A doubled separator, as callers that pass "\\*.*" send, stands for one.
                    String dirPath = new String(toByteArray(request.getData(), 3, request.getData().length-4)).replace("\\\\", "\\");
                    KBByteArrayOutputStream out = new KBByteArrayOutputStream();                
                    // "*.*" lists a directory, "*.KCF" its entries with that extension. The lookup
                    // tries the form with the trailing separator first, then without it, e.g.
                    // "A:\DATA\*.*" tries "A:\DATA\" then "A:\DATA"; loadFileMap maps both.
                    String pattern = dirPath.substring(dirPath.lastIndexOf('\\') + 1);
                    if(pattern.startsWith("*.")) {
                        String extension = pattern.substring(1).toUpperCase();
                        dirPath = dirPath.substring(0, dirPath.length()-pattern.length());
                        String localDirPath = localPathMap.get(dirPath);
                        if(localDirPath == null) {
                            dirPath = dirPath.substring(0, dirPath.length()-1);
                            localDirPath = localPathMap.get(dirPath);
                        }
                        if(localDirPath != null) {
                            File f = new File(localDirPath);
                            // extension keeps its dot and is upper-cased, e.g. "*.kcf" gives
                            // ".KCF", compared with upper-cased names; ".*" accepts every entry.
                            File[] fileList = f.listFiles((dir, name) -> extension.equals(".*") || name.toUpperCase().endsWith(extension));
                            // listFiles gives null when the mapped path is not a folder or cannot
                            // be read, and that is answered as an empty listing.
                            if(fileList == null) {
                                fileList = new File[0];
                            }
                            try {
                                // Reply layout: status 0, an entry count byte, then for each entry
                                // an attribute byte (0x10 for a folder, 0 otherwise), its name
                                // bytes and a 0 terminator. For example, one file "A.BIN" gives 0,
                                // 1, 0, the five name bytes, 0.
                                out.write(0);
                                out.write((byte) fileList.length);
                                for(int i=0; i < fileList.length; ++i) {
                                    out.write((byte) (fileList[i].isDirectory() ? 0x10 : 0));
                                    out.write(fileList[i].getName().getBytes());
                                    out.write(0);
                                }                            
                            } catch(IOException e) {}
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(), 
                                                               toShortArray(out.getBuffer().getBytes()));  
                        }
                    } else {
                        // Without a wildcard, the last path part names one entry; a missing file
                        // is answered with status 0 and a count of 0, and an unresolvable path
                        // leaves ret null.
                        String localPath = localPath(dirPath);
                        if(localPath != null) {
                            File f = new File(localPath);
                            if(f.exists()) {
                                try {
                                    out.write(0);
                                    out.write(1);
                                    out.write((byte) (f.isDirectory() ? 0x10 : 0));
                                    out.write(f.getName().getBytes());
                                    out.write(0);
                                } catch(IOException e) {}  
                            } else {
                                try {
                                    out.write(0);
                                    out.write(0);
                                } catch(IOException e) {}
                            }
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(), 
                                                               toShortArray(out.getBuffer().getBytes()));
                        }
                    }
                    break;
                }
                case 0x11: {
                    // Answered with two zero elements without reading the request.
                    ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(), 
                                                       new short[] { 0, 0 });
                    break;
                }
                
                case 0x20: { //make directory
                    // Same path layout as delete directory; made under its mapped parent.
                    String mdir = localPath(new String(toByteArray(request.getData(), 1, request.getData().length-2)));
                    ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                       new short[] { (short) (mdir == null ? 0x05 : new File(mdir).mkdir() ? 0x00 : 0x1c)});
                    break;
                }
                case 0x21: { //delete directory
                    // Delete directory: only a mapped path is found. File.delete removes only an
                    // empty folder, so a folder with entries is answered with 0x1c, while a mapped
                    // plain file would be deleted like in the delete file command.
                    String fdir = new String(toByteArray(request.getData(), 1, request.getData().length-2));
                    System.out.println("fd: " + fdir);
                    if(!localPathMap.containsKey(fdir)) {
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x05});                    
                    } else if(!(new File(localPathMap.get(fdir)).exists())) {
                        System.out.println("FST Sim: Source file does not exist: " + localPathMap.get(fdir));
                        ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                           new short[] { 0x05});
                    } else {
                        System.out.println("local: " + localPathMap.get(fdir));
                        if(new File(localPathMap.get(fdir)).delete()) {
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               new short[] { 0x00});
                        } else {
                            ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(),
                                                               new short[] { 0x1c});                        
                        }
                    }
                    break;
                }
                case 0xfd: {
                    // Accepted without looking at the request and always answered with status 0.
                    ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(), 
                                                       new short[] { 0 });
                    break;
                }
                case 0xfe: {
                    ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), request.getCommandId(), 
                                                       new short[] { 0 });
                    break;
                }
                case 0xff: {
                    // Replies with command id 0 rather than the request's, and a fixed payload
                    // that does not depend on the request.
                    ret = new SimulatorResponseMessage(request.getNodeNumber(), request.getServiceId(), (short) 0,
                                                       toShortArray(NumberUtils.parseBytes("46 53 54 20 00 03 00")));
                    break;
                }
                    
                    
                default:
                    // ret stays null, so the caller gets no response for this command.
                    System.out.println("FST Sim: Not supported simulation for FST command: " + request.getCommandId());
            }
        }
        return ret;
    }

    
    /**
     * Standalone check that prints, as text, a fixed byte sequence from index 2 on, the offset
     * where the open command's path begins; it uses no simulator state.
     */
    public static void main(String args[]) {
        byte data[] = NumberUtils.parseBytes("00 00 41 3A 5C 45 4C 46 2E 42 49 4E 00");
        System.out.println(new String(Arrays.copyOfRange(data, 2, data.length)));
    }    
}
