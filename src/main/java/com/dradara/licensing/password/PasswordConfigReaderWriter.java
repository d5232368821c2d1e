package com.dradara.licensing.password;

import com.dradara.crypto.Encryption;
import com.dradara.esra.winst.WinstPaths;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * When launched WinST will check for various access levels in order
 * to find the one that matches one of the passwords typed in by the user.
 * When such a match is found, the appropriate license is unlocked.
 * The file will be located in the WinST folder.
 * 
 */
public class PasswordConfigReaderWriter {

	/**
	 * The name of the encrypted password config file
	 */
	public static final String PSWD_CFG = "pswd.cfg";

	/**
	 * Reads an XML with a previously incoded security policy and returns the
	 * security policy incoded within for checking it
	 * 
	 * @return a list of AccessPasswords
	 * @throws IOException
	 */
	public List<AccessLevelPassword> readAccessLevels() throws IOException {
		try {
		    // The whole file is decrypted into memory before any XML parsing starts.
		    InputStream fileIS = new FileInputStream(getFilePath());
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    Encryption.decrypt(fileIS, baos);
		    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			Unmarshaller unmarshaller = getJAXBContext().createUnmarshaller();
			// no DTDs or external entities in the config file
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader reader = inputFactory.createXMLStreamReader(bais);
			AccessLevelPasswords passwords = (AccessLevelPasswords) unmarshaller.unmarshal(reader);
			// special case for tracking password changes by user
			for (AccessLevelPassword accessLevel : passwords.getAccessLevels()) {
			    // origPassword is transient and never in the file, so it is filled here right
			    // after loading. Comparing it with the password later shows whether the user
			    // edited it.
			    accessLevel.setOrigPassword(accessLevel.getPassword());
			}
			return passwords.getAccessLevels();
		} catch (JAXBException ex) {
			// Binding and stream errors both surface as IOException carrying only the message.
			// Callers catch one type, but the original cause is not attached.
			throw new IOException(ex.getMessage());
		} catch (XMLStreamException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * This functions writes an encrypted XML file with all the passwords for
	 * various access levels
	 * 
	 * @param list
	 *            list of AccessLevelPasswords
	 * @throws IOException
	 */
	public void writePasswords(List<AccessLevelPassword> list)
			throws IOException {
		try {
			AccessLevelPasswords passwords = new AccessLevelPasswords();
			passwords.setAccessLevels(list);
			Marshaller marshaller = getJAXBContext().createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			// The XML is built fully in memory first. The file is opened only after marshalling
			// succeeds, so a marshalling error leaves the existing file untouched.
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			marshaller.marshal(passwords, arrayOutputStream);
			// encrypt
			ByteArrayInputStream is = new ByteArrayInputStream(arrayOutputStream.toByteArray());

			FileOutputStream encriptedStream = new FileOutputStream(getFilePath());
			Encryption.encrypt(is, encriptedStream,(byte[])null);
		} catch (JAXBException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	/**
	 * Returns the path of the config file, located in the folder given by
	 * {@link WinstPaths}
	 * 
	 * @return
	 */
	protected String getFilePath() {
		// The config always sits directly in the project folder as "pswd.cfg".
		return (WinstPaths.getProjectFolder() + "\\" + PSWD_CFG);
	}

	/**
	 * Creates a JAXBContext
	 * 
	 * @return
	 * @throws JAXBException
	 */
	public static JAXBContext getJAXBContext() throws JAXBException {
		// A new context is built on every call. Only the root class is listed; AccessLevelPassword
		// and License are reached through its fields.
		Class<?>[] classes = new Class<?>[] { AccessLevelPasswords.class };
		JAXBContext context = JAXBContext.newInstance(classes);
		return context;
	}

	public static void main(String[] args) throws JAXBException, IOException {
	}

	/**
	 * Builds two sample levels. Maintenance gets OPERATOR_LICENSE with password changes blocked,
	 * and Engineer gets OEM_LICENSE with changes allowed. The key/value flags are free-form
	 * strings.
	 */
	private List<AccessLevelPassword> createList() {
		List<AccessLevelPassword> list = new ArrayList<AccessLevelPassword>();
        AccessLevelPassword alp = new AccessLevelPassword();
        alp.setName("Maintenance");
        alp.setPassword("<maintenance-password>");
        alp.getKeyValue().put("IPMap_edit", "OFF");
        alp.getKeyValue().put("import_merge", "OFF");
        alp.getKeyValue().put("import_replace", "ONLY_CFG");
        alp.getKeyValue().put("export", "ONLY_CFG");
        alp.setLicense(License.OPERATOR_LICENSE);
        alp.setPasswordChangeAllowed(false);
        list.add(alp);
        
        alp = new AccessLevelPassword();
        alp.setName("Engineer");
        alp.setPassword("<engineer-password>");
        alp.getKeyValue().put("IPMap_edit", "ON");
        alp.getKeyValue().put("import_merge", "ANY");
        alp.getKeyValue().put("import_replace", "ANY");
        alp.getKeyValue().put("export", "ANY");
        alp.setLicense(License.OEM_LICENSE);
        alp.setPasswordChangeAllowed(true);
        list.add(alp);
		return list;
	}
	
}
