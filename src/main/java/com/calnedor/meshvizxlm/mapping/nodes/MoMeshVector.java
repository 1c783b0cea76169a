/*
 * Builds a line drawing of a per-element vector set: each element returned by the mesh query
 * becomes either a two-point segment or a six-point strip (the shaft start plus a closed arrowhead
 * outline), all held in one SoLineSet that sits at child 0 of rootNode. updateRepresentation
 * creates the extractor manager once a mesh is present, refreshes it, and calls update, which
 * extracts a query and rebuilds only when a timestamp or the scale, shift or arrow field has
 * changed. buildGeometry sizes the arrays, writes positions, then writes colors. The colors depend
 * on verticesPerElement, which the build step sets. reset empties the line set and drops the
 * extractor, so the next traversal starts over.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbRotationd;
import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFBool;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFInt32;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoLineSet;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.meshvizxlm.internal.ColorUtils;
import com.calnedor.meshvizxlm.internal.MathUtils;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import java.awt.Color;

import unnamed.SceneChildren;
import unnamed.MeshQuery;
import unnamed.ElementRegistry;

/**
 * MoMeshVector node
 *
 * The <i>MoMeshVector</i> class of nodes provides the capability
 * to build a vector representation of a meshed dataset.<br>
 * Vectors may be represented by a <b>line</b> or
 * an <b>arrow</b>.<br>
 *
 * <br><br>
 * A <b>scale factor</b> allows you to increase or reduce the size of all
 * vectors.
 * The scale factor is the display length of a normalized vector.
 * A <b>shift factor</b> may be applied to translate the vector along
 * its direction.
 */
public class MoMeshVector extends MoMeshRepresentation {

