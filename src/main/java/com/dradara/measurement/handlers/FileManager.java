/*
 * Each instance owns one session root, and files are placed under root/TYPE[/id]/name. Open
 * transactions form a stack with the newest at index 0. While one is open, created folders and
 * files are recorded for deletion on rollback, and removed folders are moved into
 * root/Transactions/n instead of being deleted. Committing an inner transaction folds it into the
 * enclosing one as a single element, and only committing the outermost performs the deferred
 * deletions. Rollback undoes elements newest first.
 */
package com.dradara.measurement.handlers;

import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.util.io.TempFile;
import com.dradara.util.sendreport.ILogCollector;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manages files under one session root. Nested transactions either defer removals or record
 * creations so they can be undone. Paths use the separator of the platform.
 */
public class FileManager
{

    /**
     * The enum names are used as folder names directly under the root.
     */
    public enum FOLDER_TYPE
    {
        CONFIG,
        DATASOURCE,
        DATA,
        TEMP,
        OTHER
    }
    private final String rootPath;
    /**
     * The id counter is shared by all folder types, so ids increase per instance rather than per
     * type.
     */
    private int lastFolderId=0;
    private List<Transaction> transactions=new ArrayList<>();
    /**
     * Mirrors transactions.get(0), or is null when no transaction is open. Every recording method
     * checks it.
     */
    Transaction currentTransaction=null;
    /**
     * Names the temporary folders under Transactions; it is never reset, so moved folders do not
     * collide.
     */
    private int nextTransactionFolder=0;

    private File workingDataFile;
    private MeasurementFileType workingDataFileType;
    private File workingConfigurationFile;
    private MeasurementFileType workingConfigurationFileType;

    private ILogCollector logCollector;


    public FileManager(String rootPath)
    {
        // The root is made distinct per instance by the current time in milliseconds; two managers
        // created in the same millisecond share it. It is kept absolute, as the zip entry names
        // are cut from absolute paths (getZipEntryName).
        this.rootPath=new File(rootPath+File.separator+"S"+System.currentTimeMillis()).getAbsolutePath();
        workingDataFile=null;
        workingConfigurationFile=null;
    }

    public void setLogCollector(ILogCollector logCollector)
    {
        this.logCollector=logCollector;
    }

    public ILogCollector getLogCollector()
    {
        return logCollector;
    }



    /**
     * Tries ids upward from lastFolderId and skips any path that already exists. Example: with
     * lastFolderId 3 and DATA/3 present, it creates DATA/4, returns 4 and leaves lastFolderId at
     * 5.
     */
    public int createSubFolder(FOLDER_TYPE type)
    {
        int id=0;
        boolean created=false;

        while(created==false)
        {
            id=lastFolderId++;
            String path=rootPath+File.separator+type.name()+File.separator+id;
            File f=new File(path);
            if(f.exists()==false)
            {
                TempFile folder=new TempFile(path);
                TempFile.createTempDir(folder);
                created=true;

                // Recorded so that a rollback deletes the folder again.
                if(currentTransaction!=null)
                {
                    addTransactionElement(new CreateFolderTE(path));
                }
            }
        }

        return id;
    }

    /**
     * Builds the path only; nothing is checked or created.
     */
    public String getSubFolderName(FOLDER_TYPE type,int id)
    {
        return getFolderName(type)+File.separator+id;
    }

    public String getFolderName(FOLDER_TYPE type)
    {
        String folderName=null;
        folderName=rootPath+File.separator+type.name();

        return folderName;
    }

    public String getFileName(FOLDER_TYPE type,String fileName)
    {
        return getFolderName(type)+File.separator+fileName;
    }

    public String getFileName(FOLDER_TYPE type,int id,String fileName)
    {
        return getSubFolderName(type,id)+File.separator+fileName;
    }

    public File createFile(FOLDER_TYPE type,String fileName)
    {
        return createTempFile(getFolderName(type)+File.separator+fileName);
    }

    public File createFile(FOLDER_TYPE type,int id,String fileName)
    {
        return createTempFile(getSubFolderName(type, id)+File.separator+fileName);
    }

    /**
     * Inside a transaction, the path is recorded so that a rollback deletes it.
     */
    private File createTempFile(String fileName)
    {
        TempFile file=new TempFile(fileName);

        if(currentTransaction!=null)
        {
            addTransactionElement(new CreateFileTE(fileName));
        }

        return file;
    }

    /**
     * Unlike createFile, this is never recorded in a transaction.
     */
    public File getFile(FOLDER_TYPE type,String fileName)
    {
        return new File(getFolderName(type)+File.separator+fileName);
    }
    public File getFile(FOLDER_TYPE type,int id,String fileName)
    {
        return new File(getSubFolderName(type,id)+File.separator+fileName);
    }


    /**
     * Collects plain files recursively, listing a folder's files before those of its subfolders.
     * Directories are not included, and a missing folder adds nothing.
     */
    public List<File> getFiles(FOLDER_TYPE... types)
    {
        List<File> result=new ArrayList<>();

        for(FOLDER_TYPE type:types)
        {
            File folder=new File(getFolderName(type));
            addFilesToList(folder,result);
        }

        return result;
    }

