/*
 * Declares size, Density and layout direction for a layout or draw context.
 */
package ui.node;

import unit.Density;
import unit.LayoutDirection;

public interface LayoutContext {
    long getSize();

    Density getDensity();

    LayoutDirection getLayoutDirection();
}
