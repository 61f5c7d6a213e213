/*
 * Describes a vector image as a tree of groups and paths and assembles it with a single-use
 * builder. The builder keeps a stack of open groups with the root at the bottom. addGroup opens a
 * group, addPath appends to the innermost open group, and popGroup closes a group into its parent.
 * build closes whatever is still open and wraps the root. Ids come from a shared synchronized
 * counter, but equality and hashing ignore the id.
 */
package vector

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.internal.throwIllegalStateException
import androidx.compose.ui.unit.Dp

/**
 * Each construction without an explicit uniqueId draws the next counter value from nextUniqueId.
 */
class ImageVector(
    val name: String,
    val defaultWidth: Dp,
    val defaultHeight: Dp,
    val viewportWidth: Float,
    val viewportHeight: Float,
    val root: VectorGroup,
    val tintColor: Color,
    val tintBlendMode: BlendMode,
    val isAutoMirror: Boolean,
    val uniqueId: Int = nextUniqueId()
) {
    internal companion object {
        /**
         * Next id to hand out; starts at 0 and only changes while holding lock.
         */
        private var nextId = 0
        /**
         * The companion object itself serves as the monitor for nextUniqueId.
         */
        private val lock = this

        fun nextUniqueId(): Int = synchronized(lock) {
            // also returns the value read before the increment, so the first call yields 0 and the
            // second 1.
            nextId.also { nextId = it + 1 }
        }
    }

    /**
     * Compares every constructor property except uniqueId; root is compared through the group's
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageVector) return false

        if (name != other.name) return false
        if (defaultWidth != other.defaultWidth) return false
        if (defaultHeight != other.defaultHeight) return false
        if (viewportWidth != other.viewportWidth) return false
        if (viewportHeight != other.viewportHeight) return false
        if (root != other.root) return false
        if (tintColor != other.tintColor) return false
        if (tintBlendMode != other.tintBlendMode) return false
        if (isAutoMirror != other.isAutoMirror) return false

        return true
    }

    /**
     * Folds the same nine fields as equals with the multiply-by-31 scheme, so equal vectors get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + defaultWidth.hashCode()
        result = 31 * result + defaultHeight.hashCode()
        result = 31 * result + viewportWidth.hashCode()
        result = 31 * result + viewportHeight.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + tintColor.hashCode()
        result = 31 * result + tintBlendMode.hashCode()
        result = 31 * result + isAutoMirror.hashCode()
        return result
    }

    /**
     * Collects groups and paths into a tree; one instance yields at most one ImageVector.
     */
    class Builder(
        private val name: String = "",
        private val defaultWidth: Dp,
        private val defaultHeight: Dp,
        private val viewportWidth: Float,
        private val viewportHeight: Float,
        private val tintColor: Color = Color.Unspecified,
        private val tintBlendMode: BlendMode = BlendMode.SrcIn,
        private val autoMirror: Boolean = false
    ) {
        /**
         * Set by build; afterwards every public method throws through checkNotConsumed.
         */
        private var consumed = false

        /**
         * Open groups, innermost last; the root stays at the bottom until build.
         */
        private val groupStack = ArrayList<GroupParams>()

        /**
         * Kept in its own field so build can convert the root once the stack has been unwound to
         * it.
         */
        private var rootGroup = GroupParams()

        init {
            // Pushing the root first gives addPath a target before any addGroup call.
            groupStack.push(rootGroup)
        }

        /**
         * Opens a nested group inside the current one; later paths go into it until the matching
         * popGroup or build.
         */
        fun addGroup(
            name: String = "",
            rotate: Float = 0.0f,
            pivotX: Float = 0.0f,
            pivotY: Float = 0.0f,
            scaleX: Float = 1.0f,
            scaleY: Float = 1.0f,
            translationX: Float = 0.0f,
            translationY: Float = 0.0f,
            clipPathData: List<PathNode> = EmptyPath
        ): Builder {
            checkNotConsumed()
            groupStack.push(
                GroupParams(
                    name,
                    rotate,
                    pivotX,
                    pivotY,
                    scaleX,
                    scaleY,
                    translationX,
                    translationY,
                    clipPathData
                )
            )
            return this
        }

        fun addPath(
            pathData: List<PathNode>,
            pathFillType: PathFillType,
            name: String,
            fill: Brush?,
            fillAlpha: Float,
            stroke: Brush?,
            strokeAlpha: Float,
            strokeLineWidth: Float,
            strokeLineCap: StrokeCap,
            strokeLineJoin: StrokeJoin,
            strokeLineMiter: Float,
            trimPathStart: Float,
            trimPathEnd: Float,
            trimPathOffset: Float
        ): Builder {
            checkNotConsumed()

            // Paths land in whichever group is innermost open, so call order decides nesting.
            getCurrentGroup().children.add(
                VectorPath(
                    name,
                    pathData,
                    pathFillType,
                    fill,
                    fillAlpha,
                    stroke,
                    strokeAlpha,
                    strokeLineWidth,
                    strokeLineCap,
                    strokeLineJoin,
                    strokeLineMiter,
                    trimPathStart,
                    trimPathEnd,
                    trimPathOffset
                )
            )
            return this
        }

        /**
         * Mutable staging form of a group, whose children list grows while the group is open.
         */
        private class GroupParams(
            var name: String = "",
            var rotation: Float = 0.0f,
            var pivotX: Float = 0.0f,
            var pivotY: Float = 0.0f,
            var scaleX: Float = 1.0f,
            var scaleY: Float = 1.0f,
            var translationX: Float = 0.0f,
            var translationY: Float = 0.0f,
            var clipPathData: List<PathNode> = EmptyPath,
            var children: MutableList<VectorNode> = mutableListOf()
        )

        /**
         * Hands the accumulated children list to VectorGroup together with the transform and clip
         * values.
         */
        private fun GroupParams.toVectorGroup() = VectorGroup(
            name,
            rotation,
            pivotX,
            pivotY,
            scaleX,
            scaleY,
            translationX,
            translationY,
            clipPathData,
            children
        )

        private fun checkNotConsumed() {
            if (consumed) {
                throwIllegalStateException("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
            }
        }

        private fun getCurrentGroup(): GroupParams = groupStack.peek()

        /**
         * Closes the innermost group and appends it to its parent's children; each call should
         * pair with an earlier addGroup.
         */
        fun popGroup(): Builder {
            checkNotConsumed()

            val current = groupStack.pop()
            getCurrentGroup().children.add(current.toVectorGroup())
            return this
        }

        fun build(): ImageVector {
            checkNotConsumed()

            // Closes groups left open, innermost first. Example: addGroup(a), addPath(p1),
            // addGroup(b), addPath(p2), build() leaves root with child a, whose children are p1
            // then b, and b holds p2.
            while (groupStack.size > 1) {
                popGroup()
            }
            val vector = ImageVector(
                name,
                defaultWidth,
                defaultHeight,
                viewportWidth,
                viewportHeight,
                rootGroup.toVectorGroup(),
                tintColor,
                tintBlendMode,
                autoMirror
            )
            // From here on the builder rejects any further call.
            consumed = true
            return vector
        }
    }
}
