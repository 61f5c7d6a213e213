/*
 * Wraps a Function1 so it can be stored and handed around as one object.
 */
package ui.node;

import kotlin.jvm.functions.Function1;

public final class LambdaHolder {
    private Function1 block;

    public LambdaHolder(Function1 block) {
        this.block = block;
    }

    public final Function1 getBlock() {
        return this.block;
    }
}
