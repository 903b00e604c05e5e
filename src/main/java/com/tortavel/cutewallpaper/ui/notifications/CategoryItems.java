/*
 * One category row: its label and image URL, null until assigned.
 */
package com.tortavel.cutewallpaper.ui.notifications;

public class CategoryItems {
    public String URL;
    public String text;

}
