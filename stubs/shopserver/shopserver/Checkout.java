// Part of the stand-in for the shop's server behind the app's ApiManager; see ShopServer.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import shopserver.Accounts.Account;
import shopserver.Catalog.Product;
import shopserver.ShopServer.ApiError;
import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;

import static shopserver.Json.obj;
import static shopserver.Json.price;

/**
 * The cart (lines with options, quantities, coupons, totals, free shipping), the checkout choices
 * (shipping method, time frame, courier slot, delivery point, payment, guest contact), placing
 * orders, and the card payment: its page, success and cancel, one-click payment and stored cards.
 * The payment page stands in for a billing service and answers unpaid unless a test has called
 * {@link ShopServer#setCardPaymentsPaid(boolean)}.
 */
final class Checkout {

    static final String PROCESSING = "Processing";
    static final String AWAITING = "Awaiting payment";
    static final String PAID = "Sikeres";
    static final String CANCELLED = "Sztornó";
    private static final String CARD = "aion_simple";
    private static final String CASH = "cashondelivery";

    /** A cart line: one product with one choice of options (option code to value code). */
    static final class Line {
        final String itemId;
        final Product product;
        final Map<String, String> options;
        int qty;

        Line(String itemId, Product product, Map<String, String> options, int qty) {
            this.itemId = itemId;
            this.product = product;
            this.options = options;
            this.qty = qty;
        }
    }

    /** The cart of an account, with the choices made at checkout. */
    static final class Cart {
        final List<Line> lines = new ArrayList<>();
        String coupon;
        String methodId;
        String slotId;
        String timeframe;
        String courierNote;
        String payment;
        JsonObject point;
        String guestEmail;
        String guestName;
        /**
         * The addresses a guest gave, by flag (default_shipping, default_billing): they stay with
         * the cart when the guest signs in, so the order goes where the checkout showed.
         */
        final Map<String, JsonObject> guestAddresses = new HashMap<>();

        void clear() {
            lines.clear();
            coupon = methodId = slotId = timeframe = courierNote = payment = null;
            point = null;
            guestAddresses.clear();
        }

        /** Takes over another cart's checkout choices, as an account takes over a guest's cart. */
        void takeChoices(Cart from) {
            coupon = from.coupon;
            methodId = from.methodId;
            slotId = from.slotId;
            timeframe = from.timeframe;
            courierNote = from.courierNote;
            payment = from.payment;
            point = from.point;
            guestAddresses.clear();
            guestAddresses.putAll(from.guestAddresses);
        }
    }

    /** A cart's money, in forints. */
    private record Totals(long subtotal, List<JsonObject> discounts, long discount, long goods, long shipping,
                          long grand, long tax, List<Integer> centerCoupons) {
    }

    /** A placed order with what it was placed with. */
    static final class Order {
        String id;
        String number;
        String date;
        String status;
        String payment;
        String shippingTitle;
        String slotId;
        String billingAddress;
        String shippingAddress;
        Totals totals;
        Account account;
        final List<Line> lines = new ArrayList<>();
        final Map<Line, Integer> unitPrices = new HashMap<>();
        /** The cart's checkout choices when the order was placed. */
        final Cart choices = new Cart();

        boolean counts() {
            return !AWAITING.equals(status) && !CANCELLED.equals(status);
        }

        /** What the order adds to the loyalty program's purchases, in Ft. */
        long spent() {
            return counts() ? totals.grand() : 0;
        }

        JsonObject listJson() {
            return obj("entity_id", id, "number", number, "date", date, "total", price(totals.grand()), "status", status);
        }

        JsonObject detailsJson() {
            List<JsonObject> items = new ArrayList<>();
            for (Line l : lines) {
                int unit = unitPrices.get(l);
                items.add(obj("name", l.product.name, "qty", obj("value", String.valueOf(l.qty)),
                        "price", obj("including_tax", obj("value", price(unit))),
                        "subtotal", obj("including_tax", obj("value", price((long) unit * l.qty)))));
            }
            JsonObject totalsJson = obj("grand_total", obj("label", "Grand total", "value", price(totals.grand())),
                    "shipping", obj("label", shippingTitle, "value", price(totals.shipping())),
                    "tax", obj("summary", obj("label", "VAT", "value", price(totals.tax()))),
                    "discount", totals.discount() > 0 ? obj("label", "Discount", "value", price(totals.discount())) : null);
            return obj("parcel_numbers", counts() ? List.of("PKG" + number) : List.of(),
                    "order_details", obj("status_note", status, "shipping_method", shippingTitle, "totals", totalsJson,
                            "billing_address", billingAddress, "shipping_address", shippingAddress,
                            "ordered_items", Json.items(items),
                            "payment_method", obj("title", CARD.equals(payment) ? "Card payment" : "Cash on delivery")));
        }
    }

