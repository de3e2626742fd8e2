package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiFile;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Files;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A registry of MxFile objects, kept at one entry per name and category pair.
 */
public class MxFiles {
	static final Logger LOG = Logger.getLogger(MxConditions.class.getName());

	private List<MxFile> mxFilesList = new ArrayList<MxFile>();

	/* Add one MxFile to the list*/
	public boolean addMxFile(UiFile uiFile) {
		// On a duplicate name and category, this returns false and leaves the list unchanged.
		for (MxFile mxFile : mxFilesList) {
			if ((mxFile.getName().equals(uiFile.getName()))
					&& (mxFile.getCategory().equals(uiFile.getCategory()))) {
				/* Mx File already exist*/
				return false;
			}
		}

		MxFile mxFile = new MxFile(uiFile);
		mxFilesList.add(mxFile);
		return true;
	}

	/* Add one MxFile by name and category -> Create one if doesn't exist */
	MxFile addMxFile(String name, String category) {
		// An existing entry is returned rather than a new one, so all callers share one MxFile
		// object per pair.
		if (isInList(name, category)) {
			return getMxFile(name, category);
		} else {
			MxFile mxFile = new MxFile(name, category);
			mxFilesList.add(mxFile);
			return mxFile;
		}
	}

	/* Add one MxFile From an IP xml file -> Create one if doesn't exist */
	MxFile addMxFile(Files ipConfigFile) {
		// Only the last path segment is kept, so "Src/x/main.c" becomes "main.c". Same-named files
		// in different folders with the same category map to one entry.
		String[] splitName = ipConfigFile.getName().split("/");
		String name;

		if (splitName.length == 1) {
			name = splitName[0];
		} else {
			name = splitName[splitName.length - 1];
		}
		String category = ipConfigFile.getCategory();

		if (isInList(name, category)) {
			return getMxFile(name, category);
		} else {
			MxFile mxFile = new MxFile(name, category);
			mxFilesList.add(mxFile);
			return mxFile;
		}
	}

	/* Check if MxFile is on List */
	boolean isInList(String name, String category) {
		for (MxFile mxFile : mxFilesList) {
			if ((mxFile.getName().equals(name))
					&& (mxFile.getCategory().equals(category))) {
				return true;
			}
		}

		return false;
	}

	/* Return complete MxFiles List */
	public List<MxFile> getMxFilesList() {
		// This returns the live list, not a copy.
		return mxFilesList;
	}

	/* Return UiFile corresponding to filters informations */
	public UiFile getUiFile(String name, String category) {
		for (MxFile mxFile : mxFilesList) {
			if ((mxFile.getName().equals(name))
					&& (mxFile.getCategory().equals(category))) {
				return mxFile.getUiFile();
			}
		}
		/* File not found */
		LOG.debug("Error : " + name + " / " + category + " mxFile unknown");
		// Returns null when not found, so callers must check.
		return null;
	}

	/* Return MxFile corresponding to filters informations */
	MxFile getMxFile(String name, String category) {
		for (MxFile mxFile : mxFilesList) {
			if ((mxFile.getName().equals(name))
					&& (mxFile.getCategory().equals(category))) {
				return mxFile;
			}
		}
		/* File not found */
		return null;
	}

	/* Close project */
	public void closeProject() {
		// Filters that already hold MxFile references still keep them.
		mxFilesList.clear();
	}

}
