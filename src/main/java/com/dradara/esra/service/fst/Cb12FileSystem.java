package com.dradara.esra.service.fst;

import com.dradara.util.KBResourceBundle;

import java.io.IOException;

/**
 * <p>
 * implementation of AbstractFileSystem for CB-12
 *
 */
public class Cb12FileSystem extends AbstractFileSystem {

    /**
     * Static, so the drive list read through one handler is returned to every instance until
     * clearRoots is called.
     */
    private static Cb12Drive[] roots = null;
    private FstHandler fstHandler;

    public Cb12FileSystem(FstHandler hndler) {
        fstHandler = hndler;
        // getRoots never returns an empty array, so index 0 always exists.
        setCurrentDir(listRoots()[0]);
    }

    public Cb12FileSystem(FstHandler hndler, String initialPath) {
        fstHandler = hndler;
        IFile f = new Cb12File(hndler, initialPath);
        try {
            // Walks up from initialPath to the nearest existing directory, or else uses the drive
            // of initialPath. Any failure, including an unknown drive, falls back to the first
            // drive.
            while (f != null && (!f.exists() || !f.isDirectory())) {
                f = f.getParentIFile();
            }
            if (f != null) {
                setCurrentDir(f);
            } else {
                setCurrentDir(getRoot(initialPath));
            }
        } catch (Exception ex) {
            setCurrentDir(listRoots()[0]);
        }
    }

    /**
     * @param filePath the path of the file
     * @return a Cb12File corresponding to a file with the specified name in the current directory
     */
    @Override
    public IFile mkFile(String filePath) throws IOException {
        // A name containing a separator or ending in ":" is taken as a full path; anything else is
        // relative to the current directory.
        if (filePath.contains(getSeparator()) || filePath.endsWith(":")) {
            return new Cb12File(fstHandler, filePath);
        } else {
            return mkFile(getCurrentDir().getPath(), filePath);
        }
    }

    /**
     * @param dirName the name of the directory
     * @return a Cb12File corresponding to the specified directory name
     * @throws IOException if the operation is not supported by the underlying filesystem
     */
    @Override
    public IFile mkDir(String dirName) throws IOException {
        if (dirName.contains(getSeparator())) {
            Cb12File cf = new Cb12File(fstHandler, dirName);
            cf.mkDir();
            // Marked as a directory here because the constructor does so only for paths ending in
            // the separator.
            cf.setDirectory(true);
            return cf;
        } else {
            return mkDir(getCurrentDir().getPath(), dirName);
        }
    }

    /**
     * Clear cached roots
     */
    public static void clearRoots() {
        roots = null;
    }

    /**
     * @return a list containing the roots of the filesystem
     */
    @Override
    public IDrive[] listRoots() {
        return getRoots();
    }

    /**
     * @return a list containing the roots of the filesystem
     */
    public Cb12Drive[] getRoots() {
        if (roots == null) {
			try {
				int version = this.fstHandler.getVersion();
				// The drive list is requested only when the version is above 1. Errors are printed
				// and treated as having no list.
				if (version > 1) {
					roots = this.fstHandler.getDriveListTCH();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A missing or empty list falls back to the two default drives, so the result is never
		// empty.
		if (roots == null || roots.length == 0) {
			roots = new Cb12Drive[] { new Cb12Drive(this.fstHandler, Cb12Drive.DefaultDrives.RC00.getLsb(), Cb12Drive.DefaultDrives.RC00.getMsb()),
									  new Cb12Drive(this.fstHandler, Cb12Drive.DefaultDrives.RC01.getLsb(), Cb12Drive.DefaultDrives.RC01.getMsb()) };
		}
        return roots;
    }

    /**
     * @return the type of this file system
     */
    @Override
    public String getFileSystemTypeDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Unit");
    }

}
