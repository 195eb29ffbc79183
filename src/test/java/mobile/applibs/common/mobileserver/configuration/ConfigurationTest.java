/*
 * Exercises Configuration's updaters on real files in the localization, core properties and stubs
 * folders, then checks that restore or close brings back the first content. Each test writes its
 * own files, gets its updaters through getUpdater, and relies on Configuration saving a file only
 * before its first change. The finally blocks delete the files each test created, and the gateway
 * file only when the test made it.
 */
package mobile.applibs.common.mobileserver.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import mobile.applibs.common.MobileProperties;
import mobile.applibs.common.TestDataTest;
import mobile.applibs.common.exceptions.AutomationException;
import mobile.applibs.common.helpers.PathHelper;

import org.junit.Test;

public class ConfigurationTest {

    private static Path write(Path file, String... lines) throws Exception {
        // The configured folders may not exist yet, so they are created before writing.
        Files.createDirectories(file.getParent());
        return Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    private static List<String> read(Path file) throws Exception {
        return Files.readAllLines(file, StandardCharsets.UTF_8);
    }

    @Test
    public void filesAreBackedUpOnceAndRestoredPastAFailure() throws Exception {
        Path localization = write(PathHelper.getFullPathForLocalization("rules_test.properties"), "# messages", "hello=Hello", "bye=Bye");
        Path core = write(PathHelper.getFullPathForCoreProperties("rules_core.properties"), "limit=3");
        Configuration configuration = new Configuration();
        try {
            // In the cell, "hello=Hi" sets a key and a leading "-" removes the bye line.
            configuration.getUpdater(LocalizationUpdater.class).update("rules_test.properties", "hello=Hi,\n-bye");
            // A second change to the same file must not take a new backup, or restore would bring
            // back "Hi" instead of the first Hello and Bye.
            configuration.getUpdater(LocalizationUpdater.class).update("rules_test.properties", "hello=Hey");
            configuration.getUpdater(CorePropertiesUpdater.class).update("rules_core.properties", "limit=5");
            // The comment line survives, and the later value replaces the earlier one.
            assertEquals(Arrays.asList("# messages", "hello=Hey"), read(localization));
            assertEquals(Arrays.asList("limit=5"), read(core));

            // This backup throws when restored. It is added after the real ones to show that one
            // failing restore does not stop the others.
            configuration.addBackup("broken", new Backup() {
                @Override
                public void restore() {
                    throw new IllegalStateException("cannot restore");
                }

                @Override
                public String describe() {
                    return "broken";
                }
            });
            try {
                // restore must report the failure as an AutomationException.
                configuration.restore();
                fail("a failed restore must be reported");
            } catch (AutomationException expected) {
            }
            // Both files hold their first content again despite the broken backup.
            assertEquals(Arrays.asList("# messages", "hello=Hello", "bye=Bye"), read(localization));
            assertEquals(Arrays.asList("limit=3"), read(core));
            // Once restored, the file needs a backup again, so a later change in the same
            // Configuration is saved anew.
            assertTrue(configuration.isBackupRequired(localization));
        } finally {
            Files.delete(localization);
            Files.delete(core);
        }
    }

    @Test
    public void aPropertiesLineKeepsTheCommasOfItsValue() throws Exception {
        Path localization = write(PathHelper.getFullPathForLocalization("rules_test.properties"), "hello=Hello", "bye=Bye");
        Path core = write(PathHelper.getFullPathForCoreProperties("rules_core.properties"), "limit=3");
        Configuration configuration = new Configuration();
        try {
            // The new value holds commas and a %s. It stays one line because the cell is split
            // only at line breaks.
            configuration.getUpdater(LocalizationUpdater.class).update("rules_test.properties", "hello=Hi, there, %s.\n-bye");
            // Core cells accept "\r\n" too. The existing limit line changes in place, and the new
            // key types is written after it.
            configuration.getUpdater(CorePropertiesUpdater.class).update("rules_core.properties", "types=A, B\r\nlimit=5");
            assertEquals(Arrays.asList("hello=Hi, there, %s."), read(localization));
            // Expected core file: "limit=5", then "types=A, B".
            assertEquals(Arrays.asList("limit=5", "types=A, B"), read(core));
        } finally {
            // restore runs in finally, so the original lines come back even when an assertion
            // above fails.
            configuration.restore();
            Files.delete(localization);
            Files.delete(core);
        }
    }

    @Test
    public void stubsResponseBlocksAreApplied() throws Exception {
        Path first = write(PathHelper.getFullPathForStubs("rules_first.xml"), "<r><code>0</code><name>A</name></r>");
        Path second = write(PathHelper.getFullPathForStubs("rules_second.xml"), "<r><code>0</code></r>");
        Configuration configuration = new Configuration();
        try {
            // Blocks are separated by a blank line. A block's first line names a response file
            // under the stubs folder, and each following key=value sets the text of every element
            // with that tag, trimmed, so "name = B" gives B.
            configuration.getUpdater(StubsResponseUpdater.class).change("rules_first.xml\ncode=7\nname = B\n\nrules_second.xml\ncode=8");
            String firstXml = new String(Files.readAllBytes(first), StandardCharsets.UTF_8);
            // The transformer rewrites the whole document and may add an XML declaration, so the
            // check uses contains rather than equality.
            assertTrue(firstXml, firstXml.contains("<code>7</code><name>B</name>"));
            assertTrue(new String(Files.readAllBytes(second), StandardCharsets.UTF_8).contains("<code>8</code>"));
            configuration.restore();
            // After restore the file is again exactly the single line written above.
            assertEquals(Arrays.asList("<r><code>0</code><name>A</name></r>"), read(first));
        } finally {
            Files.delete(first);
            Files.delete(second);
        }
    }

    @Test
    public void stubsPropertiesPointAtStubFiles() throws Exception {
        // The gateway file belongs to the server; the test creates it only when it is absent and
        // deletes it only in that case.
        Path gateway = MobileProperties.gatewayPropertiesFile;
        boolean bExisted = Files.exists(gateway);
        if (!bExisted) {
            write(gateway, "# gateway");
        }
        // Its lines are kept so they can be compared after close.
        List<String> original = read(gateway);
        Configuration configuration = new Configuration();
        try {
            configuration.getUpdater(StubsPropertiesUpdater.class).update("rules.key=rules_response.xml");
            // The value written is the full stubs path, not the bare file name. Backslashes are
            // turned into slashes for the comparison, since a backslash is an escape character in
            // properties files.
            assertTrue(read(gateway).contains("rules.key=" + PathHelper.getFullPathForStubs("rules_response.xml").toString().replace('\\', '/')));
            // close restores the backups, just as restore does.
            configuration.close();
            assertEquals(original, read(gateway));
        } finally {
            if (!bExisted) {
                Files.delete(gateway);
            }
        }
    }

    @Test
    public void prePostActionsRunBeforeAndAfter() throws Exception {
        // Row 1 asks for the action both before and after the row, row 2 only after. The header
        // names the column the performer reads.
        TestDataTest.writeWorkbook(new String[]{"Sno", "Action"}, new String[]{"1", "Before, After"}, new String[]{"2", "After"});
        try {
            // A one-element array lets the anonymous subclass count runs, since it cannot assign
            // to a local variable.
            final int[] runs = new int[1];
            SimplePrePostActionPerformer performer = new SimplePrePostActionPerformer() {
                @Override
                protected String getColumnName() {
                    return "Action";
                }

                @Override
                protected void executeAction() {
                    runs[0]++;
                }
            };
            // "Before" in row 1's cell runs the action at once.
            performer.executePreAction(new mobile.applibs.common.TestData("RulesTest_TestData", "Rows", 1));
            assertEquals(1, runs[0]);
            performer.executePostAction();
            // The first post call runs the action again; the repeat call does nothing, so the
            // count stays 2.
            performer.executePostAction();
            assertEquals(2, runs[0]);
            // Row 2 has no "Before", so nothing runs yet.
            performer.executePreAction(new mobile.applibs.common.TestData("RulesTest_TestData", "Rows", 2));
            assertEquals(2, runs[0]);
            // "After" still runs on the post call, making 3.
            performer.executePostAction();
            assertEquals(3, runs[0]);
        } finally {
            // The workbook has TestDataTest's name, so its tearDown deletes this file.
            TestDataTest.tearDown();
        }
    }
}
