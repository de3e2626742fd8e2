/*
 * Holds one filter: an id, comment, description, IP name, mode name and the files it selects. A
 * filter is built either from a UI filter, whose files are looked up in the shared file registry,
 * or from a BSP dependency with a caller-chosen id and no files yet. getUiFilter turns it back
 * into a new UI filter.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiFile;
import com.st.configurator.exchange.UiFilter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;

import java.util.ArrayList;
import java.util.List;

public class MxFilter {
	private int filterId;
	private String comment;
	private String description;
	private String ipName;
	private String modeName;
	private List<MxFile> mxFilesList;

	/* Constructor uiFilter -> MxFilter */
	MxFilter(UiFilter uiFilter) {
		this.filterId = uiFilter.getFilterId();
		this.comment = uiFilter.getComment();
		this.description = uiFilter.getDescription();
		this.ipName = uiFilter.getIpName();
		this.modeName = uiFilter.getModeName();
		this.mxFilesList = new ArrayList<MxFile>();

		/* Add files to the list */
		for (UiFile uiFile : uiFilter.getUiFilesList()) {
			// The shared registry returns the existing entry with this name and category, or
			// creates one, so filters naming the same file share one MxFile object.
			MxFile mxFile = AppController.getMxFiles().addMxFile(
					uiFile.getName(), uiFile.getCategory());
			mxFilesList.add(mxFile);
		}
	}

	/**
	 * The file list starts empty; files are attached later through addMxFile or setMxFilesList.
	 */
	MxFilter(int filterId, BspDependency bspDependency) {
		/* Constructor BspDependency -> MxFilter */
		this.filterId = filterId;
		this.comment = bspDependency.getComment();
		this.description = bspDependency.getDescription();
		this.ipName = bspDependency.getBspIpName();
		this.modeName = bspDependency.getBspModeName();
		this.mxFilesList = new ArrayList<MxFile>();
	}

	/* Setters */
	void setComment(String comment) {
		this.comment = comment;
	}

	void setDescription(String description) {
		this.description = description;
	}

	void setIpName(String ipName) {
		this.ipName = ipName;
	}

	void setModeName(String modeName) {
		this.modeName = modeName;
	}

	void setMxFilesList(List<MxFile> mxFilesList) {
		// Clearing and refilling keeps this filter's own list object, so a list taken earlier from
		// getMxFilesList shows the new content.
		this.mxFilesList.clear();
		this.mxFilesList.addAll(mxFilesList);
	}

	void addMxFile(MxFile mxFile) {
		this.mxFilesList.add(mxFile);
	}

	/* Getters */
	List<MxFile> getMxFilesList() {
		// Returns the filter's own list, not a copy, so a caller's changes alter this filter.
		return this.mxFilesList;
	}

	int getFilterId() {
		return this.filterId;
	}

	String getComment() {
		return this.comment;
	}

	String getDescription() {
		return this.description;
	}

	String getIpName() {
		return this.ipName;
	}

	String getModeName() {
		return this.modeName;
	}

	/* Return corresponding UiFilter */
	UiFilter getUiFilter() {
		UiFilter uiFilter = new UiFilter(filterId);
		uiFilter.setComment(comment);
		uiFilter.setDescription(description);
		uiFilter.setIpName(ipName);
		uiFilter.setModeName(modeName);

		for (MxFile mxFile : mxFilesList) {
			// Each call builds new UiFile objects from name and category only.
			UiFile uiFile = new UiFile(mxFile.getName(), mxFile.getCategory());
			uiFilter.addUiFile(uiFile);
		}
		return uiFilter;
	}

}
