/*
 * Opens compressed project archives (.prz, or .eprz when encrypted) and builds a Project from
 * them. getDecryptedProjectFile turns the file's bytes into a plain zip stream, decrypting when
 * the header says to. The zip is then walked entry by entry. The first entry is skipped. Each
 * later entry is buffered in memory or in a temp file, fed into the shared CompactDigestHandler,
 * and handed to the first registered IFileManager that claims its extension, or else to
 * DefaultFileManager. Once all entries are read, the XML project file may be merged through an XSL
 * sheet. For newer versions the stored and computed digests are compared, then ProjectFileManager
 * builds the Project and custom elements are read.
 */
package com.dradara.project;

import com.dradara.crypto.Encryption;
import com.dradara.data.Project;
import com.dradara.data.ProjectHwType;
import com.dradara.data.XMLHandler.XMLReaderException;
import com.dradara.data.XMLHandler.XMLWriter;
import com.dradara.data.XMLHandler.XMLWriterException;
import com.dradara.openproject.WarningHandler;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.IMonitor;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.MonitoredZipInputStream;
import com.dradara.util.io.TempFile;
import com.dradara.util.io.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 
 * Reads the project from IProjectFile object using the project open listener.
 * 
 * 
 * 
 */
public class OpenZippedProject extends OpenProject {

    /** Listener which is used for opening the project. */
    protected IProjectOpenListener listener;

    /** Project File Manager used to open project file. */
    private ProjectFileManager projectFileManager;

    /** FileManager, for files that can't be processed in another way */
    private DefaultFileManager defaultFileManager;

    /** File Managers listening for opening project file */
    private List<IFileManager> listeners = new ArrayList<IFileManager>();

    /** Digest Checker */
    private IDigestChecker digestChecker = null;
    
    /**
     * Lowest project version whose archive is expected to carry a digest entry. Projects that
     * compare below it skip the stored-versus-computed digest check in open.
     */
    private static final VersionInfo DIGEST_FILE_SUPPORT = new VersionInfo("1.2.03");
    
    /**
     * Captures the digest entry's text during an open. It is cleared at the start of each open, so
     * a digest left from an earlier archive is never compared.
     */
    private DigestFileManager digestReader = null;

    /** Creates new OpenZippedProject */
    public OpenZippedProject() {

        // Listeners are tried in registration order and the first match wins. The XML project
        // manager is registered first, so it takes precedence over the digest reader for any
        // extension both claim.
        projectFileManager = ProjectFileManager.get();

        // DefaultFileManager's constructor registers itself with the outer projectFileManager
        // field, so that field must be assigned before this line.
        defaultFileManager = new DefaultFileManager();
        
        digestReader = new DigestFileManager();

        projectFileManager.addProjectOpener(this);
        addFileManagerListener(projectFileManager.getXmlProjectFileManager());
        addFileManagerListener(digestReader);
    }

    /** Creates new OpenZippedProject */
    OpenZippedProject(ProjectFileManager projectFileManager) {

        // Package-private variant that takes a specific ProjectFileManager instead of the
        // singleton. The same ordering applies: the field is assigned before DefaultFileManager
        // reads it.
        this.projectFileManager = projectFileManager;

        defaultFileManager = new DefaultFileManager();
        
        digestReader = new DigestFileManager();

        projectFileManager.addProjectOpener(this);
        addFileManagerListener(this.projectFileManager.getXmlProjectFileManager());
        addFileManagerListener(digestReader);
    }

    public String[] getFileExtensions() {
        // The .eprz form is told apart from .prz by the header read in isProjectEncryped, not by
        // this extension.
        return new String[] { ".prz", ".eprz" };
    }

    public DefaultFileManager getDefaultFileManager() {
        return defaultFileManager;
    }

