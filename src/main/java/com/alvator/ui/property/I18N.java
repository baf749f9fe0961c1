/*
 * A ResourceBundle that returns each requested key unchanged as its value, so text looked up
 * through ERD shows the key itself; ENSEMBLE refers to the same bundle.
 */
package com.alvator.ui.property;

import java.util.Enumeration;
import java.util.ResourceBundle;

public class I18N {
    public static ResourceBundle ERD = new ResourceBundle() {
        @Override
        protected Object handleGetObject(String key) {
            return key;
        }

        @Override
        public Enumeration<String> getKeys() {
            return null;
        }
    };

    public static ResourceBundle ENSEMBLE = ERD;
}
