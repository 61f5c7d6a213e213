/*
 * A Density that reads size, density, font scale and layout direction from a swappable
 * LayoutContext. Until setProvider is called it answers from DefaultLayoutContext, so reads before
 * setup return unspecified size, left-to-right direction and both density values at 1.0. It also
 * holds a LambdaHolder, a DrawScope and an invalidator, each settable on its own.
 */
package ui.node;

import unit.Density;
import unit.LayoutDirection;

import drawing.DrawScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LayoutContextImpl implements Density {
    private LambdaHolder lambdaHolder;
    private DrawScope drawScope;
    private Function0 invalidator;
    /**
     * The default provider means every getter works even before a real context is set.
     */
    private LayoutContext provider = DefaultLayoutContext.INSTANCE;

    public final long getSize() {
        return this.provider.getSize();
    }

    @Override
    public float getDensity() {
        // Density and font scale both go through provider.getDensity(), so swapping the provider
        // changes both at once.
        return this.provider.getDensity().getDensity();
    }

    public final LayoutDirection getLayoutDirection() {
        return this.provider.getLayoutDirection();
    }

    public final LambdaHolder getLambdaHolder() {
        return this.lambdaHolder;
    }

    public final LambdaHolder updateLambda(Function1 block) {
        // Each call makes a new holder and replaces any earlier one; callers keeping the old
        // holder will not see the new block.
        LambdaHolder lambdaHolder = new LambdaHolder(block);
        this.lambdaHolder = lambdaHolder;
        return lambdaHolder;
    }

    public final void setProvider(LayoutContext layoutContext) {
        // Takes effect on the next getter call; values read earlier are not refreshed.
        this.provider = layoutContext;
    }

    public final void setDrawScope(DrawScope drawScope) {
        this.drawScope = drawScope;
    }

    public final void setLambdaHolder(LambdaHolder lambdaHolder) {
        this.lambdaHolder = lambdaHolder;
    }

    public final void setInvalidator(Function0 invalidator) {
        this.invalidator = invalidator;
    }

    @Override
    public float getFontScale() {
        return this.provider.getDensity().getFontScale();
    }
}
