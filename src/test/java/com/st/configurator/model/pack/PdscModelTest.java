/*
 * Opens a pack description as a project file and checks the pack model held by the application
 * controller. The test reads the model's component, API, bundle and tracked-file views in both the
 * source::target form and the plain form. It then turns the same model into package objects,
 * writes them to disk, reads them back, and checks that each section survives. The root and
 * project are shared across the application, so each test closes both first. The other tests check
 * that reading rejects non-pack files, and that releases are ordered and validated.
 */
package com.st.configurator.model.pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.releases.Release;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

class PdscModelTest {

    /**
     * One-line pack description with one entry for each section the model reads: a release, a
     * required pack and compiler, a device, a condition with require, accept and deny rules, an
     * API with a header, a taxonomy entry, a bundle wrapping a component with a config source, a
     * standalone component, an example and project settings. Each value is short and distinct, so
     * an assertion can find it without ambiguity.
     */
    private static final String PACK = "<package schemaVersion='1.7.7'><vendor>V</vendor><name>P</name>"
            + "<description>D</description><license>lic.txt</license>"
            + "<releases><release version='1.0.0' date='2024-01-02'>First</release></releases>"
            + "<keywords><keyword>K</keyword></keywords>"
            + "<requirements><packages><package vendor='ARM' name='CMSIS' version='5.0.0'/></packages>"
            + "<compilers><compiler name='GCC' version='9'/></compilers></requirements>"
            + "<devices><device Dname='STM32F4' Dvendor='ST'><processor Dcore='Cortex-M4'/><require Tcompiler='GCC'/></device></devices>"
            + "<conditions><condition id='C1'><description>cd</description><require Dcore='Cortex-M4'/>"
            + "<accept Cclass='Device' Cgroup='HAL'/><deny Tcompiler='IAR'/></condition></conditions>"
            + "<apis><api Cclass='Board Support' Cgroup='IO' Capiversion='1.0.0' exclusive='0'><description>ad</description>"
            + "<files><file category='header' name='inc/io.h'/></files></api></apis>"
            + "<taxonomy><description Cclass='Board Support' doc='doc/t.pdf'>tx</description></taxonomy>"
            + "<components><bundle Cbundle='B' Cclass='Board Support' Cversion='1.0.0'><description>bd</description>"
            + "<doc>doc/b.pdf</doc><component Cgroup='G' Csub='S' condition='C1'><description>cd</description>"
            + "<files><file category='source' name='src/a.c' attr='config'/></files></component></bundle>"
            + "<component Cclass='Utility' Cgroup='U' Cversion='2.0.0'><description>ud</description></component></components>"
            + "<examples><example name='E' folder='ex' doc='r.txt' version='1.0'><description>ed</description>"
            + "<board name='Disco' vendor='ST'/><project><environment name='uv' load='e.uvprojx'/></project>"
            + "<attributes><component Cclass='Utility' Cgroup='U' Cvendor='V'/></attributes></example></examples>"
            + "<projectSettings cubeRules='CUBE_RULES' origin='FROM_PACK_NOT_GENERATED'/></package>";

    /**
     * Same instance that openProject fills, so the assertions read what opening the project loaded
     * rather than a fresh model.
     */
    private final PdscRoot root = AppController.getPdscRoot();

    @BeforeEach
    void reset() {
        // Closing the project and then the root clears both holders of state, so list sizes such
        // as the tracked-file count start from nothing in every test.
        AppController.getProject().closeProject();
        root.closeProject();
    }

