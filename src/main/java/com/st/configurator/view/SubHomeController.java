/*
 * Builds the home screen: a table of recent projects, plus handlers that create or open a project
 * through the root controller. Each table row has an open button, a shortened project path and a
 * remove button. The name column's width is copied into recentWidth, and each change refreshes the
 * table so the name cells recompute how many path characters fit. Opening a folder stores its
 * parent in user preferences, so the next chooser starts there.
 */
package com.st.configurator.view;

import com.st.configurator.controller.AppController;
import com.st.configurator.util.Tools;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.stage.DirectoryChooser;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class SubHomeController  implements Initializable{
	
	static final Logger LOG = Logger.getLogger(SubHomeController.class.getName());
	
	// Buttons
	@FXML
	private Button btnOpenOther;
	@FXML
	private TableView<UITableRecentProjects> tvRecent;
	@FXML
	private TableColumn<UITableRecentProjects,String> tcOpen;
	@FXML
	private TableColumn<UITableRecentProjects,String> tcName;
	@FXML
	private TableColumn<UITableRecentProjects,String> tcClear;
	@FXML
	private Button btnCreateFromPack;
	@FXML
	private Button btnCreateFromScratch;
	
	/**
	 * Name column width used to size paths; it keeps this starting value until the width listener
	 * first fires.
	 */
	private Number recentWidth=666;
	 /**
	  * The refresh is needed because the name cells read recentWidth directly, and the table does
	  * not watch it. Without the refresh, paths keep their old length after a resize.
	  */
	 protected ChangeListener<Number> widthListener  = new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<?extends Number> observable, Number oldValue, Number newValue) {
				recentWidth=newValue;
				// at each tc width change this line is call to resize name path
				tvRecent.refresh();
			}
	    };
	
	public void initialize(URL url, ResourceBundle rb) {
		
		// Initiating records list
		ObservableList<UITableRecentProjects> data = FXCollections.observableArrayList();
		// populate recent list
		for (String recentProject : AppController.getProject().getProjectsList()) {
			// The same project string fills two fields: the name column shows one, and the buttons
			// read getPath().
			data.add(new UITableRecentProjects("",recentProject,recentProject,""));
		}

	    // Defining cell value factories of the columns
       
	    tcOpen.setCellValueFactory(new PropertyValueFactory<UITableRecentProjects,String>("dummy"));
	    tcName.setCellValueFactory(new PropertyValueFactory<UITableRecentProjects,String>("name"));
	    // The button columns bind to the dummy property. Their cells ignore the value and draw a
	    // button on every non-empty row.
	    tcClear.setCellValueFactory(new PropertyValueFactory<UITableRecentProjects,String>("dummy"));
	    
	    // Text and graphic are cleared first because cells are reused across rows. Otherwise a row
	    // that becomes empty would keep a stale button.
	    Callback<TableColumn<UITableRecentProjects, String>, TableCell<UITableRecentProjects, String>> cellFactoryDelete = column -> new TableCell<UITableRecentProjects, String>() {
            @Override
            public void updateItem(String item, boolean empty) {
                super.updateItem(item, empty);
                setText(null);
                setGraphic(null);
                if (!empty) {
                    Button btn = new Button("");
                    btn.setOnAction(event -> {
                    	// getIndex() is read at click time, so a reused cell acts on the row it
                    	// currently shows.
                    	UITableRecentProjects projectFile = getTableView().getItems().get(getIndex());
                    	// The project is dropped from the stored list and from the table, then the
                    	// recent menu is rebuilt so the menu and the table agree.
                    	AppController.getProject().removeProjectFromList(projectFile.getPath());
                        getTableView().getItems().remove(getIndex());
                        AppController.getRootControllerHandler().reInitRecentMenu();
                    });
                    btn.getStyleClass().add("remove-button");
                    setGraphic(btn);
                    setText(null);
                }
            }
        };
        Callback<TableColumn<UITableRecentProjects, String>, TableCell<UITableRecentProjects, String>> cellFactoryOpen = column -> new TableCell<UITableRecentProjects, String>() {
            @Override
            public void updateItem(String item, boolean empty) {
                super.updateItem(item, empty);
                setGraphic(null);
                setText(null);
                if (!empty) {
                    Button btn = new Button("");
                    btn.setOnAction(event -> {
                    	UITableRecentProjects projectFile = getTableView().getItems().get(getIndex());
                    	AppController.getRootControllerHandler().openProjectFromProjectRootDir(projectFile.getPath());
                    });
                    btn.getStyleClass().add("open-button");
                    setGraphic(btn);
                    setText(null);
                }
            }
        };
        Callback<TableColumn<UITableRecentProjects, String>, TableCell<UITableRecentProjects, String>> cellFactoryName = column -> new TableCell<UITableRecentProjects, String>() {
            @Override
            public void updateItem(String item, boolean empty) {
                super.updateItem(item, empty);
               
                if (item != null && ! empty) {
                	// size of the parameter of the name path that can be displayed in the table
                	int maxLength = (int)(2.1*recentWidth.doubleValue()/(this.getFont().getSize()));
                	setText(Tools.shortenProjectPath(item,maxLength));
                }
                else{
                    // Text and style are reset because this cell may be reused for an empty row.
                    setText(null);
                    setStyle("");
                }
            }
        };

        tcClear.setCellFactory(cellFactoryDelete);
        tcOpen.setCellFactory(cellFactoryOpen);
        tcName.setCellFactory(cellFactoryName);
	     
	    // Set items to the TableView
	    tvRecent.getItems().setAll(data);
	    // With the two icon columns pinned at 40, the constrained policy gives the rest of the
	    // width to the name column. Its width changes then feed widthListener.
	    tvRecent.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
	    
	    // name resize listener
	    tcName.widthProperty().addListener(widthListener);
	    
	    // fix size of icon column
		tcOpen.setMinWidth(40);
	    // Setting the same min and max width pins each icon column at 40.
	    tcClear.setMinWidth(40);
		tcOpen.setMaxWidth(40);
	    tcClear.setMaxWidth(40);
	    
	    tcOpen.setStyle( "-fx-alignment: CENTER;");
	    tcClear.setStyle( "-fx-alignment: CENTER;");
	}
	
	
	/***** BUTTONS ACTION MANAGEMENT *****/
    /**
     * Create a new project with Pack
     * @param event Button event
     */
    @FXML
	private void createFromPack(MouseEvent event){
    	// The not-saved flag is cleared right after creation, so the fresh project does not count
    	// as unsaved.
    	AppController.getRootControllerHandler().createNewProject();
    	// flag that the project file has been saved
    	AppController.setProjectNotSaved(false);
	}
    
    /**
     * Open a new project
     * @param event Button event
     */
    @FXML
	private void openProject(MouseEvent event){
    	DirectoryChooser folderChooser = new DirectoryChooser();
    	
	    folderChooser.setTitle("Select the project folder (Project Directory Name)");
	    
	    // check if we have already open a path and it exist
	    String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_open_path", "");	    		
	    File lastPath = new File(lastPathName);
	    // A missing or empty stored path fails exists(), so the chooser keeps its default folder.
	    if (lastPath.exists()) {
	    	folderChooser.setInitialDirectory(lastPath);
	    }
	    
	    // showDialog returns null when the user cancels, and then nothing happens.
	    File selectedFile = folderChooser.showDialog(AppController.getRootWindow());
	    if(selectedFile != null){
			// load the project
	    	AppController.getRootControllerHandler().openProjectFromProjectRootDir(selectedFile.getPath());
	    	

	    	// flag that the project file has been saved
	    	AppController.setProjectNotSaved(false);
			
	    	// keep the selected path in the preferences
	    	if (selectedFile.getParent() != null) {
	    		// The parent is stored so the next chooser opens beside this project.
	    		Preferences.userRoot().node("stm_packconfig").put("last_open_path", selectedFile.getParent() );
	    	} else {
	    		// A filesystem root has no parent, so the root itself is stored.
	    		Preferences.userRoot().node("stm_packconfig").put("last_open_path", selectedFile.toString() );
	    	}
    	}
	}
    
    /**
     * Create a new project from scratch
     * @param event Button event
     */
    @FXML
	private void createFromScratch(MouseEvent event){
    	// Same sequence as createFromPack, but the project starts from scratch.
    	AppController.getRootControllerHandler().createNewProjectFromScratch();
    	// flag that the project file has been saved
    	AppController.setProjectNotSaved(false);
	}
    

}
