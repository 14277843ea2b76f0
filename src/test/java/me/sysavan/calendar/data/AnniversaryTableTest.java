/*
 * Checks that Anniversary rows written through the DBFlow model adapter come back from a typed,
 * ordered query, can be updated in place, are matched on their boolean isLunar column, and can be
 * deleted. The helper inserts rows, and the single test chains select, update, reread and delete
 * on the same database, so each step depends on the rows the earlier ones left.
 */
package me.sysavan.calendar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.query.OrderBy;
import com.dbflow5.query.SQLite;
import java.util.List;
import me.sysavan.calendar.TestApp;
import me.sysavan.calendar.data.db.CalendarDatabase;
import me.sysavan.calendar.data.db.CalendarDatabaseKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Anniversaries saved, found, changed and removed the way the app's stores do it: through the
 * registered Anniversary_Table, with a where clause and an order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AnniversaryTableTest {
    private CalendarDatabase database;
    private ModelAdapter<Anniversary> adapter;

    @Before
    public void setUp() {
        // The database comes from the app-level accessor, which needs FlowManager already
        // initialized by TestApp.onCreate; the runner's @Config supplies that.
        database = CalendarDatabaseKt.getCalendarDatabase();
        adapter = FlowManager.getModelAdapter(Anniversary.class);
    }

    /**
     * Every row gets the fixed group "g". The test relies on insert setting the generated id on
     * the object, since later steps look rows up by getId().
     */
    private Anniversary insert(String title, int type, long nextDate, boolean lunar) {
        Anniversary anniversary = new Anniversary();
        anniversary.setTitle(title);
        anniversary.setType(type);
        anniversary.setNextDate(nextDate);
        anniversary.setLunar(lunar);
        anniversary.setGroup("g");
        adapter.insert(anniversary, database);
        return anniversary;
    }

    @Test
    public void roundTripsThroughTheAdapter() {
        Anniversary mum = insert("mum", 1, 300L, true);
        Anniversary dad = insert("dad", 1, 100L, false);
        insert("wedding", 0, 200L, false);

        // The true argument makes the order ascending, so dad (nextDate 100) comes before mum
        // (300), and the type filter drops the wedding row (type 0), leaving 2.
        List<Anniversary> birthdays = SQLite.select().from(Anniversary.class)
                .where(Anniversary_Table.type.eq(1))
                .orderBy(new OrderBy(Anniversary_Table.nextDate.getNameAlias(), true))
                .queryList(database);
        assertEquals(2, birthdays.size());
        assertEquals(dad.getId(), birthdays.get(0).getId());
        assertEquals("mum", birthdays.get(1).getTitle());
        // isLunar reads back as a Boolean object, hence the comparison with Boolean.TRUE.
        assertEquals(Boolean.TRUE, birthdays.get(1).isLunar());

        mum.setTitle("mother");
        mum.setLunar(false);
        // Update finds the row by the id set on insert.
        adapter.update(mum, database);
        Anniversary reread = SQLite.select().from(Anniversary.class).where(Anniversary_Table.id.eq(mum.getId())).querySingle(database);
        assertEquals("mother", reread.getTitle());
        assertEquals(Boolean.FALSE, reread.isLunar());

        // After mum's change all three rows have isLunar false: dad and wedding were inserted
        // false, so the count is 3.
        List<Anniversary> notLunar = SQLite.select().from(Anniversary.class)
                .where(Anniversary_Table.isLunar.eq(false)).queryList(database);
        assertEquals(3, notLunar.size());

        adapter.delete(mum, database);
        assertNull(SQLite.select().from(Anniversary.class).where(Anniversary_Table.id.eq(mum.getId())).querySingle(database));
        // exists looks up the same primary key, so it must be false once the row is deleted.
        assertFalse(adapter.exists(mum, database));
    }
}
