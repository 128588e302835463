// Part of the stand-in for the shop's server behind the app's ApiManager; see ShopServer.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import shopserver.ShopServer.ApiError;
import shopserver.ShopServer.Req;

import static shopserver.Json.obj;

/**
 * Customers and guests: registration, login with access and refresh tokens, profile, password,
 * addresses, babies and the baby card, the loyalty card with its VIP level, rewards, coupons and
 * scratch-card game, the coupon center, the favourite shop and the order history.
 */
final class Accounts {

    /** A registered customer, or the guest of one session (registered false). */
    static final class Account {
        final int id;
        boolean registered;
        String email;
        String password;
        String firstname;
        String lastname;
        boolean newsletter;
        boolean profiling;
        JsonObject card;
        int scratchCards;
        int passwordResets;
        Integer favouriteShop;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> babies = new ArrayList<>();
        final List<JsonObject> prizes = new ArrayList<>();
        final List<JsonObject> cardTokens = new ArrayList<>();
        final Map<Integer, Integer> couponStatus = new HashMap<>();
        final List<Checkout.Order> orders = new ArrayList<>();
        final Checkout.Cart cart = new Checkout.Cart();

        Account(int id) {
            this.id = id;
        }

        JsonObject address(String id) {
            for (JsonObject a : addresses) {
                if (id != null && id.equals(Json.str(a, "entity_id", null))) {
                    return a;
                }
            }
            return null;
        }

        JsonObject defaultAddress(String flag) {
            return addresses.stream().filter(a -> Json.num(a, flag, 0) == 1).findFirst().orElse(null);
        }

        /** Purchases in Ft that count for the loyalty program: orders placed and not cancelled or unpaid. */
        int purchases() {
            return (int) orders.stream().mapToLong(Checkout.Order::spent).sum();
        }
    }

    /** An access or refresh token; pair is the other token of the same login. */
    private record Token(Account account, long expiresAt, String pair) {
        boolean valid() {
            return System.currentTimeMillis() < expiresAt;
        }
    }

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter PRIZE_TIME = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");

    private final Shop shop;
    private final Map<String, Account> byEmail = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final List<JsonObject> prizePool = new ArrayList<>();
    private int nextId = 1;
    private int nextRecordId = 1;
    private int draws;

    Accounts(Shop shop) {
        this.shop = shop;
        shop.seed.getAsJsonArray("scratch_prizes").forEach(e -> prizePool.add(e.getAsJsonObject().deepCopy()));
        for (JsonElement e : shop.seed.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            Account a = create(Json.str(c, "email", null), Json.str(c, "password", null), Json.str(c, "firstname", ""), Json.str(c, "lastname", ""));
            a.newsletter = Json.flag(c, "newsletter");
            a.profiling = Json.flag(c, "profiling");
            a.card = c.has("card") ? c.getAsJsonObject("card").deepCopy() : null;
            a.scratchCards = Json.num(c, "scratch_cards", 0);
            Json.arr(c, "addresses").forEach(x -> a.addresses.add(withId(x.getAsJsonObject().deepCopy(), "entity_id")));
            Json.arr(c, "babies").forEach(x -> a.babies.add(withId(x.getAsJsonObject().deepCopy(), "baby_id")));
        }
    }

