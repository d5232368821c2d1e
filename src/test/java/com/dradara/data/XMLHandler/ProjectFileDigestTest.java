package com.dradara.data.XMLHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.data.CatalogInfo;
import com.dradara.data.Project;
import com.dradara.data.Version;
import com.dradara.util.MlsString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;

/** Digest line of project files: written before the XML and checked when a file is opened. */
public class ProjectFileDigestTest {

    private static byte[] writeProject() throws Exception {
        Project project = new Project(new CatalogInfo(new MlsString(null, "Train"), new MlsString(null, "STN1")),
                new Version("1.0", new Date(0)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLWriter(project, Project.ProjectType.COMPACT_PROJECT, null).writeXML(out, true);
        return out.toByteArray();
    }

    private static InputStream read(byte[] file, boolean checkDigest) throws Exception {
        return new DigestVerifier().readDigestedFile(new ByteArrayInputStream(file), new ByteArrayInputStream(file), checkDigest);
    }

    @Test
    public void writtenProjectFileCarriesAValidDigest() throws Exception {
        byte[] file = writeProject();
        String text = new String(file, StandardCharsets.UTF_8);
        assertEquals("\r\n", text.substring(32, 34));
        String xml = new String(read(file, true).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(xml.startsWith("<?xml"));
        assertTrue(xml.contains("<catalogInfo name=\"Train\" stnNumber=\"STN1\"/>"));
    }

    @Test
    public void changedContentOrMissingDigestIsRefusedOnlyWhenChecked() throws Exception {
        byte[] file = writeProject();
        byte[] changed = new String(file, StandardCharsets.UTF_8).replace("Train", "Tram").getBytes(StandardCharsets.UTF_8);
        try {
            read(changed, true);
            fail("changed project file accepted");
        } catch (XMLReaderException expected) {
        }
        byte[] withoutDigest = new String(file, StandardCharsets.UTF_8).substring(34).getBytes(StandardCharsets.UTF_8);
        try {
            read(withoutDigest, true);
            fail("project file without digest accepted");
        } catch (XMLReaderException expected) {
        }
        // without checking, the digest line is skipped and a file without one is read as it is
        assertTrue(new String(read(changed, false).readAllBytes(), StandardCharsets.UTF_8).startsWith("<?xml"));
        assertTrue(new String(read(withoutDigest, false).readAllBytes(), StandardCharsets.UTF_8).startsWith("<?xml"));
    }
}
