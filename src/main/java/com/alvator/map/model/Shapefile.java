/*
 * A map source that also keeps a config string; deepCopy makes a new Shapefile and copies fields
 * into it, base first.
 */
package com.alvator.map.model;

/**
 * A map source held in a shapefile; its config string is all it keeps.
 */
public class Shapefile extends MapSource {

    public Shapefile() {
    }

    public String getTagName() {
        return "shapefile";
    }

    public String getConfig() {
        return m_Config;
    }

    public void setConfig(String config) {
        m_Config = config;
    }

    public Shapefile deepCopy() {
        Shapefile shapefile = new Shapefile();
        copyInto(shapefile);
        return shapefile;
    }

    protected void copyInto(Shapefile shapefile) {
        // The base copy runs first, then the config string, which can be shared because Java
        // strings never change.
        super.copyInto(shapefile);
        shapefile.m_Config = m_Config;
    }

    protected String m_Config;
}
