package com.alvator.ui.property;

import com.alvator.i18n.Name;
import com.alvator.property.ChoicePropertyType;

import java.util.ResourceBundle;

/**
 * I18NChoicePropertyType is a ChoicePropertyType that reports itself as
 * internationalized.
 *
 * @see Name
 */
public class I18NChoicePropertyType extends ChoicePropertyType {

    /**
     * Create a new I18NChoicePropertyType object.
     *
     * @param tag     property identification tag
     * @param choices [Name[]] choices/values
     */
    public I18NChoicePropertyType(String tag, Name[] choices) {
        // Choices are Name objects, which isI18N tells consumers to treat as internationalised.
        super(tag, choices);
    }

    /**
     * Create a new I18NChoicePropertyType object from the tag and the default
     * choices; the choices and bundle arguments are not used.
     *
     * @param tag            property identification tag
     * @param choices        unused
     * @param bundle         unused
     * @param defaultChoices choices passed on to the property type
     */
    public I18NChoicePropertyType(
        String tag,
        String[] choices,
        ResourceBundle bundle,
        String[] defaultChoices) {

        // Only defaultChoices reach the property type; choices and bundle are ignored.
        super(tag, defaultChoices);
    }

    @Override
    public boolean isI18N() {
        return true;
    }

}
