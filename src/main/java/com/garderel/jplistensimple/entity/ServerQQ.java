/*
 * Holds the customer-service QQ numbers by role, read from the server reply.
 */
package com.garderel.jplistensimple.entity;

/** The customer-service QQ numbers. */
public class ServerQQ {
    private String editor;
    private String technician;
    private String manager;

    public String getEditor() {
        return editor;
    }

    public String getTechnician() {
        return technician;
    }

    public String getManager() {
        return manager;
    }
}
