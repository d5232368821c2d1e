package com.dradara.data;

/**
 * Settings of the statistical module of an application.
 */
public class SMProperties {

    /**
     * Receiver e-mail address, empty when not given.
     */
    private String emailAddress = "";

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void accept(Visitor v) {
        v.visitSMproperties(this);
    }
}
