// Part of the stand-in for the shop's server behind the app's ApiManager; see ShopServer.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import shopserver.ShopServer.ApiError;
import shopserver.ShopServer.Req;

import static shopserver.Json.obj;

/**
 * The catalog: the category tree, products with options, prices, deals and stock, the product
 * lists (categories, filters and sort orders, deals, bestsellers, search, suggestions), leaflets,
 * price and stock alerts, and the delivery points.
 */
final class Catalog {

    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** One product; stock and sold change with orders. */
    static final class Product {
        final int id;
        final String sku;
        final String ean;
        final String name;
        final String brand;
        final String category;
        final String unit;
        final String badge;
        final String description;
        final String dealKind;
        final int price;
        final int dealPrice;
        final int maxSale;
        final int adult;
        final double size;
        final JsonArray options;
        final JsonArray danger;
        final JsonArray certifications;
        final JsonArray shops;
        int stock;
        int sold;

        Product(JsonObject o) {
            id = o.get("id").getAsInt();
            sku = Json.str(o, "sku", null);
            ean = Json.str(o, "ean", null);
            name = Json.str(o, "name", null);
            brand = Json.str(o, "brand", null);
            category = Json.str(o, "category", null);
            unit = Json.str(o, "unit", "pcs");
            badge = Json.str(o, "badge", null);
            description = Json.str(o, "description", "");
            JsonObject deal = o.has("deal") ? o.getAsJsonObject("deal") : null;
            dealKind = deal != null ? Json.str(deal, "kind", null) : null;
            dealPrice = deal != null ? Json.num(deal, "price", 0) : 0;
            price = Json.num(o, "price", 0);
            maxSale = Json.num(o, "max_sale", 10);
            adult = Json.num(o, "adult", 0);
            size = o.has("size") ? o.get("size").getAsDouble() : 1;
            options = Json.arr(o, "options");
            danger = Json.arr(o, "danger");
            certifications = Json.arr(o, "certifications");
            shops = Json.arr(o, "shops");
            stock = Json.num(o, "stock", 0);
            sold = Json.num(o, "sold", 0);
        }

        /** The price shown: the deal price when there is a deal. */
        int shownPrice() {
            return dealKind != null ? dealPrice : price;
        }

        /** The option of this code, or null. */
        JsonObject option(String code) {
            for (JsonElement e : options) {
                if (code != null && code.equals(Json.str(e.getAsJsonObject(), "code", null))) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }
    }

    private final Shop shop;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> pointTypes = new LinkedHashMap<>();
    private final List<JsonObject> points = new ArrayList<>();
    private final Map<String, Set<String>> alerts = new HashMap<>();

    Catalog(Shop shop) {
        this.shop = shop;
        shop.seed.getAsJsonArray("categories").forEach(e -> categories.put(Json.str(e.getAsJsonObject(), "id", null), e.getAsJsonObject()));
        shop.seed.getAsJsonArray("products").forEach(e -> {
            Product p = new Product(e.getAsJsonObject());
            products.put(p.id, p);
        });
        shop.seed.getAsJsonArray("point_types").forEach(e -> pointTypes.put(Json.num(e.getAsJsonObject(), "id", 0), e.getAsJsonObject()));
        shop.seed.getAsJsonArray("points").forEach(e -> points.add(e.getAsJsonObject()));
    }

    void register(Map<String, Shop.Handler> routes) {
        routes.put("catalog/bestsellers", this::bestsellers);
        routes.put("catalog/deals", req -> deals(req, null));
        routes.put("catalog/deals/normal", req -> deals(req, "normal"));
        routes.put("catalog/deals/plus", req -> deals(req, "plus"));
        routes.put("catalog/deals/baby", req -> deals(req, "baby"));
        routes.put("catalog/category", this::category);
        routes.put("catalog/filter", this::filter);
        routes.put("catalog/filters", this::filters);
        routes.put("catalog/item/", this::itemDetails);
        routes.put("catalog/product", req -> obj("product", productDetails(req, product(req.i("id", 0)))));
        routes.put("catalog/productByEan", this::byEan);
        routes.put("catalog/availability", this::availability);
        routes.put("catalog/priceAlert", req -> alert(req, "price"));
        routes.put("catalog/stockAlert", req -> alert(req, "stock"));
        routes.put("catalog/search", this::search);
        routes.put("search/suggest", this::suggest);
        routes.put("leaflet/list", this::leaflets);
        routes.put("delivery_points/list", this::deliveryPoints);
    }

    Product product(int id) {
        Product p = products.get(id);
        if (p == null) {
            throw new ApiError("The product does not exist.");
        }
        return p;
    }

