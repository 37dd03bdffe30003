package com.briterel.redmilapp.stub;

import static com.briterel.redmilapp.stub.Backend.err;
import static com.briterel.redmilapp.stub.Backend.obj;
import static com.briterel.redmilapp.stub.Backend.reply;
import static com.briterel.redmilapp.stub.Backend.txn;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in backend for travel. Hotel booking (city/location/hotel search, paged availability, one hotel,
 * rooms with GST, booking from the cash or advance wallet with or without a GST invoice, the agent's bookings,
 * status, cancellation with refund, invoice PDF) and bus booking (source and destination cities, trips of a day,
 * seat layouts, booking paid through OrderBrandingPayment, booking details, pre-cancel and cancel).
 * Reference data: data/travel-hotels.json and data/travel-buses.json; bookings live in the tables travel_hotel and travel_bus.
 */
final class TravelEndpoints {
    /** Rooms on one booking, adults per room, children per room (the app's NoOfRooms screen offers the same). */
    static final int MAX_ROOMS = 4, MAX_ADULTS_PER_ROOM = 3, MAX_CHILDREN_PER_ROOM = 1, MAX_NIGHTS = 30;
    /** Hotel results per page. */
    static final int PAGE_SIZE = 10;
    /** A night's room price above which GST is 18%, else 12% (split equally into CGST and SGST). */
    static final BigDecimal GST_HIGH_SLAB_FROM = new BigDecimal("7500");
    /** Hotel convenience-fee operator (its surcharge comes from data/surcharges.json, as SelectRoom reads it). */
    static final String HOTEL_OP = "409";
    /** Seats on one bus ticket. */
    static final int MAX_SEATS = 6;
    static final String CANCELLED = "Cancelled Booking";

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter SHOW_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter BOOK_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter BOOK_TIME = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH);

    private TravelEndpoints() {}

    /** A request the rules refuse: the answer carries the message. */
    static final class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }

    public static void register(Backend b) {
        State s = b.state;
        JsonObject hotels = Backend.data("travel-hotels").getAsJsonObject();
        JsonObject buses = Backend.data("travel-buses").getAsJsonObject();

        // ---------------- hotels ----------------
        b.on("OYOGetHotelsSearch", r -> {
            user(s, r);
            String q = r.need("search").trim().toLowerCase(Locale.ROOT);
            if (q.isEmpty()) return err("Please enter a city, locality or hotel");
            JsonArray cities = new JsonArray(), locations = new JsonArray(), found = new JsonArray();
            for (JsonElement e : hotels.getAsJsonArray("cities"))
                if (str(e, "Name").toLowerCase(Locale.ROOT).contains(q)) cities.add(e);
            Set<String> seen = new HashSet<>();
            for (JsonElement e : hotels.getAsJsonArray("hotels")) {
                JsonObject h = e.getAsJsonObject();
                JsonObject row = obj("Id", str(h, "hotelId"), "HotelId", str(h, "hotelId"), "Name", str(h, "hotelName"),
                        "ShortAddress", str(h, "shortAddress"), "City", str(h, "City"));
                if (str(h, "hotelName").toLowerCase(Locale.ROOT).contains(q)) found.add(row);
                if (str(h, "shortAddress").toLowerCase(Locale.ROOT).contains(q) && seen.add(str(h, "shortAddress")))
                    locations.add(row);
            }
            if (cities.size() + locations.size() + found.size() == 0) return err("No city, locality or hotel matches " + q);
            JsonObject o = obj("Statuscode", "TXN", "Message", "Search results");
            o.add("Cities", cities);
            o.add("Locations", locations);
            o.add("Hotels", found);
            return o;
        });
        b.on("OYOGetHotelsAvailability/all", r -> {
            user(s, r);
            Stay st;
            try {
                st = stay(r);
            } catch (Refused x) {
                return err(x.getMessage());
            }
            String type = r.need("searchtype"), val = r.need("searchval").trim();
            int page = Math.max(1, Integer.parseInt(r.or("page", "1").trim()));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : hotels.getAsJsonArray("hotels")) {
                JsonObject h = e.getAsJsonObject();
                boolean match;
                switch (type.toLowerCase(Locale.ROOT)) {
                    case "city": match = str(h, "City").equalsIgnoreCase(val); break;
                    case "location": match = str(h, "shortAddress").equalsIgnoreCase(val) || str(h, "City").equalsIgnoreCase(val); break;
                    case "hotel": match = str(h, "hotelId").equalsIgnoreCase(val); break;
                    default: return err("Unknown search type " + type);
                }
                if (!match) continue;
                BigDecimal cheapest = null;
                for (JsonElement c : h.getAsJsonArray("rooms")) {
                    JsonObject room = c.getAsJsonObject();
                    if (free(s, h, room, st) < st.rooms) continue;
                    BigDecimal p = roomPrice(room, st);
                    if (cheapest == null || p.compareTo(cheapest) < 0) cheapest = p;
                }
                BigDecimal shown = cheapest != null ? cheapest : roomPrice(h.getAsJsonArray("rooms").get(0).getAsJsonObject(), st);
                JsonObject row = obj("hotelId", str(h, "hotelId"), "hotelName", str(h, "hotelName"), "bestImage", str(h, "bestImage"),
                        "price", shown.doubleValue(), "shortAddress", str(h, "shortAddress"),
                        "checkIn", r.need("checkin"), "checkOut", r.need("checkout"), "noOfRooms", String.valueOf(st.rooms),
                        "adults", String.valueOf(st.adults), "children", String.valueOf(st.children),
                        "Sold_Out", cheapest == null ? "true" : "false",
                        "Tripple_Occpancy", st.adults > 2 * st.rooms ? "true" : "false");
                row.add("amenities", h.get("amenities").deepCopy());
                rows.add(row);
            }
            if (rows.isEmpty()) return err("No hotels found for " + val);
            String sort = r.or("sort_order", "all");
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> o.get("price").getAsDouble());
            if (sort.equalsIgnoreCase("low")) rows.sort(byPrice);
            else if (sort.equalsIgnoreCase("high")) rows.sort(byPrice.reversed());
            else rows.sort(Comparator.comparing(o -> o.get("hotelName").getAsString()));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
                rows.get(i).addProperty("TotalCount", String.valueOf(rows.size()));
                out.add(rows.get(i));
            }
            return txn(page * PAGE_SIZE >= rows.size() ? "Last Page" : "Page " + page, out);
        });
        Backend.Handler single = r -> {
            user(s, r);
            Stay st;
            try {
                st = stay(r);
            } catch (Refused x) {
                return err(x.getMessage());
            }
            JsonObject h = hotel(hotels, r.need("hotelid"));
            if (h == null) return err("No such hotel");
            BigDecimal min = null;
            for (JsonElement c : h.getAsJsonArray("rooms")) {
                BigDecimal p = money(c.getAsJsonObject().get("pricePerNight").getAsBigDecimal());
                if (min == null || p.compareTo(min) < 0) min = p;
            }
            JsonArray policies = new JsonArray(), images = new JsonArray();
            for (JsonElement p : h.getAsJsonArray("policies")) policies.add(obj("policies", p.getAsString()));
            for (JsonElement i : h.getAsJsonArray("images")) images.add(obj("ImageUrl", "https://api.hotels.example/" + i.getAsString()));
            JsonObject one = obj("hotelId", str(h, "hotelId"), "hotelName", str(h, "hotelName"), "bestImage", str(h, "bestImage"),
                    "price", plain(min.multiply(BigDecimal.valueOf(st.rooms * st.nights))), "unitMinPrice", plain(min),
                    "shortAddress", str(h, "shortAddress"), "street", str(h, "street"), "mealPlan", str(h, "mealPlan"),
                    "longitude", str(h, "longitude"), "lattitue", str(h, "lattitue"),
                    "checkIn", r.need("checkin"), "checkOut", r.need("checkout"), "noOfRooms", String.valueOf(st.rooms),
                    "adults", String.valueOf(st.adults), "children", String.valueOf(st.children));
            one.add("policies", policies);
            one.add("restrictions", h.get("restrictions").deepCopy());
            one.add("hotelImages", images);
            JsonArray list = new JsonArray();
            list.add(one);
            return txn("Hotel details", obj("allListsById", list));
        };
        b.on("OYOGetHotelsAvailability/single", single);
        // the app's SelectedHotelDetail writes ".../api//OYOGetHotelsAvailability/single"
        b.on("api//OYOGetHotelsAvailability/single", single);
        b.on("OYOGetHotelsAvailability/room", r -> {
            user(s, r);
            Stay st;
            try {
                st = stay(r);
            } catch (Refused x) {
                return err(x.getMessage());
            }
            JsonObject h = hotel(hotels, r.need("hotelid"));
            if (h == null) return err("No such hotel");
            JsonArray rooms = new JsonArray();
            for (JsonElement c : h.getAsJsonArray("rooms")) {
                JsonObject room = c.getAsJsonObject();
                if (free(s, h, room, st) < st.rooms) continue;
                BigDecimal price = roomPrice(room, st);
                BigDecimal half = gstHalf(room, price);
                rooms.add(obj("category", str(room, "category"), "categoryId", str(room, "categoryId"),
                        "adults", String.valueOf(st.adults), "children", String.valueOf(st.children),
                        "price", plain(price), "Unitprice", plain(room.get("pricePerNight").getAsBigDecimal()),
                        "occType", occType(st), "mealPlan", str(h, "mealPlan"),
                        "checkIn", r.need("checkin"), "checkOut", r.need("checkout"), "noOfRooms", String.valueOf(st.rooms),
                        "cgst", plain(half), "sgst", plain(half), "hotelid", str(h, "hotelId"), "BestImage", str(h, "bestImage"),
                        "Name", str(h, "hotelName"), "ShortAddress", str(h, "shortAddress"), "City", str(h, "City")));
            }
            return txn(rooms.size() == 0 ? "Sold out for these dates" : "Rooms", obj("roomclass", rooms));
        });
        b.on("OYOGetStates", r -> {
            JsonObject o = obj("Statuscode", "TXN", "Message", "States");
            o.add("States", hotels.get("states").deepCopy());
            return o;
        });
        b.on("OYOGetCities", r -> {
            String code = r.need("stateCode");
            JsonArray out = new JsonArray();
            for (JsonElement e : hotels.getAsJsonArray("stateCities"))
                if (str(e, "StateCode").equals(code)) out.add(obj("CityName", str(e, "CityName"), "CityId", str(e, "CityId")));
            if (out.size() == 0) return err("No cities for state " + code);
            JsonObject o = obj("Statuscode", "TXN", "Message", "Cities");
            o.add("Cities", out);
            return o;
        });
        Backend.Handler book = r -> bookHotel(b, s, hotels, r, r.path.toLowerCase(Locale.ROOT).endsWith("/gst"));
        b.on("OYOPostFinalBooking", book);
        b.on("OYOPostFinalBooking/GST", book);
        b.on("OYOPostManageBookings", r -> {
            String uid = id(user(s, r));
            JsonArray out = new JsonArray();
            List<JsonObject> mine = hotelBookings(s, uid);
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject k = mine.get(i);
                JsonObject row = new JsonObject();
                for (String f : new String[] {"BookingId", "CheckIn", "CheckOut", "HotelId", "FinalAmount", "Commission",
                        "GuestFirstName", "GuestLastName", "Status", "Name", "ShortAddress", "Street", "BestImage",
                        "CategoryName", "GuestPhone"}) row.add(f, k.get(f));
                out.add(row);
            }
            if (out.size() == 0) return err("No hotel bookings yet");
            return txn("Bookings", obj("bookmanageMultiple", out));
        });
        b.on("OYOPostManageBookings/single", r -> {
            JsonObject k = myHotelBooking(s, r);
            if (k == null) return err("No such booking");
            JsonObject copy = k.deepCopy();
            for (String internal : new String[] {"UserId", "InDate", "OutDate", "Nights", "PaidFrom", "UnitPrice"}) copy.remove(internal);
            JsonArray one = new JsonArray();
            one.add(copy);
            return txn("Booking", obj("bookmanage", one));
        });
        b.on("OYOPostUpdateStatus", r -> {
            JsonObject k = myHotelBooking(s, r);
            if (k == null) return err("No such booking");
            String status = k.get("Status").getAsString();
            if (!status.equals(CANCELLED)) {
                LocalDate today = LocalDate.now(ZONE), in = LocalDate.parse(str(k, "InDate")), out = LocalDate.parse(str(k, "OutDate"));
                status = today.isBefore(in) ? "Confirmed Booking" : today.isBefore(out) ? "Checked In" : "Checked Out";
            }
            k.addProperty("Status", status);
            k.addProperty("UpdateStatus", status);
            return txn("Status updated", status);
        });
        b.on("OYOCancelBooking", r -> {
            JsonObject k = myHotelBooking(s, r);
            if (k == null) return err("No such booking");
            if (str(k, "Status").equals(CANCELLED)) return err("This booking is already cancelled");
            LocalDate in = LocalDate.parse(str(k, "InDate"));
            long daysBefore = ChronoUnit.DAYS.between(LocalDate.now(ZONE), in);
            if (daysBefore < 0) return err("The check-in date has passed: this booking can no longer be cancelled");
            BigDecimal charge = hotelCancelCharge(k, daysBefore);
            BigDecimal paid = new BigDecimal(str(k, "FinalAmount"));
            BigDecimal refund = paid.subtract(charge);
            refundTo(s, str(k, "UserId"), str(k, "PaidFrom"), refund, "Hotel booking", "Refund for " + str(k, "BookingId"));
            k.addProperty("Status", CANCELLED);
            k.addProperty("UpdateStatus", CANCELLED);
            k.addProperty("CancellationCharge", plain(charge));
            k.addProperty("RefundAmount", plain(refund));
            return txn("Booking cancelled: \u20b9" + plain(refund) + " refunded", plain(refund));
        });
        b.on("OYOGetInvoice", r -> {
            JsonObject k = myHotelBooking(s, r);
            if (k == null) return err("No such booking");
            if (str(k, "Status").equals(CANCELLED)) return err("No invoice for a cancelled booking");
            String id = str(k, "BookingId");
            b.on("OYOInvoice/" + id, get -> {
                JsonObject now = hotelBooking(s, id);
                return now == null ? err("No such invoice") : invoicePdf(now);
            });
            return txn("Invoice ready", "OYOInvoice/" + id);
        });

        // ---------------- buses ----------------
        b.on("SeatSellerShowCitySources/Sourcecities", r -> cities(buses, r, "source"));
        b.on("SeatSellerShowCitySources/cities", r -> cities(buses, r, "destination"));
        b.on("SeatSellerAvailableTripsPOST", r -> {
            user(s, r);
            String from = r.need("source").trim(), to = r.need("destination").trim();
            if (from.equals(to)) return err("Source and destination must be different");
            LocalDate doj;
            try {
                doj = LocalDate.parse(r.need("doj").trim());
            } catch (java.time.format.DateTimeParseException e) {
                return err("Journey date must be yyyy-MM-dd");
            }
            if (doj.isBefore(LocalDate.now(ZONE))) return err("The journey date has passed");
            JsonArray out = new JsonArray();
            for (JsonElement e : buses.getAsJsonArray("trips")) {
                JsonObject t = e.getAsJsonObject();
                if (!str(t, "source").equals(from) || !str(t, "destination").equals(to)) continue;
                if (departure(t, doj).isBefore(LocalDateTime.now(ZONE))) continue;
                out.add(tripRow(s, t, doj));
            }
            return txn(out.size() == 0 ? "No buses on this route for the day" : "Trips", out);
        });
        b.on("SeatSellerAvailableTripsPOST/single", r -> {
            user(s, r);
            Trip tr = trip(buses, r.need("TripId"));
            if (tr == null) return err("No such trip");
            if (point(tr.t.getAsJsonArray("boarding"), r.need("BpId")) == null) return err("Boarding point is not on this trip");
            if (point(tr.t.getAsJsonArray("dropping"), r.need("DpId")) == null) return err("Dropping point is not on this trip");
            r.need("BpDpLayout");
            JsonObject o = obj("Statuscode", "TXN", "Message", "Seat layout", "maxSeatsPerTicket", String.valueOf(MAX_SEATS));
            o.add("seats", seats(s, tr));
            return o;
        });
        b.on("SeatSellerBooking", r -> bookBus(s, buses, r));
        b.on("SeatSellerBookingDetails/Id", r -> {
            String uid = id(user(s, r));
            String want = r.need("BookingId").trim();
            JsonArray out = new JsonArray();
            List<JsonObject> all = s.table("travel_bus");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject k = all.get(i);
                if (!str(k, "UserId").equals(uid)) continue;
                if (!want.equalsIgnoreCase("NA") && !str(k, "BookRefNo").equals(want)) continue;
                JsonObject copy = k.deepCopy();
                for (String internal : new String[] {"UserId", "TripId", "PaidFrom", "Fares"}) copy.remove(internal);
                out.add(copy);
            }
            if (out.size() == 0) return err(want.equalsIgnoreCase("NA") ? "No bus bookings yet" : "No such booking");
            return txn("Bookings", obj("BookingInfoObj", out));
        });
        b.on("SeatSellerPreCancel", r -> {
            JsonObject k = busBooking(s, r.need("BookingTin").trim());
            if (k == null) return notCancellable("No such booking");
            Quote q = busQuote(buses, k);
            if (q.refusal != null) return notCancellable(q.refusal);
            JsonObject o = obj("Statuscode", "TXN", "Message", "Cancellation policy", "Cancellable", "true",
                    "CancellationCharges", plain(q.charges), "RefundableAmount", plain(q.refund));
            o.add("canPolicy", q.policy);
            return o;
        });
        b.on("SeatSellerCancelBooking", r -> {
            String uid = id(user(s, r));
            JsonObject k = busBooking(s, r.need("tin").trim());
            if (k == null || !str(k, "UserId").equals(uid)) return err("No such booking");
            Set<String> asked = new HashSet<>();
            for (JsonElement e : JsonParser.parseString(r.need("seatsToCancel")).getAsJsonArray()) asked.add(e.getAsString());
            Set<String> booked = new HashSet<>();
            for (JsonElement p : k.getAsJsonArray("PassengerDetailObj")) booked.add(str(p, "SeatName"));
            if (!asked.equals(booked)) return err("Only the whole booking can be cancelled: seats " + String.join(",", booked));
            Quote q = busQuote(buses, k);
            if (q.refusal != null) return err(q.refusal);
            refundTo(s, uid, str(k, "PaidFrom"), q.refund, "Bus booking", "Refund for " + str(k, "BookRefNo"));
            k.addProperty("Status", "Cancelled");
            k.addProperty("BookingStatus", CANCELLED);
            k.addProperty("CancellationCharges", plain(q.charges));
            k.addProperty("RefundAmount", plain(q.refund));
            return txn("Ticket cancelled: \u20b9" + plain(q.refund) + " refunded", plain(q.refund));
        });
    }

    // ---------------- hotel rules ----------------

    /** The stay a request asks for: dates as epoch seconds of local midnights, and the room/guest counts. */
    static final class Stay {
        LocalDate in, out;
        long nights;
        int rooms, adults, children;
    }

    static Stay stay(Backend.Req r) {
        Stay st = new Stay();
        try {
            st.in = Instant.ofEpochSecond(Long.parseLong(r.need("checkin").trim())).atZone(ZONE).toLocalDate();
            st.out = Instant.ofEpochSecond(Long.parseLong(r.need("checkout").trim())).atZone(ZONE).toLocalDate();
            st.rooms = Integer.parseInt(r.need("rooms").trim());
            st.adults = Integer.parseInt(r.need("adults").trim());
            st.children = Integer.parseInt(r.need("children").trim());
        } catch (NumberFormatException e) {
            throw new Refused("Dates and counts must be numbers");
        }
        st.nights = ChronoUnit.DAYS.between(st.in, st.out);
        if (st.nights <= 0) throw new Refused("Check-out date must be after the check-in date");
        if (st.in.isBefore(LocalDate.now(ZONE))) throw new Refused("The check-in date has passed");
        if (st.nights > MAX_NIGHTS) throw new Refused("A stay can be at most " + MAX_NIGHTS + " nights");
        if (st.rooms < 1 || st.rooms > MAX_ROOMS) throw new Refused("Book 1 to " + MAX_ROOMS + " rooms");
        if (st.adults < st.rooms || st.adults > MAX_ADULTS_PER_ROOM * st.rooms)
            throw new Refused("Each room takes 1 to " + MAX_ADULTS_PER_ROOM + " adults");
        if (st.children < 0 || st.children > MAX_CHILDREN_PER_ROOM * st.rooms)
            throw new Refused("Each room takes at most " + MAX_CHILDREN_PER_ROOM + " child");
        return st;
    }

    static BigDecimal roomPrice(JsonObject room, Stay st) {
        return money(room.get("pricePerNight").getAsBigDecimal().multiply(BigDecimal.valueOf(st.rooms * st.nights)));
    }

    /** CGST (= SGST): half the GST rate on the room price; the rate follows the night's price of one room. */
    static BigDecimal gstHalf(JsonObject room, BigDecimal price) {
        int rate = room.get("pricePerNight").getAsBigDecimal().compareTo(GST_HIGH_SLAB_FROM) > 0 ? 18 : 12;
        return money(price.multiply(BigDecimal.valueOf(rate)).divide(BigDecimal.valueOf(200), 2, RoundingMode.HALF_UP));
    }

    static String occType(Stay st) {
        int perRoom = (st.adults + st.rooms - 1) / st.rooms;
        return perRoom <= 1 ? "single" : perRoom == 2 ? "double" : "triple";
    }

    /** Rooms of the category still free for every night of the stay (the stock less the live bookings that overlap). */
    static int free(State s, JsonObject h, JsonObject room, Stay st) {
        int taken = 0;
        for (JsonObject k : s.table("travel_hotel")) {
            if (!str(k, "EntityId").equals(str(room, "categoryId")) || str(k, "Status").equals(CANCELLED)) continue;
            LocalDate in = LocalDate.parse(str(k, "InDate")), out = LocalDate.parse(str(k, "OutDate"));
            if (in.isBefore(st.out) && st.in.isBefore(out)) taken += Integer.parseInt(str(k, "RoomCount"));
        }
        return room.get("available").getAsInt() - taken;
    }

    /** The convenience fee: the hotel operator's surcharge, a percent of the room price (Surtype "true") or a flat sum. */
    static BigDecimal convenienceFee(BigDecimal price) {
        for (JsonElement e : Backend.data("surcharges").getAsJsonArray()) {
            if (!str(e, "OpId").equals(HOTEL_OP)) continue;
            BigDecimal sur = new BigDecimal(str(e, "Sur"));
            return money(str(e, "Surtype").equalsIgnoreCase("true")
                    ? price.multiply(sur).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP) : sur);
        }
        return BigDecimal.ZERO;
    }

    /**
     * Cancellation charge: free 2 or more days before check-in; on the day before or the day itself, half of one
     * night's price of the booked rooms.
     */
    static BigDecimal hotelCancelCharge(JsonObject k, long daysBefore) {
        if (daysBefore >= 2) return BigDecimal.ZERO;
        return money(new BigDecimal(str(k, "UnitPrice")).multiply(new BigDecimal(str(k, "RoomCount")))
                .divide(BigDecimal.valueOf(2), 2, RoundingMode.HALF_UP));
    }

    private static JsonObject bookHotel(Backend b, State s, JsonObject hotels, Backend.Req r, boolean gst) {
        JsonObject u = user(s, r);
        String uid = id(u);
        JsonObject h = hotel(hotels, r.need("hotelId"));
        String first = r.need("firstName").trim(), last = r.or("lastName", "").trim();
        String email = r.need("email").trim(), phone = r.need("phone").trim();
        String wallet = r.need("Wallet");
        r.need("roomCategoryId");
        r.need("price");
        r.need("cgst");
        r.need("sgst");
        r.need("conFee");
        if (gst) {
            r.need("gstin");
            r.need("stateCode");
            r.need("postalCode");
            r.need("city");
            r.need("line1");
        }
        try {
            if (h == null) throw new Refused("No such hotel");
            Stay st = stay(r);
            JsonObject room = null;
            for (JsonElement c : h.getAsJsonArray("rooms"))
                if (str(c, "categoryId").equals(r.need("roomCategoryId"))) room = c.getAsJsonObject();
            if (room == null) throw new Refused("No such room category");
            if (first.isEmpty() || (!gst && last.isEmpty())) throw new Refused("Guest name is required");
            if (!email.contains("@")) throw new Refused("A valid email is required");
            if (!phone.matches("\\d{10}")) throw new Refused("Mobile number must be 10 digits");
            if (gst) {
                String gstin = r.need("gstin").trim().toUpperCase(Locale.ROOT);
                if (!gstin.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]")) throw new Refused("Invalid GSTIN");
                if (!gstin.startsWith(r.need("stateCode").trim())) throw new Refused("GSTIN does not belong to the chosen state");
                if (!r.need("postalCode").trim().matches("\\d{6}")) throw new Refused("Pincode must be 6 digits");
            }
            if (free(s, h, room, st) < st.rooms) throw new Refused("Sold out for these dates");
            BigDecimal price = roomPrice(room, st), half = gstHalf(room, price);
            if (new BigDecimal(r.need("price").trim()).compareTo(price) != 0
                    || new BigDecimal(r.need("cgst").trim()).compareTo(half) != 0
                    || new BigDecimal(r.need("sgst").trim()).compareTo(half) != 0)
                throw new Refused("The room price has changed: please search again");
            BigDecimal fee = convenienceFee(price);
            BigDecimal total = price.add(half).add(half).add(fee);
            String bookingId = "HB" + s.newId();
            if (!pay(s, uid, wallet, total, "Hotel booking", bookingId + " " + str(h, "hotelName")))
                throw new Refused("Insufficient wallet balance");
            LocalDateTime now = LocalDateTime.now(ZONE);
            JsonObject k = obj("BookingId", bookingId, "AgentId", uid, "Invoice", "INV-" + bookingId,
                    "CheckIn", SHOW_DATE.format(st.in), "CheckOut", SHOW_DATE.format(st.out),
                    "GuestCount", String.valueOf(st.adults + st.children), "RoomCount", String.valueOf(st.rooms),
                    "HotelId", str(h, "hotelId"), "CurrencyCode", "INR", "ExternalReferenceId", "OYO-" + bookingId,
                    "EntityId", str(room, "categoryId"), "FinalAmount", plain(total),
                    "Commission", plain(money(price.multiply(new BigDecimal("0.02")))),
                    "GuestFirstName", first, "GuestLastName", last, "GuestCountryCode", r.or("guestCountryCode", "+91"),
                    "GuestEmail", email, "GuestPhone", phone, "CancellationCharge", "0", "ConAmount", plain(fee),
                    "Status", "Confirmed Booking", "CGST", plain(half), "SGST", plain(half), "IGST", "0",
                    "RefundAmount", "0", "RoomPrice", plain(price), "Name", str(h, "hotelName"),
                    "ShortAddress", str(h, "shortAddress"), "Street", str(h, "street"), "BestImage", str(h, "bestImage"),
                    "City", str(h, "City"), "State", str(h, "State"), "Country", "India", "CategoryName", str(room, "category"),
                    "BookingDateTime", BOOK_DATE.format(now) + " " + BOOK_TIME.format(now), "DEName", "", "DeMobile", "",
                    "UpdateStatus", "Confirmed Booking", "Adults", String.valueOf(st.adults), "Childs", String.valueOf(st.children),
                    "GSTIN", gst ? r.need("gstin").trim().toUpperCase(Locale.ROOT) : "",
                    "UserId", uid, "InDate", st.in.toString(), "OutDate", st.out.toString(), "Nights", String.valueOf(st.nights),
                    "PaidFrom", wallet, "UnitPrice", plain(room.get("pricePerNight").getAsBigDecimal()));
            s.table("travel_hotel").add(k);
            return txn("Booking confirmed: " + bookingId, hotelResult(k, now, price, half, fee, total));
        } catch (Refused x) {
            JsonObject none = obj("BookingId", "NA", "CheckIn", "", "CheckOut", "", "RoomCount", r.or("rooms", ""),
                    "CategoryName", "", "Name", h == null ? "" : str(h, "hotelName"), "ShortAddress", h == null ? "" : str(h, "shortAddress"),
                    "City", h == null ? "" : str(h, "City"), "Adults", r.or("adults", ""), "Childs", r.or("children", ""));
            LocalDateTime now = LocalDateTime.now(ZONE);
            BigDecimal zero = BigDecimal.ZERO;
            return reply("ERR", x.getMessage(), hotelResult(none, now, zero, zero, zero, zero));
        }
    }

    /** The booking answer PaymentPage hands to BookingSuccess (read on success and on failure). */
    private static JsonObject hotelResult(JsonObject k, LocalDateTime now, BigDecimal price, BigDecimal half, BigDecimal fee, BigDecimal total) {
        return obj("BookingDate", BOOK_DATE.format(now), "BookingTime", BOOK_TIME.format(now), "HotelName", str(k, "Name"),
                "Shortaddress", str(k, "ShortAddress"), "City", str(k, "City"), "CheckIn", str(k, "CheckIn"),
                "CheckOut", str(k, "CheckOut"), "BookingId", str(k, "BookingId"), "NoofRoom", str(k, "RoomCount"),
                "RoomType", str(k, "CategoryName"), "Adults", str(k, "Adults"), "Child", str(k, "Childs"),
                "Price", plain(price), "Cgst", plain(half), "Sgst", plain(half), "ConFee", plain(fee), "FinalAmount", plain(total));
    }

    static List<JsonObject> hotelBookings(State s, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : s.table("travel_hotel")) if (str(k, "UserId").equals(uid)) out.add(k);
        return out;
    }

    static JsonObject hotelBooking(State s, String bookingId) {
        for (JsonObject k : s.table("travel_hotel")) if (str(k, "BookingId").equals(bookingId)) return k;
        return null;
    }

    /** The requesting user's booking named by bookingId. */
    static JsonObject myHotelBooking(State s, Backend.Req r) {
        String uid = id(user(s, r));
        JsonObject k = hotelBooking(s, r.need("bookingId").trim());
        return k != null && str(k, "UserId").equals(uid) ? k : null;
    }

    /** A one-page PDF of the invoice (text only). */
    static byte[] invoicePdf(JsonObject k) {
        String[] lines = {"Tax invoice " + str(k, "Invoice"), "Booking " + str(k, "BookingId") + "  " + str(k, "Status"),
                str(k, "Name") + ", " + str(k, "ShortAddress") + ", " + str(k, "City"),
                str(k, "CategoryName") + " x " + str(k, "RoomCount") + "  " + str(k, "CheckIn") + " - " + str(k, "CheckOut"),
                "Room price " + str(k, "RoomPrice") + "  CGST " + str(k, "CGST") + "  SGST " + str(k, "SGST")
                        + "  Convenience fee " + str(k, "ConAmount"),
                "Total INR " + str(k, "FinalAmount") + (str(k, "GSTIN").isEmpty() ? "" : "  GSTIN " + str(k, "GSTIN"))};
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            at[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) pdf.append(String.format("%010d 00000 n \n", a));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------- bus rules ----------------

    /** A trip of the data on one day; its id is the trip code and the date, e.g. SHV0930-20261216. */
    static final class Trip {
        JsonObject t;
        LocalDate doj;
        String id;
    }

    static Trip trip(JsonObject buses, String id) {
        int dash = id.lastIndexOf('-');
        if (dash < 0) return null;
        for (JsonElement e : buses.getAsJsonArray("trips")) {
            if (!str(e, "code").equals(id.substring(0, dash))) continue;
            Trip tr = new Trip();
            tr.t = e.getAsJsonObject();
            try {
                tr.doj = LocalDate.parse(id.substring(dash + 1), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (java.time.format.DateTimeParseException x) {
                return null;
            }
            tr.id = id;
            return tr;
        }
        return null;
    }

    static LocalDateTime departure(JsonObject t, LocalDate doj) {
        return doj.atStartOfDay().plusMinutes(t.get("departure").getAsInt());
    }

    static String hhmm(int minutes) {
        return String.format("%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }

    private static JsonObject cities(JsonObject buses, Backend.Req r, String side) {
        if (!r.need("SearchType").equalsIgnoreCase("name")) return err("Search by name only");
        String q = r.need("SearchVal").trim().toLowerCase(Locale.ROOT);
        Set<String> served = new HashSet<>();
        for (JsonElement e : buses.getAsJsonArray("trips")) served.add(str(e, side));
        JsonArray out = new JsonArray();
        for (JsonElement e : buses.getAsJsonArray("cities"))
            if (served.contains(str(e, "CityId")) && str(e, "Name").toLowerCase(Locale.ROOT).startsWith(q)) out.add(e);
        if (out.size() == 0) return reply("ERR", "No city found for " + q, new JsonArray());
        return txn("Cities", out);
    }

    static JsonArray points(JsonArray pts) {
        JsonArray out = new JsonArray();
        for (JsonElement e : pts) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("time", hhmm(Integer.parseInt(str(p, "time"))));
            out.add(p);
        }
        return out;
    }

    static JsonObject point(JsonArray pts, String id) {
        for (JsonElement e : pts) if (str(e, "bpId").equals(id)) return e.getAsJsonObject();
        return null;
    }

    static BigDecimal seatTax(JsonObject t) {
        BigDecimal base = t.getAsJsonObject("seats").get("baseFare").getAsBigDecimal();
        return money(base.multiply(t.get("gstPercent").getAsBigDecimal()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
    }

    /** Seat names taken on the trip: the operator's blocked seats and the live bookings. */
    static Set<String> taken(State s, Trip tr) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : tr.t.getAsJsonObject("seats").getAsJsonArray("booked")) out.add(e.getAsString());
        for (JsonObject k : s.table("travel_bus")) {
            if (!str(k, "TripId").equals(tr.id) || str(k, "BookingStatus").equals(CANCELLED)) continue;
            for (JsonElement p : k.getAsJsonArray("PassengerDetailObj")) out.add(str(p, "SeatName"));
        }
        return out;
    }

    static JsonArray seats(State s, Trip tr) {
        JsonObject g = tr.t.getAsJsonObject("seats");
        Set<String> taken = taken(s, tr);
        Set<String> ladies = new HashSet<>();
        for (JsonElement e : g.getAsJsonArray("ladies")) ladies.add(e.getAsString());
        BigDecimal base = money(g.get("baseFare").getAsBigDecimal()), tax = seatTax(tr.t);
        int rows = g.get("rows").getAsInt(), cols = g.get("columns").getAsInt();
        JsonArray out = new JsonArray();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                String name = String.valueOf(row * cols + col + 1);
                out.add(obj("length", str(g, "length"), "width", str(g, "width"), "zIndex", "0", "row", String.valueOf(row),
                        "column", String.valueOf(col), "name", name, "ladiesSeat", ladies.contains(name) ? "true" : "false",
                        "available", taken.contains(name) ? "false" : "true", "baseFare", plain(base),
                        "serviceTaxAbsolute", plain(tax), "conFee", plain(tr.t.get("conFee").getAsBigDecimal()),
                        "fare", plain(base.add(tax))));
            }
        }
        return out;
    }

    private static JsonObject tripRow(State s, JsonObject t, LocalDate doj) {
        Trip tr = new Trip();
        tr.t = t;
        tr.doj = doj;
        tr.id = str(t, "code") + "-" + doj.format(DateTimeFormatter.BASIC_ISO_DATE);
        JsonObject g = t.getAsJsonObject("seats");
        int total = g.get("rows").getAsInt() * g.get("columns").getAsInt();
        BigDecimal base = money(g.get("baseFare").getAsBigDecimal()), tax = seatTax(t);
        JsonObject fare = obj("bankTrexAmt", "0", "baseFare", plain(base), "bookingFee", "0", "childFare", "0",
                "gst", plain(tax), "levyFare", "0", "markupFareAbsolute", "0", "markupFarePercentage", "0", "opFare", plain(base),
                "operatorServiceChargeAbsolute", "0", "operatorServiceChargePercentage", "0", "serviceCharge", "0",
                "serviceTaxAbsolute", plain(tax), "serviceTaxPercentage", str(t, "gstPercent"), "srtFee", "0", "tollFee", "0",
                "totalFare", plain(base.add(tax)));
        JsonArray fares = new JsonArray();
        fares.add(fare);
        JsonArray policy = new JsonArray();
        for (JsonElement p : t.getAsJsonArray("policy")) {
            JsonObject c = p.getAsJsonObject().deepCopy();
            c.addProperty("CancelCharges", str(p, "CancelCharges") + "%");
            policy.add(c);
        }
        int dep = t.get("departure").getAsInt(), arr = t.get("arrival").getAsInt();
        JsonObject row = obj("AC", str(t, "AC"), "arrivalTime", String.valueOf(arr),
                "availableSeats", String.valueOf(total - taken(s, tr).size()), "bookable", "true", "busRoutes", "",
                "bpDpSeatLayout", "true", "busType", str(t, "busType"), "busTypeId", str(t, "code"),
                "departureTime", String.valueOf(dep), "destination", str(t, "destination"), "doj", doj.toString(), "id", tr.id,
                "nonAC", str(t, "nonAC"), "operator1", str(t, "travels"),
                "primaryPaxCancellable", policy.size() > 0 ? "true" : "false", "routeId", str(t, "code"), "rtc", "false",
                "seater", str(t, "seater"), "singleLadies", "false", "sleeper", str(t, "sleeper"), "source", str(t, "source"),
                "travels", str(t, "travels"), "unAvailable", "false", "vehicleType", str(t, "vehicleType"), "viaRoutes", "",
                "mTicketEnabled", "true", "arrivalTime24", hhmm(arr), "departureTime24", hhmm(dep));
        row.add("boardingTimes", points(t.getAsJsonArray("boarding")));
        row.add("droppingTimes", points(t.getAsJsonArray("dropping")));
        row.add("fareDetails", fares);
        row.add("canPolicy", policy);
        return row;
    }

    private static String cityName(JsonObject buses, String id) {
        for (JsonElement e : buses.getAsJsonArray("cities")) if (str(e, "CityId").equals(id)) return str(e, "Name");
        return id;
    }

    private static JsonObject bookBus(State s, JsonObject buses, Backend.Req r) {
        String uid = id(user(s, r));
        String tripId = r.need("availableTripId"), bp = r.need("boardingPointId"), dp = r.need("droppingPointId");
        String wallet = r.need("Wallet");
        r.need("source");
        r.need("destination");
        r.need("doj");
        if (r.json == null || !r.json.getAsJsonObject().has("inventoryItems")) throw new Backend.Missing("inventoryItems");
        JsonArray items = r.json.getAsJsonObject().getAsJsonArray("inventoryItems");
        Trip tr = trip(buses, tripId);
        LocalDateTime now = LocalDateTime.now(ZONE);
        String from = cityName(buses, r.need("source")), to = cityName(buses, r.need("destination"));
        try {
            if (tr == null) throw new Refused("No such trip");
            if (!str(tr.t, "source").equals(r.need("source")) || !str(tr.t, "destination").equals(r.need("destination"))
                    || !tr.doj.toString().equals(r.need("doj").trim()))
                throw new Refused("The trip does not run on this route and date");
            if (departure(tr.t, tr.doj).isBefore(now)) throw new Refused("This bus has already left");
            JsonObject bpo = point(tr.t.getAsJsonArray("boarding"), bp), dpo = point(tr.t.getAsJsonArray("dropping"), dp);
            if (bpo == null) throw new Refused("Boarding point is not on this trip");
            if (dpo == null) throw new Refused("Dropping point is not on this trip");
            if (items.size() == 0) throw new Refused("Choose at least one seat");
            if (items.size() > MAX_SEATS) throw new Refused("At most " + MAX_SEATS + " seats can be booked on one ticket");
            JsonObject layout = new JsonObject();
            for (JsonElement e : seats(s, tr)) layout.add(str(e, "name"), e);
            BigDecimal base = BigDecimal.ZERO, gst = BigDecimal.ZERO, fees = BigDecimal.ZERO, fares = BigDecimal.ZERO;
            Set<String> names = new HashSet<>();
            JsonArray pax = new JsonArray();
            List<String> seatNames = new ArrayList<>();
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                String name = str(it, "seatName").trim();
                JsonObject seat = layout.has(name) ? layout.getAsJsonObject(name) : null;
                if (seat == null) throw new Refused("No seat " + name + " on this bus");
                if (!names.add(name)) throw new Refused("Seat " + name + " is chosen twice");
                if (!str(seat, "available").equals("true")) throw new Refused("Seat " + name + " is already booked");
                if (!it.has("fare") || new BigDecimal(str(it, "fare")).compareTo(new BigDecimal(str(seat, "fare"))) != 0)
                    throw new Refused("The fare of seat " + name + " has changed: please choose again");
                JsonObject p = it.has("passenger") && it.get("passenger").isJsonObject() ? it.getAsJsonObject("passenger") : null;
                if (p == null || str(p, "name").trim().isEmpty()) throw new Refused("Passenger name is required for seat " + name);
                if (!str(p, "age").trim().matches("\\d{1,3}") || Integer.parseInt(str(p, "age").trim()) < 1
                        || Integer.parseInt(str(p, "age").trim()) > 120) throw new Refused("Invalid age for seat " + name);
                if (!str(p, "mobile").trim().matches("\\d{10}")) throw new Refused("Mobile number must be 10 digits");
                if (str(seat, "ladiesSeat").equals("true") && !str(p, "gender").trim().equalsIgnoreCase("female"))
                    throw new Refused("Seat " + name + " is reserved for ladies");
                BigDecimal sb = new BigDecimal(str(seat, "baseFare")), st = new BigDecimal(str(seat, "serviceTaxAbsolute")),
                        sf = new BigDecimal(str(seat, "conFee")), fare = new BigDecimal(str(seat, "fare"));
                base = base.add(sb);
                gst = gst.add(st);
                fees = fees.add(sf);
                fares = fares.add(fare);
                seatNames.add(name);
                pax.add(obj("MainId", "", "SeatName", name, "LadiesSeat", str(seat, "ladiesSeat"), "Fare", plain(fare),
                        "BaseFare", plain(sb), "OperatorGst", plain(st), "PassengerName", str(p, "name").trim(),
                        "Primary", str(p, "primary"), "Address", "", "Age", str(p, "age").trim(), "Email", str(p, "email").trim(),
                        "Gender", str(p, "gender").trim(), "Mobile", str(p, "mobile").trim(),
                        "Commssion", plain(money(sb.multiply(new BigDecimal("0.01")))), "Surcharge", plain(sf)));
            }
            BigDecimal total = fares.add(fees);
            String ref = "TIN" + s.newId();
            if (!pay(s, uid, wallet, total, "Bus booking", ref + " " + from + "-" + to)) throw new Refused("Insufficient wallet balance");
            for (JsonElement p : pax) p.getAsJsonObject().addProperty("MainId", ref);
            LocalDateTime dep = departure(tr.t, tr.doj), arr = tr.doj.atStartOfDay().plusMinutes(tr.t.get("arrival").getAsInt());
            DateTimeFormatter when = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm", Locale.ENGLISH);
            JsonObject k = obj("Id", String.valueOf(s.newId()), "BookDate", BOOK_DATE.format(now), "BookTime", BOOK_TIME.format(now),
                    "PickupCity", from, "DestCity", to, "TravelAgency", str(tr.t, "travels"), "BusName", str(tr.t, "busType"),
                    "DOJ", tr.doj.toString(), "TotalBusFair", plain(total), "BaseFare", plain(base), "BusOpGST", plain(gst),
                    "Surcharge", plain(fees), "Commssion", plain(money(base.multiply(new BigDecimal("0.01")))),
                    "BookRefNo", ref, "Status", "Booked",
                    "PickupDateTime", when.format(dep) + " " + str(bpo, "bpName"), "DropDateTime", when.format(arr) + " " + str(dpo, "bpName"),
                    "PickupContact", str(bpo, "contactNumber"), "BookingStatus", "Confirmed",
                    "UserId", uid, "TripId", tr.id, "PaidFrom", wallet, "Fares", plain(fares));
            k.add("PassengerDetailObj", pax);
            s.table("travel_bus").add(k);
            JsonArray data = new JsonArray();
            data.add(busResult(k, String.join(",", seatNames)));
            return txn("Ticket booked: " + ref, data);
        } catch (Refused x) {
            JsonObject none = obj("BookDate", BOOK_DATE.format(now), "BookTime", BOOK_TIME.format(now), "PickupCity", from,
                    "DestCity", to, "TravelAgency", tr == null ? "" : str(tr.t, "travels"), "BusName", tr == null ? "" : str(tr.t, "busType"),
                    "DOJ", r.or("doj", ""), "TotalBusFair", "0", "BaseFare", "0", "BusOpGST", "0", "Surcharge", "0", "BookRefNo", "NA");
            JsonArray data = new JsonArray();
            data.add(busResult(none, ""));
            return reply("ERR", x.getMessage(), data);
        }
    }

    /** The booking answer OrderBrandingPayment hands to RedBusSucess (Data[0], read on success and on failure). */
    private static JsonObject busResult(JsonObject k, String seats) {
        return obj("BookDate", str(k, "BookDate"), "BookTime", str(k, "BookTime"), "PickupCity", str(k, "PickupCity"),
                "DestCity", str(k, "DestCity"), "Seats", seats, "TravelAgency", str(k, "TravelAgency"), "DOJ", str(k, "DOJ"),
                "TotalBusFair", str(k, "TotalBusFair"), "BaseFare", str(k, "BaseFare"), "BusOpGST", str(k, "BusOpGST"),
                "Surcharge", str(k, "Surcharge"), "BusName", str(k, "BusName"), "BookRefNo", str(k, "BookRefNo"));
    }

    static JsonObject busBooking(State s, String tin) {
        for (JsonObject k : s.table("travel_bus")) if (str(k, "BookRefNo").equals(tin)) return k;
        return null;
    }

    /** What cancelling a bus booking now costs: the charge is the policy's percent of the ticket fares for the days left. */
    static final class Quote {
        String refusal;
        BigDecimal charges, refund;
        JsonArray policy = new JsonArray();
    }

    static Quote busQuote(JsonObject buses, JsonObject k) {
        Quote q = new Quote();
        Trip tr = trip(buses, str(k, "TripId"));
        if (str(k, "BookingStatus").equals(CANCELLED)) q.refusal = "This booking is already cancelled";
        else if (tr == null || tr.t.getAsJsonArray("policy").size() == 0) q.refusal = "This ticket is non-cancellable";
        else if (departure(tr.t, tr.doj).isBefore(LocalDateTime.now(ZONE))) q.refusal = "The bus has already left";
        if (q.refusal != null) return q;
        long days = ChronoUnit.DAYS.between(LocalDate.now(ZONE), tr.doj);
        BigDecimal pct = null;
        for (JsonElement e : tr.t.getAsJsonArray("policy")) {
            String range = str(e, "TimeRange");
            boolean hit = range.endsWith("-") ? days >= Long.parseLong(range.substring(0, range.length() - 1))
                    : days == Long.parseLong(range);
            if (hit) pct = new BigDecimal(str(e, "CancelCharges"));
            q.policy.add(obj("TextCancel", str(e, "TextCancel"), "CancelCharges", str(e, "CancelCharges") + "%"));
        }
        if (pct == null) pct = BigDecimal.valueOf(100);
        BigDecimal fares = new BigDecimal(str(k, "Fares"));
        q.charges = money(fares.multiply(pct).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
        q.refund = fares.subtract(q.charges);
        return q;
    }

    private static JsonObject notCancellable(String why) {
        JsonObject o = reply("ERR", why, null);
        o.addProperty("Cancellable", "false");
        o.addProperty("CancellationCharges", "0");
        o.addProperty("RefundableAmount", "0");
        o.add("canPolicy", new JsonArray());
        return o;
    }

    // ---------------- shared ----------------

    /** Pays from the cash wallet (Wallet "true") or the advance wallet ("false"); false when that wallet is short. */
    static boolean pay(State s, String uid, String wallet, BigDecimal amount, String service, String detail) {
        if (wallet.trim().equalsIgnoreCase("true")) return s.debit(uid, amount, service, detail);
        synchronized (s) {
            State.Wallet w = s.wallet(uid);
            if (w.advance.compareTo(amount) < 0) return false;
            w.advance = w.advance.subtract(amount);
            return true;
        }
    }

    static void refundTo(State s, String uid, String wallet, BigDecimal amount, String service, String detail) {
        if (amount.signum() <= 0) return;
        if (wallet.trim().equalsIgnoreCase("true")) {
            s.credit(uid, amount, service, detail);
        } else {
            synchronized (s) {
                State.Wallet w = s.wallet(uid);
                w.advance = w.advance.add(amount);
            }
        }
    }

    static JsonObject user(State s, Backend.Req r) {
        return StartEndpoints.user(s, r);
    }

    static String id(JsonObject u) {
        return u.get("Id").getAsString();
    }

    static JsonObject hotel(JsonObject hotels, String id) {
        for (JsonElement e : hotels.getAsJsonArray("hotels")) if (str(e, "hotelId").equalsIgnoreCase(id.trim())) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonElement o, String k) {
        JsonObject j = o.getAsJsonObject();
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : "";
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    /** An amount as the app shows it: "3420", "52.5". */
    static String plain(BigDecimal v) {
        return money(v).stripTrailingZeros().toPlainString();
    }
}
