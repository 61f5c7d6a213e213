/*
 * Fallback layout context used when no real one has been supplied: unspecified size, left-to-right
 * direction, and a density whose two values are both 1.0.
 */
package ui.node;

import unit.Density;
import unit.DensityKt;
import unit.LayoutDirection;

import geometry.Sizes;

final class DefaultLayoutContext implements LayoutContext {
    /**
     * One shared instance; its values never change, so it can be reused everywhere.
     */
    public static final DefaultLayoutContext INSTANCE = new DefaultLayoutContext();
    private static final long unspecifiedSize = Sizes.Companion.getUnspecified();
    private static final LayoutDirection defaultLayoutDirection = LayoutDirection.Ltr;
    private static final Density defaultDensity = DensityKt.createDensity(1.0F, 1.0F);

    private DefaultLayoutContext() {
    }

    @Override
    public long getSize() {
        return unspecifiedSize;
    }

    @Override
    public Density getDensity() {
        return defaultDensity;
    }

    @Override
    public LayoutDirection getLayoutDirection() {
        return defaultLayoutDirection;
    }
}
