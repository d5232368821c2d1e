package com.dradara.project;

import com.dradara.crypto.Encryption;
import com.dradara.data.Project;
import com.dradara.openproject.OpenXMLProject;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.TempFile;
import com.dradara.util.io.VirtualFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * This class provides to save a Project object to zip file or to open from
 * zipped project file.
 * The registered file managers save their data into the zip file, and the
 * registered openers open the project files. The zip file may be encrypted
 * (EPRZ format) depending on the project type given to the save method.
 */
public class ProjectFileManager {

  /*
   * DOS_PROJECT_FILE_EXTENSION is the file extension of the old project format.
   */
  public static final String DOS_PROJECT_FILE_EXTENSION = "prj";

  /*
   * XML_PROJECT_FILE_EXTENSION is used in the XML versions.
   */
  public static final String XML_PROJECT_FILE_EXTENSION = "project";

  /*
   * COMPACT_PROJECT_FILE_EXTENSION is used in the zipped compact version.
   */
  public static final String COMPACT_PROJECT_FILE_EXTENSION = "prz";

  /*
   * ENCRYPTED_COMPACT_PROJECT_FILE_EXTENSION is used in the zipped encrypted
   * compact version.
   */
  public static final String ENCRYPTED_COMPACT_PROJECT_FILE_EXTENSION = "eprz";

  /*
   * MULTIPLE_PROJECT_FILE_EXTENSION is used in the zipped multiple compact version.
   */
  public static final String MULTIPLE_PROJECT_FILE_EXTENSION = "mpz";

  /*
   * ENCRYPTED_MULTIPLE_PROJECT_FILE_EXTENSION is used in the zipped encrypted
   * multiple compact version.
   */
  public static final String ENCRYPTED_MULTIPLE_PROJECT_FILE_EXTENSION = "empz";

  /*
   * HEX_FILE_EXTENSION is the hex file category descriptor.
   */
  public static final String HEX_FILE_EXTENSION = "hex";

  /*
   * S3B_FILE_EXTENSION is the s3b file category descriptor.
   */
  public static final String S3B_FILE_EXTENSION = "s3b";

  /*
   * KCF_FILE_EXTENSION is the kcf file category descriptor.
   */
  public static final String KCF_FILE_EXTENSION = "kcf";

  /*
   * BCL15A files have a doubled extension like .bcl15a.gz, so they are
   * filtered by the last token.
   */
  public static final String BCL15A_FILE_EXTENSION = "gz";

  /*
   * EFLT_FILE_EXTENSION is the user configuration file category descriptor.
   */
  public static final String EFLT_FILE_EXTENSION = "eflt";

  /*
   * XML_VIEW_FILE_EXTENSION is the flow view file category descriptor.
   */
  public static final String XML_VIEW_FILE_EXTENSION = "vxml";

  /*
   * JPG_FILE_EXTENSION is the screenshot picture category descriptor.
   */
  public static final String JPG_FILE_EXTENSION = "jpg";

  /*
   * GIF_FILE_EXTENSION is the screenshot picture category descriptor for GIF
   * files.
   */
  public static final String GIF_FILE_EXTENSION = "gif";

  /*
   * PNG_FILE_EXTENSION is the screenshot picture category descriptor for PNG
   * files.
   */
  public static final String PNG_FILE_EXTENSION = "png";

  /*
   * BG_CONFIG_FILE_EXTENSION is the event configuration file category
   * descriptor.
   */
  public static final String BG_CONFIG_FILE_EXTENSION = "bgc";

  /*
   * ETH_DLG2_CONFIG_FILE_EXTENSION is the Dlg2 configuration file category
   * descriptor.
   */
  public static final String ETH_DLG2_CONFIG_FILE_EXTENSION = "dcc";

  /*
   * ENCRYPTED_XML_CONFIGURATION_FILE_EXTENSION is the encrypted XML
   * configuration file category descriptor.
   */
  public static final String ENCRYPTED_XML_CONFIGURATION_FILE_EXTENSION = "emc";

  /*
   * ESRA_MEASUREMENT_ENCRYPTED_XML_CONFIGURATION_FILE_EXTENSION is the
   * encrypted measurement XML configuration file category descriptor.
   */
  public static final String ESRA_MEASUREMENT_ENCRYPTED_XML_CONFIGURATION_FILE_EXTENSION = "mmc";

