/*
 * Supplies one randomly chosen quote from a fixed in-memory list of sixteen entries. The list is
 * built on first use and kept in a static field, so every instance shares it. Each call reshuffles
 * that shared list before taking its first element.
 */
package com.talsadex.app.model;

import java.util.ArrayList;
import java.util.Collections;

public class Dummy {

    /**
     * Static, so after the first build every Dummy instance reads and shuffles this same list.
     */
    private static ArrayList<String> quotes;


    /**
     * Returns the first element after a full shuffle. Collections.shuffle makes each ordering
     * equally likely, so each of the sixteen entries comes back with equal chance, and repeats
     * across calls are possible.
     */
    public String getQuotes() {
        // Builds the list lazily on the first call from any instance; later calls reuse it.
        if (quotes == null) {
            quotes = buildQuotes();
        }
        // Shuffles in place, so the stored order changes on every call, and any other holder of
        // this list sees the new order.
        Collections.shuffle(quotes);
        return quotes.get(0);
    }

    /**
     * Creates a fresh list, assigns it straight to the static field and returns it. The caller's
     * assignment at the lazy check therefore stores the same object again. Calling this a second
     * time would replace the earlier list.
     */
    private ArrayList<String> buildQuotes() {
        quotes = new ArrayList<>();
        quotes.add("Do not injure, abuse, oppress, enslave, insult, torment, torture, or kill any creature or living being.");
        // Several passages are joined into one entry, with Unicode curly-quote escapes between
        // them. This single entry is much longer than the rest, so anything that displays quotes
        // must handle long text.
        quotes.add("Non-injury to all living beings is the only religion.” (first truth of Jainism) \u201c" +
                "In happiness and suffering, in joy and grief, we should regard all creatures as we regard our own" +
                " self, and should therefore refrain from inflicting upon others such injury as would appear undesirable " +
                "to us if inflicted upon ourselves.” " +
                "\u201cThis is the quintessence of wisdom; not to kill anything. All breathing, existing, " +
                "living sentient creatures should not be slain, nor treated with violence, nor abused, nor tormented, " +
                "nor driven away. This is the pure unchangeable Law. Therefore, cease to injure living things.\u201d " +
                "\u201cAll living things love their life, desire pleasure and do not like pain; " +
                "they dislike any injury to themselves; everybody is desirous of life and to every being, his life is very dear.");
        // Contains an embedded blank line, so the text shows as two paragraphs wherever line
        // breaks are rendered.
        quotes.add("Can you hold a red-hot iron rod in your hand merely because some one wants you to do so? " +
                "Then, will it be right on your part to ask others to do the same thing just to satisfy your desires? " +
                "If you cannot tolerate infliction of pain on your body or mind by others' words and actions, " +
                "what right have you to do the same to others through your words and deeds?\n\n" +
                "Do unto others as you would like to be done by. Injury or violence done by you to any life " +
                "in any form, animal or human, is as harmful as it would e if caused to your own self.");
        quotes.add("We preach and practice brotherhood — not only of man but of all living beings " +
                "— not on Sundays only but on all the days of the week. We believe in the law of universal" +
                " justice — that our present condition is the result of our past actions and that we are not" +
                " subjected to the freaks of an irresponsible governor, who is prosecutor and judge at the same" +
                " time; we depend for our salvation on our own acts and deeds and not on the sacrificial death of an attorney.");
        quotes.add("May peace rule the universe; may peace rule in kingdoms and empires; may peace rule in " +
                "states and in the lands of the potentates; may peace rule in the house of friends and may peace also rule in the house of enemies.");
        quotes.add("It is a friend's duty that he does not leave his friend in a difficult position but provide " +
                "intimacy and support to him. In difficulty who leaves is a false and the one not quitting is a true friend.");
        quotes.add("All breathing, existing, living, sentient creatures should not be slain, nor treated with " +
                "violence, nor abused, nor tormented, nor driven away.");
        quotes.add("The universe is not for man alone, but is a theater of evolution for all living beings. Live and " +
                "let live is its guiding principle. 'Ahimsa Paramo Dharmah' - Non-injury is the highest religion.");
        quotes.add("In happiness and suffering, in joy and grief, we should regard all creatures as we regard our own self.");
        quotes.add("I have heard your orators speak on many questions. One among them the so-called vital " +
                "question of money which is above all things the most coveted commodity but I, as a Jainist, in the name " +
                "of my countrymen and of my country, would offer you as the medium of the most perfect exchange between us, " +
                "henceforth and forever, " +
                "the indestructible, the unchangeable, the universal currency of good will and peace, and this, my brothers and sisters, " +
                "is a currency that is not interchangeable with silver and gold, it is " +
                "a currency of the heart, of the good life, of the highest estate on the earth.");
        quotes.add("A non-religious person when awaken would make others sleep. Therefore his sleeping is good. A religious person when awaken will awaken others. Therefore his awakening is good.");
        quotes.add("If a person's mind is controlled by forces of revenge and jealousy, it cannot express love & sympathy. And even if they show love and sympathy to others it will yield no good result. The thought will not be reflected in love but in hate.");

        // Written in a non-Latin script, so the font used to display quotes must cover that
        // script.
        quotes.add("प्रत्येक आत्मा स्वयं में सर्वज्ञ और आनंदमय है . आनंद बाहर से नहीं आता");
        quotes.add("Have compassion towards all living beings. Hatred leads destruction.");
        quotes.add("A man is seated on top of a tree in the midst of a burning forest. He sees all living beings perish. But he " +
                "doesn’t realize that the same fate is soon to overtake him also. That man is fool.");
        quotes.add("Fight with yourself, why fight with external foes? He, who conquers himself through himself, will obtain happiness.");


        // The list is already in the static field by this point. Returning it is what the lazy
        // check assigns.
        return quotes;
    }


}
