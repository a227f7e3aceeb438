/*
 * Application subclass holding process-wide shared values: personal-data strings, ListViewItem
 * notifications and one profile Bitmap, each with a getter and setter.
 */
package com.LANTABEX.tmg_android;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class Globals extends Application {

    ArrayList<String> personalData = new ArrayList<String>();
    ArrayList<ListViewItem> mItems = new ArrayList<ListViewItem>();
    Bitmap profile;

    public ArrayList<String> getData() {
        return personalData;
    }
    /**
     * Keeps the caller's list reference itself, so later changes the caller makes are visible
     * here.
     */
    public void setData(ArrayList<String> d) {
        personalData = d;
    }

    public ArrayList<ListViewItem> getNotification() {
        return mItems;
    }
    public void setNotification(ArrayList<ListViewItem> d) {
        mItems = d;
    }

    public Bitmap getimg() {
        return profile;
    }
    public void setimg(Bitmap d) {
        profile = d;
    }
}