    /**
     * Decrypts if needed, reads the zip and tags the Project with the container's type. Encryption
     * and I/O failures are wrapped in ProjectException. The decrypted stream is closed in finally,
     * and a close failure also becomes a ProjectException.
     */
    public Project open(VirtualFile file) throws ProjectException {
        DecryptedProjectFileContainer dpfc = null;
        try {
            dpfc = getDecryptedProjectFile(file);
            Project p = open(new ZipInputStream(dpfc.is), file.getPath());
            if (dpfc != null && p != null) {
                p.setProjectType(dpfc.projectType);
            }
            return p;
        } catch (BadPaddingException e) {
            throw new ProjectException(e);
        } catch (IllegalBlockSizeException e) {
            throw new ProjectException(e);
        } catch (InvalidEncryptionVersionException e) {
            throw new ProjectException(e);
        } catch (IOException e) {
            throw new ProjectException(e);
        } finally {
            if (null != dpfc) {
                try {
                    dpfc.is.close();
                } catch (IOException e) {
                    throw new ProjectException(e);
                }
            }
        }
    }

    /**
     * Read the project from a file returned from the project open listeners.
     * The project is returned together with the specified monitor listeners.
     * 
     * @param file
     *            the file representing the project
     * @param monitor
     *            the monitor listener for listening the project load process and
     *            increment its progress bar.
     * @return the opened project
     * @throws IOException
     *             if I/O error occurred
     * @throws ProjectException
     *             if project error occurred
     * 
     */
    public Project open(VirtualFile file, IMonitor monitor) throws IOException, ProjectException {
        // Same flow as open(VirtualFile), but progress is reported through a
        // MonitoredZipInputStream. IOException propagates unwrapped here.
        MonitoredZipInputStream in = null;
        // A null monitor is replaced by a no-op one, so the code below can call it
        // unconditionally.
        if(monitor==null) {
            monitor = new IMonitor() {
                public void step(int stepCount) {
                }

                public void setStepCount(int count) {
                }
            };
        }
        Project p = null;
        DecryptedProjectFileContainer dpfc = null;
        try {
            dpfc = getDecryptedProjectFile(file);
            in = new MonitoredZipInputStream(dpfc.is, dpfc.size, monitor);
            // The step count must be set from the stream's process length before reading starts,
            // so that later step calls advance a bar of known size.
            monitor.setStepCount(in.getProcessLength());
            p = open(in, file.getPath());
            if (dpfc != null && p != null) {
                p.setProjectType(dpfc.projectType);
            }
        } catch (BadPaddingException e) {
            throw new ProjectException(e);
        } catch (IllegalBlockSizeException e) {
            throw new ProjectException(e);
        } catch (InvalidEncryptionVersionException e) {
            throw new ProjectException(e);
        } finally {
            if (null != dpfc) {
                dpfc.is.close();
            }
            if (null != in) {
                in.close();
            }
        }
        return p;
    }

    /**
     * Returns true only when a header could be read, it is non-empty, and its first field starts
     * with "EPRZ_V". An unreadable file or an empty header counts as not encrypted.
     */
    public static boolean isProjectEncryped(String fileName) throws IOException {
        boolean retVal = false;
        try {
            String[] header = Encryption.readHeader(fileName);
            if (0 != header.length) {
                // skip version
                retVal = header[0].startsWith("EPRZ_V");
            }
        } catch (IOException e) {
            retVal = false;
        }
        return retVal;
    }
    
    public static boolean checkEncryptionVersion(String fileName, int version) {
        // True only when the parsed header version equals the given number. A read failure yields
        // -1, which matches no positive version.
        return getEncryptionVersion(fileName) == version;
    }
    
    /**
     * Parses the digits after the "EPRZ_V" prefix; for example "EPRZ_V1" gives 1. An IOException
     * while reading the header gives -1.
     */
    private static int getEncryptionVersion(String fileName) {
        int retVal = -1;
        try {
            String[] header = Encryption.readHeader(fileName);
            retVal = Integer.parseInt(header[0].substring("EPRZ_V".length()));
        } catch (IOException e) {
            retVal = -1;
        }
        return retVal;
    }

    /**
     * Result of getDecryptedProjectFile: a stream positioned at the start of the zip data, that
     * data's byte length (used as the progress total), and the project type to set on the Project.
     */
    public static class DecryptedProjectFileContainer {
        public InputStream is;

        public int size;

        public Project.ProjectType projectType;
    }

