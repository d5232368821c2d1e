/*
 * Stores JAXB-annotated objects as XML files in the CONFIG folder of a FileManager and loads them
 * back, optionally through Encryption. Saving marshals the object into an in-memory buffer first,
 * then either encrypts that buffer into the file or copies it byte for byte. Loading reads the
 * whole file into memory, decrypting it if asked, and unmarshals from that buffer. Both directions
 * build a JAXBContext from the package of the class involved.
 */
package com.dradara.measurement.handlers.xml;

import com.dradara.crypto.Encryption;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 *
 * Helper class to store/read measurement referenced data types
 */
public abstract class XMLDBFileHelper {

    private static final int READ_BUF_SIZE = 4096;

    /**
     * Marshalling or write failures are logged at SEVERE under the frame data's class name and not
     * rethrown, so callers get no sign that the file was not written.
     */
    public static <T> void saveToFile(T frameData, FileManager fm, String fileName, boolean encrypt, String comment) {

        try {
            KBByteArrayOutputStream tmpOut = new KBByteArrayOutputStream();
            XMLDBFileHelper.marshall(frameData, tmpOut);
            KBByteArrayInputStream tmpIn = new KBByteArrayInputStream(tmpOut.getBuffer());
            if (encrypt) {
                XMLDBFileHelper.encryptToFile(fm, fileName, tmpIn, comment);
            }
            else {
                XMLDBFileHelper.saveToFile(fm, fileName, tmpIn, comment);
            }
        }
        catch (JAXBException | IOException ex) {
            Logger.getLogger(frameData.getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static <T> T loadFromFile(Class<T> frameDataClass, File file, boolean decrypt)
            throws JAXBException, IOException, XMLStreamException {

        // Either path holds the full file contents in memory before unmarshalling begins.
        KBByteArray ba = (decrypt ? XMLDBFileHelper.decryptFile(file) : XMLDBFileHelper.loadFromFile(file));
        return XMLDBFileHelper.unMarshall(frameDataClass, new KBByteArrayInputStream(ba));
    }

    public static <T> void marshall(T frameData, OutputStream tmpOut) throws JAXBException {

        // Using the package name as the JAXB context path requires that package to provide an
        // ObjectFactory or a jaxb.index file. The output is formatted UTF-8 written straight to
        // the given stream.
        JAXBContext jaxbCtx = JAXBContext.newInstance(frameData.getClass().getPackage().getName());
        Marshaller marshaller = jaxbCtx.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        marshaller.marshal(frameData, tmpOut);
    }

    public static <T> T unMarshall(Class<T> frameDataClass, InputStream tmpIn)
            throws JAXBException, XMLStreamException {

        JAXBContext jaxbCtx = JAXBContext.newInstance(frameDataClass.getPackage().getName());
        Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
        XMLInputFactory xif = XMLInputFactory.newInstance();
        // no DTDs or external entities in stored data
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        XMLStreamReader xsr = xif.createXMLStreamReader(tmpIn);
        // Unmarshalling with a declared type binds the root element to frameDataClass whatever its
        // name, and getValue unwraps the JAXBElement.
        return unmarshaller.unmarshal(xsr, frameDataClass).getValue();
    }

    public static void encryptToFile(FileManager fm, String fileName, InputStream tmpIn, String comment)
            throws IOException {

        FileOutputStream fos = null;
        try {
            // fm.createFile picks the target file in the CONFIG folder. The input stream is closed
            // only when encryption succeeds; the output stream is closed in every case, and any
            // error while closing it is ignored.
            fos = new FileOutputStream(fm.createFile(FileManager.FOLDER_TYPE.CONFIG, fileName));
            Encryption.encrypt(tmpIn, fos, comment);
            tmpIn.close();
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException ignored) { }
            }
        }
    }

    public static KBByteArray decryptFile(File file) throws IOException {

        try (FileInputStream fis = new FileInputStream(file)) {
            KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();
            // The whole decrypted content is held in memory and returned as one buffer.
            Encryption.decrypt(fis, tmp);
            fis.close();
            return tmp.getBuffer();
        }
    }

    public static void saveToFile(FileManager fm, String fileName, InputStream tmpIn, String comment)
            throws IOException {

        // Copies the input in chunks of READ_BUF_SIZE bytes until read returns -1, writing only
        // the bytes actually read in each pass; an empty input still creates an empty file.
        try (FileOutputStream fos = new FileOutputStream(fm.createFile(FileManager.FOLDER_TYPE.CONFIG, fileName))) {
            byte[] readBuffer = new byte[READ_BUF_SIZE];
            int readBytes, len = READ_BUF_SIZE;
            while ((readBytes = tmpIn.read(readBuffer, 0, len)) != -1) {
                fos.write(readBuffer, 0, readBytes);
            }
            tmpIn.close();
        }
    }

    public static KBByteArray loadFromFile(File file) throws IOException {

        // Reads the plain file fully into memory, up to 4096 bytes per read.
        try (FileInputStream fis = new FileInputStream(file)) {
            KBByteArrayOutputStream kbbaos = new KBByteArrayOutputStream();
            byte[] readBuffer = new byte[READ_BUF_SIZE];
            int readBytes, len = READ_BUF_SIZE;
            while ((readBytes = fis.read(readBuffer, 0, len)) != -1) {
                kbbaos.write(readBuffer, 0, readBytes);
            }
            return kbbaos.getBuffer();
        }
    }

}
