/*
 * Holds a server status reply as two flags and a notification text; only getters exist, so the
 * fields are filled from outside the class.
 */
package hu.alvetor.rossmann.bo.response.maintenance;

public class ServerAvailabilityResponse {
    private boolean maintenance;
    private boolean notification;
    private String notificationContent;

    public boolean isMaintenance() {
        return maintenance;
    }

    public boolean isNotification() {
        return notification;
    }

    public String getNotificationContent() {
        return notificationContent;
    }
}
