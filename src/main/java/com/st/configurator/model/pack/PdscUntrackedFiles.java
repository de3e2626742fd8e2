package com.st.configurator.model.pack;

import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.util.ConfiguratorConstants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Files that go into the pack without a .pdsc entry, kept in .project/untrackedFilesList.txt as one
 * "source::target" line each. A target appears once.
 */
public class PdscUntrackedFiles {

    /** The Constant LOG. */
    final static Logger LOG = Logger.getLogger(PdscUntrackedFiles.class.getName());

    private final List<UiPackFile> untrackedFilesList = new ArrayList<>();

    /**
     * Adds a file, replacing the one that has the same target.
     */
    public void addUntrackedFile(UiPackFile uiPackFile) {
        removeUntrackedFile(uiPackFile.getTarget());
        untrackedFilesList.add(uiPackFile);
    }

    /**
     * Removes the file of that target, if any.
     */
    public void removeUntrackedFile(String target) {
        untrackedFilesList.removeIf(f -> f.getTarget().equals(target));
    }

    /**
     * @return a copy of the list
     */
    public List<UiPackFile> getUntrackedFilesList() {
        return new ArrayList<>(untrackedFilesList);
    }

    /**
     * Replaces the list with the lines of the file; a missing file gives an empty list.
     */
    public void read(File file) {
        untrackedFilesList.clear();
        if (!file.isFile()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int i = line.indexOf(ConfiguratorConstants.FILE_NAME_SEPARATOR);
                if (i > 0) {
                    addUntrackedFile(new UiPackFile(line.substring(0, i),
                            line.substring(i + ConfiguratorConstants.FILE_NAME_SEPARATOR.length())));
                }
            }
        } catch (IOException e) {
            LOG.error("Cannot read " + file, e);
        }
    }

    /**
     * Writes the list, one "source::target" line per file.
     */
    public void write(File file) {
        List<String> lines = new ArrayList<>();
        for (UiPackFile f : untrackedFilesList) {
            lines.add(f.getSource() + ConfiguratorConstants.FILE_NAME_SEPARATOR + f.getTarget());
        }
        try {
            if (file.getParentFile() != null) {
                Files.createDirectories(file.getParentFile().toPath());
            }
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.error("Cannot write " + file, e);
        }
    }

    /**
     * Close project.
     */
    public void closeProject() {
        untrackedFilesList.clear();
    }
}
