/*
 * Static helpers that show a toast with the given text at long or short duration. The private
 * constructor keeps the class from being instantiated.
 */
package com.norroria.views;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
    private CustomToast() {
    }

    public static void show(Context context, String s) {
        Toast toast = Toast.makeText(context, s, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showShortToast(Context context, String s) {
        Toast toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
        toast.show();
    }
}
