/*
 * Subclasses the push SDK's PushService without adding or overriding any behavior.
 */
package com.mivivex.main;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {
}
