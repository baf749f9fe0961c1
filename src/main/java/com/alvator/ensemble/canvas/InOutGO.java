package com.alvator.ensemble.canvas;

/**
 * A graphic object of an ensemble canvas that data flows into and out of; a composite data source
 * names its objects and keeps a data source behind each.
 */
public class InOutGO {
}
