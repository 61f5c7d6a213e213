/*
 * Declares a modifier element that draws into a DrawScope.
 */
package ui.node;

import androidx.compose.ui.Modifier;

import drawing.DrawScope;

public interface DrawNode extends Modifier.Element {
    void draw(DrawScope drawScope);
}
