/*
 * Builds plain AlertDialogs through one private show method, which wires an optional negative
 * button and reports the outcome when the dialog closes. The player dialog fills a string resource
 * with either bowling or batting numbers from the Player.
 */
package com.talsadex.app.helper;

import android.app.AlertDialog;
import android.content.Context;

import com.talsadex.app.R;
import com.talsadex.app.model.Player;

/**
 * Plain AlertDialogs. The CallBack, when given, hears exactly once: true after the positive
 * button, false when the dialog is closed any other way.
 */
public class DialogUtil {

    /**
     * Fired from the dismiss listener, so it runs after the dialog has closed.
     */
    public interface CallBack {
        void onDismiss(boolean isOkClick);
    }

    public static void showOkDialog(Context context, int message, CallBack callBack) {
        show(new AlertDialog.Builder(context).setMessage(message), context.getString(android.R.string.ok), null, callBack);
    }

    public static void showDialogTwoButton(Context context, String message, String positive, String negative, CallBack callBack) {
        show(new AlertDialog.Builder(context).setMessage(message), positive, negative, callBack);
    }

    /**
     * Shows the player's bowling figures when the player has bowled, otherwise the batting ones.
     */
    public static void playerDetail(Context context, Player player, CallBack callBack) {
        String detail;
        // Any overs bowled select bowling figures even when isBaller is false; a player with 0
        // overs who is not a bowler gets batting figures.
        if (player.isBaller() || player.getOver() > 0) {
            detail = context.getString(R.string.helper_bowling_figures, Util.formatOneDecimal(player.getOver()),
                    player.getTotal_maiden(), player.getScore(), player.getWicket(), Util.formatOneDecimal(player.getEconomy_rate()));
        } else {
            // A dismissed batsman with no recorded reason is shown the generic out text.
            String status = player.isOut() ? (player.getOut_reason() != null ? player.getOut_reason() : context.getString(R.string.helper_out))
                    : context.getString(R.string.helper_not_out);
            detail = context.getString(R.string.helper_batting_figures, player.getScore(), player.getBall(),
                    player.getFours(), player.getSixes(), status);
        }
        show(new AlertDialog.Builder(context).setTitle(player.getName()).setMessage(detail),
                context.getString(android.R.string.ok), null, callBack);
    }

    private static void show(AlertDialog.Builder builder, String positive, String negative, final CallBack callBack) {
        // One-element array because the lambda cannot assign a local; the positive click sets it
        // before dismissal, so the dismiss listener reads true.
        final boolean[] ok = {false};
        builder.setPositiveButton(positive, (dialog, which) -> ok[0] = true);
        // A negative button with a null listener only closes the dialog, leaving ok false.
        if (negative != null) builder.setNegativeButton(negative, null);
        builder.setOnDismissListener(dialog -> {
            if (callBack != null) callBack.onDismiss(ok[0]);
        });
        // The dismiss listener also covers back presses and outside taps, which report false.
        builder.show();
    }
}
