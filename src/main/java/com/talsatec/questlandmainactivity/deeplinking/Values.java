/*
 * Static slot where QuestlandMainActivity stores the encoded path of the latest link; it stays
 * empty until one arrives.
 */
package com.talsatec.questlandmainactivity.deeplinking;

public class Values {
    public static String remoteUrlLink = "";

    public static String getRemoteUrlLink() {
        return remoteUrlLink;
    }
}