    /** A project file with plain paths: populate turns them into source::target, generation writes them back. */
    @org.junit.jupiter.api.Test
    void readPopulateGenerateWrite(@TempDir Path dir) throws IOException {
        Path project = dir.resolve("proj");
        // The project file is expected at .project/projectFile.xml under the project folder, so
        // PACK is written there for openProject to load.
        Files.createDirectories(project.resolve(".project"));
        Files.writeString(project.resolve(".project/projectFile.xml"), PACK);
        // An empty list means opening reported no errors.
        assertEquals(List.of(), AppController.getProject().openProject(project.toString()));
        // Prefix expected on every tracked source: the project folder followed by OriginalPack and
        // a separator.
        String src = project + File.separator + "OriginalPack" + File.separator;

        // With true the list gives source::target names, e.g.
        // <project>/OriginalPack/src/a.c::src/a.c; with false, on the next line, the same file
        // reads back as plain src/a.c.
        assertEquals(src + "src/a.c::src/a.c", root.getPdscComponents().getComponentsList(true).get(0).getFileList().get(0).getName());
        assertEquals("src/a.c", root.getPdscComponents().getComponentsList(false).get(0).getFileList().get(0).getName());
        assertEquals("doc/b.pdf", root.getPdscComponents().getBundlesList(false).get(0).getDoc());
        assertEquals(src + "inc/io.h::inc/io.h", root.getPdscApis().getApisList(true).get(0).getFileList().get(0).getName());
        // The count and the prefix check together show that each tracked file was moved under the
        // OriginalPack source folder.
        assertEquals(5, root.getTrackedFilesList().size());
        assertTrue(root.getTrackedFilesList().stream().allMatch(f -> f.getName().startsWith(src)));

        PdscPackages out = new PdscPackages();
        // true asks for source::target names, so the written file keeps full source paths, as the
        // later checks on the component file, bundle doc and license show.
        root.generatePdscPackages(true, out);
        File file = dir.resolve("out.xml").toFile();
        // Going through a real file tests the serialized form, not only the objects held in
        // memory.
        out.write(file);
        PdscPackages back = PdscPackages.read(file);
        Component c = back.getComponentList().get(0);
        // The eight values are gathered into one list, so a single failure shows them all; B and
        // Board Support come from the enclosing bundle, not from the component element itself.
        assertEquals(List.of("B", "Board Support", "G", "S", "C1", "cd", "config", src + "src/a.c::src/a.c"), List.of(c.getCbundle(),
                c.getCclass(), c.getCgroup(), c.getCsub(), c.getCondition(), c.getDescription(),
                c.getFileList().get(0).getAttr(), c.getFileList().get(0).getName()));
        assertEquals("Utility", back.getComponentList().get(1).getCclass());
        assertEquals(src + "doc/b.pdf::doc/b.pdf", back.getBundleList().get(0).getDoc());
        // The device name and vendor, its processor core and its compiler requirement come back as
        // pack-level Dcore, Dvendor, Dname and Tcompiler values.
        assertEquals(List.of("Cortex-M4", "ST", "STM32F4", "GCC"),
                List.of(back.getPackDcore(), back.getPackDvendor(), back.getPackDname(), back.getPackTcompiler()));
        Condition cond = back.getConditionList().get(0);
        // Joining the accept, require and deny values into one string means a rule stored in the
        // wrong list shows up as a mismatch.
        assertEquals("Device HAL Cortex-M4 IAR", cond.getAcceptList().get(0).getValue("Cclass") + " "
                + cond.getAcceptList().get(0).getValue("Cgroup") + " " + cond.getRequireList().get(0).getValue("Dcore")
                + " " + cond.getDenyList().get(0).getValue("Tcompiler"));
        assertEquals("V", back.getExampleList().get(0).getComponentList().get(0).getCVendor());
        assertEquals("e.uvprojx", back.getExampleList().get(0).getEnvironmentLoad());
        assertEquals("9", back.getRequiredCompilerList().get(0).getVersion());
        assertEquals("First", back.getReleaseList().get(0).getText());
        assertEquals(src + "lic.txt::lic.txt", back.getPackLicense());

        PdscPackages pdsc = new PdscPackages();
        // false gives the plain form: paths exactly as written in the pack, with no source prefix.
        root.generatePdscPackages(false, pdsc);
        assertEquals("inc/io.h", pdsc.getApiList().get(0).getFileList().get(0).getName());
        assertEquals("doc/t.pdf", pdsc.getTaxonomyDescriptionList().get(0).getDoc());
        assertEquals("lic.txt", pdsc.getPackLicense());
    }

    @org.junit.jupiter.api.Test
    void readRefusesWhatIsNotAPack(@TempDir Path dir) throws IOException {
        // One file is not XML at all, and the other is well-formed XML whose root is not a
        // package; both must end in IOException.
        Path text = Files.writeString(dir.resolve("a.pdsc"), "not xml");
        Path other = Files.writeString(dir.resolve("b.pdsc"), "<modes/>");
        assertThrows(IOException.class, () -> PdscPackages.read(text.toFile()));
        assertThrows(IOException.class, () -> PdscPackages.read(other.toFile()));
    }

    @org.junit.jupiter.api.Test
    void releasesAreOrderedByVersionAndChecked() {
        PdscReleases releases = root.getPdscReleases();
        // An empty release list reports only the missing-release error.
        assertEquals(List.of(ConfiguratorConstants.RELEASE_MISSING_ERR), releases.checkReleases());
        // The second argument "" adds a new release; 1.10.0-rc1 is later reported as latest over
        // 1.9.0, so versions are compared by number and not as text.
        releases.updateRelease(new Release("1.10.0-rc1", "", ""), "");
        releases.updateRelease(new Release("1.9.0", "", ""), "");
        assertEquals(List.of(), releases.checkReleases());
        assertEquals("1.10.0-rc1", releases.getLatestVersion());
        // The second argument names the release being replaced: renaming 1.10.0-rc1 to 1.10.0
        // gives no errors.
        assertEquals(List.of(), releases.updateRelease(new Release("1.10.0", "", ""), "1.10.0-rc1"));
        // Renaming 1.10.0 to 1.9.0, which is already listed, is refused.
        assertEquals(List.of(ConfiguratorConstants.EXISTING_RELEASE_ERR), releases.updateRelease(new Release("1.9.0", "", ""), "1.10.0"));
        // Replacing 3.0.0, which was never added, is refused as unknown.
        assertEquals(List.of(ConfiguratorConstants.UNKNOWN_RELEASE_ERR), releases.updateRelease(new Release("2.0.0", "", ""), "3.0.0"));
    }
}
