// Stand-in for Getui push (com.igexin.sdk.message.GTTransmitMessage); not the real library.
package com.igexin.sdk.message;

/**
 * 透传消息，payload是推送内容的原始字节
 */
public class GTTransmitMessage {

    private byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
