/*
 * Animates a target rectangle's four edges together, with one float tween per edge writing its
 * side of target. Two sets match when their edge tweens match pairwise by end value.
 */
package app.animation

import android.graphics.RectF

class TweenSet(id: String, from: RectF, to: RectF, target: RectF) :
    Animation2(id) {
    val tweens = arrayOf(FloatTween(id, from.left, to.left) { target.left = it.toFloat() },
        FloatTween(id, from.top, to.top) {  target.top = it.toFloat() },
        FloatTween(id, from.right, to.right) {  target.right = it.toFloat() },
        FloatTween(id, from.bottom, to.bottom) { target.bottom = it.toFloat() })

    override fun update(time: Long): Boolean {
        // Every tween is updated; the set is done only when all of them are.
        var flag = true
        // The edges are stepped in reverse order: bottom, right, top, then left. Because and does
        // not short-circuit, an edge that is already done does not stop the others from updating.
        for (tween in tweens.reversed()) {
            flag = flag and tween.update(time)
        }
        return flag
    }

    override fun matches(other: Animation2): Boolean {
        if (other !is TweenSet) {
            return false
        }
        // Both sets always hold four tweens, so indexing other.tweens by i stays in range.
        for ((i, tween) in tweens.withIndex()) {
            if (!tween.matches(other.tweens[i])){
                return false
            }
        }
        return true
    }
}
