/*
 * Tracks whether the user has edited a form. Change listeners are attached to the direct children
 * of a parent node; any change sets pendingApply and then calls the overridable checkAll hook.
 * addListenerToAllControls has to run once the controls are in the parent, and hasPendingApply
 * then reports whether any change has happened.
 */
package com.st.configurator.view;

import com.st.configurator.view.pack.SubPdscViewController;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.apache.log4j.Logger;

/**
 * This FormularWithApplyTracking enable to track when there is a change on the UI
 * 
 */
public class FormularWithApplyTracking {

	final static Logger LOG = Logger.getLogger(SubPdscViewController.class.getName());
	public static final String ADD_LISTENER_ON = "Add listener on : ";


	/**
	 * Set to true by listening(); nothing in this class sets it back to false.
	 */
	protected boolean pendingApply;


	/**
	 * Listen to all controls to detect if the user change something
	 * @param stageWindow
	 */
	protected void addListenerToAllControls(Parent stageWindow){
		// Get all widgets
		for (Node ctrl : stageWindow.getChildrenUnmodifiable()){
			// Only direct children with a non-empty id are watched. Controls nested inside
			// containers are not reached, and a control without an id is ignored.
			if (ctrl.getId() != null && !ctrl.getId().isEmpty()){
				if(ctrl instanceof CheckBox){
					LOG.trace(ADD_LISTENER_ON + ctrl.getId());
					((CheckBox)ctrl).selectedProperty().addListener(needApplyBoolListener);
				}
				if(ctrl instanceof TextArea){
					LOG.trace(ADD_LISTENER_ON + ctrl.getId());
					((TextArea)ctrl).textProperty().addListener(needApplyStrListener);
				}
				// The String listener never reads the values it receives, so it can also serve the
				// raw ComboBox value property.
				if(ctrl instanceof ComboBox){
					LOG.trace(ADD_LISTENER_ON + ctrl.getId());
					((ComboBox)ctrl).valueProperty().addListener(needApplyStrListener);
				}
				if(ctrl instanceof TextField){
					LOG.trace(ADD_LISTENER_ON + ctrl.getId());
					((TextField)ctrl).textProperty().addListener(needApplyStrListener);
				}
			}
		}
	}

	protected ChangeListener<Boolean> needApplyBoolListener = new ChangeListener<Boolean>() {
		@Override
		public void changed(ObservableValue<?extends Boolean> observable, Boolean oldValue, Boolean newValue) {
			listening();
		}
	};

	protected ChangeListener<String> needApplyStrListener = new ChangeListener<String>() {
		@Override
		public void changed(ObservableValue<?extends String> observable, String oldValue, String newValue) {
			listening();
		}
	};

	/**
	 * Both listeners call this. Any change, even one back to the first value, sets the flag before
	 * checkAll runs.
	 */
	protected void listening() {
		LOG.trace("Field updated : need Apply...");
		pendingApply = true;
		checkAll();
	}

	public boolean hasPendingApply() {
		return pendingApply;
	}

	/**
	 * Empty hook, called after every tracked change; override it to revalidate the form.
	 */
	protected void checkAll() {
	}
}
