/*
 * Tests the project model end to end through the controller's objects, using a temporary folder.
 * Creating a project, editing pack and mode data, saving and reopening must restore the same model
 * and write identical files again. An open or create that fails must leave state as it was. Pack
 * generation must zip the description and the files at their target paths. Each test first closes
 * any open project, since the project, pack and mode roots come from the controller.
 */
package com.st.configurator.model;

import static org.junit.jupiter.api.Assertions.*;

import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.examples.ProjectComponent;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.mx.MxRoot;
import com.st.configurator.model.pack.PdscRoot;
import com.st.configurator.util.ConfiguratorConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectTest {

    static final String TEST_PDSC = "src/test/resources/testpack/TestVendor.TestPack.pdsc";
    /**
     * Taken from the controller rather than built here; closeAll before each test closes whatever
     * project they hold.
     */
    private final Project project = AppController.getProject();
    private final PdscRoot pdsc = AppController.getPdscRoot();
    private final MxRoot mx = AppController.getMxRoot();
    @TempDir
    File tmp;

    @BeforeEach
    void closeAll() {
        project.closeProject();
    }

    private File create(String name) {
        // An empty error list means success. The helper assumes the project lands in tmp/name,
        // which the first test confirms through the projects list.
        assertEquals(List.of(), project.createProjectFromScratch(new UiProject(name, tmp.getPath()), "Vend", "Pk", "1.0.0", true));
        return new File(tmp, name);
    }

    private static String read(File dir, String path) throws IOException {
        return Files.readString(new File(dir, path).toPath());
    }

    @Test
    void createSaveReopenGivesTheSameModel() throws IOException {
        File dir = create("p1");
        assertEquals(dir.getPath(), project.getProjectsList().get(0));
        Condition condition = new Condition("C1", "on M4");
        condition.setRequireList(List.of(new com.st.components.pdscmanager.xml.conditions.Test("require", "Dcore", "Cortex-M4")));
        // Each update returns a list of errors, so asserting List.of() checks that every edit is
        // accepted before saving.
        assertEquals(List.of(), pdsc.getPdscConditions().updateCondition(condition, null));
        assertEquals(List.of(), pdsc.getPdscTaxonomy().updateDescription(new Description("Device", "Drv", "/src/d.txt::Docs/d.txt", "Drivers"), null));
        Example example = new Example();
        example.setName("Demo");
        example.setFolder("Ex");
        example.getComponentList().add(new ProjectComponent("Device", "Drv"));
        assertEquals(List.of(), pdsc.getPdscExamples().updateExample(example, ""));
        Component component = new Component();
        component.setCclass("Device");
        component.setCgroup("Drv");
        assertEquals(List.of(), pdsc.getPdscComponents().updateComponent(component, null));
        // addMissingModes creates the mode for the Device/Drv component added just above. Its
        // name, "Device Drv", is the key the parameter's mode condition uses below.
        mx.addMissingModes();
        UiParameter parameter = new UiParameter("DRV_MODE");
        parameter.setType("stringRW");
        parameter.setTab("Drv");
        parameter.setGroup("General");
        parameter.addModeCondition("Device Drv", AppController.getMxConditions().getUiCondition("Always"));
        assertEquals(List.of(), mx.updateParameter(parameter, true));
        assertEquals(List.of(), project.saveProject());
        // Both saved files are kept as text so the second save can be compared character for
        // character, showing that load followed by save changes nothing.
        String projectFile = read(dir, ".project/projectFile.xml");
        String modes = read(dir, "CubeMX/Vend.Pk_Modes.xml");

        project.closeProject();
        assertEquals(List.of(), project.openProject(dir.getPath()));
        assertEquals("Vend", pdsc.getPackVendor());
        assertEquals("Pk", pdsc.getCompositePackName().getPackName());
        assertEquals("1.0.0", pdsc.getPdscReleases().getLatestVersion());
        // Each check reads back one edit from the reopened model: the Dcore require, the doc path
        // with its "::" pair kept, the example's component group and the parameter type.
        assertEquals("Cortex-M4", pdsc.getPdscConditions().getConditionsList().get(0).getRequireList().get(0).getValue("Dcore"));
        assertEquals("/src/d.txt::Docs/d.txt", pdsc.getPdscTaxonomy().getTaxonomyDescriptionsList(true).get(0).getDoc());
        assertEquals("Drv", pdsc.getPdscExamples().getExample("Demo").getComponentList().get(0).getCGroup());
        assertEquals("stringRW", mx.getUiParameter("DRV_MODE").getType());
        assertTrue(project.isCubeRulesCompliant());
        assertEquals(List.of(), project.saveProject());
        assertEquals(projectFile, read(dir, ".project/projectFile.xml"));
        assertEquals(modes, read(dir, "CubeMX/Vend.Pk_Modes.xml"));
    }

    @Test
    void openingAFolderThatIsNotAProjectKeepsTheOpenProject() throws IOException {
        File dir = create("p1");
        File broken = new File(tmp, "broken/.project");
        broken.mkdirs();
        Files.writeString(new File(broken, "projectFile.xml").toPath(), "not xml");
        // Tries two folders that are not projects: the temp root, which has no .project folder,
        // and one whose projectFile.xml is not XML. Each must give exactly one error and leave p1
        // open with its vendor.
        for (File folder : new File[] {tmp, broken.getParentFile()}) {
            assertEquals(1, project.openProject(folder.getPath()).size());
            assertEquals(dir.getPath(), project.getProjectDirectory());
            assertEquals("Vend", pdsc.getPackVendor());
        }
    }

    @Test
    void anUnreadablePackDescriptionCreatesNoProject() throws IOException {
        // The description is cut off inside an element, so parsing fails. The single error
        // returned and the missing bp folder show that nothing is left behind.
        File bad = new File(tmp, "bad.pdsc");
        Files.writeString(bad.toPath(), "<package><vendor>");
        assertEquals(1, project.createProjectFromPack(new UiProject("bp", tmp.getPath()), bad.getPath(), false).size());
        assertFalse(new File(tmp, "bp").exists());
    }

    @Test
    void generatedPackHoldsThePdscAndTheFilesAtTheirTargets() throws IOException {
        // Builds from the test pack on disk and generates. The pack is named
        // vendor.name.version.pack inside the project folder, here TestVendor.TestPack.1.0.0.pack.
        assertEquals(List.of(), project.createProjectFromPack(new UiProject("fp", tmp.getPath()), TEST_PDSC, false));
        assertEquals(List.of(), project.generatePack());
        assertEquals(new File(tmp, "fp/TestVendor.TestPack.1.0.0.pack").getPath(), project.getGeneratedPackPath());
        try (ZipFile zip = new ZipFile(project.getGeneratedPackPath())) {
            for (String entry : new String[] {"Drivers/drv.c", "Drivers/drv.h", "Api/api.h", "LICENSE.txt", "Docs/overview.txt",
                    "CubeMX/TestVendor.TestPack_Modes.xml", "CubeMX/TestVendor.TestPack_Configs.xml", "CubeMX/drv_conf_h.ftl"}) {
                assertNotNull(zip.getEntry(entry), entry);
            }
            String pdscText = new String(zip.getInputStream(zip.getEntry("TestVendor.TestPack.pdsc")).readAllBytes());
            // The zipped description must name files by target path alone, with no "::" in it,
            // unlike the model's doc paths, which keep a source::target pair as the first test
            // shows.
            assertTrue(pdscText.contains("Drivers/drv.c") && !pdscText.contains("::"), pdscText);
        }
        // a full disk while zipping is an error, not a pack
        assertThrows(IOException.class, () -> new PackZipper().createPackFile(new File(tmp, "fp"), "/dev/full", false));

        project.closeProject();
        create("scratch");
        // A project made from scratch has no files, so its pack holds only the description,
        // Vend.Pk.pdsc.
        assertEquals(List.of(), project.generatePack());
        try (ZipFile zip = new ZipFile(project.getGeneratedPackPath())) {
            assertEquals(List.of("Vend.Pk.pdsc"), Collections.list(zip.entries()).stream().map(e -> e.getName()).toList());
        }

        File noRelease = new File(tmp, "nrpack/nr.pdsc");
        noRelease.getParentFile().mkdirs();
        // This description has a vendor and a name but no release, so generation returns only
        // RELEASE_MISSING_ERR and no .pack file appears in the project folder.
        Files.writeString(noRelease.toPath(), "<package><vendor>V</vendor><name>N</name></package>");
        assertEquals(List.of(), project.createProjectFromPack(new UiProject("nr", tmp.getPath()), noRelease.getPath(), false));
        assertEquals(List.of(ConfiguratorConstants.RELEASE_MISSING_ERR), project.generatePack());
        assertFalse(List.of(new File(tmp, "nr").list()).stream().anyMatch(name -> name.endsWith(".pack")));
    }
}
