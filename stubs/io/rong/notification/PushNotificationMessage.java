// Stand-in for Rong IM's PushNotificationMessage (io.rong.notification): a chat message arriving as a
// push while the app is away. There is no chat cloud to push one here; the app only names the type.
package io.rong.notification;

public class PushNotificationMessage {
}
