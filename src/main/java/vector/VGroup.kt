package vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform

/**
 * VectorNode that represents a group of child nodes (paths and groups).
 *
 * Each group of paths apply their own stack of transformation, used to define
 * a specific coordinate system for the subset of paths in this group. This
 * allows the user to do things like scale a set of paths in the vector, or to
 * manipulate the order in which the underlying paths are drawn
 */
internal class VGroup : VectorNode() {

    /**
     * Cached matrix used to transform the children of this group.
     * It is reused so that a new matrix is not allocated every time
     * the transform of the group changes.
     *
     * @see updateMatrix
     */
    private var matrix: Matrix? = null

    /**
     * Cached path used when clipping the children of this group.
     * It is reused so that a new path is not allocated every time
     * the clip path changes.
     */
    private var clipPath: Path? = null

    override var invalidateListener: ((VectorNode) -> Unit)? = null

    /**
     * A child's change first re-merges that child's fill into this group, then is forwarded
     * upward. This lets invalidation bubble through nested groups to the root listener.
     */
    private val childListener: (VectorNode) -> Unit = {
        updateFillFrom(it)
        invalidateListener?.invoke(it)
    }

    /**
     * Child nodes (paths and groups) that are added to this group.
     */
    private val children = mutableListOf<VectorNode>()

    /**
     * Checked each time a new VectorNode is inserted into the group to see if
     * the group's fill color is still valid, i.e. the same solid color is used
     * across all the paths in the group.
     */
    private var fillColorValid: Boolean = true
        private set

    /**
     * Stays Unspecified until the first solid colour is seen. It is reset to Unspecified once the
     * fill is invalidated.
     */
    var fillColor: Color = Color.Unspecified
        private set

    /**
     * Stored clip path when it is updated. This path is the clip path represented in the parameters of
     * the group.
     */
    var clipPathData: List<PathNode> = EmptyPath
        set(value) {
            field = value
            // The cached clip path is rebuilt lazily on the next draw, not here.
            clipPathDirty = true
            invalidate()
        }

    /**
     * Variable to track changes to clip path instructions, needed for the cached [clipPath]
     */
    private var clipPathDirty = true

    /**
     * Dirty flag used to compute the cached [matrix]
     */
    private var transformDirty = true

