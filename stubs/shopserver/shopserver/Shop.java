// Part of the stand-in for the shop's server behind the app's ApiManager; see ShopServer.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import shopserver.ShopServer.ApiError;
import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Req;
import shopserver.ShopServer.Session;

/**
 * The whole shop's state: catalog, accounts, carts and orders, the sessions and the maintenance
 * switch, which the app learns of only through maintenance/status. It resolves the session and
 * the customer of each request and routes it by path. Callers hold the ShopServer lock, so the
 * state is used by one request at a time.
 */
final class Shop {

    /** Answers a request with a JSON element or a {@link Reply}. */
    interface Handler {
        Object handle(Req req);
    }

    final JsonObject seed;
    final JsonObject settings;
    final Catalog catalog;
    final Accounts accounts;
    final Checkout checkout;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();

    private boolean maintenance;
    private boolean notification;
    private String notificationText = "";

    Shop(JsonObject seed) {
        this.seed = seed;
        settings = seed.getAsJsonObject("settings");
        catalog = new Catalog(this);
        accounts = new Accounts(this);
        checkout = new Checkout(this);
        catalog.register(routes);
        accounts.register(routes);
        checkout.register(routes);
        routes.put("maintenance/status", req -> status());
        routes.put("maintenance/switch", req -> {
            setMaintenance(req.flag("maintenance"), req.flag("notification"), req.p("text"));
            return status();
        });
        routes.put("media/", Shop::image);
    }

    void setMaintenance(boolean maintenance, boolean notification, String text) {
        this.maintenance = maintenance;
        this.notification = notification;
        this.notificationText = text != null ? text : "";
    }

    private JsonObject status() {
        return Json.obj("maintenance", maintenance, "notification", notification, "notificationContent", notificationText);
    }

    Reply handle(Req req) {
        Session session = sessions.get(req.cookies.get(ShopServer.SESSION_COOKIE));
        if (session == null) {
            session = new Session(accounts.newGuest());
            sessions.put(session.id, session);
            req.newSession = true;
        }
        req.session = session;

        String token = req.p("access_token");
        if (token != null) {
            req.customer = accounts.byAccessToken(token);
            if (req.customer != null) {
                session.customer = req.customer;
            }
        } else if (req.path.startsWith("otp_simple/")) {
            req.customer = session.customer;
        }

        Handler handler = routes.get(req.path);
        if (handler == null && req.path.startsWith("catalog/item/")) {
            handler = routes.get("catalog/item/");
        } else if (handler == null && req.path.startsWith("media/")) {
            handler = routes.get("media/");
        }
        if (handler == null) {
            return Reply.notFound();
        }
        try {
            Object answer = handler.handle(req);
            return answer instanceof Reply reply ? reply : Reply.json(200, (JsonElement) answer);
        } catch (ApiError e) {
            return Reply.json(200, Json.error(e.getMessage()));
        }
    }

    /** Forgets the customer in every session, after logout or account removal. */
    void unbindSessions(Accounts.Account account) {
        sessions.values().forEach(s -> {
            if (s.customer == account) {
                s.customer = null;
            }
        });
    }

    /** Absolute URL of a generated image, e.g. a product picture or a map marker. */
    static String media(Req req, String name) {
        return req.base + "media/" + name + ".png";
    }

    /** media/NAME.png: a 64x64 image of one colour that the name picks. */
    private static Reply image(Req req) {
        String name = req.path.substring("media/".length());
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }
}
