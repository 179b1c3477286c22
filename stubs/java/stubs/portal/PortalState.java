/*
 * Stand-in for the solar portal's database (used by PortalServer): users, stations with their
 * inverters, the inverters' readings and alarms, and the pick lists, loaded from one JSON file.
 *
 * Dates are relative: CreatedDaysAgo, Since and DaysAgo count days back from the server's today,
 * so today always has readings. An inverter's reading of day k (k days ago, 0 = today) is its
 * daily energy Kwp x SunHours[month] x (0.2 + 0.8 x d / 9), d = digit k of Weather (cycling); an
 * offline inverter has no reading today. DayShape gives the relative power every 15 minutes from
 * 05:00 to 20:00; a day's power curve spreads that day's energy over it, and today's part runs up
 * to the current time. Every figure the server sends is summed from these readings.
 */
package stubs.portal;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class PortalState {
    static final int SLOT_MINUTES = 15;
    static final LocalTime FIRST_SLOT = LocalTime.of(5, 0);

    static class User {
        String UserName, Pwd, Role, Email, ContactTel;
    }

    static class Place {
        String ID, CnName, EnName;
        List<Place> Provinces;
    }

    static class Inverter {
        String SN;
        double Kwp;
        int Since;
        boolean Online;
    }

    static class Station {
        int ID;
        String Owner, StationName;
        double Capacity, Price;
        String Currency, TimeZoneID, CountryID, ProvinceID, City, Address;
        double Lat, Lng;
        String IsPublic;
        int CreatedDaysAgo;
        String CreatedTime;
        String Img;
        List<Inverter> Inverters;
        transient LocalDateTime created;
        transient byte[] image;
        transient int imageVersion;
    }

    static class Alarm {
        int StationID;
        String SN;
        int DaysAgo;
        String Time;
        String AlarmCode, AlarmDesc;
        transient LocalDateTime at;
    }

    int AndroidVer;
    List<User> Users;
    List<Map<String, String>> Currencies;
    List<Map<String, String>> TimeZones;
    List<Place> Countries;
    double[] SunHours;
    int[] DayShape;
    String Weather;
    List<Station> Stations;
    List<Inverter> SpareInverters;
    List<Alarm> Alarms;

    private transient double shapeSum;

    static PortalState load(String path) throws IOException {
        PortalState s;
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, PortalState.class);
        }
        LocalDate today = LocalDate.now();
        for (Station st : s.Stations) {
            st.created = today.minusDays(st.CreatedDaysAgo).atTime(LocalTime.parse(st.CreatedTime));
            if (st.Img != null) {
                st.image = Base64.getDecoder().decode(st.Img);
                st.imageVersion = 1;
            }
            if (st.Inverters == null) {
                st.Inverters = new ArrayList<>();
            }
        }
        for (Alarm a : s.Alarms) {
            a.at = today.minusDays(a.DaysAgo).atTime(LocalTime.parse(a.Time));
        }
        for (int v : s.DayShape) {
            s.shapeSum += v;
        }
        return s;
    }

    // ---- readings ----

    /** Whole-day energy (kWh) of an inverter on a day, 0 where it has no reading. */
    double dayEnergy(Inverter inv, LocalDate day) {
        long k = ChronoUnit.DAYS.between(day, LocalDate.now());
        if (k < 0 || k > inv.Since || inv.Kwp <= 0 || (k == 0 && !inv.Online)) {
            return 0;
        }
        int d = Weather.charAt((int) (k % Weather.length())) - '0';
        return inv.Kwp * SunHours[day.getMonthValue() - 1] * (0.2 + 0.8 * d / 9);
    }

    boolean hasReading(Inverter inv, LocalDate day) {
        long k = ChronoUnit.DAYS.between(day, LocalDate.now());
        return k >= 0 && k <= inv.Since;
    }

    /** Number of 15-minute slots of the day that have passed (all for past days, none for future ones). */
    int slotsDone(LocalDate day) {
        LocalDate today = LocalDate.now();
        if (day.isBefore(today)) {
            return DayShape.length;
        }
        if (day.isAfter(today)) {
            return 0;
        }
        LocalTime now = LocalTime.now();
        int n = 0;
        while (n < DayShape.length && !slotTime(n).isAfter(now)) {
            n++;
        }
        return n;
    }

    LocalTime slotTime(int slot) {
        return FIRST_SLOT.plusMinutes((long) SLOT_MINUTES * slot);
    }

    /** Power (W) of an inverter in one slot of a day. */
    double slotPower(Inverter inv, LocalDate day, int slot) {
        return dayEnergy(inv, day) * 1000 * DayShape[slot] / (shapeSum * SLOT_MINUTES / 60.0);
    }

    /** Energy (kWh) of an inverter on a day, up to now for today. */
    double energy(Inverter inv, LocalDate day) {
        int done = slotsDone(day);
        if (done == DayShape.length) {
            return dayEnergy(inv, day);
        }
        double part = 0;
        for (int i = 0; i < done; i++) {
            part += DayShape[i];
        }
        return dayEnergy(inv, day) * part / shapeSum;
    }

    double energy(Inverter inv, LocalDate from, LocalDate to) {
        double sum = 0;
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            sum += energy(inv, d);
        }
        return sum;
    }

    /** Power (W) of an inverter now: the last slot that has passed today. */
    double powerNow(Inverter inv) {
        LocalDate today = LocalDate.now();
        int done = slotsDone(today);
        return done == 0 ? 0 : slotPower(inv, today, done - 1);
    }

    double energy(Station st, LocalDate from, LocalDate to) {
        double sum = 0;
        for (Inverter inv : st.Inverters) {
            sum += energy(inv, from, to);
        }
        return sum;
    }

    double powerNow(Station st) {
        double sum = 0;
        for (Inverter inv : st.Inverters) {
            sum += powerNow(inv);
        }
        return sum;
    }

    /** First day with a reading of any of the station's inverters, null when none has any. */
    LocalDate firstDay(Station st) {
        int since = -1;
        for (Inverter inv : st.Inverters) {
            since = Math.max(since, inv.Since);
        }
        return since < 0 ? null : LocalDate.now().minusDays(since);
    }

    /** "0" online, "1" partly online, "2" offline, "3" alarm today. */
    String status(Station st) {
        LocalDate today = LocalDate.now();
        for (Alarm a : Alarms) {
            if (a.StationID == st.ID && a.at.toLocalDate().equals(today)) {
                return "3";
            }
        }
        int online = 0;
        for (Inverter inv : st.Inverters) {
            if (inv.Online) {
                online++;
            }
        }
        if (online == 0) {
            return "2";
        }
        return online == st.Inverters.size() ? "0" : "1";
    }

    // ---- look-ups ----

    User user(String name) {
        for (User u : Users) {
            if (u.UserName.equals(name)) {
                return u;
            }
        }
        return null;
    }

    Station station(int id) {
        for (Station st : Stations) {
            if (st.ID == id) {
                return st;
            }
        }
        return null;
    }

    Station stationOfSN(String sn) {
        for (Station st : Stations) {
            if (inverter(st, sn) != null) {
                return st;
            }
        }
        return null;
    }

    Inverter inverter(Station st, String sn) {
        for (Inverter inv : st.Inverters) {
            if (inv.SN.equals(sn)) {
                return inv;
            }
        }
        return null;
    }

    /** The spare inverter of that SN (its readings kept), or a new one that has none yet. */
    Inverter takeInverter(String sn) {
        for (Inverter inv : SpareInverters) {
            if (inv.SN.equals(sn)) {
                SpareInverters.remove(inv);
                return inv;
            }
        }
        Inverter inv = new Inverter();
        inv.SN = sn;
        return inv;
    }

    Map<String, String> timeZone(String id) {
        for (Map<String, String> tz : TimeZones) {
            if (tz.get("ID").equals(id)) {
                return tz;
            }
        }
        return null;
    }

    Place country(String id) {
        for (Place p : Countries) {
            if (p.ID.equals(id)) {
                return p;
            }
        }
        return null;
    }

    Place province(Place country, String id) {
        if (country != null) {
            for (Place p : country.Provinces) {
                if (p.ID.equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }
}
