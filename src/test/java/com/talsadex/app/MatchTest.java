/*
 * Exercises the match flow on Robolectric: the admin match list, the viewer list inside Home, the
 * toss screen, MatchDetail's score card and commentary tabs, the score tracker job with its
 * notifications, and the Match model's rules. Static helpers fetch a stored match through
 * Master.getMatch, advance the paused main looper, lay a RecyclerView out so its rows exist, and
 * flatten a ListView row into "|"-joined text. The tests read and change the same stored matches 1
 * to 4, so after a change they re-fetch and wait with await instead of trusting the object they
 * changed. Started activities and services are read back from Robolectric shadows, each read
 * consuming the intent it returns.
 */
package com.talsadex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsadex.app.activity.AddScore;
import com.talsadex.app.adapter.Adapter_Player_Score;
import com.talsadex.app.activity.Home;
import com.talsadex.app.activity.MatchDetail;
import com.talsadex.app.activity.TossSelection;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.Master;
import com.talsadex.app.fragment.Fragment_Admin_Match;
import com.talsadex.app.fragment.Fragment_Commentary;
import com.talsadex.app.fragment.Fragment_Match;
import com.talsadex.app.fragment.Fragment_Score_Card;
import com.talsadex.app.job.ScoreTrackerJobService;
import com.talsadex.app.job.scheduler.FirebaseScheduler;
import com.talsadex.app.job.scheduler.FirebaseUtil;
import com.talsadex.app.model.Event;
import com.talsadex.app.model.Match;
import com.talsadex.app.model.Player;
import com.talsadex.app.model.Score;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Matches, the toss, match detail and score notifications, and their rules. */
public class MatchTest extends AppTest {

    /** The stored match as the app reads it (Master.getMatch). */
    static Match fetch(int id) {
        // A one-element array lets the anonymous callback hand its result out; if the callback
        // never delivers a match, m[0] stays null and the await condition never holds.
        final Match[] m = {null};
        Master.getMatch(id, new Master.IObjectCallback() {
            public <T> void response(String url, T o) { m[0] = (Match) o; }
        });
        await(() -> m[0] != null);
        return m[0];
    }