    // ---- JSON of products and categories

    JsonObject priceJson(int regular, Integer special) {
        return obj("regular", Json.price(regular), "special", special != null ? Json.price(special) : null,
                "net", Json.price(net(special != null ? special : regular)), "net_regular", Json.price(net(regular)));
    }

    int net(int gross) {
        return (int) Math.round(gross * 100.0 / (100 + Json.num(shop.settings, "vat_percent", 27)));
    }

    /** Price per 100 ml or g, or per piece: "1 998 Ft/100 ml". */
    String unitPrice(Product p, int price) {
        return "pcs".equals(p.unit)
                ? Json.price(Math.round(price / p.size)) + "/pcs"
                : Json.price(Math.round(price * 100 / p.size)) + "/100 " + p.unit;
    }

    String badgePercent(Product p) {
        return p.dealKind != null ? "-" + Math.round(100.0 * (p.price - p.dealPrice) / p.price) + "%" : null;
    }

    String badgeIcon(Req req, Product p) {
        return p.badge != null ? Shop.media(req, "badge-" + p.badge) : null;
    }

    /** Category labels from the top, joined by "/". */
    String categoryPath(String id) {
        List<String> labels = new ArrayList<>();
        for (String c : ancestorsAndSelf(id)) {
            labels.add(Json.str(categories.get(c), "label", ""));
        }
        return String.join("/", labels);
    }

    /** Ids from the top category down to this one. */
    List<String> ancestorsAndSelf(String id) {
        List<String> path = new ArrayList<>();
        for (String c = id; c != null && categories.containsKey(c); c = Json.str(categories.get(c), "parent", null)) {
            path.add(0, c);
        }
        return path;
    }

    boolean inCategory(Product p, String categoryId) {
        return categoryId == null || ancestorsAndSelf(p.category).contains(categoryId);
    }

    /** A list entry (ProductItem). */
    JsonObject productItem(Req req, Product p) {
        return obj("entity_id", p.id, "name", p.name, "sku", p.sku,
                "icon", obj("url", Shop.media(req, "product-" + p.id)),
                "price", priceJson(p.price, p.dealKind != null ? p.dealPrice : null),
                "badge_percent", badgePercent(p), "badge_icon", badgeIcon(req, p),
                "unit_price", unitPrice(p, p.price),
                "unit_discount_price", p.dealKind != null ? unitPrice(p, p.dealPrice) : null,
                "short_description", p.description, "in_stock", p.stock > 0 ? 1 : 0, "is_salable", 1,
                "manufacturer", p.brand, "has_options", p.options.size() > 0 ? 1 : 0, "adult", p.adult,
                "categories", categoryPath(p.category));
    }

    /** The product page (product Data), with the quantity already in the asker's cart. */
    JsonObject productDetails(Req req, Product p) {
        JsonObject o = productItem(req, p);
        JsonArray options = new JsonArray();
        for (JsonElement e : p.options) {
            JsonObject option = e.getAsJsonObject();
            options.add(obj("code", option.get("code"), "label", option.get("label"),
                    "is_required", Json.flag(option, "required") ? "1" : "0", "value", option.get("values")));
        }
        List<JsonObject> danger = new ArrayList<>();
        p.danger.forEach(e -> danger.add(obj("label", e.getAsJsonObject().get("label"),
                "value", Shop.media(req, Json.str(e.getAsJsonObject(), "icon", "danger")))));
        o.addProperty("badge_desc", p.badge != null ? Json.str(shop.seed.getAsJsonObject("badges"), p.badge, null) : null);
        o.addProperty("price_alert_info", "We will e-mail you when the price of this product drops.");
        o.addProperty("stock_alert_info", "We will e-mail you when this product is back in stock.");
        o.addProperty("shipping_time", p.stock > 0 ? Json.str(shop.settings, "shipping_time", null) : null);
        // The app reads one flag per classification badge, 24 in its order; the seed names the
        // positions that are set.
        JsonArray flags = new JsonArray();
        for (int i = 0; i < 24; i++) {
            flags.add(p.certifications.contains(new JsonPrimitive(i)) ? 1 : 0);
        }
        o.add("certifications", flags);
        // Products with hazard icons come with a safety data sheet.
        o.addProperty("info_file", p.danger.size() > 0 ? req.base + "media/sds-" + p.id + ".pdf" : null);
        o.add("danger_icons", obj("icon", danger));
        o.addProperty("link", req.base + "product/" + p.id);
        o.addProperty("qtyInCart", shop.checkout.quantityInCart(req.account(), p));
        o.add("inventory", obj("min_qty", 0, "qty", p.stock, "max_sale_qty", p.maxSale));
        o.add("product", obj("options", options));
        o.add("images", obj("image", List.of(obj("file", List.of(
                obj("type", "big", "url", Shop.media(req, "product-" + p.id + "-big")),
                obj("type", "small", "url", Shop.media(req, "product-" + p.id)))))));
        return o;
    }

