/*
 * Checks both fields each time either one changes. Apply is enabled only when the displayed name
 * and the value are valid and the value is not already in the opener's list. Apply then adds the
 * entry as name, separator, value and closes. initialize runs when the FXML loads, before setList,
 * so its first check has no list to compare against; setList repeats the check.
 */
package com.st.configurator.view.mx;

import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;

import org.apache.log4j.Logger;

/**
 * Pop-up adding a possible value to a list parameter: Apply adds "displayed name = value" to the
 * list view of the opener. A value already in that list is refused.
 */
public class PopNewPossibleValueController extends MovableSizableWindow implements Initializable {

    final static Logger LOG = Logger.getLogger(PopNewPossibleValueController.class.getName());

    @FXML private TextField tfDisplayedName;
    @FXML private TextField tfValue;
    @FXML private Label lblError;
    @FXML private Button btnApply;

    private ListView<String> listView;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        tfDisplayedName.setPromptText("Shown to the user, e.g. Enabled");
        tfValue.setPromptText("Alphanumeric, blank, - and _ chars");
        tfDisplayedName.textProperty().addListener((obs, oldValue, newValue) -> checkAllFields());
        tfValue.textProperty().addListener((obs, oldValue, newValue) -> checkAllFields());
        // Sets the error styles and the Apply state before anything is typed.
        checkAllFields();
    }

    /**
     * The displayed name uses LIST_DISPNAME_VALID_CHARS and the value LIST_VALUE_VALID_CHARS; both
     * are required, without leading or trailing blanks, and the name must not hold the separator.
     */
    private void checkAllFields() {
        String name = tfDisplayedName.getText();
        String value = tfValue.getText();
        // The "*" lets an empty name pass this pattern, so only the other two tests can reject it.
        boolean badName = !name.matches("[" + ConfiguratorConstants.LIST_DISPNAME_VALID_CHARS + "]*")
                || !ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(name).matches()
                || name.contains(ConfiguratorConstants.POSSIBLE_VALUES_SEPARATOR);
        // LIST_VALUE_VALID_CHARS is used as a whole regex here, not wrapped in a character class
        // like the name's characters.
        boolean badValue = !value.matches(ConfiguratorConstants.LIST_VALUE_VALID_CHARS)
                || !ConfiguratorConstants.NON_LEADING_TRAILING_SPACES_PATTERN.matcher(value).matches();
        // Duplicates are checked only for a value that is otherwise valid, so the message names
        // only values that could be applied.
        boolean duplicate = !badValue && isInList(value);
        lblError.setText(duplicate ? "The value " + value + " is already in the list." : "");
        boolean error = Tools.isErrorAndSetStyle(tfDisplayedName, badName);
        // Using |= instead of || makes both calls run, so each field's style is always updated.
        error |= Tools.isErrorAndSetStyle(tfValue, badValue || duplicate);
        btnApply.setDisable(error);
    }

    private boolean isInList(String value) {
        if (listView != null) {
            for (String item : listView.getItems()) {
                // Each entry is split on the separator, treated as a regex, and part 1 is its
                // value. An entry with no separator gives one part and is skipped.
                String[] parts = item.split(ConfiguratorConstants.POSSIBLE_VALUES_SEPARATOR);
                if (parts.length > 1 && parts[1].equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setList(ListView<String> listView) {
        this.listView = listView;
        // Checks again now that the list is known, because initialize ran while listView was null.
        checkAllFields();
    }

    @FXML
    private void apply() {
        // Apply is disabled while either field fails its check. The text is stored as typed, not
        // trimmed.
        listView.getItems().add(tfDisplayedName.getText() + ConfiguratorConstants.POSSIBLE_VALUES_SEPARATOR + tfValue.getText());
        closeFrame();
    }
}
