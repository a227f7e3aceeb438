/*
 * Adds no members to SpinnerModel, only a distinct type.
 */
package com.LANTABEX.tmg_android;

public class StatementReasonList extends SpinnerModel {
}
