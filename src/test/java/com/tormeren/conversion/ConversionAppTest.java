/*
 * Tests the currency app under Robolectric: the consent dialog that gates the list on the "user"
 * flag in the "user_arg" preferences, the list built from the shipped file or from the stored
 * table, the DAO keyed by currency code, and the loading dialog helpers. Each test starts from an
 * empty table. The helper start builds and idles MainActivity, and accept stores consent
 * beforehand so no dialog blocks the list. The helper rows binds every adapter position into views
 * keyed by their tv_name text, and flag reads which drawable resource a row's flag came from.
 */
package com.tormeren.conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormeren.conversion.db.CurrencyDaoManager;
import com.tormeren.conversion.dialog.DialogUtil;
import com.tormeren.conversion.dialog.LoadingDialog;
import com.tormeren.conversion.dialog.UserArgunentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConversionAppTest {

    @Before
    public void emptyTable() {
        // The DB helper is a static singleton, so rows may outlive a test.
        CurrencyDaoManager dao = new CurrencyDaoManager();
        // Every row is removed by its code, because a filled table makes the app skip the shipped
        // file and would change the row counts.
        for (CurrencyBean bean : dao.queryAll()) {
            dao.deleteByKeyMoney(bean.getKeyMoney());
        }
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main thread during setup, such as loading the list, before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void accept() {
        // commit writes synchronously, so the value 1 that OK stores is in place before start
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_arg", Context.MODE_PRIVATE)
                .edit().putInt("user", 1).commit();
    }

    private static Map<String, View> rows(MainActivity activity) {
        // Binds every position, whatever fits on the screen.
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = rv.getAdapter();
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position keeps earlier views intact; view type 0 assumes a single
            // row layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, i);
            // Keyed by the tv_name text, so rows with the same name would collapse into one entry.
            rows.put(text(holder.itemView, R.id.tv_name), holder.itemView);
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int flag(View row) {
        // The resource id the background drawable was loaded from, compared against R.mipmap ids.
        return shadowOf(row.findViewById(R.id.iv_cny).getBackground()).getCreatedFromResId();
    }

    // A1: consent on first start, OK stores the flag and shows the list, a later start skips it.
    @Test
    public void consentThenListThenSkipped() {
        MainActivity first = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserArgunentDialog);
        assertTrue(dialog.isShowing());
        // Before consent the list has no adapter, so nothing is loaded yet.
        assertNull(((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals("同意", text(dialog.getWindow().getDecorView(), R.id.tv_ok));

        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, first.getSharedPreferences("user_arg", Context.MODE_PRIVATE).getInt("user", 0));
        // 14 rows come from the shipped file once consent is given.
        assertEquals(14, ((RecyclerView) first.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity second = start();
        // Only dialogs shown after the second start are checked, so the first start's consent
        // dialog is not counted.
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d instanceof UserArgunentDialog);
        }
        assertEquals(14, ((RecyclerView) second.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // A1: the links open their URLs; cancel leaves the app and stores nothing.
    @Test
    public void linksOpenUrlsAndCancelFinishes() {
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_user).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each link starts an ACTION_VIEW intent with a URL from ImageHelper.INSTANCE.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(ImageHelper.INSTANCE.getArgunent(), intent.getDataString());
        dialog.findViewById(R.id.tv_privacy).performClick();
        assertEquals(ImageHelper.INSTANCE.getPrivacy(), shadowOf(activity).getNextStartedActivity().getDataString());

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        // No consent is stored: the flag still reads 0.
        assertEquals(0, activity.getSharedPreferences("user_arg", Context.MODE_PRIVATE).getInt("user", 0));
    }

    // A2 + A4: rows from the shipped file: name, code, two decimals, own flag or normal; the
    // loading dialog was shown and closed.
    @Test
    public void listShowsRowsFromFile() {
        accept();
        Map<String, View> rows = rows(start());
        assertEquals(14, rows.size());
        View usd = rows.get("USD");
        assertEquals("美元", text(usd, R.id.tv_country));
        // Rows show the amount with two decimals, for example 723.45 here and 100.00 for CNY.
        assertEquals("723.45", text(usd, R.id.tv_number));
        assertEquals(R.mipmap.usd, flag(usd));
        assertEquals("100.00", text(rows.get("CNY"), R.id.tv_number));
        assertEquals(R.mipmap.trys, flag(rows.get("TRY")));
        // A code without its own drawable, such as KPW, falls back to R.mipmap.normal, while TRY
        // maps to R.mipmap.trys.
        assertEquals(R.mipmap.normal, flag(rows.get("KPW")));
        assertNotSame(flag(rows.get("EUR")), flag(rows.get("GBP")));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // The last dialog shown is the loading dialog, already dismissed once the list loaded.
        assertFalse(loading.isShowing());
    }

    // A2: a filled table is shown as stored (file not loaded); a whole amount is shown whole,
    // fewer than two decimals is blank; zwd has its own flag.
    @Test
    public void filledTableSkipsFileAndOddAmountIsBlank() {
        accept();
        CurrencyDaoManager dao = new CurrencyDaoManager();
        // The lowercase code "usd" is shown as stored but still gets the USD flag.
        dao.insert(new CurrencyBean("美元", "usd", "M", "meiyuan", "0", "美元", "700.125", "7"));
        dao.insert(new CurrencyBean("欧元", "EUR", "O", "ouyuan", "0", "欧元", "781.5", "7.8"));
        dao.insert(new CurrencyBean("津巴布韦元", "ZWD", "J", "jinbabuweiyuan", "0", "津巴布韦元", "700", "7"));
        Map<String, View> rows = rows(start());
        // Three rows, not 14: with rows already stored, the file is not loaded.
        assertEquals(3, rows.size());
        // No decimal point, so the amount is shown whole.
        assertEquals("700", text(rows.get("ZWD"), R.id.tv_number));
        assertEquals(R.mipmap.zwd, flag(rows.get("ZWD")));
        // More than two decimals are shown with two: 700.125 gives 700.12.
        assertEquals("700.12", text(rows.get("usd"), R.id.tv_number));
        assertEquals(R.mipmap.usd, flag(rows.get("usd")));
        // 781.5 has only one decimal, so the field is left blank.
        assertEquals("", text(rows.get("EUR"), R.id.tv_number));
    }

    // A3: insert, update by code (other rows untouched), delete by code, queryAll.
    @Test
    public void daoInsertUpdateDeleteByCode() {
        CurrencyDaoManager dao = new CurrencyDaoManager();
        dao.insert(new CurrencyBean("美元", "USD", "M", "meiyuan", "0", "美元", "723.45", "7.23"));
        dao.insert(new CurrencyBean("欧元", "EUR", "O", "ouyuan", "0", "欧元", "781.22", "7.81"));
        // The update is matched on code USD; the EUR row keeps its values.
        dao.updateByKeyMoney(new CurrencyBean("美元2", "USD", "M", "meiyuan", "1", "美元", "730.00", "7.30"));
        List<CurrencyBean> all = dao.queryAll();
        assertEquals(2, all.size());
        // Relies on queryAll returning rows in insertion order.
        CurrencyBean usd = all.get(0), eur = all.get(1);
        assertEquals("美元2", usd.getMoneyName());
        assertEquals("730.00", usd.getMoney100());
        assertEquals("1", usd.getSelect());
        assertEquals("欧元", eur.getMoneyName());
        assertEquals("EUR", eur.getKeyMoney());
        assertEquals("781.22", eur.getMoney100());
        assertEquals("0", eur.getSelect());

        dao.deleteByKeyMoney("USD");
        all = dao.queryAll();
        assertEquals(1, all.size());
        assertEquals("EUR", all.get(0).getKeyMoney());
        // Deleting a code that is absent changes nothing.
        dao.deleteByKeyMoney("XXX");
        assertEquals(1, dao.queryAll().size());
    }

    // A4: show with a message, a second show reuses it, close dismisses, the next show is new.
    @Test
    public void loadingDialogShowsReusesAndCloses() {
        accept();
        MainActivity activity = start();
        DialogUtil.showProgressDialog(activity, "稍候");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        assertEquals("稍候", text(loading.getWindow().getDecorView(), R.id.tv_message));
        DialogUtil.showProgressDialog(activity, "other");
        // A second show while one is open reuses the same dialog instead of creating another.
        assertSame(loading, ShadowDialog.getLatestDialog());

        DialogUtil.closeProgressDailog();
        assertFalse(loading.isShowing());
        // Once closed, the next show builds a new dialog; this overload shows the default message.
        DialogUtil.showProgressDialog(activity);
        Dialog next = ShadowDialog.getLatestDialog();
        assertNotSame(loading, next);
        assertEquals("加载中...", text(next.getWindow().getDecorView(), R.id.tv_message));
        // Closed so the dialog is not left showing after the test.
        DialogUtil.closeProgressDailog();
    }
}
