package com.alvator.i18n;

/**
 * An internationalized name, the kind of choice an I18NChoicePropertyType offers.
 */
public class Name {
}
