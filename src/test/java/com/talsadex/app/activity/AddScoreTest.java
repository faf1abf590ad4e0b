package com.talsadex.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.talsadex.app.AppTest;
import com.talsadex.app.R;
import com.talsadex.app.controller.Master;
import com.talsadex.app.model.Match;
import com.talsadex.app.model.Message;
import com.talsadex.app.model.Score;
import com.talsadex.app.old.Fragment_Match_Score;
import com.talsadex.app.old.model.MatchOld;
import com.talsadex.app.old.model.PlayerOld;
import com.talsadex.app.old.model.Team;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Scoring in AddScore, started with the "match" extra as TossSelection and Adapter_Admin_Match start it. */
public class AddScoreTest extends AppTest {
    private AddScore a;

    @Test
    public void scoresThreeBallsOfANewMatch() throws Exception {
        FirebaseDatabase.getInstance().getReference("aap/3").setValue(null);
        FirebaseDatabase.getInstance().getReference("notification/3").setValue(null);
        open(toss(3, 2));
        players(); // Hitesh Jain (201) and Mukesh Shah (202) bat, Amit Mehta (101) bowls
        assertEquals("Bhinmal Tigers", text(R.id.txt_batting_team));
        ball(R.id.btn_score_4);
        ball(R.id.btn_score_1);
        extra(R.id.btn_extra_wd, "");
        assertEquals("4 1 1", strip()); // each ball once its reply came, the newest included
        assertEquals("6", text(R.id.txt_batting_score));
        assertEquals("0.2/5", text(R.id.txt_over));
        assertEquals("5 (2)", text(R.id.txt_batting_player_1_ball_faced));
        List<int[]> b = balls(3); // type, runs, striker, bowler, out, inning
        assertEquals(3, b.size());
        assertArrayEquals(new int[]{0, 4, 201, 101, 0, 1}, b.get(0));
        assertArrayEquals(new int[]{0, 1, 201, 101, 0, 1}, b.get(1));
        assertArrayEquals(new int[]{1, 1, 202, 101, 0, 1}, b.get(2));
        Score last = new Gson().fromJson(read("aap/3/3", String.class), Score.class);
        assertEquals(1, last.getType());
        assertEquals("It's a four by Hitesh Jain. Ball is out of the boundary", read("notification/3", Message.class).message);
    }

    /** Each ball type moves the right counters (wide/no ball: runs but no legal ball), and undo takes it back everywhere. */
    @Test
    public void eachBallTypeCountsAndUndoRestoresIt() throws Exception {
        open(match(2)); // live: 18 runs in 1.2 overs, Amit Mehta 7 (2) on strike, Rahul Jain 10 (6)
        String before = "18 1.2/5 7 (2) 10 (6)";
        assertEquals(before, state());
        Object[][] cases = {{R.id.btn_score_1, null, "19 1.3/5", 0, 1}, {R.id.btn_score_4, null, "22 1.3/5", 0, 4},
                {R.id.btn_extra_wd, "", "19 1.2/5", 1, 1}, {R.id.btn_extra_nb, "2", "21 1.2/5", 2, 3},
                {R.id.btn_extra_bye, "1", "19 1.3/5", 3, 1}, {R.id.btn_extra_lb, "2", "20 1.3/5", 4, 2},
                {R.id.btn_out, null, "18 1.3/5", 5, 0}};
        for (Object[] c : cases) {
            int id = (int) c[0];
            if (id == R.id.btn_out) out(0);
            else if (c[1] == null) ball(id);
            else extra(id, (String) c[1]);
            starts((String) c[2]);
            List<int[]> b = balls(2);
            assertEquals(10, b.size());
            assertArrayEquals(new int[]{(int) c[3], (int) c[4], 101}, Arrays.copyOf(b.get(9), 3));
            assertEquals(id == R.id.btn_out ? 1 : 0, a.total_wicket);
            a.findViewById(R.id.btn_score_undo).performClick();
            await(() -> balls(2).size() == 9);
            assertEquals(before, state());
            assertEquals(0, a.total_wicket);
            assertTrue(a.striker.isStriker());
            assertFalse(a.striker.isOut());
        }
        a.findViewById(R.id.ic_action_swap).performClick(); // Rahul Jain faces the over's last four balls
        for (int i = 0; i < 4; i++) ball(R.id.btn_score_0);
        open(match(2)); // resumed after the over's sixth ball, Amit Mehta on strike
        starts("18 2.0/5");
        dialog("Over Summary");
        ball(R.id.btn_score_2);
        starts("20 2.1/5");
        List<int[]> b = balls(2);
        assertEquals("102 101", b.get(9)[2] + " " + b.get(13)[2]);
        ball(R.id.btn_score_1); // Rahul Jain on strike; the stored result keeps Amit Mehta as its striker
        open(match(2));
        assertEquals("Rahul Jain", text(R.id.txt_batting_player2));
        assertFalse(markerOnStrikerRow());
        ball(R.id.btn_score_4);
        assertEquals(102, balls(2).get(15)[2]);
        assertEquals("14 (11)", text(R.id.txt_batting_player_2_ball_faced));
    }

