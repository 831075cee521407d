/*
 * Holds one chat message as its text, a date string and a flag telling whether the message is the
 * user's own; there are no setters, so values are fixed once built.
 */
package com.lansabex.it.services.coachtransport_driver.Helper;

public class ChatBubble {

    private String content;
    private boolean myMessage;
    private String date;

    /**
     * Arguments come as content, date, then the flag; because both texts are Strings, swapping
     * content and date still compiles.
     */
    public ChatBubble(String content, String date, boolean myMessage){
        super();
        this.content = content;
        this.myMessage = myMessage;
        this.date = date;
    }

    public String getContent(){
        return this.content;
    }

    public boolean myMessage(){
        return this.myMessage;
    }

    public String getDate(){
        return this.date;
    }
}