    /**
     * Covers only the enum folders, so the Transactions folder is not included.
     */
    public List<File> getAllFiles()
    {
        return getFiles(FOLDER_TYPE.values());
    }


    public List<File> getFiles(FOLDER_TYPE type,int id)
    {
        List<File> result=new ArrayList<>();
        File folder=new File(getSubFolderName(type, id));
        addFilesToList(folder, result);
        return result;
    }

    /**
     * listFiles returns null for a path that is missing or not a directory, which ends the
     * recursion there.
     */
    private void addFilesToList(File rootFolder,List<File> result)
    {
        List<File> subFolders=new ArrayList<>();

        File[] files=rootFolder.listFiles();
        if(files!=null)
        {
            for (File file : files)
            {
                if (file.isDirectory())
                {
                    subFolders.add(file);
                }
                else
                {
                    result.add(file);
                }
            }

            for(File subFolder:subFolders)
            {
                addFilesToList(subFolder,result);
            }
        }
    }

    public String getRootPath()
    {
        return rootPath;
    }

    public File getWorkingDataFile()
    {
        return workingDataFile;
    }

    public void setWorkingDataFile(File workingDataFile,MeasurementFileType type)
    {
        this.workingDataFile=workingDataFile;
        workingDataFileType=type;
    }

    public MeasurementFileType getWorkingDataFileType()
    {
        return workingDataFileType;
    }

    public File getWorkingConfigurationFile()
    {
        return workingConfigurationFile;
    }

    public void setWorkingConfigurationFile(File workingConfigurationFile,MeasurementFileType type)
    {
        this.workingConfigurationFile=workingConfigurationFile;
        workingConfigurationFileType=type;
    }

    public MeasurementFileType getWorkingConfigurationFileType()
    {
        return workingConfigurationFileType;
    }

    /**
     * The prefix is compared ignoring case, and the root plus one separator is cut off. Example:
     * root /tmp/S1000 and /tmp/S1000/DATA/3/a.bin give DATA/3/a.bin. Paths outside the root are
     * returned unchanged.
     */
    public String getZipEntryName(String fullPath)
    {
        if(fullPath.toLowerCase().startsWith(rootPath.toLowerCase()))
        {
            return fullPath.substring(rootPath.length()+1);
        }
        else
        {
            return fullPath;
        }
    }

    /**
     * Backslashes become the platform separator, so entry names written with '\\' resolve on any
     * platform.
     */
    public String getFullPath(String zipEntryName)
    {
        return rootPath+File.separator+zipEntryName.replace('\\', File.separatorChar);
    }

    /**
     * Deletes at once outside a transaction; inside one, the deletion is deferred.
     */
    public void removeFolder(FOLDER_TYPE type)
    {
        removeFolderTransaction(getFolderName(type));
    }

    public void removeFolder(FOLDER_TYPE type,int id)
    {
        removeFolderTransaction(getFolderName(type)+File.separator+id);
    }

