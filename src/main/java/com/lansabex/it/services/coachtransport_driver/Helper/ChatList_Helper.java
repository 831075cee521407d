package com.lansabex.it.services.coachtransport_driver.Helper;

/**
 * One conversation of the chat list: the other user's id and name, his account and when it began.
 */
public class ChatList_Helper {

    private String id;
    private String name;
    private String account_id;
    private String created_at;

    public ChatList_Helper(String id, String name, String account_id, String created_at) {
        this.id = id;
        this.name = name;
        this.account_id = account_id;
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getCreated_at() {
        return created_at;
    }
}
