/*
 * Shows and edits the pack as a whole. The general attributes grid is a form whose Apply button
 * follows the pendingApply flag of the FormularWithApplyTracking base. Apply writes the grid into
 * the model's UiGeneralAttributes, and Cancel reloads it. The releases, items and examples tables
 * are rebuilt from the model by update methods, which the release, example and item pop-ups call
 * after a successful apply. The conditions, taxonomy and files parts are nested controllers
 * refreshed by update. Each pop-up is loaded by a helper that fills its controller before building
 * the stage and is shown modally through PopPackComponentController.showPopup.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.releases.Release;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.model.pack.PdscComponents;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.view.FormularWithApplyTracking;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * The pack view: general attributes and license (Apply tracked), the releases, the components,
 * bundles and apis, the conditions, taxonomy, examples and untracked files of the pack.
 */
public class SubPdscViewController extends FormularWithApplyTracking implements Initializable {

    final static Logger LOG = Logger.getLogger(SubPdscViewController.class.getName());

    @FXML
    private ScrollPane spView;
    @FXML
    private GridPane gpGeneral;
    @FXML
    private TextField tfPackVendor;
    @FXML
    private TextField tfPackName;
    @FXML
    private TextArea taPackDescription;
    @FXML
    private TextField tfPackUrl;
    @FXML
    private TextField tfLicense;
    @FXML
    private TextField tfSupportContact;
    @FXML
    private ComboBox<String> cbDcore;
    @FXML
    private TextField tfDvendor;
    @FXML
    private TextField tfDname;
    @FXML
    private ComboBox<String> cbTcompiler;
    @FXML
    private Button btnApply;
    @FXML
    private TableView<Release> tvReleases;
    @FXML
    private TableView<UITableItem> tvItems;
    @FXML
    private TableView<Example> tvExamples;
    /**
     * Nested controllers injected by FXML from the included parts of the view.
     */
    @FXML
    private SubConditionsController subConditionsController;
    @FXML
    private SubTaxonomyController subTaxonomyController;
    @FXML
    private SubTreeFilesController subTreeFilesController;

    @Override
    @SuppressWarnings("unchecked")
    public void initialize(URL url, ResourceBundle rb) {
        // An empty first entry lets core and compiler stay unset; apply stores a null value as an
        // empty string.
        cbDcore.getItems().add("");
        cbDcore.getItems().addAll(ConfiguratorConstants.PDSC_DCORE);
        cbTcompiler.getItems().add("");
        cbTcompiler.getItems().addAll(ConfiguratorConstants.PDSC_TCOMPILER);
        // The grid's controls are registered with the base class's listener setup; Apply starts
        // disabled.
        addListenerToAllControls(gpGeneral);
        btnApply.setDisable(true);
    }

    /**
     * @return the pane of this view, for the right-hand side of the window
     */
    public Node getView() {
        return spView;
    }

    /**
     * Refreshes every field and list from the model.
     */
    public void update() {
        // Each part reads the current pack model: first the general fields, then the three tables,
        // then the nested parts.
        showGeneralAttributes();
        updateReleases();
        updateComponents();
        updateExamples();
        subConditionsController.update();
        subTaxonomyController.update();
        subTreeFilesController.update();
    }

    private void showGeneralAttributes() {
        UiGeneralAttributes attributes = AppController.getPdscRoot().getUiGeneralAttributes();
        tfPackVendor.setText(attributes.getPackVendor());
        tfPackName.setText(attributes.getPackName());
        taPackDescription.setText(attributes.getPackDescription());
        tfPackUrl.setText(attributes.getPackUrl());
        tfLicense.setText(attributes.getLicense());
        tfSupportContact.setText(attributes.getSupportContact());
        cbDcore.setValue(attributes.getDcore());
        tfDvendor.setText(attributes.getDvendor());
        tfDname.setText(attributes.getDname());
        cbTcompiler.setValue(attributes.getTcompiler());
        // Filling the fields may have set pendingApply through the control listeners, so it is
        // reset after filling and checkAll disables Apply.
        pendingApply = false;
        checkAll();
    }

    @Override
    protected void checkAll() {
        // Apply is enabled exactly while pendingApply is set.
        btnApply.setDisable(!pendingApply);
    }

    @FXML
    private void apply() {
        UiGeneralAttributes attributes = AppController.getPdscRoot().getUiGeneralAttributes();
        attributes.setPackVendor(tfPackVendor.getText());
        attributes.setPackName(tfPackName.getText());
        attributes.setPackDescription(taPackDescription.getText());
        attributes.setPackUrl(tfPackUrl.getText());
        attributes.setLicense(tfLicense.getText());
        attributes.setSupportContact(tfSupportContact.getText());
        attributes.setDcore(cbDcore.getValue() == null ? "" : cbDcore.getValue());
        attributes.setDvendor(tfDvendor.getText());
        attributes.setDname(tfDname.getText());
        attributes.setTcompiler(cbTcompiler.getValue() == null ? "" : cbTcompiler.getValue());
        // On errors the alert is shown and pendingApply stays set, so Apply remains enabled for
        // another try.
        if (PopPackComponentController.noErrors(AppController.getPdscRoot().updateGeneralAttributes(attributes))) {
            pendingApply = false;
            checkAll();
            AppController.setProjectNotSaved(true);
        }
    }

