/*
 * Holds a process-wide link path string, empty until assigned and read through getRemoteUrlLink.
 */
package com.talsatec.deeplinking;

public class Values {
    public static String remoteUrlLink = "";

    public static String getRemoteUrlLink() {
        return remoteUrlLink;
    }
}