    public static DecryptedProjectFileContainer getDecryptedProjectFile(VirtualFile file)
            throws IOException, IllegalBlockSizeException, BadPaddingException, InvalidEncryptionVersionException {
        // The content comes from the in-memory buffer, while the encryption header below is read
        // by path through Encryption.readHeader, so both must describe the same file.
        InputStream fis = new ByteArrayInputStream(file.getBuff());

        KBByteArrayOutputStream fos = new KBByteArrayOutputStream();
        DecryptedProjectFileContainer ret = null;
        try {
            int length = 0;
            ret = new DecryptedProjectFileContainer();
            if (isProjectEncryped(file.getPath())) {
                //only one version of encryption is currently supported, by default - version 1
                if(!checkEncryptionVersion(file.getPath(), 1)) {
                    throw new InvalidEncryptionVersionException( getEncryptionVersion(file.getPath()), new Integer[]{1});
                }
                Encryption.decrypt(fis, fos);
                fis.close();
                fos.close();
                // The whole decrypted content is held in memory and its size is cast to int, so it
                // is assumed to fit in a byte array.
                int size = (int) fos.getBuffer().getSize();
                fis = new ByteArrayInputStream(fos.getBuffer().getBytes(0, size));
                length = Integer.valueOf(size);
                ret.projectType = Project.ProjectType.ENCRYPTED_COMPACT_PROJECT;
            } else {
                // Unencrypted files are passed through unchanged; the size is the raw buffer
                // length.
                length = file.getBuff().length;
                ret.projectType = Project.ProjectType.COMPACT_PROJECT;
            }

            ret.is = fis;
            ret.size = length;
            return ret;
        } catch (IOException e) {
            // Only an IOException closes the input before rethrowing; the crypto exceptions leave
            // that to the garbage collector.
            if (null != fis) {
                fis.close();
            }
            throw e;
        }
    }
    
    /**
     * Reads xml project file from zip file.
     * @return Xml project file. There is no need to read digest file if program read with this method xml project file. 
     * If there is more than one project, second and others project file should be readed with this method.
     * @param zin zip input stream
     * @return XML Project file
     * @throws Exception {@link Exception}
     */
    public static VirtualFile getXMLProjectFile(ZipInputStream zin) throws Exception {
        // Uses a fresh local XMLProjectFileManager, so the shared manager's state is untouched.
        // The whole stream is consumed, and an archive without an XML project entry raises
        // IOException.
        VirtualFile projectFile = null;      
        projectFile = getXMLProjectFileManager(zin).getCurrentProjectFile();
        if (projectFile == null){
            throw new IOException(KBResourceBundle.getBundle("com/dradara/project/ProjectResourceBundle").getString(           
                      "There_is_incorrect_project_file,_it_doesn't_contain_xml_project_file."));
        }
        return projectFile;
    }
    
    /**
     * Reads custom project elements file from zip file.
     * @return custom project elements file. There is no need to read digest file if program read with this method custom project elements file.  
     * If there is more than one project, second and others project file should be readed with this method.
     * @param zin zip input stream
     * @return Custom project elements  file
     * @throws Exception {@link Exception}
     */
    public static VirtualFile getCustomProjectElementsFile(ZipInputStream zin) throws Exception  {
        // Same scan as getXMLProjectFile, but returns the custom project elements file and throws
        // IOException if the archive has none.
        VirtualFile customFile = null;
        customFile = getXMLProjectFileManager(zin).getCustomFile();
        if (customFile == null){
            throw new IOException(KBResourceBundle.getBundle("com/dradara/project/ProjectResourceBundle").getString(           
                      "There_is_incorrect_project_file,_it_doesn't_contain_cpe_file."));
        }
        return customFile;
    }  
    