    /** The over moves on at the delivery after the sixth legal ball, with its summary and a new bowler; the strike
     * changes on 1 and 3 and at the over's end; the last over ends the innings and the other side bats. */
    @Test
    public void oversAndInningsChangeKeepTheCounters() throws Exception {
        open(toss(4, 1)); // 3 overs
        players(); // Amit Mehta (101) and Rahul Jain (102) bat, Hitesh Jain (201) bowls
        ball(R.id.btn_score_1);
        ball(R.id.btn_score_3);
        extra(R.id.btn_extra_wd, "");
        for (int i = 0; i < 3; i++) ball(R.id.btn_score_0);
        starts("5 0.5/3");
        out(0); // the sixth ball: Amit Mehta bowled
        starts("5 1.0/3");
        Dialog summary = dialog("Over Summary");
        assertEquals("5 1 1 5/1", text(summary, R.id.txt_runs) + " " + text(summary, R.id.txt_wickets) + " "
                + text(summary, R.id.txt_extras) + " " + text(summary, R.id.txt_score));
        choose("Select Next Batsman", 103);
        assertEquals("Vikas Shah", text(R.id.txt_batting_player1));
        summary.findViewById(R.id.btn_ok).performClick();
        choose("Select Next Bowler", 202);
        assertEquals("Mukesh Shah", text(R.id.txt_bowler_player));
        ball(R.id.btn_score_0);
        starts("5 1.1/3");
        int[] strikers = {101, 102, 101, 101, 101, 101, 101, 102};
        List<int[]> b = balls(4);
        for (int i = 0; i < strikers.length; i++) assertEquals(strikers[i], b.get(i)[2]);
        assertArrayEquals(new int[]{5, 0, 101, 201, 101}, Arrays.copyOf(b.get(6), 5));
        assertEquals(202, b.get(7)[3]);
        for (int i = 0; i < 11; i++) ball(R.id.btn_score_0);
        assertEquals(2, a.match.getInning());
        assertEquals(5, a.match.getTeam1_score());
        players();
        assertEquals("Bhinmal Tigers", text(R.id.txt_batting_team));
        assertEquals("Bhinmal Tigers need to score 6 to win the match", text(R.id.txt_toss_detail));
        assertEquals("", strip());
        ball(R.id.btn_score_2);
        starts("2 0.1/3");
        assertEquals("2", strip());
        b = balls(4);
        assertArrayEquals(new int[]{0, 2, 201, 101, 0, 2}, b.get(b.size() - 1));
        for (int i = 0; i < 17; i++) ball(R.id.btn_score_0); // the second innings' overs run out
        assertTrue(a.isFinishing());
        await(() -> match(4).isCompleted());
        assertEquals(18, balls(4).stream().filter(x -> x[5] == 2).count());
    }

