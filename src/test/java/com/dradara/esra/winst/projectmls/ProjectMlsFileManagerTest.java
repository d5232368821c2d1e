package com.dradara.esra.winst.projectmls;

import static org.junit.Assert.assertEquals;

import com.dradara.util.MlsString;
import com.dradara.util.io.VirtualFile;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/**
 * Project texts are translated by the language file of the project that fits the locale best.
 */
public class ProjectMlsFileManagerTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        MlsString.setMlsManager(null);
    }

    private static VirtualFile file(String name, String key, String text) {
        return new VirtualFile(name, name, (key + "=" + text + "\n").getBytes());
    }

    @Test
    public void projectTextIsTranslatedByTheBestFittingLanguageFile() throws Exception {
        String key = MlsString.getKey("/project/name", "Brake unit");
        ProjectMlsFileManager manager = new ProjectMlsFileManager();
        MlsString.setMlsManager(manager);
        manager.startOpening();
        manager.open(file("texts.properties", key, "Default text"));
        manager.open(file("texts_de.properties", key, "Bremseinheit"));
        manager.open(file("texts_fr_FR.properties", key, "Unite de frein"));
        manager.opened(null);

        Locale.setDefault(Locale.GERMANY);
        assertEquals("Bremseinheit", new MlsString("/project/name", "Brake unit").toString());

        manager.opened(null);
        Locale.setDefault(Locale.FRANCE);
        assertEquals("Unite de frein", new MlsString("/project/name", "Brake unit").toString());

        manager.opened(null);
        Locale.setDefault(Locale.ITALY);
        assertEquals("Default text", new MlsString("/project/name", "Brake unit").toString());
    }

    @Test
    public void closedProjectAndCancelledOpeningKeepTheRightTexts() throws Exception {
        String key = MlsString.getKey("/project/name", "Brake unit");
        ProjectMlsFileManager manager = new ProjectMlsFileManager();
        MlsString.setMlsManager(manager);
        Locale.setDefault(Locale.GERMANY);
        manager.startOpening();
        manager.open(file("texts_de.properties", key, "Bremseinheit"));
        manager.opened(null);

        manager.startOpening();
        manager.open(file("other_de.properties", key, "Anderer Text"));
        manager.canceledOpening();
        assertEquals("Bremseinheit", new MlsString("/project/name", "Brake unit").toString());

        manager.clear();
        assertEquals("Brake unit", new MlsString("/project/name", "Brake unit").toString());
    }
}
