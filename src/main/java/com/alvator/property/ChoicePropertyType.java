/*
 * Holds a property's tag and its array of choices, kept as given rather than copied; plain choices
 * report that they are not internationalized.
 */
package com.alvator.property;

/**
 * A property whose value is one of a fixed list of choices.
 */
public class ChoicePropertyType {

    /**
     * @param tag     property identification tag
     * @param choices the choices/values
     */
    public ChoicePropertyType(String tag, Object[] choices) {
        m_Tag = tag;
        m_Choices = choices;
    }

    /**
     * Whether the choices are internationalized names; plain choices are not.
     */
    public boolean isI18N() {
        // Always false in this class; only an override can report true.
        return false;
    }

    protected final String m_Tag;
    protected final Object[] m_Choices;

}
