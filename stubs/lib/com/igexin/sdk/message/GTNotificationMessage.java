// Stand-in for Getui push (com.igexin.sdk.message.GTNotificationMessage); not the real library.
package com.igexin.sdk.message;

/**
 * 通知消息。替身不展示通知，所以不会产生这种消息；应用只把它当作对象打日志
 */
public class GTNotificationMessage {
}
