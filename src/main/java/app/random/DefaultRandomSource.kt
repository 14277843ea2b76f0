/*
 * Supplies random numbers from the calling thread's ThreadLocalRandom.
 */
package app.random

import random.RandomSourceBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * 默认随机源。
 *
 * 这里通过 [ThreadLocalRandom] 给当前调用方线程提供随机数生成器。
 */
class DefaultRandomSource : RandomSourceBase() {

    override fun getRandom(): Random = ThreadLocalRandom.current()

    /**
     * The upper bound is exclusive, so results run from 1 to 99.
     */
    override fun nextPercent(): Int = ThreadLocalRandom.current().nextInt(1, 100)
}
