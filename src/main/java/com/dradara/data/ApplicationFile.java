/*
 * Base for application files: holds the raw bytes in a KBByteArray together with the type and
 * metadata such as STN number, version, creation date, name, description and path. Content comes
 * either from a file through readApplicationFile or line by line through addAppLine, and
 * subclasses fill the metadata in findAndReadInfo and supply getAppLines. The AppFileType enum
 * ties extensions and ids to a type and a block size. Static factories pick a subclass from a file
 * name. Validity is only worked out when a file is read with check set.
 */
package com.dradara.data;

import com.dradara.project.exception.ProjectException;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * A common base class of all application files.
 */
public abstract class ApplicationFile extends AbstractApplicationFile {

    /**
     * List of all possible Application file types.
     */
    public static enum AppFileType {

        /**
         * Each constant carries its abstract type, file extension, id and block size. DCU_Kcf has
         * the same extension as Kcf and a null id, so neither getByValue nor getById can ever
         * return it; BCL15A also has a null id.
         */
        HexFile(AbstractApplicationFile.Type.HexFile, ".hex", "HEX", 4096),
        Binary_S_Record(AbstractApplicationFile.Type.Binary_S_Record, ".s3b", "S3B", 4096),
        Kcf(AbstractApplicationFile.Type.Kcf, ".kcf", "KCF", 4096),
        DCU_Kcf(AbstractApplicationFile.Type.Dcu_Kcf, ".kcf", null, 4096),
        BCL15A(AbstractApplicationFile.Type.BCL15A, ".tar.gz", null, 4096),
        Unknown(AbstractApplicationFile.Type.Unknown, "???", "", 0);

        private String extension;
        private String id;
        private int blockSize;
        private AbstractApplicationFile.Type type;

        private AppFileType(AbstractApplicationFile.Type type, String extension, String id, int blockSize) {
            this.type = type;
            this.extension = extension;
            this.id = id;
            this.blockSize = blockSize;
        }

        public AbstractApplicationFile.Type getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getExtension() {
            return extension;
        }

        public int getBlockSize() {
            return blockSize;
        }

        /**
         * Returns the first constant in declaration order whose extension ends the lower-cased
         * name. For example "APP.KCF" gives Kcf, never DCU_Kcf; a null name gives Unknown.
         */
        public static AppFileType getByValue(String fileName) {
            if (fileName != null) {
                for (AppFileType appFileType : values()) {
                    if (fileName.toLowerCase(Locale.ENGLISH).endsWith(appFileType.extension)) {
                        return appFileType;
                    }
                }
            }
            return Unknown;
        }

        /**
         * Exact, case-sensitive match; constants with a null id can never match.
         */
        public static AppFileType getById(String id) {
            if (id != null) {
                for (AppFileType appFileType : values()) {
                    if (id.equals(appFileType.id)) {
                        return appFileType;
                    }
                }
            }
            return Unknown;
        }
    }
    protected KBByteArray content;
    /**
     * Stays HexFile until setType is called, and it decides the block size used on read.
     */
    protected AppFileType type = AppFileType.HexFile;
    protected String stnNumber;
    protected String version;
    protected Date creationDate;
    protected int size = 0;
    protected String fileName;
    protected String name;
    protected String description;
    protected String filePath;
    /**
     * Stays false unless readApplicationFile runs with check set and the content passes.
     */
    protected boolean valid = false;

    public ApplicationFile(String name) {
        this.name = name;
    }

    public ApplicationFile() {
    }

    /**
     * Reads lazily from the stored path only when no content is loaded yet, without the validity
     * check, so valid stays false.
     */
    public void readApplicationFile() throws IOException {
        if (content == null) {
            readApplicationFile(new VirtualFile(new File(filePath)), false);
        }
    }

    public void readApplicationFile(VirtualFile file, boolean check) throws IOException {
        fileName = file.getName();
        filePath = file.getPath();
        // The block size comes from the current type, so the type must be set before reading;
        // Unknown gives a size of 0.
        content = new KBByteArray(type.getBlockSize(), file.getBuff());
        // size and valid are reset before calcSize, so a failure there leaves size at 0 and valid
        // false instead of values from an earlier read.
        size = 0;
        valid = false;
        size = calcSize();
        if (size > 0 && check) {
            // BCL15A counts as valid without parsing; every other type must yield a name, STN
            // number, version and creation date.
            valid = type == AppFileType.BCL15A || checkValidity();
        }
    }