    /** A card payment started on the payment page. */
    private record Payment(Account account, Order order, boolean registerCard) {
    }

    private final Shop shop;
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private int nextItemId = 1;

    Checkout(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, Shop.Handler> routes) {
        routes.put("cart/summary", this::summary);
        routes.put("cart/add", this::add);
        routes.put("cart/update", this::update);
        routes.put("cart/coupon", this::coupon);
        routes.put("checkout/shippingMethods", this::shippingMethods);
        routes.put("checkout/saveShippingMethod", this::saveShippingMethod);
        routes.put("checkout/saveTimeframe", this::saveTimeframe);
        routes.put("checkout/saveDeliveryPoint", this::saveDeliveryPoint);
        routes.put("checkout/paymentMethods", req -> obj("payment_methods", obj("method_list",
                paymentMethods(req.account().cart).stream().map(id -> obj("id", id, "code", id)).toList())));
        routes.put("checkout/savePayment", this::savePayment);
        routes.put("checkout/saveGuestContact", this::guestContact);
        routes.put("checkout/saveOrder", this::saveOrder);
        routes.put("otp_simple/start", this::startCardPayment);
        routes.put("otp_simple/pay", this::paymentPage);
        routes.put("otp_simple/success", this::cardPaymentSuccess);
        routes.put("otp_simple/cancel", this::cardPaymentCancel);
        routes.put("otp_simple/oneClick", this::oneClick);
        routes.put("otp_simple/tokens", req -> obj("tokens", obj("token", req.customer != null ? req.customer.cardTokens : List.of())));
        routes.put("otp_simple/deleteToken", this::deleteCardToken);
    }

    // ---- prices and totals

    /** Normal deals are for everyone, card deals for loyalty card holders, baby deals with an active baby card. */
    static int unitPrice(Account a, Product p) {
        boolean eligible = p.dealKind != null && switch (p.dealKind) {
            case "plus" -> a.card != null;
            case "baby" -> Accounts.babyCardActive(a);
            default -> true;
        };
        return eligible ? p.dealPrice : p.price;
    }

    private Totals totals(Account a) {
        Cart c = a.cart;
        long subtotal = 0;
        for (Line l : c.lines) {
            subtotal += (long) unitPrice(a, l.product) * l.qty;
        }
        List<JsonObject> discounts = new ArrayList<>();
        List<Integer> centerCoupons = new ArrayList<>();
        long discount = 0;
        JsonObject coupon = cartCoupon(c.coupon);
        if (coupon != null && subtotal >= Json.num(coupon, "min", 0)) {
            long value = coupon.has("percent") ? Math.round(subtotal * Json.num(coupon, "percent", 0) / 100.0) : Json.num(coupon, "amount", 0);
            discounts.add(obj("title", coupon.get("title"), "value", value));
            discount += value;
        }
        for (JsonObject cc : shop.accounts.couponCenterCoupons()) {
            if (a.couponStatus.getOrDefault(Json.num(cc, "id", 0), 1) == 2) {
                long value = 0;
                for (Line l : c.lines) {
                    if (shop.catalog.inCategory(l.product, Json.str(cc, "category", null))) {
                        value += Math.round((long) unitPrice(a, l.product) * l.qty * Json.num(cc, "percent", 0) / 100.0);
                    }
                }
                if (value > 0) {
                    discounts.add(obj("title", cc.get("title"), "value", value));
                    centerCoupons.add(Json.num(cc, "id", 0));
                    discount += value;
                }
            }
        }
        discount = Math.min(discount, subtotal);
        long goods = subtotal - discount;
        long shipping = c.methodId == null ? 0 : c.slotId != null ? slotPrice(c.slotId) : cost(method(c.methodId), goods);
        long grand = goods + shipping;
        long tax = grand - shop.catalog.net((int) grand);
        return new Totals(subtotal, discounts, discount, goods, shipping, grand, tax, centerCoupons);
    }

