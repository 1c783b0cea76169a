/*
 * Holds two static helpers: one enables an element class in a fixed set of Inventor actions, and
 * the other builds a new string by XORing each character of the input. MxVectorExtractorManager
 * calls decode for its exception and console messages.
 */
package unnamed;

import com.calnedor.inventor.actions.SoCallbackAction;
import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.actions.SoGetBoundingBoxAction;
import com.calnedor.inventor.actions.SoGetMatrixAction;
import com.calnedor.inventor.actions.SoGetPrimitiveCountAction;
import com.calnedor.inventor.actions.SoHandleEventAction;
import com.calnedor.inventor.actions.SoPickAction;
import com.calnedor.inventor.actions.SoSearchAction;
import com.calnedor.inventor.actions.SoWriteAction;
import com.calnedor.inventor.elements.SoElement;

public class ElementRegistry {

  /**
   * Enables the element in nine action classes, passing the same class stack index to each.
   * Actions not listed here are not touched by this call.
   */
  public static <E extends SoElement> void enableElement(Class<E> elementClass) {
    SoCallbackAction.enableElement(elementClass, SoElement.getClassStackIndex(elementClass));
    SoGLRenderAction.enableElement(elementClass, SoElement.getClassStackIndex(elementClass));
    SoGetMatrixAction.enableElement(elementClass, SoElement.getClassStackIndex(elementClass));
    SoSearchAction.enableElement(elementClass, SoElement.getClassStackIndex(elementClass));
    SoGetBoundingBoxAction.enableElement(elementClass, SoElement.getClassStackIndex(elementClass));
    SoWriteAction.enableElement(elementClass, SoElement.getClassStackIndex(elementClass));
    SoHandleEventAction.enableElement(elementClass, SoElement.getClassStackIndex(elementClass));
    SoPickAction.enableElement(elementClass, SoElement.getClassStackIndex(elementClass));
    SoGetPrimitiveCountAction.enableElement(elementClass, SoElement.getClassStackIndex(elementClass));
  }

  // XORs the characters from the last one backwards, alternating between two keys.
  public static String decode(Object encoded) {
    // The argument must be a String: any other type throws ClassCastException, and null throws
    // NullPointerException.
    char[] source = ((String)encoded).toCharArray();
    int length = source.length;
    char[] decoded = new char[length];
    int i = length - 1;
    int firstKey = 40;
    int secondKey = 32;

    // Walking down from the last index, the last character is XORed with firstKey, the one before
    // it with secondKey, and so on. For length 3, indices 2 and 0 use firstKey and index 1 uses
    // secondKey.
    while (i >= 0) {
      decoded[i] = (char)(source[i] ^ firstKey);
      i--;
      // Needed for odd lengths, where the pass ends after a firstKey step at index 0 and must not
      // step to index -1.
      if(i < 0) {
        break;
      }

      decoded[i] = (char)(source[i] ^ secondKey);
      i--;
    }

    return new String(decoded);
  }

}