    void register(Map<String, Shop.Handler> routes) {
        routes.put("customer/loggedIn", this::loggedIn);
        routes.put("customer/login", this::login);
        routes.put("customer/save", this::signUp);
        routes.put("customer/logout", this::logout);
        routes.put("customer/refreshtoken", this::refresh);
        routes.put("customer", req -> Json.ok("", "customer", userJson(req.customer())));
        routes.put("customer/edit", this::edit);
        routes.put("customer/deleteCustomer", this::remove);
        routes.put("customer/forgotPassword", this::forgotPassword);
        routes.put("customer/isEmailAvailable", this::emailAvailable);
        routes.put("newsletter/subscribe", req -> setFlag(req.customer(), "newsletter", true));
        routes.put("newsletter/unsubscribe", this::unsubscribe);
        routes.put("profiling/enable", req -> setFlag(req.customer(), "profiling", true));
        routes.put("profiling/disable", req -> setFlag(req.customer(), "profiling", false));
        routes.put("customer/address", req -> obj("address", Json.items(req.account().addresses)));
        routes.put("customer/saveaddress", this::saveAddress);
        routes.put("customer/deleteAddress", this::deleteAddress);
        routes.put("customer/viewbabylist", req -> obj("customer", obj("babies", Json.items(req.customer().babies))));
        routes.put("customer/saveBaby", this::saveBaby);
        routes.put("customer/deletebaby", this::deleteBaby);
        routes.put("customer/viewbabycard", this::babyCard);
        routes.put("customer/isRossmannplusCardAvailable", this::cardAvailable);
        routes.put("customer/saveRossmannPlusData", this::saveCard);
        routes.put("customer/getrossmannpluscoupon", this::loyaltyCoupons);
        routes.put("vip/list", this::vipRewards);
        routes.put("prizegame/prizes", req -> obj("prizes", cardHolder(req).prizes));
        routes.put("prizegame/draw", this::draw);
        routes.put("prizegame/obtainable", this::obtainable);
        routes.put("customer/getCouponsFromCc", this::couponCenter);
        routes.put("customer/activateCouponInCc", req -> setCouponStatus(req, 1, 2, "The coupon has been activated."));
        routes.put("customer/inactivateCouponInCc", req -> setCouponStatus(req, 2, 1, "The coupon has been switched off."));
        routes.put("customer/getQuestionsInCC", req -> Json.ok("", "questions", shop.seed.get("faq")));
        routes.put("favorite_shops/list", this::favouriteShop);
        routes.put("favorite_shops/save", this::saveFavouriteShop);
        routes.put("favorite_shops/delete", this::deleteFavouriteShop);
        routes.put("customer/orderList", this::orderList);
        routes.put("customer/orderDetails", this::orderDetails);
    }

    Account newGuest() {
        return new Account(nextId++);
    }

    private Account create(String email, String password, String firstname, String lastname) {
        Account a = newGuest();
        a.registered = true;
        a.email = email;
        a.password = password;
        a.firstname = firstname;
        a.lastname = lastname;
        byEmail.put(email.toLowerCase(), a);
        return a;
    }

    private JsonObject withId(JsonObject o, String key) {
        o.addProperty(key, String.valueOf(nextRecordId++));
        return o;
    }

    Account byAccessToken(String token) {
        Token t = accessTokens.get(token);
        return t != null && t.valid() && t.account().registered ? t.account() : null;
    }

    // ---- login and tokens

