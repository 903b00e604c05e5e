/*
 * Plain holder for one picture's image URL and its text.
 */
package com.tortavel.cutewallpaper.ui.dashboard;

public class ListItems {

    public String  URL,text;
}
