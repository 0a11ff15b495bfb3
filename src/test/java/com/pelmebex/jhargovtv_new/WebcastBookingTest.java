package com.pelmebex.jhargovtv_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class WebcastBookingTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static WebcastBooking book(String name, String email, String number, String address) {
        WebcastBooking booking = Robolectric.buildActivity(WebcastBooking.class).setup().get();
        ((EditText) booking.findViewById(R.id.department_name_edit_text)).setText("Health");
        ((EditText) booking.findViewById(R.id.username_edit_text)).setText(name);
        ((EditText) booking.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) booking.findViewById(R.id.number_edit_text)).setText(number);
        ((EditText) booking.findViewById(R.id.address_edit_text)).setText(address);
        ((EditText) booking.findViewById(R.id.location_edit_text)).setText("Town Hall");
        booking.findViewById(R.id.btn_book_event).performClick();
        return booking;
    }

    private static String error(WebcastBooking booking, int field) {
        CharSequence error = ((EditText) booking.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void bookingIsConfirmedAndDoneReturnsHome() throws Exception {
        WebcastBooking booking = book("Asha Devi", "asha@example.org", "9876543210", "Main Road, Ranchi");
        DatePicker picker = booking.findViewById(R.id.date_picker_booking_event);
        // The picker's month is zero-based, and the screen's date fields are expected to hold the
        // picker's values unchanged.
        assertEquals(picker.getYear(), booking.yearOfEvent);
        assertEquals(picker.getMonth(), booking.monthOfEvent);
        assertEquals(picker.getDayOfMonth(), booking.dayOfEvent);

        assertEquals(Config.BOOKED_SUCCESSFULLY_MESSAGE_TEXT, TestSupport.dialogMessage(booking));
        assertEquals("Booked Successfully", Config.DIALOG_TITLE_TEXT);
        TestSupport.dialog(booking).getView().findViewById(R.id.btn_dialog_done).performClick();
        assertEquals(MenuActivity.class.getName(), TestSupport.nextScreen(booking));
        assertTrue(booking.isFinishing());
        // Config fields are static, so the state checked here carries over into the second booking
        // below.
        assertEquals("false", Config.WEBCAST_BOOKING_SUCCESS);

        // The same details are booked again; the backend is expected to recognise the repeat, and
        // the screen then shows its Already Booked text.
        WebcastBooking again = book("Asha Devi", "asha@example.org", "9876543210", "Main Road, Ranchi");
        assertEquals(Config.ALREADY_BOOKED_MESSAGE_TEXT, TestSupport.dialogMessage(again));
        assertEquals("Already Booked", Config.DIALOG_TITLE_TEXT);
    }

    @Test
    public void invalidFieldsShowTheirErrorsAndPostNothing() {
        // Each value is too short or malformed: a two-letter name, an email with nothing after the
        // @, a three-digit number and a two-letter address.
        WebcastBooking booking = book("Al", "asha@", "123", "ab");
        assertNotNull(error(booking, R.id.username_edit_text));
        assertNotNull(error(booking, R.id.email_edit_text));
        assertNotNull(error(booking, R.id.number_edit_text));
        assertNotNull(error(booking, R.id.address_edit_text));
        assertEquals("Some Information Missing", ShadowToast.getTextOfLatestToast());

        // An 11-digit number is still refused, while the ten-digit numbers used elsewhere pass.
        WebcastBooking valid = book("Ravi", "ravi@example.org", "12345678901", "Dhanbad");
        assertNull(error(valid, R.id.username_edit_text));
        assertNull(error(valid, R.id.email_edit_text));
        assertNotNull(error(valid, R.id.number_edit_text));
        // Runs queued main-looper work so that any request would have shown its dialog; finding no
        // dialog shows nothing was posted.
        ShadowLooper.idleMainLooper();
        assertNull(TestSupport.dialog(valid));
    }

    @Test
    public void networkErrorShowsTheFailureDialog() throws Exception {
        // With the backend stopped, the booking request fails.
        backend.stop();
        WebcastBooking booking = book("Asha Devi", "asha@example.org", "9876543210", "Main Road, Ranchi");

        assertEquals(Config.SOMETHING_WENT_WRONG_MESSAGE_TEXT, TestSupport.dialogMessage(booking));
        TestSupport.dialog(booking).getView().findViewById(R.id.btn_dialog_done).performClick();
        // Done after a failure leaves the screen open, unlike Done after a success.
        assertFalse(booking.isFinishing());
        // Restarted so that stopBackend has a running backend to stop.
        backend = TestSupport.startBackend();
    }

    @Test
    public void drawerOpensHomeAndTheLiveEvents() throws Exception {
        WebcastBooking booking = Robolectric.buildActivity(WebcastBooking.class).setup().get();
        NavigationView drawer = booking.findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertEquals(MenuActivity.class.getName(), TestSupport.nextScreen(booking));
        drawer.getMenu().performIdentifierAction(R.id.nav_live_stream, 0);
        // The live-stream item shows a LiveEventDialogFragment under the same dialog tag instead
        // of starting a screen. The wait lets main-looper work run until that dialog is attached.
        TestSupport.waitUntil(() -> TestSupport.dialog(booking) instanceof LiveEventDialogFragment);
    }
}
