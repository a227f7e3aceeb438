/*
 * An empty class with no fields or methods.
 */
package com.LANTABEX.tmg_android.Utilities.uiapptemplate.view.kbv;

public class Transition {
}
