package app.widget

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Typed numbers (work-time hours) are read only when the whole text is a float literal. */
class NumberParsingTest {
    @Test
    fun readsTheFloatFormsParseFloatTakes() {
        assertEquals(7.5f, "7.5".toFloatOrNull())
        assertEquals(8f, " 8 ".toFloatOrNull())
        assertEquals(100f, "1e2".toFloatOrNull())
        assertEquals(0.5f, ".5f".toFloatOrNull())
        assertEquals(1f, "0x1p0".toFloatOrNull())
    }

    @Test
    fun givesNullForOtherText() {
        assertNull("7,5".toFloatOrNull())
        assertNull("abc".toFloatOrNull())
        assertNull("".toFloatOrNull())
        assertNull("1.5h".toFloatOrNull())
    }
}