    /**
     * Lightweight scan: no digest is accumulated and unmatched entries are discarded. Each
     * remaining entry is read fully into memory, its name is checked against the target directory,
     * and it is opened in the local manager only if its extension is one the manager supports.
     */
    private static XMLProjectFileManager getXMLProjectFileManager(ZipInputStream zin) throws Exception {
        XMLProjectFileManager xmlProjectFileManager = XMLProjectFileManager.createLocalXMLProjectFileManager();
        // first must look at first entry (version)
        ZipEntry entry = zin.getNextEntry();
        zin.closeEntry();
        String dir = ProjectFileManager.get().getDir() + File.separator;        
        byte[] buffer = new byte[10240];
        for (entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
            if (entry != null) {       
                ByteArrayOutputStream baos = new ByteArrayOutputStream();            
                // ZipInputStream.read returns -1 at the end of the current entry, which ends the
                // copy loop.
                int blockSize = zin.read(buffer);
                while (blockSize > 0) {
                    baos.write(buffer, 0, blockSize);
                    blockSize = zin.read(buffer);
                }
                baos.close();
                boolean found = false;
                checkEntryInsideDir(dir, entry.getName());
                String extension = ProjectFileManager.getFileExtension(entry.getName());
                VirtualFile file = new VirtualFile(dir + entry.getName(), entry.getName(), baos.toByteArray());                
                if (extension != null) {
                    String[] supportedFiles = xmlProjectFileManager.getSupportedFiles();
                    if (supportedFiles != null) {
                        for (int j = 0; j < supportedFiles.length && !found; j++) {
                            if (extension.equalsIgnoreCase(supportedFiles[j])) {
                                xmlProjectFileManager.open(file);
                                found = true;
                            }
                        }
                    }
                }                
                zin.closeEntry();
            }
        }        
        return xmlProjectFileManager;
    }

