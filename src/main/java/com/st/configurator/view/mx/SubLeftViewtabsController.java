package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.model.mx.MxConfigFile;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.model.mx.MxParam;
import com.st.configurator.model.mx.MxPlatformSetting;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

import org.apache.log4j.Logger;

/**
 * The left view: a "Pack" tab (the pack view goes in the right pane) and an "MX" tab with the tree
 * of modes and, under each mode, its parameters, platform settings and custom templates. Selecting
 * an item opens its details screen in the right pane, after the open details screen agreed to be
 * left.
 */
public class SubLeftViewtabsController {

    final static Logger LOG = Logger.getLogger(SubLeftViewtabsController.class.getName());

    private static final String WELCOME_FXML = "/fxml/mx/subRightWelcome.fxml";
    private static final String MODE_FXML = "/fxml/mx/subRightModedetails.fxml";
    private static final String PARAMETER_FXML = "/fxml/mx/subRightParameterdetails.fxml";
    private static final String PLATFORM_FXML = "/fxml/mx/subRightPlatformsettingdetails.fxml";
    private static final String TEMPLATE_FXML = "/fxml/mx/subRightCustomtemplatedetails.fxml";
    private static final String LEAVE_PACK_QUESTION = "The pack view has changes that are not applied.\nLeave without applying them?";

    @FXML
    private TabPane tabPane;
    @FXML
    private Tab tabPack;
    @FXML
    private Tab tabMx;
    @FXML
    private TreeView<String> tvMx;

    /** The controller of the details screen in the right pane, asked before it is left. */
    private Object currentDetails;

    /** Set while the code itself changes a selection, so that the listeners keep still. */
    private boolean silent = false;

    @FXML
    private void initialize() {
        tvMx.setRoot(new TreeItem<>(""));
        tvMx.setShowRoot(false);
        tvMx.getSelectionModel().selectedItemProperty().addListener((observable, oldItem, newItem) -> {
            if (silent) {
                return;
            }
            if (!leaveCurrent()) {
                revert(() -> tvMx.getSelectionModel().select(oldItem));
                return;
            }
            showItem(newItem);
        });
        tabPane.getSelectionModel().selectedItemProperty().addListener((observable, oldTab, newTab) -> {
            if (silent) {
                return;
            }
            boolean leave = newTab == tabPack ? leaveCurrent()
                    : !AppController.getSubPdscViewController().hasPendingApply() || ConfiguratorAlert.confirm(LEAVE_PACK_QUESTION);
            if (!leave) {
                revert(() -> tabPane.getSelectionModel().select(oldTab));
            } else if (newTab == tabPack) {
                showPack();
            } else {
                showItem(tvMx.getSelectionModel().getSelectedItem());
            }
        });
    }

    /**
     * After a project is shown: the pack tab is selected, the pack view fills the right pane and
     * the MX tree is built.
     */
    public void init() {
        silently(() -> tabPane.getSelectionModel().select(tabPack));
        populateMXTree();
        showPack();
    }

