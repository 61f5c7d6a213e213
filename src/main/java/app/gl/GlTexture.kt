/*
 * Wraps a GLES20 texture object, either adopting an existing texture id or generating a new one. A
 * generated texture is set up once in init inside GlHelpers.runOn(this): storage is reserved when
 * all five size and format values are present, then two float and two int parameters are applied.
 * bind() selects the texture unit before binding, so the id attaches to that unit; unbind() clears
 * the target and returns to the default unit. deleteTexture() frees the GL object but leaves
 * textureId unchanged.
 */
package app.gl

import app.glcore.GlBindable
import app.glcore.GlHelpers
import app.glcore.GlUtils
import app.glconst.GlConstants
import android.opengl.GLES20

class GlTexture private constructor(
    private val textureUnit: Int,
    private val target: Int,
    textureId: Int?,
    private val width: Int?,
    private val height: Int?,
    private val format: Int?,
    internalFormat: Int?,
    private val type: Int?
) : GlBindable {
    /**
     * Holds either the caller's id or one generated in init; it is assigned in exactly one branch,
     * which lets it stay a val.
     */
    val textureId: Int

    init {
        if (textureId == null) {
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            this.textureId = textures[0]
            GlUtils.checkGlError("glGenTextures")
        } else {
            this.textureId = textureId
        }

        // Adopted ids skip all setup, so their storage and parameters stay as the caller
        // configured them.
        if (textureId == null) {
            GlHelpers.runOn(this) {
                // Passing null pixels only reserves storage. The public constructor passes null
                // for all five values, so a texture built through it gets no storage here.
                if (width != null && height != null && format != null && internalFormat != null && type != null) {
                    GLES20.glTexImage2D(target, 0, internalFormat, width, height, 0, format, type, null)
                }
                GLES20.glTexParameterf(target, GlConstants.firstFloatParamName(), GlConstants.firstFloatParamValue().toFloat())
                GLES20.glTexParameterf(target, GlConstants.secondFloatParamName(), GlConstants.secondFloatParamValue().toFloat())
                GLES20.glTexParameteri(target, GlConstants.firstIntParamName(), GlConstants.intParamValue())
                GLES20.glTexParameteri(target, GlConstants.secondIntParamName(), GlConstants.intParamValue())
                GlUtils.checkGlError("glTexParameter")
            }
        }
    }

    constructor(
        textureUnit: Int = GlConstants.defaultTextureUnit(),
        target: Int = GlConstants.defaultTextureTarget(),
        textureId: Int? = null
    ) : this(textureUnit, target, textureId, null, null, null, null, null)

    override fun bind() {
        GLES20.glActiveTexture(textureUnit)
        GLES20.glBindTexture(target, textureId)
        GlUtils.checkGlError("bind")
    }

    override fun unbind() {
        GLES20.glBindTexture(target, 0)
        GLES20.glActiveTexture(GlConstants.defaultTextureUnit())
        GlUtils.checkGlError("unbind")
    }

    fun getFormat(): Int? {
        return format
    }

    fun getHeight(): Int? {
        return height
    }

    fun getTarget(): Int {
        return target
    }

    fun getType(): Int? {
        return type
    }

    fun getWidth(): Int? {
        return width
    }

    fun deleteTexture() {
        val textures = intArrayOf(textureId)
        GLES20.glDeleteTextures(1, textures, 0)
    }
}
