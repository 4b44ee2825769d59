/*
 * Stand-in for the LovelyDialog library (com.yarolegovich.lovelydialog): the app only declares a
 * field of this type and never builds one.
 */
package com.yarolegovich.lovelydialog;

public class LovelyProgressDialog {
}