    /**
     * Rebuilds the tree from the MX model. The selected item stays selected when it still exists;
     * otherwise nothing is selected and the open details screen is forgotten.
     */
    public void populateMXTree() {
        if (tvMx == null) {
            return;
        }
        String selectedKey = itemKey(tvMx.getSelectionModel().getSelectedItem());
        Set<String> collapsed = new HashSet<>();
        for (TreeItem<String> modeItem : tvMx.getRoot().getChildren()) {
            if (!modeItem.isExpanded()) {
                collapsed.add(modeItem.getValue());
            }
        }
        silently(() -> {
            tvMx.getSelectionModel().clearSelection();
            tvMx.getRoot().getChildren().clear();
            for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
                TreeItem<String> modeItem = new TreeItem<>(ConfiguratorConstants.PREFIX_MODE + mxMode.getMxModeName());
                modeItem.setExpanded(!collapsed.contains(modeItem.getValue()));
                for (MxParam mxParam : mxMode.getParamsList()) {
                    modeItem.getChildren().add(new TreeItem<>(ConfiguratorConstants.PREFIX_PARAM + mxParam.getName()));
                }
                for (MxPlatformSetting mxPlatformSetting : mxMode.getMxPlatformSettingsList()) {
                    modeItem.getChildren().add(new TreeItem<>(ConfiguratorConstants.PREFIX_PLATFORM + mxPlatformSetting.getName()));
                }
                for (MxConfigFile mxConfigFile : mxMode.getMxConfigFilesList()) {
                    modeItem.getChildren().add(new TreeItem<>(ConfiguratorConstants.PREFIX_TEMPLATE + mxConfigFile.getName()));
                }
                tvMx.getRoot().getChildren().add(modeItem);
            }
        });
        TreeItem<String> item = findItem(selectedKey);
        if (item == null && selectedKey != null) {
            currentDetails = null;
        } else if (item != null) {
            select(item);
        }
    }

    /**
     * Selects the parameter (its first item) and opens its details.
     */
    public void selectParameter(String name) {
        selectAndShow(findItem(ConfiguratorConstants.PREFIX_PARAM + name));
    }

    /**
     * Selects the platform setting (its first item) and opens its details.
     */
    public void selectPlatformSetting(String name) {
        selectAndShow(findItem(ConfiguratorConstants.PREFIX_PLATFORM + name));
    }

    /**
     * Selects the custom template of the mode and opens its details.
     */
    public void selectCustomTemplate(String name, String mode) {
        selectAndShow(findItem(ConfiguratorConstants.PREFIX_MODE + mode + "/" + ConfiguratorConstants.PREFIX_TEMPLATE + name));
    }

    /**
     * @return the mode of the selected tree item (the mode itself or its parent), null if none
     */
    public String getSelectedModeName() {
        TreeItem<String> item = tvMx == null ? null : tvMx.getSelectionModel().getSelectedItem();
        if (item != null && !item.getValue().startsWith(ConfiguratorConstants.PREFIX_MODE)) {
            item = item.getParent();
        }
        return item == null ? null : item.getValue().substring(ConfiguratorConstants.PREFIX_MODE.length());
    }

    @FXML
    private void newParameter() {
        if (!leaveCurrent()) {
            return;
        }
        UiParameter uiParameter = new UiParameter("");
        UiCondition always = AppController.getMxConditions().getUiCondition(ConfiguratorConstants.ALWAYS_CONDITION_NAME);
        for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
            uiParameter.addModeCondition(mxMode.getMxModeName(), always);
        }
        uiParameter.setTab(ConfiguratorConstants.DEFAULT_TAB_NAME);
        uiParameter.setGroup(ConfiguratorConstants.DEFAULT_GROUP_NAME);
        silently(() -> tvMx.getSelectionModel().clearSelection());
        openParameter(uiParameter);
    }

    @FXML
    private void newPlatformSetting() {
        if (!leaveCurrent()) {
            return;
        }
        UiPlatformSetting uiPlatformSetting = new UiPlatformSetting("");
        UiCondition always = AppController.getMxConditions().getUiCondition(ConfiguratorConstants.ALWAYS_CONDITION_NAME);
        for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
            uiPlatformSetting.setModeCondition(mxMode.getMxModeName(), always);
        }
        uiPlatformSetting.setApi(ConfiguratorConstants.API_UNKNOWN);
        silently(() -> tvMx.getSelectionModel().clearSelection());
        openPlatformSetting(uiPlatformSetting);
    }

    @FXML
    private void newTemplate() {
        if (!leaveCurrent()) {
            return;
        }
        String mode = getSelectedModeName();
        List<MxMode> modes = AppController.getMxRoot().getMxModesList();
        if (mode == null) {
            mode = modes.isEmpty() ? "" : modes.get(0).getMxModeName();
        }
        UiConfigFile uiConfigFile = new UiConfigFile("");
        uiConfigFile.setModeName(mode);
        silently(() -> tvMx.getSelectionModel().clearSelection());
        openTemplate(uiConfigFile);
    }

    /**
     * @return true when the details screen in the right pane may be left
     */
    private boolean leaveCurrent() {
        if (currentDetails instanceof SubRightParameterdetailsController) {
            return ((SubRightParameterdetailsController) currentDetails).leaveWithoutApply();
        }
        if (currentDetails instanceof SubRightPlatformsettingdetailsController) {
            return ((SubRightPlatformsettingdetailsController) currentDetails).leaveWithoutApply();
        }
        if (currentDetails instanceof SubRightCustomtemplatedetailsController) {
            return ((SubRightCustomtemplatedetailsController) currentDetails).leaveWithoutApply();
        }
        return true;
    }

    private void selectAndShow(TreeItem<String> item) {
        if (item != null) {
            select(item);
            showItem(item);
        }
    }

    private void select(TreeItem<String> item) {
        silently(() -> {
            item.getParent().setExpanded(true);
            tvMx.getSelectionModel().select(item);
        });
    }

    /**
     * Opens the details screen of a tree item, the MX welcome for none.
     */
    private void showItem(TreeItem<String> item) {
        if (item == null) {
            try {
                Node welcome = FXMLLoader.load(getClass().getResource(WELCOME_FXML));
                setRightPane(welcome, null);
            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }
            return;
        }
        String value = item.getValue();
        if (value.startsWith(ConfiguratorConstants.PREFIX_MODE)) {
            String modeName = value.substring(ConfiguratorConstants.PREFIX_MODE.length());
            FXMLLoader loader = loadPane(MODE_FXML);
            if (loader != null) {
                ((SubRightModedetailsController) loader.getController()).update(modeName, AppController.getMxRoot().getMxMode(modeName));
                setRightPane(loader.getRoot(), loader.getController());
            }
            return;
        }
        String modeName = item.getParent().getValue().substring(ConfiguratorConstants.PREFIX_MODE.length());
        if (value.startsWith(ConfiguratorConstants.PREFIX_PARAM)) {
            openParameter(AppController.getMxRoot().getUiParameter(value.substring(ConfiguratorConstants.PREFIX_PARAM.length())));
        } else if (value.startsWith(ConfiguratorConstants.PREFIX_PLATFORM)) {
            openPlatformSetting(AppController.getMxRoot().getUiPlatformSetting(value.substring(ConfiguratorConstants.PREFIX_PLATFORM.length())));
        } else {
            openTemplate(AppController.getMxRoot().getUiConfigFile(value.substring(ConfiguratorConstants.PREFIX_TEMPLATE.length()), modeName));
        }
    }

    private void openParameter(UiParameter uiParameter) {
        FXMLLoader loader = loadPane(PARAMETER_FXML);
        if (loader != null) {
            ((SubRightParameterdetailsController) loader.getController()).init(uiParameter);
            setRightPane(loader.getRoot(), loader.getController());
        }
    }

    private void openPlatformSetting(UiPlatformSetting uiPlatformSetting) {
        FXMLLoader loader = loadPane(PLATFORM_FXML);
        if (loader != null) {
            ((SubRightPlatformsettingdetailsController) loader.getController()).init(uiPlatformSetting);
            setRightPane(loader.getRoot(), loader.getController());
        }
    }

    private void openTemplate(UiConfigFile uiConfigFile) {
        FXMLLoader loader = loadPane(TEMPLATE_FXML);
        if (loader != null) {
            ((SubRightCustomtemplatedetailsController) loader.getController()).init(uiConfigFile);
            setRightPane(loader.getRoot(), loader.getController());
        }
    }

    private void showPack() {
        setRightPane(AppController.getSubPdscViewController().getView(), null);
    }

    /**
     * @return the loader after loading the FXML, null when it failed
     */
    private FXMLLoader loadPane(String fxml) {
        FXMLLoader loader = new FXMLLoader(getClass().getResource(fxml));
        try {
            loader.load();
            return loader;
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
            return null;
        }
    }

    /**
     * Puts the node in the right pane (child 1 of the root container) and keeps its controller.
     */
    private void setRightPane(Node node, Object detailsController) {
        currentDetails = detailsController;
        AppController.getRootControllerHandler().setRightPane(node);
    }

    /**
     * Finds an item by its label, or by "mode label/item label" when the key holds a "/" after the
     * mode prefix; the first match in tree order.
     */
    private TreeItem<String> findItem(String key) {
        if (key == null || tvMx == null) {
            return null;
        }
        for (TreeItem<String> modeItem : tvMx.getRoot().getChildren()) {
            if (modeItem.getValue().equals(key)) {
                return modeItem;
            }
            for (TreeItem<String> item : modeItem.getChildren()) {
                if (item.getValue().equals(key) || key.equals(modeItem.getValue() + "/" + item.getValue())) {
                    return item;
                }
            }
        }
        return null;
    }

    private String itemKey(TreeItem<String> item) {
        if (item == null) {
            return null;
        }
        if (item.getValue().startsWith(ConfiguratorConstants.PREFIX_MODE)) {
            return item.getValue();
        }
        return item.getParent().getValue() + "/" + item.getValue();
    }

    /**
     * Puts a selection back once the current selection change is over: changing it inside its own
     * listener is not reliable.
     */
    private void revert(Runnable change) {
        Platform.runLater(() -> silently(change));
    }

    private void silently(Runnable change) {
        silent = true;
        try {
            change.run();
        } finally {
            silent = false;
        }
    }
}