    JsonObject categoryItem(Req req, JsonObject c) {
        String id = Json.str(c, "id", null);
        return obj("entity_id", id, "label", c.get("label"),
                "content_type", children(id).isEmpty() ? "products" : "categories",
                "adult", Json.num(c, "adult", 0), "icon", obj("url", Shop.media(req, "category-" + id)));
    }

    List<JsonObject> children(String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : categories.values()) {
            if (Objects.equals(parentId, Json.str(c, "parent", null))) {
                list.add(c);
            }
        }
        return list;
    }

    /** {"item":[...]} of one page; count 0 or less means all. */
    JsonObject page(Req req, List<Product> list, int count, int offset) {
        List<JsonObject> items = new ArrayList<>();
        int end = count > 0 ? Math.min(list.size(), offset + count) : list.size();
        for (int i = Math.max(0, offset); i < end; i++) {
            items.add(productItem(req, list.get(i)));
        }
        return Json.items(items);
    }

    private List<Product> select(Predicate<Product> filter) {
        return products.values().stream().filter(filter).collect(Collectors.toList());
    }

    // ---- product lists

    private JsonObject bestsellers(Req req) {
        List<Product> list = select(p -> p.adult == 0);
        list.sort(Comparator.comparingInt((Product p) -> -p.sold));
        return obj("products", page(req, list, 10, 0));
    }

    private JsonObject deals(Req req, String kind) {
        List<Product> list = select(p -> p.dealKind != null && (kind == null || kind.equals(p.dealKind)));
        return obj("products", page(req, list, req.i("count", 0), req.i("offset", 0)));
    }

    private JsonObject categoryInfo(Req req, String id) {
        JsonObject c = id != null ? categories.get(id) : null;
        return obj("parent_title", c != null ? c.get("label") : "Categories",
                "category_url", req.base + "category/" + (id != null ? id : ""));
    }

    /** Subcategories, and with count a page of the category's products. */
    private JsonObject category(Req req) {
        String id = req.p("id");
        if (id != null && !categories.containsKey(id)) {
            throw new ApiError("The category does not exist.");
        }
        List<JsonObject> items = new ArrayList<>();
        children(id).forEach(c -> items.add(categoryItem(req, c)));
        JsonObject data = obj("category_info", categoryInfo(req, id), "items", items);
        if (req.p("count") != null) {
            data.add("products", page(req, select(p -> inCategory(p, id)), req.i("count", 0), req.i("offset", 0)));
        }
        return obj("category", data);
    }

    private JsonObject filter(Req req) {
        JsonObject body = req.body;
        String id = Json.str(body, "id", null);
        List<Product> list = select(p -> inCategory(p, id));
        for (JsonElement e : Json.arr(body, "filters")) {
            String name = Json.str(e.getAsJsonObject(), "name", "");
            Set<String> values = Set.of(Json.str(e.getAsJsonObject(), "value", "").split(","));
            list.removeIf(p -> !matches(p, name, values));
        }
        for (JsonElement e : Json.arr(body, "orders")) {
            Comparator<Product> order = switch (Json.str(e.getAsJsonObject(), "name", "")) {
                case "price" -> Comparator.comparingInt(Product::shownPrice);
                case "name" -> Comparator.comparing(p -> p.name);
                case "bestseller" -> Comparator.comparingInt(p -> p.sold);
                default -> throw new ApiError("Unknown sort order.");
            };
            list.sort("desc".equals(Json.str(e.getAsJsonObject(), "value", "")) ? order.reversed() : order);
        }
        return obj("category", obj("category_info", categoryInfo(req, id),
                "products", page(req, list, Json.num(body, "count", 0), Json.num(body, "offset", 0))));
    }

    private boolean matches(Product p, String filter, Set<String> values) {
        return switch (filter) {
            case "manufacturer" -> values.contains(slug(p.brand));
            case "price" -> values.stream().anyMatch(range -> inRange(p.shownPrice(), range));
            case "akcios" -> p.dealKind != null;
            case "instock" -> p.stock > 0;
            default -> throw new ApiError("Unknown filter.");
        };
    }

