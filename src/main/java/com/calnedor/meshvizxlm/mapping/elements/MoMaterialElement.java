/*
 * Scene-graph state element that holds the coloring mode and color for faces, lines and markers,
 * plus transparency. set writes caller values into the element obtained for a node and flags it as
 * set. getMaterial reads the current element into a new Material holder, or falls back to
 * getDefault when there is no element. matches and copyMatchInfo cover every field, so a change to
 * any of them makes two elements differ.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.nodes.MoMaterial;

public class MoMaterialElement extends SoReplacedElement {
    public boolean isSet; //<True if this material has been set in this scene graph

    /**
     * Holder returned by getMaterial and getDefault; it has no transparencyEnabled field, so that
     * flag is not exposed through it.
     */
    public static class Material {

        public MoMaterial.ColoringType coloring;
        public SbColor color;

        public MoMaterial.ColoringType lineColoring;
        public SbColor lineColor;

        public MoMaterial.ColoringType markerColoring;
        public SbColor markerColor;

        public float   transparency;
        public boolean isSet;
    };

    public MoMaterial.ColoringType coloring;
    public SbColor color;

    public MoMaterial.ColoringType lineColoring;
    public SbColor lineColor;

    public MoMaterial.ColoringType markerColoring;
    public SbColor markerColor;

    public boolean      transparencyEnabled;
    public float        transparency;

    @Override
    public SoElement copyMatchInfo() {
        // Colors are written into the copy's own SbColor objects with setValue rather than by
        // assigning this element's references.
        MoMaterialElement copy = (MoMaterialElement) super.copyMatchInfo();
        copy.isSet = this.isSet;
        copy.coloring = this.coloring;
        copy.color.setValue(this.color);
        copy.lineColoring = this.lineColoring;
        copy.lineColor.setValue(this.lineColor);
        copy.markerColoring = this.markerColoring;
        copy.markerColor.setValue(this.markerColor);
        copy.transparency = this.transparency;
        copy.transparencyEnabled = this.transparencyEnabled;
        return copy;
    }

    /**
     * These defaults equal getDefault: white faces, red lines, green markers, all CONTOURING,
     * fully opaque and not set.
     */
    public MoMaterialElement() {
        color = new SbColor(1, 1, 1);
        coloring = MoMaterial.ColoringType.CONTOURING;

        lineColor = new SbColor(1, 0, 0);
        lineColoring = MoMaterial.ColoringType.CONTOURING;

        markerColor = new SbColor(0, 1, 0);
        markerColoring = MoMaterial.ColoringType.CONTOURING;

        transparency = 0.0f;
        transparencyEnabled = false;

        isSet = false;
    }


    @Override
    public boolean matches(SoElement element) {
        MoMaterialElement other;

        // Any element that is not a MoMaterialElement yields false instead of a ClassCastException
        // escaping.
        try {
            other = (MoMaterialElement) element;
        } catch (ClassCastException e) {
            return false;
        }

        boolean isMatching = super.matches(element);
        isMatching &= (this.isSet == other.isSet);

        isMatching &= (this.coloring == other.coloring);
        isMatching &= (this.color.equals(other.color));

        isMatching &= (this.lineColoring == other.lineColoring);
        isMatching &= (this.lineColor.equals(other.lineColor));

        isMatching &= (this.markerColoring == other.markerColoring);
        isMatching &= (this.markerColor.equals(other.markerColor));

        // Exact float comparison: any change in transparency, however small, is a mismatch.
        isMatching &= (this.transparency == other.transparency);
        isMatching &= (this.transparencyEnabled == other.transparencyEnabled);

        return isMatching;
    }

    public static Material getMaterial(SoState state) {
        MoMaterialElement element;

        element = (MoMaterialElement) SoElement.getConstElement(state, MoMaterialElement.class);

        // When there is no element, defaults come back, so this method never returns null.
        if (element == null) {
            return getDefault();
        }

        Material ret = new Material();
        ret.coloring = element.coloring;
        // New SbColor instances are built here, so the returned Material does not hold the
        // element's own color objects.
        ret.color = new SbColor(element.color);
        ret.lineColoring = element.lineColoring;
        ret.lineColor = new SbColor(element.lineColor);
        ret.markerColoring = element.markerColoring;
        ret.markerColor = new SbColor(element.markerColor);

        ret.transparency = element.transparency;
        // transparencyEnabled is not copied, because Material has no field for it.
        ret.isSet = element.isSet;
        return ret;
    }

    public static void set(SoState state, SoNode node, MoMaterial.ColoringType coloring, SbColor color, MoMaterial.ColoringType lineColoring, SbColor lineColor, MoMaterial.ColoringType markerColoring,
                           SbColor markerColor, float transparency) {
        MoMaterialElement element;
        element = (MoMaterialElement) SoReplacedElement.getElement(state, MoMaterialElement.class, node);

        // If no element is obtained for the node, set does nothing.
        if (element == null) {
            return;
        }

        element.coloring = coloring;
        // Unlike getMaterial, the caller's SbColor references are stored directly, so later
        // changes to those objects show up in the element.
        element.color = color;
        element.lineColoring = lineColoring;
        element.lineColor = lineColor;
        element.markerColoring = markerColoring;
        element.markerColor = markerColor;
        element.transparency = transparency;
        // isSet becomes true only here; transparencyEnabled is left unchanged.
        element.isSet = true;
    }

    public static Material getDefault() {
        Material ret = new Material();
        ret.coloring = MoMaterial.ColoringType.CONTOURING;
        ret.color = new SbColor(1, 1, 1);
        ret.lineColoring = MoMaterial.ColoringType.CONTOURING;
        ret.lineColor = new SbColor(1, 0, 0);
        ret.markerColoring = MoMaterial.ColoringType.CONTOURING;
        ret.markerColor = new SbColor(0, 1, 0);
        ret.transparency = 0.0f;

        ret.isSet = false;
        return (ret);
    }
}
