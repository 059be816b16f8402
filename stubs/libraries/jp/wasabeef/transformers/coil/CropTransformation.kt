/*
 * Stand-in for jp.wasabeef.transformers:coil (no registry here serves it), written from the app's
 * call: a Coil transformation that crops the bitmap to the given size, keeping its centre.
 */
package jp.wasabeef.transformers.coil

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.max

class CropTransformation(private val width: Int, private val height: Int) : Transformation {
    override val cacheKey: String = "CropTransformation(width=$width, height=$height)"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val output = Bitmap.createBitmap(width, height, input.config ?: Bitmap.Config.ARGB_8888)
        // Scale to cover the target, then centre it so the overflow is cut off evenly.
        val scale = max(width.toFloat() / input.width, height.toFloat() / input.height)
        val scaledWidth = input.width * scale
        val scaledHeight = input.height * scale
        val left = (width - scaledWidth) / 2
        val top = (height - scaledHeight) / 2
        Canvas(output).drawBitmap(input, null, RectF(left, top, left + scaledWidth, top + scaledHeight),
            Paint(Paint.FILTER_BITMAP_FLAG))
        return output
    }
}
