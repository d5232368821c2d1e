/*
 * Copies files on its own thread in two steps: it first walks the selected source entries,
 * including the contents of non-empty directories, and collects them in a list while counting
 * files, folders and bytes for the progress dialog. It then copies each collected entry into the
 * destination's current directory. A target path is built from the entry's path relative to the
 * source current directory, and shortened to 8.3 form for a CB12 target on ESRA hardware. Existing
 * targets trigger overwrite and read-only questions through FileCopyDialogs, whose "to all"
 * answers are kept for later files; the shared stopped flag ends every loop, and abort cleans up
 * once.
 */
package com.dradara.esra.winst.cb12.filemanager;

import com.dradara.data.ProjectHwType;
import com.dradara.esra.service.fst.AbstractFileSystem;
import com.dradara.esra.service.fst.Cb12FileSystem;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.KBProgressBarDialog;
import com.dradara.util.progress.ProgressPhase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class FileCopyTask extends Thread {

    /**
     * Transfer speed in KiB per second, shown in the progress description.
     */
    private long copySpeed             =  0;
    private long lastSpeedUpdate       = System.nanoTime();
    /**
     * Shared by the counting phase, as a half-second throttle, and by the copy phase, as the start
     * of the speed measuring window.
     */
    private long lastCountUpdate       = System.nanoTime();
    /**
     * Bytes written since the last speed calculation; reset each time copySpeed is recomputed.
     */
    private long bytesSinceSpeedCheck  =  0;

    private int     dirCount =  0;
    private int    fileCount =  0;
    private long totalBytesFound =  0;

    private IFile[] sourceFiles;

    /**
     * Set by stopThread or abort and polled by the collecting and copying loops between entries
     * and between buffer chunks.
     */
    private boolean  stopped = false;

    private AbstractFileSystem sourceFileSystem;
    private AbstractFileSystem targetFileSystem;
    /**
     * True once the output stream of the current target has been opened; abort deletes the target
     * only then, so an existing file that was merely declined or skipped is left alone.
     */
    private boolean            targetCreated      = false;
    
    private FileCopyDialogs dialogs;
    /**
     * Destination list panel; its file system creates the targets, and top-level copies are shown
     * and selected in it.
     */
    private FileListPanel    dest;
    
    /**
     * Last overwrite answer; values below allOffset make the next existing file ask again, larger
     * ones apply to all remaining files.
     */
    private int overwriteDecision   = 0;
    private int readOnlyDecision    = 0;
    
    /**
     * Target of the file being copied; abort deletes it when it was opened for writing.
     */
    private IFile      targetFile         = null;
    /**
     * Counts over the whole job, not per file, so progress percent is for all files together.
     */
    private long       bytesCopied        =   0;
    private long       totalBytesToCopy   =   0;

    private int lastPercent = 0;
    
    private boolean    firstProgress      = true;
  
    private IProgressListener progressListener;
    /**
     * Each read moves at most 512 bytes, and progress is reported after every chunk.
     */
    private byte[] buffer = new byte[512];

    
    public FileCopyTask(IProgressListener    listener,
                         IFile[]              fSrc,
                         AbstractFileSystem   fileSystem,
                         AbstractFileSystem   targetfileSystem,
                         FileListPanel        dest,
                         FileCopyDialogs      uiProvider) {
        // Names the worker thread "copy".
        super("copy");
        progressListener = listener;
        sourceFiles = fSrc;
        sourceFileSystem = fileSystem;
        targetFileSystem = targetfileSystem;
        this.dest = dest;
        this.dialogs = uiProvider;
    }
    
    /**
     * Only raises the flag; unlike abort it neither deletes a partial target nor finishes the
     * progress.
     */
    public void stopThread() {
        stopped = true;
    }
        
    /**************************************************************************
     *
     *  Source main loop
     * 
     */
    
    /*
     * Callback invoked for each source file or directory
     */
    private interface FileProcessor {
        /**
         * Returning false ends the whole walk, not just the current directory.
         */
        public boolean process(IFile srcFile) throws InterruptedException, InvocationTargetException;
    }
    
    /*
     * Run through all selected source files
     */
    protected void forEachSource(FileProcessor processor) throws IOException, InterruptedException, InvocationTargetException {

        for (IFile srcFile: sourceFiles) {
            
            if (stopped)
                break;
            
            // The ".." parent entry of a listing is never copied.
            if (srcFile.toString().equals(".."))
                continue;
            
            if (srcFile.isDirectory()) {
                
                // A non-null result means the directory has at least one entry; that entry is
                // passed to getSubTree as its starting point.
                IFile f = srcFile.findFirst("*.*");
                if ( f != null ) {
                    
                    // Directory is not empty; process it
                    if (!processor.process(srcFile)) 
                        return;
                    for (IFile ff: sourceFileSystem.getSubTree(srcFile,true,f)) {
                        // This break leaves only the inner loop; the outer loop sees stopped next
                        // and ends too.
                        if (stopped) 
                            break;
                        if (!processor.process(ff)) 
                            return;
                    }
                } else {
                    // Directory is empty; process it (create empty target dir)
                    if (!processor.process(srcFile)) 
                        return;
                }
            } else {
                // File is no directory; process it
                if (!processor.process(srcFile)) 
                    return;
            }
        }
    }
    
    /**************************************************************************
     *
     *  Copy (main) loop, executed on worker thread
     * 
     */
     
    /*
     * Copy all collected source files
     */
    protected void copyFiles(ArrayList<IFile> filesToBeCopied) throws InterruptedException, InvocationTargetException, IOException {
          
        // Start primary progress bar for copy phase 2         
        progressListener.setPercent(2, 0);

        // Entries are copied in the order they were collected.
        for (IFile srcFile: filesToBeCopied) {
            
            if (stopped)
                break;
 
            copyFile(srcFile);
        }
    }

    /*
     * Thread's run method; collects all source files and then copies them
     */
    @Override
    public void run() {
        
        List<ProgressPhase> phases = new ArrayList<ProgressPhase>();               
        phases.add(new ProgressPhase(1, KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Preparing_file_copy"),5,true));
        phases.add(new ProgressPhase(2, KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Copying_files..."),95, true));
        // Phase 1 covers collecting and phase 2 copying; later setPercent calls address them by
        // these numbers.
        progressListener.setProgressPhases(phases);
        
        ArrayList<IFile> toCopy = new ArrayList<IFile>(); 
        
        try {
            forEachSource(f -> {
                if (firstProgress) {
                    progressListener.setPercent(1,0,100,10000L);
                    firstProgress=false;
                }
                if (f.isDirectory()) {
                    countDirectory();
                } else {
                    try {
                        // A file whose size cannot be read is still copied, but its bytes are
                        // missing from the totals.
                        long size = f.getFileSize();
                        totalBytesToCopy += size ;
                        countFile(size);
                    } catch (IOException e) {
                        // NOP
                    }
                }
                // Files and directories both go into the list, since copyFile creates directories
                // too.
                toCopy.add(f);
                return true;
            });

            // If the walk was stopped, nothing is copied and finishCopy is skipped.
            if (!stopped) {
                // Copy the files
                copyFiles(toCopy);
                // Update UI at end of copy
                finishCopy();
            }
        } catch (Exception ex) {
            // Any failure in either phase aborts, deleting a partly written target, and then
            // reports the message.
            abort();
            dialogs.showError(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("File_Copy_Error",new Object[]{ex.getLocalizedMessage()} ));
        }
    }
    
    /*
     * Clean up; called at the end of copy to inform listeners that copy is completed
     */
    private void finishCopy() {
        progressListener.finishProgress();
        // Clearing the target makes a later abort skip deleting the last, fully copied file.
        targetFile    = null;
    }
    
    /*
     * Copies a file from src list to target directory
     */
    private void copyFile(IFile srcFile) throws InterruptedException, InvocationTargetException {
        
        // The source is marked busy for the duration of the copy and released in the finally block
        // on every path.
        srcFile.setBusy(true);
        InputStream in = null;
        OutputStream out = null;
        try {
            
             // Determine the target path
            String targetPath   = targetPath(srcFile.getPath(), sourceFileSystem.getCurrentDir().getPath(), targetFileSystem.getCurrentDir().getPath());

            // If the target is a CB12 file system on ESRA hardware, create a valid
            // 8.3 file name
            if (dest.getFileSystem() instanceof Cb12FileSystem && WinstServices.getHardwareType()==ProjectHwType.ESRA_HW) { 
                targetPath =toDosFileName(targetPath);
            }
            
            final String finalTargetPath = targetPath;
            targetFile = dest.getFileSystem().mkFile(targetPath);
            // Reset for each file, so an abort before this file is opened for writing never
            // deletes an existing target.
            targetCreated = false;
            
            // Check if the targetfile exists
            if (targetFile.exists()) {
                
                // check for duplicate names
                if (targetFile.isDirectory() != srcFile.isDirectory()) {
                    // A file meeting a directory of the same name, or the reverse, stops the whole
                    // copy; targetFile is cleared first so abort does not delete the existing
                    // entry.
                    String  message = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("< file>_cannot_be_created",new Object[]{targetFile.getPath()});
                    targetFile = null;
                    abort();
                    dialogs.showError(message);
                    return;
                }
                
                // overwrite check
                if (!srcFile.isDirectory()) {
    
                    // Example: the user picks "No to all", giving 11; for every later existing
                    // file 11 is not below 10, so no dialog appears, and 11 % 10 == 1 skips the
                    // file. Values 2 (Cancel) and -1 abort the whole copy, while 0 and 10 go on to
                    // overwrite.
                    if (overwriteDecision<FileCopyDialogs.allOffset)
                        overwriteDecision = dialogs.askOverwrite(finalTargetPath);
                    
                    if ( overwriteDecision==2 || overwriteDecision==-1) {
                        targetFile    = null;
                        abort();
                        return;
                    } else if (overwriteDecision %FileCopyDialogs.allOffset == 1) {
                        // Cancel this single file
                        return;
    
                    } else {
                        
                        // Read-only targets get a second, independent question with the same value
                        // rules; on 0 or 10 the old file is deleted before writing.
                        if (targetFile.isReadonly()) {
                            
                            // Readonly check (files only)
                            if (readOnlyDecision<FileCopyDialogs.allOffset)
                                readOnlyDecision = dialogs.askOverwriteReadOnly(finalTargetPath);
                            
                            if ( readOnlyDecision==2 || readOnlyDecision==-1) {
                                targetFile    = null;
                                abort();
                                return;
                            } else if (readOnlyDecision %FileCopyDialogs.allOffset == 1) {
                                // Cancel this single file
                                return;
                            } else {
                                // Delete targetFile
                                targetFile.deleteFile();
                            }
                        }
                    }
                }
            } else if (srcFile.isDirectory()) {
                    // Note: directories are created also if left empty
                    // The targetFile has to be refreshed to get isDirectory set
                    targetFile = dest.getFileSystem().mkDir(targetPath);
            }
                    
                    
            // Transfer the file
            int len;
            // Directories need no transfer, only the list update below.
            if (!srcFile.isDirectory()) {
                // Reported before opening so the description can show this file even when it has
                // no data.
                reportProgress(bytesCopied, srcFile.getPath(), targetPath);
                // If the user cancelled before the file was opened, the copy aborts without
                // creating this target.
                if (!progressListener.isCanceled()) {
                    in = srcFile.createInputStream();
                    // The output stream is opened before reading, so a zero-length source still
                    // creates an empty target.
                    targetCreated = true;
                    out = targetFile.createOutputStream();
                    len = in.read(buffer);
                    // The loop ends when read returns -1 at end of data, and also if it returns 0.
                    while (!stopped && len>0) {
                        if (progressListener.isCanceled()) {
                            // The stream is closed and cleared before abort, so abort can delete
                            // the partial file and the close below is not repeated.
                            out.close();
                            out = null;
                            abort();
                            break;
                        }
                        out.write(buffer,0,len);
                        bytesSinceSpeedCheck += len;
                        bytesCopied +=len;
                        reportProgress(bytesCopied, srcFile.getPath(), targetPath);
                        len = in.read(buffer);
                    }
                    if (out!=null) {
                        out.close();
                    }
                } else {
                    abort();
                }
            }
                
            // Update the destination file list only for top-level source files,
            // which are copied into the destination's current directory
            if (srcFile.getParentIFile().getPath().equals(sourceFileSystem.getCurrentDir().getPath())) {
                dest.updateFile(targetFile);
                dest.selectFile(targetFile);
            }
           
        } catch (IOException ex) {
            // The output is closed before abort so the partial target can be deleted; the input is
            // closed in the finally block.
            if (out!=null) {
                try { out.close(); } catch (IOException ex2) {}
            }
            abort();
            dialogs.showError(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("File_Copy_Error",new Object[]{ex.getLocalizedMessage()} ));
            return;
        } finally {
            if (in!=null) {
                try { in.close(); } catch (IOException ex) {}
            }
            // Unlock the source file, regardless how complete the transfer was
            srcFile.setBusy(false);
        } 
    }

    /*
     * Report progress for a file copy
     */
    private void reportProgress(long bytes, String source, String target)  {
        // Overall percent: with 3,145,728 of 12,582,912 bytes copied this gives 25, and it is sent
        // only when it differs from the last value.
        int percent = (int)(100.0f*bytes/totalBytesToCopy);
        if (percent!=lastPercent) {
            progressListener.setPercent(2,percent);
            lastPercent=percent;
        }
        // The description is rebuilt at most once a second.
        if (lastSpeedUpdate+1000000000L<System.nanoTime()) {
            
            // update transfer speed
            if (lastCountUpdate+1000000000L<System.nanoTime()) {
                long elapsed = System.nanoTime()-lastCountUpdate;
                // Example: 2,097,152 bytes over 2.0 s gives 2048 KiB / 2 s = 1024 KiB/s.
                copySpeed = Math.round( ( bytesSinceSpeedCheck/1024.0 ) / (elapsed/1000000000.0) ) ;
                bytesSinceSpeedCheck = 0;
                lastCountUpdate = System.nanoTime();
            }
            
            ((KBProgressBarDialog)progressListener).setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Copying_<src>_to_<dest>_Speed_<speed>",new Object[]{source,target,copySpeed}));
            lastSpeedUpdate = System.nanoTime();
        }
    }
 
    /*
     * Report directory count when searching files and folders
     */
    private void countDirectory() {
        dirCount++;
        // Refreshes the found-so-far text at most every half second.
        if (lastCountUpdate+500000000L<System.nanoTime()) {
            ((KBProgressBarDialog)progressListener).setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("<fileCount>_files_(<bytesCount>_bytes)_and_<dirCount>_folders_found_to_copy",new Object[]{fileCount,totalBytesFound,dirCount}));
            lastCountUpdate = System.nanoTime();
        }            
    }
    
    /*
     * Report file count when searching files and folders
     */
    private void countFile(long size) {
        fileCount++;
        totalBytesFound += size;
        // Same half-second throttle as countDirectory; the byte total here is only for display,
        // separate from totalBytesToCopy.
        if (lastCountUpdate+500000000L<System.nanoTime()) {
            ((KBProgressBarDialog)progressListener).setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("<fileCount>_files_(<bytesCount>_bytes)_and_<dirCount>_folders_found_to_copy",new Object[]{fileCount,totalBytesFound,dirCount}));
            lastCountUpdate = System.nanoTime();
        }
    }

   /*
     * Converts a source path to the corresponding target; each side uses the
     * separator of its own file system (the unit's or the PC's).
     */
    private String targetPath(String srcPath, String src, String dest) {
        // Assumes srcPath begins with src, since only src's length is used to strip it. Example
        // with "\" on both sides: "C:\data\sub\a.txt", src "C:\data", dest "D:\out" leaves
        // "\sub\a.txt", which starts with the separator, giving "D:\out\sub\a.txt"; with dest
        // "D:\out\" the leading separator is dropped, giving the same path.
        String   sep            = separator(targetFileSystem);
        String filename         = srcPath.substring(src.length()).replace(separator(sourceFileSystem), sep);
        if (filename.startsWith(sep)) {
            if (dest.endsWith(sep)) {
                return dest+filename.substring(1);
            } else {
                return dest+filename;
            }
        } else {
            if (dest.endsWith(sep)) {
                return dest+filename;
            } else {
                return dest+sep+filename;
            }
        }
    }

    /*
     * The separator of a file system: the unit's for a CB12 file system, otherwise the PC's
     */
    private static String separator(AbstractFileSystem fileSystem) {
        return fileSystem instanceof Cb12FileSystem ? Cb12FileSystem.getSeparator() : File.separator;
    }
    
    /**************************************************************************
     *
     *  File name handling (8.3)
     * 
     */
    
    private static String toDosFileName(String path) {
        // Each backslash-separated element is shortened to at most 8 name characters and 3
        // extension characters, split at its last dot.
        String[] elements = path.split("\\\\");
        StringBuffer sb = new StringBuffer();
        for ( int i=0;i<elements.length;i++) {
            if (i>0) {
                sb.append("\\");
            }
            int point = elements[i].lastIndexOf(".");
            if ( point>=0) {
                // Example: "Documentation.text" has its last dot at 13, so the name becomes
                // "Document" and the extension "tex", giving "DOCUMENT.TEX" after upper-casing.
                if (point>8) {
                    sb.append(elements[i].substring(0,8));
                } else {
                    sb.append(elements[i].substring(0,point));
                }
                sb.append(".");
                if (elements[i].length()>point+4) {
                    sb.append(elements[i].substring(point+1,point+4));
                } else {
                    sb.append(elements[i].substring(point+1));
                }
            } else {
                // no point
                if (elements[i].length()>8) {
                    sb.append(elements[i].substring(0,8));
                } else {
                    sb.append(elements[i]);   
                }
            }
        }
        // After upper-casing, every character other than A-Z, 0-9, backslash, dot and colon
        // becomes "_", so "Long Folder Name" ends up as "LONG_FOL".
        return sb.toString().toUpperCase(Locale.ENGLISH).replaceAll("[[^A-Z0-9\\\\.:]]","_");

    }

    /**************************************************************************
     *
     *  Support for aborting worker thread
     * 
     */
    
    /*
     * Aborts task in a multi-thread safe way
     */
    public void abort() {
        
        // Synchronize on this task so that only the first caller performs the cleanup
        synchronized(this) {
            // The check and set run under the task's lock, so if the UI and the worker abort at
            // the same time, only the first runs the cleanup.
            if (stopped) {
                // Already aborted
                return;
            } else {
                stopped = true;
            }
        }

        // Also stops a subtree walk still running in the collecting phase.
        sourceFileSystem.interruptGetSubTree();
        
        if (targetCreated && targetFile != null) {
            try {
                // A failed delete is retried once after two seconds; a second failure is ignored,
                // and the entry is removed from the destination list either way.
                targetFile.deleteFile();
            } catch (IOException ex) {
                // Retry once after a delay
                try { Thread.sleep(2000);} catch (InterruptedException ex1) {}
                // Maybe second chance succeeds; ignore otherwise
                try { targetFile.deleteFile(); } catch (Exception ex2) {}
            }
            dest.removeFile(targetFile);
        }
        // Closes the progress display on every abort, including when the copy is cancelled
        // mid-file.
        progressListener.finishProgress();
    }
}