  /*
   * ESRA_MEASUREMENT_ENCRYPTED_DLG_CONFIGURATION_FILE_EXTENSION is the Dlg2
   * configuration file category descriptor.
   */
  public static final String ESRA_MEASUREMENT_ENCRYPTED_DLG_CONFIGURATION_FILE_EXTENSION = "edc";

  /*
   * XML_CONFIGURATION_FILE_EXTENSION is the XML configuration file category
   * descriptor.
   */
  public static final String XML_CONFIGURATION_FILE_EXTENSION = "xmc";

  public static final String DLG_XML_CONFIGURAITON_FILE_EXTENSION = "xdc";

  /**
   * This constant is the name of the XML project file manager.
   */
  public static final String XML_PROJECT_FILE_MANAGER = "XML Project File Manager";

  /**
   * This constant is the name of the measurement file manager.
   */
  public static final String MEASUREMENT_FILE_MANAGER = "Measurement File Manager";

  /**
   * This constant is the name of the Dlg file manager.
   */
  public static final String DLG_FILE_MANAGER = "Dlg File Manager";

  /**
   * The unique instance object
   */
  private static ProjectFileManager myObject = null;

  /*
   * DIGEST_FILE_EXTENSION is the digest file category descriptor.
   */
  public static final String DIGEST_FILE_EXTENSION = "digest";

  /**
   * Entry name of the digest written by saveToCompact. It is added with addToDigest false, so the
   * digest never covers its own entry.
   */
  public static final String DIGEST_FILE_NAME = "digest." + DIGEST_FILE_EXTENSION;

  /*
   * PROJECT_MLS_FILE_EXTENSION is the properties file category descriptor.
   */
  public static final String PROJECT_MLS_FILE_EXTENSION = "properties";

  /**
   * Compact file header for encryption identification
   */
  public static final String ENCRYPTED_FILE_START = "EPRZ_V";
  /**
   * This value is the first header field passed to Encryption.createHeader when an encrypted
   * compact project is saved.
   */
  public static final String ENCRYPTED_FILE_START_V1 = ENCRYPTED_FILE_START
      + "1";

  /**
   * Password for the prz encrypting
   */
  public static final String PASSPRHRASE_PRZ = "Encrypted_prz";

  /**
   * XML_CUSTOMER_FILE_EXTENSION is the xml file category descriptor.
   */
  public static final String XML_CUSTOMER_FILE_EXTENSION = "xml";

  public static final String EVENT_DEFINITION_XML_FILE_EXTENSION = "edxml";

  public static final String TEST_DEFINITION_XML_FILE_EXTENSION = "txml";

  public static final String SIGNAL_ENUMERATION_XML_FILE_EXTENSION = "exml";

  /**
   * Temp directory of the project.
   */
  private TempFile dir = null;

  /**
   * The zipped Project will go to this stream.
   */
  private ZipOutputStream stream = null;

  /**
   * The zipped Project file name list.
   */
  private List<String> files = null;

  /**
   * File slot managers. Every file managers can save and open their data and
   * they have no connection with each other.
   */
  private CopyOnWriteArraySet<IFileManager> fileManagers = new CopyOnWriteArraySet<IFileManager>();

  /**
   * Opener modules
   */
  private CopyOnWriteArraySet<OpenProject> openers = new CopyOnWriteArraySet<OpenProject>();

  /**
   * Set by open(VirtualFile, ...) before any opener runs, so it holds the name even when no opener
   * matched or opening failed. It is null until the first open.
   */
  private String lastOpenedFileName = null;

  /**
   * XML format File Manager
   */
  private XMLProjectFileManager xmlProjectFileManager = null;

  /**
   * The first ZIP local header signature from the specifications
   */
  public static final byte[] ZIPPED_LOCAL_HEADER_START = {80, 75, 3, 4};

  /**
   * Constructor.
   */
  public ProjectFileManager() {
    // CopyOnWriteArraySet keeps insertion order, so this manager always saves first and is always
    // notified first.
    this.xmlProjectFileManager = new XMLProjectFileManager(false, this);
    addFileManager(this.xmlProjectFileManager);
  }

