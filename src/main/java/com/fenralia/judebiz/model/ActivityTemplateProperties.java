/*
 * Builds the activity template list once for the program. The bundled defaults come first as
 * resources, then each user file listed as template.1, template.2, and so on in
 * activity_template.properties in the settings folder. getInstance creates the single object
 * lazily. store writes back only the user files, numbered again from 1, so changes made through
 * getElements and removeElement are kept.
 */
package com.fenralia.judebiz.model;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The activity templates the user works with: the program's defaults, then the files listed in the settings. */
public class ActivityTemplateProperties {
    /**
     * These are read as class-path resources. Their count and order fix the index from 1 that
     * getDefaultTemplatePath takes.
     */
    private static final String[] DEFAULTS = {"/com/fenralia/judebiz/resource/FlowChartTemplate.properties"};
    private static ActivityTemplateProperties instance;
    private final File file;
    private final List<ActivityTemplate> elements = new ArrayList<>();

    ActivityTemplateProperties(File file) {
        this.file = file;
        for (String path : DEFAULTS) {
            elements.add(new ActivityTemplate(path, true));
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            // no settings file: the defaults alone
        }
        // Reading stops at the first missing number: with template.1 and template.3 set, only
        // template.1 is loaded.
        for (int i = 1; p.getProperty("template." + i) != null; i++) {
            elements.add(new ActivityTemplate(p.getProperty("template." + i), false));
        }
    }

    /**
     * Synchronized so two threads calling it for the first time cannot each build an instance.
     */
    public static synchronized ActivityTemplateProperties getInstance() {
        if (instance == null) {
            instance = new ActivityTemplateProperties(new File(AppContext.getAstahPropFolder(), "activity_template.properties"));
        }
        return instance;
    }

    public List<ActivityTemplate> getElements() {
        return elements;
    }

    public int getDefaultTemplateNumber() {
        return DEFAULTS.length;
    }

    /** The resource path of default template index (from 1). */
    public String getDefaultTemplatePath(int index) {
        // Index 1 gives DEFAULTS[0]; 0, or any index above getDefaultTemplateNumber, throws
        // ArrayIndexOutOfBoundsException.
        return DEFAULTS[index - 1];
    }

    public void removeElement(ActivityTemplate template) {
        elements.remove(template);
    }

    /** Writes the list of the user's template files to the settings. */
    public void store() {
        Properties p = new Properties();
        // Only user files take numbers, so gaps close: after the first of three user files is
        // removed, the other two are written as template.1 and template.2.
        int i = 1;
        for (ActivityTemplate t : elements) {
            if (!t.isResource()) {
                p.setProperty("template." + i++, t.getPath());
            }
        }
        // Creates the settings folder if it is missing, so opening the output file does not fail
        // for that reason.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            p.store(out, null);
        } catch (IOException e) {
            // A write failure reaches the caller as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
