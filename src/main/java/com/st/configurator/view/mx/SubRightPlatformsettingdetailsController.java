package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Controller for the platform setting details pane: name, API, one condition per mode and the
 * filters (one SubRightPlatformsettingdetailsFilterController each). It keeps the setting it was
 * opened with in initialUiPlatformSetting; Cancel and Apply are enabled only when the screen
 * differs from it.
 */
public class SubRightPlatformsettingdetailsController implements Initializable {

    final static Logger LOG = Logger.getLogger(SubRightPlatformsettingdetailsController.class.getName());

    private static final String NEWCONDITION = "Create a new Condition...";
    private static final String NEVER = "Never";
    private static final String IP_MODES_RESOURCE = "/ipmodes.properties";

    /** IP name to its modes, read once from IP_MODES_RESOURCE. */
    private static Map<String, List<String>> ipLinkToModeMap;

    @FXML private TextField tfName;
    @FXML private ComboBox<String> comboBoxApi;
    @FXML private VBox vbConditions;
    @FXML private VBox vbFilters;
    @FXML private Button btnAddFilter;
    @FXML private Button btnDelete;
    @FXML private Button btnCancel;
    @FXML private Button btnApply;

    private UiPlatformSetting initialUiPlatformSetting;

    /** Mode name to its condition combo box, in the order of the root model's mode list. */
    private final Map<String, ComboBox<String>> conditionComboHash = new LinkedHashMap<>();

    /** Filter id (as a string) to its controller, and to its pane. */
    private final Map<String, SubRightPlatformsettingdetailsFilterController> filterControllers = new LinkedHashMap<>();
    private final Map<String, Node> filterPanes = new LinkedHashMap<>();