  /**
   * Register a project opener module.
   *
   * @param opener The new opener.
   */
  public void addProjectOpener(OpenProject opener) {
    // Openers equal to one already registered are ignored. A loop in open works on a snapshot, so
    // adding an opener during that loop does not affect it.
    this.openers.add(opener);
  }

  /**
   * Register a file manager.
   *
   * @param manager The new manager.
   */
  public void addFileManager(IFileManager manager) {
    // Each manager added here adds one progress step to every later save.
    this.fileManagers.add(manager);
  }

  /**
   *
   * @return The ProjectFileManger instance.
   */
  public static ProjectFileManager get() {
    // Created lazily on first call. The constructor is public, so this is not the only possible
    // instance.
    if (myObject == null) {
      myObject = new ProjectFileManager();
    }
    return myObject;
  }

  /**
   *
   * @return The XML project file manager.
   */
  public XMLProjectFileManager getXmlProjectFileManager() {
    return this.xmlProjectFileManager;
  }

  /**
   * Open a project.
   *
   * @param file The source.
   * @return The created project. If it failed throws IOException.
   */
  public Project open(File file) throws IOException, ProjectException {
    return open(file, null);
  }

  /**
   * Open a project.
   *
   * @param file The source.
   * @return The created project. If it failed throws IOException.
   */
  public Project open(File file, IProjectOpenListener listener) throws IOException, ProjectException {
    // The .prj format is rejected only when a properties instance exists and it lists supported
    // STNs. The check runs before startOpening, so managers are not told about a rejected file.
    if (ProjectProperties.getInstance() != null && !ProjectProperties.getSupportedProjectSTNs().isEmpty() && file.getName().toLowerCase(Locale.ENGLISH).endsWith(".prj")) {
      throw new ProjectException(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("It_is_an_unsupported_file")); //$NON-NLS-1$
    }
    startOpening();
    // The temp directory is named after the file without its extension: "brake.prz" gives "brake",
    // or "brake_0" if that directory already exists.
    this.dir = createTempDir(getFileNameWithoutExtension(file.getName()));
    Project p = null;
    // The flag is cleared only on a normal return, so any exception leads to canceledOpening. A
    // null result, when no opener matched, still leads to opened(null).
    boolean hasError = true;
    try {
      p = open(new VirtualFile(file), listener, file.getName());
      hasError = false;
    } finally {
      if (hasError) {
        canceledOpening();
      } else {
        opened(p);
      }
    }
    // This runs after opened(p). If the check throws, the managers have already been told the
    // project was opened.
    if (ProjectProperties.getInstance() != null) {
      ProjectProperties.checkProject(p);
    }
    return p;
  }

  /**
   * Open a project.
   *
   * @param file The source.
   * @return The created project, or null if no opener handles the extension.
   */
  public Project open(VirtualFile file, IProjectOpenListener listener, String fileName) throws ProjectException {
    // The same rejection is repeated because this overload is public and can be called without the
    // File overload.
    if (ProjectProperties.getInstance() != null && !ProjectProperties.getSupportedProjectSTNs().isEmpty() && file.getName().toLowerCase(Locale.ENGLISH).endsWith(".prj")) {
      throw new ProjectException(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("It_is_an_unsupported_file")); //$NON-NLS-1$
    }
    this.lastOpenedFileName = fileName;
    OpenProject op;
    Project p = null;
    // The extension keeps its leading dot ("x/brake.prz" gives ".prz"), so opener extensions must
    // include the dot to match. The path must contain a dot, because lastIndexOf returns -1 and
    // substring(-1) throws.
    String ext = file.getPath().substring(file.getPath().lastIndexOf(".")).toLowerCase(Locale.ENGLISH);
    // The default openers are added only when none were registered. The XML opener added here does
    // not require a digest.
    if (this.openers.isEmpty()) {
      this.openers.add(new OpenXMLProject(this) {
        @Override
        protected boolean requireDigest() {
          return false;
        }
      });
      this.openers.add(new OpenZippedProject(this));
    }
    // Every opener whose extension matches is run. If several match, the result of the last one is
    // returned.
    for (Iterator<OpenProject> iterOpeners = this.openers.iterator(); iterOpeners.hasNext(); ) {
      op = iterOpeners.next();
      for (int k = 0; k < op.getFileExtensions().length; k++) {
        if (ext.compareTo(op.getFileExtensions()[k].toLowerCase(Locale.ENGLISH)) == 0) {
          if (listener != null) {
            op.setProjectStatusListener(listener);
          }
          p = op.open(file);
        }
      }
    }
    return p;
  }

