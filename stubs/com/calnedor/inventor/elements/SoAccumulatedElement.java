// Stand-in for the scene-graph host: the base of elements that add to the values below; it draws nothing.
package com.calnedor.inventor.elements;

public class SoAccumulatedElement extends SoElement {
}
