package com.dradara.hcc.jni;

import com.dradara.hcc.data.FileFinder;
import com.dradara.util.LibraryLoader;

/**
 * File access to the HCC file system of a unit in bulk upload mode, through the native "HCC"
 * library (loaded through {@link LibraryLoader}). Results are {@link HCCError} codes. Without the
 * library every call fails with {@link HCCError#F_ERR_INITFUNC}.
 */
public class HCC {

    private static final boolean LIBRARY_LOADED = load();

    private int lastError = HCCError.F_NO_ERROR.getValue();

    private static boolean load() {
        try {
            LibraryLoader.load("HCC");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private static int noLibrary() {
        return HCCError.F_ERR_INITFUNC.getValue();
    }

    /** @return the error of the last open or read */
    public int getLastError() {
        return lastError;
    }

    /**
     * @param mode "r", "w", "a" as for fopen
     * @return the file handle, -1 on error
     */
    public long open(String path, String mode) {
        if (!LIBRARY_LOADED) {
            lastError = noLibrary();
            return -1;
        }
        long handle = nativeOpen(path, mode);
        lastError = handle < 0 ? nativeGetLastError() : HCCError.F_NO_ERROR.getValue();
        return handle;
    }

    /**
     * @return the items read, null on error
     */
    public byte[] read(int itemSize, int count, long handle) {
        if (!LIBRARY_LOADED) {
            lastError = noLibrary();
            return null;
        }
        byte[] data = nativeRead(itemSize, count, handle);
        lastError = data == null ? nativeGetLastError() : HCCError.F_NO_ERROR.getValue();
        return data;
    }

    public int close(long handle) {
        return LIBRARY_LOADED ? nativeClose(handle) : noLibrary();
    }

    /**
     * Finds the first entry matching the pattern; the finder keeps the search.
     */
    public int findFirst(String pattern, FileFinder finder) {
        return LIBRARY_LOADED ? nativeFindFirst(pattern, finder) : noLibrary();
    }

    public int findNext(FileFinder finder) {
        return LIBRARY_LOADED ? nativeFindNext(finder) : noLibrary();
    }

    public int delete(String path) {
        return LIBRARY_LOADED ? nativeDelete(path) : noLibrary();
    }

    public int removeDir(String path) {
        return LIBRARY_LOADED ? nativeRemoveDir(path) : noLibrary();
    }

    /** Ends the file system access. */
    public void stop() {
        if (LIBRARY_LOADED) {
            nativeStop();
        }
    }

    private native long nativeOpen(String path, String mode);

    private native byte[] nativeRead(int itemSize, int count, long handle);

    private native int nativeClose(long handle);

    private native int nativeFindFirst(String pattern, FileFinder finder);

    private native int nativeFindNext(FileFinder finder);

    private native int nativeDelete(String path);

    private native int nativeRemoveDir(String path);

    private native void nativeStop();

    private native int nativeGetLastError();
}