  /**
   * Save into zipped file.
   *
   * @param file           The target zipped file.
   * @param project        The source.
   * @param listener       If it isn't null than notification will call for
   *                       changes. For example the
   *                       start
   *                       method is called at the beginning. The count of the
   *                       steps is
   *                       equals to
   *                       the file slot manager count plus one. The setStepCount is
   *                       called at the beginning
   *                       with the previous number of steps. After every file
   *                       manager step is called the
   *                       next
   *                       method and after finishing notifying the finish
   *                       method is called.
   * @param projectType    is the type of the project that'll be saved.
   */
  public void save(File file, Project project,
                   IProcessListener listener,
                   Project.ProjectType projectType) throws IOException, IllegalBlockSizeException, BadPaddingException {
    try {
      if (listener != null) {
        listener.start();
        // There is one step per manager plus one after the digest: 3 managers give 4 steps.
        listener.setStepCount(this.fileManagers == null ? 1 : this.fileManagers.size() + 1);
      }
      // The digest is cleared before any manager saves, so it covers only the entries of this
      // save.
      CompactDigestHandler.get().clear();
      // This check comes after listener.start, and the finally block still finishes the listener.
      if (file == null) {
        throw new IOException("The project file is null.");
      }
      this.dir = createTempDir(getFileNameWithoutExtension(file.getName()));
      saveToCompact(project, file,
                    listener,
                    projectType);
      project.setProjectType(projectType);
      if (project != null) {
        // Managers are told only after the zip has been written and closed. An exception during
        // saving skips this loop.
        for (IFileManager fileManager : this.fileManagers) {
          fileManager.saved();
        }
      }
    } finally {
      if (this.stream != null) {
        try {
          this.stream.close();
        } catch (IOException e) {
          // The exception thrown by the save is kept.
        }
        this.stream = null;
      }
      if (listener != null) {
        // The listener is set to 100 and finished even when saving fails.
        listener.setStep(100);
        listener.finish();
      }
    }
  }

