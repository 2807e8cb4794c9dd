/*
 * Models one province and its cities for a two-level picker, where each level shows as its name
 * through toString. A province and its cities are linked only through the children list.
 */
package com.vallavia.swearth.bean;

import java.util.List;

/**
 * One province of assets/area.json with its cities, for the two-wheel area picker.
 */
public class ProvinceBean {

    private String id;
    private String name;
    /**
     * The second wheel's cities; the getter returns this same list, not a copy, and it is null
     * until set.
     */
    private List<ChildrenDTO> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildrenDTO> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenDTO> children) {
        this.children = children;
    }

    /** The picker shows each item as this text. */
    @Override
    public String toString() {
        // Returns null while name is unset.
        return name;
    }

    public static class ChildrenDTO {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // A city follows the same rule: its name is the text it shows.
            return name;
        }
    }
}