    /** A wicket outs the batsman on strike and his replacement takes his end; changed players keep theirs; the
     * tenth wicket ends the innings, and the next one's strike marker starts on its striker. */
    @Test
    public void wicketsAndChangedPlayers() throws Exception {
        FirebaseDatabase.getInstance().getReference("notification/2").setValue(null);
        open(match(2)); // Amit Mehta (101) on strike, Rahul Jain (102); Prakash Sanghvi (208) bowls
        ball(R.id.btn_score_1); // Rahul Jain on strike
        a.findViewById(R.id.btn_out).performClick(); // a run out of Amit Mehta is picked, then bowled instead
        Dialog d = dialog("dismissal_type");
        for (int[] pick : new int[][]{{R.id.spinner_dismissal, 5}, {R.id.spinner_batsman, 1}, {R.id.spinner_dismissal, 0}}) {
            ((Spinner) d.findViewById(pick[0])).setSelection(pick[1]);
            idle();
        }
        d.findViewById(R.id.btn_ok).performClick();
        synced();
        List<int[]> b = balls(2);
        assertArrayEquals(new int[]{5, 0, 102, 208, 102, 1}, b.get(b.size() - 1));
        assertEquals("Rahul Jain is Bowled out", read("notification/2", Message.class).message);
        assertEquals(1, a.total_wicket);
        choose("Select Next Batsman", 103);
        assertEquals("Amit Mehta Vikas Shah", text(R.id.txt_batting_player1) + " " + text(R.id.txt_batting_player2));
        ball(R.id.btn_score_0);
        a.findViewById(R.id.layout_striker).performClick(); // Amit Mehta, off strike, makes way for Nitin Sanghvi
        choose("Select Next Batsman", 104);
        assertEquals("Nitin Sanghvi", text(R.id.txt_batting_player1));
        ball(R.id.btn_score_0); // the over's last ball
        a.findViewById(R.id.layout_baller).performClick();
        choose("Select Next Bowler", 207);
        ball(R.id.btn_score_0);
        b = balls(2);
        int n = b.size();
        assertEquals("103 208 103 208 104 207", b.get(n - 3)[2] + " " + b.get(n - 3)[3] + " " + b.get(n - 2)[2] + " "
                + b.get(n - 2)[3] + " " + b.get(n - 1)[2] + " " + b.get(n - 1)[3]);
        for (int i = 0; i < 9; i++) out(0);
        assertEquals(2, a.match.getInning());
        assertEquals(10, a.match.getTeam1_wickets());
        players();
        assertEquals("Bhinmal Tigers", text(R.id.txt_batting_team));
        starts("0 0.0/5");
        assertTrue(markerOnStrikerRow());
        a.findViewById(R.id.layout_non_striker).performClick(); // the opener off strike makes way; the striker keeps it
        choose("Select Next Batsman", 203);
        assertEquals("true false", a.striker.isStriker() + " " + a.non_striker.isStriker());
    }