    /**
     * Rotation of the group along the z axis.
     */
    var rotation = 0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }

    /**
     * Used to define the x coordinate of the pivot. Any changes to the value
     * trigger a lazy re-computation of the cache [matrix].
     */
    var pivotX = 0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }

    /**
     * Used to define the y coordinate of the pivot. Any changes to the value
     * trigger a lazy re-computation of the cache [matrix].
     */
    var pivotY = 0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }

    /**
     * Scaling factor of the group along the x axis. Any changes to the value
     * trigger a lazy re-computation of the cache [matrix].
     */
    var scaleX = 1.0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }

    /**
     * Scaling factor of the group along the y axis. Any changes to the value
     * trigger a lazy re-computation of the cache [matrix].
     */
    var scaleY = 1.0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }

    /**
     * Translation factor of the group along the x axis. Any changes to the value
     * trigger a lazy re-computation of the cache [matrix].
     */
    var translationX = 0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }

    /**
     * Translation factor of the group along the y axis. Any changes to the value
     * trigger a lazy re-computation of the cache [matrix].
     */
    var translationY = 0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }


    /**
     * Name of the group, shown by [toString].
     */
    var name = ""
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Both dirty flags start true, so the first draw always builds the matrix and the clip path.
     * Later draws rebuild only what changed.
     */
    override fun draw(drawScope: DrawScope) {
        // Only update the transform if the transform information has changed.
        if (transformDirty) {
            updateMatrix()
            transformDirty = false
        }

        if (clipPathDirty) {
            updateClipPath()
            clipPathDirty = false
        }
        drawScope.withTransform({
            matrix?.let { transform(it) }

            val path = clipPath
            // The cached path is kept when clipPathData becomes empty. This check stops that stale
            // path from clipping.
            if (hasClipPathData() && path != null) {
                clipPath(path)
            }
        }) {
            // Children draw in list order, so later children paint over earlier ones.
            for (child in children) {
                child.draw(drawScope)
            }
        }
    }

    /**
     * fillColor is only meaningful while every solid colour seen agrees. Nothing in this class
     * sets fillColorValid back to true once it is false.
     */
    private fun updateFillFrom(child: VectorNode) {
        when (child) {
            is PathComponent -> {
                updateFillBrush(child.fill)
                updateFillBrush(child.stroke)
            }

            is VGroup -> {
                // A nested group contributes only if its own fill is still valid.
                if (child.fillColorValid && fillColorValid) {
                    updateFillColor(child.fillColor)
                } else {
                    invalidateFillColor()
                }
            }
        }
    }

    private fun updateFillBrush(brush: Brush?) {
        // A null brush is ignored. Any brush other than SolidColor, such as a gradient,
        // invalidates the fill.
        if (fillColorValid && brush != null) {
            if (brush is SolidColor) {
                updateFillColor(brush.value)
            } else {
                invalidateFillColor()
            }
        }
    }

    /**
     * Unspecified colours are skipped. The first real colour is adopted, and a later one that
     * fails rgbEqual invalidates the fill.
     */
    private fun updateFillColor(fillColor: Color) {
        val UnsetColor = Color.Unspecified
        if (fillColorValid &&
            fillColor != UnsetColor
        ) {
            if (this.fillColor == UnsetColor) {
                this.fillColor = fillColor
            } else if (!this.fillColor.rgbEqual(fillColor)) {
                invalidateFillColor()
            }
        }
    }

    private fun invalidateFillColor() {
        fillColorValid = false
        fillColor = Color.Unspecified
    }

    /**
     * Returns `true` if the clip path data is not empty.
     */
    private fun hasClipPathData(): Boolean {
        return clipPathData.isNotEmpty()
    }

    /**
     * Used to add a new child node either group or path to this group.
     */
    fun insertChild(index: Int, vectorNode: VectorNode) {
        // An index below the size replaces the existing child. Any index at or beyond the size
        // appends, so no gaps are created. A negative index throws from the list.
        if (index < getNumChildren()) {
            children[index] = vectorNode
        } else {
            children += vectorNode
        }
        updateFillFrom(vectorNode)
        // Attaching the listener routes this child's later changes through childListener.
        vectorNode.invalidateListener = childListener
        invalidate()
    }

    /**
     * Returns the number of children groups or paths that are part of this
     * group.
     */
    fun getNumChildren() = children.size

    fun isFillColorValid(): Boolean = fillColorValid

    /**
     * Rebuilds the cached [clipPath] from [clipPathData], creating the path on first use.
     */
    private fun updateClipPath() {
        if (hasClipPathData()) {
            // The path is created once and then reused. When clipPathData is empty, the cached
            // path is left untouched.
            val currentClipPath = clipPath ?: Path().apply {
                clipPath = this
            }
            clipPathData.toPath(currentClipPath)
        }
    }

    /**
     * Assign common transform operations to scale, rotate, and translate
     * the paths in the group.
     */
    private fun updateMatrix() {
        // The steps build translate(pivot + translation) · rotate · scale · translate(-pivot), so
        // rotation and scaling act about the pivot. Example: with pivot (10,10) and scaleX 2, the
        // point (10,10) stays put and (11,10) maps to (12,10).
        val matrix = this.matrix?.apply {
            reset()
        } ?: Matrix().apply {
            this@VGroup.matrix = this
        }
        matrix.translate(this.pivotX + translationX, this.pivotY + translationY, 0.0f)
        matrix.rotateZ(rotation)
        matrix.scale(scaleX, scaleY, 1.0f)
        matrix.translate(-pivotX, -pivotY, 0.0f)
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("VGroup: ").append(name)
        for (i in 0 until children.size) {
            val vectorNode = children[i]
            builder.append("\t").append(vectorNode.toString()).append("\n")
        }
        return builder.toString()
    }
}