    /** The message of a login: new tokens and their lifetimes. */
    private JsonObject tokens(Account a, String text) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        accessTokens.put(access, new Token(a, now + ShopServer.accessTokenLifetime() * 1000L, refresh));
        refreshTokens.put(refresh, new Token(a, now + ShopServer.refreshTokenLifetime() * 1000L, access));
        return Json.success(text, "logged_in", "1", "customer_id", String.valueOf(a.id),
                "access_token", access, "access_token_lifetime", ShopServer.accessTokenLifetime(),
                "refresh_token", refresh, "refresh_token_lifetime", ShopServer.refreshTokenLifetime());
    }

    /**
     * Binds the session to the customer and moves the guest's cart into the customer's. A customer
     * without items takes the guest's cart whole, with the checkout choices made so far (as when a
     * guest registers at the end of checkout), and the addresses that the guest gave.
     */
    private void signIn(Req req, Account a) {
        if (a.cart.lines.isEmpty() && !req.session.guest.cart.lines.isEmpty()) {
            a.cart.takeChoices(req.session.guest.cart);
            for (String flag : new String[]{"default_billing", "default_shipping"}) {
                JsonObject given = req.session.guest.defaultAddress(flag);
                if (given != null) {
                    a.cart.guestAddresses.put(flag, given);
                }
            }
        }
        shop.checkout.mergeCart(req.session.guest.cart, a.cart);
        req.session.customer = a;
    }

    private JsonObject loggedIn(Req req) {
        return Json.success("", "logged_in", req.customer != null ? "1" : "0",
                "customer_id", req.customer != null ? String.valueOf(req.customer.id) : null);
    }

    private JsonObject login(Req req) {
        String email = req.need("username", "The e-mail address");
        String password = req.need("password", "The password");
        Account a = byEmail.get(email.toLowerCase());
        if (a == null || !a.password.equals(password)) {
            throw new ApiError("Invalid e-mail address or password.");
        }
        signIn(req, a);
        return tokens(a, "You have logged in.");
    }

    private JsonObject signUp(Req req) {
        String firstname = req.need("firstname", "The first name");
        String lastname = req.need("lastname", "The last name");
        String email = validEmail(req.need("email", "The e-mail address"));
        if (byEmail.containsKey(email.toLowerCase())) {
            throw new ApiError("There is already an account with this e-mail address.");
        }
        String password = validPassword(req.p("password"), req.p("confirmation"));
        if (!req.flag("accept-terms")) {
            throw new ApiError("Please accept the terms and conditions.");
        }
        Account a = create(email, password, firstname, lastname);
        a.newsletter = req.flag("is_subscribed");
        a.profiling = req.flag("enable_profiling");
        signIn(req, a);
        return tokens(a, "Thank you for registering.");
    }

    private JsonObject logout(Req req) {
        Token t = accessTokens.remove(String.valueOf(req.p("access_token")));
        if (t != null) {
            refreshTokens.remove(t.pair());
        }
        req.session.customer = null;
        return Json.success("You have logged out.");
    }

    private JsonObject refresh(Req req) {
        Token t = refreshTokens.remove(req.need("refresh_token", "The refresh token"));
        if (t == null || !t.valid() || !t.account().registered) {
            throw new ApiError("The session has expired. Please log in again.");
        }
        accessTokens.remove(t.pair());
        return tokens(t.account(), "");
    }

    private void revokeAll(Account a) {
        accessTokens.values().removeIf(t -> t.account() == a);
        refreshTokens.values().removeIf(t -> t.account() == a);
        shop.unbindSessions(a);
    }

    // ---- profile

    static String validEmail(String email) {
        if (!Catalog.EMAIL.matcher(email).matches()) {
            throw new ApiError("The e-mail address is not valid.");
        }
        return email;
    }

    private static String validPassword(String password, String confirmation) {
        if (password == null || password.length() < 6 || !password.matches(".*\\d.*") || !password.matches(".*\\D.*")) {
            throw new ApiError("The password needs at least 6 characters, with letters and digits.");
        }
        if (!password.equals(confirmation)) {
            throw new ApiError("The two passwords differ.");
        }
        return password;
    }

    private JsonObject userJson(Account a) {
        JsonObject card = a.card != null ? a.card : new JsonObject();
        return obj("first_name", a.firstname, "last_name", a.lastname, "email", a.email, "is_worker", 0,
                "vip_level", vipLevel(a), "rplus_card_number", Json.str(card, "number", ""),
                "rplus_postcode", card.get("postcode"), "rplus_city", card.get("city"), "rplus_street", card.get("street_name"),
                "rplus_street_type", card.get("street_type"), "rplus_house_number", card.get("street_number"),
                "rplus_telephone", card.get("telephone"), "rplus_birth_date", card.get("birthdate"),
                "is_subscribed", a.newsletter ? "1" : "0", "enable_profiling", a.profiling ? "1" : "0");
    }

    /** Password change with change_password=1, else name and e-mail. */
    private JsonObject edit(Req req) {
        Account a = req.customer();
        if (req.flag("change_password")) {
            if (!a.password.equals(req.p("current_password"))) {
                throw new ApiError("The current password is wrong.");
            }
            a.password = validPassword(req.p("password"), req.p("confirmation"));
            return Json.success("Your password has been changed.");
        }
        String firstname = req.need("firstname", "The first name");
        String lastname = req.need("lastname", "The last name");
        String email = validEmail(req.need("email", "The e-mail address"));
        Account other = byEmail.get(email.toLowerCase());
        if (other != null && other != a) {
            throw new ApiError("There is already an account with this e-mail address.");
        }
        byEmail.remove(a.email.toLowerCase());
        a.email = email;
        a.firstname = firstname;
        a.lastname = lastname;
        byEmail.put(email.toLowerCase(), a);
        return Json.success("Your profile has been saved.");
    }

    private JsonObject remove(Req req) {
        Account a = req.customer();
        byEmail.remove(a.email.toLowerCase());
        a.registered = false;
        revokeAll(a);
        return Json.success("Your account has been deleted.");
    }

    private JsonObject forgotPassword(Req req) {
        String email = validEmail(req.need("email", "The e-mail address"));
        Account a = byEmail.get(email.toLowerCase());
        if (a != null) {
            a.passwordResets++;
        }
        return Json.success("If " + email + " is registered, we have sent it a link to set a new password.");
    }

    private JsonObject emailAvailable(Req req) {
        String email = req.need("email", "The e-mail address");
        boolean available = Catalog.EMAIL.matcher(email).matches() && !byEmail.containsKey(email.toLowerCase());
        return Json.success(available ? "" : "This e-mail address cannot be used.", "is_email_available", available ? "1" : "0");
    }

    private JsonObject setFlag(Account a, String flag, boolean on) {
        if ("newsletter".equals(flag)) {
            a.newsletter = on;
        } else {
            a.profiling = on;
        }
        return Json.success(on ? "You have subscribed." : "You have unsubscribed.");
    }

    private JsonObject unsubscribe(Req req) {
        Account a = req.customer != null ? req.customer : byEmail.get(validEmail(req.need("email", "The e-mail address")).toLowerCase());
        if (a == null) {
            throw new ApiError("This e-mail address is not subscribed.");
        }
        return setFlag(a, "newsletter", false);
    }

    // ---- addresses

    private JsonObject saveAddress(Req req) {
        Account a = req.account();
        int type = req.i("customer_address_type", 0);
        String postcode = req.need("postcode", "The postcode");
        if (!postcode.matches("\\d{4}")) {
            throw new ApiError("The postcode needs 4 digits.");
        }
        String telephone = (req.p("area_code") != null ? req.p("area_code") : "") + req.need("telephone", "The telephone number");
        JsonObject address = obj("firstname", req.need("firstname", "The first name"), "lastname", req.need("lastname", "The last name"),
                "street", req.need("street[]", "The street"), "city", req.need("city", "The city"), "postcode", postcode,
                "telephone", telephone, "country_id", req.p("country_id"), "customer_address_type", type,
                "default_billing", req.i("default_billing", 0), "default_shipping", req.i("default_shipping", 0));
        if (type == 1) {
            address.addProperty("company", req.need("company", "The company name"));
            String vat = req.need("vat_id", "The tax number");
            if (!vat.replace("-", "").matches("\\d{11}")) {
                throw new ApiError("The tax number needs 11 digits.");
            }
            address.addProperty("vat_id", vat);
        } else if (type == 2) {
            address.addProperty("ep_name", req.need("ep_name", "The health fund name"));
            address.addProperty("ep_num", Long.parseLong(req.need("ep_num", "The health fund number")));
        }
        JsonObject existing = a.address(req.p("id"));
        if (existing != null) {
            a.addresses.set(a.addresses.indexOf(existing), address);
        } else {
            a.addresses.add(address);
        }
        address.addProperty("entity_id", existing != null ? req.p("id") : String.valueOf(nextRecordId++));
        // A shipping address bills too while the account has no billing address.
        if (Json.num(address, "default_shipping", 0) == 1 && a.defaultAddress("default_billing") == null) {
            address.addProperty("default_billing", 1);
        }
        for (String flag : new String[]{"default_billing", "default_shipping"}) {
            // A flag sent as 0 leaves a default where it is: another address becoming it moves it.
            if (existing != null && Json.num(existing, flag, 0) == 1) {
                address.addProperty(flag, 1);
            }
            if (Json.num(address, flag, 0) == 1) {
                a.addresses.stream().filter(x -> x != address).forEach(x -> x.addProperty(flag, 0));
                // Choosing a saved address for the cart replaces the one its guest gave.
                if (existing != null) {
                    a.cart.guestAddresses.remove(flag);
                }
            }
        }
        return Json.success("The address has been saved.", "address_id", Json.str(address, "entity_id", null));
    }

    private JsonObject deleteAddress(Req req) {
        Account a = req.account();
        if (!a.addresses.remove(a.address(req.need("id", "The address")))) {
            throw new ApiError("The address does not exist.");
        }
        return Json.success("The address has been deleted.");
    }

    // ---- babies

    private JsonObject saveBaby(Req req) {
        Account a = req.customer();
        String name = req.need("name", "The name");
        String dob = req.need("dob", "The date of birth");
        try {
            if (LocalDate.parse(dob, DATE).isAfter(LocalDate.now())) {
                throw new ApiError("The date of birth is in the future.");
            }
        } catch (DateTimeParseException e) {
            throw new ApiError("The date of birth must look like 2024-01-31.");
        }
        String gender = req.need("gender", "The gender");
        if (!gender.matches("[123]")) {
            throw new ApiError("Invalid gender.");
        }
        JsonObject baby = find(a.babies, "baby_id", req.p("id"));
        if (req.p("id") != null && baby == null) {
            throw new ApiError("The baby does not exist.");
        }
        if (baby == null) {
            baby = withId(new JsonObject(), "baby_id");
            a.babies.add(baby);
        }
        baby.addProperty("name", name);
        baby.addProperty("dob", dob);
        baby.addProperty("gender", gender);
        return Json.success("The baby's data has been saved.");
    }

    private JsonObject deleteBaby(Req req) {
        Account a = req.customer();
        if (!a.babies.remove(find(a.babies, "baby_id", req.need("id", "The baby")))) {
            throw new ApiError("The baby does not exist.");
        }
        return Json.success("The baby's data has been deleted.");
    }

    private static JsonObject find(List<JsonObject> list, String key, String id) {
        return list.stream().filter(o -> id != null && id.equals(Json.str(o, key, null))).findFirst().orElse(null);
    }

    /** The baby card is active while a baby is under 3 years old. */
    static boolean babyCardActive(Account a) {
        return a.babies.stream().anyMatch(b -> LocalDate.parse(Json.str(b, "dob", "1900-01-01"), DATE).isAfter(LocalDate.now().minusYears(3)));
    }

    private JsonObject babyCard(Req req) {
        Account a = req.customer();
        String number = a.babies.isEmpty() ? "" : ean13("28" + String.format("%010d", a.id));
        return Json.ok("", "customer", obj("baby_card", number, "is_active", babyCardActive(a) ? 1 : 0));
    }

    // ---- loyalty card

    static String ean13(String twelveDigits) {
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (twelveDigits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        return twelveDigits + (10 - sum % 10) % 10;
    }

    private boolean cardNumberFree(String number) {
        return number != null && number.matches("\\d{13}") && ean13(number.substring(0, 12)).equals(number)
                && byEmail.values().stream().noneMatch(a -> a.card != null && number.equals(Json.str(a.card, "number", null)));
    }

    private JsonObject cardAvailable(Req req) {
        boolean free = cardNumberFree(req.need("cardnumber", "The card number"));
        return Json.success(free ? "" : "This card number is not valid or already registered.", "is_card_valid", free ? "1" : "0");
    }

    /** Registers a card with cardnumber, else changes the card holder's data. */
    private JsonObject saveCard(Req req) {
        Account a = req.customer();
        String number = req.p("cardnumber");
        if (number != null && a.card != null) {
            throw new ApiError("You already have a loyalty card.");
        }
        if (number == null && a.card == null) {
            throw new ApiError("You have no loyalty card yet.");
        }
        if (number != null && !cardNumberFree(number)) {
            throw new ApiError("This card number is not valid or already registered.");
        }
        JsonObject card = obj("number", number != null ? number : Json.str(a.card, "number", null),
                "postcode", req.need("postcode", "The postcode"), "city", req.need("city", "The city"),
                "street_name", req.need("street_name", "The street"), "street_type", req.need("street_type", "The street type"),
                "street_number", req.need("street_number", "The house number"), "country", req.p("country"),
                "telephone", (req.p("area_code") != null ? req.p("area_code") : "") + req.need("telephone", "The telephone number"),
                "birthdate", req.need("birthdate", "The date of birth"));
        if (a.card == null) {
            a.scratchCards++;
        }
        a.card = card;
        return Json.success(number != null ? "Your loyalty card has been registered." : "Your loyalty card data has been saved.");
    }

    private Account cardHolder(Req req) {
        Account a = req.customer();
        if (a.card == null) {
            throw new ApiError("You have no loyalty card yet.");
        }
        String number = req.p("card_number");
        if (number != null && !number.equals(Json.str(a.card, "number", null))) {
            throw new ApiError("This is not your card.");
        }
        return a;
    }

    /** The highest level whose purchase goal the customer has reached, 0 if none. */
    int vipLevel(Account a) {
        int level = 0;
        for (Map.Entry<String, JsonElement> goal : shop.seed.getAsJsonObject("vip_goals").entrySet()) {
            if (a.purchases() >= Json.num(goal.getValue().getAsJsonObject(), "start", 0)) {
                level = Math.max(level, Integer.parseInt(goal.getKey()));
            }
        }
        return level;
    }

    private JsonObject loyaltyCoupons(Req req) {
        Account a = cardHolder(req);
        int goal = Json.num(shop.settings, "coupon_purchase_goal", 10000);
        int purchases = a.purchases();
        return Json.success("", "coupon_count", purchases / goal, "coupon_current_purchases", purchases,
                "coupon_purchase_goal", goal, "coupon_expiry", LocalDate.now().withDayOfYear(1).plusYears(1).minusDays(1).format(DATE),
                "vip_current_purchases", purchases, "vip_purchase_goals", shop.seed.get("vip_goals"));
    }

    private JsonObject vipRewards(Req req) {
        Account a = cardHolder(req);
        int level = vipLevel(a);
        String validTo = LocalDate.now().withDayOfYear(1).plusYears(1).minusDays(1).format(DATE) + " 23:59";
        List<JsonObject> promotions = new ArrayList<>();
        shop.seed.getAsJsonArray("vip_promotions").forEach(e -> {
            if (Json.num(e.getAsJsonObject(), "level", 99) <= level) {
                promotions.add(obj("used", false, "name", e.getAsJsonObject().get("name"), "validTo", validTo));
            }
        });
        return Json.ok("", "promotions", promotions);
    }

    /** Plays one scratch card: a prize drawn by the remaining counts of the pool. */
    private JsonObject draw(Req req) {
        Account a = cardHolder(req);
        if (a.scratchCards <= 0) {
            throw new ApiError("You have no scratch card to play. Every order gives you one.");
        }
        int total = prizePool.stream().mapToInt(p -> Json.num(p, "count", 0)).sum();
        if (total == 0) {
            throw new ApiError("All prizes have been won.");
        }
        int pick = new Random(++draws).nextInt(total);
        JsonObject won = null;
        for (Iterator<JsonObject> it = prizePool.iterator(); won == null; ) {
            JsonObject p = it.next();
            pick -= Json.num(p, "count", 0);
            if (pick < 0) {
                won = p;
            }
        }
        won.addProperty("count", Json.num(won, "count", 0) - 1);
        a.scratchCards--;
        JsonObject prize = obj("barcode", ean13("29" + String.format("%010d", draws)), "name", won.get("name"),
                "description", won.get("description"), "validTo", LocalDateTime.now().plusDays(30).format(PRIZE_TIME), "used", false);
        a.prizes.add(0, prize);
        return Json.ok("Congratulations!", "prize", prize);
    }

    private JsonObject obtainable(Req req) {
        List<JsonObject> prizes = new ArrayList<>();
        prizePool.stream().filter(p -> Json.num(p, "count", 0) > 0).forEach(p -> prizes.add(
                obj("name", p.get("name"), "description", p.get("description"), "allCount", p.get("count"))));
        return obj("prizes", prizes);
    }

    // ---- coupon center

    List<JsonObject> couponCenterCoupons() {
        List<JsonObject> list = new ArrayList<>();
        shop.seed.getAsJsonArray("coupon_center").forEach(e -> {
            if (!LocalDate.parse(Json.str(e.getAsJsonObject(), "expiration", "2000-01-01"), DATE).isBefore(LocalDate.now())) {
                list.add(e.getAsJsonObject());
            }
        });
        return list;
    }

    private JsonObject couponCenter(Req req) {
        Account a = req.customer();
        List<JsonObject> coupons = new ArrayList<>();
        couponCenterCoupons().forEach(c -> coupons.add(obj("id", c.get("id"), "title", c.get("title"), "details", c.get("details"),
                "expiration", c.get("expiration"), "status", a.couponStatus.getOrDefault(Json.num(c, "id", 0), 1))));
        return Json.ok("", "coupons", coupons);
    }

    private JsonObject setCouponStatus(Req req, int from, int to, String text) {
        Account a = req.customer();
        int id = req.i("id", 0);
        if (couponCenterCoupons().stream().noneMatch(c -> Json.num(c, "id", 0) == id)) {
            throw new ApiError("The coupon does not exist or has expired.");
        }
        if (a.couponStatus.getOrDefault(id, 1) != from) {
            throw new ApiError(a.couponStatus.getOrDefault(id, 1) == 3 ? "The coupon has been used." : "The coupon is already in that state.");
        }
        a.couponStatus.put(id, to);
        return Json.success(text);
    }

    // ---- favourite shop

    private JsonObject favouriteShop(Req req) {
        Account a = req.customer();
        JsonObject point = a.favouriteShop != null ? shop.catalog.point(10, a.favouriteShop) : null;
        return obj("favorite_shops", obj("shop", point != null ? shop.catalog.pointJson(req, point) : null));
    }

    private JsonObject saveFavouriteShop(Req req) {
        Account a = req.customer();
        int id = req.i("shop_id", 0);
        JsonObject point = shop.catalog.point(10, id);
        if (point == null || Json.num(point, "active", 0) != 1) {
            throw new ApiError("The shop does not exist or is closed.");
        }
        a.favouriteShop = id;
        return Json.success("The shop has been saved as your favourite.");
    }

    private JsonObject deleteFavouriteShop(Req req) {
        Account a = req.customer();
        if (a.favouriteShop == null || a.favouriteShop != req.i("shop_id", 0)) {
            throw new ApiError("This shop is not your favourite.");
        }
        a.favouriteShop = null;
        return Json.success("The shop has been removed from your favourites.");
    }

    // ---- orders

    private JsonObject orderList(Req req) {
        Account a = req.customer();
        int offset = Math.max(0, req.i("offset", 0));
        int count = req.i("count", 10);
        List<JsonObject> items = new ArrayList<>();
        for (int i = a.orders.size() - 1 - offset; i >= 0 && items.size() < count; i--) {
            items.add(a.orders.get(i).listJson());
        }
        return Json.ok("", "orders", Json.items(items));
    }

    private JsonObject orderDetails(Req req) {
        String id = req.need("order_id", "The order");
        Checkout.Order order = req.customer().orders.stream().filter(o -> o.id.equals(id) || o.number.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError("The order does not exist."));
        return order.detailsJson();
    }
}
