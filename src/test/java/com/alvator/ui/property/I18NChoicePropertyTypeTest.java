/*
 * Checks that I18NChoicePropertyType reports itself as internationalized whichever constructor
 * builds it, whether from Name objects or from values and a bundle, while a plain
 * ChoicePropertyType does not.
 */
package com.alvator.ui.property;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.i18n.Name;
import com.alvator.property.ChoicePropertyType;

import org.junit.jupiter.api.Test;

class I18NChoicePropertyTypeTest {

    @Test
    void reportsItselfAsInternationalized() {
        ChoicePropertyType fromNames = new I18NChoicePropertyType("align", new Name[] { new Name() });
        ChoicePropertyType fromBundle = new I18NChoicePropertyType(
            "align", new String[] { "l" }, I18N.ERD, new String[] { "Left", "Right" });
        assertTrue(fromNames.isI18N());
        assertTrue(fromBundle.isI18N());
        assertFalse(new ChoicePropertyType("align", new String[] { "Left" }).isI18N());
    }

}
