/*
 * Saves a three-day duty plan starting 1 March 2024 in DutyStore, loads it into a DutyViewModel
 * and checks the set of shifts returned for a UTC day. The plan info is saved first because its
 * returned id ties the items to it. The main looper is idled after loadData so that anything it
 * posted has run before a test reads. Days set alone are keyed by yyyyMMdd integers; cycle days
 * are keyed by UTC midnight millis.
 */
package me.sysavan.calendar.ui.tools.viewmodel

import app.calendar.sync.DutyStore
import me.sysavan.calendar.TestApp
import me.sysavan.calendar.data.DutyInfo
import me.sysavan.calendar.data.DutyItem
import me.sysavan.calendar.ui.tools.utc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The duty assistant's shift of a day: its place in the plan's cycle, unless the day is set alone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DutyViewModelTest {

    private lateinit var viewModel: DutyViewModel

    @Before
    fun setUp() {
        // A three-day plan from 1 March 2024: morning, noon, rest.
        val id = DutyStore.saveDutyInfo(DutyInfo().apply {
            cycle = 3
            startDate = utc(2024, 3, 1)
        })
        // Positions 0 to 2 cover every place in the three-day cycle.
        DutyStore.replaceDutyItems(
            listOf(
                DutyItem(null, 0, DutyItem.MORNING, id),
                DutyItem(null, 1, DutyItem.NOON, id),
                DutyItem(null, 2, DutyItem.REST, id)
            ), id
        )
        viewModel = DutyViewModel()
        viewModel.loadData()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aDayTakesTheShiftOfItsPlaceInTheCycle() {
        // 5 March is four days in: 4 % 3 = 1, the noon shift.
        assertEquals(setOf(DutyItem.NOON), viewModel.getDutyShiftTypeByDay(utc(2024, 3, 5)))
        // 6 March is five days in: 5 % 3 = 2, the rest shift.
        assertEquals(setOf(DutyItem.REST), viewModel.getDutyShiftTypeByDay(utc(2024, 3, 6)))
    }

    @Test
    fun daysBeforeThePlanHaveNoShift() {
        // 29 February is one day before the start date.
        assertEquals(emptySet<Int>(), viewModel.getDutyShiftTypeByDay(utc(2024, 2, 29)))
    }

    @Test
    fun daysAfterThePlansEndHaveNoShift() {
        // The end date is set on the loaded info object itself, with no reload, so the result
        // relies on the view model reading that same object.
        viewModel.dutyInfos.value!!.single().endDate = utc(2024, 3, 4)

        assertEquals(setOf(DutyItem.NOON), viewModel.getDutyShiftTypeByDay(utc(2024, 3, 2)))
        // 5 March would be noon by the cycle (see above), but it comes after the 4 March end.
        assertEquals(emptySet<Int>(), viewModel.getDutyShiftTypeByDay(utc(2024, 3, 5)))
    }

    @Test
    fun aDaySetAloneOverridesTheCycle() {
        // 20240305 is 5 March, the same day as utc(2024, 3, 5) below.
        viewModel.saveDutySingleDay(20240305, setOf(DutyItem.MORNING, DutyItem.NIGHT))

        assertEquals(setOf(DutyItem.MORNING, DutyItem.NIGHT), viewModel.getDutyShiftTypeByDay(utc(2024, 3, 5)))
        assertTrue(viewModel.hasSingleDay(20240305))
    }

    @Test
    fun settingADayBackToItsCycleShiftDropsTheOverride() {
        viewModel.saveDutySingleDay(20240305, setOf(DutyItem.MORNING))
        // Noon is the shift the cycle already gives 5 March, so this save removes the override
        // instead of storing it.
        viewModel.saveDutySingleDay(20240305, setOf(DutyItem.NOON))

        assertFalse(viewModel.hasSingleDay(20240305))
        assertEquals(setOf(DutyItem.NOON), viewModel.getDutyShiftTypeByDay(utc(2024, 3, 5)))
    }
}