    private static boolean inRange(int price, String range) {
        String[] bounds = range.split("-", -1);
        return bounds.length == 2 && price >= Integer.parseInt(bounds[0])
                && (bounds[1].isEmpty() || price <= Integer.parseInt(bounds[1]));
    }

    static String slug(String text) {
        return normalize(text).replaceAll("[^a-z0-9]+", "-");
    }

    static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    /** The filters that fit the category's products, and the sort orders. */
    private JsonObject filters(Req req) {
        String id = req.p("id");
        List<Product> list = select(p -> inCategory(p, id));
        Set<String> brands = new TreeSet<>();
        list.forEach(p -> brands.add(p.brand));
        List<JsonObject> brandValues = new ArrayList<>();
        brands.forEach(b -> brandValues.add(obj("id", slug(b), "label", b)));
        List<JsonObject> priceValues = new ArrayList<>();
        for (JsonElement e : shop.seed.getAsJsonArray("price_ranges")) {
            String range = Json.str(e.getAsJsonObject(), "id", "");
            if (list.stream().anyMatch(p -> inRange(p.shownPrice(), range))) {
                priceValues.add(e.getAsJsonObject());
            }
        }
        List<JsonObject> filters = new ArrayList<>();
        filters.add(obj("name", "Brand", "code", "manufacturer", "is_multiselect", 1, "is_switch", 0, "values", brandValues));
        filters.add(obj("name", "Price", "code", "price", "is_multiselect", 1, "is_switch", 0, "values", priceValues));
        // A switch has its two values, on and off; the app lists only filters with a choice.
        List<JsonObject> onOff = List.of(obj("id", "1", "label", "Yes"), obj("id", "0", "label", "No"));
        if (list.stream().anyMatch(p -> p.dealKind != null)) {
            filters.add(obj("name", "On sale", "code", "akcios", "is_multiselect", 0, "is_switch", 1, "values", onOff));
        }
        filters.add(obj("name", "In stock", "code", "instock", "is_multiselect", 0, "is_switch", 1, "values", onOff));
        return obj("category", obj("filters", Json.items(filters), "orders", obj("item", shop.seed.get("orders"))));
    }

