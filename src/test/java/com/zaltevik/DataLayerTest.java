/*
 * Checks two stores the app reads later: LocalRepositories' saved AppUser, and the
 * SharedPrefsBeanClass values that RequestStartKm reads when it is built.
 */
package com.zaltevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltevik.POJOS.Api_request_object.RequestStartKm;
import com.zaltevik.entities.AppUser;
import com.zaltevik.utils.LocalRepositories;
import com.zaltevik.utils.SharedPrefsBeanClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void storedUserSurvivesANewRead() {
        // Each Robolectric test starts with empty app storage, so no driver is stored yet.
        assertNull(LocalRepositories.getAppUser(Device.app()).driverId);
        AppUser user = new AppUser();
        user.driverId = "101";
        user.idealFrequency = "60000";
        LocalRepositories.saveAppUser(Device.app(), user);

        AppUser read = LocalRepositories.getAppUser(Device.app());
        assertEquals("101", read.driverId);
        assertEquals("60000", read.idealFrequency);
    }

    @Test
    public void startKmBodyCarriesTheReadingAndTaxi() {
        SharedPrefsBeanClass prefs = SharedPrefsBeanClass.getinstance();
        prefs.setToken(Device.app(), "t1");
        prefs.setBookingId(Device.app(), "55");
        prefs.setStartkm(Device.app(), "45210");
        prefs.setTaxiId(Device.app(), 7);

        // Gson serializes the request's fields; the stored reading appears as a number under
        // booking.
        JsonObject body = new Gson().toJsonTree(new RequestStartKm(Device.app())).getAsJsonObject();
        assertEquals("t1", body.get("token").getAsString());
        assertEquals("55", body.get("id").getAsString());
        assertEquals(45210, body.getAsJsonObject("booking").get("startKm").getAsLong());
        assertEquals(7, body.getAsJsonObject("booking").get("taxiId").getAsInt());

        // "4 5" is not a number, so building the request fails on parsing, before any body exists.
        prefs.setStartkm(Device.app(), "4 5");
        assertThrows(NumberFormatException.class, () -> new RequestStartKm(Device.app()));
    }
}