    protected Project open(ZipInputStream zin, String fileName) throws IOException, ProjectException {
        // Both digest sources are reset per open: the stored one here and the computed one in the
        // loop initializer below.
        digestReader.clear();
        // Initiate the reading...
        Project p = null;
        VirtualFile projectFile = null;
        VirtualFile customFile = null;

        try {
            // first must look at first entry (version)
            ZipEntry entry = zin.getNextEntry();
            // The first entry's content is never read, dispatched or included in the computed
            // digest.
            zin.closeEntry();

            String dir = projectFileManager.getDir() + File.separator;

            byte[] buffer = new byte[10240];

            // CompactDigestHandler is cleared in the initializer after the first entry is skipped.
            // The computed digest therefore covers exactly the remaining entries, in archive
            // order.
            for (entry = zin.getNextEntry(), CompactDigestHandler.get().clear(); entry != null; entry = zin.getNextEntry()) {
                if (entry != null) {
                    // The entry name is validated before it is used to build any path or temp
                    // file.
                    checkEntryInsideDir(dir, entry.getName());
                    String fullFilePath = dir + entry.getName();
                    String name = ProjectFileManager.getFileName(fullFilePath);
                    String extension = ProjectFileManager.getFileExtension(fullFilePath);

                    OutputStream out = null;
                    VirtualFile file = null;
                    File outFile = null;

                    // some file types are kept in temporary files instead of memory
                    boolean isStoredInTempFile = isStoredInTempFile(entry.getName());
                    // Temp-file entries are named after their target path and removed on JVM exit.
                    // All other entries stay in a memory buffer.
                    if (isStoredInTempFile) {
                        outFile = new TempFile(fullFilePath);
                        outFile.deleteOnExit();
                        out = new FileOutputStream(outFile);
                    } else {
                        out = new KBByteArrayOutputStream();
                    }

                    int blockSize = zin.read(buffer);
                    boolean found = false;

                    // The finally block closes the output even if reading the entry fails, which
                    // releases the temp file handle.
                    try {
                        while (blockSize > 0) {
                            out.write(buffer, 0, blockSize);
                            blockSize = zin.read(buffer);
                        }
                    } finally {
                        if ( null != out ) {
                            out.close();
                        }
                    }

                    if (isStoredInTempFile) {
                        // A temp-file entry gets a VirtualFile with a null buffer, so consumers
                        // must read it from disk, as DefaultFileManager.open does.
                        file = new VirtualFile(outFile.getAbsolutePath(), outFile.getName(), null);
                        // Entries whose path ends in digest.digest are kept out of the computed
                        // digest, so the stored digest is not part of the data it verifies.
                        if(!fullFilePath.endsWith("digest.digest")) {
                            CompactDigestHandler.get().addFile(outFile);
                        }
                    } else {
                        byte[] byteArrayBuf = ((KBByteArrayOutputStream) out).getBuffer().getBytes(0, (int) ((KBByteArrayOutputStream)out).getBuffer().getSize());

                        file = new VirtualFile(fullFilePath, name, byteArrayBuf);
                        if(!fullFilePath.endsWith("digest.digest")) {
                            CompactDigestHandler.get().addFile(new ByteArrayInputStream(byteArrayBuf));
                        }
                    }

                    // Dispatch picks the first listener, in registration order, that lists the
                    // extension (compared case-insensitively). For example, an entry "a.digest"
                    // goes to digestReader unless the XML manager also lists "digest". Entries
                    // with no extension or no match fall through to defaultFileManager.
                    if (extension != null) {
                        for (int i = 0; i < listeners.size() && !found; i++) {
                            String[] supportedFiles = listeners.get(i).getSupportedFiles();
                            if (supportedFiles != null) {
                                for (int j = 0; j < supportedFiles.length && !found; j++) {
                                    if (extension.equalsIgnoreCase(supportedFiles[j])) {
                                        listeners.get(i).open(file);
                                        found = true;
                                    }
                                }
                            }
                        }
                    }

                    if (!found) {
                        defaultFileManager.open(file);
                    }

                    zin.closeEntry();
                }
            }

            // Runs after every entry has been dispatched. p has not been built yet at this point,
            // so each listener receives null.
            for (IFileManager l : listeners) {
                l.check(p);
            }

            // Read XML project file
            projectFile = projectFileManager.getXmlProjectFileManager().getCurrentProjectFile();
            // The archive must contain an XML project entry recognised by the XML manager, or the
            // open fails with a localized IOException.
            if (projectFile == null) {
                throw new IOException(KBResourceBundle.getBundle("com/dradara/project/ProjectResourceBundle").getString(           
                        "There_is_incorrect_project_file,_it_doesn't_contain_xml_project_file."));
            }
            
            // The version is read before merging, so the digest check below is gated on the
            // original project file's version.
            VersionInfo projectInfo = XMLProjectFileManager.getVersionInfo(projectFile);
            
            
            VirtualFile fileForMerge = projectFileManager.getXmlProjectFileManager().getFileForMerging();
            // When the XML manager holds a merge file, the project file is replaced by the merged
            // result. If the merge fails, the stack trace is printed and the unmerged file is
            // kept.
            if (fileForMerge != null) {
                try {
                    projectFile = merge(projectFile, fileForMerge);
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                catch (TransformerException e) {
                    e.printStackTrace();
                }
                catch (InvalidDigestException e) {
                    e.printStackTrace();
                }
                catch (XMLWriterException e) {
                    e.printStackTrace();
                }
            }
            
            // Runs only when a version was found and it is at least DIGEST_FILE_SUPPORT. A missing
            // stored digest counts as a mismatch. A false result from processDigest aborts the
            // open with a localized IOException.
            if (null != projectInfo && DIGEST_FILE_SUPPORT.compareTo(projectInfo) <= 0) {               
                
                String readDigest = digestReader.getDigest();
                String calcDigest = CompactDigestHandler.get().getDigest();
                
                if(!processDigest(readDigest != null && readDigest.equals(calcDigest), ProjectHwType.isDCUProject(projectFile))) {
                    throw new IOException(KBResourceBundle.getBundle("com/dradara/project/ProjectResourceBundle").getString("Unable_to_open_project_file_digest_corrupted"));
                }
            }
            
            // The optional checker sees the possibly merged project file. Any exception it throws
            // is wrapped in IOException.
            if (digestChecker != null) {
                try {
                    digestChecker.readDigest(projectFile, projectFile.getBuff().length);
                } catch (Exception ex) {
                    throw new IOException(ex);
                }
            }
            
            // Open the project and read its custom project elements
            p = projectFileManager.open(projectFile, listener, ProjectFileManager.getFileNameWithoutExtension(fileName));                
            // The project was built above with the file name minus its extension. A custom
            // elements file that cannot be parsed only adds a warning, so the project still opens.
            customFile = projectFileManager.getXmlProjectFileManager().getCustomFile();   
            if(null != customFile && null != p) {
                try{
                    CustomProjectElementsHandler.get().readProjectElements(customFile, p, CustomProjectElementsHandler.CONTENT.ALL);
                }catch(XMLReaderException ex) {
                    WarningHandler.get().addMessage(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString(
                          "Custom_project_elements_cannot_be_read."), ex);
                }
            }

        } finally {
            // Close errors are swallowed so that an exception from the body is not masked.
            try {
                zin.close();
            } catch (IOException ioe) {
            }
        }
        // The property check runs only when a ProjectProperties instance exists, and only after
        // the stream is closed.
        if (null != ProjectProperties.getInstance()) {
            ProjectProperties.checkProject(p);
        }
        return p;
    }

    /**
     * Compares canonical paths, so ".." and links are resolved. For example, with dir
     * "/tmp/proj/", the entry "../x/a.xml" resolves to "/tmp/x/a.xml", which fails the prefix test
     * and throws. The trailing separator in the prefix stops "/tmp/proj2/a" from passing as inside
     * "/tmp/proj".
     */
    private static void checkEntryInsideDir(String dir, String entryName) throws IOException {
        String basePath = new File(dir).getCanonicalPath();
        String entryPath = new File(dir + entryName).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix)) {
            throw new IOException("Invalid entry name: " + entryName);
        }
    }

    /**
     * Entries with these extensions (images, XML, properties and the listed project formats) are
     * buffered in temp files rather than memory. The comparison is case-insensitive.
     */
    private boolean isStoredInTempFile(String fileName) {
        return ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("eflt")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("jpg")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("png")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("gif")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("bgc")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("properties")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("dcc")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("emc")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("xmc")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("xdc")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("xml")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("mmc")
                        || ProjectFileManager.getFileExtension(fileName).equalsIgnoreCase("edc");
    }

    /**
     * Applies merge.xsl from the stylesheet location. The digest-free project file is written to a
     * temp file whose path is passed as the "projectinputfile" parameter. The digest-free merge
     * file is the transform input. The result carries the merge file's path and name.
     */
    private static VirtualFile merge(VirtualFile projectFile, VirtualFile mergeFile) throws IOException, TransformerException, InvalidDigestException,
                    XMLWriterException {
        TransformerFactory tFactory = TransformerFactory.newInstance();
        // Setting ACCESS_EXTERNAL_DTD to an empty string tells the JAXP factory to allow no
        // protocol for external DTD access.
        tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        InputStream xslIn = new FileInputStream(XMLProjectFileManager.getStyleSheetLocation() + File.separator + "merge.xsl");
        Transformer transformer;
        try {
            Source xslSource = new StreamSource(xslIn);
            transformer = tFactory.newTransformer(xslSource);
        } finally {
            xslIn.close();
        }

        // create temporary input Stream from project data without
        // digest
        File f = TempFile.createTempFile("ST03A", "Merge");
        KBByteArrayOutputStream outWithoutDigest = new KBByteArrayOutputStream();
        try {
            FileOutputStream outWithouDigest = new FileOutputStream(f);
            try {
                InputStream in = DigestManager.readDigest(new KBByteArray(projectFile.getBuff()), false);
                try {
                    byte[] b = new byte[1024];
                    for (int num = in.read(b, 0, b.length); num != -1; num = in.read(b, 0, b.length)) {
                        outWithouDigest.write(b, 0, num);
                    }
                } finally {
                    in.close();
                }
            } finally {
                outWithouDigest.close();
            }

            transformer.setParameter("projectinputfile", f.getPath());
            transformer.transform(new StreamSource(DigestManager.readDigest(new KBByteArray(mergeFile.getBuff()), false)), new StreamResult(outWithoutDigest));
        } finally {
            // The temp copy is deleted even if writing or transforming fails.
            f.delete();
        }

        KBByteArrayInputStream isFromOutWithDigest = new KBByteArrayInputStream(outWithoutDigest.getBuffer()); 
        
        // add digest
        String digest = XMLWriter.countDigest(isFromOutWithDigest);
        isFromOutWithDigest.close();
        digest += "\r\n";
        
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // String.getBytes() uses the platform default charset for the digest line.
        result.write(digest.getBytes());
        result.write(outWithoutDigest.getBuffer().getBytes(0, (int) outWithoutDigest.getBuffer().getSize()));

        return new VirtualFile(mergeFile.getPath(), mergeFile.getName(), result.toByteArray());
    }
    
    /**
     * Decides whether a digest result allows the open to continue. It receives whether the stored
     * digest equals the computed one and whether the project is a DCU project. This class ignores
     * both and returns true, so a mismatch stops the open only in an overriding subclass.
     */
    protected boolean processDigest(boolean isValid, boolean isDCU) {
        return true;
    }

    /**
     * Sets the project opener listener.
     * 
     * @param listener
     *            the project file opener
     */
    public void setProjectStatusListener(IProjectOpenListener listener) {
        // Passed to projectFileManager.open on every later open.
        this.listener = listener;
    }

    public void addFileManagerListener(IFileManager listener) {
        // Added after the constructor's XML and digest managers, so an extra listener sees only
        // extensions those two do not claim.
        this.listeners.add(listener);
    }

    public void setDigestChecker(IDigestChecker checker) {
        // Null disables the extra check in open.
        this.digestChecker = checker;
    }

    /**
     * Keeps archive entries that no other manager claimed as temp files, so they can be written
     * back on save. startOpening snapshots the current list and starts a new one. canceledOpening
     * restores the snapshot, opened drops it, and clear nulls both.
     */
    public class DefaultFileManager implements IFileManager {

        /** list of files to be saved */
        private List<File> files;

        /**
         * Rollback copy taken by startOpening. It is null outside an open in progress.
         */
        private List<File> oldFiles = null;

        private DefaultFileManager() {
            files = new ArrayList<File>();
            // Self-registration means projectFileManager drives this manager's lifecycle and save
            // calls.
            projectFileManager.addFileManager(this);
        }

        public void canceledOpening() {
            // Without a prior startOpening, oldFiles is null, so files becomes null and a later
            // save writes nothing.
            files = oldFiles;
            oldFiles = null;
        }

        public void clear() {
            files = null;
            oldFiles = null;
        }

        public List<File> getFiles() {
            return files;
        }

        public String[] getSupportedFiles() {
            return null;
        }

        /**
         * Copies the entry into a temp file with a unique name and records it for save. A null
         * buffer means the entry was already stored as a temp file, so its content is reloaded
         * from projectFileManager's directory by name.
         */
        public void open(VirtualFile file) throws IOException {
            if (file == null) {
                return;
            }

            File defaultFile = new TempFile(projectFileManager.createUniqueFileName(file.getPath()));
            defaultFile.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(defaultFile);
            try {
                if (file.getBuff() == null) {
                    file = new VirtualFile(new File(projectFileManager.getDir() + File.separator + file.getName()));
                }
                fos.write(file.getBuff());
            } finally {
                if ( null != fos ) {
                    fos.close();
                }
            }

            files.add(defaultFile);
        }

        public void opened(Project p) {
            oldFiles = null;
        }

        /**
         * Re-adds each recorded file under a unique name through the given manager. A null list
         * (after clear or a cancel without a snapshot) saves nothing.
         */
        public void save(String name, Project project, String comment, ProjectFileManager projectFileManager) throws IOException {
            if (files == null) {
                return;
            }

            // save all registered files
            for (File file : files) {
                String uniqueName = projectFileManager.createUniqueFileName(file.getPath());
                projectFileManager.addFileAs(uniqueName, file);
            }
        }

        public void saved() {
        }

        public void startOpening() {
            // The current list becomes the rollback copy, and entries from the new archive collect
            // in a fresh list.
            oldFiles = files;
            files = new ArrayList<File>();
        }
    }
    
    /**
     * Captures the stored digest text for open's comparison and does nothing on save.
     */
    public class DigestFileManager implements IFileManager {

        private String digest = null;

        public void canceledOpening() {
        }

        public void clear() {
            digest = null;
        }

        public String[] getSupportedFiles() {
            return new String[] {"digest"};
        }

        public void open(VirtualFile file) {
            // The path must end in "digest" regardless of case. Other files, even if routed here,
            // leave the captured digest unchanged.
            if( file == null || 
                ( !file.getPath().toUpperCase(Locale.ENGLISH).endsWith("digest".toUpperCase(Locale.ENGLISH)))) {
                return;
            }
            // Decoded with the platform default charset. A later digest entry overwrites an
            // earlier one.
            digest = new String(file.getBuff());
        }

        public void opened(Project p) {
        }

        public void save(String name, Project project, String comment, ProjectFileManager projectFileManager) throws IOException {
        }

        public void saved() {
        }

        public void startOpening() {
            digest = null;
        }
        
        public String getDigest() {
            return digest;
        }
    }

}