    /**
     * A ProjectException counts as invalid, while an IOException goes up to the caller.
     */
    private boolean checkValidity() throws IOException {
        try {
            findAndReadInfo();
            return getName() != null && getStnNumber() != null && getVersion() != null && getCreationDate() != null;
        } catch (ProjectException e) {
            return false;
        }
    }

    /**
     * Subclasses may override; by default the byte count is cast to int.
     */
    protected int calcSize() throws IOException {
        return (int) content.getSize();
    }

    /**
     * Creates the content on first use; hex lines get a newline appended and other types are
     * stored as given, encoded with the platform default charset.
     */
    public void addAppLine(String line) {
        if (content == null) {
            content = new KBByteArray(type.getBlockSize());
        }
        if (type == AppFileType.HexFile) {
            line = line + "\n";
        }
        content.append(line.getBytes());
    }

    public abstract void findAndReadInfo() throws IOException, ProjectException;

    public abstract Vector<String> getAppLines() throws IOException;

    public boolean isValid() {
        return valid;
    }

    public AppFileType getType() {
        return type;
    }

    public AbstractApplicationFile.Type getApplicationType() {
        return type.getType();
    }

    public void setType(AppFileType type) {
        this.type = type;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getStnNumber() {
        return stnNumber;
    }

    public void setStnNumber(String stnNumber) {
        this.stnNumber = stnNumber;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public KBByteArray getContent() {
        return content;
    }

    public static AppFileType getType(String fileName) {
        return getType(fileName, false);
    }

    /**
     * Unlike getByValue, an unmatched name gives HexFile, not Unknown, and a null name throws
     * NullPointerException. isDcu only matters for ".kcf": "a.kcf" with isDcu gives DCU_Kcf, and
     * "a.txt" gives HexFile.
     */
    public static AppFileType getType(String fileName, boolean isDcu) {
        AppFileType type = AppFileType.HexFile;
        if (fileName.toLowerCase(Locale.ENGLISH).endsWith(AppFileType.HexFile.getExtension())) {
            type = AppFileType.HexFile;
        } else if (fileName.toLowerCase(Locale.ENGLISH).endsWith(AppFileType.Kcf.getExtension())) {
            if (isDcu) {
                type = AppFileType.DCU_Kcf;
            } else {
                type = AppFileType.Kcf;
            }
        } else if (fileName.toLowerCase(Locale.ENGLISH).endsWith(AppFileType.Binary_S_Record.getExtension())) {
            type = AppFileType.Binary_S_Record;
        } else if (fileName.toLowerCase(Locale.ENGLISH).endsWith(AppFileType.BCL15A.getExtension())) {
            type = AppFileType.BCL15A;
        }
        return type;
    }

    public static ApplicationFile createAppFile(String path) {
        return ApplicationFile.createAppFile(ApplicationFile.getType(path), path);
    }

    /**
     * A null type or any type not listed, such as Unknown, falls back to a HexAppFile.
     */
    public static ApplicationFile createAppFile(AppFileType type, String name) {
        if (type == null) {
            return new HexAppFile(name);
        }
        switch (type) {
            case HexFile:
                return new HexAppFile(name);
            case Binary_S_Record:
                return new S3bAppFile(name);
            case Kcf:
                return new KcfAppFile(name);
            case DCU_Kcf:
                return new DcuKcfAppFile(name);
            case BCL15A:
                return new BCL15AAppFile(name);
            default:
                return new HexAppFile(name);

        }
    }

    /**
     * Fails with an IOException that has no message when nothing has been read or added yet.
     */
    public KBByteArrayInputStream getInputStream() throws IOException {
        if (content == null) {
            throw new IOException();
        }
        return new KBByteArrayInputStream(content);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return filePath;
    }

    public void setPath(String path) {
        filePath = path;
    }
}
