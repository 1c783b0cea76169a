// Stand-in for the scene-graph host: a separator whose children are shown on top; it draws nothing.
package com.calnedor.inventor.nodes;

public class SoAnnotation extends SoSeparator {
}
