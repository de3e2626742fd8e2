package com.st.configurator.model.pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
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

    private final PdscRoot root = AppController.getPdscRoot();

    @BeforeEach
    void reset() {
        AppController.getProject().closeProject();
        root.closeProject();
    }

    /** A project file with plain paths: populate turns them into source::target, generation writes them back. */
    @org.junit.jupiter.api.Test
    void readPopulateGenerateWrite(@TempDir Path dir) throws IOException {
        Path project = dir.resolve("proj");
        Files.createDirectories(project.resolve(".project"));
        Files.writeString(project.resolve(".project/projectFile.xml"), PACK);
        assertEquals(List.of(), AppController.getProject().openProject(project.toString()));
        String src = project + File.separator + "OriginalPack" + File.separator;

        assertEquals(src + "src/a.c::src/a.c", root.getPdscComponents().getComponentsList(true).get(0).getFileList().get(0).getName());
        assertEquals("src/a.c", root.getPdscComponents().getComponentsList(false).get(0).getFileList().get(0).getName());
        assertEquals("doc/b.pdf", root.getPdscComponents().getBundlesList(false).get(0).getDoc());
        assertEquals(src + "inc/io.h::inc/io.h", root.getPdscApis().getApisList(true).get(0).getFileList().get(0).getName());
        assertEquals(5, root.getTrackedFilesList().size());
        assertTrue(root.getTrackedFilesList().stream().allMatch(f -> f.getName().startsWith(src)));

        PdscPackages out = new PdscPackages();
        root.generatePdscPackages(true, out);
        File file = dir.resolve("out.xml").toFile();
        out.write(file);
        PdscPackages back = PdscPackages.read(file);
        Component c = back.getComponentList().get(0);
        assertEquals(List.of("B", "Board Support", "G", "S", "C1", "cd", "config", src + "src/a.c::src/a.c"), List.of(c.getCbundle(),
                c.getCclass(), c.getCgroup(), c.getCsub(), c.getCondition(), c.getDescription(),
                c.getFileList().get(0).getAttr(), c.getFileList().get(0).getName()));
        assertEquals("Utility", back.getComponentList().get(1).getCclass());
        assertEquals(src + "doc/b.pdf::doc/b.pdf", back.getBundleList().get(0).getDoc());
        assertEquals(List.of("Cortex-M4", "ST", "STM32F4", "GCC"),
                List.of(back.getPackDcore(), back.getPackDvendor(), back.getPackDname(), back.getPackTcompiler()));
        Condition cond = back.getConditionList().get(0);
        assertEquals("Device HAL Cortex-M4 IAR", cond.getAcceptList().get(0).getValue("Cclass") + " "
                + cond.getAcceptList().get(0).getValue("Cgroup") + " " + cond.getRequireList().get(0).getValue("Dcore")
                + " " + cond.getDenyList().get(0).getValue("Tcompiler"));
        assertEquals("V", back.getExampleList().get(0).getComponentList().get(0).getCVendor());
        assertEquals("e.uvprojx", back.getExampleList().get(0).getEnvironmentLoad());
        assertEquals("9", back.getRequiredCompilerList().get(0).getVersion());
        assertEquals("First", back.getReleaseList().get(0).getText());
        assertEquals(src + "lic.txt::lic.txt", back.getPackLicense());

        PdscPackages pdsc = new PdscPackages();
        root.generatePdscPackages(false, pdsc);
        assertEquals("inc/io.h", pdsc.getApiList().get(0).getFileList().get(0).getName());
        assertEquals("doc/t.pdf", pdsc.getTaxonomyDescriptionList().get(0).getDoc());
        assertEquals("lic.txt", pdsc.getPackLicense());
    }

    @org.junit.jupiter.api.Test
    void readRefusesWhatIsNotAPack(@TempDir Path dir) throws IOException {
        Path text = Files.writeString(dir.resolve("a.pdsc"), "not xml");
        Path other = Files.writeString(dir.resolve("b.pdsc"), "<modes/>");
        assertThrows(IOException.class, () -> PdscPackages.read(text.toFile()));
        assertThrows(IOException.class, () -> PdscPackages.read(other.toFile()));
    }

    @org.junit.jupiter.api.Test
    void componentAndBundleRules() {
        PdscComponents components = root.getPdscComponents();
        assertEquals(List.of(ConfiguratorConstants.BUNDLE_CREATION_ERR), components.updateBundle(new Bundle("B", ""), null));
        assertEquals(List.of(), components.updateBundle(new Bundle("B", "RTOS"), null));
        Component noGroup = component("B", "", "", "");
        assertEquals(List.of(ConfiguratorConstants.COMPONENT_CREATION_ERR), components.updateComponent(noGroup, null));
        Component inBundle = component("B", "", "Core", "");
        assertEquals(List.of(), components.updateComponent(inBundle, null));
        assertEquals(List.of(ConfiguratorConstants.COMPONENT_ALREADY_EXISTS_ERR), components.updateComponent(inBundle, null));
        Component free = component(ConfiguratorConstants.NO_BUNDLE, "Utility", "U", "");
        assertEquals(List.of(), components.updateComponent(free, null));
        assertEquals(List.of(ConfiguratorConstants.COMPONENT_ALREADY_EXISTS_ERR), components.updateComponent(free, inBundle));
        assertEquals(List.of(ConfiguratorConstants.COMPONENT_NOT_FOUND_ERR), components.updateComponent(free, component("", "X", "Y", "")));

        // the bundle lends its class to its component; versions and descriptions are missing
        assertEquals(List.of("- Bundle B:" + ConfiguratorConstants.VERSION_MISSING_ERR,
                "- Bundle B:" + ConfiguratorConstants.DESCRIPTION_MISSING_ERR), components.checkBundles());
        assertEquals(List.of("- Component B/Core:" + ConfiguratorConstants.VERSION_MISSING_ERR,
                "- Component B/Core:" + ConfiguratorConstants.DESCRIPTION_MISSING_ERR,
                "- Component Utility/U:" + ConfiguratorConstants.VERSION_MISSING_ERR,
                "- Component Utility/U:" + ConfiguratorConstants.DESCRIPTION_MISSING_ERR), components.checkComponents());

        // a renamed bundle takes its component along, a deleted one too
        assertEquals(List.of(), components.updateBundle(new Bundle("B2", "RTOS"), new Bundle("B", "")));
        assertEquals("B2", components.getComponentsList(true).get(0).getCbundle());
        assertEquals(List.of(), components.deleteBundle(new Bundle("B2", "")));
        assertEquals(1, components.getComponentsList(true).size());
        assertEquals(List.of(ConfiguratorConstants.BUNDLE_NOT_FOUND_ERR), components.deleteBundle(new Bundle("B2", "")));
    }

    @org.junit.jupiter.api.Test
    void conditionRules() {
        PdscConditions conditions = root.getPdscConditions();
        Condition c1 = new Condition("C1", "first");
        c1.setRequireList(List.of(new Test("require", "Dcore", "Cortex-M4")));
        assertEquals(List.of(), conditions.updateCondition(c1, null));
        assertEquals(List.of(PdscConditions.CONDITION_ALREADY_EXISTS_ERR), conditions.updateCondition(c1, null));
        Condition c0 = new Condition("C0", "uses C1");
        c0.setAcceptList(List.of(new Test("accept", "condition", "C1")));
        assertEquals(List.of(), conditions.updateCondition(c0, null));
        assertEquals(List.of(PdscConditions.CONDITION_ALREADY_EXISTS_ERR), conditions.updateCondition(c0, c1));

        Component user = component("", "Utility", "U", "");
        user.setCondition("C1");
        root.getPdscComponents().updateComponent(user, null);
        assertEquals(List.of(), conditions.updateCondition(new Condition("C2", "renamed"), c1));
        assertEquals("C2", root.getPdscComponents().getComponentsList(true).get(0).getCondition());
        assertEquals("C2", conditions.getConditionsList().get(1).getAcceptList().get(0).getValue("condition"));

        assertEquals(List.of(PdscConditions.CONDITION_NOT_FOUND_ERR), conditions.deleteCondition("C1"));
        assertEquals(List.of(), conditions.deleteCondition("C2"));
        assertEquals(1, conditions.getConditionsList().size());
    }

    @org.junit.jupiter.api.Test
    void releasesAndPackName() {
        PdscReleases releases = root.getPdscReleases();
        assertEquals(List.of(ConfiguratorConstants.RELEASE_MISSING_ERR), releases.checkReleases());
        releases.updateRelease(new Release("1.10.0-rc1", "", ""), "");
        releases.updateRelease(new Release("1.9.0", "", ""), "");
        assertEquals(List.of(), releases.checkReleases());
        assertEquals("1.10.0-rc1", releases.getLatestVersion());
        assertEquals(List.of(), releases.updateRelease(new Release("1.10.0", "", ""), "1.10.0-rc1"));
        assertEquals(List.of(ConfiguratorConstants.EXISTING_RELEASE_ERR), releases.updateRelease(new Release("1.9.0", "", ""), "1.10.0"));
        assertEquals(List.of(ConfiguratorConstants.UNKNOWN_RELEASE_ERR), releases.updateRelease(new Release("2.0.0", "", ""), "3.0.0"));

        CompositePackName name = root.getCompositePackName();
        name.setCompositePackName("Pack::Extra");
        name.setPackName("New");
        assertEquals("New::Extra", name.getCompositePackName());
        assertEquals("New", name.getPackName());
    }

    private static Component component(String bundle, String cclass, String group, String sub) {
        Component c = new Component();
        c.setCbundle(bundle);
        c.setCclass(cclass);
        c.setCgroup(group);
        c.setCsub(sub);
        return c;
    }
}