	/** Normalized vector length representation */
	public SoSFFloat scaleFactor = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 1.0f);
    /** Normalized vector origin representation */
	public SoSFFloat shiftFactor = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0.0f);
	/** Id of the vector set to represent */
	public SoSFInt32 vectorSetId = new SoSFInt32(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
	/** TRUE to display vectors as an arrow, otherwise as a line */
	public SoSFBool arrow = new SoSFBool(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, true);

	/**
	 * Cached timestamps from the last build for the mesh query, vector set, scalar set and color
	 * mapping. They start at -1, and checkChanged treats any difference as a reason to rebuild.
	 */
	public long meshTimeStamp;
	public long vectorTimeStamp;
	public long scalarTimeStamp;
	public long colorMappingTimeStamp;
	/**
	 * Field values used by the last build; checkChanged compares the current fields against these.
	 */
	public float scale;
	public float shift;
	public boolean lastArrow;
	/**
	 * Points written per element: 2 for lines, 6 for arrows. It sizes both the vertex array and
	 * the color array.
	 */
	public int verticesPerElement;
	/**
	 * Set by the constructor and by reset, and cleared only at the end of buildGeometry, so the
	 * first check after either one always rebuilds.
	 */
	public boolean dirty;

    // relative ratios
    private static final double arrowRatio = 0.1;
    /**
     * Caps the head at half the vector's own length when the vector is short compared with the
     * average-based head size.
     */
    private static final double maxHeadFraction = 0.5;

    // arrowhead cap geometry
    private static final int arrowHeadPointCount = 5;
    /**
     * Head outline in unit space along +X: base, lower barb, tip at x=1, upper barb, then back to
     * base. Together with the shaft start, this traces a shaft and a closed triangle once it is
     * rotated onto the vector and scaled by the head length.
     */
    private static final SbVec3d[] arrowHeadShape = {
        new SbVec3d(0, 0, 0),
        new SbVec3d(0, -0.5, 0),
        new SbVec3d(1, 0, 0),
        new SbVec3d(0, 0.5, 0),
        new SbVec3d(0, 0, 0)
    };

    /**
     * Null until a mesh is first found, and set back to null by reset.
     */
    private MxVectorExtractorManager extractorManager;

	public MoMeshVector()
	{
		super();

		meshTimeStamp = -1L;
		vectorTimeStamp = -1L;
		scalarTimeStamp = -1L;
		colorMappingTimeStamp = -1L;
		scale = 0.0f;
		shift = 0.0f;
		verticesPerElement = 6;
		dirty = true;
		extractorManager = null;

		// The line set must stay at child index 0, because reset, buildGeometry and their helpers
		// fetch it with getChild(0).
		SoLineSet ls = new SoLineSet();
		SoVertexProperty vp = new SoVertexProperty();
		ls.vertexProperty.setValue(vp);
		rootNode.insertChild(ls, 0); // set line set child
		setChildrenSameFieldsValueNotificationEnabled(false);
	}


    /*
        ****************************
        ******** OVERRIDES *********
        ****************************
    */

    @Override
    public void updateRepresentation(SoAction action) {
        final SoState state = action.getState();

        final MxAttributesManager.Mesh meshInfo = fetchMesh(state);
        // The manager is created only once per mesh. If the mesh type is rejected with
        // UnsupportedOperationException, the manager stays null, nothing is drawn, and creation is
        // tried again on the next traversal.
        if(meshInfo.mesh != null && extractorManager == null) {
            try {
                extractorManager = new MxVectorExtractorManager(meshInfo.mesh, meshInfo.meshType);
            } catch (final UnsupportedOperationException e) {
                System.err.println(ElementRegistry.decode("") +
                                        meshInfo.meshType);
            }
        }
        if (extractorManager != null) {
            // update to check for mesh state.
            extractorManager.updateMesh(meshInfo);
            update(state);
        }
    }

    @Override
    public void reset()
    {
        super.reset();
        try {

            // Emptying the strip counts, colors and coordinates and restoring OVERALL binding
            // leaves nothing to draw.
            final SoLineSet ls = (SoLineSet)rootNode.getChild(0);
            final SoVertexProperty vp = (SoVertexProperty) ls.vertexProperty.getValue();

            ls.numVertices.setNum(0);

            vp.orderedRGBA.setNum(0);
            vp.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
            vp.vertex.setNum(0);
            dirty = true;
            // Dropping the manager makes updateRepresentation build a new one from the current
            // mesh.
            extractorManager = null;
        }
        catch(final Exception e)
        {
        }
    }

    @Override
    public MiMesh getMesh() {
        return null;
    }

    @Override
    public MoMeshVizDataMapping.MeshType getMeshType() {
        return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
    }


    /*
        ****************************
        ****** Helper Methods ******
        ****************************
    */

    private void update(final SoState state)
    {
        MeshQuery query = null;

        try {
            // If extraction throws, reset clears the drawing and query stays null, so the method
            // returns below.
            query = extractorManager.extract(state,vectorSetId.getValue() ,colorScalarSetId.getValue());
        } catch(final Exception ex) {
            System.err.println(ElementRegistry.decode("") + ex.getMessage());
            ex.printStackTrace();
            reset();
        }

        if (query == null)
            return;

        boolean isDirty = false;

        if (meshTimeStamp != query.getTimeStamp()) {
            isDirty = true;
            meshTimeStamp = query.getTimeStamp();
        }

        // update data: if getTimeStamps return null value -1L are used
        final MiVec3dSetI vectors = extractorManager.getVectorSet(state,vectorSetId.getValue());
        final MiScalardSetI scalars = extractorManager.getScalarSet(state,colorScalarSetId.getValue());

        // The compound |= always evaluates checkChanged, even when the mesh already made isDirty
        // true, so every cached value is refreshed in the same pass.
        isDirty |= checkChanged(vectors.getTimeStamp(), state, scalars);

        if (isDirty)
            buildGeometry(state, query, vectors, scalars);
    }

    /**
     * Starts from dirty and compares each input with its cached copy, storing the new value
     * whenever they differ. It returns true if any input changed.
     */
    private boolean checkChanged(final long vectorSetTimeStamp, final SoState state, final MiDataSet scalars) {
        boolean isDirty = dirty;

        long dtStamp = vectorSetTimeStamp;
        if (vectorTimeStamp != dtStamp) {
            isDirty = true;
            vectorTimeStamp = dtStamp;
        }

        float tmpScale = scaleFactor.getValue();
        if (scale != tmpScale) {
            isDirty = true;
            scale = tmpScale;
        }

        tmpScale = shiftFactor.getValue();
        if (shift != tmpScale) {
            isDirty = true;
            shift = tmpScale;
        }

        final boolean tmpArrow = arrow.getValue();
        if (lastArrow != tmpArrow) {
            isDirty = true;
            lastArrow = tmpArrow;
        }

        dtStamp = scalars == null ? -1L : scalars.getTimeStamp();
        if (scalarTimeStamp != dtStamp) {
            isDirty = true;
            scalarTimeStamp = dtStamp;
        }

        // Without scalars, no colors are applied, so a change in the color mapping cannot alter
        // the result.
        if (scalars == null)
            return isDirty;

        final MiColorMapping colorMapping = MoColorMappingElement.getColorMapping(state);

        dtStamp = colorMapping == null ? -1L : colorMapping.getTimeStamp();
        if (colorMappingTimeStamp != dtStamp) {
            isDirty = true;
            colorMappingTimeStamp = dtStamp;
        }
        return isDirty;
    }

    private void buildGeometry(final SoState state,
    		final MeshQuery query,
    		final MiVec3dSetI vectors,
    		final MiScalardSetI scalars) {
        // A zero scale goes through reset, which also clears the extractor manager and sets dirty.
        if(scale == 0.0f) {
            // don't build anything if the scale is 0
            reset(); return;
        }

        final SoLineSet ls = (SoLineSet)rootNode.getChild(0);
        final SoVertexProperty vp = (SoVertexProperty) ls.vertexProperty.getValue();

        // update number of vertice
        final int verticesNum = (int)query.getElements().size();
        // For example, 100 elements give 600 vertices as arrows or 200 vertices as lines.
        verticesPerElement = arrow.getValue() ? 6 : 2;
        resizeLines(verticesNum, ls, vp);

        if(arrow.getValue()) {
            buildArrows(ls, vp, query, vectors);
        } else {
            buildLines(ls, vp, query, vectors);
        }

        applyColors(state,ls, vp, query,scalars);
        dirty = false;
    }

    private void resizeLines(final int verticesNum, final SoLineSet ls,
    		final SoVertexProperty vp) {
        // Sizes the strip counts and coordinates for the new element count, and clears the colors
        // while binding OVERALL, so no per-vertex colors from an earlier build remain.
        ls.numVertices.setNum(0);
        ls.numVertices.setNum(verticesNum);

        vp.orderedRGBA.setNum(0);
        vp.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);

        vp.vertex.setNum(0);
        vp.vertex.setNum(verticesPerElement*verticesNum);

    }

    private void buildLines(final SoLineSet ls, final SoVertexProperty vp,
    		final MeshQuery query,
    		final MiVec3dSetI vectors) {

        verticesPerElement = 2;

		final SceneChildren elem_it = query.getElements();
		final MiGeometryI geo = query.getGeometry();
		final long size = elem_it.size();
		int verticesNum = (int)size;

		final SbVec3f[] vertice = new SbVec3f[2*verticesNum];
		verticesNum = 0;
		final int[] verticesPerLineStrip = new int[(int)size];

		// The vector is not normalized: the start is coord + shift·scale·v and the end is start +
		// scale·v. With coord (0,0,0), v (2,0,0), scale 1 and shift 0.5, the segment runs from
		// (1,0,0) to (3,0,0).
		final double shiftMult = shift*scale;

		for (long i = 0; i < size; i++) {
			final long element_id = elem_it.get(i);

			final double [] coord = geo.getCoord(element_id);
			final double [] normal = vectors.get(element_id);

            double vx = coord[0] + shiftMult*normal[0];
            double vy = coord[1] + shiftMult*normal[1];
            double vz = coord[2] + shiftMult*normal[2];

			vertice[verticesNum] = new SbVec3f((float)vx,(float)vy,(float)vz);
			verticesNum++;

            vx += scale*normal[0]; vy += scale*normal[1]; vz += scale*normal[2];

			vertice[verticesNum] = new SbVec3f((float)vx, (float)vy, (float)vz);
			verticesPerLineStrip[(int)i] = 2;
			verticesNum++;
		}

		vp.vertex.setValues(0, vertice);
		ls.numVertices.setValues(0,verticesPerLineStrip);
    }

	private void buildArrows(final SoLineSet ls, final SoVertexProperty vp,
			final MeshQuery query,
			final MiVec3dSetI vectors) {
		verticesPerElement = 6;
		final SceneChildren elem_it = query.getElements();
		final MiGeometryI geo = query.getGeometry();

		final long size = elem_it.size();

		// compute normalization factor
		{
			// The normalizer is the mean length of the non-zero vectors; zero-length vectors are
			// not counted. If every vector is zero, the method returns without writing any
			// vertices.
			double normalizer = 0;
			int count = 0;

			for (long i = 0; i < size; i++) {
		        final double[] v = vectors.get(elem_it.get(i));
				final double length = MathUtils.getVectorLength(v[0], v[1], v[2]);
				if (length > 0) {
					count++;
					normalizer += length;
				}
			}
			if (count == 0) {
				return;
			}
			normalizer /= count;
			// The head size is 10% of the mean length, so heads look alike across the whole set
			// whatever the units.
			final double arrowWorldSize = arrowRatio * normalizer;

			final SbRotationd rotation = new SbRotationd();
			final SbVec3d vfrom = new SbVec3d(1, 0, 0);
			SbVec3d vto = new SbVec3d();
			final SbVec3d normalizedVector = new SbVec3d();

			int verticeIndex = 0;
			final double vsShiftMult = shift * scale;

			final int[] verticesPerLineStrip = new int[(int)size];
			final SbVec3f[] vertice = new SbVec3f[verticesPerElement*(int)size];
			for (long i = 0; i < size; i++) {
				final long element_id = elem_it.get(i);
				final double [] coord = geo.getCoord(element_id);
				final double [] vector = vectors.get(element_id);

				double posx = coord[0] + vsShiftMult * vector[0];
				double posy = coord[1] + vsShiftMult * vector[1];
				double posz = coord[2] + vsShiftMult * vector[2];
				vertice[verticeIndex] = new SbVec3f((float)posx, (float)posy, (float)posz);

				verticeIndex++;

				// create rotation
				vto.setValue(vector[0], vector[1], vector[2]);
				// This rotation turns +X onto the vector's direction and is applied to each head
				// point below.
				rotation.setValue(vfrom, vto);

				// Compute vector normalized value
				normalizedVector.setValue(vector);
				// normalize returns the original length, which sizes both the shaft and the head.
				final double length = normalizedVector.normalize();


				//
				// Take care of arrow shape according to normalized vector value
				// align and shift arrow along the vector drawn
				//
				// takes a fraction of 1) arrow or 2) unscaled vector length to determine head length
				double headLength;
				// The threshold is 2·arrowWorldSize. With a mean length of 10, arrowWorldSize is
				// 1. A vector of length 1.5 then gets head 0.75·scale, and one of length 5 gets
				// head 1·scale. The shaft is scale·length minus the head, so the tip lands at
				// start + scale·v, the same end point a plain line would have.
				if (arrowWorldSize / maxHeadFraction > length) {
					headLength = scale * maxHeadFraction * length;
				} else {
					headLength = scale * arrowWorldSize;
				}
				final double arrowLength = scale * length - headLength;

				posx += arrowLength*normalizedVector.array[0];
				posy += arrowLength*normalizedVector.array[1];
				posz += arrowLength*normalizedVector.array[2];


				// generate arrow shapes points
				for (int x = 0; x < arrowHeadPointCount; ++x) {
					// shape arrow head
					vto = rotation.multVec(arrowHeadShape[x]);
					// Each head point is the shaft end plus the rotated unit point times
					// headLength, so the barbs sit half a head length to either side of the axis.
					vertice[verticeIndex] = new SbVec3f(
							(float)(posx + headLength * vto.array[0]),
							(float)(posy + headLength * vto.array[1]),
							(float)(posz + headLength * vto.array[2]));
					verticeIndex++;
				}

				// Each strip holds the shift-adjusted start followed by the five head points.
				verticesPerLineStrip[(int)i] = verticesPerElement;
			}

			vp.vertex.setValues(0, vertice);
			ls.numVertices.setValues(0, verticesPerLineStrip);
		}
	}

    /**
     * Looks up one color per element from its scalar value through the color mapping, repeats it
     * for every vertex of that element, and switches to PER_VERTEX binding. If the scalars or the
     * mapping are missing, the OVERALL binding set in resizeLines stays.
     */
    private void applyColors(final SoState state, final SoLineSet ls,
    		final SoVertexProperty vp,
    		final MeshQuery query,
    		final MiScalardSetI scalars) {
		final MiColorMapping colorMapping = MoColorMappingElement.getColorMapping(state);
		if (scalars == null || colorMapping == null)
			return;

		final SceneChildren elem_it = query.getElements();

		final long size = elem_it.size();

		// For example, 100 arrow elements need 600 packed colors, one for each vertex written by
		// buildArrows.
		final int valNum = (int)size*verticesPerElement;
		final int[] rgba = new int[valNum];

		int rgbaIndex = 0;
		for (int n = 0; n < size; n++) {
			final long element_id = elem_it.get(n);

			final double scalarValue = scalars.get(element_id);

			final Color color = (Color) colorMapping.getColor(scalarValue);
			for(int i = 0; i < verticesPerElement; i++)
				rgba[rgbaIndex++] = ColorUtils.getPackedValueRGBA(color);
		}

		vp.orderedRGBA.setValues(0,rgba);
		vp.materialBinding.setValue(SoVertexProperty.Bindings.PER_VERTEX);
	}
}
