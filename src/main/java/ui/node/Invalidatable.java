/*
 * Declares a modifier node that can be told to invalidate.
 */
package ui.node;

import modifier.ModifierNode;

public interface Invalidatable extends ModifierNode {
    void invalidate();
}