    /** True while the screen is being filled: listeners then do nothing. */
    private boolean initializing;
    private String lastCondValue = NEVER;
    private String newCondValue;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        comboBoxApi.getItems().setAll(ConfiguratorConstants.APIs);
        tfName.textProperty().addListener((observable, oldValue, newValue) -> checkAllFields());
        comboBoxApi.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (initializing || newValue == null) {
                return;
            }
            for (SubRightPlatformsettingdetailsFilterController filter : filterControllers.values()) {
                filter.prepareUIforTemplateFile(newValue);
            }
            checkAllFields();
        });
    }

    /**
     * Fills the screen from a platform setting; a setting without a name is a new one.
     *
     * @param uiPlatformSetting the platform setting to show
     */
    public void init(UiPlatformSetting uiPlatformSetting) {
        initializing = true;
        initialUiPlatformSetting = uiPlatformSetting;
        String name = uiPlatformSetting.getName() == null ? "" : uiPlatformSetting.getName();
        tfName.setText(name);
        tfName.setEditable(name.isEmpty());
        btnDelete.setDisable(name.isEmpty());
        // A new setting gets the first API, written into the passed object so that it is part of
        // the baseline and does not count as an edit.
        if (uiPlatformSetting.getApi() == null || uiPlatformSetting.getApi().isEmpty()) {
            uiPlatformSetting.setApi(ConfiguratorConstants.APIs.get(0));
        }
        comboBoxApi.setValue(uiPlatformSetting.getApi());
        initConditions(uiPlatformSetting);

        vbFilters.getChildren().clear();
        filterControllers.clear();
        filterPanes.clear();
        for (UiFilter uiFilter : uiPlatformSetting.getUiFiltersList()) {
            // The filter controllers edit their UiFilter in place, so they get copies.
            addFilterPane(new UiFilter(uiFilter));
        }
        initializing = false;
        checkAllFields();
    }

    private void initConditions(UiPlatformSetting uiPlatformSetting) {
        conditionComboHash.clear();
        vbConditions.getChildren().clear();
        boolean odd = false;
        for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
            String modeName = mxMode.getMxModeName();
            UiCondition uiCondition = uiPlatformSetting.getModeConditionList().get(modeName);
            ComboBox<String> combo = new ComboBox<>();
            combo.getItems().setAll(getConditionNames());
            combo.setValue(uiCondition == null ? NEVER : uiCondition.getName());
            combo.setMaxWidth(Double.MAX_VALUE);
            combo.valueProperty().addListener(conditionListener);
            Label label = new Label(modeName);
            label.setMinWidth(ConfiguratorConstants.MIN_COL_WIDTH);
            HBox line = new HBox(6, label, combo);
            HBox.setHgrow(combo, Priority.ALWAYS);
            line.setAlignment(Pos.CENTER_LEFT);
            if (odd) {
                line.getStyleClass().add("odd-background");
            }
            odd = !odd;
            vbConditions.getChildren().add(line);
            conditionComboHash.put(modeName, combo);
        }
    }

    private List<String> getConditionNames() {
        List<String> conditions = new ArrayList<>();
        for (UiCondition uiCondition : AppController.getMxConditions().getUiConditionsList()) {
            conditions.add(uiCondition.getName());
        }
        conditions.add(NEWCONDITION);
        return conditions;
    }

    /**
     * Loads one filter pane with its controller and appends it to the filter list.
     */
    private void addFilterPane(UiFilter uiFilter) {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/subRightPlatformsettingdetailsFilter.fxml"));
            SubRightPlatformsettingdetailsFilterController filterController = new SubRightPlatformsettingdetailsFilterController(this, uiFilter);
            loader.setController(filterController);
            Node pane = loader.load();
            String id = Integer.toString(uiFilter.getFilterId());
            filterControllers.put(id, filterController);
            filterPanes.put(id, pane);
            vbFilters.getChildren().add(pane);
            filterController.setIpLinkToModeMap(getIpLinkToModeMap());
            filterController.prepareUIforTemplateFile(comboBoxApi.getValue());
        } catch (IOException ex) {
            LOG.fatal(ConfiguratorConstants.EXCEPTION_CAUGHT, ex);
        }
    }

    /**
     * @return the IP-to-modes map of the bus IPs, read once from the resource (IPs in name order)
     */
    static synchronized Map<String, List<String>> getIpLinkToModeMap() {
        if (ipLinkToModeMap == null) {
            Properties properties = new Properties();
            try (InputStream in = SubRightPlatformsettingdetailsController.class.getResourceAsStream(IP_MODES_RESOURCE)) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException | NullPointerException ex) {
                LOG.error("Cannot read " + IP_MODES_RESOURCE, ex);
            }
            Map<String, List<String>> map = new TreeMap<>();
            for (String ip : properties.stringPropertyNames()) {
                map.put(ip, Collections.unmodifiableList(Arrays.asList(properties.getProperty(ip).trim().split("\\s*,\\s*"))));
            }
            ipLinkToModeMap = Collections.unmodifiableMap(map);
        }
        return ipLinkToModeMap;
    }

    @FXML
    private void addFilter(ActionEvent event) {
        int id = 0;
        for (SubRightPlatformsettingdetailsFilterController filter : filterControllers.values()) {
            id = Math.max(id, filter.getCurrentUiFilter().getFilterId() + 1);
        }
        addFilterPane(new UiFilter(id));
        checkAllFields();
    }

    /**
     * Removes a filter from the screen.
     *
     * @param filterId the filter id, as a string
     */
    public void removeFilter(String filterId) {
        filterControllers.remove(filterId);
        vbFilters.getChildren().remove(filterPanes.remove(filterId));
        checkAllFields();
    }

    /**
     * @return the API combo box (the filters read its value)
     */
    public ComboBox<String> getComboBoxApi() {
        return comboBoxApi;
    }

    /**
     * Validates the name, the conditions and every filter, marks the invalid fields and enables
     * Apply (changes and no error) and Cancel (changes).
     */
    public void checkAllFields() {
        if (initializing || initialUiPlatformSetting == null) {
            return;
        }
        String name = tfName.getText() == null ? "" : tfName.getText();
        boolean error = Tools.isErrorAndSetStyle(tfName, name.trim().isEmpty() || !name.equals(name.trim())
                || !name.matches(ConfiguratorConstants.PLATFORM_SETTING_NAME_VALID_CHARS));
        error |= Tools.isErrorAndSetStyle(comboBoxApi, comboBoxApi.getValue() == null);
        // A setting that is "Never" in every mode would be stored nowhere.
        boolean allNever = true;
        for (ComboBox<String> combo : conditionComboHash.values()) {
            allNever &= NEVER.equals(combo.getValue());
        }
        for (ComboBox<String> combo : conditionComboHash.values()) {
            error |= Tools.isErrorAndSetStyle(combo, allNever);
        }
        // A setting without a filter would be lost when the project is saved.
        error |= filterControllers.isEmpty();
        for (SubRightPlatformsettingdetailsFilterController filter : filterControllers.values()) {
            error |= filter.getError();
        }
        boolean noPendingUpdate = isEqual(currentUiPlatformSetting(), initialUiPlatformSetting);
        btnCancel.setDisable(noPendingUpdate);
        btnApply.setDisable(noPendingUpdate || error);
    }

    /**
     * @return a new platform setting built from the screen
     */
    private UiPlatformSetting currentUiPlatformSetting() {
        UiPlatformSetting current = new UiPlatformSetting(tfName.getText());
        current.setGroup(ConfiguratorConstants.PLATFORMSETTINGS_GROUP_NAME);
        current.setApi(comboBoxApi.getValue());
        conditionComboHash.forEach((modeName, combo) -> current.getModeConditionList()
                .put(modeName, AppController.getMxConditions().getUiCondition(combo.getValue())));
        for (SubRightPlatformsettingdetailsFilterController filter : filterControllers.values()) {
            filter.updateUiFilter();
            current.getUiFiltersList().add(new UiFilter(filter.getCurrentUiFilter()));
        }
        return current;
    }

    /**
     * Compares what the screen edits: name, API, the condition name of every mode shown ("Never"
     * when absent) and the filters in order.
     */
    private boolean isEqual(UiPlatformSetting current, UiPlatformSetting initial) {
        if (!current.getName().equals(initial.getName() == null ? "" : initial.getName())
                || !String.valueOf(current.getApi()).equals(String.valueOf(initial.getApi()))
                || current.getUiFiltersList().size() != initial.getUiFiltersList().size()) {
            return false;
        }
        for (String modeName : conditionComboHash.keySet()) {
            UiCondition before = initial.getModeConditionList().get(modeName);
            UiCondition now = current.getModeConditionList().get(modeName);
            if (!(before == null ? NEVER : before.getName()).equals(now == null ? "" : now.getName())) {
                return false;
            }
        }
        for (int i = 0; i < current.getUiFiltersList().size(); i++) {
            if (!current.getUiFiltersList().get(i).uiFilterIsEqual(initial.getUiFiltersList().get(i))) {
                return false;
            }
        }
        return true;
    }

    @FXML
    private void savePlatformSetting(ActionEvent event) {
        UiPlatformSetting current = currentUiPlatformSetting();
        if (isEqual(current, initialUiPlatformSetting)) {
            LOG.debug("No modification to apply");
            return;
        }
        String oldName = initialUiPlatformSetting.getName();
        UiPlatformSetting old = oldName == null || oldName.isEmpty() ? null : initialUiPlatformSetting;
        List<String> updateErrors = AppController.getMxRoot().updatePlatformSetting(current, old);
        if (updateErrors.isEmpty()) {
            // The applied setting is the new baseline, so leaving the screen asks nothing.
            initialUiPlatformSetting = current;
            tfName.setEditable(false);
            btnDelete.setDisable(false);
            checkAllFields();
            AppController.setProjectNotSaved(true);
            AppController.getLeftViewtabsControllerHandler().populateMXTree();
            AppController.getLeftViewtabsControllerHandler().selectPlatformSetting(current.getName());
        } else {
            new ConfiguratorAlert().alertError(String.join("\n", updateErrors));
        }
    }

    @FXML
    private void cancelPlatformSettingEdition(ActionEvent event) {
        init(initialUiPlatformSetting);
    }

    @FXML
    private void deletePlatformSetting(ActionEvent event) {
        if (ConfiguratorAlert.confirm("Delete this platform setting from every mode?")) {
            AppController.getMxRoot().deletePlatformSetting(initialUiPlatformSetting.getName());
            AppController.setProjectNotSaved(true);
            AppController.getLeftViewtabsControllerHandler().populateMXTree();
            try {
                VBox welcomePane = FXMLLoader.load(getClass().getResource("/fxml/mx/subRightWelcome.fxml"));
                AppController.getRootControllerHandler().setRightPane(welcomePane);
            } catch (IOException ex) {
                LOG.debug(ex.getMessage());
            }
        }
    }

    /**
     * Returns true if nothing changed, or if the user agrees to discard the changes, in which case
     * the screen is reset to the initial setting. Returns false to stay on the pane.
     */
    public boolean leaveWithoutApply() {
        if (isEqual(currentUiPlatformSetting(), initialUiPlatformSetting)) {
            return true;
        }
        if (ConfiguratorAlert.confirm("The platform setting has changes that are not applied.\nLeave without applying them?")) {
            init(initialUiPlatformSetting);
            return true;
        }
        return false;
    }

    /**
     * Called by the condition pop-up with the name of the condition it created.
     */
    public void setNewCondValue(String newCondValue) {
        this.newCondValue = newCondValue;
    }

    /**
     * Refills every condition combo; the one left on NEWCONDITION takes the new condition, or its
     * previous value when the pop-up was cancelled.
     */
    private void refreshComboCondition() {
        List<String> conditions = getConditionNames();
        initializing = true;
        for (ComboBox<String> combo : conditionComboHash.values()) {
            String value = combo.getValue();
            combo.getItems().setAll(conditions);
            combo.setValue(NEWCONDITION.equals(value) ? (newCondValue != null ? newCondValue : lastCondValue) : value);
        }
        initializing = false;
        checkAllFields();
    }

    private final ChangeListener<String> conditionListener = (observable, oldValue, newValue) -> {
        if (initializing) {
            return;
        }
        if (NEWCONDITION.equals(newValue)) {
            lastCondValue = oldValue;
            newCondValue = null;
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popCondition.fxml"));
                Pane pane = loader.load();
                PopConditionController popConditionController = loader.getController();
                Stage stage = new Stage();
                popConditionController.setStageAndPane(stage, pane);
                popConditionController.setSubRightPlatformsettingdetailsController(this);
                stage.showAndWait();
            } catch (IOException ex) {
                LOG.fatal(ConfiguratorConstants.EXCEPTION_CAUGHT, ex);
            }
            Platform.runLater(this::refreshComboCondition);
        } else {
            checkAllFields();
        }
    };
}
