package com.alvator.map.model;

/**
 * Writes a {@link Security} as an empty "security" element.
 */
public class SecuritySAXOut extends PlainBeanSAXOut {
}
