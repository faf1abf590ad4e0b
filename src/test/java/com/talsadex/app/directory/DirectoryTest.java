/*
 * Tests the Contact and Print screens, PDFWriter, the city list adapters, ContactUpdateJob and
 * Master's list cache against the Backend kept by AppTest. Two shadows replace WebView.postUrl and
 * PrintManager.print and keep what they were given in static fields that the print test reads
 * back. Helpers lay out a RecyclerView at a fixed size so its rows exist, read a row's card
 * colour, and pick a city through the screen's filter sheet. Tests that need the ObjectBox store
 * call assumeObjectBox first; the sync and Master tests stop and restart the Backend to produce
 * failed requests.
 */
package com.talsadex.app.directory;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsadex.app.AppTest;
import com.talsadex.app.R;
import com.talsadex.app.activity.Contact;
import com.talsadex.app.activity.PDFWriter;
import com.talsadex.app.activity.Print;
import com.talsadex.app.activity.UserProfile;
import com.talsadex.app.adapter.AdapterCity;
import com.talsadex.app.adapter.AdapterExpandableCity;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.Master;
import com.talsadex.app.controller.WS;
import com.talsadex.app.job.ContactUpdateJob;
import com.talsadex.app.job.scheduler.FirebaseScheduler;
import com.talsadex.app.model.City;
import com.talsadex.app.model.Me;
import com.talsadex.app.model.Type;
import com.talsadex.app.model.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import io.objectbox.Box;
import stubserver.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Contact, Print with PDFWriter, and ContactUpdateJob, and the rules they rest on. */
public class DirectoryTest extends AppTest {

