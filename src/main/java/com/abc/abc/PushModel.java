/*
 * Holds one push message without change: the two ids from the broadcast extras and four payload
 * fields, set once in the constructor and read through getters.
 */
package com.abc.abc;

/**
 * One push message: its ids and the fields of its payload.
 */
public class PushModel {

    private final String taskid;
    private final String messageid;
    private final String title;
    private final String content;
    private final String url;
    private final String subtype;

    /**
     * Stores the values as given, with no checks. From PushDemoReceiver the ids may be null, and
     * the payload fields are empty strings when missing.
     */
    public PushModel(String taskid, String messageid, String title, String content, String url, String subtype) {
        this.taskid = taskid;
        this.messageid = messageid;
        this.title = title;
        this.content = content;
        this.url = url;
        this.subtype = subtype;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getSubtype() {
        return subtype;
    }
}