    /**
     * The Transactions folder is created only when the outermost transaction opens, and a failure
     * is only logged. The new transaction is pushed and becomes current.
     */
    public void beginTransaction()
    {
        if(transactions.isEmpty()==true)
        {
            try
            {
                Files.createDirectories(new File(rootPath+File.separator+"Transactions").toPath());
            }
            catch(IOException ex)
            {
                Logger.getLogger(FileManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        transactions.add(0,currentTransaction=new Transaction());
    }

    /**
     * Pops the current transaction and makes the next outer one current, or null. With nothing
     * open it returns null, which makes commit and rollBack no-ops.
     */
    private Transaction getClosedTransaction()
    {
        Transaction t=null;

        if(transactions.isEmpty()==false)
        {
            t=transactions.remove(0);
            if(transactions.isEmpty()==false)
            {
                currentTransaction=transactions.get(0);
            }
            else
            {
                currentTransaction=null;
            }
        }

        return t;
    }

    /**
     * A nested transaction is handed to the enclosing one as a single element. Only at the
     * outermost level are the elements committed in recorded order, which deletes the moved
     * folders.
     */
    public void commit()
    {
        Transaction t=getClosedTransaction();
        if(t!=null)
        {
            if(currentTransaction!=null)
            {
                addTransactionElement(new NestedTransactionTE(t));
            }
            else
            {
                for(TransactionElement te:t.getTeList())
                {
                    te.commit();
                }
            }
        }
    }

    /**
     * Elements are undone newest first, so a file created inside a new folder is deleted before
     * that folder's creation is undone. The enclosing transaction's own elements are left
     * untouched.
     */
    public void rollBack()
    {
        Transaction t=getClosedTransaction();
        if(t!=null)
        {
            Iterator<TransactionElement> it=t.getTeList().descendingIterator();
            while(it.hasNext())
            {
                TransactionElement te=it.next();
                te.rollback();
            }
        }
    }

    /**
     * Removes the whole session root through the same immediate or deferred path as removeFolder.
     */
    public void cleanUp()
    {
        removeFolderTransaction(rootPath);
    }

    /**
     * Parent folders are created first because Files.move does not create them. The move fails if
     * the target exists.
     */
    private static void moveFolder(String srcPath,String targetPath) throws IOException
    {
        Files.createDirectories(new File(targetPath).getParentFile().toPath());
        Files.move(new File(srcPath).toPath(),new File(targetPath).toPath());
    }

    /**
     * Deletes each file, then each directory once its contents are gone (postVisitDirectory), so
     * the tree is removed bottom-up. The first IOException stops the walk and propagates.
     */
    private static void removeFolder(String rootFolder) throws IOException
    {
        Files.walkFileTree(new File(rootFolder).toPath(), new SimpleFileVisitor<Path>()
        {
            @Override
            public FileVisitResult visitFile(Path file,BasicFileAttributes attrs) throws IOException
            {
                Files.delete(file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir,IOException exc) throws IOException
            {
                Files.delete(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * Requires an open transaction; every caller checks currentTransaction first.
     */
    private void addTransactionElement(TransactionElement te)
    {
        currentTransaction.addTransactionElement(te);
    }

    private String getTransactionFolderName(int treId)
    {
        return rootPath+File.separator+"Transactions"+File.separator+treId;
    }

    private void removeFolderTransaction(String folderName)
    {
        if(currentTransaction==null)
        {
            try
            {
                removeFolder(folderName);
            }
            catch(IOException e)
            {
                Logger.getLogger(FileManager.class.getName()).log(Level.SEVERE, null, e);
            }
        }
        else
        {
            addTransactionElement(new RemoveFolderTE(folderName));
        }
    }

    private interface TransactionElement
    {
        public void commit();
        public void rollback();
    }

    /**
     * The folder is moved at construction, so it leaves its place immediately, just as a deletion
     * would. A failed move is logged and the element is still recorded.
     */
    private class RemoveFolderTE implements TransactionElement
    {
        private String origPath;
        private String tempPath;

        public RemoveFolderTE(String origPath)
        {
            this.origPath=origPath;
            tempPath=getTransactionFolderName(nextTransactionFolder++);
            try
            {
                moveFolder(origPath,tempPath);
            }
            catch(IOException e)
            {
                Logger.getLogger(FileManager.class.getName()).log(Level.SEVERE, null, e);
            }
        }

        @Override
        public void commit()
        {
            try
            {
                // Deletes the parked copy for good; errors are ignored.
                removeFolder(tempPath);
            }
            catch(IOException e)
            {
            }
        }

        @Override
        public void rollback()
        {
            try
            {
                // An empty folder left at the original place, e.g. re-created by a later
                // subfolder, is removed so the move back can succeed.
                Files.deleteIfExists(new File(origPath).toPath());
                moveFolder(tempPath,origPath);
            }
            catch(IOException e)
            {
                Logger.getLogger(FileManager.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    /**
     * Commit keeps the created file; only a rollback acts.
     */
    private class CreateFileTE implements TransactionElement
    {
        private String origPath;

        public CreateFileTE(String origPath)
        {
            this.origPath=origPath;
        }

        @Override
        public void commit()
        {
        }

        /**
         * File.delete reports failure by returning false, which is ignored here.
         */
        @Override
        public void rollback()
        {
            (new File(origPath)).delete();
        }
    }

    /**
     * Rollback removes the whole tree, including any files created inside the folder later.
     */
    private class CreateFolderTE implements TransactionElement
    {
        private String origPath;

        public CreateFolderTE(String origPath)
        {
            this.origPath=origPath;
        }

        @Override
        public void commit()
        {
        }

        @Override
        public void rollback()
        {
            try
            {
                removeFolder(origPath);
            }
            catch(IOException e)
            {
            }
        }
    }

    /**
     * Replays an inner transaction as one element of the outer one: it commits in recorded order
     * or rolls back newest first.
     */
    private class NestedTransactionTE implements TransactionElement
    {
        private Transaction t;

        public NestedTransactionTE(Transaction t)
        {
            this.t=t;
        }

        @Override
        public void commit()
        {
            for(TransactionElement te:t.getTeList())
            {
                te.commit();
            }
        }

        @Override
        public void rollback()
        {
            Iterator<TransactionElement> it=t.getTeList().descendingIterator();
            while(it.hasNext())
            {
                TransactionElement te=it.next();
                te.rollback();
            }
        }
    }

    /**
     * Keeps elements in recording order, which rollback walks in reverse.
     */
    private class Transaction
    {
        LinkedList<TransactionElement> teList=new LinkedList<>();

        public Transaction()
        {

        }

        public void addTransactionElement(TransactionElement te)
        {
            teList.addLast(te);
        }

        public LinkedList<TransactionElement> getTeList()
        {
            return teList;
        }
    }

    /**
     * Standalone entry point that deletes a fixed folder tree with removeFolder and logs any
     * IOException.
     */
    public static void main(String[] args)
    {
        try
        {
            removeFolder("K:\\work\\test");
        }
        catch(IOException ex)
        {
            Logger.getLogger(FileManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
