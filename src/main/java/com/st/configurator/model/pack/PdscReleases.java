package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.releases.Release;
import com.st.configurator.util.ConfiguratorConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The releases of the pack, newest first as a .pdsc lists them.
 */
public class PdscReleases {

    private final List<Release> releasesList = new ArrayList<>();

    /**
     * Populate from the pack description.
     *
     * @param pdscPackages the pdsc packages
     */
    public void populate(PdscPackages pdscPackages) {
        releasesList.clear();
        for (Release release : pdscPackages.getReleaseList()) {
            releasesList.add(new Release(release));
        }
    }

    /**
     * @return a copy of the releases
     */
    public List<Release> getReleasesList() {
        List<Release> list = new ArrayList<>();
        for (Release release : releasesList) {
            list.add(new Release(release));
        }
        return list;
    }

    /**
     * Adds (oldVersion "") a release at the head of the list, or replaces the release of oldVersion.
     *
     * @return the error texts, empty on success
     */
    public List<String> updateRelease(Release updated, String oldVersion) {
        List<String> errors = new ArrayList<>();
        int index = oldVersion.isEmpty() ? -1 : indexOf(oldVersion);
        if (!oldVersion.isEmpty() && index < 0) {
            errors.add(ConfiguratorConstants.UNKNOWN_RELEASE_ERR);
            return errors;
        }
        int existing = indexOf(updated.getVersion());
        if (existing >= 0 && existing != index) {
            errors.add(ConfiguratorConstants.EXISTING_RELEASE_ERR);
        } else if (index < 0) {
            releasesList.add(0, new Release(updated));
        } else {
            releasesList.set(index, new Release(updated));
        }
        return errors;
    }

    /**
     * @return the highest release version (by MAJOR.MINOR.PATCH, a pre-release below its release), "" when none
     */
    public String getLatestVersion() {
        String latest = "";
        for (Release release : releasesList) {
            if (latest.isEmpty() || compareVersions(release.getVersion(), latest) > 0) {
                latest = release.getVersion();
            }
        }
        return latest;
    }

    /**
     * @return RELEASE_MISSING_ERR when the pack has no release
     */
    public List<String> checkReleases() {
        List<String> errors = new ArrayList<>();
        if (releasesList.isEmpty()) {
            errors.add(ConfiguratorConstants.RELEASE_MISSING_ERR);
        }
        return errors;
    }

    /**
     * Close project.
     */
    public void closeProject() {
        releasesList.clear();
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("[^0-9]", 4);
        String[] pb = b.split("[^0-9]", 4);
        for (int i = 0; i < 3; i++) {
            int c = Long.compare(number(pa, i), number(pb, i));
            if (c != 0) {
                return c;
            }
        }
        // same MAJOR.MINOR.PATCH: the one without a pre-release part is newer
        return Boolean.compare(isPlainRelease(a), isPlainRelease(b));
    }

    private static boolean isPlainRelease(String version) {
        return version.split("\\+")[0].matches("[0-9]+\\.[0-9]+\\.[0-9]+");
    }

    private static long number(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int indexOf(String version) {
        for (int i = 0; i < releasesList.size(); i++) {
            if (releasesList.get(i).getVersion().equals(version)) {
                return i;
            }
        }
        return -1;
    }
}
