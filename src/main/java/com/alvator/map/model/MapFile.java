/*
 * Holds a map file's settings as string and flag properties, and up to one bean each for legend,
 * title, metadata, security and map source. It also keeps ordered lists of layers and parameters.
 * Single beans are replaced by their setters and stay null until set. Layers and parameters only
 * grow, in the order added, and are read back through iterators. The tag name is fixed as
 * "mapfile".
 */
package com.alvator.map.model;

import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A map file: its colours and keys, its single child beans (legend, title, metadata, security and
 * map source), and its layers and parameters in order.
 */
public class MapFile implements IBean {

    public MapFile() {
    }

    public String getTagName() {
        // Always "mapfile", unlike the PlainBean children, whose tag is set at construction.
        return "mapfile";
    }

    /**
     * Colours and keys are stored as strings, unparsed and unchecked, and are null until set.
     */
    public String getBackgroundColor() { return m_BackgroundColor; }
    public void setBackgroundColor(String color) { m_BackgroundColor = color; }
    public String getForegroundColor() { return m_ForegroundColor; }
    public void setForegroundColor(String color) { m_ForegroundColor = color; }
    public String getLineColor() { return m_LineColor; }
    public void setLineColor(String color) { m_LineColor = color; }
    public String getColoringAlgorithm() { return m_ColoringAlgorithm; }
    public void setColoringAlgorithm(String algorithm) { m_ColoringAlgorithm = algorithm; }
    /**
     * False until set.
     */
    public boolean isStartAtZero() { return m_StartAtZero; }
    public void setStartAtZero(boolean startAtZero) { m_StartAtZero = startAtZero; }
    public String getMapKey() { return m_MapKey; }
    public void setMapKey(String key) { m_MapKey = key; }
    public String getDSKey() { return m_DSKey; }
    public void setDSKey(String key) { m_DSKey = key; }
    public String getToolTip() { return m_ToolTip; }
    public void setToolTip(String toolTip) { m_ToolTip = toolTip; }
    public String getDataSource() { return m_DataSource; }
    public void setDataSource(String dataSource) { m_DataSource = dataSource; }

    /**
     * Setting a child again replaces the earlier one; null is accepted and clears it.
     */
    public Legend getLegend() { return m_Legend; }
    public void setLegend(Legend legend) { m_Legend = legend; }
    public Title getTitle() { return m_Title; }
    public void setTitle(Title title) { m_Title = title; }
    public Metadata getMetadata() { return m_Metadata; }
    public void setMetadata(Metadata metadata) { m_Metadata = metadata; }
    public Security getSecurity() { return m_Security; }
    public void setSecurity(Security security) { m_Security = security; }
    public MapSource getMapSource() { return m_MapSource; }
    public void setMapSource(MapSource mapSource) { m_MapSource = mapSource; }

    /**
     * Adds at the end; a layer added twice appears twice.
     */
    public void addLayer(Layer layer) { m_Layers.add(layer); }
    /**
     * The iterator runs over the live list, so removing through it removes the layer from this
     * file. Adding a layer while iterating makes the iterator fail on its next step.
     */
    public Iterator<Layer> getLayerIterator() { return m_Layers.iterator(); }
    public void addParameter(Parameter parameter) { m_Parameters.add(parameter); }
    public Iterator<Parameter> getParameterIterator() { return m_Parameters.iterator(); }

    protected String m_BackgroundColor;
    protected String m_ForegroundColor;
    protected String m_LineColor;
    protected String m_ColoringAlgorithm;
    protected boolean m_StartAtZero;
    protected String m_MapKey;
    protected String m_DSKey;
    protected String m_ToolTip;
    protected String m_DataSource;
    protected Legend m_Legend;
    protected Title m_Title;
    protected Metadata m_Metadata;
    protected Security m_Security;
    protected MapSource m_MapSource;
    /**
     * Final and created here, so the lists are never null; being protected, subclasses reach them
     * directly.
     */
    protected final List<Layer> m_Layers = new ArrayList<Layer>();
    protected final List<Parameter> m_Parameters = new ArrayList<Parameter>();
}
