package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.FileChooser;

public class SubRightWelcomeController implements Initializable {

    final static org.apache.log4j.Logger LOG = org.apache.log4j.Logger.getLogger(SubRightWelcomeController.class.getName());

    @FXML
    private Label lblProjectName;

    @FXML
    private Label lblTemplateH;

    @FXML
    private Label lblTemplateC;

    @FXML
    private Label lblInfoTemplateH;

    @FXML
    private Label lblInfoTemplateC;

    @FXML
    private Button btnTemplateH;

    @FXML
    private Button btnTemplateC;

    @FXML
    private Button btnRemoveTemplateH;

    @FXML
    private Button btnRemoveTemplateC;

    private String templateHName;

    private String templateCName;

    private static final String LABEL_OKTEMPLATE = "Template available";

    private static final String LABEL_NOTEMPLATE = "No template selected";

    /**
     * Initializes the controller class.
     *
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Both names derive from the pack name. For example, pack "foo" gives app_foo_h.ftl and
        // app_foo_c.ftl.
        templateHName = "app_" + AppController.getPdscRoot().getUiGeneralAttributes().getPackName() + "_h.ftl";
        templateCName = "app_" + AppController.getPdscRoot().getUiGeneralAttributes().getPackName() + "_c.ftl";

        lblProjectName.setText("Project " + AppController.getRootControllerHandler().getProjectName());

        lblTemplateH.setText(templateHName);
        lblTemplateC.setText(templateCName);

        checkTemplateFolder();
    }

    /**
     * Browse template for the header file.
     *
     */
    @FXML
    private void browseTemplateH() {
        // The value returned here is overridden at once by checkTemplateFolder, so the file's
        // presence on disk decides the final label.
        setTemplateHWarning(browseTemplate(templateHName));
        checkTemplateFolder();
    }

    /**
     * Browse template for the source file.
     *
     */
    @FXML
    private void browseTemplateC() {
        setTemplateCWarning(browseTemplate(templateCName));
        checkTemplateFolder();
    }

    /**
     * Delete template for the header file.
     *
     */
    @FXML
    private void removeTemplateH() {
        removeTemplate(templateHName);
        checkTemplateFolder();

    }

    /**
     * delete template for the source file.
     *
     */
    @FXML
    private void removeTemplateC() {
        removeTemplate(templateCName);
        checkTemplateFolder();

    }

    /**
     * Browse the file explorer and return if the template is provided.
     *
     * @param templateName : Name template provided
     * @return if the template is provided
     */
    private boolean browseTemplate(String templateName) {

        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Select a template file.");
        // The pattern is the exact expected file name, so the chooser only offers files with that
        // name.
        FileChooser.ExtensionFilter extFilter
                = new FileChooser.ExtensionFilter("Template : " + templateName, templateName);

        fileChooser.getExtensionFilters().add(extFilter);
        String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_application_template_path", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(AppController.getRootWindow());

        if (selectedFile != null) {
            // The folder of the last pick is stored for the next dialog.
            Preferences.userRoot().node("stm_packconfig").put("last_application_template_path", selectedFile.getParent());

            try {
                // The copy is named templateName, whatever the selected file is called.
                File file = new File(AppController.getProject().getTemplateDirectory() + "/" + templateName);
                Files.copy(selectedFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (IOException ex) {
                java.util.logging.Logger.getLogger(SubRightWelcomeController.class.getName()).log(Level.SEVERE, null, ex);
                new ConfiguratorAlert().alertError("The template cannot be copied: " + ex.getMessage());
            }

        }
        // Returns false when the dialog is cancelled or the copy fails.
        return false;
    }

    /**
     * Remove a template.
     *
     * @param templateName : String name of the template
     */
    private void removeTemplate(String templateName) {
        File fileToRemove = new File(AppController.getProject().getTemplateDirectory() + "/" + templateName);
        // A missing file is ignored. If the delete fails, the error is logged and shown, and the
        // label keeps showing the template as available.
        if (fileToRemove.exists()) {
            try {
                Files.delete(fileToRemove.toPath());
            } catch (IOException e) {
                LOG.error("Error removing template file " + fileToRemove, e);
                new ConfiguratorAlert().alertError("The template cannot be removed: " + e.getMessage());
            }
        }

    }

    /**
     * Checks if we have template in the template folder then set the warning <br>
     */
    private void checkTemplateFolder() {
        File templateHDir = new File(AppController.getProject().getTemplateDirectory() + "/" + templateHName);
        File templateCDir = new File(AppController.getProject().getTemplateDirectory() + "/" + templateCName);
        setTemplateHWarning(templateHDir.exists());
        setTemplateCWarning(templateCDir.exists());
    }

    /**
     * Set the warning for the template name.
     *
     * @param isProvided template is provided ?
     */
    private void setTemplateHWarning(boolean isProvided) {

        // The remove button is offered only while the template file exists.
        if (isProvided) {
            lblInfoTemplateH.setText(LABEL_OKTEMPLATE);
            lblInfoTemplateH.setGraphic(Tools.cssIcon("img-view-ok"));
            btnRemoveTemplateH.setVisible(true);
        } else {
            lblInfoTemplateH.setText(LABEL_NOTEMPLATE);
            lblInfoTemplateH.setGraphic(Tools.cssIcon("img-view-ko"));
            btnRemoveTemplateH.setVisible(false);
        }

    }

    /**
     * Set the warning for the template name.
     *
     * @param isProvided template is provided ?
     */
    private void setTemplateCWarning(boolean isProvided) {

        if (isProvided) {
            lblInfoTemplateC.setText(LABEL_OKTEMPLATE);
            lblInfoTemplateC.setGraphic(Tools.cssIcon("img-view-ok"));
            btnRemoveTemplateC.setVisible(true);
        } else {
            lblInfoTemplateC.setText(LABEL_NOTEMPLATE);
            lblInfoTemplateC.setGraphic(Tools.cssIcon("img-view-ko"));
            btnRemoveTemplateC.setVisible(false);
        }

    }
}
