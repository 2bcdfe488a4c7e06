/*
 * Wraps a private AlertDialog field; the class declares no methods.
 */
package com.jalravio.fashionear.view;

import android.support.v7.app.AlertDialog;

public class ConnectDialog {

    private AlertDialog alertDialog;
}