    /** Records what the WebView is asked to post (Robolectric's WebView keeps no record of postUrl). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static, so the test can read the posted address and body without a handle to the shadow
         * instance.
         */
        static String url, body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            PostingWebView.url = url;
            // The bytes are decoded with the platform's default charset, which is enough for the
            // plain form text compared in the print test.
            body = new String(postData);
        }
    }

    /** Stands for the system print service, which Robolectric does not run. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Only the job name and attributes are kept; the adapter is never called, so no document
         * is laid out.
         */
        static String job;
        static PrintAttributes attributes;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attrs) {
            job = name;
            attributes = attrs;
            // Returns null because there is no print service to create a job.
            return null;
        }
    }

    static int rows(RecyclerView rv) {
        // Gives -1 while no adapter is set, so waiting for a row count cannot pass before the list
        // exists, even when that count is zero.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    public static View row(RecyclerView rv, int i) {
        // Measuring and laying out at 1080 by 4000 px makes the RecyclerView create view holders;
        // without this findViewHolderForAdapterPosition returns null and .itemView throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The colour of a row's card: #BBDEFB while selected, #FFFFFF otherwise. */
    public static int card(RecyclerView rv, int i) {
        // getCardBackgroundColor is a ColorStateList; its default colour is the one drawn when the
        // card has no special state.
        return ((CardView) row(rv, i).findViewById(R.id.cardView)).getCardBackgroundColor().getDefaultColor();
    }

    /** Opens the screen's city sheet and taps the named city of the "City" group, or "All" for null. */
    public static void pickCity(AppCompatActivity a, String name) {
        // The sheet is the dialog fragment tagged "Add Filter"; its list adapter can appear after
        // the sheet opens, hence the wait.
        a.findViewById(R.id.ic_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Add Filter")).getDialog().getWindow().getDecorView();
        ExpandableListView list = sheet.findViewById(R.id.lst_city);
        await(() -> list.getExpandableListAdapter() != null);
        int c = 0;
        while (name != null && !((City) list.getExpandableListAdapter().getChild(0, c)).getName().equals(name)) c++;
        if (name == null) sheet.findViewById(R.id.txt_all).performClick();
        else list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c)), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Box<User> box() {
        // The User box of the app's ObjectBox store, where the directory keeps its contacts.
        return AppController.getInstance().getBoxStore().boxFor(User.class);
    }

    @Test
    public void contactDirectory() {
        assumeObjectBox();
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        RecyclerView rv = contact.findViewById(R.id.recycler_view);
        // The list is loaded asynchronously; five rows match five users in the box, so the screen
        // shows what the store holds.
        await(() -> rows(rv) == 5);
        assertEquals(5, box().count());
        EditText search = contact.findViewById(R.id.edt_search);
        // name, mobile, city, home town; any case
        for (Object[] q : new Object[][]{{"mehta", 2}, {"9090909090", 1}, {"PUNE", 2}, {"jalore", 2}, {"", 5}}) {
            search.setText((String) q[0]);
            await(() -> rows(rv) == (int) q[1]);
        }
        // The city filter narrows the list to one row; its call button dials the mobile, and
        // add-to-contact passes the name and the office number as the secondary phone.
        pickCity(contact, "Chennai");
        await(() -> rows(rv) == 1);
        View r = row(rv, 0);
        r.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9988776655", dial.getDataString());
        r.findViewById(R.id.btn_add_to_contact).performClick();
        Intent add = shadowOf(contact).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, add.getAction());
        assertEquals("Mahesh Sanghvi", add.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("04428001234", add.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));
        // A plain tap opens UserProfile for that row's user, while a long press selects it and
        // turns the card to the selected colour.
        r.performClick();
        UserProfile profile = next(contact, UserProfile.class);
        assertEquals("Mahesh Sanghvi", ((User) profile.getIntent().getParcelableExtra("user")).getName());
        row(rv, 0).performLongClick();
        assertEquals(0xFFBBDEFB, card(rv, 0));
        contact.onBackPressed(); // leaves selection mode only
        assertFalse(contact.isFinishing());
        assertEquals(0xFFFFFFFF, card(rv, 0));
    }

    @Test
    public void longPressOnASelectedRowCountsItOnce() {
        assumeObjectBox();
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        RecyclerView rv = contact.findViewById(R.id.recycler_view);
        await(() -> rows(rv) == 5);
        // A second long press on an already selected row must not add it twice, otherwise the
        // following tap would not end selection mode and the last tap would not open the profile.
        row(rv, 0).performLongClick();
        row(rv, 0).performLongClick(); // already selected
        row(rv, 0).performClick(); // unselects the only selected row, which ends selection mode
        row(rv, 0).performClick();
        next(contact, UserProfile.class);
    }

    @Test
    public void selectedRowKeepsItsCheckWhenItsAvatarArrives() throws Exception {
        assumeObjectBox();
        Print print = Robolectric.buildActivity(Print.class).setup().get();
        RecyclerView rv = print.findViewById(R.id.recycler_view);
        await(() -> rows(rv) == 5);
        // A tap on the Print screen selects the row and shows a check icon in its avatar place.
        row(rv, 0).performClick(); // Ramesh Mehta, whose avatar is still on its way
        // Alternating idles and sleeps for about a second lets the background avatar load finish
        // and post to the main thread, where it must not replace the check.
        for (int i = 0; i < 100; i++) { // time for the avatar to arrive
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ImageView avatar = row(rv, 0).findViewById(R.id.img_drawable);
        assertEquals(R.drawable.ic_check, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void citySheetAllClearsTheFilter() {
        assumeObjectBox();
        Contact contact = Robolectric.buildActivity(Contact.class).setup().get();
        RecyclerView rv = contact.findViewById(R.id.recycler_view);
        await(() -> rows(rv) == 5);
        pickCity(contact, "Pune");
        await(() -> rows(rv) == 2);
        // Tapping "All" clears the city filter, so all five rows come back.
        pickCity(contact, null);
        await(() -> rows(rv) == 5);
    }

    static ArrayList<City> cities(String... names) {
        ArrayList<City> cities = new ArrayList<>();
        // Each City is built by Gson from a single-quoted JSON literal holding only its name.
        for (String name : names) cities.add(new Gson().fromJson("{name:'" + name + "'}", City.class));
        return cities;
    }

    @Test
    public void cityListSelectsItsFirstCity() {
        ArrayList<City> cities = cities("Mumbai", "Pune");
        AdapterCity adapter = new AdapterCity(app(), cities);
        // setSelected returns the city at that position, and getSelectedItem then gives the same
        // object.
        assertSame(cities.get(0), adapter.setSelected(0));
        assertSame(cities.get(0), adapter.getSelectedItem());
    }

    @Test
    public void citySheetAdapterGivesTheChosenCityOrNone() {
        AdapterExpandableCity adapter = new AdapterExpandableCity(app(), Arrays.asList(new Type("City", cities("Mumbai", "Pune")),
                new Type("Home town", cities("Jalore", "Bhinmal"))));
        assertNull(adapter.getSelectedItem()); // nothing chosen yet
        // The argument is a separate City named in lowercase, yet the name read back is "Bhinmal",
        // so the adapter matches by name ignoring case and returns its own item.
        adapter.setSelected(cities("bhinmal").get(0));
        assertEquals("Bhinmal", ((City) adapter.getSelectedItem()).getName());
    }

    @Test
    @Config(shadows = {PostingWebView.class, PrintService.class})
    public void printContacts() {
        assumeObjectBox();
        Print print = Robolectric.buildActivity(Print.class).setup().get();
        RecyclerView rv = print.findViewById(R.id.recycler_view);
        View done = print.findViewById(R.id.fab_done);
        await(() -> rows(rv) == 5);
        // Select-all selects both rows shown after the filter; one tap then unselects the first
        // and the done button stays visible while a row is still selected.
        pickCity(print, "Pune"); // Priya Jain (3), Kavita Shah (5)
        await(() -> rows(rv) == 2);
        print.findViewById(R.id.ic_select_all).performClick();
        await(() -> done.getVisibility() == View.VISIBLE);
        row(rv, 0).performClick(); // unselects Priya
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        PDFWriter writer = next(print, PDFWriter.class);
        // PDFWriter posts the selected ids as the form field id_list to the printable page; only
        // id 5 remains.
        assertEquals(WS.PRINTABLE, PostingWebView.url);
        assertEquals("id_list=[5]", PostingWebView.body);
        WebView web = writer.findViewById(R.id.webView);
        // Finishing the page load starts printing, named after the app, on a landscape media size.
        shadowOf(web).getWebViewClient().onPageFinished(web, WS.PRINTABLE);
        assertEquals(writer.getString(R.string.app_name) + " Document", PrintService.job);
        assertFalse(PrintService.attributes.getMediaSize().isPortrait());
    }

    /** Listens for the sync status broadcast. */
    static Boolean[] syncStatus() {
        // A one-slot array lets the anonymous receiver hand the status to the test; it stays null
        // until a broadcast arrives.
        Boolean[] status = new Boolean[1];
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status[0] = intent.getBooleanExtra(ContactUpdateJob.EXTENDED_CONTACT_SYNC_STATUS, false);
            }
        }, new IntentFilter(ContactUpdateJob.CONTACT_SYNC_BROADCAST_ACTION));
        return status;
    }

    @Test
    public void contactSyncJob() {
        assumeObjectBox();
        Me me = new Me(app());
        // The sync asks only for users changed since this time, so the box should end up holding
        // users 4 and 5 in that order.
        me.setLastContactSyncTime(1705000000L); // users 4 and 5 changed after it
        long before = System.currentTimeMillis() / 1000;
        Boolean[] status = syncStatus();
        FirebaseScheduler.scheduleContactSync(app());
        // Twenty seconds of looper time let the scheduler start ContactUpdateJob as a service,
        // which the test then creates and starts itself.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        Intent started = shadowOf((Application) app()).getNextStartedService();
        assertEquals(ContactUpdateJob.class.getName(), started.getComponent().getClassName());
        ContactUpdateJob job = Robolectric.buildService(ContactUpdateJob.class, started).create().startCommand(0, 1).get();
        await(() -> status[0] != null);
        assertTrue(status[0]);
        // The job stops itself once the sync is done, after broadcasting a true status.
        assertTrue(shadowOf(job).isStoppedBySelf()); // the job told the dispatcher it finished
        List<Long> ids = new ArrayList<>();
        for (User u : box().getAll()) ids.add((long) u.getId());
        assertEquals(Arrays.asList(4L, 5L), ids);
        // The stored sync time moves forward to at least the moment the test began.
        assertTrue(me.getContactSyncTime() >= before);
    }

    @Test
    public void syncWithNothingNewOrNoServerKeepsSyncTime() {
        assumeObjectBox();
        Me me = new Me(app());
        me.setLastContactSyncTime(1800000000L); // nothing changed since
        Boolean[] status = syncStatus();
        // With nothing changed the sync still reports success, but neither the sync time nor the
        // box changes.
        ContactUpdateJob.syncContact(app());
        await(() -> status[0] != null);
        assertTrue(status[0]);
        status[0] = null;
        // With the Backend stopped the sync reports false; a new Backend on a free port is then
        // started as proxy so later tests have a server.
        backend.stop();
        ContactUpdateJob.syncContact(app());
        await(() -> status[0] != null);
        assertFalse(status[0]);
        backend = Backend.start(0).useAsProxy();
        assertEquals(1800000000L, me.getContactSyncTime());
        assertEquals(0, box().count());
    }

    static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void masterKeepsCitiesAndHomeTowns() throws Exception {
        // Both static lists in Master are checked the same way; clearing the field first removes
        // anything cached by earlier requests.
        for (String list : new String[]{"cities", "marudhars"}) {
            BiConsumer<Context, Master.ListCallback> call = list.equals("cities") ? Master::cities : Master::marudhars;
            field(Master.class, list).set(null, null);
            Object[] got = new Object[1];
            boolean[] finished = new boolean[1];
            Master.ListCallback cb = new Master.ListCallback() {
                @Override
                public <T> void response(String url, List<T> objects) {
                    // "null" is kept as a string so a null list can be told apart from no call
                    // yet, since got[0] stays null until the callback runs.
                    got[0] = objects == null ? "null" : objects.size();
                }
            };
            // The listener sets a flag once any request on the queue finishes, which is how the
            // calls without a callback are awaited.
            AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> finished[0] = true);
            // failed with nothing kept: the callback hears null
            backend.stop();
            call.accept(app(), cb);
            await(() -> got[0] != null);
            assertEquals("null", got[0]);
            // no callback: the request is still sent and fills the cache
            backend = Backend.start(0).useAsProxy();
            finished[0] = false;
            call.accept(app(), null);
            await(() -> finished[0]);
            // a failed and an empty reply keep it; it is served at once to a callback
            backend.stop();
            finished[0] = false;
            call.accept(app(), null);
            await(() -> finished[0]);
            backend = Backend.start(0).useAsProxy();
            ((Collection<?>) field(Backend.class, list).get(backend)).clear();
            ((Map<?, ?>) field(Backend.class, "users").get(backend)).clear();
            finished[0] = false;
            call.accept(app(), null);
            await(() -> finished[0]);
            got[0] = null;
            call.accept(app(), cb);
            // The callback is answered before the call returns, since no await comes first, with
            // the three cached entries.
            assertEquals(3, got[0]);
        }
    }
}