    @FXML
    private void cancel() {
        // Discards the edits by reloading every field from the model and clearing pendingApply.
        showGeneralAttributes();
    }

    @FXML
    private void browseLicense() {
        // Uses the shared chooser with its own remembered folder; the chosen file then goes
        // through the file-target pop-up with this view as license parent.
        File file = PopPackComponentController.chooseFile(ConfiguratorConstants.REG_LAST_LICENSE_PATH,
                "Select the license file", spView.getScene().getWindow());
        if (file != null) {
            PopPackComponentController.showPopup(() -> openLicenseTarget(file));
        }
    }

    /**
     * @return the file-target pop-up (not shown) that makes the file the license
     */
    Stage openLicenseTarget(File file) throws IOException {
        return PopPackComponentController.openFilesTarget(ctrl -> {
            ctrl.setParentLicenseController(this);
            ctrl.updateSingleFile(file);
        });
    }

    /**
     * Puts "source::target" in the license field, to be applied.
     */
    public void setLicense(String source, String target) {
        // Same source-separator-target form as the bundle doc; the model receives it only on
        // Apply.
        tfLicense.setText(source + ConfiguratorConstants.FILE_NAME_SEPARATOR + target);
    }

    /**
     * Refreshes the releases table.
     */
    public void updateReleases() {
        // setAll replaces the rows, so releases deleted in the model disappear from the table.
        tvReleases.getItems().setAll(AppController.getPdscRoot().getPdscReleases().getReleasesList());
    }

    @FXML
    private void newRelease() {
        PopPackComponentController.showPopup(() -> loadReleasePopup(null));
    }

    @FXML
    private void editRelease() {
        Release release = tvReleases.getSelectionModel().getSelectedItem();
        if (release != null) {
            PopPackComponentController.showPopup(() -> loadReleasePopup(release));
        }
    }

    /**
     * @return the release pop-up (not shown); release null for a new one
     */
    Stage loadReleasePopup(Release release) throws IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackRelease.fxml"));
        Parent root = loader.load();
        PopPackReleaseController ctrl = loader.getController();
        // update runs before createStage, so the stage is built with its fields already filled.
        ctrl.update(release);
        return ctrl.createStage(root);
    }

    /**
     * Refreshes the items table: bundles, components and apis.
     */
    public void updateComponents() {
        PdscComponents components = AppController.getPdscRoot().getPdscComponents();
        List<UITableItem> items = new ArrayList<>();
        // Rows go bundles first, then components, then apis; editItem opens the pop-up form that
        // matches each row's getType.
        for (Bundle bundle : components.getBundlesList(true)) {
            items.add(new UITableItem(bundle));
        }
        for (Component component : components.getComponentsList(true)) {
            items.add(new UITableComponent(component));
        }
        for (Api api : AppController.getPdscRoot().getPdscApis().getApisList(true)) {
            items.add(new UITableApi(api));
        }
        tvItems.getItems().setAll(items);
    }

    /**
     * Apis share the items table with the components.
     */
    public void updateApis() {
        updateComponents();
    }

    /**
     * Refreshes the examples table.
     */
    public void updateExamples() {
        tvExamples.getItems().setAll(AppController.getPdscRoot().getPdscExamples().getExamplesList());
    }

    @FXML
    private void newComponent() {
        PopPackComponentController.showPopup(() -> loadItemPopup(ConfiguratorConstants.COMPONENT, ConfiguratorConstants.NEW_ITEM, null));
    }

    @FXML
    private void newBundle() {
        PopPackComponentController.showPopup(() -> loadItemPopup(ConfiguratorConstants.BUNDLE, ConfiguratorConstants.NEW_ITEM, null));
    }

    @FXML
    private void newApi() {
        PopPackComponentController.showPopup(() -> loadItemPopup(ConfiguratorConstants.API, ConfiguratorConstants.NEW_ITEM, null));
    }

    @FXML
    private void editItem() {
        UITableItem item = tvItems.getSelectionModel().getSelectedItem();
        if (item != null) {
            // With no selection nothing happens; the row's own type chooses the form, and the row
            // is passed for its fields.
            PopPackComponentController.showPopup(() -> loadItemPopup(item.getType(), ConfiguratorConstants.EDIT_ITEM, item));
        }
    }

    /**
     * @return the component / bundle / api pop-up (not shown)
     */
    private Stage loadItemPopup(String type, String mode, UITableItem item) throws IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackComponent.fxml"));
        Parent root = loader.load();
        PopPackComponentController ctrl = loader.getController();
        // Filled before its stage is built, as in the other loaders; the pop-up calls
        // updateComponents after a successful apply.
        ctrl.update(type, mode, item);
        return ctrl.createStage(root);
    }

    @FXML
    private void newExample() {
        PopPackComponentController.showPopup(() -> loadExamplePopup(null));
    }

    @FXML
    private void editExample() {
        Example example = tvExamples.getSelectionModel().getSelectedItem();
        if (example != null) {
            PopPackComponentController.showPopup(() -> loadExamplePopup(example));
        }
    }

    /**
     * @return the example pop-up (not shown); example null for a new one
     */
    private Stage loadExamplePopup(Example example) throws IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackExample.fxml"));
        Parent root = loader.load();
        PopPackExampleController ctrl = loader.getController();
        // A null example leaves the form empty and makes apply create a new one.
        ctrl.update(example);
        return ctrl.createStage(root);
    }
}
