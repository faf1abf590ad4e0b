/*
 * Drives the sign-in path on Robolectric against the Backend kept by AppTest: Splash on launch,
 * Login with a phone number and sent code, Confirmation among candidate users, EditProfile with
 * its photo picker, and UserProfile. Helpers find views in an activity's decor view, set text,
 * click, and idle the main looper so work posted by a click has run before anything is asserted.
 * Outcomes are read from app preferences through Me and from the Backend's private maps by
 * reflection. Me's static cached user is cleared before and after every test, so a user stored by
 * one test never reaches the next. The last tests check Me, User, the comparators and the request
 * classes directly.
 */
package com.talsadex.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talsadex.app.AppTest;
import com.talsadex.app.R;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.MultipartRequest;
import com.talsadex.app.controller.RequestJson;
import com.talsadex.app.controller.WS;
import com.talsadex.app.helper.sheet.BottomSheetFilePicker;
import com.talsadex.app.job.ContactUpdateJob;
import com.talsadex.app.model.Me;
import com.talsadex.app.model.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.Backend;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Launch, phone sign-in, confirmation, profile, photo pick and user profile, and the Me/User rules. */
public class SignInTest extends AppTest {

    /** Me caches its user in a static field, which outlives a test's preferences. */
    @Before
    @After
    public void forgetMe() throws Exception {
        // The field is static, so null is passed as the target object and the cached user becomes
        // null.
        Field f = Me.class.getDeclaredField("user");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Reads a private field of the running Backend by name; the cast is unchecked, so a wrong type
     * argument only fails where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private <T> T stored(String name) throws Exception {
        Field f = Backend.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(backend);
    }

    /**
     * Turns the Backend's stored JSON for this id into a User through Gson, so the test works with
     * the same record the server sends.
     */
    private User seeded(int id) throws Exception {
        return new Gson().fromJson(this.<Map<Integer, JsonObject>>stored("users").get(id), User.class);
    }

    /**
     * Runs the tasks already due on the paused main looper without moving its clock; delayed tasks
     * stay queued until idleFor advances time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click so handlers and dialogs posted by it exist before the caller checks
     * for them.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns an absent error into the text "null", so a missing message fails the
     * equality check instead of throwing.
     */
    private static String error(View root, int id) {
        return String.valueOf(((EditText) root.findViewById(id)).getError());
    }

    /**
     * Robolectric's record of the most recent AlertDialog; it is null only while no alert has been
     * shown in the test.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Presses the positive button of the latest alert, which is how the send and verification
     * prompts are confirmed.
     */
    private static void ok() {
        dialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    /** OK on the send dialog, then the code from the sign-in stand-in's inbox. */
    private static void enterSentCode(Login login, String number) {
        // Confirms the send dialog left open by login, then types the code recorded by
        // PhoneAuthProvider.lastSentCode for that number.
        ok();
        type(login.getWindow().getDecorView(), R.id.edt_code, PhoneAuthProvider.lastSentCode(number));
        click(login.getWindow().getDecorView(), R.id.btn_verify);
    }

    /**
     * setup() takes the activity through create, start and resume before the number is typed; the
     * send dialog stays open for the caller to confirm.
     */
    private static Login login(String number) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.edt_phone_number, number);
        click(login.getWindow().getDecorView(), R.id.btn_send);
        return login;
    }