    private long threshold() {
        return Json.num(shop.settings, "free_shipping_amount", 0);
    }

    private long cost(JsonObject method, long goods) {
        return method == null || (Json.flag(method, "free") && goods >= threshold()) ? 0 : Json.num(method, "cost", 0);
    }

    /** The cost of a shipping method for this account's cart now. */
    int methodCost(Account a, String methodId) {
        return (int) cost(method(methodId), totals(a).goods());
    }

    private JsonObject method(String id) {
        for (JsonElement e : shop.seed.getAsJsonArray("shipping_methods")) {
            if (Json.str(e.getAsJsonObject(), "id", "").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject cartCoupon(String code) {
        for (JsonElement e : shop.seed.getAsJsonArray("cart_coupons")) {
            if (Json.str(e.getAsJsonObject(), "code", "").equalsIgnoreCase(String.valueOf(code))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    int quantityInCart(Account a, Product p) {
        return a.cart.lines.stream().filter(l -> l.product == p).mapToInt(l -> l.qty).sum();
    }

    private JsonObject cartPrice(String label, long value) {
        return obj("label", label, "value", price(value));
    }

    // ---- cart

    private JsonObject itemJson(Req req, Account a, Line l) {
        Product p = l.product;
        int unit = unitPrice(a, p);
        boolean deal = unit != p.price;
        List<JsonObject> options = new ArrayList<>();
        for (JsonElement e : p.options) {
            String code = Json.str(e.getAsJsonObject(), "code", null);
            if (l.options.containsKey(code)) {
                options.add(obj("label", e.getAsJsonObject().get("label"), "text", valueLabel(p, code, l.options.get(code))));
            }
        }
        String problem = p.stock == 0 ? "This product is out of stock." : l.qty > p.stock ? "Only " + p.stock + " pieces are in stock." : null;
        return obj("item_id", l.itemId, "entity_id", String.valueOf(p.id), "entity_type", "simple", "name", p.name, "code", p.sku,
                "qty", l.qty, "icon", obj("url", Shop.media(req, "product-" + p.id)),
                "price", shop.catalog.priceJson(p.price, deal ? unit : null),
                "formated_price", obj("regular", price(p.price), "special", deal ? price(unit) : null),
                "unit_price", shop.catalog.unitPrice(p, p.price), "unit_discount_price", deal ? shop.catalog.unitPrice(p, unit) : null,
                "badge_icon", shop.catalog.badgeIcon(req, p), "badge_percent", deal ? shop.catalog.badgePercent(p) : null,
                "manufacturer", p.brand, "categories", shop.catalog.categoryPath(p.category), "options", options,
                "messages", obj("option", problem != null ? List.of(obj("type", "error", "text", problem)) : List.of()));
    }

    private static String valueLabel(Product p, String option, String value) {
        for (JsonElement v : Json.arr(p.option(option), "values")) {
            if (value.equals(Json.str(v.getAsJsonObject(), "code", null))) {
                return Json.str(v.getAsJsonObject(), "label", value);
            }
        }
        return null;
    }

    private JsonObject summary(Req req) {
        Account a = req.account();
        Cart c = a.cart;
        Totals t = totals(a);
        List<JsonObject> items = new ArrayList<>();
        c.lines.forEach(l -> items.add(itemJson(req, a, l)));
        // The discount is sent only when there is one: the app shows its row for any discount it gets.
        JsonObject totals = obj("subtotal", cartPrice("Subtotal", t.subtotal()), "discount", t.discount() > 0 ? cartPrice("Discount", t.discount()) : null,
                "tax", cartPrice("VAT", t.tax()), "grand_total", cartPrice("Grand total", t.grand()),
                "shipping", cartPrice("Shipping", t.shipping()),
                "net_total_without_shipping", cartPrice("Net total without shipping", shop.catalog.net((int) t.goods())),
                "gross_total_without_shipping", cartPrice("Total without shipping", t.goods()),
                "net_total", cartPrice("Net total", t.grand() - t.tax()));
        JsonObject method = null;
        if (c.methodId != null) {
            JsonObject slot = c.slotId != null ? slot(a, c.slotId) : null;
            method = obj("code", Json.str(method(c.methodId), "code", null), "price", t.shipping(),
                    "timeframe", c.timeframe != null ? timeframe(a, c.methodId, c.timeframe) : null,
                    "rossmann_courier_times", slot, "delivery_point", c.point != null ? shop.catalog.pointJson(req, c.point) : null);
        }
        return obj("summary", obj("cart", obj("products", Json.items(items), "summary_qty", c.lines.stream().mapToInt(l -> l.qty).sum()),
                "totals", List.of(totals), "discounts", t.discounts(),
                "coupons", c.coupon != null ? List.of(obj("code", c.coupon)) : List.of(), "coupon_info", List.of(obj("active", 1)),
                "free_shipping_amount", threshold(), "needed_for_free_shipping", Math.max(0, threshold() - t.goods()),
                "shipping_time", shop.settings.get("shipping_time"),
                "billing_address", cartAddress(a, "default_billing"), "shipping_address", cartAddress(a, "default_shipping"),
                "default_shipping_address", a.defaultAddress("default_shipping"), "shipping_method", method));
    }

    private static void checkQuantity(Product p, int qty) {
        if (qty > p.stock) {
            throw new ApiError(p.stock == 0 ? p.name + " is out of stock." : "Only " + p.stock + " pieces of " + p.name + " are in stock.");
        }
        if (qty > p.maxSale) {
            throw new ApiError("You can buy at most " + p.maxSale + " pieces of " + p.name + ".");
        }
    }

    private JsonObject add(Req req) {
        Account a = req.account();
        Product p = shop.catalog.product(Json.num(req.body, "product_id", 0));
        int qty = Json.num(req.body, "qty", 1);
        if (qty < 1) {
            throw new ApiError("The quantity must be at least 1.");
        }
        Map<String, String> options = new LinkedHashMap<>();
        for (JsonElement e : Json.arr(req.body, "options")) {
            String code = Json.str(e.getAsJsonObject(), "code", null);
            String value = Json.str(e.getAsJsonObject(), "value", "");
            if (p.option(code) == null || valueLabel(p, code, value) == null) {
                throw new ApiError("Unknown option for " + p.name + ".");
            }
            options.put(code, value);
        }
        for (JsonElement e : p.options) {
            if (Json.flag(e.getAsJsonObject(), "required") && !options.containsKey(Json.str(e.getAsJsonObject(), "code", null))) {
                throw new ApiError("Please choose the " + Json.str(e.getAsJsonObject(), "label", "option").toLowerCase() + ".");
            }
        }
        Line line = a.cart.lines.stream().filter(l -> l.product == p && l.options.equals(options)).findFirst().orElse(null);
        checkQuantity(p, (line != null ? line.qty : 0) + qty);
        if (line == null) {
            a.cart.lines.add(new Line(String.valueOf(nextItemId++), p, options, qty));
        } else {
            line.qty += qty;
        }
        return Json.success(p.name + " has been added to your cart.");
    }

    /** Checks every change first, so a bad one changes nothing. */
    private JsonObject update(Req req) {
        Cart c = req.account().cart;
        Map<Line, Integer> changes = new LinkedHashMap<>();
        for (JsonElement e : Json.arr(req.body, "items")) {
            String id = Json.str(e.getAsJsonObject(), "item_id", null);
            int qty = Json.num(e.getAsJsonObject(), "qty", -1);
            Line line = c.lines.stream().filter(l -> l.itemId.equals(id)).findFirst()
                    .orElseThrow(() -> new ApiError("The item is no longer in your cart."));
            if (qty < 0) {
                throw new ApiError("Invalid quantity.");
            }
            if (qty > line.qty) {
                checkQuantity(line.product, qty);
            }
            changes.put(line, qty);
        }
        changes.forEach((line, qty) -> {
            line.qty = qty;
            if (qty == 0) {
                c.lines.remove(line);
            }
        });
        return Json.success("Your cart has been updated.");
    }

    private JsonObject coupon(Req req) {
        Account a = req.account();
        String code = req.need("coupon_code", "The coupon code");
        if (req.flag("remove")) {
            if (!code.equalsIgnoreCase(String.valueOf(a.cart.coupon))) {
                throw new ApiError("This coupon is not on your cart.");
            }
            a.cart.coupon = null;
            return Json.success("The coupon has been removed.");
        }
        JsonObject coupon = cartCoupon(code);
        if (coupon == null) {
            throw new ApiError("The coupon code is not valid.");
        }
        if (a.cart.coupon != null) {
            throw new ApiError("Only one coupon can be used per order.");
        }
        if (totals(a).subtotal() < Json.num(coupon, "min", 0)) {
            throw new ApiError("The coupon needs an order of at least " + price(Json.num(coupon, "min", 0)) + ".");
        }
        a.cart.coupon = Json.str(coupon, "code", code);
        return Json.success("The coupon has been applied.");
    }

    void mergeCart(Cart from, Cart into) {
        for (Line l : from.lines) {
            Line same = into.lines.stream().filter(x -> x.product == l.product && x.options.equals(l.options)).findFirst().orElse(null);
            if (same == null) {
                into.lines.add(l);
            } else {
                same.qty = Math.min(same.qty + l.qty, Math.max(same.qty, l.product.maxSale));
            }
        }
        from.clear();
    }

    // ---- shipping

    /** The cart's address of this flag: the one its guest gave, else the account's default. */
    private static JsonObject cartAddress(Account a, String flag) {
        return a.cart.guestAddresses.getOrDefault(flag, a.defaultAddress(flag));
    }

    private static boolean courierArea(Account a) {
        JsonObject address = a.defaultAddress("default_shipping");
        return address != null && Json.str(address, "postcode", "").matches("1\\d{3}");
    }

    /** Courier slots of the next two days; a slot with as many orders as its capacity is full. */
    private List<JsonObject> slots(Account a) {
        List<JsonObject> slots = new ArrayList<>();
        if (!courierArea(a)) {
            return slots;
        }
        int capacity = Json.num(shop.settings, "courier_slot_capacity", 2);
        for (int day = 1; day <= 2; day++) {
            LocalDate date = LocalDate.now().plusDays(day);
            for (int from = 8; from < 20; from += 4) {
                String id = "slot-" + date.format(Accounts.DATE) + "-" + from;
                long taken = orders.stream().filter(o -> id.equals(o.slotId) && !CANCELLED.equals(o.status)).count();
                slots.add(obj("slot_id", id, "price", slotPrice(id), "date", date.format(Accounts.DATE), "time_from", from,
                        "time_to", from + 4, "type", from >= 16 ? "Prémium" : "Normál", "status", taken >= capacity ? "full" : "active"));
            }
        }
        return slots;
    }

    private JsonObject slot(Account a, String id) {
        return slots(a).stream().filter(s -> Objects.equals(id, Json.str(s, "slot_id", null))).findFirst().orElse(null);
    }

    /** The courier's cost, 500 Ft more for the evening (premium) slots. */
    private int slotPrice(String slotId) {
        return Json.num(method("12"), "cost", 0) + (Integer.parseInt(slotId.substring(slotId.lastIndexOf('-') + 1)) >= 16 ? 500 : 0);
    }

    /** Delivery time frames of 2, 3 and 4 hours (methods 7, 8, 9) between 8 and 20 on the next days. */
    private List<JsonObject> timeframes(Account a) {
        List<JsonObject> frames = new ArrayList<>();
        for (int day = 1; day <= Json.num(shop.settings, "timeframe_days", 2); day++) {
            String date = LocalDate.now().plusDays(day).format(Accounts.DATE);
            for (String methodId : List.of("7", "8", "9")) {
                int size = Json.num(method(methodId), "hours", 2);
                for (int hour = 8; hour + size <= 20; hour += size) {
                    frames.add(obj("date", date, "hour", hour, "size", size, "string", date + " " + hour + "-" + (hour + size),
                            "cost", methodCost(a, methodId)));
                }
            }
        }
        return frames;
    }

    private JsonObject timeframe(Account a, String methodId, String frame) {
        int size = Json.num(method(methodId), "hours", -1);
        return timeframes(a).stream().filter(f -> frame.equals(Json.str(f, "string", null)) && Json.num(f, "size", 0) == size)
                .findFirst().orElse(null);
    }

    private JsonObject shippingMethods(Req req) {
        Account a = req.account();
        List<JsonObject> methods = new ArrayList<>();
        for (JsonElement e : shop.seed.getAsJsonArray("shipping_methods")) {
            JsonObject m = e.getAsJsonObject();
            if (!Json.flag(m, "courier") || courierArea(a)) {
                methods.add(obj("id", m.get("id"), "code", m.get("code"), "cost", methodCost(a, Json.str(m, "id", null))));
            }
        }
        return obj("shipping_methods", obj("method_list", methods, "timeshipping_times", Json.items(timeframes(a)),
                "rossmann_courier_times", obj("slot_id", slots(a))));
    }

    private String courierNote(Req req) {
        String note = req.p("courier_note");
        if (note != null && note.length() > 250) {
            throw new ApiError("The note for the courier is too long.");
        }
        return note;
    }

    /** A shipping method id, or the id of a courier slot. */
    private JsonObject saveShippingMethod(Req req) {
        Cart c = req.account().cart;
        String id = req.need("shipping_method", "The shipping method");
        String note = courierNote(req);
        if (id.startsWith("slot-")) {
            JsonObject slot = slot(req.account(), id);
            if (slot == null) {
                throw new ApiError("The courier does not deliver at this time or to this address.");
            }
            if (!"active".equals(Json.str(slot, "status", null))) {
                throw new ApiError("This time slot is full.");
            }
            c.methodId = "12";
            c.slotId = id;
        } else {
            JsonObject m = method(id);
            if (m == null) {
                throw new ApiError("Unknown shipping method.");
            }
            if (Json.flag(m, "courier") || m.has("hours")) {
                throw new ApiError("Please choose a delivery time.");
            }
            c.methodId = id;
            c.slotId = null;
            if (c.point != null && !id.equals(Json.str(c.point, "typeId", null))) {
                c.point = null;
            }
        }
        c.timeframe = null;
        c.courierNote = note;
        return Json.success("The shipping method has been saved.");
    }

    private JsonObject saveTimeframe(Req req) {
        Cart c = req.account().cart;
        String methodId = req.need("shipping_method", "The shipping method");
        String frame = req.need("timeframe", "The time frame");
        String note = courierNote(req);
        JsonObject m = method(methodId);
        if (m == null || !m.has("hours") || timeframe(req.account(), methodId, frame) == null) {
            throw new ApiError("This time frame cannot be chosen.");
        }
        c.methodId = methodId;
        c.timeframe = frame;
        c.slotId = null;
        c.point = null;
        c.courierNote = note;
        return Json.success("The time frame has been saved.");
    }

    private JsonObject saveDeliveryPoint(Req req) {
        int typeId = req.i("type_id", 0);
        JsonObject point = shop.catalog.point(typeId, req.i("point_id", 0));
        if (point == null || Json.num(point, "active", 0) != 1) {
            throw new ApiError("The delivery point does not exist or is closed.");
        }
        Cart c = req.account().cart;
        c.methodId = String.valueOf(typeId);
        c.point = point;
        c.slotId = null;
        c.timeframe = null;
        return Json.success("The delivery point has been saved.");
    }

    // ---- payment, contact and orders

    /** Card always; cash on delivery except for parcel lockers. */
    private static List<String> paymentMethods(Cart c) {
        return "11".equals(c.methodId) ? List.of(CARD) : List.of(CARD, CASH);
    }

    private JsonObject savePayment(Req req) {
        Cart c = req.account().cart;
        String id = req.need("payment_method", "The payment method");
        if (!paymentMethods(c).contains(id)) {
            throw new ApiError("This payment method is not available.");
        }
        c.payment = id;
        return Json.success("The payment method has been saved.");
    }

    private JsonObject guestContact(Req req) {
        Cart c = req.account().cart;
        c.guestEmail = Accounts.validEmail(req.need("email", "The e-mail address"));
        c.guestName = req.need("lastname", "The last name") + " " + req.need("firstname", "The first name");
        return Json.success("Your contact data has been saved.");
    }

    /** "Name, street, city, postcode": the parts the app's order details split at ", ". */
    private static String addressText(JsonObject a) {
        return Json.str(a, "lastname", "") + " " + Json.str(a, "firstname", "") + ", " + Json.str(a, "street", "") + ", "
                + Json.str(a, "city", "") + ", " + Json.str(a, "postcode", "");
    }

    /** Checks the cart and the choices, then turns the cart into an order in the given status. */
    private Order place(Req req, Account a, String status) {
        Cart c = a.cart;
        if (c.lines.isEmpty()) {
            throw new ApiError("Your cart is empty.");
        }
        for (Line l : c.lines) {
            checkQuantity(l.product, l.qty);
        }
        JsonObject m = method(c.methodId);
        JsonObject shipping = cartAddress(a, "default_shipping");
        JsonObject billing = cartAddress(a, "default_billing");
        if (m == null) {
            throw new ApiError("Please choose a shipping method.");
        } else if (Json.flag(m, "address") && shipping == null) {
            throw new ApiError("Please give a shipping address.");
        } else if (m.has("hours") && timeframe(a, c.methodId, c.timeframe) == null) {
            throw new ApiError("Please choose a delivery time frame.");
        } else if (Json.flag(m, "courier") && (slot(a, c.slotId) == null || !"active".equals(Json.str(slot(a, c.slotId), "status", "")))) {
            throw new ApiError("The chosen delivery time slot is no longer available.");
        } else if (Json.flag(m, "point") && c.point == null) {
            throw new ApiError("Please choose a delivery point.");
        } else if (billing == null) {
            throw new ApiError("Please give a billing address.");
        } else if (c.payment == null || !paymentMethods(c).contains(c.payment)) {
            throw new ApiError("Please choose a payment method.");
        } else if (!a.registered && c.guestEmail == null) {
            throw new ApiError("Please give your e-mail address.");
        }
        Order o = new Order();
        o.id = String.valueOf(orders.size() + 1);
        o.number = String.valueOf(100000000 + orders.size() + 1);
        o.date = LocalDateTime.now().format(Accounts.DATE_TIME);
        o.status = status;
        o.payment = c.payment;
        o.totals = totals(a);
        o.account = a;
        o.slotId = c.slotId;
        JsonObject slot = slot(a, c.slotId);
        o.shippingTitle = Json.str(m, "title", "") + (c.timeframe != null ? ", " + c.timeframe : "")
                + (slot != null ? ", " + Json.str(slot, "date", "") + " " + slot.get("time_from") + "-" + slot.get("time_to") : "");
        o.billingAddress = addressText(billing);
        o.shippingAddress = c.point != null ? Json.str(c.point, "name", "") + ", " + Json.str(c.point, "address", "") + ", "
                + Json.str(c.point, "city", "") + ", " + Json.num(c.point, "zip", 0) : addressText(shipping);
        for (Line l : c.lines) {
            o.lines.add(l);
            o.unitPrices.put(l, unitPrice(a, l.product));
            l.product.stock -= l.qty;
            l.product.sold += l.qty;
        }
        o.totals.centerCoupons().forEach(id -> a.couponStatus.put(id, 3));
        orders.add(o);
        if (a.registered) {
            a.orders.add(o);
        }
        o.choices.takeChoices(c);
        c.clear();
        if (o.counts() && a.card != null) {
            a.scratchCards++;
        }
        return o;
    }

    /** Gives back the stock, the coupons, the cart lines and the checkout choices of a cancelled order. */
    private void cancel(Order o) {
        o.status = CANCELLED;
        for (Line l : o.lines) {
            l.product.stock += l.qty;
            l.product.sold -= l.qty;
        }
        o.totals.centerCoupons().forEach(id -> o.account.couponStatus.put(id, 2));
        Cart back = new Cart();
        o.lines.forEach(l -> back.lines.add(new Line(String.valueOf(nextItemId++), l.product, new LinkedHashMap<>(l.options), l.qty)));
        mergeCart(back, o.account.cart);
        // So the payment can be tried again from the same checkout.
        o.account.cart.takeChoices(o.choices);
    }

    private static void checkTerms(Req req) {
        if (!req.flag("accept-terms")) {
            throw new ApiError("Please accept the terms and conditions.");
        }
    }

    private JsonObject saveOrder(Req req) {
        checkTerms(req);
        if (!req.flag("accept-privacy")) {
            throw new ApiError("Please accept the privacy policy.");
        }
        if (CARD.equals(req.account().cart.payment)) {
            throw new ApiError("Card payments are made on the payment page.");
        }
        Order o = place(req, req.account(), PROCESSING);
        return Json.success("Thank you for your order.", "order_id", o.number);
    }

    // ---- card payment

    private JsonObject startCardPayment(Req req) {
        checkTerms(req);
        Account a = req.account();
        boolean register = req.flag("register_card");
        if (register && !a.registered) {
            throw new ApiError("Please log in to save your card.");
        }
        if (!CARD.equals(a.cart.payment)) {
            throw new ApiError("Please choose card payment first.");
        }
        Order o = place(req, a, AWAITING);
        String tx = UUID.randomUUID().toString();
        payments.put(tx, new Payment(a, o, register));
        return Json.success("", "order_id", o.number, "redirect_url", req.base + "otp_simple/pay?tx=" + tx);
    }

    private Payment payment(Req req) {
        Payment p = payments.get(req.need("tx", "The payment"));
        if (p == null) {
            throw new ApiError("Unknown payment.");
        }
        return p;
    }

    /** The payment page the app opens in a WebView: the order, and links to the success and cancel URLs. */
    private Reply paymentPage(Req req) {
        Payment p = payment(req);
        String tx = req.p("tx");
        return Reply.html("<html><body><h1>Card payment</h1><p>Order " + p.order().number + ": " + price(p.order().totals.grand())
                + "</p><p>This stand-in takes no payment.</p><p><a href=\"" + req.base + "otp_simple/success?tx=" + tx + "\">Pay</a></p><p><a href=\""
                + req.base + "otp_simple/cancel?tx=" + tx + "\">Cancel</a></p></body></html>");
    }

    private JsonObject paid(Payment p) {
        return Json.success("Thank you, your payment was successful.", "order_id", p.order().number,
                "transaction_id", "T" + p.order().number, "payrefno", "R" + p.order().number);
    }

    private JsonObject cardPaymentSuccess(Req req) {
        Payment p = payment(req);
        Order o = p.order();
        if (PAID.equals(o.status)) {
            return paid(p);
        }
        if (!AWAITING.equals(o.status) || !ShopServer.isCardPaymentsPaid()) {
            return Json.error("The card payment was not completed.");
        }
        o.status = PAID;
        if (o.account.card != null) {
            o.account.scratchCards++;
        }
        if (p.registerCard()) {
            List<JsonObject> cards = p.account().cardTokens;
            cards.add(obj("token", UUID.randomUUID().toString(), "name", "Card " + (cards.size() + 1),
                    "card_number_mask", "**** **** **** " + (1000 + cards.size()), "default", cards.isEmpty() ? 1 : 0,
                    "card_expire", LocalDate.now().plusYears(3).withDayOfYear(1).minusDays(1).format(Accounts.DATE), "enabled", "1"));
        }
        return paid(p);
    }

    private JsonObject cardPaymentCancel(Req req) {
        Order o = payment(req).order();
        if (PAID.equals(o.status)) {
            throw new ApiError("The payment has already been made.");
        }
        if (AWAITING.equals(o.status)) {
            cancel(o);
        }
        return Json.success("The payment has been cancelled.");
    }

    private JsonObject oneClick(Req req) {
        checkTerms(req);
        Account a = req.customer();
        String token = req.need("token", "The card");
        JsonObject card = a.cardTokens.stream().filter(t -> token.equals(Json.str(t, "token", null))).findFirst()
                .orElseThrow(() -> new ApiError("The card is not saved."));
        if (!"1".equals(Json.str(card, "enabled", "0"))) {
            throw new ApiError("The card is suspended.");
        }
        if (!CARD.equals(a.cart.payment)) {
            throw new ApiError("Please choose card payment first.");
        }
        if (!ShopServer.isCardPaymentsPaid()) {
            throw new ApiError("The card payment was declined.");
        }
        Order o = place(req, a, PAID);
        return Json.success("Thank you for your order.", "order_id", o.number);
    }

    private JsonObject deleteCardToken(Req req) {
        String token = req.need("token", "The card");
        if (!req.customer().cardTokens.removeIf(t -> token.equals(Json.str(t, "token", null)))) {
            throw new ApiError("The card is not saved.");
        }
        return Json.success("The card has been deleted.");
    }
}
