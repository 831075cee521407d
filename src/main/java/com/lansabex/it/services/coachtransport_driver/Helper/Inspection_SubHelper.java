/*
 * Holds one inspection subtype as strings exactly as passed to the constructor, plus the photo
 * bytes; there are no setters, so nothing changes after construction.
 */
package com.lansabex.it.services.coachtransport_driver.Helper;

/**
 * One maintenance subtype of an inspection category, with the photo taken for it (may be null).
 */
public class Inspection_SubHelper {

    private String id;
    private String Title;
    private String RadioOrCheckbox;
    private String parent_id;
    private String created_at;
    private String updated_at;
    private byte[] imagearray;

    /**
     * Arguments are stored in the given order without checks, so an empty or null value is kept as
     * it is.
     */
    public Inspection_SubHelper(String id, String title, String radioOrCheckbox, String parent_id,
                                String created_at, String updated_at, byte[] imagearray) {
        this.id = id;
        this.Title = title;
        this.RadioOrCheckbox = radioOrCheckbox;
        this.parent_id = parent_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.imagearray = imagearray;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return Title;
    }

    public String getRadioOrCheckbox() {
        return RadioOrCheckbox;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public byte[] getImagearray() {
        // Returns the stored array itself, so changes made through the returned reference also
        // change the bytes this object holds.
        return imagearray;
    }
}
