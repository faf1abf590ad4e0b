/*
 * Robolectric tests drive the Home activity on a 2000dp-tall screen through its navigation drawer,
 * its hosted fragments, the Player activity, the Room-backed person list and screens opened
 * directly. Each test builds Home with home(), which stores the user through Me before the
 * activity starts. shown() idles the main looper and then reads whichever fragment sits in
 * R.id.container. open() and the drawer swap that fragment, while nav() reports any activity a
 * drawer item started. list() waits for a RecyclerView's adapter and forces a layout, so that rows
 * can be read and clicked by position.
 */
package com.talsadex.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.talsadex.app.AppTest;
import com.talsadex.app.R;
import com.talsadex.app.activity.Contact;
import com.talsadex.app.activity.EditProfile;
import com.talsadex.app.activity.Home;
import com.talsadex.app.activity.Login;
import com.talsadex.app.activity.Player;
import com.talsadex.app.activity.Print;
import com.talsadex.app.adapter.Adapter_Photo;
import com.talsadex.app.controller.Master;
import com.talsadex.app.directory.DirectoryTest;
import com.talsadex.app.fragment.*;
import com.talsadex.app.model.Event;
import com.talsadex.app.model.Match;
import com.talsadex.app.model.Me;
import com.talsadex.app.model.Media;
import com.talsadex.app.model.User;
import com.talsadex.app.old.Fragment_Match_Score;
import com.talsadex.app.old.model.MatchOld;
import com.talsadex.app.room.AppDatabase;
import com.talsadex.app.room.Person;
import com.talsadex.app.room.PersonListViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home, its drawer and the screens it hosts. */
@Config(qualifiers = "h2000dp")
public class HomeTest extends AppTest {
    /**
     * One Gson serves every test; Gson.fromJson parses leniently, which lets the fixtures use
     * unquoted names and single-quoted strings.
     */
    static final Gson GSON = new Gson();

