/*
 * Mutable holder for one string value, read and written through getUi/setUi.
 */
package com.jalmetor.app.Model;

public class ChangeUiModel {
    String Ui;

    public String getUi() {
        return Ui;
    }

    public void setUi(String ui) {
        Ui = ui;
    }
}