    /** The gallery route of the picker sheet that the profile photo opens, answered with a file:// or (as a phone's
     * gallery answers) a content:// address; returns a file holding the picked bytes. */
    private static File pickFromGallery(EditProfile ep, boolean content) throws Exception {
        // The same bytes are read back later and compared with the uploaded file, so the content
        // only has to be stable.
        File photo = File.createTempFile("pick", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Uri uri = Uri.fromFile(photo);
        // In content mode the bytes are copied into a MediaStore row, so the picked Uri has the
        // content scheme and the screen has to read it through the ContentResolver, not a file
        // path.
        if (content) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.MediaColumns.DISPLAY_NAME, "pick.png");
            image.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            uri = ep.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            try (OutputStream out = ep.getContentResolver().openOutputStream(uri)) {
                out.write(Files.readAllBytes(photo.toPath()));
            }
        }
        // Opening the sheet, tapping the gallery button and answering the ACTION_PICK with the Uri
        // as data is the route a real gallery result takes back to the screen.
        View sheet = openPicker(ep);
        click(sheet, R.id.btn_photo_library);
        IntentForResult pick = shadowOf(ep).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(ep).receiveResult(pick.intent, RESULT_OK, new Intent().setData(uri));
        idle();
        return photo;
    }

    private static View openPicker(EditProfile ep) {
        // Grants the camera and storage permissions before the tap, so the test does not depend on
        // how the screen handles a denied request.
        shadowOf(ep.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(ep.getWindow().getDecorView(), R.id.image_view_profile);
        // The picker is the fragment tagged "file_picker"; its dialog's decor view is returned so
        // buttons inside the sheet can be clicked.
        BottomSheetFilePicker sheet = (BottomSheetFilePicker) ep.getSupportFragmentManager().findFragmentByTag("file_picker");
        return sheet.getDialog().getWindow().getDecorView();
    }

    @Test
    public void launchOpensLoginSchedulesSyncAndPostsToken() throws Exception {
        // idleFor moves the looper clock 2 seconds so the splash's delayed navigation runs; with
        // no stored user it goes to Login.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Map<String, JsonObject> tokens = stored("tokens");
        // The token post happens off the main thread, so the test polls until Backend has recorded
        // one; user_id 0 means no one is signed in yet.
        await(() -> !tokens.isEmpty());
        JsonObject token = tokens.values().iterator().next();
        assertEquals(app().getSharedPreferences("firebase_iid", 0).getString("token", null), token.get("token").getAsString());
        assertEquals(0, token.get("user_id").getAsInt());
        // Another 20 seconds of looper time lets the scheduled contact sync start ContactUpdateJob
        // as a service.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        assertEquals(ContactUpdateJob.class.getName(), shadowOf(splash.getApplication()).getNextStartedService().getComponent().getClassName());

        // a stored user that has synced opens Home and leaves the token alone
        tokens.clear();
        // A stored user together with a contact sync time sends the splash to Home.
        app().getSharedPreferences("com.aap", 0).edit().putString("user", new Gson().toJson(seeded(3)))
                .putLong("contact_sync_time", 1700000000L).commit();
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The short sleep and idle give any token post time to arrive, so the empty map shows that
        // none was sent.
        Thread.sleep(300);
        idle();
        assertTrue(tokens.isEmpty());
    }

    @Test
    public void phoneSignInOfKnownNumberOpensConfirmation() {
        // Nine digits fail validation: an error is set on the field and no send dialog appears.
        Login login = login("987654321");
        View root = login.getWindow().getDecorView();
        assertEquals(login.getString(R.string.please_enter_valid_mobile_number), error(root, R.id.edt_phone_number));
        assertNull(dialog());

        type(root, R.id.edt_phone_number, "9876543210");
        click(root, R.id.btn_send);
        ok();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_verification).getVisibility());
        String code = PhoneAuthProvider.lastSentCode("9876543210");
        // Dropping the first character of the sent code makes it invalid, which must set the code
        // error and keep the user on Login.
        type(root, R.id.edt_code, code.substring(1));
        click(root, R.id.btn_verify);
        assertEquals(login.getString(R.string.please_enter_valid_code), error(root, R.id.edt_code));

        type(root, R.id.edt_code, code);
        click(root, R.id.btn_verify);
        // Verification finishes asynchronously, so the test waits for the next activity; the
        // number matches two seeded users and both are passed on.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        ArrayList<User> users = shadowOf(login).peekNextStartedActivity().getParcelableArrayListExtra("users");
        assertEquals(2, users.size());
        Confirmation confirmation = next(login, Confirmation.class);
        assertEquals("Are you Ramesh Mehta?", ((TextView) confirmation.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void phoneSignInOfUnknownNumberOpensRegisterAndSkipOpensHome() {
        // A number with no matching user brings an alert whose message starts "We haven't found";
        // OK opens EditProfile in register mode with the number filled in.
        Login login = login("9000000001");
        enterSentCode(login, "9000000001");
        await(() -> dialog() != null && String.valueOf(shadowOf(dialog()).getMessage()).startsWith("We haven't found"));
        ok();
        EditProfile register = next(login, EditProfile.class);
        assertEquals("9000000001", ((TextView) register.findViewById(R.id.edt_phone_number)).getText().toString());
        assertEquals(register.getString(R.string.register), ((TextView) register.findViewById(R.id.btn_submit)).getText().toString());

        // Skip on the Login screen still leads to Home even after the register screen was opened.
        click(login.getWindow().getDecorView(), R.id.btn_skip);
        next(login, Home.class);
    }

    @Test
    public void confirmationYesStoresMeAndNoMovesOn() throws Exception {
        // Confirmation is given two seeded users in order; the title asks about the first.
        Intent intent = new Intent(app(), Confirmation.class).putParcelableArrayListExtra("users", new ArrayList<>(Arrays.asList(seeded(1), seeded(2))));
        Confirmation c = Robolectric.buildActivity(Confirmation.class, intent).setup().get();
        TextView title = c.findViewById(R.id.txt_title);
        assertEquals("Are you Ramesh Mehta?", title.getText().toString());
        // No starts an animation on the message layout; the title changes to the second candidate
        // only after 500 ms of looper time have passed.
        c.findViewById(R.id.btn_no).performClick();
        assertNotNull(c.findViewById(R.id.layout_message).getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals("Are you Suresh Mehta?", title.getText().toString());

        // Yes stores the candidate being shown as Me, so the id is 2, and opens EditProfile with
        // that user's name.
        click(c.getWindow().getDecorView(), R.id.btn_yes);
        assertEquals(2, new Me(app()).getId());
        EditProfile profile = next(c, EditProfile.class);
        assertEquals("Suresh Mehta", ((TextView) profile.findViewById(R.id.edt_name)).getText().toString());

        // No on the last candidate: a new profile keeping its mobile and office
        click(c.getWindow().getDecorView(), R.id.btn_no);
        // The new profile is a User with id 0 and an empty name, so EditProfile treats it as a
        // registration.
        User fresh = shadowOf(c).getNextStartedActivity().getParcelableExtra("user");
        assertEquals(0, fresh.getId());
        assertEquals("", fresh.getName());
        assertEquals("9876543211", fresh.getMobile());
        assertEquals("9876543210", fresh.getOffice());
    }

    @Test
    public void registerValidatesThenPostsProfileWithAvatar() throws Exception {
        // prefilled as after No on the last candidate: that member's mobile, no user id
        JsonObject member = this.<Map<Integer, JsonObject>>stored("users").get(2).deepCopy();
        User mobileOnly = new User();
        mobileOnly.setMobile("9876543211");
        EditProfile ep = Robolectric.buildActivity(EditProfile.class, new Intent(app(), EditProfile.class).putExtra("user", mobileOnly)).setup().get();
        View root = ep.getWindow().getDecorView();
        // Five digits for the mobile and four for the work phone are too short; each empty
        // required field gets its own error, and no dialog opens while any field is invalid.
        type(root, R.id.edt_phone_number, "90000");
        type(root, R.id.edt_work, "1234");
        click(root, R.id.btn_submit);
        assertEquals(ep.getString(R.string.please_enter_your_name), error(root, R.id.edt_name));
        assertEquals(ep.getString(R.string.please_enter_valid_mobile_number), error(root, R.id.edt_phone_number));
        assertEquals(ep.getString(R.string.please_enter_valid_phone_number), error(root, R.id.edt_work));
        assertEquals(ep.getString(R.string.please_enter_your_city), error(root, R.id.edt_city));
        assertEquals(ep.getString(R.string.please_enter_your_home_town_name), error(root, R.id.edt_marudhar));
        assertEquals(ep.getString(R.string.please_enter_your_address), error(root, R.id.edt_address_1));
        assertNull(dialog());

        type(root, R.id.edt_name, "Anita Shah");
        type(root, R.id.edt_phone_number, "9876543211");
        // An empty work phone passes, so the office number is optional once the other fields are
        // filled in.
        type(root, R.id.edt_work, "");
        type(root, R.id.edt_city, "Pune");
        type(root, R.id.edt_marudhar, "Jalore");
        type(root, R.id.edt_address_1, "5 Park Road");
        // One tap on the gender field changes it to Female.
        click(root, R.id.txt_gender);
        TextView gender = root.findViewById(R.id.txt_gender);
        assertEquals("Female", gender.getText().toString());
        click(root, R.id.txt_birth_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the picker and confirmed with its positive button; the field shows it
        // as day, short month and year.
        picker.updateDate(1958, Calendar.JUNE, 12);
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("12 Jun 1958", ((TextView) root.findViewById(R.id.txt_birth_date)).getText().toString());
        File photo = pickFromGallery(ep, true);

        click(root, R.id.btn_submit);
        await(ep::isFinishing);
        assertEquals(RESULT_OK, shadowOf(ep).getResultCode());
        JsonObject saved = this.<Map<Integer, JsonObject>>stored("users").get(6);
        assertEquals("Anita Shah", saved.get("name").getAsString());
        assertEquals("9876543211", saved.get("mobile").getAsString());
        assertEquals(member, this.<Map<Integer, JsonObject>>stored("users").get(2));
        assertEquals("Female", saved.get("gender").getAsString());
        // clear() zeroes every time field, so the expected value is local midnight of that day in
        // seconds, the unit the backend stores.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(1958, Calendar.JUNE, 12);
        assertEquals(day.getTimeInMillis() / 1000, saved.get("birthdate").getAsLong());
        String avatar = saved.get("avatar_url").getAsString();
        Map<String, byte[]> files = stored("files");
        // The uploaded file is stored under the last path segment of avatar_url, and its bytes
        // must equal the picked photo's.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), files.get(avatar.substring(avatar.lastIndexOf('/') + 1)));
        // The registered user got id 6 from Backend and was stored as Me together with the saved
        // city and birth date.
        assertEquals(6, new Me(app()).getId());
        assertEquals("Pune", new Me(app()).getUser().getCity());
        assertEquals("12 Jun 1958", new Me(app()).getUser().getFormattedBirthDate());
    }

    @Test
    public void changedMobileIsVerifiedByLoginBeforeSaving() throws Exception {
        // EditProfile opens without extras and fills its fields from the stored Me.
        new Me(app()).setUser(seeded(3));
        EditProfile ep = Robolectric.buildActivity(EditProfile.class).setup().get();
        View root = ep.getWindow().getDecorView();
        assertEquals("Priya Jain", ((TextView) root.findViewById(R.id.edt_name)).getText().toString());
        // Typing a different mobile shows the verification-required label; submitting then asks
        // for confirmation, and OK starts Login for a result.
        type(root, R.id.edt_phone_number, "9000000002");
        assertEquals(View.VISIBLE, root.findViewById(R.id.txt_verification_required).getVisibility());
        click(root, R.id.btn_submit);
        ok();
        IntentForResult verify = shadowOf(ep).getNextStartedActivityForResult();
        assertEquals(Login.class.getName(), verify.intent.getComponent().getClassName());

        // Login is built from the exact intent EditProfile sent and given EditProfile as its
        // caller, so after the code is verified it finishes with a result.
        Login login = Robolectric.buildActivity(Login.class, verify.intent).setup().get();
        shadowOf(login).setCallingActivity(ep.getComponentName());
        enterSentCode(login, "9000000002");
        assertTrue(login.isFinishing());
        // Handing Login's result code and intent back to EditProfile lets it save; Backend and Me
        // then both hold the new mobile.
        shadowOf(ep).receiveResult(verify.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        await(ep::isFinishing);
        assertEquals("9000000002", this.<Map<Integer, JsonObject>>stored("users").get(3).get("mobile").getAsString());
        assertEquals("9000000002", new Me(app()).getMobile());
    }

    @Test
    public void pickerGivesCameraAndGalleryFilesToProfile() throws Exception {
        EditProfile ep = Robolectric.buildActivity(EditProfile.class).setup().get();
        // The camera route sends ACTION_IMAGE_CAPTURE with an output Uri; a RESULT_OK with null
        // data still leaves ep.file pointing to an existing file and closes the sheet.
        click(openPicker(ep), R.id.btn_take_photo);
        IntentForResult camera = shadowOf(ep).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(ep).receiveResult(camera.intent, RESULT_OK, null);
        idle();
        assertNotNull(ep.file);
        assertTrue(ep.file.exists());
        assertNull(ep.getSupportFragmentManager().findFragmentByTag("file_picker"));

        assertEquals(pickFromGallery(ep, false), ep.file);
    }

    @Test
    public void pickerDeliversAPhotoPickedWhileTheProfileWasPaused() throws Exception {
        File photo = File.createTempFile("pick", ".png");
        // The controller is kept so the activity can be paused and stopped while the gallery is in
        // front.
        ActivityController<EditProfile> controller = Robolectric.buildActivity(EditProfile.class).setup();
        EditProfile ep = controller.get();
        View sheet = openPicker(ep);
        ((BottomSheetDialog) ((BottomSheetFilePicker) ep.getSupportFragmentManager().findFragmentByTag("file_picker")).getDialog())
                .getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED); // dragged all the way up
        click(sheet, R.id.btn_photo_library);
        IntentForResult pick = shadowOf(ep).getNextStartedActivityForResult();
        controller.pause().stop(); // the gallery covers the profile
        // The result reaches the activity while it is stopped; only after restart, start and
        // resume must the file be set and the sheet gone.
        shadowOf(ep).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        controller.restart().start().resume();
        idle();
        assertEquals(photo, ep.file);
        assertNull(ep.getSupportFragmentManager().findFragmentByTag("file_picker"));
    }

    @Test
    public void userProfileShowsPassedUser() {
        // The lowercase name comes out title-cased, the address line joins add1 with the city, and
        // the birth date string of seconds is shown formatted.
        User user = new Gson().fromJson("{id:9,name:'anita shah',mobile:'9000000001',office:'02026001234',add1:'5 park road',"
                + "city:'Pune',marudhar:'Jalore',gender:'Female',birthdate:'631195200',martial_status:'married'}", User.class);
        UserProfile p = Robolectric.buildActivity(UserProfile.class, new Intent(app(), UserProfile.class).putExtra("user", user)).setup().get();
        int[] ids = {R.id.edt_name, R.id.edt_phone_number, R.id.edt_work, R.id.edt_address_1, R.id.edt_marudhar, R.id.edt_city, R.id.txt_gender, R.id.txt_birth_date, R.id.txt_marital_statis};
        String[] shown = {"Anita Shah", "9000000001", "02026001234", "5 Park Road Pune", "Jalore", "Pune", "Female", "01 Jan 1990", "married"};
        for (int i = 0; i < ids.length; i++)
            assertEquals(shown[i], ((TextView) p.findViewById(ids[i])).getText().toString());
    }

    @Test
    public void meStoresUserAndJoinsAddress() throws Exception {
        Me me = new Me(app());
        // With nothing stored, Me reports id 0 and empty strings, never null, since the
        // concatenation is compared with "".
        assertEquals(0, me.getId());
        assertEquals("", me.getName() + me.getMobile() + me.getAddress());
        me.setUser(new Gson().fromJson("{id:3,name:' priya jain ',mobile:' 9123456780 ',add1:'7 Lake View',add3:'Block B',marudhar:'Bhinmal'}", User.class));
        // Clearing the static cache makes the next Me read the user back from preferences, which
        // shows setUser persisted it.
        forgetMe();
        me = new Me(app());
        assertEquals(3, me.getId());
        assertEquals("Priya Jain", me.getName());
        assertEquals("9123456780", me.getMobile());
        // Name and mobile come back trimmed, the name title-cased, and the address joins add1,
        // add3 and the home town with single spaces while the missing add2 is skipped.
        assertEquals("7 Lake View Block B Bhinmal", me.getAddress());
        // format skips null parts and joins the rest with a space; formatComma skips null and
        // blank parts and joins with a comma and space.
        assertEquals("a b", Me.format(null, "a", null, "b"));
        assertEquals("a, b", Me.formatComma("a", " ", null, "b"));
    }

    @Test
    public void requestsSendTheirParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "3");
        JSONObject[] got = new JSONObject[2];
        AppController.getInstance().addToRequestQueue(new RequestJson(WS.USER_DETAIL, params, r -> got[0] = r, e -> fail(e.toString())));
        MultipartRequest multipart = new MultipartRequest(WS.USER_DETAIL, new HashMap<>(), r -> got[1] = r, e -> fail(e.toString()));
        // The multipart body is added after construction, so the request has to pick up parts
        // added before it is queued.
        multipart.addStringBody("user_id", "3"); // a part added once the request is made
        AppController.getInstance().addToRequestQueue(multipart);
        await(() -> got[0] != null && got[1] != null);
        for (JSONObject reply : got) assertEquals("User detail", reply.optString("message"));
    }

    @Test
    public void userFormatting() {
        User u = new Gson().fromJson("{name:'ramesh mehta',mobile:'9876543210',residance:' ',office:'02222345678',add1:'12 shanti nagar',"
                + "add2:'andheri east',city:'mumbai',birthdate:'',martial_status:'MARRIED'}", User.class);
        assertEquals("Ramesh Mehta", u.getName());
        assertEquals("", new User().getName());
        // The blank residence number is skipped, leaving mobile and office joined by a comma.
        assertEquals("9876543210, 02222345678", u.getFormattedNumbers());
        assertEquals("12 Shanti Nagar Andheri East Mumbai", u.getFormattedAddress());
        // An empty birthdate string is shown as "N/A"; with no gender given, getGender returns
        // "Male".
        assertEquals("N/A", u.getFormattedBirthDate());
        assertEquals("Male", u.getGender());
        // The status is written in capitals and still counts as married.
        assertTrue(u.isMarried());
    }

    @Test
    public void usersWithoutCityOrHomeTownSortFirst() {
        // A user with no city and no home town sorts before one that has them under both
        // comparators.
        User pune = new Gson().fromJson("{city:'Pune',marudhar:'Jalore'}", User.class), none = new User();
        List<User> users = new ArrayList<>(Arrays.asList(pune, none));
        users.sort(User.CITY_COMPARATOR);
        assertSame(none, users.get(0));
        users = new ArrayList<>(Arrays.asList(pune, none));
        users.sort(User.MARUDHAR_COMPARATOR);
        assertSame(none, users.get(0));
    }

    @Test
    public void userWithoutNameHasAnAvatar() {
        // A name of one space still yields a text drawable for the given colour.
        assertNotNull(new Gson().fromJson("{name:' '}", User.class).getTextDrawable(0xFF1976D2));
    }
}