    static Home home(String userJson) {
        // The user has to be stored before the activity is built, because the header already shows
        // it right after setup; a null JSON stores no user, which gives the "Guest" header.
        new Me(app()).setUser(userJson == null ? null : GSON.fromJson(userJson, User.class));
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    static Fragment shown(Home h) {
        // Pending fragment transactions only commit when the main looper runs, so without this
        // idle the lookup could still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return h.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static Fragment open(Home h, Fragment f, String key, Object arg) {
        Bundle b = new Bundle();
        // A String argument goes in as a string; any other non-null value is cast to Parcelable,
        // so a non-parcelable object would throw ClassCastException. A null argument still sets an
        // empty Bundle, as the contact screen needs.
        if (arg instanceof String) b.putString(key, (String) arg);
        else if (arg != null) b.putParcelable(key, (android.os.Parcelable) arg);
        f.setArguments(b);
        h.addFragment(f, true);
        // The fragment must already be the one in the container, so a failed or deferred
        // transaction fails the test here.
        assertSame(f, shown(h));
        return f;
    }

    static String text(Object from, int id) {
        // The Home branch searches the whole activity, which is how tests read the toolbar title
        // R.id.title; the Fragment branch needs the fragment's view to exist already.
        View v = from instanceof Home ? ((Home) from).findViewById(id) : ((Fragment) from).getView().findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static Intent nav(Home h, int item) {
        ((NavigationView) h.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The started intent is consumed as it is read, and it is null when the item only swapped
        // the fragment, which tests check with assertNull.
        return shadowOf(h).getNextStartedActivity();
    }

    static RecyclerView list(Fragment f, int id) {
        RecyclerView rv = f.getView().findViewById(id);
        await(() -> rv.getAdapter() != null);
        // Measuring with a zero (UNSPECIFIED) spec and laying out in a 1000x10000 box binds
        // holders for every row; findViewHolderForAdapterPosition gives null for rows that were
        // never laid out.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 10000);
        return rv;
    }

    @Test
    public void drawerOpensEachScreenAndHeaderShowsMe() {
        Home h = home("{id:3,name:'Priya Jain',mobile:'9123456780'}");
        View header = ((NavigationView) h.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Priya Jain", ((TextView) header.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("9123456780", ((TextView) header.findViewById(R.id.txt_phone_number)).getText().toString());
        assertTrue(shown(h) instanceof Fragment_Home);

        // News, matches and quotes each swap the hosted fragment, and events goes back to
        // Fragment_Home; none of them starts an activity.
        assertNull(nav(h, R.id.nav_news));
        assertTrue(shown(h) instanceof Fragment_Dummy);
        assertNull(nav(h, R.id.nav_matches));
        assertTrue(shown(h) instanceof Fragment_Admin_Match);
        assertNull(nav(h, R.id.nav_quotes));
        assertTrue(shown(h) instanceof Fragment_Quote);
        assertNull(nav(h, R.id.nav_event));
        assertTrue(shown(h) instanceof Fragment_Home);
        // Contacts, print, rate and share instead start activities, so their intents are checked
        // rather than the fragment.
        assertEquals(Contact.class.getName(), nav(h, R.id.nav_contacts).getComponent().getClassName());
        assertEquals(Print.class.getName(), nav(h, R.id.nav_print_contact).getComponent().getClassName());
        Intent rate = nav(h, R.id.nav_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.talsadex.app", rate.getDataString());
        Intent share = nav(h, R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(h.getString(R.string.app_sharing_text), share.getStringExtra(Intent.EXTRA_TEXT));

        // header tap edits the profile; an OK result shows the edited user
        header.performClick();
        Intent edit = shadowOf(h).getNextStartedActivity();
        assertEquals(EditProfile.class.getName(), edit.getComponent().getClassName());
        // The edited user is written before the result is delivered, because the header is
        // refreshed from Me when RESULT_OK arrives; in the other order it would still show the old
        // name.
        new Me(h).setUser(GSON.fromJson("{id:3,name:'Priya Shah',mobile:'9123456789'}", User.class));
        // receiveResult answers the edit intent with RESULT_OK and no data, which drives Home's
        // onActivityResult.
        shadowOf(h).receiveResult(edit, Home.RESULT_OK, null);
        assertEquals("Priya Shah", ((TextView) header.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("9123456789", ((TextView) header.findViewById(R.id.txt_phone_number)).getText().toString());
    }

    @Test
    public void withoutUserHeaderIsEmptyAndOpensLogin() {
        Home h = home(null);
        View header = ((NavigationView) h.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Guest", ((TextView) header.findViewById(R.id.txt_name)).getText().toString());
        header.performClick();
        // With no user stored, tapping the header opens Login instead of EditProfile.
        next(h, Login.class);
    }

    @Test
    public void eventsListLastFirstAndEachOpensItsScreen() {
        Home h = home(null);
        Fragment events = shown(h);
        assertEquals(h.getString(R.string.events), text(h, R.id.title));
        RecyclerView rv = list(events, R.id.lst_events);
        // The events fixture has four rows: row 0 is the newest, "Youth Cricket Cup", and row 3 is
        // the oldest, "Diwali Milan 2023".
        assertEquals(4, rv.getAdapter().getItemCount());
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) rows[i] = rv.findViewHolderForAdapterPosition(i).itemView;
        assertEquals("Youth Cricket Cup", ((TextView) rows[0].findViewById(R.id.txt_event_name)).getText().toString());
        assertEquals("Diwali Milan 2023", ((TextView) rows[3].findViewById(R.id.txt_event_name)).getText().toString());

        // Each row opens the screen that fits its event: row 0 opens a match screen for event id
        // 4, row 2 opens the detail screen, and row 3 opens the photo gallery.
        rows[0].performClick();
        Fragment f = shown(h);
        assertTrue(f instanceof Fragment_Match);
        assertEquals(4, ((Event) f.getArguments().getParcelable("event")).getId());
        rows[2].performClick();
        f = shown(h);
        assertTrue(f instanceof Fragment_Event_Detail);
        assertEquals("Annual General Meeting", text(f, R.id.txt_event_title));
        rows[3].performClick();
        assertTrue(shown(h) instanceof Fragment_EventPhotoGallery);

        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so with a null name every back-stack
        // entry is popped, which brings back the original events fragment instead of only the
        // previous screen.
        h.getSupportFragmentManager().popBackStackImmediate(null, 1);
        assertSame(events, shown(h));
        events.getView().findViewById(R.id.cardView).performClick();
        assertEquals(Contact.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryGridOpensPagerForPhotoAndPlayerForVideo() {
        Home h = home(null);
        // The gallery receives its Event under the key "event", just as the events list passes it.
        Fragment g = open(h, new Fragment_EventPhotoGallery(), "event", GSON.fromJson("{id:1,type:'photo'}", Event.class));
        assertEquals(h.getString(R.string.event_gallery), text(h, R.id.title));
        RecyclerView rv = list(g, R.id.recyclerView);
        // The gallery is a three-column grid holding four items, and position 2 is the video,
        // whose thumbnail shows in the same image view as the photos.
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(4, rv.getAdapter().getItemCount());
        View video = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, video.findViewById(R.id.img_event).getVisibility()); // the video's thumbnail

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Fragment pager = shown(h);
        assertTrue(pager instanceof Fragment_Photo_Pager);
        // The counter is the 1-based position over the total: tapping index 1 of 4 opens the pager
        // on item 1 and shows "2/4".
        assertEquals("2/4", text(pager, R.id.txt_count));
        ViewPager vp = pager.getView().findViewById(R.id.viewPager);
        assertEquals(1, vp.getCurrentItem());
        // Moving the pager to index 3 must update the counter to "4/4", so the count follows page
        // changes and not only the page the pager opened on.
        vp.setCurrentItem(3);
        assertEquals("4/4", text(pager, R.id.txt_count));

        // The video row opens Player, passing its Media in the "media" extra, instead of opening
        // the pager.
        video.performClick();
        Intent play = shadowOf(h).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals("http://app.scoreapp.example/uploads/show.mp4", ((Media) play.getParcelableExtra("media")).getUrl());
    }

    @Test
    public void pagerShowsTheTitleOfATextItem() {
        Media text = GSON.fromJson("{banner_type:'text',title:'Welcome to the fair'}", Media.class);
        // A FrameLayout serves as the pager container, and instantiateItem gives back the page
        // View for a text-type banner, which shows only its title.
        View page = (View) new Adapter_Photo(app(), new ArrayList<>(Arrays.asList(text))).instantiateItem(new FrameLayout(app()), 0);
        assertEquals("Welcome to the fair", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
    }

    static Player player(String mediaJson) {
        Media m = GSON.fromJson(mediaJson, Media.class);
        // Player reads its Media from the "media" extra at creation, so it has to be in the launch
        // intent.
        return Robolectric.buildActivity(Player.class, new Intent(app(), Player.class).putExtra("media", m)).setup().get();
    }

    @Test
    public void playerShowsImageAndLoopsVideo() {
        Player image = player("{banner_type:'image',file_url:'http://app.scoreapp.example/uploads/photo1.png'}");
        // An image hides the play icon and attaches no ExoPlayer to the view; the bitmap is loaded
        // asynchronously, so the test waits for the drawable.
        assertEquals(View.GONE, image.findViewById(R.id.ic_play).getVisibility());
        assertNull(((PlayerView) image.findViewById(R.id.simpleExoPlayerView)).getPlayer());
        await(() -> ((android.widget.ImageView) image.findViewById(R.id.iv_photo)).getDrawable() != null);

        Player video = player("{banner_type:'video',file_url:'http://app.scoreapp.example/uploads/show.mp4'}");
        com.google.android.exoplayer2.Player p = ((PlayerView) video.findViewById(R.id.simpleExoPlayerView)).getPlayer();
        assertNotNull(p);
        assertTrue(p.getPlayWhenReady());
        // REPEAT_MODE_ONE replays the single video without end, and play-when-ready starts it
        // without a tap.
        assertEquals(com.google.android.exoplayer2.Player.REPEAT_MODE_ONE, p.getRepeatMode());
        assertEquals(View.VISIBLE, video.findViewById(R.id.simpleExoPlayerView).getVisibility());
    }

    @Test
    public void playerPlaysAgainAfterPauseAndResume() {
        Media m = GSON.fromJson("{banner_type:'video',file_url:'http://app.scoreapp.example/uploads/show.mp4'}", Media.class);
        org.robolectric.android.controller.ActivityController<Player> c =
                Robolectric.buildActivity(Player.class, new Intent(app(), Player.class).putExtra("media", m)).setup();
        PlayerView view = c.get().findViewById(R.id.simpleExoPlayerView);
        com.google.android.exoplayer2.Player before = view.getPlayer();
        // After pause and resume the view must hold a new player that is set to play and is not
        // idle, so playback is restarted and not left stopped.
        c.pause().resume();
        assertNotSame(before, view.getPlayer()); // the released player is not left in the view
        assertTrue(view.getPlayer().getPlayWhenReady());
        assertNotEquals(com.google.android.exoplayer2.Player.STATE_IDLE, view.getPlayer().getPlaybackState());
    }

    @Test
    public void quoteShowsOneAndTapsShowOthers() {
        Home h = home(null);
        nav(h, R.id.nav_quotes);
        Fragment q = shown(h);
        assertEquals(h.getString(R.string.quote), text(h, R.id.title));
        String first = text(q, R.id.txt_message);
        // A quote is shown inside single quotes, and a length over 2 makes sure there is text
        // between them.
        assertTrue(first.length() > 2 && first.startsWith("'") && first.endsWith("'"));
        // quotes are drawn at random, so a tap may repeat one; twenty taps must bring another
        boolean other = false;
        // The loop stops at the first tap that shows a different quote, and twenty taps make a
        // repeat of the same quote each time unlikely.
        for (int i = 0; i < 20 && !other; i++) {
            q.getView().findViewById(R.id.relative_layout).performClick();
            other = !first.equals(text(q, R.id.txt_message));
        }
        assertTrue(other);
    }

    @Test
    public void newsSaysComingSoon() {
        Home h = home(null);
        nav(h, R.id.nav_news);
        Fragment news = shown(h);
        assertEquals("Community News", text(h, R.id.title));
        assertEquals("COMING SOON", text(news, R.id.txt_message));
    }

    @Test
    public void personsViewModelListsAndDeletes() throws Exception {
        Person p = new Person();
        // The nanoTime suffix makes the name unique, so find() matches only the person this test
        // inserted.
        p.setName("Anil " + System.nanoTime());
        // The insert runs on its own thread, which is then joined, because Room by default rejects
        // database queries on the main thread.
        Thread t = new Thread(() -> AppDatabase.getDatabase(app()).itemAndPersonModel().setPerson(p));
        t.start();
        t.join();
        PersonListViewModel vm = new PersonListViewModel((android.app.Application) app());
        LiveData<List<Person>> persons = vm.getItemAndPersonList();
        // An observer, even one that does nothing, keeps the LiveData active; without one Room
        // would not run the query and getValue would stay stale.
        persons.observeForever(l -> { });
        await(() -> find(persons, p.getName()) != null);
        vm.deleteItem(find(persons, p.getName()));
        await(() -> find(persons, p.getName()) == null);
    }

    static Person find(LiveData<List<Person>> persons, String name) {
        // Gives the first person whose name matches, or null while the LiveData has no value yet.
        if (persons.getValue() != null) for (Person p : persons.getValue()) if (name.equals(p.getName())) return p;
        return null;
    }

    @Test
    public void screensNoCodeOpensYetOpenInHome() {
        Home h = home(null);
        Fragment about = open(h, new Fragment_About_Us(), "name", "About Us");
        assertEquals("About Us", text(h, R.id.title));
        assertEquals("COMING SOON", text(about, R.id.txt_message));

        Match[] m = new Match[1];
        // A one-element array lets the anonymous callback hand the fetched match back to the test
        // thread.
        Master.getMatch(1, new Master.IObjectCallback() {
            public <T> void response(String url, T o) { m[0] = (Match) o; }
        });
        await(() -> m[0] != null);
        Fragment team = open(h, new Fragment_Team(), "match", m[0]);
        // The team screen shows the batting team as team 1 and the bowling team as team 2.
        assertEquals(m[0].getBattingTeam().getName(), text(team, R.id.txt_team1_name));
        assertEquals(m[0].getBowlingTeam().getName(), text(team, R.id.txt_team2_name));

        com.talsadex.app.old.model.Team a = GSON.fromJson("{team_id:7,team_name:'Lions'}", com.talsadex.app.old.model.Team.class),
                b = GSON.fromJson("{team_id:8,team_name:'Tigers'}", com.talsadex.app.old.model.Team.class);
        // The final constructor argument 8 equals the Tigers' team_id, and the expected toss line
        // names the Tigers; "(0/20)" is the overs text for a match with no score.
        Fragment score = open(h, new Fragment_Match_Score(), "match", new MatchOld(1, "", false, true, a, b, null, 8));
        assertEquals("Tigers won the toss and elected to bat first", text(score, R.id.txt_toss_detail));
        assertEquals("(0/20)", text(score, R.id.txt_over));

        assumeObjectBox();
        Fragment contact = open(h, new Fragment_Contact(), "x", null);
        assertEquals(h.getString(R.string.search_contact), text(h, R.id.title));
        RecyclerView members = list(contact, R.id.recycler_view); // synced into the empty store, then listed
        // The contact list starts with five members; a long press on row 1 tints its card to
        // 0xFFBBDEFB, and leaving selection mode restores white 0xFFFFFFFF.
        assertEquals(5, members.getAdapter().getItemCount());
        DirectoryTest.row(members, 1).performLongClick();
        assertEquals(0xFFBBDEFB, DirectoryTest.card(members, 1));
        h.onBackPressed(); // leaves selection mode only
        assertSame(contact, shown(h));
        assertEquals(0xFFFFFFFF, DirectoryTest.card(members, 1));
        ((TextView) contact.getView().findViewById(R.id.edt_search)).setText("mehta");
        await(() -> members.getAdapter().getItemCount() == 2);
        DirectoryTest.pickCity(h, "Chennai");
        await(() -> members.getAdapter().getItemCount() == 1);
    }
}