    /**
     * idleFor moves the paused main looper's clock forward by ms and runs every task due in that
     * span; idle(0) runs only what is already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row the list shows at pos (the list laid out as the screen would). */
    static View row(View root, int pos) {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously, so this waits until the adapter holds at least pos + 1
        // items; for example, pos 2 needs a count of 3 or more.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        idle(0);
        // An explicit measure and layout into an exact 1000 by 5000 pixel box makes the layout
        // manager bind and place child views for the current data; findViewByPosition returns null
        // for a position it did not lay out in that space.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** Texts of the list's row at pos, joined by "|", as its adapter renders it. */
    static String listRow(View root, int listId, int pos) {
        ListView list = root.findViewById(listId);
        StringBuilder b = new StringBuilder();
        // A null convertView makes the adapter inflate a fresh row, and collect walks it depth
        // first, so the text order follows the child order.
        collect(list.getAdapter().getView(pos, null, list), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // The separator goes only before texts after the first, so a name followed by "8" gives
        // "Vikas Shah|8"; subclasses of TextView count as text, and views that are neither a
        // TextView nor a ViewGroup add nothing.
        if (v instanceof TextView) b.append(b.length() > 0 ? "|" : "").append(((TextView) v).getText());
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    static Home home() {
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /** Fragment_Match for event 3, as an event card opens it inside Home. */
    static View viewerList(Home home) {
        Fragment f = new Fragment_Match();
        Bundle args = new Bundle();
        // Gson builds an Event that carries only id 3 and the type "match"; no other field is set.
        args.putParcelable("event", new Gson().fromJson("{\"id\":3,\"type\":\"match\"}", Event.class));
        f.setArguments(args);
        home.addFragment(f, true);
        // Running the looper lets the fragment transaction commit so that getView returns the
        // created view.
        idle(0);
        return f.getView();
    }

    static MatchDetail detail(Match m) {
        return Robolectric.buildActivity(MatchDetail.class, new Intent(app(), MatchDetail.class).putExtra("match", m)).setup().get();
    }

    static <T extends Fragment> View page(MatchDetail d, Class<T> type) {
        // Returns the view of the first attached fragment of the given class; the AssertionError
        // names the missing class instead of letting a null view fail later.
        for (Fragment f : d.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    // ---- jobs ----

    @Test
    public void adminListChangesStatusAndOpensTossScoringAndDetail() {
        Home home = home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_matches, 0);
        // The menu action commits a fragment transaction that is looked up next by its class name
        // as tag, so the looper must run first.
        idle(0);
        View list = home.getSupportFragmentManager().findFragmentByTag(Fragment_Admin_Match.class.getName()).getView();
        // Row 0 is match 1, which is completed, so its result line and first team's score are
        // shown.
        assertEquals("Jalore Lions won by 5 runs", text(row(list, 0), R.id.txt_match_result));
        assertEquals("22/2 (2.0)", text(row(list, 0), R.id.txt_team1_score));

        // Tapping the status opens a bottom sheet tagged "Update Match Status"; its Live choice
        // stores the new status on the backend.
        row(list, 2).findViewById(R.id.txt_match_status).performClick(); // match 3, pending
        idle(0);
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Update Match Status");
        sheet.getDialog().findViewById(R.id.txt_live).performClick();
        // Each poll re-fetches match 3, so this waits until the backend holds the live status, not
        // until the local row changes.
        await(() -> fetch(3).isLive());
        assertEquals("Live", text(row(list, 2), R.id.txt_match_status));

        // Add score routes by toss: match 3 has no toss yet and opens TossSelection, while match 2
        // has one and opens AddScore; getNextStartedActivity consumes each intent, so each
        // assertion sees the next start.
        row(list, 2).findViewById(R.id.btn_add_score).performClick(); // no toss yet
        assertEquals(TossSelection.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(list, 1).findViewById(R.id.btn_add_score).performClick(); // match 2, toss done
        assertEquals(AddScore.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        row(list, 0).findViewById(R.id.btn_update_status).performClick();
        assertEquals(1, ((Match) next(home, MatchDetail.class).getIntent().getParcelableExtra("match")).getId());
    }

    /**
     * Opening the viewer list starts ScoreTrackerJobService only for the live match 2, with its id
     * in the "match_id" extra; getNextStartedService pops intents in order, so the null that
     * follows proves no second start.
     */
    @Test
    public void viewerListTracksLiveMatchesAndOpensDetail() {
        Home home = home();
        View list = viewerList(home);
        assertEquals("Currently live", text(row(list, 1), R.id.txt_match_result));
        assertEquals("Yet to bat", text(row(list, 1), R.id.txt_team2_score));
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScoreTrackerJobService.class.getName(), job.getComponent().getClassName());
        assertEquals(2, job.getIntExtra("match_id", 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()); // matches 1 and 3 are not tracked

        row(list, 2).performClick();
        assertEquals(3, ((Match) next(home, MatchDetail.class).getIntent().getParcelableExtra("match")).getId());
    }

    @Test
    public void tossWonAndBattingIsStoredAndOpensScoring() {
        // The ids used below follow this match: team1 has id 2 and team2 has id 1, so picking
        // layout_team2 makes team 1 the toss winner.
        Match m = fetch(3); // team1 Bhinmal Tigers (2), team2 Jalore Lions (1)
        TossSelection toss = Robolectric.buildActivity(TossSelection.class,
                new Intent(app(), TossSelection.class).putExtra("match", m)).setup().get();
        // Batting is tapped before the winning team to check that the earlier choice still counts.
        toss.findViewById(R.id.card_batting).performClick(); // chosen before the toss winner
        toss.findViewById(R.id.layout_team2).performClick();
        toss.findViewById(R.id.btn_done).performClick();
        Intent scoring = shadowOf(toss).getNextStartedActivity();
        assertEquals(AddScore.class.getName(), scoring.getComponent().getClassName());
        Match passed = scoring.getParcelableExtra("match");
        // The winner chose to bat, so the match passed to AddScore has team 1 both as toss winner
        // and as batting side.
        assertEquals(1, passed.getToss_win_team_id());
        assertEquals(1, passed.getIn_batting_team_id());

        // The toss is stored asynchronously, so this waits until a fresh fetch shows the winner.
        await(() -> fetch(3).getToss_win_team_id() == 1);
        Match stored = fetch(3);
        // A value of 1 records that the winner chose to bat; the bowling case below stores 0.
        assertEquals(1, stored.getToss_selection_batting());
        assertEquals("Jalore Lions", stored.getBattingTeam().getName());
        assertTrue(stored.isLive());
        // the side batting first goes out as team1, whose name the lists and detail tabs give the first innings
        assertEquals("Jalore Lions", text(row(viewerList(home()), 2), R.id.txt_team1));
        View card = page(detail(stored), Fragment_Score_Card.class);
        // The score card tab fills its team names only after its score board request returns, so
        // this waits for the text.
        await(() -> text(card, R.id.txt_team1).equals("Jalore Lions")); // once the score board has arrived
    }

    @Test
    public void matchDetailShowsStoredBallsAndReloadsOnRealtimeUpdate() {
        // Counts finished requests for match 2's score board; the listener stays on the shared
        // queue for the whole test, so later reloads are counted too.
        int[] boards = {0};
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(
                r -> boards[0] += r.getUrl().endsWith("get_score_board_api/2") ? 1 : 0);
        MatchDetail d = detail(fetch(2));
        // Reads the color that the tab layout gives the selected state, with 0 as the fallback
        // when no state matches.
        assertEquals(ContextCompat.getColor(d, R.color.colorAccent), ((TabLayout) d.findViewById(R.id.tabs)).getTabTextColors()
                .getColorForState(new int[]{android.R.attr.state_selected}, 0)); // the selected tab's label reads on white
        View card = page(d, Fragment_Score_Card.class), comments = page(d, Fragment_Commentary.class);
        await(() -> boards[0] >= 2); // its first load, then the reload the realtime value's first delivery brings
        assertEquals("18/0", text(card, R.id.txt_total1_score));
        assertEquals("Jalore Lions has scored 18 runs in 1.2 overs", text(card, R.id.txt_match_status));
        await(() -> ((ListView) comments.findViewById(R.id.lst_overs)).getAdapter() != null);
        assertEquals(2, ((ListView) comments.findViewById(R.id.lst_overs)).getAdapter().getCount());
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_yet_to_bat).getVisibility());

        // Four one-run balls of inning 2 follow, each with team2 batting, team2's first two
        // players at the crease and team1's first player bowling.
        Match m = fetch(2); // Bhinmal Tigers' innings opens with four singles
        int[] stored = {0};
        for (int i = 1; i <= 4; i++) {
            Score one = Score.add(Score.SCORE, 1);
            one.setInning(2);
            one.setBall(i);
            one.setBatting_team(m.getTeam2());
            one.setBalling_team(m.getTeam1());
            one.setStriker(m.getTeam2().getPlayers().get(0));
            one.setNonStriker(m.getTeam2().getPlayers().get(1));
            one.setBowler(m.getTeam1().getPlayers().get(0));
            Master.addScore(m, one, new Master.IObjectCallback() {
                public <T> void response(String url, T o) { stored[0]++; }
            });
        }
        // The score is stored through four callbacks, so this waits for all of them before a
        // realtime update is pushed.
        await(() -> stored[0] == 4);
        // A realtime update for match 2 makes the open detail screen reload its score board and
        // recompute the status line.
        FirebaseUtil.getInstance().addUpdate(2, Score.add(Score.SCORE, 1));
        // Traced: the target is 18, and 18 minus the four singles leaves 14 runs; the match's 5
        // overs are 30 balls, and 30 minus 4 leaves 26 balls, shown as 4.2 overs.
        String chase = "Bhinmal Tigers required 14 runs in 4.2";
        await(() -> text(card, R.id.txt_match_status).equals(chase));
        assertEquals(View.GONE, card.findViewById(R.id.layout_yet_to_bat).getVisibility());
        assertEquals(chase, text(page(detail(fetch(2)), Fragment_Commentary.class), R.id.txt_match_status));

        m = fetch(2);
        m.setStatus("completed");
        Master.updateMatchStatus(m, null);
        await(() -> fetch(2).isCompleted());
        // Marking the match completed does not by itself change the card; the status line changes
        // only on the next realtime update.
        assertEquals(chase, text(card, R.id.txt_match_status));
        FirebaseUtil.getInstance().addUpdate(2, Score.add(Score.SCORE, 1));
        // After the update, the completed match reports its result: 18 against the chasing side's
        // 4 gives a margin of 14 runs.
        await(() -> text(card, R.id.txt_match_status).equals("Jalore Lions won by 14 runs"));

        // The board count is taken before the backend stops, so the wait below sees the failed
        // reload finish; Volley notifies finished listeners for failed requests as well.
        int reloads = boards[0];
        backend.stop(); // a reload that fails keeps the score card on screen
        ((Fragment_Score_Card) d.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Fragment_Score_Card).findFirst().get()).onMatchUpdate(m);
        await(() -> boards[0] > reloads);
        assertEquals(View.VISIBLE, card.findViewById(R.id.scrollView).getVisibility());
    }

    @Test
    public void sixInLiveMatchPostsNotification() {
        Home home = home();
        viewerList(home);
        // peekNextStartedService leaves the intent in place, so the following
        // getNextStartedService still returns it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ScoreTrackerJobService service = Robolectric.buildService(ScoreTrackerJobService.class, job).create()
                .startCommand(0, 1).startCommand(0, 2).get(); // started again while it runs
        idle(0);

        Match m = fetch(2);
        Score six = Score.add(Score.SCORE, 6);
        six.setStriker(m.getTeam1().getPlayers().get(0));
        // The notification is posted for Amit Mehta's six in match 2, with home as the context and
        // an empty third argument.
        six.generateNotification(home, m, "");
        idle(0);
        List<String> texts = new ArrayList<>();
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification n : shown)
            texts.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        // Exactly one matching notification is required, so the second start must not post it
        // twice; texts.toString() lists everything shown if the count differs.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Jalore Lions vs Bhinmal Tigers: Huge six by Amit Mehta"));

        // Cancelling match 2's job must make the service stop itself, after which a new six posts
        // nothing.
        FirebaseScheduler.cancel(app(), 2); // the match is no longer live: its job is stopped
        assertTrue(shadowOf(service).isStoppedBySelf());
        six.generateNotification(home, m, "");
        idle(0);
        // The notification count must stay where it was before the job was cancelled.
        assertEquals(shown.size(), shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    // ---- rules ----

    @Test
    public void recycledScoreRowIsBoldOnlyForThePlayerAtTheCrease() {
        // Gson accepts this lenient JSON with unquoted names and single quotes; only the first
        // player carries striker_id 1.
        ArrayList<Player> players = new Gson().fromJson("[{id:1,name:'Amit Mehta',striker_id:1},{id:2,name:'Vikas Shah'}]",
                new TypeToken<ArrayList<Player>>() {}.getType());
        Adapter_Player_Score adapter = new Adapter_Player_Score(app(), players);
        View row = adapter.getView(0, null, null);
        TextView name = row.findViewById(R.id.player_name);
        assertEquals(Typeface.BOLD, name.getTypeface().getStyle());
        // Passing the bold row back as convertView must return the same view, so the name
        // reference below now shows player 2 and must be reset to normal.
        assertEquals(row, adapter.getView(1, row, null));
        assertEquals(Typeface.NORMAL, name.getTypeface().getStyle());
    }

    @Test
    public void battingSideOverCompletionAndResult() {
        // Single quotes are swapped for double quotes before parsing; inning is not given here,
        // and the first check reads B from in_batting_team_id 2.
        Match m = new Gson().fromJson(("{'team1':{'id':1,'name':'A'},'team2':{'id':2,'name':'B'},'in_batting_team_id':2,"
                + "'total_overs':5,'team1_score':50,'team2_score':51,'team2_wickets':9}").replace('\'', '"'), Match.class);
        assertEquals("B", m.getBattingTeam().getName());
        assertEquals("A", m.getBowlingTeam().getName());
        // Setting the inning to 2 swaps which side counts as batting and which as bowling.
        m.setInning(2);
        assertEquals("A", m.getBattingTeam().getName());
        assertEquals("B", m.getBowlingTeam().getName());
        assertEquals("A won by 1 wicket", m.getWinningTeamNameScore());
        // With no batting side recorded, team1 counts as batting first, so in inning 2, which is
        // still set, B bats.
        m.setIn_batting_team_id(0); // no side recorded: team1 bats first
        assertEquals("B", m.getBattingTeam().getName());
        // team2_score is absent and reads as 0, so 50 against 0 gives a 50-run win; an empty
        // object leaves every count at zero, which reads as a tie.
        assertEquals("A won by 50 runs", new Gson().fromJson("{'team1':{'id':1,'name':'A'},'team2':{'id':2,'name':'B'},'team1_score':50}".replace('\'', '"'), Match.class).getWinningTeamNameScore());
        assertEquals("Match tied", new Gson().fromJson("{}", Match.class).getWinningTeamNameScore());

        // With the first argument at 4, a second argument of 6 completes the over where 5 does
        // not.
        assertFalse(m.isOverCompleted(4, 5));
        assertTrue(m.isOverCompleted(4, 6));
    }

    @Test
    public void getMatchIsSilentWithoutData() {
        boolean[] called = {false}, finished = {false};
        // The listener watches only the request whose URL ends with match_id=99 and records when
        // it finishes, even if no callback follows.
        RequestQueue.RequestFinishedListener<Object> done = r -> finished[0] |= r.getUrl().endsWith("match_id=99");
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(done);
        Master.getMatch(99, new Master.IObjectCallback() {
            public <T> void response(String url, T o) { called[0] = true; }
        });
        await(() -> finished[0]);
        // The listener is removed afterwards so that it does not stay on the shared request queue.
        AppController.getInstance().getRequestQueue().removeRequestFinishedListener(done);
        // A match with no stored data must never reach the callback.
        assertFalse(called[0]);
    }

    @Test
    public void tossBowlingChosenBeforeTheWinnerSendsIsBattingZero() {
        TossSelection toss = Robolectric.buildActivity(TossSelection.class,
                new Intent(app(), TossSelection.class).putExtra("match", fetch(4))).setup().get();
        // Bowling is picked before the winner; Jalore Lions, team1 with id 1, win the toss and
        // bowl, so Bhinmal Tigers bat and the stored choice is 0.
        toss.findViewById(R.id.card_bowling).performClick();
        toss.findViewById(R.id.layout_team1).performClick(); // Jalore Lions won and bowls
        toss.findViewById(R.id.btn_done).performClick();
        await(() -> fetch(4).getToss_win_team_id() == 1);
        Match stored = fetch(4);
        assertEquals(0, stored.getToss_selection_batting());
        assertEquals("Bhinmal Tigers", stored.getBattingTeam().getName());
    }

    @Test
    public void scoreCardAndCommentaryFromSeededBalls() {
        MatchDetail d = detail(fetch(1)); // completed: Jalore Lions 22/2, Bhinmal Tigers 17/3 in 2 overs each
        View card = page(d, Fragment_Score_Card.class), comments = page(d, Fragment_Commentary.class);
        await(() -> ((ListView) card.findViewById(R.id.lst_team2_scorecard)).getAdapter() != null
                && ((ListView) comments.findViewById(R.id.lst_overs)).getAdapter() != null);
        assertEquals("Jalore Lions won by 5 runs", text(card, R.id.txt_match_status));
        // The four texts are the team name, total, overs and extras, joined by spaces.
        assertEquals("Jalore Lions 22/2 2.0 overs 2", text(card, R.id.txt_team1_name) + " " + text(card, R.id.txt_total1_score)
                + " " + text(card, R.id.txt_team1_over) + " " + text(card, R.id.txt_team1_extras));
        assertEquals("Bhinmal Tigers 17/3 2.0 overs 1", text(card, R.id.txt_team2_name) + " " + text(card, R.id.txt_total2_score)
                + " " + text(card, R.id.txt_team2_over) + " " + text(card, R.id.txt_team2_extras));
        // Each batting row reads name, dismissal, runs, balls and two further counts; this is row
        // 2 of the first innings.
        assertEquals("Vikas Shah|c Mahendra Shah b Ashok Bafna|8|5|0|1", listRow(card, R.id.lst_team1_scorecard, 2));
        // Each bowling row ends with the economy rate: 8 runs in 1.0 over gives 8.0.
        assertEquals("Ashok Bafna|1.0|0|8|1|8.0", listRow(card, R.id.lst_team1_bowling_scorecard, 1));
        assertEquals("Naresh Bafna|c Pankaj Mehta b Kunal Mehta|6|4|1|0", listRow(card, R.id.lst_team2_scorecard, 2));
        assertEquals("Kunal Mehta|1.0|0|10|2|10.0", listRow(card, R.id.lst_team2_bowling_scorecard, 1));
        assertEquals("Jalore Lions 22/2", text(comments, R.id.txt_team1) + " " + text(comments, R.id.txt_team1_score));
        // Each over row shows the over number, the bowler and the total, then each delivery's
        // value and its code: 6+1+1+0+0+2+0 gives the 10 runs.
        assertEquals("Ov 2|Kunal Mehta|10 runs|6|R|1|NB|1|R|0|W|0|R|2|R|0|W", listRow(comments, R.id.lst_overs, 1));

        d = detail(fetch(2)); // live: Jalore Lions 18/0 in 1.2 overs
        View card2 = page(d, Fragment_Score_Card.class), comments2 = page(d, Fragment_Commentary.class);
        await(() -> ((ListView) card2.findViewById(R.id.lst_team1_scorecard)).getAdapter() != null
                && ((ListView) comments2.findViewById(R.id.lst_overs)).getAdapter() != null);
        // The asterisk marks a batsman who is not out.
        assertEquals("Amit Mehta*|not out|7|2|0|1", listRow(card2, R.id.lst_team1_scorecard, 0)); // the out line is hidden while not out
        // The economy rate is per over: 9 runs in 0.2 overs is 9 ÷ (2/6) = 27.0.
        assertEquals("Prakash Sanghvi|0.2|0|9|0|27.0", listRow(card2, R.id.lst_team1_bowling_scorecard, 1));
        // The runs in the first over add up to 1+0+4+1+2+0+1 = 9, as the total shows.
        assertEquals("Ov 1|Vinod Jain|9 runs|1|R|0|R|4|R|1|WD|2|R|0|R|1|R", listRow(comments2, R.id.lst_overs, 0));
        assertEquals("Jalore Lions has scored 18 runs in 1.2 overs", text(comments2, R.id.txt_match_status));
    }
}
