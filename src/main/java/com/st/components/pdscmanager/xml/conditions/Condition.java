/*
 * Holds one condition of the pack description: an id, a description and three lists of Test lines.
 * Each setter stores a fresh list of copied tests, and the copy constructor goes through those
 * setters, so lists set or copied this way share no Test object with their source; the getters,
 * though, hand out the live lists.
 */
package com.st.components.pdscmanager.xml.conditions;

import java.util.ArrayList;
import java.util.List;

/**
 * One <condition>: its id, description and its accept, require and deny lines.
 */
public class Condition {

    /**
     * Unlike the other entries, id and description have no "" default; they hold exactly what the
     * constructor was given, null included.
     */
    private String id;
    private String description;
    private List<Test> acceptList = new ArrayList<>();
    private List<Test> requireList = new ArrayList<>();
    private List<Test> denyList = new ArrayList<>();

    public Condition(String id, String description) {
        this.id = id;
        this.description = description;
    }

    /** Copy constructor: the tests are copied too. */
    public Condition(Condition other) {
        this(other.id, other.description);
        setAcceptList(other.acceptList);
        setRequireList(other.requireList);
        setDenyList(other.denyList);
    }

    /**
     * Builds a new list with a new Test per entry, in the same order; a null argument fails with
     * NullPointerException in the loop.
     */
    private static List<Test> copy(List<Test> tests) {
        List<Test> list = new ArrayList<>();
        for (Test test : tests) {
            list.add(new Test(test));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Test> getAcceptList() {
        return acceptList;
    }

    public void setAcceptList(List<Test> acceptList) {
        this.acceptList = copy(acceptList);
    }

    public List<Test> getRequireList() {
        return requireList;
    }

    public void setRequireList(List<Test> requireList) {
        this.requireList = copy(requireList);
    }

    public List<Test> getDenyList() {
        return denyList;
    }

    public void setDenyList(List<Test> denyList) {
        this.denyList = copy(denyList);
    }
}