    /**
     * A category or product by id, with its ancestors. A link may bring filters and a sort order
     * after "?", e.g. "21?manufacturer=capilla&order=price-asc".
     */
    private JsonObject itemDetails(Req req) {
        String raw = URLDecoder.decode(req.path.substring("catalog/item/".length()), StandardCharsets.UTF_8);
        String[] parts = raw.split("\\?", 2);
        List<JsonObject> filters = new ArrayList<>();
        List<JsonObject> orders = new ArrayList<>();
        if (parts.length > 1) {
            for (String pair : parts[1].split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length < 2) {
                    continue;
                }
                kv[1] = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                if ("order".equals(kv[0])) {
                    String[] order = kv[1].split("-", 2);
                    orders.add(obj("name", order[0], "value", order.length > 1 ? order[1] : "asc"));
                } else {
                    filters.add(obj("name", kv[0], "value", kv[1]));
                }
            }
        }
        String id = parts[0];
        List<String> path;
        String type;
        if (categories.containsKey(id)) {
            type = "category";
            path = ancestorsAndSelf(id);
            path.remove(path.size() - 1);
        } else if (id.matches("\\d+") && products.containsKey(Integer.parseInt(id))) {
            type = "product";
            path = ancestorsAndSelf(products.get(Integer.parseInt(id)).category);
        } else {
            throw new ApiError("The item does not exist.");
        }
        return obj("id", id, "type", type, "filters", filters, "orders", orders, "path_id_list", List.of(path));
    }

    private JsonObject byEan(Req req) {
        String ean = req.need("ean", "The barcode");
        for (Product p : products.values()) {
            if (ean.equals(p.ean)) {
                return obj("product", productItem(req, p));
            }
        }
        throw new ApiError("No product has this barcode.");
    }

    /** Ids of the open shops that have the product. */
    private JsonArray availability(Req req) {
        String sku = req.need("sku", "The SKU");
        JsonArray ids = new JsonArray();
        products.values().stream().filter(p -> sku.equals(p.sku)).forEach(p -> p.shops.forEach(shopId -> {
            JsonObject point = point(10, shopId.getAsInt());
            if (point != null && Json.num(point, "active", 0) == 1) {
                ids.add(shopId);
            }
        }));
        return ids;
    }

    /** A guest gives the e-mail address; a logged-in customer's own address is used. */
    private JsonObject alert(Req req, String kind) {
        String email = req.customer != null && req.p("email") == null
                ? req.customer.email : req.need("email", "The e-mail address");
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiError("The e-mail address is not valid.");
        }
        Product p = product(req.i("product_id", 0));
        if ("stock".equals(kind) && p.stock > 0) {
            throw new ApiError("The product is in stock.");
        }
        if (!alerts.computeIfAbsent(kind + ":" + p.id, k -> new HashSet<>()).add(email.toLowerCase())) {
            throw new ApiError("You have already signed up for this alert.");
        }
        return Json.success("We will e-mail " + email + ("stock".equals(kind)
                ? " when the product is back in stock." : " when the price of the product drops."));
    }

    /** Products whose name, brand, category, SKU or EAN hold every word of the query. */
    private JsonObject search(Req req) {
        String[] words = normalize(req.need("q", "The search text").trim()).split("\\s+");
        List<Product> list = select(p -> {
            String text = normalize(p.name + " " + p.brand + " " + categoryPath(p.category) + " " + p.sku + " " + p.ean);
            for (String word : words) {
                if (!text.contains(word)) {
                    return false;
                }
            }
            return true;
        });
        int count = req.i("count", 15);
        int offset = req.i("offset", 0);
        return obj("search", obj("has_more_items", offset + count < list.size() ? 1 : 0, "products", page(req, list, count, offset)));
    }

    /**
     * Up to 8 terms, brands, categories and product names containing the query, the match in bold.
     * An empty query (the app asks so when its search screen opens) gives the popular terms.
     */
    private JsonObject suggest(Req req) {
        req.need("mobile_id", "The mobile id");
        String query = normalize(Objects.requireNonNullElse(req.p("q"), "").trim());
        Set<String> candidates = new LinkedHashSet<>();
        shop.seed.getAsJsonArray("suggestion_terms").forEach(e -> candidates.add(e.getAsString()));
        if (query.isEmpty()) {
            List<JsonObject> popular = new ArrayList<>();
            candidates.forEach(text -> popular.add(obj("text", text, "displayText", text)));
            return obj("suggestions", popular);
        }
        products.values().forEach(p -> candidates.add(p.brand));
        categories.values().forEach(c -> candidates.add(Json.str(c, "label", "")));
        products.values().forEach(p -> candidates.add(p.name));
        List<JsonObject> suggestions = new ArrayList<>();
        for (String text : candidates) {
            int at = normalize(text).indexOf(query);
            if (at >= 0 && suggestions.size() < 8) {
                String shown = text.substring(0, at) + "<b>" + text.substring(at, at + query.length()) + "</b>" + text.substring(at + query.length());
                suggestions.add(obj("text", text, "displayText", shown));
            }
        }
        return obj("suggestions", suggestions);
    }

    private JsonArray leaflets(Req req) {
        JsonArray list = new JsonArray();
        shop.seed.getAsJsonArray("leaflets").forEach(e -> {
            JsonObject l = e.getAsJsonObject();
            String image = Json.str(l, "image", "leaflet");
            list.add(obj("image_url", Shop.media(req, image), "title", l.get("title"), "subtitle", l.get("subtitle"),
                    "url", Shop.media(req, image + "-full")));
        });
        return list;
    }

    // ---- delivery points

    JsonObject point(int typeId, int id) {
        for (JsonObject p : points) {
            if (Json.num(p, "typeId", 0) == typeId && Json.num(p, "id", 0) == id) {
                return p;
            }
        }
        return null;
    }

    /** The point as the app reads it, with the price of its shipping method for this cart. */
    JsonObject pointJson(Req req, JsonObject point) {
        JsonObject o = point.deepCopy();
        o.addProperty("price", shop.checkout.methodCost(req.account(), String.valueOf(Json.num(point, "typeId", 0))));
        return o;
    }

    private JsonObject deliveryPoints(Req req) {
        String typeName = req.p("type");
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : pointTypes.values()) {
            if (typeName == null || typeName.equals(Json.str(t, "name", null))) {
                int id = Json.num(t, "id", 0);
                String icon = Json.str(t, "icon", "marker");
                types.add(obj("id", id, "image_default", Shop.media(req, icon), "image_selected", Shop.media(req, icon + "-selected"),
                        "image_inactive", Shop.media(req, icon + "-inactive"),
                        "price", shop.checkout.methodCost(req.account(), String.valueOf(id))));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : points) {
            if (types.stream().anyMatch(t -> Json.num(t, "id", 0) == Json.num(p, "typeId", -1))) {
                list.add(pointJson(req, p));
            }
        }
        return obj("types", types, "delivery_points", list);
    }
}