    /** The old scoring fragment, its players set as a selection sets them: each button records its ball, the sixth
     * legal ball completes the over, the last over hands the bat to the other side for a new innings, an out is a
     * ball of the over, and undo gives the batsman back what the ball gave him. */
    @Test
    public void oldScoringFragmentKeepsTheScore() throws Exception {
        Team lions = new Gson().fromJson("{team_id:7,team_name:'Lions'}", Team.class),
                tigers = new Gson().fromJson("{team_id:8,team_name:'Tigers'}", Team.class);
        MatchOld m = new MatchOld(1, "", false, true, lions, tigers, null, 7);
        m.setTotal_overs(2);
        Fragment_Match_Score f = new Fragment_Match_Score();
        Bundle args = new Bundle();
        args.putParcelable("match", m);
        f.setArguments(args);
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, f).commitNow();
        players(f, batsman(lions, 1, true), batsman(lions, 2, false), batsman(tigers, 3, false));
        f.getView().findViewById(R.id.btn_score_1).performClick();
        assertEquals("1/0 0.1/2 1(1)", state(f));
        f.getView().findViewById(R.id.btn_extra_wd).performClick();
        assertEquals("2/0", text(f, R.id.txt_batting_score));
        for (int id : new int[]{R.id.btn_score_4, R.id.btn_score_6, R.id.btn_score_2, R.id.btn_score_0, R.id.btn_score_3})
            f.getView().findViewById(id).performClick();
        assertEquals("17/0 1.0/2 1(1)", state(f)); // the sixth legal ball completed the over
        f.getView().findViewById(R.id.btn_score_1).performClick();
        assertEquals("18/0 1.1/2 2(2)", state(f));
        for (int i = 0; i < 5; i++) f.getView().findViewById(R.id.btn_score_0).performClick();
        assertEquals("(0/2)", text(f, R.id.txt_over)); // the last over ended the innings
        assertEquals("0/0", text(f, R.id.txt_batting_score));
        assertEquals(2, m.getMatch_innings());
        assertSame(tigers, get(f, "batting_team"));
        PlayerOld striker = batsman(tigers, 4, true);
        players(f, striker, batsman(tigers, 5, false), batsman(lions, 6, false));
        f.getView().findViewById(R.id.btn_out).performClick();
        assertEquals("0/1 0.1/2 0(1)", state(f)); // the out is a ball of the over
        assertTrue(striker.isIs_out());
        f.getView().findViewById(R.id.btn_score_3).performClick();
        assertEquals("3/1 0.2/2 3(2)", state(f));
        f.getView().findViewById(R.id.btn_score_undo).performClick();
        assertEquals("0/1 0.1/2 0(1)", state(f)); // undo gives the batsman back his runs, ball and strike
        assertTrue(striker.isIs_strike());
        assertEquals(R.drawable.ic_strike, shadowOf(((ImageView) f.getView().findViewById(R.id.img_view)).getDrawable()).getCreatedFromResId());
        f.getView().findViewById(R.id.btn_score_undo).performClick();
        assertEquals("0/0 0.0/2 0(0)", state(f));
        assertFalse(striker.isIs_out());
    }

    // ---- helpers ----

    private static Match match(int id) {
        final Match[] m = {null};
        Master.getMatch(id, new Master.IObjectCallback() {
            @Override
            public <T> void response(String url, T o) {
                m[0] = (Match) o;
            }
        });
        await(() -> m[0] != null);
        return m[0];
    }

    /** The toss posted as TossSelection posts it: the winner bats. */
    private static Match toss(int id, int team) {
        Match m = match(id);
        m.setToss_win_team_id(team);
        m.setIn_batting_team_id(team);
        final Match[] r = {null};
        Master.addMatchToss(m, new Master.IObjectCallback() {
            @Override
            public <T> void response(String url, T o) {
                r[0] = (Match) o;
            }
        });
        await(() -> r[0] != null);
        return r[0];
    }

    private void open(Match m) {
        a = Robolectric.buildActivity(AddScore.class, new Intent(app(), AddScore.class).putExtra("match", m)).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Score, overs, and the two batsmen's "runs (balls)". */
    private String state() {
        return text(R.id.txt_batting_score) + " " + text(R.id.txt_over) + " " + text(R.id.txt_batting_player_1_ball_faced)
                + " " + text(R.id.txt_batting_player_2_ball_faced);
    }

    /** The over strip's cells as shown: each ball's runs. */
    private String strip() {
        ViewGroup row = (ViewGroup) a.lst_balls.getChildAt(0);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) b.append(' ').append(((TextView) row.getChildAt(i).findViewById(R.id.txt_score)).getText());
        return b.toString().trim();
    }

    /** The strike marker is on the first row, where the striker field's name is. */
    private boolean markerOnStrikerRow() {
        return shadowOf(((ImageView) a.findViewById(R.id.img_view)).getDrawable()).getCreatedFromResId() == R.drawable.ic_strike;
    }

    private void starts(String expected) {
        assertEquals(expected, state().substring(0, expected.length()));
    }

    private Dialog dialog(String tag) {
        idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.requireDialog();
    }

    private void synced() {
        await(() -> a.progressBar.getVisibility() == View.GONE);
    }

    private void ball(int id) {
        a.findViewById(id).performClick();
        synced();
    }

    private void extra(int id, String runs) {
        a.findViewById(id).performClick();
        Dialog d = dialog("extra_run");
        ((EditText) d.findViewById(R.id.edt_run)).setText(runs);
        d.findViewById(R.id.btn_ok).performClick();
        synced();
    }

    private void out(int type) {
        a.findViewById(R.id.btn_out).performClick();
        Dialog d = dialog("dismissal_type");
        ((Spinner) d.findViewById(R.id.spinner_dismissal)).setSelection(type);
        d.findViewById(R.id.btn_ok).performClick();
        synced();
    }

    /** OK on the opening players dialog once both teams' players arrived (defaults: first two batsmen, first bowler). */
    private void players() {
        final Dialog d = dialog("Start Inning");
        await(() -> ((Spinner) d.findViewById(R.id.spinner_bowler)).getAdapter() != null
                && ((Spinner) d.findViewById(R.id.spinner_striker)).getAdapter() != null);
        d.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /** Taps a player's row of a BottomSheetBatsmanSelection, then Done. */
    private void choose(String tag, int player) {
        Dialog d = dialog(tag);
        GridView grid = d.findViewById(R.id.grid_players);
        int row = 0;
        while (grid.getAdapter().getItemId(row) != player) row++;
        grid.getAdapter().getView(row, null, grid).performClick();
        d.findViewById(R.id.btn_done).performClick();
        idle();
    }

    /** The backend's stored balls of a match: type, runs, striker, bowler, out player, inning. */
    private List<int[]> balls(int match) throws Exception {
        List<int[]> list = new ArrayList<>();
        for (Object b : new ArrayList<>((List<?>) get(get(backend, "cricket"), "balls")))
            if ((int) get(b, "match") == match) {
                int[] v = new int[6];
                String[] f = {"type", "runs", "striker", "bowler", "out", "inning"};
                for (int i = 0; i < 6; i++) v[i] = (int) get(b, f[i]);
                list.add(v);
            }
        return list;
    }

    /** A player of the team, on strike or not. */
    private static PlayerOld batsman(Team team, int id, boolean strike) {
        PlayerOld p = new PlayerOld(id, "Player " + id, team.getTeam_name(), "", 0, 0, strike, false, true);
        team.getPlayers().add(p);
        return p;
    }

    /** Sets the old fragment's batsmen and bowler as its player selection would, then shows them. */
    private static void players(Fragment_Match_Score f, PlayerOld striker, PlayerOld nonStriker, PlayerOld bowler) throws Exception {
        Object[] values = {"batting_player1", striker, "batting_player2", nonStriker, "bowling_player", bowler};
        for (int i = 0; i < values.length; i += 2) {
            Field field = Fragment_Match_Score.class.getDeclaredField((String) values[i]);
            field.setAccessible(true);
            field.set(f, values[i + 1]);
        }
        java.lang.reflect.Method setUp = Fragment_Match_Score.class.getDeclaredMethod("setUpPlayerDetails");
        setUp.setAccessible(true);
        setUp.invoke(f);
    }

    private static String text(Fragment_Match_Score f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** The old fragment's score, overs, and first batsman's "runs(balls)". */
    private static String state(Fragment_Match_Score f) {
        return text(f, R.id.txt_batting_score) + " " + text(f, R.id.txt_over) + " " + text(f, R.id.txt_batting_player_1_ball_faced);
    }

    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Reads a realtime database path back through a ValueEventListener. */
    private static <T> T read(String path, final Class<T> type) {
        final List<T> v = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot s) {
                if (v.isEmpty() && s.getValue(type) != null) v.add(s.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
        await(() -> !v.isEmpty());
        return v.get(0);
    }
}
