package me.sysavan.calendar.ui.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;
import me.sysavan.calendar.MainScreens;
import me.sysavan.calendar.R;
import me.sysavan.calendar.ui.common.dialog.ConfirmDialogFragment;
import me.sysavan.calendar.ui.countdown.anniversary.AddAnniversaryFragment;
import me.sysavan.calendar.ui.countdown.anniversary.AddCountdownGroupDialogFragment;
import me.sysavan.calendar.ui.countdown.anniversary.AnniversaryDetailsFragment;
import me.sysavan.calendar.ui.countdown.anniversary.EditAnniversaryParentFragment;
import me.sysavan.calendar.ui.countdown.anniversary.GroupManageFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 23-27: the countdown tab, its groups, anniversaries and the built-in holiday lists. */
@RunWith(RobolectricTestRunner.class)
public class CountdownJobsTest extends MainScreens {

    private CountdownFragment countdown() {
        return shown(CountdownFragment.class);
    }

    private List<String> tabs() {
        TabLayout tabs = countdown().requireView().findViewById(R.id.tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        return names;
    }

    /** The list of the page at the position, once the page (of the type) has filled it. */
    private RecyclerView page(int position, Class<? extends Fragment> type) {
        ((ViewPager2) countdown().requireView().findViewById(R.id.view_pager)).setCurrentItem(position, false);
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            for (Fragment page : countdown().getChildFragmentManager().getFragments()) {
                if (type.isInstance(page) && page.getView() != null) list[0] = list(page);
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.list);
    }

    private void menu(Fragment fragment, int itemId) {
        ((Toolbar) fragment.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    @Test
    public void theTabsListHolidayPlansAndFestivals() {
        selectTab(R.id.tab_countdown);
        assertEquals(List.of("Anniversary", "Holidays", "Popular holidays", "Solar terms"), tabs());
        assertNotNull("the year's public holiday plan", row(page(1, VacationFragment.class), "国庆节"));
        assertNotNull("festival countdowns", row(page(2, PopularHolidaysFragment.class), "圣诞节"));
    }

    @Test
    public void anAnniversaryIsAddedOpenedEditedAndDeleted() {
        selectTab(R.id.tab_countdown);
        click(main().requireView(), R.id.fab_add);
        AddAnniversaryFragment add = shown(AddAnniversaryFragment.class);
        ((EditText) add.requireView().findViewById(R.id.et_text)).setText("Wedding");
        click(add.requireView(), R.id.btn_save); // the type chosen, on to the details
        ((EditText) add.requireView().findViewById(R.id.et_person)).setText("Ann and Bob");
        click(add.requireView(), R.id.btn_save);
        RecyclerView anniversaries = list(shown(AnniversaryFragment.class));
        assertNotNull("listed", row(anniversaries, "Wedding"));

        tap(row(anniversaries, "Wedding"), "Wedding");
        AnniversaryDetailsFragment details = shown(AnniversaryDetailsFragment.class);
        assertNotNull(findText(details.requireView(), "Ann and Bob"));
        assertNotNull("counted down to", findText(details.requireView().findViewById(R.id.tv_countdown), "Today"));

        menu(details, R.id.item_edit);
        EditAnniversaryParentFragment edit = shown(EditAnniversaryParentFragment.class);
        ((EditText) edit.requireView().findViewById(R.id.et_person)).setText("Ann and Ben");
        click(edit.requireView(), R.id.btn_save);
        assertNotNull("the details show the edit", findText(details.requireView(), "Ann and Ben"));

        menu(details, R.id.item_delete);
        shown(ConfirmDialogFragment.class).getDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertNull(shown(AnniversaryDetailsFragment.class));
        assertNull("the deleted one left the list", row(anniversaries, "Wedding"));
    }

    @Test
    public void aNewGroupGetsATabOfItsOwn() {
        selectTab(R.id.tab_countdown);
        click(countdown().requireView(), R.id.ib_more);
        PopupWindow more = shadowOf(activity.getApplication()).getLatestPopupWindow();
        tap(more.getContentView(), "Manage groups");
        GroupManageFragment manage = shown(GroupManageFragment.class);
        tap(row(list(manage), "New group"), "New group");
        AddCountdownGroupDialogFragment dialog = shown(AddCountdownGroupDialogFragment.class);
        ((EditText) dialog.getDialog().findViewById(R.id.et_text)).setText("Family");
        ((Spinner) dialog.getDialog().findViewById(R.id.spinner)).setSelection(0); // a page of its own
        dialog.getDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertNotNull(row(list(manage), "Family"));
        back();
        assertEquals("Family", tabs().get(tabs().size() - 1));
    }
}
