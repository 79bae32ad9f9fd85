/*
 * Runs the program's start in separate JVMs against a temporary home folder and checks what it
 * prints and which settings files it leaves. It also calls private start-up helpers by reflection.
 * The cases cover the licence check, carrying settings over into the edition folder, reading
 * arguments, and choosing the UI scale and look and feel.
 */
package JP.co.obnevio.caddies.jomt;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JudeTest {
    @TempDir
    Path home;

    /** Runs the program as users do, in its own JVM with its own home folder. */
    private String start(String... args) throws Exception {
        // The child JVM reuses this JVM's class path, runs headless, and takes the temporary
        // folder as its home.
        List<String> cmd = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true",
                "-Duser.home=" + home, Jude.class.getName()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Fails if the start has not ended within 60 seconds; error output is merged in so that
        // failures show everything printed.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        String out = new String(p.getInputStream().readAllBytes());
        // Every start, even one that stops early, is expected to exit with code 0.
        assertEquals(0, p.exitValue(), out);
        return out;
    }

    private Path settings() {
        return home.resolve(".jomt").resolve("edition_P");
    }

    @Test
    void startEndsAtTheLicenceCheck() throws Exception {
        String out = start();
        // Without a licence, the start reports this and prints no LN line.
        assertTrue(out.contains("No license"), out);
        assertFalse(out.contains("LN ="), out);

        Files.createDirectories(settings());
        Files.writeString(settings().resolve("my_license.xml"), "<license key='made-up'/>");
        Path project = Files.createFile(home.resolve("a" + Project.FILE_EXTENTION_ASTA));
        // A made-up licence file, a project file and a -show target still end at the same check.
        out = start(project.toString(), "-show", "Main");
        assertTrue(out.contains("No license"), out);
        assertFalse(out.contains("LN ="), out);
    }

    @Test
    void oldSettingsAreCopiedButNeverOverwrite() throws Exception {
        Path old = Files.createDirectories(home.resolve(".jomt"));
        Files.writeString(old.resolve("JudeP.properties"), "jude.system_scale=125\n");
        Files.writeString(old.resolve("jude_customproperty_def.properties"), "custom");
        Files.createDirectories(settings());
        Files.writeString(settings().resolve("MindMapPropP.properties"), "new");
        Files.writeString(old.resolve("MindMapPropP.properties"), "old");

        start();
        // Settings in the older .jomt folder are copied into edition_P, and the custom property
        // file takes its new name.
        assertTrue(Files.readString(settings().resolve("JudeP.properties")).contains("jude.system_scale=125"));
        assertEquals("custom", Files.readString(settings().resolve("astah_customproperty_def.properties")));
        // A file already in edition_P keeps its content, and the old folder keeps its files.
        assertEquals("new", Files.readString(settings().resolve("MindMapPropP.properties")));
        assertTrue(Files.exists(old.resolve("JudeP.properties")));
    }

    @Test
    void failedCopyStopsTheStart() throws Exception {
        Path old = Files.createDirectories(home.resolve(".jomt"));
        Files.writeString(old.resolve("JudeP.properties"), "old");
        // A link to a missing folder makes the copy fail, and the start stops before the licence
        // check.
        Files.createSymbolicLink(settings(), home.resolve("missing").resolve("edition_P"));

        String out = start();
        assertTrue(out.contains("could not be carried over"), out);
        assertFalse(out.contains("No license"), out);
    }

    @Test
    void projectFileAndShowTargetFromArguments() throws Exception {
        Method find = Jude.class.getDeclaredMethod("findProjectFile", String[].class);
        find.setAccessible(true);
        File old = Files.createFile(home.resolve("old" + Project.FILE_EXTENTION)).toFile();
        File current = Files.createFile(home.resolve("new" + Project.FILE_EXTENTION_ASTA)).toFile();
        String[] args = {old.getPath(), current.getPath()};
        // Given one file of each extension, the FILE_EXTENTION_ASTA one is returned; arguments
        // without a project extension are skipped, and if none is left the result is null.
        assertEquals(current, find.invoke(null, (Object) args));
        assertEquals(old, find.invoke(null, (Object) new String[] {"x.txt", old.getPath()}));
        assertNull(find.invoke(null, (Object) new String[] {"-show", "x.txt"}));

        Method show = Jude.class.getDeclaredMethod("getShowArgument", String[].class);
        show.setAccessible(true);
        Jude jude = new Jude();
        // The option matches in any case, the first one wins, and a trailing -show with no value
        // gives null.
        assertEquals("Main", show.invoke(jude, (Object) new String[] {"a", "-SHOW", "Main", "-show", "B"}));
        assertNull(show.invoke(jude, (Object) new String[] {"a", "-show"}));
    }

    @Test
    void uiScaleAndLookAndFeel() throws Exception {
        System.setProperty("user.home", home.toString());
        AppContext.preferences = new UserPreferences();
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        Method scale = Jude.class.getDeclaredMethod("computeUiScale");
        scale.setAccessible(true);
        Jude jude = new Jude();
        AppContext.preferences.setString("jude.system_scale", "150");
        assertEquals(1.5, (double) scale.invoke(jude));
        AppContext.preferences.setString("jude.system_scale", "50");
        // A scale of 150 gives 1.5, but 50 gives 1.0, not 0.5.
        assertEquals(1.0, (double) scale.invoke(jude));
        UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
        assertEquals(1.0, (double) scale.invoke(jude));

        AppContext.preferences.setString("ui.look_and_feel", "no.such.LookAndFeel");
        // An unknown look and feel name falls back to the system one.
        jude.setLookAndFeel();
        assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
    }
}
