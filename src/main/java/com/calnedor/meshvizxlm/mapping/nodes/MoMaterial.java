/*
 * Scene node whose action traversal copies its seven field values into MoMaterialElement in one
 * set call. Representation nodes met later in the same traversal read from the state how faces,
 * lines and markers are colored, the color each part uses and the transparency. Values are read at
 * each traversal, so a field changed between traversals takes effect on the next one.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFColor;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.meshvizxlm.mapping.elements.MoMaterialElement;
import unnamed.ElementRegistry;

/**
 * Node setting the mapping material: coloring type and color of faces, lines and markers, and
 * transparency.
 */
public class MoMaterial extends MoActionNode {

    public enum ColoringType { COLOR, CONTOURING }

    /**
     * Faces, lines and markers each default to CONTOURING, and their paired color fields default
     * to white (1, 1, 1), red (1, 0, 0) and green (0, 1, 0); transparency starts at 0.
     */
    public SoSFEnum<ColoringType> faceColoring = new SoSFEnum<ColoringType>(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, ColoringType.class, ColoringType.CONTOURING);
    public SoSFColor faceColor = new SoSFColor(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, new SbColor(1, 1, 1));
    public SoSFEnum<ColoringType> lineColoring = new SoSFEnum<ColoringType>(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, ColoringType.class, ColoringType.CONTOURING);
    public SoSFColor lineColor = new SoSFColor(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, new SbColor(1, 0, 0));
    public SoSFEnum<ColoringType> markerColoring = new SoSFEnum<ColoringType>(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, ColoringType.class, ColoringType.CONTOURING);
    public SoSFColor markerColor = new SoSFColor(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, new SbColor(0, 1, 0));
    public SoSFFloat transparency = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0.0f);

    @Override
    public void doAction(SoAction action) {
        // The argument order must follow MoMaterialElement.set's parameter list, since several
        // arguments share a type and a swap would not be caught by the compiler.
        MoMaterialElement.set(action.getState(), this, faceColoring.getValue(), faceColor.getValue(), lineColoring.getValue(), lineColor.getValue(),
                markerColoring.getValue(), markerColor.getValue(), transparency.getValue());
    }
}
