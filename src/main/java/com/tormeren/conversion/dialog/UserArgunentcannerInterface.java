/*
 * Callbacks from the agreement dialog: a link tap with its URL and title, cancel, and accept.
 */
package com.tormeren.conversion.dialog;

public interface UserArgunentcannerInterface {
    void onclick(String url, String name);

    void canner();

    void ok();
}
