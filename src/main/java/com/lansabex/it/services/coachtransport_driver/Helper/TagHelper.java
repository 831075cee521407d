/*
 * Holds an id and a name as text, set only in the constructor since there are no setters.
 */
package com.lansabex.it.services.coachtransport_driver.Helper;

public class TagHelper {
    String id, Name;

    public TagHelper(String id, String name) {
        this.id = id;
        Name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return Name;
    }
}
