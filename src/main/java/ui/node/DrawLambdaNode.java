/*
 * A modifier node that draws through a swappable lambda and then draws the node's own content.
 */
package ui.node;

import androidx.compose.ui.Modifier;

import modifier.ModifierNode;

import drawing.DrawScope;

import kotlin.jvm.functions.Function1;

public final class DrawLambdaNode extends Modifier.Node implements ModifierNode {
    private Function1 drawBlock;

    public DrawLambdaNode(Function1 drawBlock) {
        this.drawBlock = drawBlock;
    }

    public final void setOnDraw(Function1 drawBlock) {
        this.drawBlock = drawBlock;
    }

    @Override
    public void draw(DrawScope drawScope) {
        // The block runs before drawContent, so anything it draws lies beneath the content. A
        // block swapped in by setOnDraw is used from the next draw.
        this.drawBlock.invoke(drawScope);
        drawScope.drawContent();
    }
}