  /**
   * Save into compact file.
   *
   * @param project     The source.
   * @param file        The target file.
   * @param listener    The progress listener, may be null.
   * @param projectType The type of the project; the encrypted compact type is
   *                    saved encrypted.
   * @throws IllegalBlockSizeException
   * @throws FileNotFoundException
   * @throws BadPaddingException
   * @throws IOException
   */
  private void saveToCompact(Project project, File file,
                             IProcessListener listener,
                             Project.ProjectType projectType) throws IllegalBlockSizeException, FileNotFoundException, BadPaddingException, IOException {
    // An empty comment is used when there is no catalog description. The same text becomes the zip
    // comment, the "Comment" entry comment and a header field.
    String comment = "";
    if (project.getCatalogInfo() != null && project.getCatalogInfo().getDescription() != null) {
      comment = project.getCatalogInfo().getDescription();
    }
    this.files = new ArrayList<String>();
    KBByteArrayOutputStream kbos = null;
    // An encrypted project is built in memory and encrypted to the file only after the zip is
    // complete. Other project types are written straight to the file.
    if (projectType == Project.ProjectType.ENCRYPTED_COMPACT_PROJECT) {
      kbos = new KBByteArrayOutputStream();
      this.stream = new ZipOutputStream(kbos);
    } else {
      this.stream = new ZipOutputStream(new FileOutputStream(file));
    }
    this.stream.setComment(comment);
    // This empty entry is always the first entry. It is not recorded in files, so a manager adding
    // an entry named "Comment" gets a ZipException from ZipOutputStream.
    ZipEntry ze = new ZipEntry("Comment");
    ze.setComment(comment);
    this.stream.putNextEntry(ze);
    this.stream.closeEntry();
    // Managers get the target name without extension: "brake.eprz" gives "brake".
    String name = getFileNameWithoutExtension(file.getName());
    for (IFileManager fileManager : this.fileManagers) {
      if (listener != null) {
        listener.next();
      }
      fileManager.save(name, project, comment, this);
    }
    // The digest is built from the addFileAs calls made with addToDigest true during the manager
    // saves. When it is null, no digest entry is written.
    String digest = CompactDigestHandler.get().getDigest();
    if (digest != null) {
      // createTempFile throws if a manager already added an entry with this name.
      File digestFile = createTempFile(DIGEST_FILE_NAME);
      OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(digestFile));
      out.write(digest, 0, digest.length());
      out.flush();
      out.close();
      addFileAs(DIGEST_FILE_NAME, digestFile, false);
    }
    if (listener != null) {
      listener.next();
    }
    FileOutputStream fos = null;
    KBByteArrayInputStream fis = null;
    if (projectType == Project.ProjectType.ENCRYPTED_COMPACT_PROJECT) {
      try {
        // The zip must be closed before its buffer is read so that the buffer holds the complete
        // archive.
        this.stream.close();
        fos = new FileOutputStream(file);
        fis = new KBByteArrayInputStream(kbos.getBuffer());
        Encryption.encrypt(fis, fos, Encryption.createHeader(
          new String[] {ProjectFileManager.ENCRYPTED_FILE_START_V1, comment, null, null}));
      } finally {
        if (fos != null) {
          fos.close();
        }
        if (kbos != null) {
          kbos.close();
        }
        if (fis != null) {
          fis.close();
        }
      }
    } else {
      this.stream.close();
    }
    // Both are reset, so addFileAs outside a save throws "The output zip file doesn't exist."
    this.stream = null;
    this.files = null;
  }

  /**
   * Clear all temp data all the opened and saved projects.
   */
  public void clear() {
    // Only references are dropped here. getDir creates a fresh directory on its next use.
    this.stream = null;
    this.dir = null;
    for (IFileManager fileManager : this.fileManagers) {
      fileManager.clear();
    }
  }

  /**
   * Notify the file slot managers that opening is started.
   */
  private void startOpening() {
    for (IFileManager fileManager : this.fileManagers) {
      fileManager.startOpening();
    }
  }

  /**
   * Notify the file slot managers that a project is opened.
   */
  private void opened(Project p) {
    for (IFileManager fileManager : this.fileManagers) {
      fileManager.opened(p);
    }
  }

  /**
   * Notify the file slot managers that opening is canceled.
   */
  private void canceledOpening() {
    for (IFileManager fileManager : this.fileManagers) {
      fileManager.canceledOpening();
    }
  }

  /**
   *
   * @return Temp file dir of the project. If it is null than create a new one.
   */
  public String getDir() {
    // Without a preceding open or save, the directory is named "Project".
    if (this.dir == null) {
      //second chance to create temp dir.
      this.dir = createTempDir(null);
    }
    return this.dir.getPath();
  }

  /**
   * Create a tempFile instance. The temp directory is set by the TempFile class.
   * 
   * @param name should be a sub directory name under the temp directory
   * @return The created temp directory.
   */
  public static TempFile createTempDir(String name) {
    String root = null;
    if (TempFile.getTempDir() != null) {
      root = TempFile.getTempDir();
    } else {
      root = System.getProperty("java.io.tmpdir");
    }
    if (name != null && name.length() > 0) {
      // Only one leading backslash is stripped. A lone backslash is replaced by "Project".
      if (name.startsWith("\\")) {
        if (name.length() > 1) {
          name = name.substring(1, name.length());
        } else {
          name = "Project";
        }
      }
    } else {
      name = "Project";
    }
    // java.io.tmpdir ends with a separator on Windows only
    if (!root.endsWith(File.separator)) {
      root += File.separator;
    }
    TempFile tempDir = new TempFile(root + name);
    if (tempDir.exists()) {
      //create unique name.
      int i = 0;
      // Suffixes _0 to _19999 are tried. If all of them exist, the last candidate is used even
      // though it exists.
      while (i < 20000 && tempDir.exists()) {
        tempDir = new TempFile(root + name + "_" + Integer.toString(i));
        i++;
      }
    }
    TempFile.createTempDir(tempDir);
    return tempDir;
  }

  /**
   * Create a TempFile the directory isn't created but prepared in this step to
   * save new file into.
   *
   * @param fileName The name of the file.
   * @return The temp file, or null if the name is empty.
   * @throws IOException If a file with the same name was already added.
   */
  public TempFile createTempFile(String fileName) throws IOException {
    // Callers must handle a null result for a null or empty name.
    if (fileName == null || fileName.length() == 0) {
      return null;
    }
    //we have to remove the dir and separator char (if it exists)
    String name = getDir() + File.separator + getFileName(fileName.trim());
    // Only the bare name is checked against the entries already added. Nothing is created on disk
    // here.
    String n = getFileName(name);
    if (this.files != null && this.files.contains(n)) {
      throw new IOException("There is other file with the same name: " + n);
    }
    return new TempFile(name);
  }

  /**
   * Create a new unique name from the given name.
   */
  public String createUniqueFileName(String fileName) {
    int index = 0;
    String name = getFileName(fileName);
    TempFile file = new TempFile(this.dir + File.separator + name);
    // A name counts as taken if it exists in the temp directory or was already added to the zip.
    if (file.exists() || (this.files != null && this.files.contains(name))) {
      String extension = "";
      // The index must be greater than 0, so a name starting with a dot, like ".cfg", keeps its
      // whole text as the base name.
      index = name.lastIndexOf(".");
      if (index > 0) {
        extension = name.substring(index, name.length());
        name = name.substring(0, index);
      }
      int startIndex = 0;
      // A numeric "_n" suffix is stripped and numbering restarts from n. For example, if "a_3.txt"
      // is taken, "a.txt" is tried first, then a_3.txt, a_4.txt and so on up to a_102.txt.
      if ((index = name.lastIndexOf("_")) > 0 && index < name.length()) {
        try {
          startIndex = Integer.parseInt(name.substring(index + 1, name.length()));
          name = name.substring(0, index);
        } catch (NumberFormatException e) {
          startIndex = 0;
        }
      }
      String newName = name + extension;
      file = new TempFile(this.dir + File.separator + newName);
      int i = startIndex;
      while (i < startIndex + 100 && (file.exists() || (this.files != null && this.files.contains(newName)))) {
        newName = name + "_" + Integer.toString(i) + extension;
        file = new TempFile(this.dir + File.separator + newName);
        i++;
      }
      // On a collision the full temp path is returned. Otherwise the given name is returned
      // unchanged. If all 100 candidates are taken, the last one is returned anyway.
      name = file.getPath();
    } else {
      name = fileName;
    }
    return name;
  }

  /**
   * Add the file to the zip file with the new name. If the file is a temp file
   * do'nt forget to delete it.
   * Call this when the processing of the file has finished.
   */
  public void addFileAs(String uniqueName, File file) throws IOException {
    // This public overload always feeds the file into the digest.
    addFileAs(uniqueName, file, true);
  }

  /**
   * Add the file to the zip file with the new name. If the file is a temp file
   * do'nt forget to delete it.
   * Call this when the processing of the file has finished.
   * 
   * @param uniqueName    is a full path that is indicating to the savable file
   * @param file          is the save file
   * @param addToDigest   is true, so the added file will be add to Digest
   */
  private void addFileAs(String uniqueName, File file,
                         boolean addToDigest) throws IOException {
    // A null or empty name or a null file is silently ignored.
    if (uniqueName == null || uniqueName.equals("") || file == null) {
      return;
    }
    if (this.stream == null) {
      throw new IOException("The output zip file doesn't exist.");
    } else {
      // Only the last path segment becomes the entry name, so the same name from different
      // directories collides.
      uniqueName = getFileName(uniqueName);
      // stream and files are set and reset together in saveToCompact, so files is not null here.
      if (this.files.contains(uniqueName)) {
        throw new IOException("There is other file with the same name: " + uniqueName);
      } else {
        this.files.add(uniqueName);
        ZipEntry ze = new ZipEntry(uniqueName);
        this.stream.putNextEntry(ze);
        FileInputStream in = new FileInputStream(file);
        try {
          byte[] buffer = new byte[10240];
          int blockSize = in.read(buffer);
          while (blockSize > 0) {
            this.stream.write(buffer, 0, blockSize);
            blockSize = in.read(buffer);
          }
        } finally {
          in.close();
        }
        this.stream.closeEntry();
        if (addToDigest) {
          CompactDigestHandler.get().addFile(file);
        }
      }
    }
  }

  /**
   * Add a Virtual file to the zip file with the new name.
   * 
   * @param uniqueName  The name of the entry in the zip file.
   * @param in          The content; it is closed afterwards.
   * @param addToDigest is true, so the added content will be add to Digest
   * @throws IOException
   */
  public void addFileAs(String uniqueName, KBByteArrayInputStream in,
                        boolean addToDigest) throws IOException {
    // Unlike the File overload, this one has no check for an empty name. The stream is closed
    // after use.
    if (this.stream == null) {
      throw new IOException("The output zip file doesn't exist.");
    } else {
      uniqueName = getFileName(uniqueName);
      if (this.files.contains(uniqueName)) {
        throw new IOException("There is other file with the same name: " + uniqueName);
      } else {
        this.files.add(uniqueName);
        ZipEntry ze = new ZipEntry(uniqueName);
        this.stream.putNextEntry(ze);
        byte[] buffer = new byte[10240];
        int blockSize = in.read(buffer);
        while (blockSize > 0) {
          this.stream.write(buffer, 0, blockSize);
          blockSize = in.read(buffer);
        }
        this.stream.closeEntry();
        if (addToDigest) {
          // The stream is rewound so that the digest reads the same bytes that were written to the
          // zip.
          in.seekToBegin();
          CompactDigestHandler.get().addFile(in);
        }
        in.close();
      }
    }
  }

  /**
   * Returns the file name part from the full name. If it contains no file name
   * separator char then
   * returns the fullName.
   *
   * @param fullName The full path.
   * @return The file name without path with extension.
   */
  public static String getFileName(String fullName) {
    if (fullName == null || fullName.length() == 0) {
      return "";
    }
    String name = fullName.trim();
    int index = 0;
    // Only File.separator is recognised. A name ending in a separator is returned whole. On
    // Windows "C:\p\a.prz" gives "a.prz".
    if ((index = fullName.lastIndexOf(File.separator)) >= 0 && index < name.length() - 1) {
      name = name.substring(index + 1, name.length());
    }
    return name;
  }

  /**
   * Returns the file name without path and without the extension.
   *
   * @param fullName The full path.
   * @return The file name without path and extension.
   */
  public static String getFileNameWithoutExtension(String fullName) {
    // Only the last extension is removed: "a.b.prz" gives "a.b", and ".cfg" gives an empty string.
    String name = getFileName(fullName);
    int index = -1;
    if (name != null && (index = name.lastIndexOf(".")) > -1) {
      name = name.substring(0, index);
    }
    return name;
  }

  /**
   * Returns the file extension part from the full name. If it contains no.
   * extension then returns empty.
   * string.
   *
   * @param fullName The full path.
   * @return The file extension.
   */
  public static String getFileExtension(String fullName) {
    if (fullName == null || fullName.length() == 0) {
      return "";
    }
    int index = fullName.lastIndexOf('.');
    String extension = "";
    // "a." gives an empty string, and "x.bcl15a.gz" gives "gz".
    if (index > -1 && index < fullName.length() - 1) {//we allows file names that are ending with a simple '.'
      extension = fullName.substring(index + 1, fullName.length());
    }
    return extension;
  }

  /**
   * Removes the extension from the given name and keeps the path.
   *
   * @param fullName The file name with path.
   * @return The file name with path without extension.
   */
  public static String getFileNameWithPathWithoutExtension(String fullName) {
    int index = -1;
    // fullName must not be null. For example, "C:\p\a.prz" gives "C:\p\a".
    if ((index = fullName.lastIndexOf(".")) > -1) {
      fullName = fullName.substring(0, index);
    }
    return fullName;
  }

  public String getLastOpenedFileName() {
    return this.lastOpenedFileName;
  }

}
